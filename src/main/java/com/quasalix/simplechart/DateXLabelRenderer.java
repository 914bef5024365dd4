/*
 * Reads a chart value as milliseconds since the epoch, formats it as month-day and two-digit year,
 * and draws the text centred under the point.
 */
package com.quasalix.simplechart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateXLabelRenderer extends LabelRenderer {
	
	/**
	 * SimpleDateFormat keeps internal state, so one renderer should not format from two threads at
	 * once.
	 */
	SimpleDateFormat fmt = new SimpleDateFormat("MM-dd-yy");
	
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
		// drawString places the baseline at y, so adding the text height puts the label below the
		// point.
		g.drawString(label, (int)(x-(bounds.getWidth()/2)), (int)(y+bounds.getHeight()));

	}

}
