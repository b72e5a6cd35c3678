/*
 * Tests the console's start-up: a first start writes the default settings and the log, a second
 * start reads the saved settings and counts down the 30-day trial, and an install date past the
 * trial ends the program.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

	@Before
	public void setUp() throws Exception {
		Gui.reset();
	}

	static String days_ago(int days) {
		// Formats today minus whole days in the settings' date format; 10 days is 864000000 ms
		// earlier.
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void firstStartWritesSettingsAndLogAndShowsTheConsole() throws Exception {
		Window frame = Gui.start();

		String settings = Gui.read("Conceal_IT_config.txt");
		// Settings are stored as key~value~ entries, so each default is matched together with its
		// separators.
		for (String entry : new String[] {"0001~" + days_ago(0) + "~", "0002~N~", "0006~3~", "0009~Y~", "0016~N~"})
			assertTrue(entry, settings.contains(entry));
		assertTrue(Gui.read("Log.txt").contains("Log File Initialized"));

		assertEquals("Conceal-IT Version 2.0.1  Unregistered Copy", ((JFrame) frame).getTitle());
		String text = Gui.text(frame);
		for (String shown : new String[] {"Encrypt File", "Decrypt File", "Encrypt Directory", "Decrypt Directory",
				"File Shredder", "Display All Encrypted Files", "Display Audit File", "Exit",
				"Password Tips", "Check for New Version", "Report Problems", "Product Registration", "Preferences", "Help",
				"File", "Options", "Uninstall", "Contents", "About", "30 Days Remaining"})
			assertTrue(shown, text.contains(shown));
	}

	@Test
	public void secondStartReadsTheSavedSettings() throws Exception {
		Gui.start();
		Gui.close();
		new ConfigFile("Conceal_IT_config.txt").Set("0001", days_ago(10), "Initial Install Date");
		// An unknown key, 0018, must survive a restart.
		new ConfigFile("Conceal_IT_config.txt").Set("0018", "kept", "");

		Window frame = Gui.start();

		// An install 10 days ago, out of a 30-day trial, leaves 20 days.
		assertTrue(Gui.text(frame).contains("20 Days Remaining"));
		String log = Gui.read("Log.txt");
		assertEquals(log.indexOf("Log File Initialized"), log.lastIndexOf("Log File Initialized"));
		assertEquals(days_ago(10), new ConfigFile("Conceal_IT_config.txt").Get("0001"));
		assertEquals("kept", new ConfigFile("Conceal_IT_config.txt").Get("0018"));
	}

	@Test
	public void expiredTrialEndsTheProgram() throws Exception {
		Gui.start();
		new ConfigFile("Conceal_IT_config.txt").Set("0001", days_ago(45), "Initial Install Date");

		// Started through later rather than start, so the exit thrown on the Swing thread is
		// captured in this task.
		java.util.concurrent.FutureTask<Void> start = Gui.later(() -> new Conceal().display_main_panel());
		Window message = Gui.window("Trial Period Has Elapsed");
		assertTrue(Gui.text(message).contains("Trial Period Has Ended"));
		Gui.click(message, "OK");

		assertEquals(0, Gui.exitStatus(start));
		assertTrue(Gui.read("Log.txt").contains("Unregistered Copy Has Expired....."));
	}
}
