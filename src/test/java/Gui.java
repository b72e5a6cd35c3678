/*
 * Helpers keep the console's Swing work on the event dispatch thread while the test thread waits.
 * start and close use invokeAndWait, while clicks are queued with invokeLater inside a FutureTask,
 * so a click that opens a modal dialog leaves the test free to answer it. window, button and the
 * text helpers poll every 50 ms up to a time limit rather than sleeping a fixed time, and find
 * walks the component tree for all of them. press, password and choose then wait until the
 * answered window is gone, so the next lookup cannot find the old one.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the console as a user would: clicks its buttons and menus on the Swing thread,
 * answers the file chooser and the dialogs, and traps System.exit on the Swing thread.
 */
class Gui {
	/**
	 * Working directory; settings, logs and Help.html are read and written here.
	 */
	static final File DIR = new File(System.getProperty("user.dir"));

	/**
	 * Thrown in place of exiting, so a test can read the exit status while the JVM keeps running.
	 */
	static class Exit extends SecurityException {
		final int status;
		Exit(int status) { super("System.exit(" + status + ")"); this.status = status; }
	}

	static {
		// checkPermission allows everything, so only checkExit has an effect, and it throws only
		// on the Swing thread; an exit called from any other thread still ends the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int status) {
				if (SwingUtilities.isEventDispatchThread()) throw new Exit(status);
			}
		});
	}

	// A clean working directory holding Help.html, as the repo root does
	static void reset() throws Exception {
		close();
		for (String name : new String[] {"Conceal_IT_config.txt", "Log.txt", "ErrorLog.txt", "BrowserLog.txt"})
			new File(DIR, name).delete();
		// Help.html is taken from the folder named by the basedir system property, replacing any
		// copy left behind.
		Files.copy(new File(System.getProperty("basedir"), "Help.html").toPath(), new File(DIR, "Help.html").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static Window start() throws Exception {
		SwingUtilities.invokeAndWait(() -> new Conceal().display_main_panel());
		// The title is matched by prefix, so the longer title ending in "Unregistered Copy" also
		// matches.
		return window("Conceal-IT Version 2.0.1");
	}

	static FutureTask<Void> later(Runnable r) {
		// Wrapping the runnable makes an exception thrown during the click, such as Exit, surface
		// from get as an ExecutionException.
		FutureTask<Void> task = new FutureTask<Void>(r, null);
		SwingUtilities.invokeLater(task);
		return task;
	}

	static FutureTask<Void> click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		return later(b::doClick);
	}

	static int exitStatus(FutureTask<Void> task) throws Exception {
		try {
			task.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Any other failure is rethrown, and a normal finish means no exit happened, which
			// fails the test.
			if (e.getCause() instanceof Exit) return ((Exit) e.getCause()).status;
			throw e;
		}
		throw new AssertionError("the program did not exit");
	}

	// The showing window whose title starts with the given text, waited for
	static Window window(String title) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// The first showing window whose title starts with the text wins, so a prompt and a
			// message sharing a title are told apart only by which one is showing.
			for (Window w : Window.getWindows())
				if (w.isShowing() && title(w).startsWith(title)) return w;
			Thread.sleep(50);
		}
		List<String> titles = new ArrayList<String>();
		for (Window w : Window.getWindows()) if (w.isShowing()) titles.add(title(w));
		throw new AssertionError("no window '" + title + "'; showing: " + titles);
	}

	static String title(Window w) {
		if (w instanceof Frame) return ((Frame) w).getTitle();
		if (w instanceof Dialog) return ((Dialog) w).getTitle();
		return "";
	}

	static void waitClosed(Window w) throws Exception {
		// Up to 400 checks of 50 ms, 20 seconds in all.
		for (int i = 0; i < 400 && w.isShowing(); i++) Thread.sleep(50);
		if (w.isShowing()) throw new AssertionError("window stayed open: " + title(w));
	}

	// Clicks a button of a dialog and waits for the dialog to close
	static void press(String title, String button) throws Exception {
		Window w = window(title);
		click(w, button).get(20, TimeUnit.SECONDS);
		waitClosed(w);
	}

	// Closes a window with its close box, as the window manager does
	static void closeBox(Window w) throws Exception {
		later(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING))).get(20, TimeUnit.SECONDS);
		waitClosed(w);
	}

	// Answers a password prompt
	static void password(String title, String password) throws Exception {
		Window w = window(title);
		JPasswordField field = find(w, JPasswordField.class).get(0);
		SwingUtilities.invokeAndWait(() -> field.setText(password));
		press(title, "OK");
	}

	// Answers the file chooser
	static void choose(File file) throws Exception {
		Window w = window("Select ");
		JFileChooser chooser = find(w, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
		waitClosed(w);
	}

	static AbstractButton button(Container c, String text) throws Exception {
		for (int i = 0; i < 400; i++) {
			// Menus are skipped so that a menu whose text equals an item's is never clicked, and
			// disabled buttons are waited on until they enable.
			for (AbstractButton b : find(c, AbstractButton.class))
				if (text.equals(b.getText()) && b.isEnabled() && !(b instanceof JMenu)) return b;
			Thread.sleep(50);
		}
		throw new AssertionError("no enabled button '" + text + "' in " + text(c));
	}

	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) found.add(type.cast(c));
		// A JMenu keeps its items in a popup, so getMenuComponents is needed to reach them.
		Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
				: (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) found.addAll(find(child, type));
		return found;
	}

	// All the text a window shows: labels, buttons, text fields and editors
	static String text(Component c) {
		StringBuffer buffer = new StringBuffer();
		// find returns the root first and then the children depth first, so the text keeps that
		// order with one entry per line.
		for (Component each : find(c, Component.class)) {
			if (each instanceof JLabel) buffer.append(((JLabel) each).getText()).append("\n");
			if (each instanceof AbstractButton) buffer.append(((AbstractButton) each).getText()).append("\n");
			if (each instanceof JTextComponent) buffer.append(((JTextComponent) each).getText()).append("\n");
		}
		return buffer.toString();
	}

	// The window's text once it shows the awaited text
	static String text(Component c, String awaited) throws Exception {
		// Waits up to 10 seconds for the text; if it never appears, the current text is returned
		// anyway and the caller's assertion fails.
		for (int i = 0; i < 200 && !text(c).contains(awaited); i++) Thread.sleep(50);
		return text(c);
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(DIR, name).toPath()));
	}
}
