/*
 * Draws each MyShape into a blue preview image and checks pixels, drives the combo of the
 * MyShapeTestFrame demo, and checks when a chart draws sample icons and value text. The preview
 * centres a shape at (50,50) with width 100, so y 2 lies just inside the top of its box. countOf
 * counts the pixels of one colour in a rectangle, which shows whether value text was drawn.
 */
package com.quasalix.simplechart.shape;

import static com.quasalix.simplechart.UiTestSupport.flush;
import static com.quasalix.simplechart.UiTestSupport.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quasalix.simplechart.ChartPanel;
import com.quasalix.simplechart.Dataset;
import com.quasalix.simplechart.IDataset;
import com.quasalix.simplechart.ISeries;
import com.quasalix.simplechart.Series;
import com.quasalix.simplechart.UiTestSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShapesTest {

	static final int BLUE = Color.blue.getRGB();
	static final int GREEN = Color.green.getRGB();

	@AfterEach
	void closeWindows() throws Exception {
		UiTestSupport.disposeAll();
	}

	/** Draws the shape the way the preview frame does: blue, centred at 50,50, 100 wide. */
	static BufferedImage preview(MyShape shape) {
		// 101 px so that pixel 100, the far edge of a 100-wide shape centred at 50, is inside the
		// image.
		BufferedImage img = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.blue);
		shape.draw(g, 50, 50, 100);
		g.dispose();
		return img;
	}

	@Test
	void eachShapeFillsItsCentreUpToTheTopOfItsBox() {
		for (MyShape shape : new MyShape[] {new Circle(), new Polygon(), new Rectangle(), new Star(), new StarBurst(), new Triangle()}) {
			BufferedImage img = preview(shape);
			// The message names the shape that failed.
			assertEquals(BLUE, img.getRGB(50, 50), shape.getName());
			assertEquals(BLUE, img.getRGB(50, 2), shape.getName());
		}
	}

	@Test
	void starHasFiveRaysOneUpAndStarBurstTen() {
		BufferedImage star = preview(new Star());
		// (50,3) is 47 px up the star's upward ray, inside its outer radius of 50.
		assertEquals(BLUE, star.getRGB(50, 3));
		// 36 degrees clockwise from the top, 40 px out: between two of five rays, on one of ten.
		assertNotEquals(BLUE, star.getRGB(73, 18));

		BufferedImage burst = preview(new StarBurst());
		assertEquals(BLUE, burst.getRGB(50, 3));
		// StarBurst has a ray every 36 degrees, so (73,18), about 50+40*sin36 and 50-40*cos36,
		// lies on one. A five-ray Star has an inner corner there, only 20 px out.
		assertEquals(BLUE, burst.getRGB(73, 18));
	}

	@Test
	void thePreviewFramesComboSwitchesTheShape() throws Exception {
		MyShapeTestFrame.main(new String[0]);
		flush();
		MyShapeTestFrame frame = shown(MyShapeTestFrame.class);
		// The frame opens with a Polygon, and the combo swaps the shape by name.
		assertTrue(frame.shape instanceof Polygon);
		JComboBox<?> combo = UiTestSupport.all(frame, JComboBox.class).get(0);
		combo.setSelectedItem("Star");
		assertTrue(frame.shape instanceof Star);
		combo.setSelectedItem("StarBurst");
		assertTrue(frame.shape instanceof StarBurst);
	}

	@Test
	void sampleIconsAndValuesAreDrawnWhenShownOrForcedBySeries() {
		IDataset data = new Dataset();
		ISeries s = new Series("s").addSample(1, 10).addSample(2, 20).addSample(3, 30);
		data.addSeries(s);
		s.setColor(Color.green);
		// With no line drawn, green near the sample can only come from its icon or its value text.
		s.setDrawLine(false);
		ChartPanel chart = new ChartPanel();
		chart.setDataset(data);
		chart.setSize(800, 400);
		// The chart flags start off, so that the overrides below are what turn the icon and value
		// on.
		chart.setShowSampleValue(false);
		// The middle sample is at x 400, y 190; its value is written centred above it.
		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);

		chart.setShowIcon(true);
		chart.paintChart(img.createGraphics());
		// The icon is 8 px wide around (400,190), so (402,192) lies inside it.
		assertEquals(GREEN, img.getRGB(402, 192));
		// The counted area, x 370 to 429 and y 160 to 184, lies above the icon and holds only the
		// value text.
		assertEquals(0, countOf(img, GREEN, 370, 160, 60, 25));

		chart.setShowIcon(false);
		chart.paintChart(img.createGraphics());
		assertNotEquals(GREEN, img.getRGB(402, 192));

		s.setShowIconOverride(true);
		s.setShowValueOverride(true);
		// The series overrides draw the icon and the value even though both chart flags are off.
		chart.paintChart(img.createGraphics());
		assertEquals(GREEN, img.getRGB(402, 192));
		assertTrue(countOf(img, GREEN, 370, 160, 60, 25) > 10);
	}

	/**
	 * Counts the pixels in the w by h area whose top-left is (x,y).
	 */
	static int countOf(BufferedImage img, int rgb, int x, int y, int w, int h) {
		int ret = 0;
		for (int xx = x; xx < x + w; xx++) {
			for (int yy = y; yy < y + h; yy++) {
				if (img.getRGB(xx, yy) == rgb) {
					ret++;
				}
			}
		}
		return ret;
	}
}
