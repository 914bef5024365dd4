package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SeriesTest {

	@Test
	void projectionFollowsTheTrendOfARisingSeries() {
		ISeries s = new Series("s").addSample(2, 4).addSample(4, 8);
		assertEquals(2, s.getSlope(2));
		assertEquals(0, s.getYIntercept(2));
		assertEquals(12, s.getProjectedY(2, 6));
	}
}
