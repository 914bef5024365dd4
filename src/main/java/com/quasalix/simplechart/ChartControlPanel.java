/*
 * Wraps one ChartPanel in a scroll pane, with zoom, reset and show-value/show-icon controls above
 * it and a legend row of check boxes below. setDetaSet hands a dataset to the chart and rebuilds
 * the legend on the event thread. setChart swaps in another chart and resyncs the check boxes and
 * legend from it. Clicking a legend box opens the series edit dialog and redraws that box.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adds a set of controls to the chart panel.
 */
public class ChartControlPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ChartPanel chartPanel;
	private JCheckBox chckbxShowValues;
	private JCheckBox chckbxShowIcons;
	private JPanel southPanel;	
	private JScrollPane scrollPane;
	private JSlider slider;
	private JButton btnResetScale;

	
	/**
	 * Demo: one bar series of seven points plus seven generated series in a single dataset.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		IDataset dds = new Dataset();
		dds.addSeries(new BarSeries("Test3", 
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
		
		
		dds.addSeries(ChartPanel.createSeries("Test4"));
		dds.addSeries(ChartPanel.createSeries("Test5"));
		dds.addSeries(ChartPanel.createSeries("Test6"));
		dds.addSeries(ChartPanel.createSeries("Test7"));
		dds.addSeries(ChartPanel.createSeries("Test8"));
		dds.addSeries(ChartPanel.createSeries("Test9"));
		dds.addSeries(ChartPanel.createSeries("Test10"));


		ChartPanel chart = new ChartPanel();
		chart.setXLabelRenderer(new TimeXLabelRenderer());
		chart.setShowSampleValue(false);

		

		ChartControlPanel cp = new ChartControlPanel(chart);
		cp.setDetaSet(dds);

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

	public ChartControlPanel(ChartPanel chart) {
		// Must be set before the slider is configured. setMinimum below already fires the slider
		// listener, which uses chartPanel without a null check.
		chartPanel = chart;
		
		setLayout(new BorderLayout(0, 0));
		
		JPanel northPanel = new JPanel();
		add(northPanel, BorderLayout.NORTH);
		
		chckbxShowIcons = new JCheckBox("Show Icons");
		chckbxShowIcons.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(chartPanel!=null) {
					chartPanel.setShowIcon(chckbxShowIcons.isSelected());
					updateUI();				
				}
			}
		});
		
		
		slider = new JSlider();
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Scale is 2 * value / maximum. The slider keeps its default maximum of 100, so
				// the reset value 50 gives 1.0, the minimum 1 gives 0.02 and 100 gives 2.0.
				double val = (double)slider.getValue()/slider.getMaximum();
				val /= .5d;
				chartPanel.setScale(val);
				chartPanel.updateUI();
			}
		});
		btnResetScale = new JButton("Reset Scale");
		btnResetScale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset moves the origin to 0,0 and the slider to maximum/2, whose listener
				// restores scale 1.0.
				chartPanel.setOrigin(new Point(0,0));
				slider.setValue(slider.getMaximum()/2);
				updateUI();
			}
		});
		northPanel.add(btnResetScale);
		slider.setToolTipText("Zoom");
		slider.setMajorTickSpacing(1);
		slider.setMinimum(1);
		northPanel.add(slider);

		northPanel.add(chckbxShowIcons);
		
		chckbxShowValues = new JCheckBox("Show Values");
		chckbxShowValues.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(chartPanel!=null) {
					chartPanel.setShowSampleValue(chckbxShowValues.isSelected());
					updateUI();
				}
			}
		});
		northPanel.add(chckbxShowValues);
		
		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		// The chart is the scroll pane's view; setChart replaces it there.
		scrollPane.setViewportView(chartPanel);
		
		southPanel = new JPanel();
		add(southPanel, BorderLayout.SOUTH);

	}
	/**
	 * Shows the chart in the scroll pane, copies its show flags into the check boxes, then rebuilds
	 * the legend from its dataset.
	 */
	public void setChart(ChartPanel chart) {
		chartPanel = chart;
		scrollPane.setViewportView(chart);
		chckbxShowValues.setSelected(chart.isShowSampleValue());
		chckbxShowIcons.setSelected(chart.isShowIcon());
		setDetaSet(chart.getDataset());
	}
	/**
	 * The work runs later on the event thread, so the chart and legend may still show the old
	 * dataset right after this returns. The rebuild adds one box per series, in getSeries order.
	 */
	public void setDetaSet(IDataset data) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					chartPanel.setDataset(data);
					southPanel.removeAll();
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
						southPanel.add(box);
					}
					chartPanel.updateUI();
					// update the legend
					for(int idx=0; idx<data.getSeries().size(); idx++) {
						// Components are looked up by series index, which works only because
						// southPanel was just cleared and refilled in getSeries order above.
						JCheckBox box = (JCheckBox) southPanel.getComponent(idx);
						ISeries s = data.getSeries().get(idx);
						box.setSelected(!s.isVisable());
					}
				}
			});
	}
	/**
	 * A click opens the edit dialog. Only when d.edit returns true are the box text and icon
	 * redrawn and the chart repainted, and the box's check state is then rewritten from the
	 * series' visibility either way.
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
				chartPanel.updateUI();
			}
			box.setSelected(!s.isVisable());
		
		}
		
	}

}
