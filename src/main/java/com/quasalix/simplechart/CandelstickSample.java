/*
 * Holds a price together with a high and a low. Its numeric value is the price, and render draws
 * one vertical line at the given pixel x from the mapped high to the mapped low.
 */
package com.quasalix.simplechart;

import java.awt.Graphics2D;

public class CandelstickSample  implements ISample {
	double price;
	double high;
	double low;
	/**
	 * All three fields stay 0 here, and the one-argument form leaves high and low at 0.
	 */
	public CandelstickSample() {
	}
	public CandelstickSample(double price) {
		this.price = price;
	}
	public CandelstickSample(double price, double high, double low) {
		this.price = price;
		this.high = high;
		this.low = low;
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
	public void render(IDataset dataset, 
			Graphics2D g2, 
			double x, double y, 
			double minX, double maxX, 
			double minY, double maxY, 
			int xlimit, int xpad, 
			int ylimit, int ypad, 
			boolean showValue, boolean showIcon) {
		
		
		int yy = dataset.getPointFromValue(high, ylimit, minY, maxY, ypad);
		int y1 = ylimit - yy;
		
		yy = dataset.getPointFromValue(low, ylimit, minY, maxY, ypad);
		int y2 = ylimit - yy;
		
		g2.drawLine((int)x, y1, (int)x, y2);
	}


}
