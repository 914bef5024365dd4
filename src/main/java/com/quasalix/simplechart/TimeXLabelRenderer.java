/*
 * Formats x-axis values as epoch milliseconds in hours and minutes of the default time zone, and
 * draws each label centred on x and one text height below y.
 */
package com.quasalix.simplechart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeXLabelRenderer extends LabelRenderer {
	
	SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");

	@Override
	public String format(double value) {
		Date d = new Date((long)value);
		return fmt.format(d);
	}
	
	@Override
	public void render(Graphics2D g, int x, int y, double value) {

		String label = format(value);
	
		FontMetrics fm = g.getFontMetrics();
		Rectangle2D bounds = fm.getStringBounds(label, g);
		g.drawString(label, (int)(x - bounds.getWidth()/2), (int)(y + bounds.getHeight()));
	}

}
