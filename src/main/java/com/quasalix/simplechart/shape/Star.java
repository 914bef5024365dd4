package com.quasalix.simplechart.shape;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Draws a star with numRays points (5 by default), one of them pointing straight up.
 */
public class Star implements MyShape {

	protected int numRays = 5;

	@Override
	public String getName() {
		return "Star";
	}

	@Override
	public void draw(Graphics2D g, int cx, int cy, int w) {
		double outerRadius = w/2;
		// The inner corners lie on a circle of 40% of the outer radius.
		double innerRadius = outerRadius*0.4;

		Path2D path = new Path2D.Double();

		// Outer and inner corners alternate, so a star of n rays has 2n corners.
		double deltaAngleRad = Math.PI / numRays;

		for(int i = 0; i < numRays*2; i++ ) {
			// Starts at -90 degrees, which points straight up on screen.
			double angleRad = -Math.PI/2 + i * deltaAngleRad;
			double radius = (i%2==0) ? outerRadius : innerRadius;

			double  x = cx + Math.cos(angleRad)*radius;
			double  y = cy + Math.sin(angleRad)*radius;

			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.closePath();
		g.fill(path);
	}
}
