/*
 * Marker shape that fills itself at a point and size and reports a display name.
 */
package com.quasalix.simplechart.shape;

import java.awt.Graphics2D;

public interface MyShape {


	public abstract void draw(Graphics2D g, int x, int y, int w);

	public abstract String getName();


}
