package com.quasalix.simplechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quasalix.simplechart.shape.MyShape;
import com.quasalix.simplechart.shape.Star;
import com.quasalix.simplechart.shape.StarBurst;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ShapesTest {

	static final int BLUE = Color.blue.getRGB();

	/** Draws the shape the way the preview frame does: blue, centred at 50,50, 100 wide. */
	static BufferedImage preview(MyShape shape) {
		BufferedImage img = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.blue);
		shape.draw(g, 50, 50, 100);
		g.dispose();
		return img;
	}

	@Test
	void starHasFiveRaysOneUpAndStarBurstTen() {
		BufferedImage star = preview(new Star());
		assertEquals(BLUE, star.getRGB(50, 50));
		assertEquals(BLUE, star.getRGB(50, 3));
		// 36 degrees clockwise from the top, 40 px out: between two of five rays, on one of ten.
		assertNotEquals(BLUE, star.getRGB(73, 18));

		BufferedImage burst = preview(new StarBurst());
		assertEquals(BLUE, burst.getRGB(50, 3));
		assertEquals(BLUE, burst.getRGB(73, 18));
	}

	@Test
	void sampleIconsAreDrawnAtEachSampleOnlyWhenShown() {
		IDataset data = new Dataset();
		ISeries s = new Series("s").addSample(1, 10).addSample(2, 20).addSample(3, 30);
		data.addSeries(s);
		s.setColor(Color.green);
		s.setDrawLine(false);
		ChartPanel chart = new ChartPanel();
		chart.setDataset(data);
		chart.setSize(800, 400);
		chart.setShowSampleValue(false);

		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		chart.setShowIcon(true);
		chart.paintChart(img.createGraphics());
		int x = data.getPointFromValue(2, 710, 1, 3, 90) + 90;
		int y = 360 - data.getPointFromValue(20, 360, 10, 30, 20);
		assertEquals(Color.green.getRGB(), img.getRGB(x + 2, y + 2));

		chart.setShowIcon(false);
		chart.paintChart(img.createGraphics());
		assertNotEquals(Color.green.getRGB(), img.getRGB(x + 2, y + 2));
	}
}
