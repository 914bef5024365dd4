package com.quasalix.simplechart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Finds the components of the programs' windows and drives the modal ones from the event thread.
 */
public final class UiTestSupport {

	private UiTestSupport() {
	}

	/** Every component of a type under root, in tree order. */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> ret = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				ret.add(type.cast(c));
			}
			if (c instanceof Container) {
				ret.addAll(all((Container) c, type));
			}
		}
		return ret;
	}

	/** The first component of a type under the showing windows, newest window first. */
	public static <T> T shown(Class<T> type) {
		Window[] windows = Window.getWindows();
		for (int idx = windows.length - 1; idx >= 0; idx--) {
			if (windows[idx].isShowing()) {
				if (type.isInstance(windows[idx])) {
					return type.cast(windows[idx]);
				}
				List<T> found = all(windows[idx], type);
				if (!found.isEmpty()) {
					return found.get(0);
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** Runs on the event thread shortly after, while a modal dialog blocks the caller. */
	public static void later(Runnable r) {
		Timer t = new Timer(300, e -> r.run());
		t.setRepeats(false);
		t.start();
	}

	/** Waits until the event thread has run what was queued before. */
	public static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static void disposeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					w.dispose();
				}
			}
		});
	}
}
