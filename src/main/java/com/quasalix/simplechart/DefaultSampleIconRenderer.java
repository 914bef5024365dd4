package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;

import java.awt.Graphics2D;

/**
 * Draws the series' icon centred on each sample point, in the current colour.
 */
public class DefaultSampleIconRenderer extends IconRenderer {

	/**
	 * The icon width in pixels, about that of the chart legend's icons.
	 */
	private int size = 8;

	public DefaultSampleIconRenderer(MyShape icon) {
		this.icon = icon;
	}

	@Override
	public void render(Graphics2D g, int x, int y) {
		icon.draw(g, x, y, size);
	}

}
