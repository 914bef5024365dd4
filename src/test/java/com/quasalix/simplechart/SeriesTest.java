/*
 * Checks Series and Dataset without a window: sample order and bounds, trend projection, colour
 * and icon assignment, the value-to-pixel map and the shape icons. The first test runs Series.main
 * in its own JVM on the test class path and compares the whole printed output.
 */
package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class SeriesTest {

	@Test
	void mainPrintsTheProjectedY() throws Exception {
		// Uses the java binary of the running JVM. Error output is merged into standard output, so
		// a stack trace would fail the comparison.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), Series.class.getName()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		assertEquals(" y=43.0" + System.lineSeparator(), out);
	}

	@Test
	void samplesAreKeptInXOrderWithTheirBoundsAndCanBeClearedOrReplaced() {
		ISeries s = new Series("s").addSample(3, 7).addSample(1, 9).addSample(2, 4);
		// Samples added out of order come back sorted by x.
		assertArrayEquals(new Object[] {1.0, 2.0, 3.0}, s.getSamples().keySet().toArray());
		assertEquals(1, s.getMinX());
		assertEquals(3, s.getMaxX());
		assertEquals(4, s.getMinY());
		assertEquals(9, s.getMaxY());

		Map<Double, ISample> replacement = new TreeMap<>();
		replacement.put(5.0, new DoubleSample(6));
		// Replacing the samples recomputes every bound from the new map.
		s.setSamples(replacement);
		assertArrayEquals(new Object[] {5.0}, s.getSamples().keySet().toArray());
		assertEquals(5, s.getMinX());
		assertEquals(6, s.getMinY());
		assertEquals(6, s.getMaxY());

		s.clear();
		assertEquals(0, s.size());
		// After clear the maximum x reads 0.
		assertEquals(0, s.getMaxX());
	}

	@Test
	void projectionFollowsTheTrendOfARisingSeries() {
		ISeries s = new Series("s").addSample(0, 1).addSample(2, 4).addSample(4, 8);
		assertEquals(2, s.getSlope(2));
		assertEquals(0, s.getYIntercept(2));
		// Slope 2 and intercept 0 describe the line through the last two samples, (2,4) and (4,8).
		// (0,1) lies off that line. At x 6 the projection is 2*6+0 = 12.
		assertEquals(12, s.getProjectedY(2, 6));
	}

	@Test
	void addSeriesGivesIconsAndColoursInTurnAndTheBoundsCoverTheVisibleSeries() {
		Dataset d = new Dataset();
		ISeries a = new Series("a").addSample(1, 5).addSample(4, 2);
		ISeries b = new Series("b").addSample(9, 90);
		d.addSeries(a);
		d.addSeries(b);
		assertSame(Dataset.icons[0], a.getSampleIconRendere().getIcon());
		assertSame(Dataset.icons[1], b.getSampleIconRendere().getIcon());
		// Colours start at index 1 while icons start at 0, so the first series gets icons[0] with
		// defaultColors[1].
		assertEquals(Dataset.defaultColors[1], a.getColor());
		assertEquals(Dataset.defaultColors[2], b.getColor());
		assertSame(b, d.getSeiresByName("b"));
		assertNull(d.getSeiresByName("c"));
		assertEquals(Dataset.defaultColors[2], d.getColorForSeries("b"));

		b.setVisable(false);
		d.calculateMaxValues();
		assertEquals(1, d.getMinX());
		assertEquals(4, d.getMaxX());
		assertEquals(2, d.getMinY());
		// Hidden series b, at x 9 and y 90, is left out, so only a's samples set the bounds.
		assertEquals(5, d.getMaxY());
	}

	@Test
	void valuesMapToPixelsAndBack() {
		Dataset d = new Dataset();
		int p = d.getPointFromValue(25, 500, 0, 100, 50);
		// The numbers fit a linear map onto the 450 px between 500 and 50. 25 is a quarter of
		// 0..100, a quarter of 450 is 112.5, truncated to 112, and back 112/450*100 = 24.89.
		assertEquals(112, p);
		assertEquals(24.89, d.getValForPoint(p, 500, 0, 100, 50), 0.01);
	}

	@Test
	void shapesAsIconsDrawEachIconInBlue() {
		ImageIcon[] icons = Dataset.getShapsAsIcon();
		assertEquals(Dataset.icons.length, icons.length);
		for (ImageIcon icon : icons) {
			BufferedImage img = (BufferedImage) icon.getImage();
			// Each icon image is 20 px wide, and its centre pixel is blue.
			assertEquals(20, img.getWidth());
			assertEquals(Color.blue.getRGB(), img.getRGB(10, 10));
		}
	}
}
