/*
 * Builds a two-chart view: a line chart above a bar chart in a vertical split pane, a row of
 * controls above them and a legend of check boxes. setMainDetaSet and setSubDetaSet hand datasets
 * to the two ChartPanels and rebuild the legend, which lists the line chart's series first and
 * then the bar chart's. The zoom, reset, tool and show toggles act only on the line chart. The
 * field ledgendPanel names whichever of three host panels currently holds the legend, and the
 * placement combo box moves the legend between them.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Combines a line and bar panels into one
 */
public class ChartComboPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ChartPanel lineChartPanel;
	private ChartPanel barChartPanel;
	private JCheckBox chckbxShowValues;
	private JCheckBox chckbxShowIcons;
	private JPanel southPanel;	
	private JSlider slider;
	private JButton btnResetScale;
	private JSplitPane splitPane;
	private JPanel northControlPanel;
	private JComboBox<LegendPlacement> ledgendPlacementComboBox;
	private JPanel topLedgendpanel;
	private JPanel middleLedgendPanel;
	private JPanel bottomLedgendPanel;
	/**
	 * The active legend host and the only panel buildLedgend fills. It starts as the top panel and
	 * is only ever reassigned to one of the three host panels above.
	 */
	private JPanel ledgendPanel;
	private JComboBox<String> toolComboBox;


	/**
	 * Demo entry point: fills the line chart with seven generated series and the bar chart with
	 * one volume series of seven x/value pairs, then shows the frame on the event thread.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		IDataset dds = new Dataset();
		dds.addSeries(ChartPanel.createSeries("Test4"));
		dds.addSeries(ChartPanel.createSeries("Test5"));
		dds.addSeries(ChartPanel.createSeries("Test6"));
		dds.addSeries(ChartPanel.createSeries("Test7"));
		dds.addSeries(ChartPanel.createSeries("Test8"));
		dds.addSeries(ChartPanel.createSeries("Test9"));
		dds.addSeries(ChartPanel.createSeries("Test10"));

		ChartComboPanel cp = new ChartComboPanel();
		cp.setMainDetaSet(dds);


		dds = new Dataset();
		dds.addSeries(new BarSeries("Volume", 
				new double[] {
						100d,110,250,310,302,357,491
				}, 
				new ISample[] {
						new DoubleSample(82),
						new DoubleSample(91),
						new DoubleSample(200),
						new DoubleSample(120),
						new DoubleSample(130),
						new DoubleSample(140),
						new DoubleSample(150),
						}
				));


		cp.setSubDetaSet(dds);
		frame.getContentPane().add(cp);

		frame.pack();
		frame.setLocationRelativeTo(null);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.setVisible(true);

			}
		});

	}

	public ChartComboPanel() {
		setLayout(new BorderLayout(0, 0));
		
		JPanel northPanel = new JPanel();
		add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new BorderLayout(0, 0));
		
		northControlPanel = new JPanel();
		northPanel.add(northControlPanel, BorderLayout.NORTH);
		
		chckbxShowIcons = new JCheckBox("Show Icons");
		chckbxShowIcons.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(lineChartPanel!=null) {
					lineChartPanel.setShowIcon(chckbxShowIcons.isSelected());
					updateUI();				
				}
			}
		});
		
		
		slider = new JSlider();
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(lineChartPanel!=null) {
					// Scale is 10 * value / maximum. With the maximum of 300 set below, the reset
					// value 30 gives 1.0, the minimum 1 gives about 0.033 and 300 gives 10.
					double val = (double)slider.getValue()/slider.getMaximum();
					val /= .1d;
					lineChartPanel.setScale(val);
					lineChartPanel.updateUI();
				}
			}
		});
		// Runs while lineChartPanel is still null and the maximum is still the default 100, so the
		// guard skips it and the chart keeps its own initial scale until the slider moves.
		slider.setValue(slider.getMaximum()/10);
		
		btnResetScale = new JButton("Reset Scale");
		btnResetScale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(lineChartPanel!=null) {
					// Reset moves the pan origin back to 0,0 and clears the selected point. It
					// then sets the slider to maximum/10 (30 of 300), which through the slider
					// listener sets scale 1.0.
					lineChartPanel.setOrigin(new Point(0,0));
					lineChartPanel.setSelectPoint(null);
					slider.setValue(slider.getMaximum()/10);
					updateUI();
				}
			}
		});
		
		toolComboBox = new JComboBox<String>();
		toolComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionToolChanged();
			}
		});
		// actionToolChanged compares against these exact strings, so renaming an entry here needs
		// the same change there.
		toolComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {"No Tool", "Line Tool"}));
		northControlPanel.add(toolComboBox);
		northControlPanel.add(btnResetScale);
		slider.setToolTipText("Zoom");
		slider.setMajorTickSpacing(1);
		// A minimum of 1 keeps the computed scale above zero.
		slider.setMinimum(1);
		slider.setMaximum(300);
		northControlPanel.add(slider);

		northControlPanel.add(chckbxShowIcons);
		
		chckbxShowValues = new JCheckBox("Show Values");
		chckbxShowValues.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(lineChartPanel!=null) {
					lineChartPanel.setShowSampleValue(chckbxShowValues.isSelected());
					updateUI();
				}
			}
		});
		northControlPanel.add(chckbxShowValues);
		
		ledgendPlacementComboBox = new JComboBox<LegendPlacement>();
		northControlPanel.add(ledgendPlacementComboBox);
		
		ledgendPlacementComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionLegendPlacementChanged();
			}
		});
		
		ledgendPlacementComboBox.setModel(new DefaultComboBoxModel<LegendPlacement>(LegendPlacement.values()));
		
		
		topLedgendpanel = new JPanel();
		northPanel.add(topLedgendpanel);
		ledgendPanel = topLedgendpanel;

		
		southPanel = new JPanel();
		add(southPanel, BorderLayout.SOUTH);
		southPanel.setLayout(new BorderLayout(0, 0));
		
		bottomLedgendPanel = new JPanel();
		southPanel.add(bottomLedgendPanel, BorderLayout.NORTH);
		
		splitPane = new JSplitPane();
		// A resize weight of 0.7 gives the line chart 70% of any extra height and the bar chart
		// the rest.
		splitPane.setResizeWeight(0.7);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		add(splitPane, BorderLayout.CENTER);
		
		JPanel linePanel = new JPanel();
		splitPane.setLeftComponent(linePanel);
		linePanel.setLayout(new BorderLayout(0, 0));
		
		middleLedgendPanel = new JPanel();
		linePanel.add(middleLedgendPanel, BorderLayout.SOUTH);
		
		lineChartPanel = new ChartPanel();
		linePanel.add(lineChartPanel);
		// Both charts use time-based x labels. The bar chart also gets large-number y labels,
		// which setYLabelRenderer replaces on both charts.
		lineChartPanel.setXLabelRenderer(new TimeXLabelRenderer());
		lineChartPanel.setShowSampleValue(false);
		lineChartPanel.setShowLedger(false);
		lineChartPanel.setShowIcon(false);
		
		barChartPanel = new ChartPanel();
		barChartPanel.setXLabelRenderer(new TimeXLabelRenderer());
		barChartPanel.setYLabelRenderer(new LargeNumberYLabelRenderer());
		barChartPanel.setShowSampleValue(false);
		barChartPanel.setShowIcon(false);
		barChartPanel.setShowLedger(false);
		splitPane.setRightComponent(barChartPanel);
		
		

	}

	/**
	 * Each selection of "Line Tool" adds a new LineTool to the line chart, and "No Tool" calls
	 * closeTool; any other item does nothing.
	 */
	protected void actionToolChanged() {
		String toolName = toolComboBox.getSelectedItem().toString();
		if(toolName.equals("Line Tool")) {
			LineTool tool = new LineTool();
			lineChartPanel.addTool(tool);
		} else if(toolName.equals("No Tool")) {
			lineChartPanel.closeTool();
		}
		

	}

	/**
	 * Empties and repaints the current host before switching, so the old host is left blank. The
	 * deferred rebuild then fills the newly chosen host.
	 */
	protected void actionLegendPlacementChanged() {
		LegendPlacement placement = (LegendPlacement) ledgendPlacementComboBox.getSelectedItem();
		ledgendPanel.removeAll();
		ledgendPanel.updateUI();
		
		switch (placement) {
		case Top:
			ledgendPanel = topLedgendpanel;
			break;
		case Middel:
			ledgendPanel = middleLedgendPanel;
			break;
		case Bottom:
			ledgendPanel = bottomLedgendPanel;
			break;
		// Unreachable with the three current constants; it keeps the current host.
		default:
			break;
		}
		
		buildLedgend();
	}

	/**
	 * Replaces the line chart's dataset, repaints it and schedules a legend rebuild that covers
	 * both charts.
	 */
	public void setMainDetaSet(IDataset data) {
		lineChartPanel.setDataset(data);
		lineChartPanel.updateUI();
		buildLedgend();
	}

	
	public void setSubDetaSet(IDataset data) {
		barChartPanel.setDataset(data);
		barChartPanel.updateUI();
		buildLedgend();
	}
	
	
	
	/**
	 * Adds one check box per series to the active host. Each box takes its label from the name,
	 * its check state from visibility, and a 20x20 ABGR image with the series' icon shape drawn at
	 * 10,10, size 10, in the series colour. A click runs actionLegendButtonChangedState instead of
	 * toggling the series directly.
	 */
	private void buildLedgend(IDataset data) {
		for (ISeries s:data.getSeries()) {
			JCheckBox box = new JCheckBox(s.getName());
			
			box.setSelected(s.isVisable());
			box.setBorderPainted(true);
			box.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					actionLegendButtonChangedState(e, s);
				}
			});
			
			BufferedImage bufferedImage = new BufferedImage(20, 20, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g = (Graphics2D) bufferedImage.getGraphics();
			g.setColor(s.getColor());
			MyShape icon = s.getSampleIconRendere().getIcon();
			icon.draw(g, 10, 10, 10);
			
			ImageIcon imageIcon = new ImageIcon(bufferedImage);
			box.setIcon(imageIcon);
			ledgendPanel.add(box);
		}
		
	}
	public void buildLedgend() {
		// Deferred to the event thread. Clearing first means each scheduled rebuild replaces the
		// whole legend, so the two calls made by the dataset setters leave one box per series
		// rather than duplicates.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ledgendPanel.removeAll();
				// Reads the dataset field directly. A chart that has no dataset yet is simply
				// skipped.
				if(lineChartPanel!=null && lineChartPanel.dataset != null) {
					buildLedgend(lineChartPanel.dataset);
				}
				if(barChartPanel!=null && barChartPanel.dataset != null) {
					buildLedgend(barChartPanel.dataset);
				}
				updateUI();
			}
		});
	}
	/**
	 * The click's own toggle is not kept. When d.edit returns true, the box's text and icon are
	 * redrawn as in buildLedgend and both charts repaint. In every case the box is then reset to
	 * the series' visibility.
	 */
	protected void actionLegendButtonChangedState(ActionEvent e, ISeries s) {
		Object obj = e.getSource();
		if(obj instanceof JCheckBox) {
			JCheckBox box = (JCheckBox)obj;
			ISeriesEditDialog d = new ISeriesEditDialog();
			if(d.edit(s)) {
				box.setText(s.getName());
				BufferedImage bufferedImage = new BufferedImage(20, 20, BufferedImage.TYPE_4BYTE_ABGR);
				Graphics2D g = (Graphics2D) bufferedImage.getGraphics();
				g.setColor(s.getColor());
				MyShape icon = s.getSampleIconRendere().getIcon();
				icon.draw(g, 10, 10, 10);
				
				ImageIcon imageIcon = new ImageIcon(bufferedImage);
				
				box.setIcon(imageIcon);
				lineChartPanel.updateUI();
				barChartPanel.updateUI();
			}
			box.setSelected(s.isVisable());
		}

	}
	/**
	 * @return the line chart panel
	 */
	public ChartPanel getLineChartPanel() {
		return lineChartPanel;
	}

	/**
	 * @param renderer
	 * @see com.quasalix.simplechart.ChartPanel#setXLabelRenderer(com.quasalix.simplechart.LabelRenderer)
	 */
	public void setXLabelRenderer(LabelRenderer renderer) {
		if(lineChartPanel!=null) {
			lineChartPanel.setXLabelRenderer(renderer);
		}
		if(barChartPanel != null) {
			barChartPanel.setXLabelRenderer(renderer);
		}
	}

	/**
	 * @param renderer
	 * @see com.quasalix.simplechart.ChartPanel#setYLabelRenderer(com.quasalix.simplechart.LabelRenderer)
	 */
	public void setYLabelRenderer(LabelRenderer renderer) {
		// Applies to both charts, replacing the bar chart's large-number renderer set in the
		// constructor.
		if(lineChartPanel!=null) {
			lineChartPanel.setYLabelRenderer(renderer);
		}
		if(barChartPanel != null) {
			barChartPanel.setYLabelRenderer(renderer);
		}
	}

	/**
	 * Top puts the legend under the controls, Middel puts it below the line chart inside the split
	 * pane's upper side, and Bottom puts it in the south panel below both charts.
	 */
	private enum LegendPlacement {
		Top,
		Middel,
		Bottom;
	}

}
