/*
 * Swing window for trying the marker shapes. A combo box at the top picks a shape, and the panel
 * below paints it in blue at 50,50 with size 100, inside a red 100-pixel square on white. Choosing
 * an entry replaces the shape and repaints the panel.
 */
package com.quasalix.simplechart.shape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MyShapeTestFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MyShapeTestFrame frame = new MyShapeTestFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	MyShape shape;
	private JComboBox comboBox;
	private JPanel drawPanel;
	/**
	 * Create the frame.
	 */
	public MyShapeTestFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 744, 489);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		drawPanel = new JPanel() {
			@Override
			public void paint(Graphics g) {
				Graphics2D g2=(Graphics2D)g;
				g2.setColor(Color.white);
				g2.fillRect(0, 0, getWidth(), getHeight());

				// The red square outlines the 100-pixel box that a shape drawn centred at 50,50
				// with size 100 should fill.
				g2.setColor(Color.red);
				g2.drawRect(0, 0, 100, 100);
				
				if( shape!=null ) {
					
					g2.setColor(Color.blue);
					shape.draw(g2, 50, 50, 100);
				}

			}
		};
		contentPane.add(drawPanel, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.NORTH);
		
		comboBox = new JComboBox();
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionChangeShape();
			}
		});
		
		
		// This order must match the switch in actionChangeShape, which maps by index, not by text.
		comboBox.setModel(new DefaultComboBoxModel(new String[]  {
			"Circle", "Polygon", "Rectangle", "Star", "StarBurst", "Triangle"}));
		
		// Selecting index 1 after the listener is attached runs actionChangeShape, so the panel
		// opens showing a Polygon.
		comboBox.setSelectedIndex(1);
		
		panel.add(comboBox);
	}

	protected void actionChangeShape() {
		int idx = comboBox.getSelectedIndex();
		System.out.println("idx="+idx);
		// An index outside 0 to 5 leaves the current shape unchanged.
		switch (idx) {
		case 0:
			shape = new Circle();

			break;
		case 1:
			shape = new Polygon();
			
			break;
		case 2:
			shape = new Rectangle();
		
			break;
		case 3:
			shape = new Star();

			break;
		case 4:
			shape = new StarBurst();
		
			break;
		case 5:
			shape = new Triangle();
		
			break;

		default:
			break;
		}
		// updateUI reinstalls the panel's look-and-feel delegate, which also repaints it with the
		// new shape.
		drawPanel.updateUI();
	}
	
	

}
