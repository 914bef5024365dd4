/*
 * Draws a series as filled vertical bars. render maps each x and sample value to pixels through
 * the dataset, fills a rectangle from the sample's height down to the plot bottom, and draws the
 * value label when asked. Both constructors install a DefaultSampleLabelRenderer, so the label
 * path always has a renderer.
 */
package com.quasalix.simplechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

public class BarSeries extends Series {


	/**
	 * Full bar width in pixels. render centres the bar with half of it: 8 gives a bar from x-4 to
	 * x+4, while an odd 7 gives x-3 to x+4 because the half rounds down.
	 */
	private int barWidth = 8;

	public BarSeries(String name, double[] xValues, ISample[] samples) {
		super(name, xValues, samples);
		setSampleLabelRenderer(new DefaultSampleLabelRenderer());
	}

	public BarSeries(String dataSeriesName) {
		super(dataSeriesName);
		setSampleLabelRenderer(new DefaultSampleLabelRenderer());
	}

	/**
	 * @return the barWidth
	 */
	public int getBarWidth() {
		return barWidth;
	}
	/**
	 * @param barWidth the barWidth to set
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}
	@Override
	public void render(IDataset dataset, Graphics2D g2, double minX, double maxX, double minY, double maxY, int xlimit,
			int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon) {

		// Colour and background are applied only when set, so a null keeps whatever the Graphics2D
		// already holds.
		Color color = getColor();
		if(color != null) {
			g2.setColor(color);
		}

		Color background = getBackground();
		if(background != null) {
			g2.setBackground(background);
		}


		LabelRenderer sampleLabelRenderer = getSampleLabelRenderer();
		g2.setStroke(new BasicStroke((float)getStrokeWidth()));
		double xval;
		double yval;
		int w = barWidth/2;
		for (Map.Entry<Double, ISample> sample : getSamples().entrySet()) {
			xval = sample.getKey().doubleValue();
			yval = sample.getValue().asDouble();
			int x = dataset.getPointFromValue(xval, xlimit, minX, maxX, xpad)+xpad;
			int yy = dataset.getPointFromValue(yval, ylimit, minY, maxY, ypad);
			// Pixel y grows downward, so subtracting the mapped value from ylimit flips it; the
			// fill height ylimit-y then equals the mapped value yy.
			int y = ylimit - yy;

			// bar is centered on x and extends down to the bottom of the plot area
			g2.fillRect(x-w, y, barWidth, ylimit-y);


			if(showValue) {
				sampleLabelRenderer.render(g2, x, y, yval);
			}
     	}		
	}
}
