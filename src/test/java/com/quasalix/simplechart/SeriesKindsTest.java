/*
 * Paints each special series kind on the 800x400 test chart and checks pixels against the plot
 * that ChartPanelTest.chart lays out. It then checks the HiLoSeries sample bookkeeping and trend,
 * and the text from the label renderers. Expected rows come from mapping each chart's Y range onto
 * the plot, with the minimum at y 360 and the maximum at y 20.
 */
package com.quasalix.simplechart;

import static com.quasalix.simplechart.ChartPanelTest.GREEN;
import static com.quasalix.simplechart.ChartPanelTest.chart;
import static com.quasalix.simplechart.ChartPanelTest.paint;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class SeriesKindsTest {

	@Test
	void barSeriesFillsABarFromTheSampleDownToTheAxis() {
		BarSeries bars = new BarSeries("bars", new double[] {1, 2, 3},
				new ISample[] {new DoubleSample(10), new DoubleSample(20), new DoubleSample(30)});
		bars.setColor(Color.green);
		BufferedImage img = paint(chart(bars));
		// The middle bar stands at x 400 from y 190 (the value 20) down to the axis at y 360.
		assertEquals(GREEN, img.getRGB(403, 200));
		// x 397 and 403 are both green, so the bar is at least 7 px wide around x 400.
		assertEquals(GREEN, img.getRGB(397, 355));
		assertNotEquals(GREEN, img.getRGB(400, 180));
	}

	@Test
	void hiLoSeriesDrawsItsHighLowBar() {
		HiLoSeries p = new HiLoSeries("p").addSample(1, 5, 10, 15).addSample(2, 15, 20, 25).addSample(3, 25, 30, 35);
		p.setColor(Color.green);
		BufferedImage img = paint(chart(p));
		// y runs from 5 at 360 to 35 at 20: the bar of the middle sample spans y 247 to 133.
		assertEquals(GREEN, img.getRGB(400, 150));
		assertEquals(GREEN, img.getRGB(403, 134));
		assertNotEquals(GREEN, img.getRGB(400, 120));
	}

	@Test
	void hiLoSeriesHoldsItsSamplesRecomputesItsBoundsAndGivesThePriceTrend() {
		HiLoSeries p = new HiLoSeries("p", new double[] {1, 2, 3}, new double[] {10, 20, 30});
		assertEquals(3, p.size());
		// After calculateMaxValues, the bounds cover only the newest two samples, x 2 and 3.
		p.setMaxSampleCount(2);
		p.calculateMaxValues();
		assertEquals(2, p.getMinX());
		assertEquals(20, p.getMinY());
		assertEquals(3, p.getMaxX());
		assertEquals(30, p.getMaxY());
		// setSamples recomputes the bounds itself, with no separate call.
		p.setSamples(new HiLoSeries("r", new double[] {10, 20}, new double[] {100, 200}).getSamples());
		assertEquals(10, p.getMinX());
		assertEquals(100, p.getMinY());

		HiLoSeries t = new HiLoSeries("t").addSample(2, 1, 4, 5).addSample(4, 7, 8, 11);
		// The trend uses the middle of the three values. (2,4) and (4,8) give slope 2 and
		// intercept 0, so x 6 projects to 12.
		assertEquals(2, t.getSlope(2));
		assertEquals(0, t.getYIntercept(2));
		assertEquals(12, t.getProjectedY(2, 6));
	}

	@Test
	void aCandelstickSampleDrawsItsHighLowLine() {
		ISeries s = new Series("c", new double[] {1, 2, 3},
				new ISample[] {new CandelstickSample(10), new CandelstickSample(20, 28, 12), new CandelstickSample(30)});
		ChartPanel chart = chart(s);
		// The colour is set after chart, so it replaces the colour addSeries gave.
		s.setColor(Color.green);
		BufferedImage img = paint(chart);
		// y runs from 10 at 360 to 30 at 20, 17 px a unit: the line spans y 326 (12) to 54 (28).
		assertEquals(GREEN, img.getRGB(400, 100));
		assertEquals(GREEN, img.getRGB(400, 300));
		assertNotEquals(GREEN, img.getRGB(400, 40));
	}

	@Test
	void labelRenderersFormatTheirValues() {
		// The replace keeps the check independent of the locale's decimal separator.
		assertEquals("3.14", new DefaultYLabelRenderer().format(3.14159).replace(',', '.'));

		Calendar cal = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, so the time formats to exactly minutes in the
		// default time zone.
		cal.clear();
		cal.set(2021, Calendar.SEPTEMBER, 2, 13, 5);
		double millis = cal.getTimeInMillis();
		assertEquals("13:05", new TimeXLabelRenderer().format(millis));
		// The two renderers format the same instant as hours:minutes and as month-day-year with a
		// two-digit year.
		assertEquals("09-02-21", new DateXLabelRenderer().format(millis));
		assertEquals(NumberFormat.getCurrencyInstance().format(1234.5), new CurrentcyYLabelRenderer().format(1234.5));

		LargeNumberYLabelRenderer large = new LargeNumberYLabelRenderer();
		// Values below 1024 stay plain.
		assertEquals("1000", large.format(1000));
		// 1536 is 1.5 times 1024 and shows as "1K ", truncated rather than rounded, with a
		// trailing space.
		assertEquals("1K ", large.format(1536));
		assertEquals("3M ", large.format(3 * 1024 * 1024 + 5));
		// Each step is a further factor of 1024, and 2.5 G also truncates to 2.
		assertEquals("2G ", large.format(2.5 * 1024 * 1024 * 1024));
	}
}
