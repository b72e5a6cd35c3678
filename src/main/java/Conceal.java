/*
 * Builds and runs the main Swing console for a file encryption tool, and lets it start only after
 * a registration and trial check. display_main_panel is the entry sequence: it loads saved
 * settings from a key-numbered config file (on first run it writes defaults and starts the audit
 * log), may start the directory watcher, checks registration and trial age, then builds the frame,
 * five panels and the menu bar. Every button and menu item sends its trimmed label text through a
 * listener into parse_action_command, which dispatches to the encryption, directory, help,
 * registration and network helpers. The def_* settings fields, the registration strings and the
 * watcher are shared state, and they must be loaded before any panel or command reads them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;


//This is the top-level class for Conceal-IT. The modules defined here will tie together all other 
//classes used in the application.

public class Conceal {

    /**
     * Product name and version text are passed to the About and Register dialogs. VERSION is also
     * compared for exact equality with the text fetched by check_for_new_version, so the remote
     * text must match it character for character after trimming.
     */
    static final  String  PRODUCT =  "Conceal-IT";
    static final  String  VERSION =  "Version 2.0.1";
    /**
     * Passed unchanged to the About and Register dialogs; nothing in this class reads or compares
     * it.
     */
    static final  String  REGISTRATION_KEY = "XXXX-XXXX-XXXX";


    /**
     * Registration status text for the window title and the status label; display_main_panel
     * overwrites this starting value from the stored flag before any panel is built.
     */
    private String REGISTERED = "Unregistered Copy";
    /**
     * Y/N form of the same status, handed to the About and Register dialogs.
     */
    private String REGISTERED_YN = "N";

    private String PATH = "";		                
    private String IMAGEPATH = "";	
    private String CLASSPATH  = "";		            
    /**
     * Main console window; build_frame makes it visible and display_main_panel packs it once the
     * content panel is attached.
     */
    private JFrame frame= new JFrame();
    private JFrame ExpFrame = new JFrame("Product Trial Expiration");
    private JFrame HelpFrame = new JFrame("Help");

    /**
     * Root panel that build_panel_p0 fills with the other five panels while they are still empty;
     * the later builders fill those same panel objects in place.
     */
    private JPanel contentPanel= new JPanel();                      //content panel to tie all panels to
    private JPanel functionsPanel = new JPanel();                   //Functions Panel
    private JPanel  optionsPanel = new JPanel();                    //Options Panel
    private JPanel consolePanel= new JPanel();                      //Console Panel
    private JPanel statusPanel= new JPanel();                       //Status Panel
    private JPanel  footerPanel = new JPanel();                     //Footer Panel
    JLabel header1;                                      //Welcome Header
    JLabel header2 ;                                      //Welcome Header
    private JMenuBar  menuBar;

    /**
     * Check-box items whose check marks Handle_Directory_Listener sets to show whether the watcher
     * runs; display_main_panel enables or disables both together from the saved listener setting.
     */
    private JCheckBoxMenuItem  MI_Start_Listener ;
    private JCheckBoxMenuItem  MI_Stop_Listener;

    /**
     * Created in the constructor with 14 rows and 80 columns, then restyled by build_panel_p4 to
     * 12 rows and 20 columns and placed in the status panel.
     */
    private JTextArea textarea;                         //Product Install Message

    private String filename = "untitled.txt";           //Default FileName
    private String filetype= ".txt" ;                   //Default file type
    private String outputfile= "";	                    //Name of File to output to.
    private String path;
    private String header= "";	                        //Header Text
    private String Filename_to_Process;                 //This is the filename we process for encryption
    private String password;                            //This is the user's password to use
    private String system_type;                         //This is the user's system type - Win32, Win98, etc


    private int    numeric_key;                         //The numeric part of the password
    /**
     * Set from get_config_parameters, which returns true whenever the config file status is
     * anything other than Exists.
     */
    private boolean first_time;                         //Is this the first run (no config file yet)?
    /**
     * Cached result of is_product_registered; build_panel_p4 reads it, so it must be set before
     * the panels are built.
     */
    private boolean registered;                         //Is this copy of the software registered?
    private boolean expired;                            //Has the trial expired?

    private File File_Object_to_Process;

    private boolean first_time_into_about_panel=true;
    private boolean first_time_into_help_panel=true;

    Component filler1;
    Component filler2;
    Component filler3;
    Component filler4;
    Component filler5;
    Component filler6;
    Component filler7;
    Component filler8;
    Component filler9;
    Component filler10;


    //Configuration Parameters obtained from config Manager
    private String def_install_date;
    /**
     * The def_* strings hold the saved settings, mostly Y/N flags, loaded by key in
     * get_config_parameters or defaulted by set_initial_parameters.
     */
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
    
    /**
     * Retry count parsed from config key 0006; the first-run default is 3, the same literal
     * put_config_parameters writes for that key.
     */
    private int def_tries;
    private String def_listener_directory;
    /**
     * Y when the watcher should run at startup. display_main_panel, build_panel_p4 and the Exit
     * command each call equals on it, so both the config-load path and the first-run path assign
     * it before those run.
     */
    private String def_enable_listener;
    
    /**
     * Null until the first Start; each later Start disables and interrupts the old watcher before
     * replacing it.
     */
    Watcher watch;

/************************************************************************************************
*   Methods
*************************************************************************************************
*
*
*
*************************************************************************************************
*   public Conceal()
*       constructor
*************************************************************************************************
*
*
*
*************************************************************************************************
*   display_main_panel(void)
*
*       Called from the calling method to trigger the creation of the main jpanel (frame)
*       and subsequent panels (5 to total 6) that make up the user console.
*
*************************************************************************************************
*/


    public    Conceal() { 

        // Both header labels get the same fixed text.
        header1= new JLabel("Conceal-IT Version 2.0.1 by Brightfield Labs", JLabel.CENTER);       //Set up Header field with default header
    //assign the header text
        header = "Conceal-IT Version 2.0.1 by Brightfield Labs";
        header2= new JLabel("Conceal-IT Version 2.0.1 by Brightfield Labs", JLabel.CENTER);
         //menu/toolbar stuff
        menuBar=            new JMenuBar();
        MI_Start_Listener   =   new JCheckBoxMenuItem("Start Directory Listener");
        MI_Stop_Listener =      new JCheckBoxMenuItem("Stop Directory Listener");
        
        // The initialisation line shown here is replaced by the welcome text in build_panel_p4.
        textarea= new JTextArea("Initialized...\n", 14, 80);           //Output Text Field
        filename = "untitled.txt";
        filetype=".txt";
        outputfile= "";
        // header is cleared here after being set above; build_header sets it again with the
        // registration status before the title is shown.
        header= "";
        
        
        first_time_into_about_panel  = true;
        first_time_into_help_panel  = true;
        
        // Ten fixed-size rigid spacers, width by height in pixels.
        filler1 = Box.createRigidArea(new Dimension(131,11));
        filler2 = Box.createRigidArea(new Dimension(131,11));
        filler3 = Box.createRigidArea(new Dimension(31,41));
        filler4 = Box.createRigidArea(new Dimension(31,41));
        filler5 = Box.createRigidArea(new Dimension(131,11));
        filler6 = Box.createRigidArea(new Dimension(131,21));
        filler7 = Box.createRigidArea(new Dimension(31,11));
        filler8 = Box.createRigidArea(new Dimension(31,11));
        filler9 = Box.createRigidArea(new Dimension(31,11));
        filler10= Box.createRigidArea(new Dimension(31,11));
        
        
    }


/********************************************************************************************
*   Private Methods
**************************************************************************************************

************************************************************************************************/
   public void display_main_panel() { 

        // The returned string is discarded; set_initial_parameters and get_days_since_install each
        // call get_system_date again for the values they use.
        get_system_date();                                          //Get the System date jic we need it

        // Runs before build_frame shows the window, so components created from here on use the
        // cross-platform look and feel.
        set_look_and_feel(); 

        // When the file exists the def_* fields are loaded. A true result means no file was found,
        // and set_initial_parameters then supplies and writes defaults, so def_enable_listener and
        // def_registered_flag are assigned before the checks below.
        first_time = get_config_parameters();                        //Get any saved configuration parameters
        if(first_time) {
            set_initial_parameters();                                   //Write these values out to file
            //Initialize the audit log 
            new LogFile("Init");                                        //Write the file out and begin to log messages       
            // The log is started with the Init form only on first run; later runs just append to
            // it through appendLogFile.
            appendLogFile("Log File Initialized");
            appendLogFile("User Directory is " + System.getProperty("user.dir"));   //Log all kinds of good stuff about the operating environment
            appendLogFile("User OS is " + System.getProperty("os.name"));           // (jic they call for support)
            appendLogFile("Java Version is " + System.getProperty("java.version"));
        }
        
   
///Start the Listener Thread if the File Listener was enabled before this program last exited     
        if(def_enable_listener.equals("Y")) {
            // With the saved setting Y, both listener items are enabled and the watcher starts at
            // once. Otherwise both items stay disabled, so the listener cannot be started from the
            // menu in that session.
            MI_Stop_Listener.setEnabled(true);
            MI_Start_Listener.setEnabled(true);
            Handle_Directory_Listener("Start");                     //Start the thread, if chosen !
        }else{
            MI_Stop_Listener.setEnabled(false);
            MI_Start_Listener.setEnabled(false);
        }

        //set up the required variables
        registered = is_product_registered();


 	///Show title stuff for the frame according to the registration status
	if(registered) {
            // The registered branch skips the trial check entirely.
            appendLogFile("Registered Copy Conceal-IT Started");
	    build_header("Registered Copy");
            REGISTERED="Registered Copy";
            REGISTERED_YN  ="Y";
	}else{
	    // Expiry is checked only for unregistered copies. After more than 30 days since the stored
	    // install date, the modal message blocks until dismissed, then the event is logged and the
	    // process exits before any window is built.
	    expired = has_trial_ended();
	    if(expired) {
	        JOptionPane.showMessageDialog(null, "Sorry. Trial Period Has Ended", "Trial Period Has Elapsed", JOptionPane.PLAIN_MESSAGE);
                appendLogFile("Unregistered Copy Has Expired.....");
                System.exit(0);		
	    }
            // Reaching here means an unregistered copy still inside its trial period.
            REGISTERED="Unregistered Copy";
	    REGISTERED_YN  ="N";
            appendLogFile("Unregistered Copy Conceal-IT Started");
	    build_header("Unregistered Copy");
	}

        // build_frame reads REGISTERED for the title, so the registration branch above must run
        // first. It also shows the frame before the panels exist.
        build_frame();                                  //Do the Frame stuff, then display the frame

        // build_panel_p0 must run first so the five panels are already placed when the builders
        // below populate them.
        build_panel_p0();                                           //Initialize the Main Panel (master content holder)
        build_panel_p1();                               //Initialize the Function Buttons Panel
        build_panel_p2();                               //Initialize the Options Panel
        // build_panel_p4 reads registered and def_enable_listener and computes the days left, so
        // it depends on the config and registration steps above.
        build_panel_p3();                                           //Initialize the Console Panel
        build_panel_p4();
        build_panel_p5();
        buildMenu();

        
	// Content is added after the frame is already visible. pack lays out the whole tree and
	// resizes the window to its preferred size, which replaces the size set in build_frame.
	frame.getContentPane().add(contentPanel);           //Finally display everything
	frame.pack();


   } /*Method */







   /**
    * Switches Swing to the cross-platform look and feel. Any failure is recorded through Error_Log
    * with the method and class name, and startup continues with the look and feel already in
    * place.
    */
   private void set_look_and_feel()  {

        try
        {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e) {
            Error_Log errorlog = new Error_Log();
            errorlog.append(e.getMessage(), "set_look_and_feel", getClass().getName());
        }

   }


   /**
    * Sets the window icon and title, shows the window at a fixed position with resizing disabled,
    * then attaches the menu bar and the close listener.
    */
   private void build_frame() { 

       
      // The icon path is IMAGEPATH concatenated with the file name, so a directory in IMAGEPATH
      // must end with a separator.
      String file1 =IMAGEPATH + "make.gif"; 

      // Toolkit.getImage loads lazily and returns an image object even when the file is missing,
      // so a bad path leaves the icon blank instead of throwing.
      Image icon = Toolkit.getDefaultToolkit().getImage(file1); 
      frame.setIconImage(icon); 
 
 	///Show title stuff for the frame according to the registration status
      build_header(REGISTERED);


      frame.setVisible(true);
      frame.setSize(800,350);
      frame.setLocation(100,100);
      frame.setBackground(Color.white);
      frame.setResizable(false);
      // The menu bar is attached here but filled later by buildMenu, which adds its menus to this
      // same object.
      frame.setJMenuBar(menuBar);
      frame.addWindowListener(new ExitOnCloseListener(this));  
    
     

   }/*method*/


   /**
    * Places functions in the centre, options east, console north, status west and footer south. A
    * component added later to one of these regions would replace the one placed here.
    */
   private void build_panel_p0() {

   //Methods dealing with Layout   
       BorderLayout b = new java.awt.BorderLayout();


       contentPanel.setBackground(java.awt.Color.white);
       contentPanel.setLayout(b);
       contentPanel.add(functionsPanel, BorderLayout.CENTER);
       contentPanel.add(optionsPanel, BorderLayout.EAST);
       contentPanel.add(consolePanel, BorderLayout.NORTH);
       contentPanel.add(statusPanel, BorderLayout.WEST);
       contentPanel.add(footerPanel, BorderLayout.SOUTH);




   } /*method*/   



   /**
    * Builds the six-button functions column. Each button's label is also its action command, and
    * ButtonListener passes that text to parse_action_command, so these labels must match the
    * command strings there exactly after trimming.
    */
   private void build_panel_p1() {                      //Show the user the Functions Button panel

        int MAX = 6;  //number of buttons on this panel  
        
        //Button Icons
        Icon icon1 = new ImageIcon(IMAGEPATH + "buttona.gif");
       
       
       
       //Managers
        GridBagLayout g = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();

       //Buttons
        JButton button [] = new JButton[MAX];
        // text and tips are index-aligned with the button array. Adding a button means raising MAX
        // and appending to both arrays; otherwise the loop reads past an array end and throws
        // ArrayIndexOutOfBoundsException.
        String  text   [] = {"File Shredder", "Encrypt Directory", "Decrypt Directory", "Display All Encrypted Files", "Display Audit File", "Exit"};
        String  tips   [] = {"Encrypts a file then deletes it.", "Allows you to Encrypt an Entire Directory of files at one time", "Decrypt an entire Directory of all its encrypted files", "Scan your hard disk for all encrypted files", "Display your continuous Log/Audit File", "Exit the Console"};
        functionsPanel.setBackground(java.awt.Color.white);



        for(int k=0; k < button.length; k++) {
            button[k]=new JButton(text[k], icon1);
            button[k].setFont(SetFont("Verdana", "Plain", 9));
            button[k].setBackground(Color.white);
            button[k].setHorizontalAlignment(JButton.LEFT);
 	    // The buttons do not take focus when clicked.
 	    button[k].setRequestFocusEnabled(false);
	     button[k].setBorder(BorderFactory.createEmptyBorder());
            button[k].addActionListener(new ButtonListener());
            button[k].setToolTipText(tips[k]);
        }



      functionsPanel.setLayout(g);
      functionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Encryption Functions"));


      c.insets      = new Insets (3, 9, 3, 9);               //Insets for spacing - (top, left, bottom, right)
      c.fill        = GridBagConstraints.BOTH;                            //BOTH makes it wide
      c.weighty     = 0.0;                                              //Weight ==> test w/ 1.0 to make it fit
      c.weightx     = 0.0;




    // Every button uses the same column and rows 1 to 6, so they stack top to bottom; button y-1
    // goes in row y.
    for(int y=1; y <= button.length; y++ ){                              //Start at top and place downwards     
        c.gridx     = 6;
        c.gridy     = y;    
        g.setConstraints (button[y-1], c);
        functionsPanel.add (button[y-1]);
    }

 
 } /*method*/   

   /**
    * Builds the options column the same way as build_panel_p1. The Help button here reaches the
    * same help page as the Contents menu item, and Report Problems has no menu item, so this
    * button is its only entry point.
    */
   private void build_panel_p2() {                      //Show the user the Options Button panel

        int MAX = 6;  //number of buttons on this panel  
        
        //Button Icons
        Icon icon1 = new ImageIcon(IMAGEPATH + "buttona.gif");
        
       //Buttons
        JButton button [] = new JButton[MAX];
        
       //Managers
        GridBagLayout g = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();
        
        String  text   [] = {"Password Tips", "Check for New Version", "Report Problems", "Product Registration", "Preferences", "Help"};
        String  tips   [] = {"Show some popular Password and Pass-Phrase Tips", "Check for a New Version of Conceal-IT", "Report Technical Problems", "Register your copy of Conceal-IT", "Set your Console Preferences", "Get some help here...."};
        
        optionsPanel.setBackground(java.awt.Color.white);
        


        for(int k=0; k < button.length; k++) {
            button[k]=new JButton(text[k], icon1);
            button[k].setFont(SetFont("Verdana", "Plain", 9));
            button[k].setBackground(Color.white);
            button[k].setHorizontalAlignment(JButton.LEFT);
 	    button[k].setRequestFocusEnabled(false);
	     button[k].setBorder(BorderFactory.createEmptyBorder());
            button[k].addActionListener(new ButtonListener());
            button[k].setToolTipText(tips[k]);
            
        }



      optionsPanel.setLayout(g);
      optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Encryption Options"));


      c.insets      = new Insets (3, 9, 3, 9);               //Insets for spacing - (top, left, bottom, right)
      c.fill        = GridBagConstraints.BOTH;                            //BOTH makes it wide
      c.weighty     = 0.0;                                              //Weight ==> test w/ 1.0 to make it fit
      c.weightx     = 0.0;




    for(int y=1; y <= button.length;y++ ){                              //Start at top and place downwards     
        c.gridx     = 6;
        c.gridy     = y;    
        g.setConstraints (button[y-1], c);
        optionsPanel.add (button[y-1]);
    }

 
 } /*method*/   



   /**
    * Builds the row of four console buttons across the top. Their labels repeat menu commands, so
    * they dispatch through the same parse_action_command branches.
    */
   private void build_panel_p3() {                      //Build up the main console functions

        int MAX = 4;  //number of buttons on this panel

        //Button Icons
        Icon icon1 = new ImageIcon(IMAGEPATH + "buttonx.gif");

       //Buttons
        JButton button [] = new JButton[MAX];
        GridBagConstraints c = new GridBagConstraints ();
        GridBagLayout g = new java.awt.GridBagLayout();

        String  text   [] = {"Encrypt File", "Decrypt File", "Encrypt Directory", "Decrypt Directory"};

        // The console panel uses a grey-blue background, with lighter blue buttons set in the loop
        // below.
        consolePanel.setBackground(new Color(190,190,204));
        

        for(int k=0; k < button.length; k++) {
            button[k]=new JButton(text[k], icon1);
            button[k].setFont(SetFont("Verdana", "Plain", 9));
            button[k].setBackground(new Color(204,204,255));
            button[k].setHorizontalAlignment(JButton.CENTER);
            button[k].addActionListener(new ButtonListener());
        }



      TitledBorder border = new TitledBorder(new EtchedBorder(), "Encryption Console");
      border.setTitleFont(SetFont("Verdana", "Bold", 11));
        

      consolePanel.setLayout(g);
      consolePanel.setBorder(border);

      c.insets      = new Insets (5, 5, 5, 5);               //Insets for spacing - (top, left, bottom, right)
      c.fill        = GridBagConstraints.BOTH;                            //BOTH makes it wide
      c.weighty     = 0.0;                                              //Weight ==> test w/ 1.0 to make it fit
      c.weightx     = 0.0;




    // Buttons take columns 1 to 4 of row 1, so they sit left to right.
    for(int x=1; x <= button.length;x++ ){                              //Start at left and place across     
        c.gridx     = x;
        c.gridy     = 1;    
        g.setConstraints (button[x-1], c);
        consolePanel.add (button[x-1]);
    }



 } /*method*/   




   /**
    * Builds the status panel from three rows in one column: a version label noting whether the
    * file listener is enabled, a registration label that shows days remaining for unregistered
    * copies, and the shared text area with the welcome text.
    */
   private void build_panel_p4() {                      //Build the status panel

       int MAX = 4;  //number of buttons on this panel

       String RTB1= "";
       
       //Button Icons
        Icon icon1 = new ImageIcon(IMAGEPATH + "buttonx.gif");


        //Labels and Textbox
        JLabel labela = new JLabel("Version 2.0.1");              //Holds Version Number
        JLabel labelb = new JLabel(REGISTERED);                   //Holds Registration Status
        
        //Managers
        GridBagLayout g = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();

        JScrollPane scrollpane = new JScrollPane();


        //Text and Labels
  
        labela.setHorizontalAlignment(JLabel.LEFT);
        labela.setFont(SetFont("Verdana", "Plain", 9));


 	 // days_left is 30 minus the days since install, so a copy installed 12 days ago shows 18.
 	 // has_trial_ended exits only after more than 30 days, so on day 30 this shows 0 and the
 	 // console still opens.
 	 int     days_left = 30 - get_days_since_install();
  	
 	     // Reflects the setting loaded at startup; later Start or Stop from the menu does not
 	     // update this label.
 	     if(def_enable_listener.equals("Y")) {     
                labela.setText("Version 2.0.1        (File Listener Enabled)");
             }else{
                labela.setText("Version 2.0.1        (File Listener Disabled)");
             }  


        labelb.setHorizontalAlignment(JLabel.LEFT);
        labelb.setFont(SetFont("Verdana", "Plain", 9));


 	     if(registered) {
                 labelb.setText(REGISTERED);
              }else{
                 // With 18 days left, the label reads the status text followed by (18 Days
                 // Remaining on this Unregistered Copy.).
                 labelb.setText(REGISTERED + " (" + days_left + " Days Remaining on this Unregistered Copy.)");
             }  


    	       //Create Border and add it to panel
               TitledBorder border = new TitledBorder(new EtchedBorder(), "Encryption Status");
               border.setTitleFont(SetFont("Verdana", "Bold", 11));


               // The welcome text is built by concatenation and replaces the initialisation line
               // set in the constructor.
               RTB1 =           "\nWelcome to the Brightfield Labs Personal Encryption Console.\n" ;
               RTB1= RTB1 +     "You can easily encrypt a data file or an entire directory.\n" ;
               RTB1= RTB1 +     "When you, or someone else, tries to open the file, a password is solicited.\n" ;
               RTB1= RTB1 +     "If the password is not typed in correctly after a few tries, the file self destructs.\n" ;
               RTB1= RTB1 +     "You can tailor the number of tries and other aspects of the encryption process, as well.\n\n" ;
               RTB1= RTB1 +     "This software uses 128-bit, Triple-DES encryption, which is extremely secure.\n" ;


               textarea.setBackground(new java.awt.Color(240,240,250));
               textarea.setColumns(20);
               textarea.setRows(12);
               textarea.setFont(SetFont("Verdana", "Plain", 9));
               textarea.setAutoscrolls(true);
               textarea.setEditable(false);
               textarea.setBorder(border);
               textarea.selectAll();
               textarea.setText(RTB1);
               textarea.setFocusable(true);
               textarea.requestFocus(true);

               scrollpane.getViewport().add(textarea);
              

        statusPanel.setLayout(g);
        statusPanel.setBackground(Color.white);

        // Tighter insets than the button panels keep the labels and text area close together.
        c.insets      = new Insets (2, 3, 2, 3);               //Insets for spacing - (top, left, bottom, right)
        c.fill        = GridBagConstraints.BOTH;                            //BOTH makes it wide
        c.weighty     = 0.0;                                              //Weight ==> test w/ 1.0 to make it fit
        c.weightx     = 0.0;







        // The version label goes in row 1, the registration label in row 2 and the text area in
        // row 3, all in column 1.
        c.gridx     = 1;
        c.gridy     = 1;
        g.setConstraints(labela, c);
        statusPanel.add(labela);


        c.gridx     = 1;
        c.gridy     = 2;
        g.setConstraints(labelb, c);
        statusPanel.add(labelb);


        c.gridx     = 1;
        c.gridy     = 3;
        g.setConstraints(textarea, c);
        statusPanel.add(textarea);

 } /*method*/   



   /**
    * Builds the footer: a bold blue 16-point welcome line in column 1 and an image label beside it
    * in column 2 of the same row.
    */
   private void build_panel_p5() {                             //Footer Panel

		
       ImageIcon image = new ImageIcon(IMAGEPATH + "execute.gif", "image");
       GridBagLayout g = new GridBagLayout ();
       GridBagConstraints c = new GridBagConstraints ();


       Color footercolor =  new java.awt.Color(0,0,200);


       JLabel footer       = new JLabel( "Welcome to the Brightfield Labs Conceal-IT Personal Encryption Console" );
       JLabel image_holder  = new JLabel( image);


        footerPanel.setBackground(Color.white);
	    		
        footer.setFont(SetFont("Verdana", "Bold", 16));
        footer.setForeground(footercolor);
        
        
        
        c.insets      = new Insets (2, 5, 2, 5);               //Insets for spacing - (top, left, bottom, right)
        c.fill        = GridBagConstraints.BOTH;                            //BOTH makes it wide
        c.weighty     = 0.0;                                              //Weight ==> test w/ 1.0 to make it fit
        c.weightx     = 0.0;



 	c.gridx     = 1;
        c.gridy     = 1;
        g.setConstraints(footer, c);
        footerPanel.add(footer);


 	c.gridx     = 2;
        c.gridy     = 1;
        g.setConstraints(image_holder, c);
        footerPanel.add(image_holder);




  } /*method*/





   /**
    * Puts the fixed product and version text in front of the given status, stores the result in
    * header, and applies it as the window title. It is called during the registration check and
    * again from build_frame.
    */
   private void build_header(String head) {                             //Builds the header
        header = "Conceal-IT Version 2.0.1  " + head;
        frame.setTitle(header);

   } /*method*/





    /**
     * Derives an encrypted-file name by cutting at the first dot and appending .enc.
     * report.final.txt gives report.enc and notes gives notes.enc. A dot at index 0 does not
     * count, so .profile gives .profile.enc. The first dot anywhere in the string is used,
     * including one in a directory part of a path.
     */
    private String  create_output_filename(String pathin) {                                    //Create Output file name -- Extract up to first . in the file

        int  index = 0;
        String  newpath;

            index = pathin.indexOf(".");
            if(index > 0) {                                     //If we have a file extension
                newpath = pathin.substring(0,index);            //Extract the entire filename up to the ext
                newpath = newpath + ".enc";                     //and add the encrypted extension
            }else{
                newpath = pathin  + ".enc";                     //Otherwise just add the ext;
            }                                       

        return(newpath);

   } /*method*/





   /**
    * When the config file reports Exists, reads the saved settings by key and returns false.
    * Otherwise it returns true and leaves every def_* field unset for set_initial_parameters to
    * fill. Keys 0003 and 0013 to 0015 are written by put_config_parameters but not read back here.
    */
   private boolean get_config_parameters() {
    ConfigFile config = new ConfigFile("Conceal_IT_config.txt");



    String      status         = config.Status();                   //Returns whether the file exists
    String      tries_str      = "";

    if(status.equals("Exists")) {

   	def_install_date               = config.Get("0001");
    	def_registered_flag            = config.Get("0002");
        def_hacker_frustration         = config.Get("0004");           
        def_delete_after_tries         = config.Get("0005");
        tries_str                      = config.Get("0006");
        // A non-numeric value under key 0006 makes Integer.parseInt throw NumberFormatException,
        // which propagates out of this method.
        def_tries                      = Integer.parseInt(tries_str);
        def_delete_after_encryption    = config.Get("0007");
        def_show_complete_path         = config.Get("0008");
        def_log_to_audit_file          = config.Get("0009");
        def_shredded_to_recycle        = config.Get("0010");
        def_force_8byte_password       = config.Get("0011");
        def_remember_directory         = config.Get("0012");
        def_enable_listener            = config.Get("0016");
        def_listener_directory         = config.Get("0017");
        return(false);                                                  //Config file exists.....
        
    }
    return(true);                                       //No config file - This is first time install
   }/*method*/


/**
 * Writes all seventeen keys, each with a description. Keys 0006 and 0011 to 0015 are fixed
 * literals rather than fields, so a tries count other than 3 or a changed force-8-byte or
 * remember-directory setting is not stored by this method.
 */
private void put_config_parameters() {
    ConfigFile config = new ConfigFile("Conceal_IT_config.txt");


    config.Set("0001", def_install_date,           "Initial Install Date");
    config.Set("0002", def_registered_flag,        "Is Product Registered?");
    config.Set("0003", "",                         "Product Registration Date");
    config.Set("0004", def_hacker_frustration,     "Hacker Frustration");
    config.Set("0005", def_delete_after_tries,     "Delete After n Tries");
    config.Set("0006", "3",                        "Tries Before Delete");
    config.Set("0007", def_delete_after_encryption,"Delete After Encryption");
    config.Set("0008", def_show_complete_path,     "Show Complete Path in Log File");
    config.Set("0009", def_log_to_audit_file,      "Log to Audit File");
    config.Set("0010", def_shredded_to_recycle,    "Shredded Files to Recycle Bin");
    config.Set("0011","N",                         "Force 8-Byte Passwords");
    config.Set("0012","Y",                         "Remember Directory");
    config.Set("0013","Y",                         "Remember Password for Later");
    config.Set("0014","",                          "Password");
    config.Set("0015","90000",                     "Last File Count on This System");
    config.Set("0016",def_enable_listener,         "Enable Directory Listener");
    config.Set("0017",def_listener_directory,      "Users Listener Directory");
    
 }/*method*/



/**
 * Sets a default for every setting put_config_parameters reads from a field, then writes them. The
 * assignments must come before that call because it reads these fields.
 */
private void set_initial_parameters() {  //Initialize the individual config parameters to their defaults



    // The install date is stamped as today in MM/dd/yyyy; get_days_since_install measures the
    // trial from this stored text.
    def_install_date                = get_system_date();
    def_registration_key            = "";
    def_registered_flag             = "N";
    def_delete_after_tries          = "Y";
    def_delete_after_encryption     = "Y";
    def_show_complete_path          = "Y";
    def_log_to_audit_file           = "Y";
    def_shredded_to_recycle         = "Y";
    def_hacker_frustration          = "Y";
    def_listener_directory          = "C:\\My Encrypted Files\\";
    def_enable_listener             = "N";

    def_tries                       = 3;
    // Overwritten in display_main_panel's registration branch before any window shows it.
    REGISTERED                      = "Unregistered";
    put_config_parameters();                //And right now write them out

 }/*method*/


 /**
  * Formats the current date as a two-digit month, a two-digit day and a four-digit year separated
  * by slashes; convert_to_julian depends on this exact layout and slices it at fixed offsets.
  */
 private String get_system_date() {

     Date now = new Date();

     SimpleDateFormat  format =  new SimpleDateFormat("MM/dd/yyyy");


     String s_date =  format.format(now);

     return(s_date);



  }/* method */


/**
 * True only when the stored flag is exactly Y; the comparison is case-sensitive, so lowercase y or
 * any other value counts as unregistered.
 */
private boolean is_product_registered() {                                   //Check the user's registration status

    if(def_registered_flag.equals("Y")) {
        return(true);
    }

    return(false);                                  //Registration flag not set - unregistered

  }/*method*/


/**
 * Converts today's date and the stored install date with convert_to_julian and subtracts them,
 * giving the day count between them as that method measures it. A stored date not in MM/dd/yyyy
 * form makes the substring or parse calls throw.
 */
private int get_days_since_install() {                                   //How long has the program been installed?

    int  todays_julian_date  =  0;
    int  install_julian_date =  0;
    int  delta               =  0;

    String  date =  get_system_date();

    todays_julian_date     = convert_to_julian(date);
    install_julian_date    = convert_to_julian(def_install_date);

    delta = todays_julian_date - install_julian_date;


    return(delta);

  }/*method*/


/**
 * Registered copies return false at once. Otherwise the trial ends only when more than 30 days
 * have elapsed, so 31 returns true and 30 returns false.
 */
private boolean has_trial_ended() {                                   //Has the trial period endeded?

    int   delta = 0;


    //If we are registered, then we never expire
    if(def_registered_flag.equals("Y")) {
        return(false);
    }

    delta = get_days_since_install();


    if(delta > 30)  {                               //30 days since the program you are trying to use has been installed
    	return(true);
    }

    return(false);


  }/*method*/




/**
 * Maps an MM/dd/yyyy string to one day count: year times 365, plus the days before the month from
 * the table, plus the day of the month. For month 03 and day 15 that adds 59 + 15 = 74 to the year
 * term.
 */
private  int  convert_to_julian(String d) {                               //tempory convert for trial expiration checking

    int[] daysBeforeMonth = new int[12];
      
      daysBeforeMonth[0] = 0;
      daysBeforeMonth[1] = 31;
      daysBeforeMonth[2] = 59;
      daysBeforeMonth[3] = 90;
      daysBeforeMonth[4] = 120;
      daysBeforeMonth[5] = 151;
      daysBeforeMonth[6] = 181;
      daysBeforeMonth[7] = 212;
      daysBeforeMonth[8] = 243;
      daysBeforeMonth[9] = 273;
      daysBeforeMonth[10] = 304;
      daysBeforeMonth[11] = 334;

      int[] days = daysBeforeMonth;

    String month = "";
    String day   = "";
    String year  = "";
    int    yyyy  = 0;
    int    mm    = 0;
    int    dd    = 0;
    int    len   = 0;
    int    total = 0;



    // Fixed offsets: characters 0 to 1 are the month, 3 to 4 the day, 6 to 9 the year. A shorter
    // string throws StringIndexOutOfBoundsException.
    month         = d.substring(0,2);
    day           = d.substring(3,5);
    year          = d.substring(6,10);

    yyyy          = Integer.parseInt(year) * 365;
    dd            = Integer.parseInt(day);
    mm            = Integer.parseInt(month);

    // The month becomes zero-based so month 01 reads index 0. A month outside 01 to 12 indexes
    // past the table and throws ArrayIndexOutOfBoundsException.
    mm--;
    total         = total + days[mm];
    total         = total + yyyy;
    total         = total + dd;

 
    return (total);


  }/* method */








 /**
  * Builds the File, Options and Help menus. JMenuItem uses its label as the action command, so
  * every label here must match a command string in parse_action_command. Every item gets a
  * MenuListener, which trims the label and passes it on.
  */
 private void buildMenu() { 


        JMenu FileMenu      = new  JMenu("File");
        JMenu OptionsMenu	= new  JMenu("Options");        
        JMenu HelpMenu      = new  JMenu("Help");

        JMenuItem   MI_Encrypt_File  = new JMenuItem("Encrypt File");
        JMenuItem   MI_Encrypt_Dir = new JMenuItem("Encrypt Directory");
        JMenuItem   MI_Decrypt_File  = new JMenuItem("Decrypt File");
        JMenuItem   MI_Decrypt_Dir = new JMenuItem("Decrypt Directory");
        JMenuItem   MI_File_Shredder   = new JMenuItem("File Shredder");
        JMenuItem   MI_Exit   = new JMenuItem("Exit");

        JMenuItem   MI_PW_Tips        = new JMenuItem("Password Tips");
        JMenuItem   MI_Preferences        = new JMenuItem("Preferences");
        JMenuItem   MI_Registration        = new JMenuItem("Product Registration");
        JMenuItem   MI_Check_Upgrades      = new JMenuItem("Check for New Version");
        JMenuItem   MI_Uninstall      = new JMenuItem("Uninstall");
        JMenuItem   MI_Display_All = new JMenuItem("Display All Encrypted Files");
        JMenuItem   MI_Display_Audit = new JMenuItem("Display Audit File");

        JMenuItem   MI_About     = new JMenuItem("About");
        JMenuItem   MI_Contents  = new JMenuItem("Contents");
        
//**************************************************************************        

        FileMenu.add(MI_Encrypt_File);
        FileMenu.add(MI_Encrypt_Dir);
        FileMenu.add(MI_File_Shredder);

        FileMenu.add(new JSeparator());
        
        FileMenu.add(MI_Decrypt_File);
        FileMenu.add(MI_Decrypt_Dir);
        
        FileMenu.add(new JSeparator());
        
        FileMenu.add(MI_Exit);



        OptionsMenu.add(MI_PW_Tips);
        OptionsMenu.add(MI_Preferences);
        
        OptionsMenu.add(new JSeparator());
        
        OptionsMenu.add(MI_Registration);
        OptionsMenu.add(MI_Check_Upgrades);
        OptionsMenu.add(MI_Uninstall);
        
        OptionsMenu.add(new JSeparator());
        
        OptionsMenu.add(MI_Display_All);
        OptionsMenu.add(MI_Display_Audit);

//Insert the listener check menu
        OptionsMenu.add(new JSeparator());
        // The two listener check items are the fields created in the constructor, so
        // Handle_Directory_Listener can change their check marks.
        OptionsMenu.add(MI_Start_Listener);
        OptionsMenu.add(MI_Stop_Listener);
        
        
        HelpMenu.add(MI_Contents);
        HelpMenu.add(MI_About);
 
 
        menuBar.add(FileMenu);
        menuBar.add(OptionsMenu);
        menuBar.add(HelpMenu);


        // Menu bar, menus and the two check items share one grey-beige background.
        menuBar.setBackground(new Color(210,210,200));
        FileMenu.setBackground(new Color(210,210,200));
        OptionsMenu.setBackground(new Color(210,210,200));
        HelpMenu.setBackground(new Color(210,210,200));
        
        
        // Alt+X triggers Exit through the same MenuListener path as clicking the item.
        MI_Exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));
        
        
        
        FileMenu.setFont(SetFont("Verdana", "Plain", 10));
        OptionsMenu.setFont(SetFont("Verdana", "Plain", 10));
        HelpMenu.setFont(SetFont("Verdana", "Plain", 10));
        
        MI_Encrypt_File.setFont(SetFont("Verdana", "Plain", 10));
        MI_Encrypt_Dir.setFont(SetFont("Verdana", "Plain", 10));
        MI_Decrypt_File.setFont(SetFont("Verdana", "Plain", 10));
        MI_Decrypt_Dir.setFont(SetFont("Verdana", "Plain", 10));

        MI_Exit.setFont(SetFont("Verdana", "Plain", 10));
        MI_Contents.setFont(SetFont("Verdana", "Plain", 10));
        MI_About.setFont(SetFont("Verdana", "Plain", 10));
        MI_Registration.setFont(SetFont("Verdana", "Plain", 10));
        MI_Preferences.setFont(SetFont("Verdana", "Plain", 10));
        MI_Check_Upgrades.setFont(SetFont("Verdana", "Plain", 10));
        MI_File_Shredder.setFont(SetFont("Verdana", "Plain", 10));
        MI_Display_All.setFont(SetFont("Verdana", "Plain", 10));
        MI_Display_Audit.setFont(SetFont("Verdana", "Plain", 10));
        MI_Uninstall.setFont(SetFont("Verdana", "Plain", 10));
        MI_PW_Tips.setFont(SetFont("Verdana", "Plain", 10));
        MI_Start_Listener.setFont(SetFont("Verdana", "Plain", 10));
        MI_Stop_Listener.setFont(SetFont("Verdana", "Plain", 10));
        
        MI_Stop_Listener.setForeground(Color.black);
        MI_Start_Listener.setForeground(Color.black);
        MI_Start_Listener.setBackground(new Color(210,210,200));
        MI_Stop_Listener.setBackground(new Color(210,210,200));
        
        
//Add Listeners
        
        MI_Encrypt_File.addActionListener(new MenuListener());
        MI_Encrypt_Dir.addActionListener(new MenuListener());
        MI_Decrypt_File.addActionListener(new MenuListener());
        MI_Decrypt_Dir.addActionListener(new MenuListener());
        MI_PW_Tips.addActionListener(new MenuListener());
        MI_Uninstall.addActionListener(new MenuListener());        
        MI_File_Shredder.addActionListener(new MenuListener());
        MI_Display_All.addActionListener(new MenuListener());        
        MI_Display_Audit.addActionListener(new MenuListener());              
        MI_Exit.addActionListener(new MenuListener());
        MI_Registration.addActionListener(new MenuListener());
        MI_Preferences.addActionListener(new MenuListener());
        MI_Check_Upgrades.addActionListener(new MenuListener());
        MI_About.addActionListener(new MenuListener());
        MI_Contents.addActionListener(new MenuListener());
        MI_Start_Listener.addActionListener(new MenuListener());
        MI_Stop_Listener.addActionListener(new MenuListener());

 } /*method*/ 

//Show a modal dialog describing a network/browser error
 
 private void display_network_error(String head, String text) { 
    
   // Modal dialog with no owner frame: setVisible(true) at the end blocks the caller until the OK
   // handler disposes it.
   JDialog box = new JDialog((Frame)null,head,true);
   JLabel  label = new JLabel( "Press OK To Continue" );
   JButton button = new JButton( "OK" );
   JTextArea textbox =new JTextArea();
    
   label.setFont(SetFont("Verdana", "Plain", 10));
   button.setFont(SetFont("Verdana", "Plain", 9));
    
//Attach Listeners    
   button.addActionListener(new DialogListener() {
       // Overrides DialogListener's handler so OK closes the dialog; box is captured from the
       // enclosing method.
       public void actionPerformed(ActionEvent e) {
           box.dispose();
       }
   });
   textbox.setFont(SetFont("Verdana", "Plain", 9));
   // The border title repeats the heading, so the error text reads under a caption naming the
   // action that failed.
   textbox.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Error When " + head));
   textbox.setText(text);
   
//Format the panel    
   box.getContentPane();
   box.setLayout(new FlowLayout());
   box.setSize(290,200);
   box.setLocation(200,200);
   box.add(textbox);
   box.add(label);
   box.add(button); 
   box.addWindowListener(new NoActionCloseListener(this));
   box.setVisible(true);
   
   
 } /*method*/
 
 
//When user wants update info - grab from URL and compare it
 private void check_for_new_version() { 

     // Fetches the version text from the update address, compares it to VERSION and shows the
     // result. Any failure, whether opening the connection or reading, lands in the catch, which
     // shows a dialog naming the site to visit and logs the exception message.
     String version_in = "";
     
    try {

        URL url = new URL("http://www.brightfield.example/updates/Version_File");
        URLConnection connection = url.openConnection();
        InputStream  webin = connection.getInputStream();
        
        int ch;
        
        // Reads one byte at a time and casts each to char, so the text is built byte by byte and
        // multi-byte characters are not decoded.
        while(( ch= webin.read()) != -1) {
            version_in   =   version_in  + (char)ch;
        }
        webin.close();
      
     // Trimming drops a trailing newline or spaces, so a file holding just the version line
     // compares equal to VERSION.
     version_in = version_in.trim();
         
     
     // Only exact equality counts as current; any other text is reported as a newer version along
     // with that text.
     if(VERSION.equals(version_in)){
         JOptionPane.showMessageDialog(null, "You Have The Most Current Version Installed.\n" + VERSION, "Checking For New Version", JOptionPane.INFORMATION_MESSAGE);     
     }else{
         JOptionPane.showMessageDialog(null, "There is a Newer Version Available.\n" + version_in, "Checking For New Version", JOptionPane.INFORMATION_MESSAGE);     
     }
     
     
     
    }catch(Exception e) {
        
       String MSG ="Can't Open an Internet Connection.\n\nProceed to\n";
              MSG = MSG + "www.brightfield.example/conceal/conceal.php\n to check for new versions.";
        display_network_error("Check for New Version",MSG);
 	Error_Log errorlog = new Error_Log();
	errorlog.append(e.getMessage(), "check_for_new_version", getClass().getName());
    
    }/*catch*/
    
    
    
 } /*method */


 /**
  * Runs the Windows rundll32 URL protocol handler to open the problem-report page in the default
  * browser. exec returns without waiting for the browser. It throws when the command cannot be
  * started, for example where rundll32 does not exist, and the catch then shows the address in a
  * dialog and logs the message.
  */
 private void report_problems() { 
     
    String    WIN_PATH = "rundll32";
    String	 WIN_FLAG = "url.dll,FileProtocolHandler";
    String    url      = "http://www.brightfield.example/conceal/problems.php";
    String    cmd      = WIN_PATH + " " + WIN_FLAG + " " + url;

try {              
         Runtime.getRuntime().exec(cmd);
			
     }/* try */

    catch (Exception ex) {
         String MSG ="";
        MSG = "Oops. Can't Open A Browser. Proceed to\n";
        MSG = MSG + "www.brightfield.example/conceal/problems.php\n";
        MSG = MSG + "\n";
        MSG = MSG + " to report a problems.";
  	display_network_error("Report a Problem",MSG);
        Error_Log errorlog = new Error_Log();
	errorlog.append(ex.getMessage(), "report_problems", getClass().getName());
    }
				
 
 } /*method*/


 //
 //Called from either the options menu or when the user starts the program up to handle File Listener requirements
 //
 private void Handle_Directory_Listener(String action) { 
    
  // Stop checks Stop, unchecks Start, then disables and interrupts the current watcher. The check
  // states are set explicitly because clicking a check-box item toggles it on its own.
  if(action.equals("Stop")) {
     MI_Stop_Listener.setState(true);
     MI_Start_Listener.setState(false);
     watch.disable();
     watch.interrupt();
     return;
  }
  
  // Start stops any existing watcher first so that only one runs, then creates, enables and starts
  // a fresh one. Any action other than Start or Stop does nothing.
  if(action.equals("Start")) {
      MI_Start_Listener.setState(true);
      MI_Stop_Listener.setState(false);
      if(watch != null) {
         watch.disable();
         watch.interrupt();
      }
      watch = new Watcher();
      watch.enable();
      watch.start();
      return;
  }
  

  
 } /*method*/ 

 
 //************************************************************************
 //Utilities
 //*************************************************************************

private Font SetFont(String fontname, String emphasis, int fontsize) {

    // Maps an emphasis word to a Font style, ignoring case: BOLD or B, ITALICS or I, PLAIN or P.
    // Anything else stays PLAIN, and because the words differ, at most one of the independent
    // checks matches.
    int emp = Font.PLAIN;

    emphasis  = emphasis.toUpperCase();

    if(emphasis.equals("BOLD"))   emp = Font.BOLD;
    if(emphasis.equals("B"))      emp = Font.BOLD;

    if(emphasis.equals("ITALICS")) emp  = Font.ITALIC;
    if(emphasis.equals("I"))       emp = Font.ITALIC;

    if(emphasis.equals("PLAIN"))   emp = Font.PLAIN;
    if(emphasis.equals("P"))       emp = Font.PLAIN;





    Font  font = new Font(fontname, emp, fontsize);

    return(font);



  }/* method */

//This is the central point for all menu and button commands. When the input is sent to this, it does 
//whatever is appropriate for each choice. Unknown commands are ignored.

private void parse_action_command(String command) {                                  //Weve made a menu selectin of some sort so pass back all these ptions and switch
	
    // Commands are plain label strings, so a button and a menu item with the same label, such as
    // Encrypt File, reach the same branch. For files, MFD supplies the chosen name, and the
    // password step runs only when a file was chosen.
    if(command.equals("Encrypt File")) {
    
                MFD mfd =new MFD("Encrypt","File");
                String file = mfd.getFileName("File");
                
                // The Encryption object is built before the null check, so it is constructed even
                // when no file is chosen; only getPassword is skipped.
                Encryption encryption =new Encryption("File","Encrypt",file);
                if(file != null) {                    
                    encryption.getPassword(command);
                } 
    }
    
    if(command.equals("Decrypt File")) {
    
                MFD mfd =new MFD("Decrypt","File");
                String file  =  mfd.getFileName("File");
                Encryption   encryption   =new Encryption("File","Decrypt",file);
                if(file != null) {         
                    // Decryption reads the password embedded in the file before prompting, so
                    // getEmbeddedPassword must come before getPassword.
                    encryption.getEmbeddedPassword(file);
                    encryption.getPassword(command);
                } 
    }

    if(command.equals("Encrypt Directory")) {
      
                 // The log entry is written before the directory chooser opens, so it appears even
                 // if the user cancels.
                 appendLogFile("Encrypted a Directory");
                 MFD mfd =new MFD("Encrypt","Dir");
                 String file = mfd.getFileName("Dir");
                 if(file != null) {
                    // The directory run starts only after a directory was chosen.
                    mfd.start();
                }
    }
    
    if(command.equals("Decrypt Directory")) {
               
                 appendLogFile("Decrypted a Directory");                
                 MFD mfd =new MFD("Decrypt","Dir");
                 String file = mfd.getFileName("Dir");
                 if(file != null) {
                    mfd.start();
                }
    }
  
    
	if(command.equals("File Shredder")) {
   
                MFD mfd =new MFD("Encrypt","File");
                String file = mfd.getFileName("File");
                
                // Shredding uses the encrypt-mode file chooser but builds the Encryption in Shred
                // mode.
                Encryption encryption =new Encryption("File","Shred",file);
                if(file != null) {                    
                    encryption.getPassword(command);
                }
                          
	}

        if(command.equals("Contents")) {
        
            Help  help =  new Help();            
            // Contents and the Help button both open page 0; Password Tips below opens page 4.
            help.display_help(0);
        
        }

        if(command.equals("Help")) {
        
            Help  help =  new Help();            
            help.display_help(0);
        
        }

        if(command.equals("About")) {   
                                           
            // About receives the version, product, stored install date, key text and Y/N status.
            About about = new About( VERSION, PRODUCT, def_install_date, REGISTRATION_KEY, REGISTERED_YN);	   
            about.display();	
 	 
        }

	if(command.equals("Display Audit File")) {
	    
	   
            // The no-argument LogFile is used to show the audit file; the Init form is used only
            // on first run in display_main_panel.
            LogFile log = new LogFile();
            log.display();
            
        }

	if(command.equals("Exit")) {
	
        // Exit stops the watcher only when the setting loaded at startup was Y. System.exit then
        // ends the process along with any thread still running.
        if(def_enable_listener.equals("Y")) {     
            Handle_Directory_Listener("Stop");                     //Stop the thread, if enabled
        }
        
        System.exit(0);
        
        }

        if(command.equals("Start Directory Listener")) {
        
        	Handle_Directory_Listener("Start");
        }

        if(command.equals("Stop Directory Listener")) {
        
        	Handle_Directory_Listener("Stop");
        }
        

        if(command.equals("Product Registration")) {
            // Prints the Y/N status to standard output before opening the registration panel.
            System.out.println(REGISTERED_YN);            
            Register reg  = new Register( VERSION, PRODUCT, def_install_date, REGISTRATION_KEY, REGISTERED_YN);
            reg.display_registration_panel();
            
        }

        if(command.equals("Check for New Version")) {
        
              check_for_new_version();
        
            
	}

        
        if(command.equals("Preferences")) {
        
                Preferences pref    = new Preferences();
                pref.display_preference_panel();
        }
           
        if(command.equals("Display All Encrypted Files")) {
         
                appendLogFile("Displayed All Encrypted Files");                		
        	// Display mode asks for a directory and starts the scan only if one was picked.
        	MFD mfd =new MFD("Display","All");
                String file=mfd.getFileName("Dir");
                if(file != null) {
                    mfd.start();
                }

        }        
           
       if(command.equals("Uninstall")) {
       
                // Constructing Uninstall is the whole action; the object is not kept.
                Uninstall un = new Uninstall();
        }       
        
        
        if(command.equals("Report Problems")) {
        
        	report_problems();
        	
        }       
        
        if(command.equals("Password Tips")) {                
            Help  help =  new Help();            
            help.display_help(4);
        }
        
        
    return;
	
 	
} /*method*/



/**
 * Each call opens a new LogFile and appends one line; nothing is cached between calls.
 */
private void appendLogFile(String logtext) {
      LogFile log = new LogFile();
      log.append(logtext);
      return;
}






  /***************************************************************************************
  *                             MAIN MENU LISTENER CLASS
  ****************************************************************************************/


    private class MenuListener implements ActionListener {
    
        public  void actionPerformed(ActionEvent e)
        {
            // Trimming removes padding so the text can match a command string in
            // parse_action_command exactly.
            String command = e.getActionCommand();
            command = command.trim();
            parse_action_command(command);
        }
    }

 

  /***************************************************************************************
  *                             MAIN BUTTON LISTENER CLASS
  ****************************************************************************************/



    private class ButtonListener implements ActionListener {
    
        public  void actionPerformed(ActionEvent e)
        {
            // Same routing as MenuListener, used for the panel buttons.
            String command = e.getActionCommand();
            command = command.trim();
            parse_action_command(command);
        }
    }
    
  /***************************************************************************************
  *                             DIALOG BOX LISTENER CLASS
  ***************************************************************************************/



    private class DialogListener implements ActionListener {
    
        public void actionPerformed(ActionEvent e)
        {
            // The base handler only reads and trims the command; the dialog in
            // display_network_error supplies its own override.
            String command = e.getActionCommand();
            command = command.trim();
        }
    }
    
       
} /*Class*/    

 //CONCEAL-IT CONSOLE CLASS
 /****************************************END OF CONCEAL-IT****************************************************/
