package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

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

	@Test
	void logScaleGridIsEvenOnTheLogScaleAndTheReverseGivesValuesBack() {
		ISeries s = new Series("log");
		for (int x = 1; x <= 6; x++) {
			s.addSample(x, Math.pow(10, x - 1));
		}
		ChartPanel chart = chart(s);
		IDataset data = chart.getDataset();
		data.setLog(true);
		List<double[]> labels = new ArrayList<>();
		chart.setYLabelRenderer(new DefaultYLabelRenderer() {
			@Override
			public void render(Graphics2D g, int x, int y, double value) {
				labels.add(new double[] {y, value});
			}
		});
		chart.paintChart(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics());

		assertEquals(11, labels.size());
		assertEquals(1, labels.get(0)[1], 1e-6);
		assertEquals(1000, labels.get(6)[1], 1e-6);
		assertEquals(100000, labels.get(10)[1], 1e-6);
		assertEquals(360, labels.get(0)[0], 1);
		assertEquals(190, labels.get(5)[0], 1);
		assertEquals(20, labels.get(10)[0], 1);

		double onePixel = (data.getMaxY() - data.getMinY()) / 340;
		for (double v : new double[] {1, 1000, 100000}) {
			int p = data.getPointFromValue(v, 360, data.getMinY(), data.getMaxY(), 20);
			double back = data.getValForPoint(p, 360, data.getMinY(), data.getMaxY(), 20);
			assertEquals(Math.log(v), Math.log(back), onePixel);
		}
	}

	@Test
	void copyThenPasteCarriesTheSamplesAndBadLinesArePassedOver() {
		ChartPanel from = chart(new Series("a").addSample(1, 10).addSample(2, 20), new Series("b").addSample(3, 30));
		ChartPanel to = chart();
		from.actionCopy();
		to.actionPaste();
		IDataset data = to.getDataset();
		assertEquals(from.getDataset().getSeiresByName("a").getSamples().keySet(), data.getSeiresByName("a").getSamples().keySet());
		assertEquals(20, data.getSeiresByName("a").getSamples().get(2.0).asDouble());
		assertEquals(30, data.getSeiresByName("b").getSamples().get(3.0).asDouble());

		StringSelection text = new StringSelection("a\t5\t50\nnot a sample\nc\tx\t1\r\nc\t6\t60\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
		to.actionPaste();
		assertEquals(3, data.getSeiresByName("a").size());
		assertEquals(60, data.getSeiresByName("c").getSamples().get(6.0).asDouble());
		assertEquals(1, data.getSeiresByName("c").size());
		assertNull(data.getSeiresByName("not a sample"));
	}
}
