/*
 * Draws a sample's formatted value centred across x, with its baseline half a text height above y,
 * so the text sits over the point.
 */
package com.quasalix.simplechart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class DefaultSampleLabelRenderer extends LabelRenderer {

	@Override
	public void render(Graphics2D g, int x, int y, double value) {
		String label = format(value);
		FontMetrics fm = g.getFontMetrics();
		Rectangle2D bounds = fm.getStringBounds(label, g);
		g.drawString(label, (int)(x-(bounds.getWidth()/2)), (int)(y-(bounds.getHeight()/2)));

	}

}
