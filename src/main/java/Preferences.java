/*
 * Shows a preferences window whose check boxes and text fields are filled from values that the
 * constructor reads out of the configuration file. When the user saves, the window writes those
 * settings back. read_Preferences loads each setting into a def_ string field, and set_checkBoxes
 * turns those strings into chkboxval. display_preference_panel then builds one check box per index
 * from chkboxlab, tooltip and chkboxval. process_save_button validates the tries field, turns each
 * box into "Y" or "N", writes the values under the same config keys, and logs the change. Cancel,
 * Save and closing the window all hide the frame.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class Preferences{

	/**
	 * Must equal the length of chkboxlab, tooltip and chkboxval, which each hold nine entries. It
	 * also sets the row count of the options grid.
	 */
	private final int MAX = 9;	
	
	private JFrame frame = new JFrame("Conceal_IT Console Preferences");
	
	private JPanel options_panel = new JPanel();
	private JPanel button_panel = new JPanel();
	private JPanel content_panel = new JPanel();
	private JPanel watcher_panel = new JPanel();
	private JPanel tries_panel = new JPanel();

	/**
	 * Entries are created only inside display_preference_panel. process_save_button and
	 * BoxListener read them, so they rely on the panel having been displayed first.
	 */
	private JCheckBox[] chkbox = new JCheckBox[MAX];
	
	private JTextField tries = new JTextField(5);
	private JTextField directory = new JTextField(25);
	private JTextField default_pw = new JTextField(25);
	
	private JLabel lab1 = new JLabel("Tries:");
	private JLabel lab2 = new JLabel("Directory:");
	private JLabel lab3 = new JLabel("Default Password:");
	
	/**
	 * An index here is shared with tooltip, chkboxval and chkbox. set_checkBoxes and
	 * process_save_button tie each index to its config key, so reordering this array means
	 * changing those mappings too.
	 */
	private String[] chkboxlab = {"Successively Slower Attempts",
											"Delete Original File After Encryption",
											"Show Complete Path in Log File",
											"Log All Activity to Audit File",
										   "Send Shredded Files to Recycle Bin",
											"Remember Last Directory Location",
											"Force 8-Byte Password Length",		
										   "Delete After n Tries",
											"Enable Directory Listener" };    									
    
    private String[] tooltip = 
    										{ "When decrypting a file, you can make each attempt slower to thwart hackers.",
    										  "Automatically delete the original file once the encryption process is complete.",
    										  "Show the complete path name on the display panel and in the audit file.",
    										  "Log all console encryption and decryption activity to a log file.",
    										  "Copy all shredded file to the recycle bin after they are fully shredded.",
    										  "Maintain and remember the last working directory for convenience.",
    										  "Force a full 8 characters for each password used.",
    										  "Sets the number of tries when decrypting a file before it is automatically deleted",
    										  "Enables a silent thread to watch the directory of your choice for new files to encrypt"      										  
    										} ;
    
	/**
	 * Starting values only: set_checkBoxes clears all nine and sets them again from the config
	 * fields before any box is built.
	 */
	private boolean[] chkboxval = { true,true,false,true,false,true,true,false, false };

	/**
	 * Raw strings from the configuration file. For the flag fields, exactly "Y" means checked, and
	 * any other value, "N" included, means unchecked.
	 */
	private String def_install_date;
	private String def_registration_key;
	private String def_password;
	private String def_registered_flag;
	private String def_delete_after_tries;
	private String def_delete_after_encryption;
	private String def_show_complete_path;
	private String def_log_to_audit_file;
	private String def_shredded_to_recycle;
	private String def_hacker_frustration;
	private String def_force_8byte_password;
	private String def_remember_directory;
	private String def_listener_directory;
	private String def_enable_listener;
	
	/**
	 * Parsed from config key 0006 and shown as text in the tries field.
	 */
	private int def_tries;

	
	public Preferences()
	{
		// Loading at construction fills every def_ field that set_checkBoxes and
		// display_preference_panel read.
		read_Preferences();		
	}
	
	/**
	 * display the preferences panel for the user to modify
	 */	 
	public void display_preference_panel()
	{
		Component filler1 = Box.createRigidArea(new Dimension(111,11));
		Component filler2 = Box.createRigidArea(new Dimension(111,11));
		Component filler3 = Box.createRigidArea(new Dimension(11,11));		
		
		String file1 = "make.gif";
		Image icon1 = Toolkit.getDefaultToolkit().getImage(file1);
   	ImageIcon image = new ImageIcon("help5.gif", "image");
		
		JButton cancel = new JButton("Cancel");
		JButton save = new JButton("Save");
		JButton help = new JButton(image);
				
		// Nine rows, one column: seven plain check boxes, then the tries row (index 7) and the
		// directory watcher row (index 8).
		GridLayout grid = new GridLayout(MAX,1,1,1);
		GridLayout grid2 = new GridLayout(1,2,2,2);
		
      Font headerfont = new Font("Verdana", Font.PLAIN, 9);
      Font verdana9plain = new Font("Verdana", Font.PLAIN, 9);      
      Color headercolor = new Color(200,0,0);
      
      // Must run before the loop below, because the loop copies chkboxval into each new box with
      // setSelected.
      set_checkBoxes();

      // set THE TRIES TEXT FIELD		
		String def_tries_str = String.valueOf(def_tries);
		// The int read from key 0006 goes back into a text field, so a stored 3 shows as "3".
		tries.setText(def_tries_str);
		tries.setFont(verdana9plain);
		
		directory.setText(def_listener_directory);
				
		help.addActionListener( new HelpListener());
		
		// give the help button a titled border
		help.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
		"Conceal-IT Preferences", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
		headerfont, headercolor));
	      
		// then replace it with an empty border
		help.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
		"", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
		headerfont, headercolor));
		
		cancel.setSize(2,2);
		cancel.setMnemonic('C');
		cancel.setFont(new Font("Verdana", Font.PLAIN, 10));
		cancel.setBackground(new Color(204,204,255));
		cancel.addActionListener( new ButtonListener());

		save.setSize(2,2);
		save.setMnemonic('S');
		save.setFont(new Font("Verdana", Font.PLAIN, 10));
		save.setBackground(new Color(204,204,255));
		save.addActionListener( new ButtonListener());

		
		options_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
		"Conceal-IT Preferences", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
		headerfont, headercolor));

		options_panel.setLayout(grid);
				
		// loop around all MAX check boxes
		for (int i=0; i < MAX; i++)
			{ 				
				chkbox[i] = new JCheckBox(chkboxlab[i]); 
				chkbox[i].setFont(verdana9plain);
				chkbox[i].setSelected(chkboxval[i]);
				chkbox[i].setToolTipText(tooltip[i]);				
				chkbox[i].setRequestFocusEnabled(false);
				chkbox[i].setFocusable(false);
				chkbox[i].requestFocus(false);
				chkbox[i].setHorizontalAlignment(SwingConstants.LEFT);				
				
				// Indexes 0 to 6 take a grid row each. Indexes 7 and 8 are wrapped in their own
				// panels below, so each of those rows also holds a label and a text field.
				if (i < 7)
					options_panel.add(chkbox[i]);				
					
				if (i == 7)
				{
					// tries check box goes in its own row with the tries field
					lab1.setFont(verdana9plain);
					lab1.setForeground(new Color(255,0,0));

					// The tries row holds the check box, the "Tries:" label, the tries field, and
					// two rigid fillers that pad the row.
					tries_panel.add(chkbox[7]);
					tries_panel.add(lab1);
					tries_panel.add(tries);
					
					tries_panel.add(filler1);
					tries_panel.add(filler2);
			
					
					tries_panel.setAlignmentX(Component.LEFT_ALIGNMENT);												
					tries_panel.setAlignmentY(Component.TOP_ALIGNMENT);												
												

					options_panel.add(tries_panel);											
				}
				
				if (i == 8)
				{
					// listener check box goes in its own row with the directory field
					lab2.setFont(verdana9plain);
					lab2.setForeground(new Color(255,0,0));
					

					directory.setFont(verdana9plain);																			

					watcher_panel.setAlignmentY(Component.TOP_ALIGNMENT);												
					// The watcher row pairs check box 8 with the listener directory field read
					// from key 0017.
					watcher_panel.add(chkbox[8]);
					watcher_panel.add(lab2);
					watcher_panel.add(directory);
					
					options_panel.add(watcher_panel);											
				}				
		}
		
	  // Listeners are attached after setSelected has run in the loop, so the initial selection
	  // does not reach them; the enabled state of both fields is set directly just below for that
	  // reason.
	  chkbox[7].addItemListener(new BoxListener(7));
	  chkbox[8].addItemListener(new BoxListener(8));
	  

		button_panel.setLayout(grid2);

		button_panel.add(cancel);
		button_panel.add(save);

		content_panel.add(options_panel);
		content_panel.add(button_panel);
		
		// Each field starts enabled only when its box is checked. From then on, BoxListener keeps
		// the field in step as the box is toggled.
		if (chkbox[7].isSelected()) 
			tries.setEnabled(true);
		else
			tries.setEnabled(false);			
						
		if (chkbox[8].isSelected()) 
			directory.setEnabled(true);
		else
			directory.setEnabled(false);			
		
		save.setFocusable(true);
		save.requestFocus();
		         
      // Closing through the title bar takes the same path as Cancel. The DISPOSE_ON_CLOSE setting
      // below then also disposes the frame.
      frame.addWindowListener( new WindowAdapter()
      {
         public void windowClosing( WindowEvent e )
         {
            process_cancel_button();
         }
       
          });
         
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.setIconImage(icon1);
		frame.setResizable(false);
      frame.setBackground( new Color( 207,207,207 ) );
		
		frame.setSize(350, 330);
		frame.setLocation(150,70);

		frame.getContentPane().add(content_panel);
		
		// pack resizes the frame to its components' preferred sizes, replacing the earlier
		// setSize.
		frame.pack();
		frame.setVisible(true);
		
	}
	
	/**
	 * used to set the check box values to their defaults
	 * These defaults come from the configuration file
	 */	 	
	private void set_checkBoxes()
	{
		// ok let's just blank out all the var settings now and reset based on the config
		for (int i = 0 ; i < chkboxval.length ; i++)
			chkboxval[i] = false;
			
		// Config key to index: 0004→0, 0007→1, 0008→2, 0009→3, 0010→4, 0012→5, 0011→6, 0005→7,
		// 0016→8. Note that 5 and 6 take the keys in reverse order. Each field must be non-null,
		// because equals is called on it.
		if (def_hacker_frustration.equals("Y"))
			chkboxval[0] = true;

		if (def_delete_after_encryption.equals("Y"))
			chkboxval[1] = true;

		if (def_show_complete_path.equals("Y"))
			chkboxval[2] = true;				
			
		if (def_log_to_audit_file.equals("Y"))
			chkboxval[3] = true;		

		if (def_shredded_to_recycle.equals("Y"))
			chkboxval[4] = true;		
			
		if (def_remember_directory.equals("Y"))
			chkboxval[5] = true;		

		if (def_force_8byte_password.equals("Y"))
			chkboxval[6] = true;		

		if (def_delete_after_tries.equals("Y"))
			chkboxval[7] = true;	
			
		if (def_enable_listener.equals("Y"))
			chkboxval[8] = true;				
	}
		
	/**
	 *  This method just hides the frame so the main class can continue
	 */	 	
	private void process_cancel_button()
	{					
		// Only hides the frame; nothing is written, so unsaved edits are simply not stored.
		frame.setVisible(false);		
	}
	
	/**
	 *  This method reads the program configuration file
	 */	 		
	private void read_Preferences()
	{
		// Reads by four-digit key through ConfigFile.Get. process_save_button writes the same keys
		// back with Set.
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
		
		config.Status();
	
		def_install_date = config.Get("0001");

		def_registered_flag = config.Get("0002");															
		
		def_hacker_frustration = config.Get("0004");															
		def_delete_after_tries = config.Get("0005");	
			
		String tries_str = config.Get("0006");																			
		// A stored value that is not a whole number makes this throw NumberFormatException, so
		// construction fails.
		def_tries = Integer.parseInt(tries_str);															

		def_delete_after_encryption = config.Get("0007");																								
		def_show_complete_path = config.Get("0008");	
		
		def_log_to_audit_file = config.Get("0009");
		def_shredded_to_recycle = config.Get("0010");
		
		def_force_8byte_password = config.Get("0011");
		
		def_remember_directory = config.Get("0012");
		
		def_enable_listener = config.Get("0016");
		def_listener_directory = config.Get("0017");
	}	
	
	
	/**
	 *  This method saves all preferences to the configuration file
	 */	 			
	private void process_save_button()
	{		
		try
		{
			// The parsed number is discarded. The parse only checks that the trimmed text is a
			// whole number, for example "3" passes and "3a" does not; on failure the method
			// returns before anything is written.
			Integer.parseInt(tries.getText().trim());
		} catch (NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(null, "Tries Must Be a Whole Number.\nPreferences Not Saved...", "Number of Tries", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Every box writes an explicit "N" when unchecked, so a value of "Y" in the file is
		// overwritten when the user clears the box.
		if ( chkbox[0].isSelected() )	
			def_hacker_frustration = "Y";
		else
			def_hacker_frustration = "N";
			
		if ( chkbox[1].isSelected() )	
			def_delete_after_encryption = "Y";
		else
			def_delete_after_encryption = "N";

		if ( chkbox[2].isSelected() )	
			def_show_complete_path = "Y";
		else
			def_show_complete_path = "N";	
			
		if ( chkbox[3].isSelected() )	
			def_log_to_audit_file = "Y";
		else
			def_log_to_audit_file = "N";				
			
		if ( chkbox[4].isSelected() )	
			def_shredded_to_recycle = "Y";
		else
			def_shredded_to_recycle = "N";						
			
		if ( chkbox[5].isSelected() )	
			def_remember_directory = "Y";
		else
			def_remember_directory = "N";						
			
		if ( chkbox[6].isSelected() )	
			def_force_8byte_password = "Y";
		else
			def_force_8byte_password = "N";						
			
		if ( chkbox[7].isSelected() )	
			def_delete_after_tries = "Y";
		else
			def_delete_after_tries = "N";	
			
		if ( chkbox[8].isSelected() )	
			def_enable_listener = "Y";
		else
			def_enable_listener = "N";						
			
		// A fresh ConfigFile is opened for writing. Each Set call takes the key, the new value and
		// a descriptive label, using the same key-to-index mapping as set_checkBoxes.
		ConfigFile config = new ConfigFile("Conceal_IT_config.txt");

		config.Set("0004", def_hacker_frustration, "Hacker Frustration");	
		config.Set("0005", def_delete_after_tries, "Delete After n Tries");	
		
		// Stores the field's text exactly as typed, not the parsed number.
		config.Set("0006", tries.getText(), "Number of Tries");		
		
		config.Set("0007", def_delete_after_encryption, "Delete After Encryption is Complete");			
		
		config.Set("0008", def_show_complete_path, "Show Complete Path");			
		
		config.Set("0009", def_log_to_audit_file, "Log to Audit File");			
		
		config.Set("0010", def_shredded_to_recycle, "Shredded to Recycle Bin");			
		
		config.Set("0011", def_force_8byte_password, "Force 8 Byte PW");			
		
		config.Set("0012", def_remember_directory, "Remember Directory");			

		config.Set("0016", def_enable_listener, "Enable Directory Listener");			
		// The directory text is written whether or not the listener box is checked.
		config.Set("0017", directory.getText(), "Listener Directory");					
				
		// Reached only after every key has been written, so the log entry marks a completed save.
		appendLogFile("Preferences Modified");		
	}
	
	/**
	 *  Show state information in the log file
	 */	 		
	public void appendLogFile(String logtext)
	{
		// A new LogFile is created on each call, and the single line is appended through it.
		LogFile log = new LogFile();
		log.append(logtext);	
	
	}
						
// The private class listens for button clicks and takes action based
// on the button click
private class ButtonListener implements ActionListener{

	ButtonListener(){}  // default constructor

	public void actionPerformed(ActionEvent e){
	
	 String command = e.getActionCommand();
		
	// The action command of a JButton defaults to its text, so these checks match the button
	// labels "Cancel" and "Save".
	if( command.equals("Cancel")){
		process_cancel_button();
		}
	
	if( command.equals("Save")) {
				process_save_button();
				// Hides the frame after process_save_button returns, including when it returned
				// early on an invalid tries value.
				frame.setVisible(false);
				}								
	}	
} // end of class

private class HelpListener implements ActionListener {

	HelpListener() { }

		public void actionPerformed(ActionEvent e){
	}
} // end of class

/**
 * One instance is attached to box 7 and one to box 8. index selects which box's selected state is
 * read.
 */
private class BoxListener implements ItemListener 
{ 
  int index; 

  BoxListener(int i) 
    { 
      index = i; 
    } 

 public void itemStateChanged(ItemEvent e) 
	{ 
      
		// The item is the check box itself, and its string form is searched for part of the label
		// text.
		String command = e.getItem().toString();
		
		// Box 7's label contains "Delete After" and box 8's contains "Directory". This routes each
		// event to the tries field or the directory field.
		if (command.indexOf("Delete After") > 0)
		{
			if ( chkbox[index].isSelected() ) 
	     {
				tries.setEnabled(true);
	   	}
	 	else
	     {				
				tries.setEnabled(false);								
			}
		}

		if (command.indexOf("Directory") > 0)
		{
			if ( chkbox[index].isSelected() ) 
	     {
				directory.setEnabled(true);
	   	}
	 	else
	     {				
				directory.setEnabled(false);								
			}
		}					
	} 
} // end of include class

} // end of file
