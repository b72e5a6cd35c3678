/*
 * Runs a recursive file search on a background thread and shows its progress in a small Swing
 * window, then lists the matches and hands them to encryption or decryption. The caller builds the
 * object with a mode ("Encrypt", "Decrypt" or "Display") and a scope ("All" or "Dir"). For "Dir"
 * it picks a start path with getFileName before starting the thread. run shows the progress
 * window, walks the tree with get_dir, and calls close to switch the buttons to their finished
 * state. Matching paths go into the shared filenames array, and index counts the filled slots. The
 * button listener reads both later on the Swing event thread.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MFD extends Thread implements Runnable {
	
	/**
	 * Capacity of filenames. Once index reaches it, get_dir pins index at the last slot, so later
	 * matches overwrite that slot while found_count keeps counting.
	 */
	private final int MAXFILES = 70000;

	private String [] filenames = new String [MAXFILES];
	
	private int index       = 0;
	private int found_count = 0;
	private int counter     = 0;
	private int filecount   = 0;
	private int dircount    = 0;
	/**
	 * Upper bound of the progress bar range and the point where counter wraps back to 10.
	 */
	private int max         = 30000;
	/**
	 * File count saved by the last whole-drive search, used as the denominator for the percent
	 * shown in "All" scope.
	 */
	private int last_count  = 0;

	/**
	 * Set by the Stop Search button on the event thread and read by the search thread at the start
	 * of each directory. It is volatile so the search thread sees the change.
	 */
	private volatile boolean spinlock = false;
	
	private double  percent     = 0;
	
	JFrame frame            = new JFrame("Harvesting...");
	
	JPanel progressPanel    = new JPanel();
  JPanel buttonPanel      = new JPanel();
  JPanel mainPanel        = new JPanel();

  JLabel titleLabel       = new JLabel("Searching Your System for Encrypted Files");
  JLabel foundLabel       = new JLabel("Encrypted Files Found: ");
  JLabel scannedLabel     = new JLabel("Files Scanned: ");
  
  JButton closeButton     = new JButton("Close");  
  JButton viewButton      = new JButton("View Results"); 
  JButton stopButton      = new JButton("Stop Search");  
  
  JProgressBar monitor = new JProgressBar();
  
  String dir            = "";
  String extension      = "";
  
  DecimalFormat percentFormat = new DecimalFormat("###.00");
  
  private String action       = null;
  private String file_or_dir  = null;
  
  public MFD(String mode, String file_or_dir) {
  	
  	this.action      = mode;
  	this.file_or_dir = file_or_dir;
  	
    // Whole-drive scope always starts at the C: root. In "Dir" scope, dir stays empty until
    // getFileName stores the chosen path.
    if(this.file_or_dir.equals("All")) {
      this.dir = "C:\\";
    }

    // READ FILE COUNT IN THAT IS STORED IN CONCEAL-IT CONFIG FILE
    
    ConfigFile cfig = new ConfigFile("Conceal_IT_config.txt");
    
    String cnt_str = cfig.Get("0015");
    
    // Throws NumberFormatException if the stored value under key 0015 is not an integer.
    last_count = Integer.parseInt(cnt_str);
    
  }
  
  /**
   * Must be started as a thread so isInterrupted in get_dir refers to the thread doing the walk.
   */
  public synchronized void run() {
  	
  	display_progress_bar();
  	
    get_dir(dir);
    	
    close();
    
  } //end run

  
  /**
   * Depth-first walk: each subdirectory is searched fully, by recursion, before the next entry of
   * the same directory is handled.
   */
  private synchronized void get_dir(String dir_in) {
  	//Set the thread for halting
  	
    dircount++;
    
    // After Stop, this call and every later get_dir call runs close, interrupts the thread and
    // returns before listing. Entries of directories already being looped still get counted, but
    // no deeper directory is opened.
    if(spinlock) {
    	close();
    	interrupt();
    } 
    
    // DON'T WANT TO SEARCH PROGRAM FILES
    if(new File(dir_in).getName().equalsIgnoreCase("PROGRAM FILES")) {
      return;
    }

    try {
      if( isInterrupted() ){
        return;
      } 
      
      File directory = new File(dir_in);
      
      File [] files = directory.listFiles();
    
      // listFiles returns null for unreadable directories or paths that are not directories, so
      // those are skipped silently.
      if(files == null) {
      	return;
      }
      
      for(int i=0; i<files.length; i++) {
        if(files[i].isDirectory()) {
          frame.repaint();          
          get_dir(files[i].toString());
          }
          else {
          	filecount++;
          	
            // The bar shows a repeating sweep rather than real progress. For example, with counter
            // at 30001 the bar is set to 30001, then counter drops to 10, so the next file
            // restarts the sweep near zero.
            monitor.setValue(counter);
            
            if(counter > max) {
              counter = 10;
            }
            else {
              counter ++;
            }
            
            if(index >= MAXFILES) {
            	index = MAXFILES - 1;
            }
 
            String filename   = files[i].toString();
            // Upper-casing makes the extension and folder tests case-insensitive. Wrapping each
            // folder name in separators matches only whole path segments, so C:\WINDOWS\a.txt is
            // excluded but C:\WINDOWSX\a.txt is not.
            String UCFilename = filename.toUpperCase();
            
            // IF MODE IS ENCRYPT AND FILE TYPE IS A DIRECTORY (NOT JUST ONE FILE) 
            // THEN EXCLUDE PROGRAM FILES, WINDOWS, SYSTEM VOLUME INFORMATION, AND .CIT FILES
            if(action.equals("Encrypt") && (file_or_dir.equals("Dir"))) {
              // Directory encryption keeps every file not yet ending in .CIT outside the three
              // system folders.
              if(!UCFilename.endsWith(".CIT") && !UCFilename.contains(File.separator + "PROGRAM FILES" + File.separator) && !UCFilename.contains(File.separator + "WINDOWS" + File.separator) && !UCFilename.contains(File.separator + "SYSTEM VOLUME INFORMATION" + File.separator)) {
            	  this.filenames[index] = filename;
                  index ++;
                  found_count ++;                
              }
            } 
                        
            // IF MODE IS DECRYPT AND FILE TYPE IS A DIRECTORY (NOT JUST ONE FILE) 
            // THEN EXCLUDE PROGRAM FILES, WINDOWS, SYSTEM VOLUME INFORMATION, AND NON-.CIT FILES
            if(action.equals("Decrypt")  && (file_or_dir.equals("Dir"))) {
            	// Directory decryption keeps only .CIT files outside the same system folders.
            	if(UCFilename.endsWith(".CIT") && !UCFilename.contains(File.separator + "PROGRAM FILES" + File.separator) && !UCFilename.contains(File.separator + "WINDOWS" + File.separator) && !UCFilename.contains(File.separator + "SYSTEM VOLUME INFORMATION" + File.separator)) {
            		this.filenames[index] = filename;
                    index ++;                       
                    found_count++;                    
            	}            	
            } 
            
            
            // IF MODE IS DISPLAY AND THE WHOLE DRIVE IS SEARCHED
            // THEN EXCLUDE PROGRAM FILES AND NON-.CIT FILES
            if(action.equals("Display")  && (file_or_dir.equals("All"))) {
            	// Whole-drive display keeps .CIT files anywhere except under Program Files. Mode
            	// and scope pairs not handled by these three blocks record no matches.
            	if(UCFilename.endsWith(".CIT") && !UCFilename.contains(File.separator + "PROGRAM FILES" + File.separator)) {
                	this.filenames[index] = filename;
                    index ++;                       
                    found_count++;                    
                }
            }
            
            // Example: 1500 files scanned against a saved count of 3000 gives 50.00. When the
            // drive has grown, or the saved count is 0 (division yields Infinity), the value is
            // clamped to 100.
            percent = ((double)filecount/(double)last_count)*100;
            
            if(filecount > last_count) {
            	percent = 100;
            }          

            if(file_or_dir.equals("Dir")) {
              foundLabel.setText(new StringBuffer("Files Found: ").append(found_count).toString());
              scannedLabel.setText(new StringBuffer("Files Scanned: ").append(filecount).toString());
            }
            else {
              // Whole-drive scope shows index, which stops growing at MAXFILES - 1, whereas
              // directory scope shows found_count.
              foundLabel.setText(new StringBuffer("Encrypted Files Found: ").append(index).toString());
              scannedLabel.setText(new StringBuffer("Files Scanned: ").append(filecount).append("      Percent: ").append(percentFormat.format(percent)).append("%").toString());
            }

          }
        }
    }
    catch(Exception e) {
      // An exception abandons only the current directory. The parent call's loop carries on with
      // its remaining entries.
      Error_Log errorlog = new Error_Log();
      errorlog.append(e.toString(), "get_dir", this.getClass().getName());
      JOptionPane.showMessageDialog(null, new StringBuffer("Search Incomplete. Error While Searching\n").append(dir_in).toString(), "Search Error", JOptionPane.ERROR_MESSAGE);
    } 
  } // end get_dir

  
  public void appendLogFile(String text) {
  	LogFile log = new LogFile();
  	log.append(text);
  }
  
  //------------------------------------------------------------------------------
  //	Return the thread status
  //------------------------------------------------------------------------------
  public synchronized boolean getThreadStatus () {
    return spinlock;
  }
  
  /**
   * Returns the field itself, with MAXFILES slots. Only the first index slots hold paths, and the
   * rest are null.
   */
  public synchronized String[] getFiles() {
	  return filenames;
  }

  /**
   * Reached at the end of run and also from get_dir on every stopped directory, so it can run
   * several times. Each time it resets the bar and buttons to the finished state.
   */
  public void close() { 	
   
    monitor.setValue(max);
    
    closeButton.setEnabled(true);
    
    if(index>0) {
      viewButton.setEnabled(true);
    }
    
    if(file_or_dir.equals("All")) {
      stopButton.setEnabled(false);
    }
    
    if(action.equals("Encrypt")) {
      // Renaming the button also changes its action command, since JButton uses its text when no
      // command is set. This routes the next click to the encrypt branch of ButtonListener.
      stopButton.setText("Encrypt Results");
      stopButton.setEnabled(true);
    } 
    
    if(action.equals("Decrypt")) {
      stopButton.setText("Decrypt Results");
      stopButton.setEnabled(true);
    }
    
    scannedLabel.setText(new StringBuffer("Files Scanned: ").append(filecount).append("      Percent: 100.00%").toString());
    
    // Only a whole-drive search refreshes the saved file count that the next search uses for its
    // percent. A stopped whole-drive search also passes here with the count reached so far.
    if(dir.equals("C:\\")) {
      // SET THIS VALUE IN THE CONCEAL-IT CONFIG FILE BECAUSE THE WHOLE HARD DRIVE WAS SEARCHED
      ConfigFile cfig = new ConfigFile("Conceal_IT_config.txt");
      
      cfig.Set("0015", String.valueOf(filecount),"Last File Count on This System");
    }
    
  } // end close
  
  
  public String getFileName(String mode) {
  	File file_obj     = null;
  	String file_str   = null;
  
  	int returncode    = 0;	

  	JFileChooser fc   = new JFileChooser();
  
  	Color color = new Color(200,0,0);
  	
  	try{
  		// The canonical path of "\\" is the root of the current drive on Windows, so the chooser
  		// opens there.
  		File f = new File(new File("\\").getCanonicalPath());
  		
  		fc.setCurrentDirectory(f);
  	}
  	catch(IOException e){
  		Error_Log errorlog = new Error_Log();
  		
  		errorlog.append(e.getMessage(), "getFileName", this.getClass().getName());
  	}
  	
  	File curDir = fc.getCurrentDirectory();
  
  	// UPDATE THE FILE CHOOSER STYLE AND CODE
  	fc.setFont(new Font("Verdana", Font.PLAIN, 10));
  	fc.setForeground(color);
  	fc.setBackground(color);	
  	fc.setDoubleBuffered(true);

  	fc.setMultiSelectionEnabled(false);
  
  	// SET THE DIALOG BOX TITLE AND HELP INFO ABOUT CURRENT DIRECTORY
  	if(mode.equalsIgnoreCase("File")) {
  		// "File" mode, checked ignoring case, also accepts directories. Any other mode restricts
  		// the choice to directories.
  		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
  		fc.setDialogTitle(new StringBuffer("Select File to Encrypt/Decrypt (").append(curDir.getAbsolutePath()).append(")").toString());
  		fc.setApproveButtonText("Select This File");
  		fc.setApproveButtonToolTipText("Click to Select this File");
  	}
  	else {
  		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  		fc.setDialogTitle(new StringBuffer("Select Directory to Encrypt/Decrypt (").append(curDir.getAbsolutePath()).append(")").toString());
  		fc.setApproveButtonText("Select This Directory");
  		fc.setApproveButtonToolTipText("Click to Select this Directory");
  	}
  
  	returncode = fc.showOpenDialog(null);
 
  	if (returncode == JFileChooser.APPROVE_OPTION) {
  		file_obj = fc.getSelectedFile();	

  		file_str = file_obj.getAbsolutePath();	

  		// These suffix checks are exact and lower-case, and run only when mode is exactly "File".
  		// A rejected choice returns null and leaves dir unchanged.
  		if(action.equals("Encrypt") && mode.equals("File") && file_str.endsWith(".cit")) {
  			JOptionPane.showMessageDialog(null,"Selected File is Already Encrypted\nAction Cancelled...","Encryption Error",JOptionPane.INFORMATION_MESSAGE);	

  			return null;
  		}
  		else if(action.equals("Decrypt") && mode.equals("File") && !file_str.endsWith(".cit")) {
  			JOptionPane.showMessageDialog(null,"Selected File NOT Encrypted\nAction Cancelled...","Encryption Error",JOptionPane.INFORMATION_MESSAGE);	

  			return null;
  		}				
  		// The chosen path becomes the root that run will walk.
  		dir = file_str;

  		return file_str;
  	} 
  	else if (returncode == JFileChooser.CANCEL_OPTION) {
  		file_obj = null;	

  		file_str = null;

  		// Cancelling clears dir. Other outcomes, such as an error return, leave dir as it was and
  		// return null.
  		dir      = null;	
  	}
  	
  	return file_str;
      
  }// end getFileName
  

  
  /**
   * Adds a new listener to each button on every call, so it is meant to run once per search. Close
   * stays disabled until close() finishes the search.
   */
  private void display_progress_bar() {
  	GridLayout gridLayout      = new GridLayout(5,1,2,2);
  	GridLayout buttonLayout    = new GridLayout(1,4,2,2);
  	
  	Component filler1 = Box.createRigidArea(new Dimension(2,2));
  	Component filler2 = Box.createRigidArea(new Dimension(2,2));
  	
  	Font verdana9plain     = new Font("Verdana",Font.PLAIN,9);
  	Font verdana11plain    = new Font("Verdana",Font.PLAIN,11);
  
  	titleLabel.setFont(verdana11plain);
  	
  	closeButton.addActionListener(new ButtonListener());
  	closeButton.setEnabled(false);
  	closeButton.setFont(verdana9plain);
  	
  	viewButton.addActionListener(new ButtonListener());
  	viewButton.setEnabled(false);
  	viewButton.setFont(verdana9plain);
  	
  	stopButton.addActionListener(new ButtonListener());
  	stopButton.setEnabled(true);
  	stopButton.setFont(verdana9plain);
  	
  	titleLabel.setText(new StringBuffer("Searching ").append(dir).toString());
  	foundLabel.setText("Files Found:");
  	
  	progressPanel.setLayout(gridLayout);
  	progressPanel.add(monitor);
  	progressPanel.add(titleLabel);
  	progressPanel.add(foundLabel);
  	progressPanel.add(scannedLabel);
  	
  	
  	buttonPanel.add(filler1);
   	buttonPanel.add(closeButton);
  	buttonPanel.add(viewButton);
    buttonPanel.add(stopButton);
  	buttonPanel.add(filler2);
  	
  	mainPanel.add(progressPanel);
   	mainPanel.add(buttonPanel);
  	
  	String iconFile  = "make.gif";
  	Image icon       = Toolkit.getDefaultToolkit().getImage(iconFile);
  	
  	frame.setIconImage(icon);

  	frame.setLocation(150,150);
  	frame.setSize(310,170);
  	// The closing handler does nothing, so the frame's default close operation (hide) applies.
  	frame.addWindowListener( new WindowAdapter() {
  		public void windowClosing( WindowEvent e ) {} } );
  		frame.getContentPane().add( mainPanel );
  		frame.setResizable(false);
  		frame.setVisible(true);
  		frame.repaint();
  		
  		// THIS STUFF IS FOR THE PROGRESS BAR
  		monitor.setMinimum(0);
  		// The range is 0..max, so a value of max from close() shows a full bar.
  		monitor.setMaximum(max);
  		monitor.setVisible(true);
  } // end display_progress_bar
  
  /**
   * Lists every non-null entry of files, one per line, and logs how many there were. Editing the
   * pane does not change the array.
   */
  public void display_search_results(String [] files) {
//    FRAME THAT RESULTS ARE DISPLAYED IN
		int count = 0;
    JFrame summaryFrame = new JFrame("Encrypted File Summary");
    
    JPanel panel           = new JPanel();    
        
    Font verdana9plain     = new Font("Verdana",Font.PLAIN,9);
    Font courier10plain    = new Font("Courier New",Font.PLAIN,10);
    
    String iconFile        = "make.gif";
    
    Image icon             = Toolkit.getDefaultToolkit().getImage(iconFile);

    TitledBorder border    = new TitledBorder(new EtchedBorder(),"Conceal-IT Encrypted Files Summary");
    
    StringBuffer buffer = new StringBuffer(20000);
    
    for(int j=0; j<files.length; j++) {
    	if(files[j] != null) {
    		buffer.append(files[j]).append("\n");
    		count ++;
    	}
    }
    
    if(action.equals("Encrypt")) {
    	summaryFrame.setTitle("File Summary");
    	border.setTitle("File Summary");    	
    }
    
    if(action.equals("Decrypt")) {
    	summaryFrame.setTitle("Encrypted File Summary");
    	border.setTitle("Encrypted File Summary");
    }
    
    appendLogFile(new StringBuffer("Displayed Search Results (File Count:").append(count).append(" Files)").toString());
    
    JEditorPane editorPane = new JEditorPane("text",buffer.toString());

    editorPane.setEditable(true);
    editorPane.setFont(courier10plain);
    // Collapsing the selection to offset 0 keeps the caret, and so the scrolled view, at the first
    // line.
    editorPane.setSelectionStart(0);
    editorPane.setSelectionEnd(0);
    editorPane.setBorder(border);
    editorPane.setBackground(Color.white);
    
    //  ALLOW OF SCROLL BAR ON EDITOR PANE THAT DISPLAYS THE FOUND FILES
    JScrollPane editorScrollPane = new JScrollPane(editorPane);
    
    editorScrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    editorScrollPane.setPreferredSize(new Dimension(650, 340));
    editorScrollPane.setMinimumSize(new Dimension(10, 10));

    panel.add(editorScrollPane);
    
    summaryFrame.setIconImage(icon);

    summaryFrame.setLocation(150,150);
    summaryFrame.setSize(650,340);
    summaryFrame.addWindowListener( new WindowAdapter() {
    	public void windowClosing( WindowEvent e ) {} } );
    	summaryFrame.getContentPane().add( panel );
    	summaryFrame.setResizable(false);
    	summaryFrame.setVisible(true);
    	summaryFrame.pack();
    	
  } // end display_search_results
  
  private class ButtonListener implements ActionListener {
  	ButtonListener() {
  	}
  
  public void actionPerformed(ActionEvent e) {
  	// Commands are the button texts. Stop Search is replaced by Encrypt Results or Decrypt Results
  	// once close() renames the button.
  	String command = e.getActionCommand();
  	
  	if (command.equals("Close")) {
  		frame.setVisible(false);
  	}
  	if (command.equals("View Results") && filenames.length > 0) {
  		display_search_results(filenames);
  	}
  	
    if(command.equals("Stop Search")) {
    	// Only raises the flag. The search thread notices it on entering its next directory.
    	spinlock = true;
    }
    
    if(command.equals("Encrypt Results")) {        
    	Encryption encrypt = new Encryption("Dir","Encrypt",dir); 
        		
    	// Passes index so Encryption processes just the filled slots of filenames.
    	encrypt.getPassword("Encrypt",filenames,index);
    	    	
    	frame.setVisible(false);
    	return;
    }

    if(command.equals("Decrypt Results")) { 
    	Encryption encrypt = new Encryption("Dir","Decrypt",dir);       	       	
    	encrypt.getPassword("Decrypt",filenames,index);    	
    	frame.setVisible(false);
    	return;
    }  	
  	
  } //end actionPerformed
  } //end ButtonListener 
  
}
