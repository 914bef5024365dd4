package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.Test;

class ChartPanelTest {

	static ChartPanel chart(ISeries... series) {
		IDataset data = new Dataset();
		for (ISeries s : series) {
			data.addSeries(s);
		}
		ChartPanel chart = new ChartPanel();
		chart.setDataset(data);
		chart.setSize(800, 400);
		return chart;
	}

	static void mouse(ChartPanel chart, int id, int x, int y, int modifiers, int button) {
		chart.dispatchEvent(new MouseEvent(chart, id, 0, modifiers, x, y, 1, false, button));
	}

	@Test
	void wheelWithButtonHeldZoomsThenDragPansAndDoubleMiddleClickResets() {
		ChartPanel chart = chart(new Series("s").addSample(1, 1).addSample(2, 2));
		int b1 = InputEvent.BUTTON1_DOWN_MASK;
		mouse(chart, MouseEvent.MOUSE_PRESSED, 100, 100, b1, MouseEvent.BUTTON1);
		chart.dispatchEvent(new MouseWheelEvent(chart, MouseEvent.MOUSE_WHEEL, 0, b1, 100, 100, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		mouse(chart, MouseEvent.MOUSE_RELEASED, 100, 100, 0, MouseEvent.BUTTON1);
		assertEquals(2, chart.getScale());

		// A drag event names no button, as the toolkit sends it; the held button is in the modifiers.
		mouse(chart, MouseEvent.MOUSE_PRESSED, 100, 100, b1, MouseEvent.BUTTON1);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 80, 90, b1, MouseEvent.NOBUTTON);
		mouse(chart, MouseEvent.MOUSE_RELEASED, 80, 90, 0, MouseEvent.BUTTON1);
		assertEquals(new Point(-20, -10), chart.getOrigin());

		chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON2));
		assertEquals(new Point(0, 0), chart.getOrigin());
		assertEquals(1, chart.getScale());
	}
}
