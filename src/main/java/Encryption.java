/*
 * Encrypts, decrypts and shreds files with a Triple-DES key in CBC mode that is made from a
 * password, for one file or for a whole directory. Each entry point asks for the password in a
 * Swing dialog, and SetKey then builds the key and a SHA-1 password check, which the encrypt,
 * decrypt and shred paths share through instance fields. Encrypted output holds 20 check bytes,
 * then an 8-byte random IV, then the ciphertext. Decryption compares the first 20 bytes against
 * the check before it deciphers anything. Settings come from ConfigFile entries, and results and
 * errors go to LogFile and Error_Log.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Encryption.java <p> Encrypts, decrypts and shreds files with a password using
 * 128-bit Triple-DES (a two-key K1K2K1 DESede key made from the password).
 * An encrypted file is the original's name plus ".cit" and holds the embedded
 * password check, the IV and the ciphertext.
 */

public class Encryption {

	/**
	 * Matches the 20-byte length of a SHA-1 digest, so the check fills the first 20 bytes of every
	 * encrypted file.
	 */
	private final int CHECK_LENGTH = 20;          // SHA-1 of the password, apart from the key
	private final int IV_LENGTH = 8;

	private String action;                        // Encrypt, Decrypt, Shred or Dir (the listener)
	private String file;

	private SecretKeySpec key;
	private byte[] password_check;
	/**
	 * Starts empty, so it matches no 20-byte check until getEmbeddedPassword has read one from a
	 * file.
	 */
	private byte[] embedded_password = new byte[0];

	public Encryption(String type, String action, String file) {
		this.action = action;
		this.file = file;
	}

	/**
	 * Asks for the password and carries out this Encryption's action on its file
	 */
	public void getPassword(String command) {
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		if (action.equals("Decrypt")) {
			// Config entry 0006 sets how many attempts are allowed.
			int tries = Integer.parseInt(config.Get("0006"));
			for (int attempt = 1; attempt <= tries; attempt++) {
				// Hacker frustration: each next attempt waits longer
				if ((attempt > 1) && config.Get("0004").equals("Y")) {
					try {
						// The wait grows by one second per failed attempt, so attempt 3 sleeps
						// 2000 ms.
						Thread.sleep(1000L * (attempt - 1));
					} catch (InterruptedException ex) {}
				}
				String password = ask_password(command, config);
				if (password == null) return;
				SetKey(password);
				// Compares against embedded_password, which getEmbeddedPassword must already have
				// loaded for this file.
				if (Arrays.equals(password_check, embedded_password)) {
					decryptFile(file);
					return;
				}
				JOptionPane.showMessageDialog(null, new StringBuffer("Incorrect Password (Attempt ").append(attempt).append(" of ").append(tries).append(")").toString(), command, JOptionPane.WARNING_MESSAGE);
			}
			// Once every attempt has failed and entry 0005 is Y, the encrypted file is deleted.
			if (config.Get("0005").equals("Y")) {
				new File(file).delete();
				appendLogFile(new StringBuffer("Encrypted File Self-Destructed After ").append(tries).append(" Tries ").append(log_name(file, config)).toString());
				JOptionPane.showMessageDialog(null, "Too Many Incorrect Passwords.\nThe Encrypted File Has Self-Destructed.", command, JOptionPane.WARNING_MESSAGE);
			}
			return;
		}

		String password = ask_password(command, config);
		if (password == null) return;
		SetKey(password);
		if (action.equals("Encrypt")) encryptFile(file);
		if (action.equals("Shred")) {
			try {
				// Shred replaces the file's contents with their encrypted form before it deletes
				// the file.
				Files.write(new File(file).toPath(), encrypted_contents(file));
			} catch (Exception ex) {
				report_error(ex, "getPassword");
				return;
			}
			new File(file).delete();
			appendLogFile("Shredded File " + log_name(file, config));
		}
		if (action.equals("Dir") && config.Get("0013").equals("Y")) {
			config.Set("0014", password, "Password");
		}
	}

	/**
	 * Asks once for the password for a whole directory of files
	 */
	public void getPassword(String action, String[] files, int count) {
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		String password = ask_password(action + " Directory", config);
		if (password == null) return;
		SetKey(password);
		int done = 0;
		for (int i = 0; i < count; i++) {
			if (action.equals("Encrypt") && encryptFile(files[i])) done++;
			if (action.equals("Decrypt")) {
				// Each file's check is read separately, so a mismatch only skips that file and it
				// is not counted in done.
				getEmbeddedPassword(files[i]);
				if (Arrays.equals(password_check, embedded_password) && decryptFile(files[i])) done++;
			}
		}
		// For example, action "Decrypt" with 3 of 5 succeeding gives "Decrypted 3 of 5 Files".
		String msg = new StringBuffer(action).append("ed ").append(done).append(" of ").append(count).append(" Files").toString();
		JOptionPane.showMessageDialog(null, msg, action + " Directory", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reads the password check embedded at the start of an encrypted file
	 */
	public void getEmbeddedPassword(String file) {
		// The reset means a failed read leaves an empty array, which never equals the 20-byte
		// check.
		embedded_password = new byte[0];
		try {
			FileInputStream in = new FileInputStream(file);
			embedded_password = in.readNBytes(CHECK_LENGTH);
			in.close();
		} catch (Exception ex) {
			report_error(ex, "getEmbeddedPassword");
		}
	}

	/**
	 * Makes the Triple-DES key and the password check from the password
	 */
	public void SetKey(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			// copyOf pads the 16-byte MD5 digest to 24 bytes with zeros, and the arraycopy then
			// overwrites bytes 16 to 23 with the first 8 bytes: digest d0..d15 becomes d0..d15
			// d0..d7.
			byte[] k1k2k1 = Arrays.copyOf(digest, 24);
			System.arraycopy(digest, 0, k1k2k1, 16, 8);
			key = new SecretKeySpec(k1k2k1, "DESede");
			// The check is a separate SHA-1 digest, so the key bytes themselves are never written
			// to the file.
			password_check = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
		} catch (Exception ex) {
			report_error(ex, "SetKey");
		}
	}

	/**
	 * Writes path.cit and, when chosen, deletes the original
	 */
	public boolean encryptFile(String path) {
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		try {
			Files.write(new File(path + ".cit").toPath(), encrypted_contents(path));
		} catch (Exception ex) {
			report_error(ex, "encryptFile");
			return false;
		}
		if (config.Get("0007").equals("Y")) new File(path).delete();
		appendLogFile("Encrypted File " + log_name(path, config));
		return true;
	}

	private boolean decryptFile(String path) {
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		// Drops the last four characters, the ".cit" suffix: "notes.txt.cit" becomes "notes.txt".
		String original = path.substring(0, path.length() - 4);
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// The IV comes from bytes 20 to 27 and the ciphertext from byte 28 on. A file shorter
			// than 28 bytes throws, is reported, and returns false.
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, CHECK_LENGTH, IV_LENGTH));
			Files.write(new File(original).toPath(), cipher.doFinal(data, CHECK_LENGTH + IV_LENGTH, data.length - CHECK_LENGTH - IV_LENGTH));
		} catch (Exception ex) {
			report_error(ex, "decryptFile");
			return false;
		}
		// The encrypted file is deleted only after the plaintext has been written.
		new File(path).delete();
		appendLogFile("Decrypted File " + log_name(original, config));
		return true;
	}

	// The password check, the IV and the ciphertext of a file's contents
	private byte[] encrypted_contents(String path) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on each call makes the same file encrypt differently each time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] ciphertext = cipher.doFinal(Files.readAllBytes(new File(path).toPath()));
		// copyOf puts the check in bytes 0 to 19. For example, a 10-byte file pads to 16
		// ciphertext bytes, giving 20 + 8 + 16 = 44 bytes.
		byte[] contents = Arrays.copyOf(password_check, CHECK_LENGTH + IV_LENGTH + ciphertext.length);
		System.arraycopy(iv, 0, contents, CHECK_LENGTH, IV_LENGTH);
		System.arraycopy(ciphertext, 0, contents, CHECK_LENGTH + IV_LENGTH, ciphertext.length);
		return contents;
	}

	// Returns null when cancelled or refused
	private String ask_password(String command, ConfigFile config) {
		JPasswordField field = new JPasswordField(20);
		JOptionPane pane = new JOptionPane(new Object[] {"Enter Password:", field}, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(command);
		// Moves the caret into the password field when the dialog gains focus.
		dialog.addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {
				field.requestFocusInWindow();
			}
		});
		dialog.setVisible(true);
		dialog.dispose();
		// getValue is null or a non-OK value when the dialog is closed or cancelled, and comparing
		// from the Integer side avoids calling equals on null.
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) return null;
		String password = new String(field.getPassword());
		if (password.length() == 0) {
			JOptionPane.showMessageDialog(null, "A Password Must Be Entered.\nAction Cancelled...", command, JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		// The 8-character minimum applies only when entry 0011 is Y and the action is not Decrypt.
		if (!action.equals("Decrypt") && config.Get("0011").equals("Y") && (password.length() < 8)) {
			JOptionPane.showMessageDialog(null, "Passwords Must Be At Least 8 Characters.\nAction Cancelled...", command, JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		return password;
	}

	private String log_name(String path, ConfigFile config) {
		// Entry 0008 set to Y logs the full path; otherwise only the file name is logged.
		if (config.Get("0008").equals("Y")) return path;
		return new File(path).getName();
	}

	private void report_error(Exception ex, String method) {
		// Shows the exception message to the user and also records it with the method and class
		// names.
		JOptionPane.showMessageDialog(null, ex.getMessage(), "Encryption Error", JOptionPane.ERROR_MESSAGE);
		Error_Log errorlog = new Error_Log();
		errorlog.append(ex.getMessage(), method, this.getClass().getName());
	}

	public void appendLogFile(String logtext) {
		LogFile log = new LogFile();
		log.append(logtext);
	}
}
