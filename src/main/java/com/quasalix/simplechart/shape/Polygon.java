package com.quasalix.simplechart.shape;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Draws a regular polygon with the given number of equal sides (5 by default).
 * The start angle can be used to rotate the polygon in a clockwise manner.
 * 
 *
 */
public class Polygon implements MyShape {

	protected int sides = 5;
	/**
	 * At -18 degrees the five vertices fall at -18, 54, 126, 198 and 270 degrees, and 270 points
	 * straight up on screen.
	 */
	protected double startAngleRad = Math.toRadians(-18);

	public Polygon() {
	}

	/**
	 * 
	 * @param sides = the number of equal sides
	 */
	public Polygon(int sides) {
		this();
		this.sides = sides;
	}

	/**
	 * 
	 * @param sides = the number of equal sides
	 * @param startAngle = rotate the draw angle in a clock wise manner
	 */
	public Polygon(int sides, int startAngle) {
		this(sides);
		// startAngle is given in degrees.
		this.startAngleRad = Math.toRadians(startAngle);
	}

	@Override
	public String getName() {
		return "Polygon";
	}

	@Override
	public void draw(Graphics2D g,int cx,int cy, int w) {
		// w/2 is integer division, so an odd width rounds the radius down, e.g. w 15 gives 7.
		double outerRadius = w/2;


		Path2D path = new Path2D.Double();

		double deltaAngleRad = 2*Math.PI / sides;

		for(int i = 0; i < sides; i++ ) {
			// Screen y grows downward, so increasing angles step clockwise.
			double angleRad = startAngleRad + i * deltaAngleRad;
			double relX = Math.cos(angleRad);
			double relY = Math.sin(angleRad);

			relX *= outerRadius;
			relY *= outerRadius;

			double  x = cx + relX;
			double  y = cy + relY;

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
