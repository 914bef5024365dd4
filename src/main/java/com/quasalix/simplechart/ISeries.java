/*
 * Describes a named chart line. It holds x-keyed samples, its own bounds, drawing settings such as
 * colour, stroke, visibility and line drawing, renderers for icons and labels, and trend figures.
 * A dataset reads each visible series' bounds and calls render on it with the dataset's shared
 * bounds.
 */
package com.quasalix.simplechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

public interface ISeries {

	public abstract boolean isShowIconOverride();

	public abstract void setShowIconOverride(boolean showIconOverride);

	public abstract boolean isShowValueOverride();

	public abstract void setShowValueOverride(boolean showValueOverride);

	public abstract boolean isDrawLine();

	public abstract void setDrawLine(boolean drawLine);

	public abstract boolean isVisable();

	public abstract void setVisable(boolean visable);

	public abstract String getName();

	public abstract void setStrokeWidth(double w);
	
	public abstract double getStrokeWidth();



	public abstract void setName(String name);

	/**
	 * Implementations may return a copy, so Dataset.removOverflow sets the trimmed map back
	 * through setSamples.
	 */
	public abstract Map<Double, ISample> getSamples();

	public abstract void setSamples(Map<Double, ISample> newSamples);

	public abstract IconRenderer getSampleIconRendere();

	public abstract void setSampleIconRendere(IconRenderer sampleIconRendere);

	public abstract LabelRenderer getSampleLabelRenderer();

	public abstract void setSampleLabelRenderer(LabelRenderer sampleLabelRenderer);

	public abstract Color getColor();

	public abstract void setColor(Color color);

	public abstract Color getBackground();

	public abstract void setBackground(Color background);

	public abstract void clear();

	public abstract ISeries addSample(double x, ISample y);
	
	public abstract ISeries addSample(double x, double y) ;

	public void calculateMaxValues();

	public abstract double getMaxX();

	public abstract double getMaxY();

	public abstract double getMinX();

	public abstract double getMinY();

	/**
	 * Dataset.calculateMaxValues reads these together with getMinX and getMinY; in HiLoSeries they
	 * return the same values as getMaxX and getMaxY.
	 */
	public abstract double getXMax();

	public abstract double getYMax();

	public abstract int size();
	
	public double getSlope(int size);
	
	public double getYIntercept(int size);
	
	public double getProjectedY(int size, double x);

	public abstract void render(IDataset dataset, Graphics2D g2, double minX,
			double maxX, double minY, double maxY, int xlimit, int xpad,
			int ylimit, int ypad, boolean showValue, boolean showIcon);

}
