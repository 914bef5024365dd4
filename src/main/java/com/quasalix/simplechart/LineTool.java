/*
 * Mouse-driven tool that lets the user draw one straight line over a chart and drag either end,
 * and overlays a red line fitted through the two points. init saves the chart's cursor and sets a
 * crosshair, and the first mouse press or close restores the saved cursor. A press on an end
 * anchor grabs that end, while any other press starts a new line. Moves and drags then update the
 * grabbed end, and release returns the tool to Idel. draw paints the line, two ring-shaped anchors
 * and the fitted line.
 */
package com.quasalix.simplechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class LineTool implements ISimpleChartTool {
	/**
	 * Tells which endpoint mouse moves currently reposition; Idel means none.
	 */
	enum  State {
		MovingEnd,
		MovingStart,
		Idel;
	}
	private Point start;
	private Point end;
	private Color color = Color.blue;
	private int width = 2;
	private State state = State.Idel;
	/**
	 * These are 14-pixel circles centred on the endpoints, used both as drag handles and for hit
	 * tests.
	 */
	private Ellipse2D startAncher;
	private Ellipse2D endAncher;
	/**
	 * Holds the chart's cursor from before init so it can be restored; it is null once restored.
	 */
	private Cursor cursor;
	private ChartPanel chart;

	
	@Override
	public Color getColor() {
		return color;
	}


	@Override
	public void setColor(Color color) {
		this.color = color;
	}


	@Override
	public int getWidth() {
		return width;
	}


	@Override
	public void setWidth(int width) {
		this.width = width;
	}





	@Override
	public ChartPanel getChart() {
		return chart;
	}





	@Override
	public void setChart(ChartPanel chart) {
		this.chart = chart;
	}





	@Override
	public void close() {
		// Restores the saved cursor once; clearing the field stops a later mousePressed from
		// setting it again.
		if (cursor != null && chart != null) {
			chart.setCursor(cursor);
			cursor=null;
		}
	}





	@Override
	public void draw(Graphics2D g) {
		// Nothing is drawn until the first press has set both points.
		if (start != null && end != null) {
			g.setColor(color);			
			g.setStroke(new BasicStroke(width));
			g.drawLine(start.x, start.y, end.x, end.y);
			if (startAncher != null) {
				g.fill(startAncher);
				g.fill(endAncher);
				g.setColor(Color.white);
				// A white disk inset by 2 px on each side turns each 14 px anchor into a 2 px ring
				// in the line colour.
				Ellipse2D.Double  innerDisk = new Ellipse2D.Double(startAncher.getX() + 2, startAncher.getY() + 2, startAncher.getWidth()-4, startAncher.getHeight()-4);
				g.fill(innerDisk);
				innerDisk = new Ellipse2D.Double(endAncher.getX() + 2, endAncher.getY() + 2, endAncher.getWidth()-4, endAncher.getHeight()-4);
				g.fill(innerDisk);
			}
			
			drawSlope(g);
		}
		
	}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging follows the same path as moving; only the state set by mousePressed decides
		// which end moves.
		mouseMoved(e);
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// Each moved point gets a new anchor circle centred on it. sz/2 = 7, so a point at (50,40)
		// gets the box (43,33) of size 14.
		int sz=14;
		if (state == State.MovingEnd) {
			end = e.getPoint();
			endAncher = new Ellipse2D.Double(end.x - sz/2, end.y - sz/2, sz,sz);

		} else 	if (state == State.MovingStart) {
			start = e.getPoint();
			startAncher = new Ellipse2D.Double(start.x - sz/2, start.y - sz/2, sz,sz);
		} 
		e.consume();

	}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		e.consume();
		
	}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// The first press after init puts back the chart's original cursor.
		if (cursor != null && chart != null) {
			chart.setCursor(cursor);
			cursor=null;
		}
		int sz=14;
		// The end anchor is tested first, so when the anchors overlap, as they do right after a
		// new line is started, the press grabs the end.
		if (endAncher != null && endAncher.contains(e.getX(), e.getY())) {
			state = State.MovingEnd;
		} else {
			if (startAncher != null && startAncher.contains(e.getX(), e.getY())) {
				state = State.MovingStart;
			} else {
				// A press away from both anchors starts a new zero-length line at the pointer and
				// grabs its end, so a drag stretches it out.
				state = State.MovingEnd;
				start = e.getPoint();
				startAncher = new Ellipse2D.Double(start.x - sz/2, start.y - sz/2, sz,sz);
				end = start;
				endAncher = new Ellipse2D.Double(end.x - sz/2, end.y - sz/2, sz,sz);
			}
		} 
		e.consume();
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Release places the point being moved at the pointer: end for MovingEnd, start for any
		// other state. The state then returns to Idel.
		if (state == State.MovingEnd) {
			end = e.getPoint();
			
		} else {
			start = e.getPoint();
		}
		state = State.Idel;
		e.consume();

	}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {}



	@Override
	public void init(ChartPanel chartPanel) {
		this.chart = chartPanel;
		// Saves the current cursor before switching to the crosshair, so close or mousePressed can
		// restore it.
		cursor = chartPanel.getCursor();
		chart.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		
	}
	
	 /**
	  * Draws a least-squares fit through the two endpoints in red, from x = 0 to end.x. With two
	  * points the fit passes through both. For example, (0,10) and (10,30) give Ex=10, Ey=40,
	  * Exsq=100, Exy=300, n=2 and div=100, so the slope b is 200/100 = 2.0000 and the intercept a
	  * is (40-20)/2 = 10. The red line therefore runs from (0,10) to (10,30), extending the drawn
	  * line back to the left edge.
	  */
	 private synchronized void drawSlope(Graphics2D  g) {
	        
	        // set initial value for the summation variables
	        BigDecimal Ex = BigDecimal.ZERO, Ey = BigDecimal.ZERO, Exsq = BigDecimal.ZERO, Exy = BigDecimal.ZERO;
	        List<Point> samples = new ArrayList<Point>();
	        samples.add(start);
	        samples.add(end);
	        int cnt = samples.size();
	        //Loops through the data points and summates the respective variables 
	        for (int idx=0; idx<cnt; idx++){
	        	Point p = samples.get(idx);
	        	BigDecimal x = BigDecimal.valueOf(p.x);
	            Ex = Ex.add(x);
	            BigDecimal y = BigDecimal.valueOf(p.y);
	            Ey = Ey.add(y);
	            BigDecimal sqx = x.multiply(x);
	            Exsq = Exsq.add(sqx);
	            Exy = Exy.add(x.multiply(y));
	        }

	        {
	          	BigDecimal	n = BigDecimal.valueOf(cnt);

	          	BigDecimal div = n.multiply(Exsq).subtract(Ex.multiply(Ex));
	          	
	          	BigDecimal b = BigDecimal.ZERO; 
	           	// div is zero when both points share an x; for example, (5,10) and (5,30) give
	           	// 2*50-10*10 = 0. b then stays 0 and a becomes the mean y, 20, so a horizontal
	           	// line is drawn.
	           	if (div.signum() != 0)  { 
	             	// setScale(4) on the first product gives the numerator a scale of 4, and
	             	// divide with a rounding mode keeps that scale, so the slope is rounded to
	             	// four decimals.
	             	b = (n.multiply(Exy).setScale(4).subtract(Ex.multiply(Ey))).divide(div, RoundingMode.HALF_DOWN);
	          	}	
	    	
	        	
	        	// n is always 2 here, and halving any decimal terminates, so divide without a
	        	// rounding mode does not throw.
	        	BigDecimal a = Ey.subtract(b.multiply(Ex)).divide(n);
	        	

	        	// the b (slope) and the a (y intercept) final numbers

	        	//draw starting line coordinates
	        	BigDecimal x1 = BigDecimal.ZERO;
	        	BigDecimal y11 = a.add(b.multiply(x1));

	        	// ending coordinates
	        	BigDecimal x2= BigDecimal.valueOf(end.x);
	        	BigDecimal y21 = a.add(b.multiply(x2));
	        	g.setColor(Color.RED);
	        	g.drawLine(x1.intValue(), y11.intValue(), x2.intValue(), y21.intValue());
	        }
	      }

	
	 /**
	  * Computes the same fit twice and prints the intermediate values to standard output. The
	  * first result uses doubles from a slope rounded HALF_UP to four decimals and is drawn in
	  * pink. The second is computed as in drawSlope and drawn in red on top.
	  */
	 private synchronized void drawSlope1(Graphics2D  g) {
	        
	        // set initial value for the summation variables
	        BigDecimal Ex = BigDecimal.ZERO, Ey = BigDecimal.ZERO, Exsq = BigDecimal.ZERO, Exy = BigDecimal.ZERO;
	        List<Point> samples = new ArrayList<Point>();
	        samples.add(start);
	        samples.add(end);
	        int cnt = samples.size();
	        //Loops through the data points and summates the respective variables 
	        for (int idx=0; idx<cnt; idx++){
	        	Point p = samples.get(idx);
	        	BigDecimal x = BigDecimal.valueOf(p.x);
	            Ex = Ex.add(x);
	            BigDecimal y = BigDecimal.valueOf(p.y);
	            Ey = Ey.add(y);
	            BigDecimal sqx = x.multiply(x);
	            Exsq = Exsq.add(sqx);
	            Exy = Exy.add(x.multiply(y));
	        }
	        	BigDecimal	n = BigDecimal.valueOf(cnt);
	        	
	        	BigDecimal tb1 = n.multiply(Exy);
	        	BigDecimal tb2 = Ex.multiply(Ey);
	        	BigDecimal tb = tb1.subtract(tb2);

	        	BigDecimal bb1 = n.multiply(Exsq);
	        	BigDecimal bb2 = Ex.multiply(Ex);
	        	BigDecimal bb = bb1.subtract(bb2);
	        	
	        	BigDecimal bB = tb.setScale(4).divide(bb.setScale(4), RoundingMode.HALF_UP);
	        	double slope = bB.doubleValue();

	        	BigDecimal yi1 = bB.multiply(Ex);
	        	BigDecimal yi2 = Ey.subtract(yi1);
	        	BigDecimal yInt1 = yi2.setScale(4).divide(n, RoundingMode.HALF_DOWN);
	        	double yInt = yInt1.doubleValue();

	          	BigDecimal div = n.multiply(Exsq).subtract(Ex.multiply(Ex));
	          	
	          	BigDecimal b = BigDecimal.ZERO; 
	           	if (div != BigDecimal.ZERO)  { 
	             	b = (n.multiply(Exy).setScale(4).subtract(Ex.multiply(Ey))).divide(div, RoundingMode.HALF_DOWN);
	          	}	
	        	
				System.out.println("b="+b+" bB="+bB); 
	        	
	        	BigDecimal a = Ey.subtract(b.multiply(Ex)).divide(n);
	        	
				System.out.println("yInt="+yInt+" a="+a); 
	        	// the b (slope) and the a (y intercept) final numbers

	        	double x1=0.0;
	        	double y1 = slope * x1 + yInt;

	        	//draw starting line coordinates
	        	BigDecimal y11 = a.add(b.multiply(BigDecimal.valueOf(x1)));
				System.out.println("y1="+y1+" y11="+y11);

	        	// ending coordinates
	        	double x2= end.x;
	        	double y2 = slope * x2 + yInt;

	        	BigDecimal y21 = a.add(b.multiply(BigDecimal.valueOf(x2)));
				System.out.println("y2="+y2+" y21="+y21); 
	        	
				System.out.println(""+start+"  "+end+" "+x1+","+y1+" "+x2+","+y2);
	        	
	        	g.setColor(Color.PINK);
	        	g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
	        	g.setColor(Color.RED);
	        	g.drawLine((int)x1, (int)y11.doubleValue(), (int)x2, (int)y21.doubleValue());
	      }


	



}
