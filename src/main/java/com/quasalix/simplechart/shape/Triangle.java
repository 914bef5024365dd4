/*
 * Fills a triangle w wide and w high centred on the point, with its apex at the top and its base
 * at the bottom.
 */
package com.quasalix.simplechart.shape;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Triangle implements MyShape {

	/**
	 * Reused across calls; draw resets it first so earlier vertices don't carry over.
	 */
	GeneralPath path= new GeneralPath();
	
	@Override
	public void draw(Graphics2D g, int x, int y, int w) {
		
		int halfWidth=w/2;
		int halfHeight=w/2;
		
		path.reset();
		int x1 = x;
		int y1=y-halfHeight;
		
		path.moveTo(x1, y1);

		x1 = x+halfWidth;
		y1=y+halfHeight;
		
		path.lineTo(x1, y1);
		
		x1 = x-halfWidth;
		path.lineTo(x1, y1);
		path.closePath();
		
		g.fill(path);
	}

	@Override
	public String getName() {
		return "Triangle";
	}

}
