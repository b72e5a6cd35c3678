import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

public class ConfigFile
{
  private final int CONFIG_ENTRIES = 200;
  private int LOADED_COUNT = 0;
  private String CONFIGFILE;
  private String CONFIG_STATUS;
  /**
   * The file may hold at most CONFIG_ENTRIES lines. Load stores one line per slot with no bound
   * check.
   */
  private String[] config_keys = new String[CONFIG_ENTRIES];
  private String[] config_data = new String[CONFIG_ENTRIES];
  private String[] config_desc = new String[CONFIG_ENTRIES];

  // Default constructor - assume current working directory
  public ConfigFile()
  {
	CONFIGFILE = new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("config.txt").toString();

	// Verify specified file exists - if not, create it
	File configfile = new File(CONFIGFILE);
	if (configfile.exists())
	{
		// Load config array
		LOADED_COUNT = Load();
	}
	else
	{
		// Create the file
		Create(CONFIGFILE);
	}
  }	// end constructor

  // Overloaded constructor allowing a filename to be specified
  // If no drive or path is specified use the current working directory
  public ConfigFile(String filename)
  {
	int slashIndex = 0, colonIndex = 0, backslashIndex = 0;
	slashIndex = filename.indexOf('/');
	colonIndex = filename.indexOf(':');
	backslashIndex = filename.indexOf('\\');
	// A bare name with no "/", "\" or ":" is placed in the working directory. Anything else is
	// used as given.
	if ((slashIndex == -1) && (colonIndex == -1) && (backslashIndex == -1))
	{
		CONFIGFILE = new StringBuffer(System.getProperty("user.dir")).append(File.separator).append(filename).toString();
	}
	else
	{
		CONFIGFILE = filename;
	}

	// Verify specified file exists - if not, create it
	File configfile = new File(CONFIGFILE);
	if (configfile.exists())
	{
		// Load config array
		LOADED_COUNT = Load();

	}
	else
	{
		// Create the file
		Create(CONFIGFILE);
	}
  }	// end constructor

  // Sets the value for a key in the users configuration file,
  // appending a new entry if the key does not exist
  public void Set(String key, String argument, String description)
  {
    	// Reload first so that Search and Rewrite see the file's current lines. Only the data of
    	// an existing key changes, not its description.
    	int count = Load();
	// Verify the key exists
	int index = Search(key);
	if (index > -1)
	{
		config_data[index] = argument;
		// Issue write-back function 
		LOADED_COUNT = Rewrite();
		count = Load();
	}
	else
	{
		Append(key, argument, description);
	}
  }

  // Overloaded method for appending a data value
  // to the users configuration file
  public void Append(String key, String argument, String description)
  {
	try
	{
        	BufferedWriter out = new BufferedWriter(new FileWriter(CONFIGFILE, true));
           	out.write(new StringBuffer(key).append("~").append(argument).append("~").append(description).append("~\r\n").toString());
           	out.close();
    	}
    	catch (IOException ex)
    	{ 
      		Error_Log errorlog = new Error_Log();
      		errorlog.append(ex.getMessage(),"Append3", this.getClass().getName());
      		JOptionPane.showMessageDialog(null,ex.getMessage(), "I/O Error On File Append", JOptionPane.PLAIN_MESSAGE);
    	}
	
	LOADED_COUNT = Load();
  }

  // Method for appending a data value
  // to the users configuration file
  public void Append(String argument, String description)
  {
	String key = get_next_key();
	try
	{
        	BufferedWriter out = new BufferedWriter(new FileWriter(CONFIGFILE, true));
           	out.write(new StringBuffer(key).append("~").append(argument).append("~").append(description).append("~\r\n").toString());
           	out.close();
    	}
    	catch (IOException ex)
    	{ 
      		Error_Log errorlog = new Error_Log();
      		errorlog.append(ex.getMessage(),"Append2", this.getClass().getName());
      		JOptionPane.showMessageDialog(null,ex.getMessage(), "I/O Error On File Append", JOptionPane.PLAIN_MESSAGE);
    	}
	
	LOADED_COUNT = Load();
  }

  private int Rewrite()
  {
	int i = 0;
	try
	{
		// Opening without append truncates the file. If a write fails, only the lines written so
		// far remain, and their count is returned.
		BufferedWriter out = new BufferedWriter(new FileWriter(CONFIGFILE, false));
		for (i=0; i<LOADED_COUNT; i++)
    		{
    			out.write(new StringBuffer(config_keys[i]).append("~").append(config_data[i]).append("~").append(config_desc[i]).append("~\r\n").toString());
    		}
    		out.close();
    		return i;
	}
	catch (IOException ex)
    	{ 
      		Error_Log errorlog = new Error_Log();
      		errorlog.append(ex.getMessage(),"Rewrite", this.getClass().getName());
      		JOptionPane.showMessageDialog(null,ex.getMessage(), "I/O Error On File Write-Back", JOptionPane.PLAIN_MESSAGE);
    	}
	return i;
  }

  private int Load()
  { 
	int index = 0;
	BufferedReader in = null;
	try
	{
    		FileReader reader = new FileReader(CONFIGFILE);
    		in = new BufferedReader(reader);
		String line = in.readLine();
		while (line != null)
		{
  			// The -1 limit keeps the empty field after the closing "~", so the description is
  			// always second from last. Each line must have at least key~data~desc~.
  			String[] field = line.split("~", -1);
			// Set values into array
			config_keys[index] = field[0];
			// Data is everything between the first "~" and the description, so it may itself
			// contain "~". For example, "0001~a~b~desc~" gives key "0001", data "a~b" and
			// description "desc".
			config_data[index] = line.substring(field[0].length() + 1, line.length() - field[field.length - 2].length() - 2);
			config_desc[index] = field[field.length - 2];
			index ++;
			// Retrieve next line
			line = in.readLine();
		}
		in.close();
		LOADED_COUNT = index;
		CONFIG_STATUS = "Exists";
		return index;
	}
	catch (IOException ex)
	{
		Error_Log errorlog = new Error_Log();
		errorlog.append(ex.getMessage(),"Load", this.getClass().getName());
		JOptionPane.showMessageDialog(null,ex.getMessage(), "I/O Error On File Load", JOptionPane.PLAIN_MESSAGE);
    	}
	finally
	{
		try { if (in != null) in.close(); } catch (IOException ex) {}
	}
    	// LOADED_COUNT and CONFIG_STATUS keep their previous values when the read fails.
    	return -1;
  }

  private String get_next_key()
  {
  	int i = 0;
    	int count = Load(); // Reload the arrays
   	String next_key = "";
   	DecimalFormat df1 = new DecimalFormat("0000");
    	// The key is the zero-padded line count, so seven lines give "0007".
    	next_key = df1.format(count);
	return next_key;
  }

  private int Search(String key)
  {
	int i = 0;

	for (i=0; i<LOADED_COUNT; i++)
	{
    		// With duplicate keys, the first line wins.
    		if (config_keys[i].equals(key))
    		{
      			return i;
    		} 
  	}
  	return -1;
  }

  public String Get(String key)
  {
	Load();
	int index = Search(key);
	if (index > -1)
	{
		return config_data[index].trim();
	}
	// A missing key and an empty value both return "".
	return "";
  }

  public String Status()
  {
	// "Exists" after a successful load, "Created" after creation, or null if neither succeeded.
	return CONFIG_STATUS;
  }

  private void Create(String filename)
  {
  	try
  	{ 
    		File new_file = new File(filename);
    		BufferedWriter f = new BufferedWriter(new FileWriter(filename, false));
		f.close();
		CONFIG_STATUS = "Created";
	}
    	catch (IOException ex)
    	{ 
      		Error_Log errorlog = new Error_Log();
      		errorlog.append(ex.getMessage(),"Create", this.getClass().getName());
      		JOptionPane.showMessageDialog(null,ex.getMessage(), "I/O Error On File Creation", JOptionPane.PLAIN_MESSAGE);
    	}
  }
}	// end class
