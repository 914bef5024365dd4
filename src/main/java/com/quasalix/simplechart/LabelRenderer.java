/*
 * Base label renderer: format gives two decimals (1.5 becomes "1.50"), and subclasses draw the
 * label in render.
 */
package com.quasalix.simplechart;

import java.awt.Graphics2D;

public abstract class LabelRenderer  {

		public  String format(double value) {
			return String.format("%.2f", value);
		}
		public abstract void render(Graphics2D g, int xoffset, int y, double val);
	}
