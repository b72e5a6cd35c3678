/*
 * Tests the Options and Help menu actions of the console: the help and password tips pages, the
 * About box, and Preferences with Save, Cancel and its close box. It also covers product
 * registration with an invalid key, the audit log view, uninstall and exit. Each test resets the
 * working directory and opens the console first, dialogs are answered through Gui, and saved
 * settings are read back by ConfigFile key, such as 0006 for the number of tries. Exits are caught
 * by Gui.exitStatus, so the console's exit ends the click's task and the JVM keeps running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class OptionsTest {

	private Window frame;

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		frame = Gui.start();
	}

	@Test
	public void helpShowsTheWholeFileAndPasswordTipsSectionFourAlone() throws Exception {
		Gui.click(frame, "Help");
		Window help = Gui.window("Conceal-IT Help");
		// The page may load after the window shows, so its text is awaited.
		String text = Gui.text(help, "File Shredder");
		assertTrue(text.contains("File Shredder"));
		assertTrue(text.contains("pass-phrase"));
		SwingUtilities.invokeAndWait(help::dispose);

		Gui.click(frame, "Password Tips");
		String tips = Gui.text(Gui.window("Conceal-IT Help"), "pass-phrase");
		assertTrue(tips.contains("pass-phrase"));
		// Password Tips shows one section alone, so text from the other sections must be missing.
		assertFalse(tips.contains("File Shredder"));
		assertFalse(tips.contains("License Agreement"));
	}

	@Test
	public void aboutShowsProductVersionInstallDateAndStatus() throws Exception {
		Gui.click(frame, "About");
		String about = Gui.text(Gui.window("About Conceal-IT"), "Unregistered Copy");
		assertTrue(about.contains("Conceal-IT"));
		assertTrue(about.contains("Version 2.0.1"));
		// The install date shown is today's, written at first start.
		assertTrue(about.contains(StartTest.days_ago(0)));
		assertTrue(about.contains("Unregistered Copy"));
	}

	@Test
	public void preferencesShowTheSettingsSaveWritesThemAndCancelWritesNothing() throws Exception {
		Gui.click(frame, "Preferences");
		Window prefs = Gui.window("Conceal_IT Console Preferences");
		List<JTextField> fields = Gui.find(prefs, JTextField.class);
		assertEquals("3", fields.get(0).getText());
		// Defaults are 3 tries, Delete After n Tries on and the listener off, and the listener
		// being off leaves the folder field disabled.
		assertTrue(((JCheckBox) Gui.button(prefs, "Delete After n Tries")).isSelected());
		assertFalse(((JCheckBox) Gui.button(prefs, "Enable Directory Listener")).isSelected());
		assertFalse(fields.get(1).isEnabled());

		String settings = Gui.read("Conceal_IT_config.txt");
		SwingUtilities.invokeAndWait(() -> fields.get(0).setText("9"));
		// Cancel after an edit must close the window and leave the settings file exactly as it
		// was.
		Gui.click(prefs, "Cancel").get(20, TimeUnit.SECONDS);
		assertFalse(prefs.isShowing());
		assertEquals(settings, Gui.read("Conceal_IT_config.txt"));

		// the close box closes the preferences alone; tries that are no number are not saved
		Gui.click(frame, "Preferences");
		Gui.closeBox(Gui.window("Conceal_IT Console Preferences"));
		assertTrue(frame.isShowing());
		Gui.click(frame, "Preferences");
		Window wrong = Gui.window("Conceal_IT Console Preferences");
		SwingUtilities.invokeAndWait(() -> Gui.find(wrong, JTextField.class).get(0).setText("abc"));
		FutureTask<Void> save = Gui.click(wrong, "Save");
		// A tries value that is not a number raises a message while Save's click is still running,
		// and the settings file stays unchanged.
		assertTrue(Gui.text(Gui.window("Number of Tries")).contains("Tries Must Be a Whole Number"));
		Gui.press("Number of Tries", "OK");
		save.get(20, TimeUnit.SECONDS);
		assertEquals(settings, Gui.read("Conceal_IT_config.txt"));

		Gui.click(frame, "Preferences");
		Window again = Gui.window("Conceal_IT Console Preferences");
		List<JTextField> entries = Gui.find(again, JTextField.class);
		// Turning the listener on enables its folder field, which is then filled along with 5
		// tries.
		Gui.click(again, "Enable Directory Listener").get(20, TimeUnit.SECONDS);
		assertTrue(entries.get(1).isEnabled());
		String folder = new File(Gui.DIR, "listened").getPath();
		SwingUtilities.invokeAndWait(() -> { entries.get(0).setText("5"); entries.get(1).setText(folder); });
		Gui.click(again, "Save").get(20, TimeUnit.SECONDS);

		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		assertEquals("5", config.Get("0006"));
		assertEquals("Y", config.Get("0016"));
		assertEquals(folder, config.Get("0017"));
		assertTrue(Gui.read("Log.txt").contains("Preferences Modified"));
	}

	/**
	 * Opens registration, accepts the terms so that Save Key enables, and enters a key the console
	 * rejects; the registration window is returned still open.
	 */
	private Window enter_invalid_key() throws Exception {
		Gui.click(frame, "Product Registration");
		Window reg = Gui.window("Product Registration");
		Gui.click(reg, "Accept Terms Above").get(20, TimeUnit.SECONDS);
		JTextField key = Gui.find(reg, JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> key.setText("1234-5678-0000"));
		FutureTask<Void> save = Gui.click(reg, "Save Key");
		assertTrue(Gui.text(Gui.window("Product Purchase Information")).contains("Invalid Software Registration Key"));
		Gui.press("Product Purchase Information", "OK");
		save.get(20, TimeUnit.SECONDS);
		return reg;
	}

	@Test
	public void registrationShowsTheLicenceAndRefusesAnInvalidKey() throws Exception {
		Gui.click(frame, "Product Registration");
		Window reg = Gui.window("Product Registration");
		String text = Gui.text(reg, "License Agreement");
		assertTrue(text.contains("License Agreement"));
		assertFalse(text.contains("pass-phrase"));
		// Save Key stays disabled until the terms are accepted.
		for (AbstractButton b : Gui.find(reg, AbstractButton.class))
			if (b.getText().equals("Save Key")) assertFalse(b.isEnabled());
		Gui.closeBox(reg);
		assertTrue(frame.isShowing());

		reg = enter_invalid_key();
		// Setting 0002 stays N after a rejected key, as it is at first start.
		assertEquals("N", new ConfigFile("Conceal_IT_config.txt").Get("0002"));

		// Purchase Product Key hands its page to the browser launcher (stubs/rundll32 on the PATH)
		Gui.click(reg, "Purchase Product Key").get(20, TimeUnit.SECONDS);
		File opened = new File(Gui.DIR, "BrowserLog.txt");
		// The browser launcher writes BrowserLog.txt, so the file is polled for up to 10 seconds.
		for (int i = 0; i < 200 && !opened.exists(); i++) Thread.sleep(50);
		assertTrue(Gui.read("BrowserLog.txt").contains("http://www.product-site.example/conceal/register.php"));
	}

	@Test
	public void auditFileShowsTheLogAfterAnInvalidKey() throws Exception {
		// an entry made at 3 p.m. shows the hour as 15
		TimeZone zone = TimeZone.getDefault();
		int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
		// Picks a whole-hour offset from -12 to +11 that makes local time 15 o'clock: with UTC
		// hour 9, (15 - 9 + 36) % 24 - 12 gives +6, and with UTC hour 20 it gives -5. The default
		// zone is restored afterwards, even on failure.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - hour + 36) % 24 - 12)));
		try {
			enter_invalid_key();
		} finally {
			TimeZone.setDefault(zone);
		}

		Gui.click(frame, "Display Audit File");
		String audit = Gui.text(Gui.window("View Log File"), "Invalid Software Registration Key");
		assertTrue(audit.contains("Log File Initialized"));
		// The hour may roll over to 16 between setting the zone and writing the entry, so both
		// hours are accepted.
		assertTrue(audit.matches("(?s).*-1[56]:\\d\\d:\\d\\d   Invalid Software Registration Key Was Entered.*"));
	}

	@Test
	public void uninstallCancelClosesAndContinueLogsAndEnds() throws Exception {
		Gui.click(frame, "Uninstall");
		Window uninstall = Gui.window("Uninstall Process");
		Gui.click(uninstall, "Cancel").get(20, TimeUnit.SECONDS);
		assertFalse(uninstall.isShowing());

		Gui.click(frame, "Uninstall");
		Window again = Gui.window("Uninstall Process");
		// Delete Desktop Icons is clicked twice, which leaves it off, and Delete Menu Items once,
		// so only the menu deletion prints.
		for (String box : new String[] {"Delete Desktop Icons", "Delete Desktop Icons", "Delete Menu Items"})
			Gui.click(again, box).get(20, TimeUnit.SECONDS);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what Continue prints, and it is restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			// Continue must exit with status 0, which is caught as Exit on the Swing thread.
			assertEquals(0, Gui.exitStatus(Gui.click(again, "Continue")));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Deleting Menus"));
		assertFalse(printed.toString().contains("Deleting Icons"));
		assertTrue(Gui.read("Log.txt").contains("Conceal-IT Was Uninstalled"));
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		assertEquals(0, Gui.exitStatus(Gui.click(frame, "Exit")));
	}
}
