/*
 * Drives ChartPanel with synthetic mouse events and off-screen paints, then checks pixels,
 * getters, tooltips, menus, the clipboard and saved files. The chart helper builds an 800x400
 * panel over a fresh Dataset. The paint helper renders it through paintChart into an RGB image,
 * and mouse dispatches events straight to the panel with no window needed. Every expected pixel
 * comes from the plot geometry that chart documents, so a change to the panel size or to the
 * margins moves these coordinates. Tests that open windows, through a main method or a frame,
 * leave them to the AfterEach hook, which disposes every showing window.
 */
package com.quasalix.simplechart;

import static com.quasalix.simplechart.UiTestSupport.flush;
import static com.quasalix.simplechart.UiTestSupport.later;
import static com.quasalix.simplechart.UiTestSupport.shown;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChartPanelTest {

	/**
	 * On a TYPE_INT_RGB image, getRGB reports full alpha, as Color.getRGB does, so pixels can be
	 * compared with this value directly.
	 */
	static final int GREEN = Color.green.getRGB();

	@AfterEach
	void closeWindows() throws Exception {
		// Without this, a window left showing would be found first by shown in a later test, since
		// shown searches the newest window first.
		UiTestSupport.disposeAll();
	}

	/** An 800x400 chart: the plot runs from x 90 to 710 and from y 20 to 360. */
	static ChartPanel chart(ISeries... series) {
		IDataset data = new Dataset();
		for (ISeries s : series) {
			// addSeries gives each series a colour; one the test chose is kept.
			Color color = s.getColor();
			data.addSeries(s);
			// A null colour means the test chose none, so the colour addSeries assigned stays.
			if (color != null) {
				s.setColor(color);
			}
		}
		ChartPanel chart = new ChartPanel();
		chart.setDataset(data);
		// The panel gets its bounds without a layout or a frame, and all the coordinates in these
		// tests assume these 800x400 bounds.
		chart.setSize(800, 400);
		return chart;
	}

	/** A green line from (1,10) at the plot's bottom left to (3,30) at its top right. */
	static ISeries greenLine() {
		ISeries s = new Series("line").addSample(1, 10).addSample(3, 30);
		s.setColor(Color.green);
		return s;
	}

	static BufferedImage paint(ChartPanel chart) {
		// The image takes the panel's current size. Pixels that paintChart leaves untouched read
		// as black, because TYPE_INT_RGB starts at zero.
		BufferedImage img = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		chart.paintChart(img.createGraphics());
		return img;
	}

	static void mouse(ChartPanel chart, int id, int x, int y, int modifiers, int button) {
		// Click count 1, no popup trigger, time 0. dispatchEvent runs the panel's listeners before
		// it returns, so the next line already sees the effect.
		chart.dispatchEvent(new MouseEvent(chart, id, 0, modifiers, x, y, 1, false, button));
	}

	@Test
	void mainShowsTheTimeSamplesWithATooltipOfTheValuesAndARightPressMarksAndOpensTheMenu() throws Exception {
		ChartPanel.main(new String[0]);
		// flush lets the event thread run what main queued before shown searches the showing
		// windows.
		flush();
		ChartPanel chart = shown(ChartPanel.class);
		ISeries s = chart.getDataset().getSeiresByName("test");
		assertEquals(17, s.size());
		paint(chart);

		// x 90 is the plot's left edge, 40 px above the panel's bottom. The tooltip is the sample
		// time as HH:mm and its value as currency, joined by " , ".
		mouse(chart, MouseEvent.MOUSE_MOVED, 90, chart.getHeight() - 40, 0, MouseEvent.NOBUTTON);
		String time = new SimpleDateFormat("HH:mm").format(new Date(1630550168689L));
		assertEquals(time + " , " + NumberFormat.getCurrencyInstance().format(10), chart.getToolTipText());
		// Outside the plot the tooltip text is empty rather than null.
		mouse(chart, MouseEvent.MOUSE_MOVED, 10, 10, 0, MouseEvent.NOBUTTON);
		assertEquals("", chart.getToolTipText());

		mouse(chart, MouseEvent.MOUSE_PRESSED, 300, 300, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		// The pixel checked is 5 px left of the press point, and it reads orange there after the
		// right press.
		assertEquals(Color.orange.getRGB(), paint(chart).getRGB(295, 300));
		// The open popup is the first element of the menu selection path. Clearing the path closes
		// the menu, so it does not carry into later tests.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		List<String> items = new ArrayList<>();
		for (JMenuItem item : UiTestSupport.all(menu, JMenuItem.class)) {
			items.add(item.getText());
		}
		assertEquals(List.of("Save as Image", "Copy", "Paste"), items);
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	@Test
	void main2ShowsOneSeriesOfSevenSamples() throws Exception {
		ChartPanel.main2(new String[0]);
		flush();
		IDataset data = shown(ChartPanel.class).getDataset();
		assertEquals(1, data.getSeries().size());
		assertEquals(7, data.getSeiresByName("Test").size());
	}

	@Test
	void paintDrawsTheSeriesLineAndTheGrid() {
		BufferedImage img = paint(chart(greenLine()));
		// (400,190) is the plot's centre: (90+710)/2 and (20+360)/2, the midpoint of the green
		// line.
		assertEquals(GREEN, img.getRGB(400, 190));
		assertEquals(Color.gray.getRGB(), img.getRGB(92, 20));
		// x 92 lies just inside the plot. y 326 is 34 px, a tenth of the 340 px plot height, above
		// the bottom edge at 360.
		assertEquals(Color.gray.getRGB(), img.getRGB(92, 326));
	}

	@Test
	void wheelWithButtonHeldZoomsThenDragPansAndDoubleMiddleClickResets() {
		ChartPanel chart = chart(greenLine());
		int b1 = InputEvent.BUTTON1_DOWN_MASK;
		mouse(chart, MouseEvent.MOUSE_PRESSED, 100, 100, b1, MouseEvent.BUTTON1);
		// One wheel unit, sent while button 1 is held, takes the scale to 2.
		chart.dispatchEvent(new MouseWheelEvent(chart, MouseEvent.MOUSE_WHEEL, 0, b1, 100, 100, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		mouse(chart, MouseEvent.MOUSE_RELEASED, 100, 100, 0, MouseEvent.BUTTON1);
		assertEquals(2, chart.getScale());

		// A drag event names no button, as the toolkit sends it; the held button is in the modifiers.
		mouse(chart, MouseEvent.MOUSE_PRESSED, 100, 100, b1, MouseEvent.BUTTON1);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 80, 90, b1, MouseEvent.NOBUTTON);
		mouse(chart, MouseEvent.MOUSE_RELEASED, 80, 90, 0, MouseEvent.BUTTON1);
		// The press at (100,100) and the drag to (80,90) shift the origin by the drag's offset,
		// (-20,-10).
		assertEquals(new Point(-20, -10), chart.getOrigin());

		// A click count of 2 with button 2 resets both the origin and the scale.
		chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON2));
		assertEquals(new Point(0, 0), chart.getOrigin());
		assertEquals(1, chart.getScale());
	}

	@Test
	void controlDragWhileZoomedSelectsThePartOfTheChartUnderTheMouse() {
		ChartPanel chart = chart(greenLine());
		chart.setScale(2);
		// With scale 2 and origin (-400,-200), panel point (x,y) lies over chart-image point
		// ((x+400)/2, (y+200)/2).
		chart.setOrigin(new Point(-400, -200));
		// Control together with button 1 makes the drag a selection, not a pan.
		int held = InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
		mouse(chart, MouseEvent.MOUSE_PRESSED, 200, 80, held, MouseEvent.BUTTON1);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 600, 280, held, MouseEvent.NOBUTTON);
		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		chart.paint(g);
		// The rectangle's top edge runs under the mouse, from (200,80) to (600,80).
		assertEquals(Color.red.getRGB(), img.getRGB(400, 80));

		// The drag covers the chart image from (300,140) to (500,240), so its centre, the line's
		// middle at (400,190), comes to the panel's centre.
		mouse(chart, MouseEvent.MOUSE_RELEASED, 600, 280, InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		chart.paint(img.createGraphics());
		// The release zooms so the selection fills the view. The image centre (400,190) lands at
		// the panel centre.
		assertEquals(GREEN, img.getRGB(401, 201));

		// The mouse at (200,100) is over the chart image's (350,165): the value there, at the mouse.
		ChartPanel plain = chart(greenLine());
		paint(plain);
		mouse(plain, MouseEvent.MOUSE_MOVED, 350, 165, 0, MouseEvent.NOBUTTON);
		// After that zoom, the scale works out to 4 about the panel centre: (400+(200-400)/4,
		// 190+(100-200)/4) = (350,165).
		MouseEvent over = new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, 200, 100, 0, false);
		chart.dispatchEvent(over);
		// The zoomed tooltip has no spaces around the comma, so the plain chart's " , " is
		// collapsed before the comparison.
		assertEquals(plain.getToolTipText().replace(" , ", ","), chart.getToolTipText());
		// The tooltip sits 30 px left of and 30 px above the mouse at (200,100).
		assertEquals(new Point(170, 70), chart.getToolTipLocation(over));

		// A drag released far past the panel's corner keeps to the chart image.
		mouse(chart, MouseEvent.MOUSE_CLICKED, 10, 10, 0, MouseEvent.BUTTON1);
		mouse(chart, MouseEvent.MOUSE_PRESSED, 600, 300, held, MouseEvent.BUTTON1);
		// The drag ends at (1300,800), well outside the 800x400 panel. The paint below only has to
		// finish without throwing, and no pixel is checked.
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 1300, 800, held, MouseEvent.NOBUTTON);
		mouse(chart, MouseEvent.MOUSE_RELEASED, 1300, 800, InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		chart.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
	}

	@Test
	void zoomedOutThePanelAroundTheChartShowsTheBackground() {
		ChartPanel chart = chart(greenLine());
		// At half scale the chart image covers only part of the panel. The red fill would show
		// through wherever paint left the panel undrawn.
		chart.setScale(0.5);
		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 800, 400);
		chart.paint(g);
		assertEquals(chart.getBackground().getRGB(), img.getRGB(600, 300));
	}

	@Test
	void legendEntriesToggleTheirSeriesOnAClickAndOfferChangeColorOnARightClick() {
		ISeries s = greenLine();
		ChartPanel chart = chart(s, new Series("other").addSample(2, 20));
		chart.setShowLedger(true);
		// The legend entries are read only after a paint, and their rectangles are where the
		// clicks below land.
		paint(chart);
		assertEquals(2, chart.getLegend().length);
		Rectangle entry = chart.getLegend()[0].rectangle;

		mouse(chart, MouseEvent.MOUSE_CLICKED, (int) entry.getCenterX(), (int) entry.getCenterY(), 0, MouseEvent.BUTTON1);
		assertFalse(s.isVisable());
		// With its series hidden, the line's middle pixel is no longer green.
		assertNotEquals(GREEN, paint(chart).getRGB(400, 190));

		mouse(chart, MouseEvent.MOUSE_CLICKED, (int) entry.getCenterX(), (int) entry.getCenterY(), 0, MouseEvent.BUTTON1);
		assertTrue(s.isVisable());

		JFrame frame = new JFrame();
		// JPopupMenu.show needs its invoker on screen, so the panel goes into a showing frame. The
		// null layout keeps the panel's 800x400 bounds.
		frame.getContentPane().setLayout(null);
		frame.getContentPane().add(chart);
		frame.setSize(900, 500);
		frame.setVisible(true);
		// The press opens no menu there: a menu would take the release, and the click would not come.
		mouse(chart, MouseEvent.MOUSE_PRESSED, (int) entry.getCenterX(), (int) entry.getCenterY(), InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
		// The legend's menu comes on the click instead, with Change Color as its first item.
		mouse(chart, MouseEvent.MOUSE_CLICKED, (int) entry.getCenterX(), (int) entry.getCenterY(), 0, MouseEvent.BUTTON3);
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertEquals("Change Color", ((JMenuItem) menu.getComponent(0)).getText());
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	@Test
	void saveAsImageWritesAPngOfTheChart(@TempDir Path dir) throws Exception {
		ChartPanel chart = chart(greenLine());
		File file = dir.resolve("chart.png").toFile();
		// actionSaveAsImage blocks in the modal file chooser, so the answer is queued first. The
		// timer fires on the event thread while the chooser is open.
		later(() -> {
			JFileChooser chooser = shown(JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(chart::actionSaveAsImage);
		BufferedImage img = ImageIO.read(file);
		assertEquals(800, img.getWidth());
		assertEquals(400, img.getHeight());
		// The PNG is the full 800x400 chart, with the line's middle green.
		assertEquals(GREEN, img.getRGB(400, 190));
	}

	@Test
	void aMaxSampleSizeKeepsTheNewestSamplesWhenTheChartPaints() {
		ISeries s = new Series("s");
		for (int x = 1; x <= 5; x++) {
			s.addSample(x, x);
		}
		HiLoSeries h = new HiLoSeries("h");
		for (int x = 1; x <= 5; x++) {
			h.addSample(x, x);
		}
		ChartPanel chart = chart(s, h);
		// A limit of 3 is set for the whole dataset, and the samples are checked after a paint.
		chart.getDataset().setMaxSampleSize(3);
		paint(chart);
		assertArrayEquals(new Object[] {3.0, 4.0, 5.0}, s.getSamples().keySet().toArray());
		// A HiLoSeries hands out a copy of its samples; it is trimmed all the same.
		assertArrayEquals(new Object[] {3.0, 4.0, 5.0}, h.getSamples().keySet().toArray());
		// The bounds follow the trim: the smallest x is 3, not 1.
		assertEquals(3, h.getMinX());
	}

	@Test
	void copyThenPasteCarriesTheSamplesAndBadLinesArePassedOver() {
		ChartPanel from = chart(new Series("a").addSample(1, 10).addSample(2, 20), new Series("b").addSample(3, 30));
		ChartPanel to = chart();
		// Copy and paste go through the system clipboard, so both charts share it.
		from.actionCopy();
		to.actionPaste();
		IDataset data = to.getDataset();
		assertEquals(from.getDataset().getSeiresByName("a").getSamples().keySet(), data.getSeiresByName("a").getSamples().keySet());
		assertEquals(20, data.getSeiresByName("a").getSamples().get(2.0).asDouble());
		assertEquals(30, data.getSeiresByName("b").getSamples().get(3.0).asDouble());

		// Each line is tab-separated name, x and y. "not a sample" has no fields. "c\tx\t1" has a
		// non-numeric x and ends in CRLF. Only the first and last lines add samples.
		StringSelection text = new StringSelection("a\t5\t50\nnot a sample\nc\tx\t1\r\nc\t6\t60\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
		to.actionPaste();
		// Pasting adds to the existing series a, which goes from two samples to three.
		assertEquals(3, data.getSeiresByName("a").size());
		assertEquals(60, data.getSeiresByName("c").getSamples().get(6.0).asDouble());
		assertEquals(1, data.getSeiresByName("c").size());
		assertNull(data.getSeiresByName("not a sample"));
	}

	@Test
	void logScaleGridIsEvenOnTheLogScaleAndTheReverseGivesValuesBack() {
		ISeries s = new Series("log");
		for (int x = 1; x <= 6; x++) {
			// The y values are the powers of ten from 1 at x 1 up to 100000 at x 6.
			s.addSample(x, Math.pow(10, x - 1));
		}
		ChartPanel chart = chart(s);
		IDataset data = chart.getDataset();
		data.setLog(true);
		List<double[]> labels = new ArrayList<>();
		// The renderer records each label's y pixel and value instead of drawing it.
		chart.setYLabelRenderer(new DefaultYLabelRenderer() {
			@Override
			public void render(Graphics2D g, int x, int y, double value) {
				labels.add(new double[] {y, value});
			}
		});
		paint(chart);

		// 11 labels, 34 px apart from y 360 up to 20. Label k holds 10^(k/2): label 6 is 10^3, and
		// label 5, at the middle row y 190, is 10^2.5.
		assertEquals(11, labels.size());
		assertEquals(1, labels.get(0)[1], 1e-6);
		assertEquals(1000, labels.get(6)[1], 1e-6);
		assertEquals(100000, labels.get(10)[1], 1e-6);
		assertEquals(360, labels.get(0)[0], 1);
		assertEquals(190, labels.get(5)[0], 1);
		assertEquals(20, labels.get(10)[0], 1);

		// The tolerance is the Y range of the dataset divided by the 340 px plot height.
		double onePixel = (data.getMaxY() - data.getMinY()) / 340;
		for (double v : new double[] {1, 1000, 100000}) {
			// The pixel arguments are the plot's bottom, 360, and top, 20. Each value goes to a
			// pixel and back, and the check is made on the log of the result.
			int p = data.getPointFromValue(v, 360, data.getMinY(), data.getMaxY(), 20);
			double back = data.getValForPoint(p, 360, data.getMinY(), data.getMaxY(), 20);
			assertEquals(Math.log(v), Math.log(back), onePixel);
		}
	}
}
