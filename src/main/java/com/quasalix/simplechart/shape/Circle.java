/*
 * Fills a circle of diameter w centred on the given point.
 */
package com.quasalix.simplechart.shape;

import java.awt.Graphics2D;

public class Circle implements MyShape {

	@Override
	public void draw(Graphics2D g, int x, int y, int w) {
		g.fillOval(x-w/2, y-w/2, w, w);
	}

	@Override
	public String getName() {
		return "Circle";
	}

}
