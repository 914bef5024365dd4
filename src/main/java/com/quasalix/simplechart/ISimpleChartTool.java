package com.quasalix.simplechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A drawing tool that receives the chart's mouse events and paints its overlay through draw.
 */
public interface ISimpleChartTool extends MouseMotionListener, MouseListener {
	
	public  Color getColor();
	public  void setColor(Color color);
	public  int getWidth();
	public  void setWidth(int width);
	
	/**
	 * @return the associated ChartPanel for this tool.
	 */
	public  ChartPanel getChart();
	
	/**
	 * Allows the tool to change the chart attribuites like cursor, etc.
	 * @param chart
	 */
	public  void setChart(ChartPanel chart);
	/**
	 * Undoes what init changed on the chart, such as the cursor.
	 */
	public  void close();
	public  void draw(Graphics2D g);
	public  void init(ChartPanel chart);
	
}
