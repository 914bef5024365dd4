/*
 * Holds one chart series as x-to-sample pairs kept sorted by x, tracks the running min and max of
 * x and y as samples arrive, draws the points through a dataset's value-to-pixel mapping, and fits
 * a straight trend line to the newest samples. The constructors, setSamples and the double
 * overload all route through addSample(double, ISample), which updates the bounds and drops the
 * cached slope. getSlope, getYIntercept and getProjectedY then refit lazily on their next call.
 * Rendering walks the samples in ascending x, joins each point to the previous one, and hands
 * labels, icons and per-sample drawing to pluggable renderers.
 */
package com.quasalix.simplechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class Series implements ISeries {
	
	private String name;
	/**
	 * Keyed by x, so iteration runs in ascending x and adding a sample at an existing x replaces
	 * the old one.
	 */
	private TreeMap<Double, ISample>samples = new TreeMap<Double, ISample>();
	private LabelRenderer sampleLabelRenderer = new DefaultSampleLabelRenderer();
	/**
	 * Starts null, so an icon renderer must be set before render is called with showIcon or the
	 * icon override on.
	 */
	private IconRenderer sampleIconRendere = null;
	private Color color;
	private Color background;
	/**
	 * maxX and maxY start at 0, so they never report below 0 even when every sample is negative;
	 * minX and minY start at Double.MAX_VALUE, which is what an empty series reports.
	 */
	private double maxX;
	private double maxY;
	private double minX= Double.MAX_VALUE;
	private double minY = Double.MAX_VALUE;
	private boolean visable=true;
	private boolean drawLine = true;
	private boolean showIconOverride = false;
	private boolean showValueOverride = false;
	private double strokeWidth = 1;
	/**
	 * Cached trend line, where null means it must be refitted; trendSize records how many samples
	 * it was fitted over.
	 */
	private Double slope;
	private Double yIntecept;
	private double trendSize=0;


	
	public static void main(String[] args) {
		Series s = new Series("Test");
		for(int idx=0;idx<5;idx++) {
			s.addSample(34.86+idx, new DoubleSample(43.00));
		}  

		// Flat series with y 43 at x 34.86 to 38.86: 3000 is clamped to 5 samples, so the slope is
		// 0 and the intercept 43; the next call reuses the cache because trendSize is now 5, and
		// it prints y=43.0.
		double t = s.getSlope(3000);
		double y = s.getProjectedY(5, 6.0);
		System.out.println(" y="+y);
		if( true) {
			System.exit(0);
		}


		

		s = new Series("Test");
		s.addSample(34.86, 43.04);
		s.addSample(42.58, 51.88);
		s.addSample(71.73, 88.55);
		s.addSample(110.77, 130.69);
		s.addSample(259.95, 314.17);

		 t = s.getSlope(3000);
		 y = s.getProjectedY(3, 4);
		System.out.println();

		  s = new Series("Test");
		  s.addSample(6.25, 4.03);
		  s.addSample(6.5, 4.02);
		  s.addSample(6.5, 4.02);
		  s.addSample(6.0, 4.04);
		  s.addSample(6.25, 4.03);
		  s.addSample(6.25, 4.03);
		  
		   t = s.getSlope(3000);
		   y = s.getProjectedY(3, 4);
		  System.out.println();

		
	}
	
	public Series(String name) {
		setName(name);
	}

	/**
	 * Pairs x and y by index; y must be at least as long as x.
	 */
	public Series(String name,double x[], ISample y[]) {
		this(name);
		for(int idx=0;idx<x.length;idx++) {
			addSample(x[idx], y[idx]);	
		}
	}
	
	/**
	 * If this is false the showIcon flag passed to render decides whether the icon is drawn.
	 * @return
	 */
	@Override
	public boolean isShowIconOverride() {
		return showIconOverride;
	}

	/**
	 * If set to true force the draw to draw the icon.
	 * @param showIconOverride
	 */
	@Override
	public void setShowIconOverride(boolean showIconOverride) {
		this.showIconOverride = showIconOverride;
	}

	/**
	 * If this is false the showValue flag passed to render decides whether the value is shown.
	 * @return
	 */
	@Override
	public boolean isShowValueOverride() {
		return showValueOverride;
	}

	/**
	 * Set value override
	 * If set to true this will force the renderer to show the value label. </br>
	 * If set to false the showValue flag passed to render decides.
	 * @param showValueOverride
	 */
	@Override
	public void setShowValueOverride(boolean showValueOverride) {
		this.showValueOverride = showValueOverride;
	}

	/**
	 * If this is false the renderer should NOT render the line to the series.
	 * @return
	 */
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
		return this.name;
	}


	@Override
	public void setName(String name) {
		this.name = name;

	}

	/**
	 * Returns the internal map itself, so samples put through it skip the bound updates in
	 * addSample until calculateMaxValues is called.
	 */
	@Override
	public Map<Double, ISample> getSamples() {
		return this.samples;
	}

	@Override
	public void setSamples(Map<Double, ISample> newSamples) {
		// Bounds are reset before refilling so they reflect only the new samples, and each entry
		// then goes through addSample.
		samples.clear();
		maxY=0;
		maxX=0;
		minX=Double.MAX_VALUE;
		minY=Double.MAX_VALUE;
		for( Entry<Double, ISample> entry : newSamples.entrySet()) {
			addSample(entry.getKey(), entry.getValue());
		}
	}


	@Override
	public IconRenderer getSampleIconRendere() {
		return this.sampleIconRendere;
	}


	@Override
	public void setSampleIconRendere(IconRenderer sampleRendere) {
		this.sampleIconRendere = sampleRendere;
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
		// Dropping the slope forces the trend to be refitted on the next request.
		slope=null;
		samples.clear();
		maxX = 0;
		maxY = 0;
		minX = Double.MAX_VALUE;
		minY = Double.MAX_VALUE;
	}
	

	@Override
	public synchronized Series addSample(double x, ISample yVal) {
		double y = yVal.asDouble();
		// Any new sample invalidates the cached trend line.
		slope=null;
		samples.put(x, yVal);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		return this;
	}
	
	@Override
	public double getMaxX() {
		return maxX;
	}
	

	/** 
	 * Max Y aCross the serirs samples.
	 * 
	 * @return 
	 */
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
	public double getXMax() {
		return maxX;
	}

	/** 
	 * Max Y aCross the serirs samples.
	 * 
	 * @return 
	 */
	@Override
	public double getYMax() {
		return maxY;
	}

	

	@Override
	public int size() {
		return samples.size();
	}
	
	

	@Override
	public void render(IDataset dataset, Graphics2D g2, double minX, double maxX, double minY, double maxY, int xlimit, int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon) {
		// A null color or background leaves whatever the Graphics2D already has.
		if( color!=null ) {
			g2.setColor(color);
		}

		if( background!=null ) {
			g2.setBackground(background);
		}

		Point last = null;
		
		g2.setStroke(new BasicStroke((float)strokeWidth));
		
		// Samples come out in ascending x, so line segments join neighbours along the x axis.
		for( Entry<Double, ISample> sample : samples.entrySet()) {
			double xval = sample.getKey();
			double yval = sample.getValue().asDouble();
			
			int x = dataset.getPointFromValue(xval, xlimit, minX, maxX, xpad);
						
			// The pad is added after mapping, shifting every point right by xpad pixels.
			x += xpad;
			
			int yy = dataset.getPointFromValue(yval, ylimit, minY, maxY, ypad);
			// Subtracting from ylimit turns the mapped height into a Graphics2D y, which grows
			// downward.
			int y = ylimit-yy;

			Point p = new Point(x,y);
			// The first sample has no predecessor, so it only gets its label, icon and own
			// rendering.
			if( last!=null) {
				if(  drawLine) {
					g2.drawLine(last.x, last.y, p.x, p.y);
				}
			}

			// Either the caller's flag or the series override turns the label on; the override
			// can't turn it off.
			if(showValue || showValueOverride) {
				sampleLabelRenderer.render(g2, x, y, yval);
			}
			if( showIcon || showIconOverride) {
				sampleIconRendere.render(g2, x, y);
			}

			// Each sample gets the same pixel position and the caller's flags, not the overrides,
			// for any drawing of its own.
			sample.getValue().render(dataset, g2, x, y, minX, maxX, minY, maxY, xlimit, xpad, ylimit, ypad, showValue, showIcon);
			
			last = p;
		}
	}
	
	@Override
	public void setStrokeWidth(double w) {
		this.strokeWidth = w;
	}
	
	@Override
	public double getStrokeWidth() {
		return strokeWidth;
	}
	
	@Override
	public void calculateMaxValues() {
		// Rebuilds the bounds from scratch over the current map, for use after the map was changed
		// through getSamples.
		maxX = 0;
		maxY = 0;
		minX = Double.MAX_VALUE;
		minY = Double.MAX_VALUE;
		slope=null;
		for( Entry<Double, ISample> e : samples.entrySet()) {
			double x = e.getKey();
			double y = e.getValue().asDouble();
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
		}
	}
	
	@Override
	public ISeries addSample(double x, double y) {
		return addSample(x, new DoubleSample(y));		
	}
	
	/* (non-Javadoc)
	 * @see com.quasalix.simplechart.ISeries#getSlope(int)
	 */
	@Override
	public double getSlope(int size) {
		// Refits when the cache was dropped or a different window is asked for; if size exceeds
		// the sample count, trendSize stores the clamped count, so such requests refit on every
		// call.
		if ( slope==null || size!=trendSize) {
			calcSlope(size);
		}
		return slope;
	}

	/* (non-Javadoc)
	 * @see com.quasalix.simplechart.ISeries#getYIntercept(int)
	 */
	@Override
	public double getYIntercept(int size) {
		if ( slope==null || size!=trendSize) {
			calcSlope(size);
		}
		return yIntecept;
	}

	/* (non-Javadoc)
	 * @see com.quasalix.simplechart.ISeries#getProjectedY(int, double)
	 */
	@Override
	public double getProjectedY(int size,double x) {
		if ( slope==null || size!=trendSize) {
			calcSlope(size);
		}
		
		return slope * x + yIntecept;
	}

	// Slope and intercept of the line through the first and last of the last intn samples.
	private synchronized void calcSlope(int intn) {

		// A window larger than the series is clamped to all samples, and an empty series gets a
		// flat line through 0; the window must be at least 1, since zero or less indexes past the
		// list end.
		if( intn>size() ) {
			if( size()==0) {
				slope=0.0;
				yIntecept=0.0;
				trendSize=0;
				return ;
			} else {
				intn=size();
			}
		}

		// The TreeMap is copied into parallel lists so the window can be picked by position,
		// lowest x first.
		List<Double>samplex = new ArrayList<Double>();
		List<Double>sampley = new ArrayList<Double>();
		
		for(Entry<Double, ISample> sample : getSamples().entrySet()) {
			samplex.add(sample.getKey());
			sampley.add(sample.getValue().asDouble());
		}

		// Example: x 1, 2, 3 with y 2, 4, 5 and intn 2 picks index 1, so the points are (2,4) and
		// (3,5), m is 1 and b is 2.
		int idx=samplex.size()-intn;
		
		double x1 = samplex.get(idx);
		double y1 = sampley.get(idx);
		
		idx = samplex.size()-1;
		double x2 = samplex.get(idx);
		double y2 = sampley.get(idx);

		
		// With a window of one sample, x1 equals x2 and y1 equals y2, so m is 0/0, which is NaN,
		// and b becomes NaN too.
		double m = (y2 - y1)
				/ (x2 - x1);
		double b = y1 - m * x1;

		
		// Puts x1 back into the line and prints a message when the result misses y1 by 1 or more.
		double y = m * x1 + b;
		double dif = Math.abs(y-y1);
		if( dif>=1) {
			System.out.println("Bad y intercept");
		}
		
		// Stores the clamped window so getSlope can tell whether the cache fits the next request.
		trendSize=intn;
		slope = m;
	    yIntecept = b;
	}

	// Least squares regression over the last intn samples.
	private synchronized void calcSlopex(int intn) {

		if( intn>size() ) {
			if( size()==0) {
				slope=0.0;
				yIntecept=0.0;
				trendSize=0;
				return ;
			} else {
				intn=size();
			}
		}

		List<Double>samplex = new ArrayList<Double>();
		List<Double>sampley = new ArrayList<Double>();
		
		for(Entry<Double, ISample> sample : getSamples().entrySet()) {
			samplex.add(sample.getKey());
			sampley.add(sample.getValue().asDouble());
		}

		BigDecimal Ex=BigDecimal.ZERO;
		BigDecimal Ey=BigDecimal.ZERO;
		BigDecimal Exsq=BigDecimal.ZERO;
		BigDecimal Exy=BigDecimal.ZERO;
		
		double maxX = getMaxX();
		double maxY = getMaxY();
		
		for (int idx = samplex.size()-intn ; idx <samplex.size() ; idx++) {
			BigDecimal x = BigDecimal.valueOf(samplex.get(idx));
			Ex = Ex.add(x);
			BigDecimal y = BigDecimal.valueOf(sampley.get(idx));
			Ey = Ey.add(y);
			BigDecimal sqx = x.multiply(x);
			Exsq = Exsq.add(sqx);
			Exy = Exy.add(x.multiply(y));
		}

		BigDecimal n = BigDecimal.valueOf(intn);
		BigDecimal div = (n.multiply(Exsq)).subtract(Ex.multiply(Ex));
		BigDecimal b= BigDecimal.ZERO;
		if (div.compareTo(BigDecimal.ZERO) != 0) {
			b = (n.multiply(Exy)).setScale(4).subtract(Ex.multiply(Ey)).divide(div, RoundingMode.HALF_DOWN);
		}
		BigDecimal a = Ey.subtract(b.multiply(Ex)).divide(n.setScale(4),RoundingMode.HALF_DOWN);
		
		trendSize=intn;
		slope = b.doubleValue();
	    yIntecept = a.doubleValue();
	}
	
	
}
