/*
 * Shows a modal form for editing one chart series: visibility, name, marker shape, the show-icon,
 * show-value and draw-line flags, and colour. edit copies the series' values into the controls,
 * then blocks in setVisible until OK or Cancel sets the canceled flag and disposes the window. The
 * control values are written back to the series only when canceled is still false. The shape combo
 * holds plain Integer indexes that ComboBoxRenderer draws as icons. The chosen index then picks a
 * shape from Dataset.getIcons(), so both Dataset arrays must list the shapes in the same order.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ISeriesEditDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Draws each combo entry as the shape icon at that index. One label instance is reconfigured
	 * and returned for every cell, so each call must set every cell property again.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		
		private static final long serialVersionUID = 1L;

		public ComboBoxRenderer() {
			setOpaque(true);
			setHorizontalAlignment(CENTER);
			setVerticalAlignment(CENTER);
		}

		/*
		 * Shows the shape icon whose index is the given value.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			//Get the selected index from the value.
			int selectedIndex = ((Integer)value).intValue();
			
			// Selected entries take the list's selection colours and others its normal ones,
			// because the shared label otherwise keeps whatever colours were set last.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			//Set the icon.
			ImageIcon icon = Dataset.getShapsAsIcon()[selectedIndex];
			setIcon(icon);
			return this;
		}
	}
	private final JPanel contentPanel = new JPanel();
	private JTextField nameTextField;
	private boolean canceled = false;
	private JComboBox iconComboBox;
	private JCheckBox showIconCheckBox;
	private JCheckBox showValueCheckBox;
	private MyShape icon;
	private Color color;
	private JButton colorButton;
	private JCheckBox hideSeriesCheckBox;
	private JCheckBox showLineCheckBox;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			ISeriesEditDialog dialog = new ISeriesEditDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the user confirmed with OK and the series was updated, and false on Cancel
	 * with the series left untouched. canceled is reset first so one dialog instance can be reused
	 * for several edits. Closing the window from its title bar also leaves it false, so the edits
	 * are then applied just as for OK.
	 */
	public boolean edit(ISeries series) {
		setLocationRelativeTo(null);
		// setModal must come before setVisible so that setVisible blocks until the dialog is
		// disposed.
		setModal(true);
		canceled = false;

		// The box means hidden, so it holds the inverse of the series' visibility flag.
		hideSeriesCheckBox.setSelected(! series.isVisable());
		nameTextField.setText(series.getName());
		icon = series.getSampleIconRendere().getIcon();
		MyShape [] icons = Dataset.getIcons();
		// Finds the current shape by name. If no name matches, the combo keeps its previous
		// selection, which is index 0 on first use.
		for (int idx=0; idx<icons.length; idx++) {
			if (icon.getName().equals(icons[idx].getName())) {
				iconComboBox.setSelectedIndex(idx);
				break;
			}
		}
		showIconCheckBox.setSelected(series.isShowIconOverride());
		showValueCheckBox.setSelected(series.isShowValueOverride());
		showLineCheckBox.setSelected(series.isDrawLine());
		color = series.getColor();

		// The colour button doubles as a swatch that shows the working colour.
		colorButton.setBackground(color);
		colorButton.setOpaque(true);
		colorButton.setBorderPainted(false);

		// Blocks here until OK or Cancel disposes the dialog.
		setVisible(true);

		if(! canceled) {
			series.setVisable(! hideSeriesCheckBox.isSelected());
			series.setName(nameTextField.getText());
			series.setShowIconOverride(showIconCheckBox.isSelected());
			series.setShowValueOverride(showValueCheckBox.isSelected());
			series.setDrawLine(showLineCheckBox.isSelected());
			series.setColor(color);
			// The selected combo index is looked up in the shapes array from Dataset.getIcons().
			icon= icons[iconComboBox.getSelectedIndex()];
			series.getSampleIconRendere().setIcon(icon);
		}
		
		return ! canceled;
	}
	/**
	 * Create the dialog.
	 */
	public ISeriesEditDialog() {
		setBounds(100, 100, 450, 361);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every control below is placed by absolute bounds within the 450 x
		// 361 window.
		contentPanel.setLayout(null);

		nameTextField = new JTextField();
		nameTextField.setBorder(new TitledBorder(null, "Name", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		nameTextField.setBounds(96, 229, 236, 48);
		contentPanel.add(nameTextField);
		nameTextField.setColumns(10);

		ImageIcon [] icons = Dataset.getShapsAsIcon();
		// The combo model is just the indexes 0..n-1, one per shape icon; for example, 4 icons
		// give the items 0, 1, 2 and 3.
		Integer [] indexes = new Integer[icons.length];
		for (int idx=0; idx<indexes.length; idx++) {
			indexes[idx] = idx;
		}
		iconComboBox = new JComboBox<Integer>(indexes);
		iconComboBox.setBorder(new TitledBorder(null, "Icon", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		iconComboBox.setBounds(91, 155, 241, 61);
		iconComboBox.setAlignmentX(Component.CENTER_ALIGNMENT);
		iconComboBox.setRenderer(new  ComboBoxRenderer());
		contentPanel.add(iconComboBox);

		colorButton = new JButton("Color");
		colorButton.setForeground(Color.white);
		colorButton.setBackground(Color.pink);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionEditColor();
			}
		});
		colorButton.setBounds(154, 41, 78, 38);

		contentPanel.add(colorButton);

		showIconCheckBox = new JCheckBox("Show Icon");
		showIconCheckBox.setBounds(16, 108, 128, 23);
		contentPanel.add(showIconCheckBox);

		showValueCheckBox = new JCheckBox("Show Value");
		showValueCheckBox.setBounds(304, 108, 128, 23);
		contentPanel.add(showValueCheckBox);

		hideSeriesCheckBox = new JCheckBox("Hide Series");
		hideSeriesCheckBox.setBounds(144, 6, 128, 23);
		contentPanel.add(hideSeriesCheckBox);
		
		showLineCheckBox = new JCheckBox("Show Line");
		showLineCheckBox.setBounds(160, 108, 128, 23);
		contentPanel.add(showLineCheckBox);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						canceled =false;
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Makes Enter confirm the dialog, the same as clicking OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						canceled = true;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * Opens the colour chooser seeded with the working colour. A null result means the chooser was
	 * cancelled, so the previous colour stays. The new colour reaches the series only if the
	 * dialog is later confirmed with OK.
	 */
	protected void actionEditColor() {
		
		Color newColor = JColorChooser.showDialog(
				ISeriesEditDialog.this,
				"Choose Series Color",
				color);
		if (newColor != null) {
			color = newColor;
			colorButton.setBackground(color);
		}
	}
}
