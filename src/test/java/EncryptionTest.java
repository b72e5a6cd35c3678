/*
 * Exercises the console's file and directory actions end to end through the Gui helper. Each test
 * resets the working directory and opens the main window, then queues a button click on the Swing
 * thread. While that click is still pending, the test thread answers the file chooser and the
 * password dialogs. Files are built under Gui.DIR by folder and write, and settings are changed
 * through ConfigFile before the action they affect. Results are checked on disk and in Log.txt,
 * and the FutureTask returned by each click is awaited last, once every dialog it opens has been
 * answered.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class EncryptionTest {

	/**
	 * Main console window from setUp; the listener test replaces it after restarting the console.
	 */
	private Window frame;

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		frame = Gui.start();
	}

	/**
	 * Gives each test an empty folder: an existing one is deleted deepest path first, because
	 * reverse order puts children before their parents and a folder only deletes once it is empty.
	 */
	static File folder(String name) throws Exception {
		File dir = new File(Gui.DIR, name);
		if (dir.exists()) {
			Files.walk(dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		dir.mkdirs();
		return dir;
	}

	static File write(File dir, String name, byte[] contents) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), contents);
		return file;
	}

	/**
	 * Returns the path where the encrypted copy is expected, the name with ".cit" added, so
	 * notes.txt gives notes.txt.cit; the caller checks whether it exists.
	 */
	private File encrypt(File file, String password) throws Exception {
		FutureTask<Void> encrypt = Gui.click(frame, "Encrypt File");
		Gui.choose(file);
		Gui.password("Encrypt File", password);
		// The queued click finishes only after both the chooser and the password prompt have been
		// answered.
		encrypt.get(20, TimeUnit.SECONDS);
		return new File(file.getPath() + ".cit");
	}

	@Test
	public void encryptThenDecryptFileRoundTripsTextAndBinary() throws Exception {
		File dir = folder("roundtrip");
		byte[] binary = new byte[5000];
		// A fixed seed gives the same 5000 bytes on each run, so a failure repeats.
		new Random(7).nextBytes(binary);
		File text = write(dir, "notes.txt", "Meet at noon by the old mill.\n".getBytes());
		File bin = write(dir, "photo.bin", binary);

		for (File file : new File[] {text, bin}) {
			byte[] original = Files.readAllBytes(file.toPath());
			File cit = encrypt(file, "s3cret-pw");
			assertTrue(cit.exists());
			assertFalse(file.exists());
			// The plain sentence must not appear anywhere in the encrypted bytes.
			assertFalse(new String(Files.readAllBytes(cit.toPath())).contains("Meet at noon"));

			FutureTask<Void> decrypt = Gui.click(frame, "Decrypt File");
			Gui.choose(cit);
			Gui.password("Decrypt File", "s3cret-pw");
			decrypt.get(20, TimeUnit.SECONDS);
			assertArrayEquals(original, Files.readAllBytes(file.toPath()));
			// Decryption restores the original bytes and removes the .cit file.
			assertFalse(cit.exists());
		}
		String log = Gui.read("Log.txt");
		assertTrue(log.contains("Encrypted File " + text.getPath()));
		assertTrue(log.contains("Decrypted File " + bin.getPath()));
	}

	@Test
	public void wrongPasswordsAreRefusedThenTheFileSelfDestructs() throws Exception {
		File file = write(folder("wrong"), "plans.txt", "the plans".getBytes());
		File cit = encrypt(file, "right-pw");

		FutureTask<Void> decrypt = Gui.click(frame, "Decrypt File");
		Gui.choose(cit);
		// Each wrong password shows an Incorrect Password message under the same title, which is
		// closed with OK, and the .cit file must survive every one of the three tries.
		for (int attempt = 1; attempt <= 3; attempt++) {
			Gui.password("Decrypt File", "wrong-pw");
			assertTrue(Gui.text(Gui.window("Decrypt File")).contains("Incorrect Password"));
			assertTrue(cit.exists());
			Gui.press("Decrypt File", "OK");
		}
		// After three failures, matching the default of 3 tries written at first start, both the
		// encrypted file and the original are gone once the click ends.
		assertTrue(Gui.text(Gui.window("Decrypt File")).contains("Self-Destructed"));
		Gui.press("Decrypt File", "OK");
		decrypt.get(20, TimeUnit.SECONDS);

		assertFalse(cit.exists());
		assertFalse(file.exists());
		assertTrue(Gui.read("Log.txt").contains("Self-Destructed"));
	}

	/**
	 * Starts an encryption that the console turns down and returns the text of the refusal
	 * message, read before OK closes it.
	 */
	private String refused(File file, String password) throws Exception {
		FutureTask<Void> encrypt = Gui.click(frame, "Encrypt File");
		Gui.choose(file);
		Gui.password("Encrypt File", password);
		String message = Gui.text(Gui.window("Encrypt File"));
		Gui.press("Encrypt File", "OK");
		encrypt.get(20, TimeUnit.SECONDS);
		return message;
	}

	@Test
	public void emptyAndShortPasswordsAreRefused() throws Exception {
		File file = write(folder("rules"), "a.txt", "data".getBytes());
		File cit = new File(file.getPath() + ".cit");

		assertTrue(refused(file, "").contains("A Password Must Be Entered"));
		assertFalse(cit.exists());

		// Setting 0011 to Y enforces an 8-character minimum, and "short" has only 5 characters.
		new ConfigFile("Conceal_IT_config.txt").Set("0011", "Y", "Force 8-Byte Passwords");
		assertTrue(refused(file, "short").contains("At Least 8 Characters"));
		assertFalse(cit.exists());
		assertTrue(file.exists());
	}

	@Test
	public void settingsKeepTheOriginalAndLogTheNameOnly() throws Exception {
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		// With 0007 set to N the original is kept after encryption, and with 0008 set to N only
		// the file name is logged, so the entry reads kept.txt followed by "~" and the full path
		// never appears.
		config.Set("0007", "N", "Delete After Encryption");
		config.Set("0008", "N", "Show Complete Path in Log File");
		File file = write(folder("keep"), "kept.txt", "kept".getBytes());

		assertTrue(encrypt(file, "keep-pw").exists());
		assertTrue(file.exists());
		String log = Gui.read("Log.txt");
		assertTrue(log.contains("Encrypted File kept.txt~"));
		assertFalse(log.contains(file.getPath()));
	}

	@Test
	public void fileShredderLeavesNoFile() throws Exception {
		File file = write(folder("shred"), "secret.txt", "shred me".getBytes());

		FutureTask<Void> shred = Gui.click(frame, "File Shredder");
		Gui.choose(file);
		Gui.password("File Shredder", "shred-pw");
		shred.get(20, TimeUnit.SECONDS);

		assertFalse(file.exists());
		assertFalse(new File(file.getPath() + ".cit").exists());
		assertTrue(Gui.read("Log.txt").contains("Shredded File " + file.getPath()));
	}

	/**
	 * Runs a directory action: the chooser answer ends the first click's task, a Harvesting window
	 * then offers the results button, and that click asks for the password and shows the counts,
	 * for example "Encrypted 3 of 3 Files".
	 */
	private void directory(String action, File dir, String password, String counts) throws Exception {
		FutureTask<Void> choose = Gui.click(frame, action + " Directory");
		Gui.choose(dir);
		choose.get(20, TimeUnit.SECONDS);
		FutureTask<Void> results = Gui.click(Gui.window("Harvesting..."), action + " Results");
		Gui.password(action + " Directory", password);
		assertTrue(Gui.text(Gui.window(action + " Directory")).contains(counts));
		Gui.press(action + " Directory", "OK");
		results.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void encryptThenDecryptDirectory() throws Exception {
		File dir = folder("directory");
		String[] names = {"a.txt", "b.txt", "c.bin"};
		for (String name : names) write(dir, name, ("contents of " + name).getBytes());
		// Files under a folder named Windows are left out of the directory run, so system.dll must
		// remain unencrypted.
		File system = new File(dir, "Windows");
		system.mkdir();
		File excluded = write(system, "system.dll", "system".getBytes());

		directory("Encrypt", dir, "dir-pw", "Encrypted 3 of 3 Files");
		for (String name : names) {
			assertTrue(new File(dir, name + ".cit").exists());
			assertFalse(new File(dir, name).exists());
		}
		assertTrue(excluded.exists());

		// other.txt is encrypted with a different password, so the decrypt run counts 4 .cit files
		// but decrypts only the 3 made with dir-pw, leaving other.txt.cit in place.
		File other = encrypt(write(dir, "other.txt", "other".getBytes()), "other-pw");
		directory("Decrypt", dir, "dir-pw", "Decrypted 3 of 4 Files");
		for (String name : names) {
			assertEquals("contents of " + name, new String(Files.readAllBytes(new File(dir, name).toPath())));
			assertFalse(new File(dir, name + ".cit").exists());
		}
		assertTrue(other.exists());
	}

	@Test
	public void displayAllEncryptedFilesFindsTheCitFiles() throws Exception {
		File dir = folder("display");
		File sub = new File(dir, "sub");
		sub.mkdir();
		// A lower-case .cit in the folder and an upper-case .CIT in a subfolder must both be
		// listed, and the plain file must not be.
		File one = write(dir, "one.txt.cit", "x".getBytes());
		File two = write(sub, "two.CIT", "x".getBytes());
		File plain = write(dir, "plain.txt", "x".getBytes());

		FutureTask<Void> choose = Gui.click(frame, "Display All Encrypted Files");
		Gui.choose(dir);
		choose.get(20, TimeUnit.SECONDS);
		Gui.click(Gui.window("Harvesting..."), "View Results");
		String found = Gui.text(Gui.window("Encrypted File Summary"));

		assertTrue(found.contains(one.getPath()));
		assertTrue(found.contains(two.getPath()));
		assertFalse(found.contains(plain.getPath()));
	}

	@Test
	public void directoryListenerEncryptsNewFilesUntilStopped() throws Exception {
		File watched = folder("watched");
		// The console is closed and the listener settings are written before restarting, so that
		// start-up reads them.
		Gui.close();
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		config.Set("0016", "Y", "Enable Directory Listener");
		config.Set("0017", watched.getPath(), "Users Listener Directory");

		frame = Gui.start();
		// On start the console asks for the listener's password, which is then stored under
		// setting 0014, as checked below.
		Gui.press("Please Set Password", "OK");
		Gui.password("Encrypt", "listen~pw");

		File dropped = write(watched, "dropped.txt", "dropped".getBytes());
		File cit = new File(dropped.getPath() + ".cit");
		// The listener works in the background, so the .cit file is polled up to 200 times at 50
		// ms, 10 seconds in all.
		for (int i = 0; i < 200 && !cit.exists(); i++) Thread.sleep(50);
		assertTrue(cit.exists());
		assertEquals("listen~pw", config.Get("0014"));

		Gui.click(frame, "Stop Directory Listener").get(20, TimeUnit.SECONDS);
		// After the listener is stopped, each Watcher thread gets 5 seconds to end and must then
		// be dead.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof Watcher) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
