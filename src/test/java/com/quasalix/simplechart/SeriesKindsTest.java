package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SeriesKindsTest {

	@Test
	void hiLoSeriesHoldsItsSamplesRecomputesItsBoundsAndGivesThePriceTrend() {
		HiLoSeries p = new HiLoSeries("p", new double[] {1, 2, 3}, new double[] {10, 20, 30});
		assertEquals(3, p.size());
		p.setMaxSampleCount(2);
		p.calculateMaxValues();
		assertEquals(2, p.getMinX());
		assertEquals(20, p.getMinY());
		assertEquals(3, p.getMaxX());
		assertEquals(30, p.getMaxY());

		HiLoSeries t = new HiLoSeries("t").addSample(2, 1, 4, 5).addSample(4, 7, 8, 11);
		assertEquals(2, t.getSlope(2));
		assertEquals(0, t.getYIntercept(2));
		assertEquals(12, t.getProjectedY(2, 6));
	}
}
