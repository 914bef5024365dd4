/*
 * Draws a y-axis value ending at x and centred vertically on y.
 */
package com.quasalix.simplechart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class DefaultYLabelRenderer extends LabelRenderer {
	
	@Override
	public void render(Graphics2D g, int x, int y, double value) {
		String label = format(value);
		FontMetrics fm = g.getFontMetrics();
		Rectangle2D bounds = fm.getStringBounds(label, g);
		// String bounds are measured from the baseline, and the part above it is negative, so
		// subtracting getCenterY moves the text down by half its height.
		g.drawString(label, (int)(x-bounds.getWidth()), (int)(y-bounds.getCenterY()));
	}

}
