/*
 * Tests LineTool on a chart panel. Adding it gives a crosshair cursor and closing it restores the
 * default. A drag draws a red line through its two ends with a handle at each, and a later drag
 * that starts on a handle moves that end. drag sends a press, a drag to the midpoint, a drag to
 * the end and a release. paint renders through paint, which the tests use to see the tool's
 * drawing.
 */
package com.quasalix.simplechart;

import static com.quasalix.simplechart.ChartPanelTest.chart;
import static com.quasalix.simplechart.ChartPanelTest.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class LineToolTest {

	static final int BLUE = Color.blue.getRGB();
	static final int WHITE = Color.white.getRGB();

	static void drag(ChartPanel chart, int x1, int y1, int x2, int y2) {
		int b1 = InputEvent.BUTTON1_DOWN_MASK;
		mouse(chart, MouseEvent.MOUSE_PRESSED, x1, y1, b1, MouseEvent.BUTTON1);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, b1, MouseEvent.NOBUTTON);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, x2, y2, b1, MouseEvent.NOBUTTON);
		mouse(chart, MouseEvent.MOUSE_RELEASED, x2, y2, 0, MouseEvent.BUTTON1);
	}

	static BufferedImage paint(ChartPanel chart) {
		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		chart.paint(img.createGraphics());
		return img;
	}

	/** A handle is a ring in the tool's colour around a white centre. */
	static void assertHandle(BufferedImage img, int x, int y) {
		// The ring is probed 6 px left of the point and the white centre 4 px below it.
		assertEquals(BLUE, img.getRGB(x - 6, y));
		assertEquals(WHITE, img.getRGB(x, y + 4));
	}

	@Test
	void aDragDrawsALineWithHandlesThatMoveItsEndsAndClosingGivesBackTheCursor() {
		ChartPanel chart = chart(new Series("s").addSample(1, 10).addSample(3, 30));
		chart.addTool(new LineTool());
		assertEquals(Cursor.CROSSHAIR_CURSOR, chart.getCursor().getType());
		chart.closeTool();
		assertEquals(Cursor.DEFAULT_CURSOR, chart.getCursor().getType());

		chart.addTool(new LineTool());
		drag(chart, 200, 200, 400, 100);
		BufferedImage img = paint(chart);
		assertHandle(img, 200, 200);
		assertHandle(img, 400, 100);
		// The red line through both points, y = 300 - x/2, runs on from x=0.
		assertEquals(Color.red.getRGB(), img.getRGB(100, 250));
		// (2,299) is near the panel's left edge, far before the drag's first end at x 200.
		assertEquals(Color.red.getRGB(), img.getRGB(2, 299));

		// This drag starts on the handle at (200,200), so it moves that end to (300,300) rather
		// than drawing a new line.
		drag(chart, 200, 200, 300, 300);
		img = paint(chart);
		assertHandle(img, 300, 300);
		assertHandle(img, 400, 100);
		// No ring is left at the end's old place, 6 px left of (200,200).
		assertTrue(img.getRGB(200 - 6, 200) != BLUE);
	}
}
