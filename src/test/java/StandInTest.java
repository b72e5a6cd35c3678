/*
 * Checks the console's network actions against a local HTTP server, started once for the class as
 * a separate process that serves files from a site folder under Gui.DIR. Each version check writes
 * the Version_File that the server returns, and the http.proxyHost and http.proxyPort properties
 * send the console's requests to it. The class teardown stops the process and clears those
 * properties.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StandInTest {

	private static Process server;
	private static int port;
	private static File version_file;
	private Window frame;

	/**
	 * Binding to port 0 lets the system pick a free port, which is then released; the number is
	 * used for the server, or later as a port nothing listens on.
	 */
	static int free_port() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}

	// The update server stand-in, started as the README starts it, serving a folder of the test's
	@BeforeClass
	public static void startUpdateServer() throws Exception {
		File site = new File(Gui.DIR, "site");
		version_file = new File(site, "updates/Version_File");
		version_file.getParentFile().mkdirs();
		port = free_port();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String stub = new File(System.getProperty("basedir"), "stubs/UpdateServer.java").getPath();
		// Runs the UpdateServer source file directly with the java launcher, passing the port and
		// the site folder, and sends all its output to UpdateServer.log.
		server = new ProcessBuilder(java, stub, String.valueOf(port), site.getPath())
				.redirectErrorStream(true).redirectOutput(new File(Gui.DIR, "UpdateServer.log")).start();
		// Tries to connect up to 600 times at 50 ms, 30 seconds, before giving up.
		for (int i = 0; i < 600; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("the update server stand-in did not start");
	}

	@AfterClass
	public static void stopUpdateServer() {
		server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		frame = Gui.start();
	}

	private String check_for_new_version(String served) throws Exception {
		Files.write(version_file.toPath(), served.getBytes());
		Gui.click(frame, "Check for New Version");
		Window message = Gui.window("Checking For New Version");
		String text = Gui.text(message);
		Gui.press("Checking For New Version", "OK");
		return text;
	}

	@Test
	public void checkForNewVersionComparesWithTheUpdateServer() throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// A served 2.0.2 is newer than the console's 2.0.1, while serving 2.0.1 itself reports the
		// current version.
		assertTrue(check_for_new_version("Version 2.0.2\n").contains("There is a Newer Version Available."));
		assertTrue(check_for_new_version("Version 2.0.1\n").contains("You Have The Most Current Version Installed."));

		// A fresh free port has no server behind it, so the check fails and shows its error dialog
		// with the titled border.
		System.setProperty("http.proxyPort", String.valueOf(free_port()));
		Gui.click(frame, "Check for New Version");
		Window error = Gui.window("Check for New Version");
		JTextArea text = Gui.find(error, JTextArea.class).get(0);
		assertEquals("Error When Check for New Version", ((TitledBorder) text.getBorder()).getTitle());
		Gui.press("Check for New Version", "OK");
	}

	@Test
	public void reportProblemsOpensTheProblemsPage() throws Exception {
		Gui.click(frame, "Report Problems").get(20, TimeUnit.SECONDS);
		File opened = new File(Gui.DIR, "BrowserLog.txt");
		for (int i = 0; i < 200 && !opened.exists(); i++) Thread.sleep(50);
		assertTrue(Gui.read("BrowserLog.txt").contains("http://www.brightfield.example/conceal/problems.php"));
	}
}
