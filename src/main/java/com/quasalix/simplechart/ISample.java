/*
 * A single y value whose x is its key in the series map; asDouble is the number that gets plotted.
 */
package com.quasalix.simplechart;

import java.awt.Graphics2D;

public interface ISample {

	public double asDouble();
	
	public Object asObject();
	
	public void render(IDataset dataset, Graphics2D g2, 
			double x,
			double y,
			double minX,
			double maxX,
			double minY,
			double maxY,
			int xlimit,int xpad,
			int ylimit,int ypad,
			  boolean showValue,
			  boolean showIcon); 
	

}
