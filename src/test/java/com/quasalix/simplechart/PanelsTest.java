/*
 * Drives the ChartControlPanel and ChartComboPanel demo frames and the series edit dialog through
 * their own buttons, check boxes and combos. Each test finds parts with the UiTestSupport helpers,
 * then checks the change on the chart or series underneath. A modal dialog blocks the call that
 * opens it, so the clicks inside the dialog are queued first with later. later fires 300 ms
 * afterwards on the event thread while the dialog is open. The legend boxes are picked by
 * position: they come after the first two check boxes in tree order.
 */
package com.quasalix.simplechart;

import static com.quasalix.simplechart.UiTestSupport.all;
import static com.quasalix.simplechart.UiTestSupport.button;
import static com.quasalix.simplechart.UiTestSupport.flush;
import static com.quasalix.simplechart.UiTestSupport.later;
import static com.quasalix.simplechart.UiTestSupport.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.quasalix.simplechart.shape.Star;

class PanelsTest {

	@AfterEach
	void closeWindows() throws Exception {
		UiTestSupport.disposeAll();
	}

	static List<String> names(List<JCheckBox> boxes) {
		List<String> ret = new ArrayList<>();
		for (JCheckBox box : boxes) {
			ret.add(box.getText());
		}
		return ret;
	}

	/** Clicks a legend box and renames its series in the edit dialog that opens, with OK. */
	static void renameThroughTheBox(JCheckBox box, String name) throws Exception {
		// Queued before the click, because the click opens the modal dialog and invokeAndWait does
		// not return until the dialog closes.
		later(() -> {
			ISeriesEditDialog dialog = shown(ISeriesEditDialog.class);
			// The first text field of the dialog holds the series name.
			all(dialog, JTextField.class).get(0).setText(name);
			button(dialog, "OK").doClick();
		});
		SwingUtilities.invokeAndWait(box::doClick);
	}

	@Test
	void controlPanelShowsABoxPerSeriesThatEditsItsSeriesAndTheFlagsReachTheChart() throws Exception {
		ChartControlPanel.main(new String[0]);
		flush();
		ChartControlPanel panel = shown(ChartControlPanel.class);
		ChartPanel chart = all(panel, ChartPanel.class).get(0);
		// Eight boxes, one for each series, follow the first two check boxes.
		List<JCheckBox> boxes = all(panel, JCheckBox.class).subList(2, 10);
		assertEquals(List.of("Test3", "Test4", "Test5", "Test6", "Test7", "Test8", "Test9", "Test10"), names(boxes));
		assertTrue(chart.getDataset().getSeries().get(0) instanceof BarSeries);
		assertNotNull(boxes.get(1).getIcon());

		renameThroughTheBox(boxes.get(1), "Renamed");
		// The rename shows on both the box text and the series in the chart's dataset.
		assertEquals("Renamed", boxes.get(1).getText());
		assertEquals("Renamed", chart.getDataset().getSeries().get(1).getName());

		button(panel, "Show Values").doClick();
		assertTrue(chart.isShowSampleValue());
		button(panel, "Show Icons").doClick();
		assertTrue(chart.isShowIcon());
		// A second click on Show Icons turns the flag off again.
		button(panel, "Show Icons").doClick();
		assertFalse(chart.isShowIcon());

		ChartPanel other = new ChartPanel();
		SwingUtilities.invokeAndWait(() -> panel.setChart(other));
		// flush lets any queued relayout run before the panel's tree is searched for the new
		// chart.
		flush();
		assertSame(other, all(panel, ChartPanel.class).get(0));
	}

	@Test
	void comboPanelBuildsTheLegendSwitchesTheToolAndMovesTheLegend() throws Exception {
		ChartComboPanel.main(new String[0]);
		flush();
		ChartComboPanel panel = shown(ChartComboPanel.class);
		ChartPanel line = panel.getLineChartPanel();
		List<JCheckBox> boxes = all(panel, JCheckBox.class).subList(2, 10);
		assertEquals(List.of("Test4", "Test5", "Test6", "Test7", "Test8", "Test9", "Test10", "Volume"), names(boxes));

		List<JComboBox<?>> combos = new ArrayList<>();
		for (JComboBox<?> c : all(panel, JComboBox.class)) {
			combos.add(c);
		}
		// The first combo picks the tool by its text. Choosing No Tool leaves the chart's tool
		// field null.
		combos.get(0).setSelectedItem("Line Tool");
		assertNotNull(line.tool);
		combos.get(0).setSelectedItem("No Tool");
		assertNull(line.tool);

		// Index 2 of the second combo puts the legend boxes in the panel's SOUTH region.
		combos.get(1).setSelectedIndex(2);
		flush();
		Container south = (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		List<JCheckBox> moved = all(south, JCheckBox.class);
		assertEquals(8, moved.size());

		renameThroughTheBox(moved.get(0), "Moved");
		assertEquals("Moved", line.getDataset().getSeries().get(0).getName());
		// The box is still selected after the rename, even though clicking it opened the dialog.
		assertTrue(moved.get(0).isSelected());

		button(panel, "Show Icons").doClick();
		assertTrue(line.isShowIcon());
	}

	@Test
	void editWritesEveryFieldBackOnOkAndNothingOnCancel() throws Exception {
		ISeries s = new Series("s");
		// The series is added to a dataset first, so it has the icon renderer the dialog edits.
		new Dataset().addSeries(s);
		// The colour is set after addSeries, because addSeries assigns one of its own.
		s.setColor(Color.blue);
		boolean[] result = new boolean[1];

		later(() -> {
			ISeriesEditDialog dialog = shown(ISeriesEditDialog.class);
			all(dialog, JTextField.class).get(0).setText("t");
			button(dialog, "Hide Series").doClick();
			button(dialog, "Show Icon").doClick();
			button(dialog, "Show Value").doClick();
			button(dialog, "Show Line").doClick();
			// Index 3 picks Dataset.icons[3], which the checks below expect to be a Star.
			all(dialog, JComboBox.class).get(0).setSelectedIndex(3);
			// The colour chooser is modal inside the dialog, so its answer needs its own timer,
			// started before the Color button is clicked.
			later(() -> {
				Container chooser = SwingUtilities.getWindowAncestor(shown(JColorChooser.class));
				shown(JColorChooser.class).setColor(Color.red);
				button(chooser, "OK").doClick();
			});
			button(dialog, "Color").doClick();
			button(dialog, "OK").doClick();
		});
		// edit runs on the event thread and returns true when the dialog closes with OK.
		SwingUtilities.invokeAndWait(() -> result[0] = new ISeriesEditDialog().edit(s));
		assertTrue(result[0]);
		assertEquals("t", s.getName());
		assertFalse(s.isVisable());
		// The Show Icon and Show Value clicks set the series' override flags. The Show Line click
		// leaves drawLine false.
		assertTrue(s.isShowIconOverride());
		assertTrue(s.isShowValueOverride());
		assertFalse(s.isDrawLine());
		assertEquals(Color.red, s.getColor());
		assertTrue(s.getSampleIconRendere().getIcon() instanceof Star);
		assertSame(Dataset.icons[3], s.getSampleIconRendere().getIcon());

		later(() -> {
			ISeriesEditDialog dialog = shown(ISeriesEditDialog.class);
			all(dialog, JTextField.class).get(0).setText("u");
			button(dialog, "Hide Series").doClick();
			button(dialog, "Cancel").doClick();
		});
		SwingUtilities.invokeAndWait(() -> result[0] = new ISeriesEditDialog().edit(s));
		// Cancel returns false and writes nothing back: the name "u" and the Hide Series click are
		// both discarded.
		assertFalse(result[0]);
		assertEquals("t", s.getName());
		assertFalse(s.isVisable());
	}
}
