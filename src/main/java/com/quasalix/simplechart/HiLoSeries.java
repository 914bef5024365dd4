/*
 * Holds low, price and high samples keyed by x in a TreeMap, so they are kept and drawn in
 * ascending x order. Each addSample widens the bounds: the y maximum comes from the highs and the
 * y minimum from the lows. render joins consecutive prices with a line and draws a capped
 * high-to-low bar at each point. getSlope, getYIntercept and getProjectedY copy the samples into a
 * new Series and use its trend methods, which work on asDouble, the price.
 */
package com.quasalix.simplechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Map;
import java.util.TreeMap;

public class HiLoSeries implements ISeries{

	/**
	 * asDouble gives the price, so anything that reads samples as plain numbers sees only the
	 * price.
	 */
	public static class HiLoSample implements ISample{

		double low;
		double high;
		double price;

		/**
		 * The arguments come in the order low, price, high.
		 */
		public HiLoSample(double low, double price, double high) {
			super();
			this.low = low;
			this.price = price;
			this.high = high;
		}


		@Override
		public double asDouble() {
			return price;
		}


		@Override
		public Object asObject() {
			return this;
		}


		@Override
		public void render(IDataset dataset, Graphics2D g2, double x, double y, double minX, double maxX, double minY,
				double maxY, int xlimit, int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon) {
			
			
		}

	}

	private String name;
	private TreeMap<Double, HiLoSample> samples = new TreeMap<Double,HiLoSample>();
	private LabelRenderer sampleLabelRenderer = new DefaultSampleLabelRenderer();
	private IconRenderer sampleIconRendere=null;
	private Color color;
	private Color background;
	/**
	 * Maxima start at 0 and minima at MAX_VALUE, so the first sample always sets the minima.
	 */
	private double maxX, maxY,minX=Double.MAX_VALUE,minY=Double.MAX_VALUE;
	/**
	 * -1 means no limit; addSample does not enforce it, only setMaxSampleCount trims.
	 */
	private int maxSampleCount=-1;
	private boolean visable=true;
	private boolean drawLine=true;
	private boolean showIconOverride = false;
	private boolean showValueOverride = false;

	private double strokeWidth=1;



	public HiLoSeries(String name) {
		super();
		setName(name);
	}


	public HiLoSeries(String name, double[] xValues, double[] yValues) {
		this(name);
		// Each y becomes a sample whose low, price and high all equal it; yValues must be at least
		// as long as xValues.
		for (int idx=0; idx<xValues.length; idx++) {
			addSample(xValues[idx],yValues[idx]);
		}

	}


	public int getMaxSampleCount() {
		return maxSampleCount;
	}


	public void setMaxSampleCount(int maxSampleCount) {
		this.maxSampleCount = maxSampleCount;
		// Removes the smallest x keys until the count fits, so a series of 10 samples set to 7
		// loses its first 3 keys; the bounds stay as they were until calculateMaxValues runs.
		while (maxSampleCount > 0 && samples.size()>maxSampleCount) {
			samples.remove(samples.firstKey());
		}
	}


	@Override
	public boolean isShowIconOverride() {
		return showIconOverride;
	}


	@Override
	public void setShowIconOverride(boolean showIconOverride) {
		this.showIconOverride = showIconOverride;
	}


	@Override
	public boolean isShowValueOverride() {
		return showValueOverride;
	}


	@Override
	public void setShowValueOverride(boolean showValueOverride) {
		this.showValueOverride = showValueOverride;
	}


	@Override
	public boolean isDrawLine() {
		return drawLine;
	}


	@Override
	public void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
	}


	@Override
	public boolean isVisable() {
		return visable;
	}


	@Override
	public void setVisable(boolean visable) {
		this.visable = visable;
	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public void setName(String name) {
		this.name = name;
	}


	@Override
	public Map<Double, ISample> getSamples() {
		// A new TreeMap is returned, so adding to it or removing from it leaves the series
		// unchanged; changes have to be passed back through setSamples.
		Map<Double, ISample> ret = new TreeMap<Double, ISample>(samples);
		return ret;
	}


	@Override
	public void setSamples(Map<Double, ISample> newSamples) {
		samples.clear();
		maxY = 0;
		maxX = 0;
		minX = Double.MAX_VALUE;
		minY = Double.MAX_VALUE;
		for ( Map.Entry<Double, ISample> entry : newSamples.entrySet()) {
			addSample(entry.getKey(), entry.getValue());
		}
	}


	@Override
	public IconRenderer getSampleIconRendere() {
		return sampleIconRendere;
	}


	@Override
	public void setSampleIconRendere(IconRenderer sampleIconRendere) {
		this.sampleIconRendere = sampleIconRendere;
	}


	@Override
	public LabelRenderer getSampleLabelRenderer() {
		return sampleLabelRenderer;
	}


	@Override
	public void setSampleLabelRenderer(LabelRenderer sampleLabelRenderer) {
		this.sampleLabelRenderer = sampleLabelRenderer;
	}


	@Override
	public Color getColor() {
		return color;
	}


	@Override
	public void setColor(Color color) {
		this.color = color;
	}


	@Override
	public Color getBackground() {
		return background;
	}


	@Override
	public void setBackground(Color background) {
		this.background = background;
	}


	@Override
	public void clear() {
		samples.clear();
		maxX=0;
		maxY=0;
		minX=Double.MAX_VALUE;
		minY=Double.MAX_VALUE;
	}
	
	public HiLoSeries addSample(double x, double lo, double price,double hi) {
		return addSample(x,new HiLoSample(lo, price, hi));
	}
	
	
	

	@Override
	public HiLoSeries  addSample(double x, ISample y) {
		// Any other ISample kind is ignored without an error, and the series is still returned.
		if (y instanceof  HiLoSample) {
		
			HiLoSample s = (HiLoSample) y;

			// A repeated x replaces the earlier sample, but the bounds only ever widen, so they
			// may still reflect the replaced values.
			samples.put(x, s);
			maxX = Math.max(maxX,x);
			maxY = Math.max(maxY,s.high);
			minX = Math.min(minX,x);
			minY = Math.min(minY,s.low);
		}
		return this;
	}


	@Override
	public double getMaxX() {
		return maxX;
	}


	@Override
	public double getMaxY() {
		return maxY;
	}


	@Override
	public double getMinX() {
		return minX;
	}


	@Override
	public double getMinY() {
		return minY;
	}


	@Override
	public double getXMax(){
		return maxX;
	}


	@Override
	public double getYMax(){
		return maxY;
	}


	@Override
	public int size() {
		return samples.size();
	}



	@Override
	public void render(IDataset dataset, Graphics2D g2, double minX, double maxX, double minY, double maxY, int xlimit,
			int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon) {

		if (color!=null) {
			g2.setColor(color);
		}

		if (background!=null) {
			g2.setBackground(background);
		}

		g2.setStroke(new BasicStroke((float)strokeWidth));

		Point last = null;
		for ( Map.Entry<Double, HiLoSample> sample : samples.entrySet()) {
			double xval = sample.getKey();
			HiLoSample s = sample.getValue();
			double yval = s.price;
			// x is shifted right by the padding; y is flipped because screen y grows downward.
			int x = dataset.getPointFromValue(xval, xlimit, minX, maxX, xpad)+xpad;
			int yy = dataset.getPointFromValue(yval, ylimit, minY, maxY, ypad);
			int y = ylimit-yy;
			Point p = new Point(x, y);
			// The bars are drawn only inside this branch, so the first sample gets no bar, and
			// none are drawn when drawLine is false.
			if (last!=null && drawLine) {
				g2.drawLine(last.x, last.y, p.x, p.y);
				
				// hi/low line
					
				int hiy = ylimit-dataset.getPointFromValue(s.high, ylimit, minY, maxY, ypad);
				int loy = ylimit-dataset.getPointFromValue(s.low, ylimit, minY, maxY, ypad);
				g2.drawLine(p.x, hiy, p.x, loy);
				// The caps span 4 pixels on each side of the bar.
				g2.drawLine(p.x-4, hiy, p.x+4, hiy);
				g2.drawLine(p.x-4, loy, p.x+4, loy);
				
			}
			
			last=p;
		}

	}


	@Override
	public void setStrokeWidth(double w) {
		strokeWidth = w;
		
	}


	@Override
	public double getStrokeWidth() {
		return strokeWidth;
	}


	/**
	 * Sets the samples held again, which starts the bounds afresh and widens them by each sample.
	 */
	@Override
	public void calculateMaxValues() {
		setSamples(getSamples());
	}


	/**
	 * Adds a sample whose low, price and high are all y.
	 */
	@Override
	public ISeries addSample(double x, double y) {
		return addSample(x, new HiLoSample(y, y, y));
	}


	/**
	 * The trend of the prices, as a Series of the same points gives it.
	 */
	private Series getPriceSeries() {
		Series ret = new Series(name);
		ret.setSamples(getSamples());
		return ret;
	}


	@Override
	public double getSlope(int size) {
		// Each trend call builds a fresh Series from a copy of the samples.
		return getPriceSeries().getSlope(size);
	}


	@Override
	public double getYIntercept(int size) {
		return getPriceSeries().getYIntercept(size);
	}


	@Override
	public double getProjectedY(int size, double x) {
		return getPriceSeries().getProjectedY(size, x);
	}





}
