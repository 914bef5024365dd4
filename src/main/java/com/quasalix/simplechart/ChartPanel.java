/*
 * Shows a dataset's series as a chart that can be panned and zoomed. Each paint renders the whole
 * chart (axes, optional legend, series, crosshair and right-click marker) into an offscreen image
 * at panel size. It then draws that image shifted and scaled by origin and scale, or stretches one
 * selected rectangle of it over the panel. The mouse handlers first pass each event to the
 * optional LineTool; if the tool consumes it, the panel only repaints. Otherwise the handlers
 * update the state that painting reads: touchPoint, movePoint, selectPoint, selected, marker and
 * toolTipLocation. Painting in turn sets xlimit, ylimit and the legend rectangles that the mouse
 * code hit-tests, so that code relies on an earlier paint.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class ChartPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	class DebugData {
		String name;
		Point p;
		Color color;
	}

	List<DebugData> debugData = new ArrayList<ChartPanel.DebugData>();



	/**
	 * Ties a legend entry's series to its clickable rectangle, kept in chart image coordinates;
	 * paintLedgend builds these and getLegendLabel hit-tests them.
	 */
	class XLabel {
		ISeries series;
		Rectangle rectangle;

		public XLabel(ISeries series, Rectangle rectangle) {
			this.series = series;
			this.rectangle = rectangle;
		}
	}

	/**
	 * Starts as an empty Dataset, so a paint before setDataset still has a dataset to call.
	 */
	IDataset dataset = new Dataset();
	

	/**
	 * When set, sees each mouse event before the panel does; a consumed event skips the panel's
	 * own handling. addTool sets it and closeTool clears it.
	 */
	LineTool tool;
	
	/**
	 * Demo frame with one fixed series of seven samples; the frame is made visible on the event
	 * thread.
	 */
	public static void main2(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		ISeries s1 = new Series("Test", new double[] {10,200,250,400,310,333,343}, new ISample[] {new DoubleSample(34.2),new DoubleSample(20),new DoubleSample(22),new DoubleSample(24),new DoubleSample(30),new DoubleSample(25),new DoubleSample(21)});
		IDataset dds = new Dataset();
		dds.addSeries(s1);

		ChartPanel chart = new ChartPanel();
		chart.setDataset(dds);
		
		frame.getContentPane().add(chart);



		frame.pack();
		frame.setLocationRelativeTo(null);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.setVisible(true);
			}

		});

	}

	/**
	 * Twenty random samples with x in 0..499 and y in 0..49.
	 */
	static ISeries createSeries(String name) {
		ISeries ret = new Series(name);

		Random ra = new Random();
		int len = 20;
		for (int idx=0;idx<len;idx++) {
			int x = ra.nextInt(500);
			int y = ra.nextInt(50);
			ret.addSample(x, y);
		}
		return ret;
	}

	/**
	 * Starts at the current time and moves each sample 0..49 minutes later; each sample gets y-l,
	 * y and y+h, with both offsets drawn from 0..29.
	 */
	static ISeries createHiLoSeries(String name) {
		HiLoSeries ret = new HiLoSeries(name);

		Random ra = new Random();
		int len = 20;
		Calendar cal = Calendar.getInstance();
		for (int idx=0;idx<len;idx++) {
			int y = ra.nextInt(500);
			int minutes = ra.nextInt(50);

			cal.add(Calendar.MINUTE, minutes);

			int h = ra.nextInt(30);
			int l = ra.nextInt(30);

			ret.addSample(cal.getTimeInMillis(), y-l,y,y+h);
		}
		return ret;
	}

	public void setDataset(IDataset dataset) {
		this.dataset = dataset;
		// updateUI is how this panel asks for a redraw after every change of state.
		updateUI();
	}

	private LabelRenderer yrenderer = new DefaultYLabelRenderer();
	private LabelRenderer xrenderer = new DefaultXLabelRenderer();
	/**
	 * Left margin and top margin of the plot area in pixels; paintChart sets ypad to 20 on every
	 * paint.
	 */
	private int xpad = 90;
	private int ypad = 75;
	/**
	 * Right and bottom edges of the plot area, recomputed on each paint as width-xpad and
	 * height-40; mouseMoved checks its bounds against them, so they are 0 until the first paint.
	 */
	private int xlimit;
	private int ylimit;
	int  testX = 600;
	private boolean showLedger = false;
	private boolean  showSampleValue = true;
	/**
	 * Pan offset in panel pixels, applied before the scale.
	 */
	private Point origin = new Point(0, 0);
	/**
	 * Press point of button 1 or 2, cleared on release; while it is set the wheel zooms instead of
	 * scrolling.
	 */
	private Point touchPoint;
	private Point marker=null;
	/**
	 * Latest plain-drag point; paint previews the pan from touchPoint to it, and release adds that
	 * offset to origin.
	 */
	private Point movePoint;
	/**
	 * Latest control-drag point, the far corner of the selection rectangle being dragged.
	 */
	private Point selectPoint;
	/**
	 * Zoom rectangle in chart image pixels; while it is set, paint stretches only that part of the
	 * image over the panel.
	 */
	private Rectangle selected;
	/**
	 * Tooltip corner, 30 pixels up and left of the mouse; paintChart adds the 30 back to place the
	 * crosshair.
	 */
	private Point toolTipLocation;
	/**
	 * Rebuilt on each paint while showLedger is on; the empty start means hit testing finds
	 * nothing before a legend is drawn.
	 */
	private XLabel[] legend = new XLabel[0];
	/**
	 * Legend entry last right-clicked; the Change Color item acts on it.
	 */
	private XLabel popup;
	private boolean showIcon = true;
	/**
	 * Zoom factor; the wheel keeps it between 0.5 and 3, and a double middle click resets it to 1.
	 */
	private double scale = 1;
	private JPopupMenu popupmenu;
	public Point getOrigin() {
		return origin;
	}

	public void setOrigin(Point origin) {
		this.origin = origin;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	// Maps a panel coordinate back into the unpanned, unscaled chart image
	double translateX(double x) {
		// Example: origin.x 100, scale 2, panel x 300 gives (300-100)/2 = 100.
		double ret = (x-origin.x)/scale;
		return ret;
	}

	double translateY(double y) {
		double ret = (y-origin.y)/scale;
		return ret;
	}

	/**
	 * Builds two menus: pu with Change Color for legend entries, and popupmenu with save, copy and
	 * paste for the rest of the chart. Then it registers the wheel, button and motion handlers.
	 */
	public ChartPanel() {
		setPreferredSize(new Dimension(1200, 600));
		setLayout(null);

		final JPopupMenu pu = new JPopupMenu("Actions");
		JMenuItem item = new JMenuItem("Change Color");

		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (popup!=null) {
					changeSeriesColor(popup);
				}
			}
		});

		pu.add(item);
	

		addMouseWheelListener(new MouseWheelListener() {

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// While button 1 or 2 is held, each unit of wheel rotation changes scale by 1:
				// from 1, one notch gives 2, the next 3, and a third stays at 3. With no button
				// held, the wheel moves the view up or down by one pixel per notch, but only when
				// the scale is not 1.
				if (touchPoint!=null) {
					scale += e.getPreciseWheelRotation();
					if (scale<.5) {
						scale=.5;
					}
					else if (scale>3) {
						scale = 3;
					}
					updateUI();
				} else if (scale!=1) {
					origin.y += e.getPreciseWheelRotation();
					updateUI();
				}
			}
		});

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (tool!=null) {
					tool.mousePressed(e);
					if (e.isConsumed()) {
						updateUI();
						return;
					}
				}


				// The cursor shows a hand for a left press and a resize arrow for a middle press
				// until release.
				if (e.getButton() == MouseEvent.BUTTON1) {
					touchPoint = e.getPoint();
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
				else if (e.getButton() == MouseEvent.BUTTON2) {
					touchPoint = e.getPoint();
					setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
				}
				else if (e.getButton() == MouseEvent.BUTTON3) {
					// The right-click point stays marked with an orange circle on later paints. It is
					// kept in chart image coordinates, where paintChart draws it.
					marker = new Point((int)translateX(e.getX()), (int)translateY(e.getY()));
					// On a legend entry the click offers Change Color instead. A menu opened by the
					// press would take the release, and the click would never come.
					if (getLegendLabel(e)==null) {
						popupmenu.show(ChartPanel.this, e.getX(), e.getY());
					}
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if (tool!=null) {
					tool.mouseReleased(e);
					if (e.isConsumed()) {
						updateUI();
						return;
					}
				}

				if (e.getButton() == MouseEvent.BUTTON1) {
					// Commits the previewed pan: touch (100,100) and move (130,90) add 30 to
					// origin.x and subtract 10 from origin.y.
					if (touchPoint!=null) {
						if (movePoint!=null) {
							origin.x -= touchPoint.x - movePoint.x;
							origin.y -= touchPoint.y - movePoint.y;

						}
						else if (selectPoint!=null) {
							// The drag is in panel pixels; the selection is the part of the chart
							// image under it, cut to the image's bounds.
							selected = new Rectangle((int)translateX(touchPoint.x), (int)translateY(touchPoint.y),
									(int)((selectPoint.x-touchPoint.x)/scale), (int)((selectPoint.y-touchPoint.y)/scale))
									.intersection(new Rectangle(getWidth(), getHeight()));
						}
					}
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				else if (e.getButton() == MouseEvent.BUTTON2) {

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				updateUI();

				// The gesture ends here, so the next press starts with no drag points left over.
				movePoint = selectPoint = touchPoint = null;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (tool!=null) {
					tool.mouseClicked(e);
					if (e.isConsumed()) {
						updateUI();
						return;
					}
				}

				// While zoomed to a selection, any click only returns to the normal view and skips
				// legend handling.
				if (selected!=null) {
					selected = null;
					updateUI();
					return;
				}

				XLabel label = getLegendLabel(e);

				if (label!=null) {
					// A left click toggles the series' visibility; a right click keeps the entry
					// in popup and opens the colour menu 5 pixels above the mouse.
					if (e.getButton()== MouseEvent.BUTTON1) {
						label.series.setVisable(!label.series.isVisable());
						updateUI();
					}
					else if (e.getButton()== MouseEvent.BUTTON3) {
						popup = label;
						pu.show(ChartPanel.this, e.getX(), e.getY()-5);
					}
				} else {
					// Double middle click resets pan and zoom
					if (e.getButton()== MouseEvent.BUTTON2) {
						if (e.getClickCount()==2) {
							origin = new Point(0, 0);
							scale = 1;
							updateUI();
						}
					}

				}

			}

		});

		addMouseMotionListener(new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {
				if (tool!=null) {
					tool.mouseMoved(e);
					if (e.isConsumed()) {
						updateUI();
						return;
					}
				}

				// Mouse position in chart image coordinates, the same space as xpad, xlimit and
				// ylimit.
				int x = (int)translateX(e.getX());
				int y = (int)translateY(e.getY());

				if (selected!=null) {
					doMouseMovedSelected(e, e.getX(), e.getY());

				}
				else if (x>=xpad && y<=ylimit && x<=xlimit && y>=ypad) {

					// The x offset is measured from xpad, and the y offset from ylimit, because
					// screen y grows downward while values grow upward.
					double xval = dataset.getValForPoint(x-xpad, xlimit, dataset.getMinX(), dataset.getMaxX(), xpad);
					double yval = dataset.getValForPoint(ylimit-y, ylimit, dataset.getMinY(), dataset.getMaxY(), ypad);
					String tip = xrenderer.format(xval) + " , " + yrenderer.format(yval) ;
					setToolTipText(tip);
					toolTipLocation= new Point(x-30, y-30);
					// Inside the plot area the tooltip appears at once and stays; outside, the
					// delays are swapped so that it neither appears nor lingers.
					ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
					ToolTipManager.sharedInstance().setInitialDelay(0);
				} else {
					setToolTipText("");
					toolTipLocation = null;
					ToolTipManager.sharedInstance().setDismissDelay(0);
					ToolTipManager.sharedInstance().setInitialDelay(Integer.MAX_VALUE);
				}
				
				

				updateUI();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (tool!=null) {
					tool.mouseDragged(e);
					if (e.isConsumed()) {
						updateUI();
						return;
					}
				}

				// Plain drag pans, control drag selects a zoom rectangle
				if (SwingUtilities.isLeftMouseButton(e))  {
					// Dragging pans or selects only when zoomed in above 1 and after a press with
					// button 1 or 2.
					if (scale>1 && touchPoint!=null) {
						if (!e.isControlDown()) {
							movePoint = e.getPoint();
							updateUI();
						}
						else {
							selectPoint = e.getPoint();
							updateUI();
						}
					}
				}
			}
		});

		// Edit menu opened by a right press outside the legend.
		popupmenu = new JPopupMenu("Edit");
		JMenuItem saveAsImage = new JMenuItem("Save as Image");
		saveAsImage.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionSaveAsImage();
			}

		});
		JMenuItem copy = new JMenuItem("Copy");
		copy.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionCopy();
			}
		});
		JMenuItem paste = new JMenuItem("Paste");
		paste.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionPaste();
			}
		});
		popupmenu.add(saveAsImage);
		popupmenu.add(copy);
		popupmenu.add(paste);


	}

	/**
	 * Renders the chart again at panel size without pan, zoom or tool overlay and writes it as
	 * PNG. The file is kept to preselect next time, and any Throwable is shown in a dialog.
	 */
	private void saveAsImage(File file) {
		try {
			BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = (Graphics2D) image.getGraphics();
			paintChart(g2);
			g2.dispose();
			ImageIO.write(image, "png", file);
			saveAsFile = file;
		} catch (Throwable exc) {
			exc.printStackTrace();
			JOptionPane.showMessageDialog(this, exc.getMessage(), "Save as Image", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Last file written by saveAsImage, or null before the first save.
	 */
	File saveAsFile = null;
	
	protected void actionSaveAsImage() {
		JFileChooser fc = new JFileChooser();
		if (saveAsFile!=null) {
			fc.setSelectedFile(saveAsFile);
		}
		if (fc.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
			saveAsImage(fc.getSelectedFile());
		}
	}

	/**
	 * Puts one line per sample of each visible series on the system clipboard: the series' name,
	 * x and y, separated by tabs, as a spreadsheet reads them.
	 */
	protected void actionCopy() {
		StringBuilder text = new StringBuilder();
		for (ISeries s : dataset.getSeries()) {
			if (s.isVisable()) {
				// Each sample's map key is its x value and asDouble gives its y; with nothing
				// visible the clipboard gets an empty string.
				for (Map.Entry<Double, ISample> sample : s.getSamples().entrySet()) {
					text.append(s.getName()).append('\t').append(sample.getKey()).append('\t')
						.append(sample.getValue().asDouble()).append('\n');
				}
			}
		}
		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Reads lines of the form actionCopy writes from the system clipboard and adds each sample to
	 * the series of that name, or to a new series added to the dataset. Other lines are passed
	 * over.
	 */
	protected void actionPaste() {
		try {
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			// \R matches any line break, including \r\n, so text from other programs splits into
			// lines too.
			for (String line : text.split("\\R")) {
				String[] fields = line.split("\t");
				// Example: "test\t1.0\t2.5" adds (1.0, 2.5) to series test. A name that contains a
				// tab gives more than three fields, and the line is passed over.
				if (fields.length==3) {
					try {
						double x = Double.parseDouble(fields[1]);
						double y = Double.parseDouble(fields[2]);
						ISeries s = dataset.getSeiresByName(fields[0]);
						if (s==null) {
							s = new Series(fields[0]);
							dataset.addSeries(s);
						}
						s.addSample(x, y);
					} catch (NumberFormatException exc) {
						// A line that is not of that form is passed over.
					}
				}
			}
		} catch (UnsupportedFlavorException | IOException exc) {
			exc.printStackTrace();
		}
		// Repaints even when reading the clipboard failed.
		updateUI();
	}

	/**
	 * The legend entry under the mouse, or null. Legend rectangles are stored in chart image
	 * coordinates, so the point is mapped back through pan and zoom before hit testing.
	 */
	private XLabel getLegendLabel(MouseEvent e) {
		int x = (int)translateX(e.getX());
		int y = (int)translateY(e.getY());
		for (XLabel r : legend) {
			if (r.rectangle.contains(x, y)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Turns a panel position into data values while zoomed to a selection. w and h are the stretch
	 * factors, so x1/w is the offset into the selection in image pixels. With panel width 1200 and
	 * selection width 300, w is 4, and mouse x 600 gives 150, halfway across.
	 */
	protected void doMouseMovedSelected(MouseEvent e, int x1, int y1) {
		double w = getWidth()/selected.getWidth();
		double h = getHeight()/selected.getHeight();
		int x =(int)(x1/w);
		int y =(int)(y1/h);

		int realX = selected.x;
		int realX2 = selected.x + selected.width;

		double topXVal = dataset.getValForPoint(realX-xpad, xlimit, dataset.getMinX(), dataset.getMaxX(), xpad);
		double botXVal = dataset.getValForPoint(realX2-xpad, xlimit, dataset.getMinX(), dataset.getMaxX(), xpad);

		double xrange = botXVal-topXVal;
		double xperc = (double)x/selected.width;
		// Linear between the x values at the selection's left and right edges; halfway gives their
		// mean.
		double xval = xrange*xperc+topXVal;

		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");

		String tip = 
				"range=" + xrange +" xperc="+xperc 
				+" realX=" + realX
				+" topXVAl="+ fmt.format(new Date((long)topXVal))
				+" realX2=" + realX2
				+" botXVAl="+fmt.format(new Date((long)botXVal))
				+" xval="+fmt.format(new Date((long)xval))
				;


		int realY = selected.y;
		int realY2 = selected.y + selected.height;

		double topYVal = dataset.getValForPoint(ylimit-realY, ylimit, dataset.getMinY(), dataset.getMaxY(), ypad);
		double botYVal = dataset.getValForPoint(ylimit-realY2, ylimit, dataset.getMinY(), dataset.getMaxY(), ypad);

		// realY is the top edge, so yperc is 1 at the top and yields topYVal, and 0 at the bottom
		// yields botYVal.
		double yrange = (topYVal-botYVal);
		double yperc = 1.0 - (double)y/selected.height;
		// Cuts to two decimals toward zero: 12.349 becomes 12.34.
		double yval = ((int)(((yrange*yperc+botYVal)*100)))/100.0;
		tip = 
				"range=" + yrange +" yperc="+yperc 
				+" real=" + realY
				+" topVAl="+ topYVal
				+" real2=" + realY2
				+" botVAl="+botYVal
				+" val="+yval
				;

		tip = xrenderer.format(xval) + "," + yrenderer.format(yval);


		setToolTipText(tip);
		// Unlike mouseMoved, this point is in panel coordinates, 30 pixels up and left of the
		// mouse.
		toolTipLocation= new Point(x1-30, y1-30);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		ToolTipManager.sharedInstance().setInitialDelay(0);
	}


	public LabelRenderer getYLabelRenderer() {
		return yrenderer;
	}
	public void setYLabelRenderer(LabelRenderer yrenderer) {
		this.yrenderer = yrenderer;
	}
	public LabelRenderer getXLabelRenderer() {
		return xrenderer;
	}
	public void setXLabelRenderer(LabelRenderer xrenderer) {
		this.xrenderer = xrenderer;
	}
	public int getXpad() {
		return xpad;
	}
	public void setXpad(int xpad) {
		this.xpad = xpad;
	}
	public int getYpad() {
		return ypad;
	}
	public void setYpad(int ypad) {
		this.ypad = ypad;
	}
	public boolean isShowLedger() {
		return showLedger;
	}
	public void setShowLedger(boolean showLedger) {
		this.showLedger = showLedger;
	}
	public boolean isShowSampleValue() {
		return showSampleValue;
	}
	public void setShowSampleValue(boolean showSampleValue) {
		this.showSampleValue = showSampleValue;
	}
	public IDataset getDataset() {
		return dataset;
	}

	private void changeSeriesColor(XLabel xl) {
		// A null result means the dialog was cancelled, and the colour stays unchanged.
		Color newColor = JColorChooser.showDialog(this, "Choose Series Color", xl.series.getColor());
		if (newColor!=null) {
			xl.series.setColor(newColor);
			updateUI();
		}
	}

	@Override
	public Point getToolTipLocation(MouseEvent e) {
		// A null value lets Swing place the tooltip in its default position.
		return toolTipLocation;
	}

	/**
	 * The tool draws onto the same image after the chart, so its marks pan and zoom with it.
	 */
	private BufferedImage draw() {
		BufferedImage ret = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = (Graphics2D)ret.getGraphics();

		paintChart(g2);
		
		if (tool!=null) {
			tool.draw(g2);
		}
		return ret;
	}

	/**
	 * Paints in chart image coordinates. The limits are set before the axes, series and crosshair
	 * because all of them read them. For a 1200x600 panel with xpad 90, the plot area spans x
	 * 90..1110 and y 20..560.
	 */
	public void paintChart(Graphics2D g2) {
		int w = getWidth();
		int h = getHeight();
		ypad = 20;

		g2.setColor(Color.white);
		g2.fillRect(0, 0, w, h);
		xlimit=w-xpad;
		ylimit =h-40;
		dataset.removOverflow();
		dataset.calculateMaxValues();


		paintYAxis(g2);
		paintXAxis(g2);
		if (showLedger) {
			paintLedgend(g2);
		}



		dataset.render(g2, xlimit, xpad, ylimit, ypad, showSampleValue, showIcon);

			
		// Crosshair through the current tooltip position
		if (toolTipLocation!=null && selectPoint == null) {
			// Adds back the 30 that mouseMoved subtracted; the crosshair is hidden while a
			// selection rectangle is being dragged.
			int x = toolTipLocation.x+30;
			int y = toolTipLocation.y+30;

			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(1));

			g2.drawLine(x, ypad, x, ylimit);
			g2.drawLine(xpad, y, xlimit, y);
		}

		if (marker!=null) {
			g2.setColor(Color.orange);
			g2.drawOval(marker.x-5, marker.y-5, 10, 10);
		}
	}

	@Override
	public void paint(Graphics g1) {
		// Clears the background through paintComponent, then draws the chart image in place of the
		// usual painting.
		super.paintComponent(g1);
		Graphics2D g2 = (Graphics2D)g1;
		AffineTransform panelTransform = g2.getTransform();

		BufferedImage img = draw();
		// Pan shown this paint: the committed origin plus any drag not yet released.
		int x = origin.x;
		int y = origin.y;

		if (touchPoint !=null && movePoint!=null) {
			x -= touchPoint.x - movePoint.x;
			y -= touchPoint.y - movePoint.y;

		}


		if (selected!=null && selected.width>0 && selected.height>0) {


			// The selection rectangle is in pixels of the unzoomed chart image. Its part of
			// the image is stretched to fill the whole panel.
			img = img.getSubimage(selected.x, selected.y, selected.width, selected.height);
			double w = getWidth()/selected.getWidth();
			double h = getHeight()/selected.getHeight();

			g2.scale(w, h);

		}	else {

			// An empty or zero-size selection is dropped, so the normal pan and zoom apply again.
			selected = null;


			// Translating before scaling keeps origin in unscaled panel pixels: with origin (50,0)
			// and scale 2, image pixel 10 lands at x 70.
			g2.translate(x, y);
			g2.scale(scale, scale);
		}

		g2.drawImage(img, 0, 0,null);

		if (touchPoint !=null && selectPoint!=null) {
			// The drag rectangle is in panel pixels, so it is drawn without the pan and zoom.
			g2.setTransform(panelTransform);
			g2.draw3DRect(touchPoint.x, touchPoint.y, selectPoint.x-touchPoint.x, selectPoint.y-touchPoint.y, true);
		}

	}

	/**
	 * Draws eleven x labels, for steps 0 through 10 evenly spaced from minX to maxX; with minX 0
	 * and maxX 500 they are 0, 50, ..., 500. The renderer draws each label at the bottom edge.
	 */
	private void paintXAxis(Graphics2D g2) {
		int numLines = 10;

		double minX = dataset.getMinX();
		double maxX = dataset.getMaxX();
		double range = maxX-minX;
		if (maxX<=0) {
			maxX=100;
		}

		
		g2.setColor(Color.gray);

		// Dash pattern of 8 on, 3 off, 2 on, 3 off, a dash-dot line.
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1, new float[] { 8, 3, 2, 3 }, 0));

		for (int line=0;line<=numLines; line++) {
			double val =  (range* (line*(1.0/numLines)));
			val += minX;
			// With log set, the bounds are logs, so each even step is turned back into a value.
			if (dataset.isLog()) {
				val = Math.exp(val);
			}

			int x = dataset.getPointFromValue(val, xlimit, minX, maxX, xpad)+xpad;

			xrenderer.render(g2,x,ylimit, val);
		}
	}
	/**
	 * Same eleven steps as the x axis, but each step also draws a grid line across the plot area.
	 * The pixel from getPointFromValue is counted up from ylimit.
	 */
	private void paintYAxis(Graphics2D g2) {

		double maxY = dataset.getMaxY();
		double minY = dataset.getMinY();

		if (maxY<=0) {
			maxY=100;
		}

		g2.setColor(Color.gray);

		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1, new float[] { 8, 3, 2, 3 }, 0));

		int numLines = 10;
		double range = maxY-minY;
		for (int line=0;line<=numLines; line++) {
			double val =  (range* (line*(1.0/numLines)));
			val += minY;
			if (dataset.isLog()) {
				val = Math.exp(val);
			}

			int yy = dataset.getPointFromValue(val, ylimit,minY, maxY, ypad);
			int y = (ylimit-yy);
			g2.drawLine(xpad,y, xlimit, y);
			yrenderer.render(g2,xpad,y, val);
		}
	}

	/**
	 * Lays out one entry per series, centred under the plot area. It first adds up an estimated
	 * total width, then draws each icon and name from left to right and stores the entry's
	 * rectangle for hit testing.
	 */
	private void paintLedgend(Graphics2D g) {
		List<ISeries> list = dataset.getSeries();
		legend = new XLabel[list.size()];
		
		if (list!=null && list.size()>0) {
			int w = getWidth();
			int iconSize=10;
			int pad = 2;

			FontMetrics fm = g.getFontMetrics();
			int legendSize =0;
			for (ISeries s : list) {
				legendSize += iconSize+pad+fm.getStringBounds(s.getName(), g).getWidth()+pad;
			}


			int center = w/2;
			int start = center-legendSize/2;
			// Centres the baseline in the band below ylimit: height 600, ylimit 560 and font
			// height 16 give xx 24 and y 588.
			int xx = getHeight()-ylimit-fm.getHeight();
			int y =  (getHeight()-xx/2);

			int fontH = fm.getHeight();
			int idx=0;
			
			g.setStroke(new BasicStroke(1));
			for (ISeries s : list) {

				String name = s.getName();

				if (s.isVisable()) {
					g.setColor(dataset.getColorForSeries(name));	
				} else {
					// A hidden series keeps its legend entry with a grey icon, so a click can show
					// it again.
					g.setColor(Color.lightGray);
				}
				
				MyShape icon = s.getSampleIconRendere().getIcon();

				icon.draw(g, start, y-iconSize/2, iconSize-2);
				g.setColor(Color.black);
				g.drawString(name, start+iconSize+pad, y);

				int end =(int) (start+iconSize+pad*5 + fm.getStringBounds(name, g).getWidth());
				// Clickable area of this legend entry, used for hit testing on mouse clicks
				Rectangle rect = new Rectangle(start-iconSize/2, y-fm.getAscent()-6, end-start, fontH+12);
				XLabel l = new XLabel(s, rect);
				legend[idx++] = l;
				
				g.setColor(Color.ORANGE);
				g.drawRect(rect.x, rect.y, rect.width, rect.height);

				// Each entry starts where the previous one's rectangle ended.
				start = end;
			}
		}
	}


	/**
	 * Demo with seventeen fixed timestamped samples, time and currency label renderers, and no
	 * sample values or icons.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		IDataset dds = new Dataset();

		double[] keys = { 1.630550168689E12  ,1.630551968689E12  ,1.630553468689E12  ,1.630554128689E12  ,1.630555868689E12 , 1.630558328689E12 , 1.630558808689E12,
				1.630559408689E12  ,1.630560488689E12  ,1.630560788689E12, 1.630562468689E12  ,1.630562768689E12  ,1.630564868689E12  ,1.630566368689E12 , 1.630567328689E12,
				1.630568168689E12  ,1.630568648689E12  
		};

		ISample[] values = {new DoubleSample(300), new DoubleSample(362), new DoubleSample(357), new DoubleSample(244), new DoubleSample(53), new DoubleSample(302), new DoubleSample(10),
				new DoubleSample(318), new DoubleSample(190), new DoubleSample(107), new DoubleSample(276), new DoubleSample(89), new DoubleSample(180), new DoubleSample(31), new DoubleSample(221),
				new DoubleSample(277), new DoubleSample(242)  };

		dds.addSeries(new Series("test", keys, values));

		ChartPanel chart = new ChartPanel();



		chart.setDataset(dds);
		chart.setXLabelRenderer(new TimeXLabelRenderer());
		chart.setYLabelRenderer(new CurrentcyYLabelRenderer());
		chart.setShowSampleValue(false);
		chart.setShowIcon(false);


		frame.getContentPane().add(chart);



		frame.pack();
		frame.setLocationRelativeTo(null);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.setVisible(true);
			}

		});

	}

	private static ISeries createDateSeries(String name) {
		ISeries ret = new Series(name);

		Random ra = new Random();
		// Draws again until the count is at least 10, which gives 10..19 samples spaced 0..49
		// minutes apart.
		int len = ra.nextInt(20);
		while(len<10) {
			len = ra.nextInt(20);
		}

		Calendar cal = Calendar.getInstance();

		for (int idx=0;idx<len;idx++) {


			int y = ra.nextInt(500);
			int minutes = ra.nextInt(50);

			cal.add(Calendar.MINUTE, minutes);

			ret.addSample(cal.getTimeInMillis(), y);
		}

		// Prints the keys on one line and the values on the next, comma separated, to standard
		// output.
		Map<Double, ISample> samples = ret.getSamples();
		for (Double key : samples.keySet()) {
			System.out.print(key+",");
		}
		System.out.println();
		for (ISample key : samples.values()) {
			System.out.print(key.asDouble()+",");
		}
		return ret;
	}




	public XLabel[] getLegend() {
		return legend;
	}



	/**
	 * The next paint with the legend shown replaces this array.
	 */
	public void setLegend(XLabel[] legend) {
		this.legend = legend;
	}



	public boolean isShowIcon() {
		return showIcon;
	}



	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}



	public Point getSelectPoint() {
		return selectPoint;
	}



	public void setSelectPoint(Point selectPoint) {
		this.selectPoint = selectPoint;
	}

	/**
	 * Replaces the current tool and passes this panel to its init.
	 */
	public void addTool(LineTool tool) {
		this.tool  = tool;
		tool.init(this);
	}

	/**
	 * Closes the tool, stops sending it events and repaints without its overlay.
	 */
	public void closeTool() {
		if (tool!=null) {
			tool.close();
			tool = null;
			updateUI();
		}
		
	}
}
