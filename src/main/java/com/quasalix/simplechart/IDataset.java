/*
 * Declares what a chart needs from its data: the series list, the per-series colours, the log
 * flag, the x and y bounds, a sample limit, rendering, and mapping between values and pixels.
 * calculateMaxValues has to run before the bound getters or render give current results.
 */
package com.quasalix.simplechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

public interface IDataset {
	
	int getMaxSampleSize();
	
	void setMaxSampleSize(int maxSampleCount);
	
	public void calculateMaxValues();
	
	public void removOverflow();

	public abstract Color[] getColors();

	public abstract void setColors(Color[] colors);

	public abstract List<ISeries> getSeries();

	public abstract ISeries getSeiresByName(String name);
	
	public abstract void setSeries(List<ISeries> series);
	
	public abstract boolean isLog();

	public abstract void setLog(boolean log);
	
	public abstract double getMinX();

	public abstract double getMinY();

	public abstract double getMaxX();

	public abstract double getMaxY();
	
	public abstract void addSeries(ISeries s) ;
	
	public void render(Graphics2D g2, int xlimit, int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon);
	
	/**
	 * Turns a value into a pixel offset across limit minus pad, and getValForPoint reverses the
	 * mapping; in log mode minVal and maxVal are expected to be logs already.
	 */
	public int getPointFromValue(double val, int limit, double minVal, double maxVal, int pad);
	
	public double getValForPoint(int point, double limit, double minVal, double maxVal, double pad);
	
	public Color getColorForSeries(String name);

}
