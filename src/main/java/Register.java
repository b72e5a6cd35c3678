/*
 * Shows a registration window with a license agreement, an agreement check box, a key field and
 * three action buttons. The license is HTML fetched from Help topic 5. Typing a key and saving it
 * works only after the agreement box is checked. The agreement box itself is disabled when the
 * REGISTERED value passed in is "Y". Saving compares the typed key with the key given to the
 * constructor. On a match, it records the registration flag and date in the configuration file and
 * logs the event; otherwise it shows an error dialog and logs the attempt. The purchase button
 * asks Windows to open a web page.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Register{
		
	private String VERSION;
	private String PRODUCT;
	private String INSTALL_DATE;
	private String REGISTRATION_KEY;
	private String REGISTERED;
							
	private JFrame frame = new JFrame("Product Registration");	
	private JPanel root_panel = new JPanel();
	private JPanel actions_panel = new JPanel();
	private JPanel details_panel = new JPanel();
	private JPanel agreement_panel = new JPanel();

					
	/**
	 * Starts non-editable; CheckBoxListener makes it editable once the agreement box is checked.
	 */
	private JTextField key = new JTextField(11);
	private JLabel  label1 = new JLabel("Enter Rregistration Key");

	private JCheckBox agreebox = new JCheckBox("Accept Terms Above");

	private JButton button1 = new JButton("Save Key");
	private JButton button2 = new JButton("Cancel");
	private JButton button3 = new JButton("Purchase Product Key");
	
	/**
	 * The caller supplies all values; REGISTRATION_KEY and REGISTERED must be non-null, because
	 * equals is called on them later.
	 */
	public Register(String VERSION, String PRODUCT, String INSTALL_DATE, String REGISTRATION_KEY, String REGISTERED )
	{
	this.VERSION = VERSION;
	this.PRODUCT = PRODUCT;
	this.INSTALL_DATE = INSTALL_DATE;
	this.REGISTRATION_KEY = REGISTRATION_KEY;	
	this.REGISTERED = REGISTERED;
	}

	/**
	 *  Display the product registration panel 		
	 */		
	public void display_registration_panel()
	{
   	String file1 = "make.gif";
		Image icon = Toolkit.getDefaultToolkit().getImage(file1);		
		ImageIcon image = new ImageIcon("execute.gif", "image");
		
		Component filler1 = Box.createRigidArea(new Dimension(31,21));
		Component filler2 = Box.createRigidArea(new Dimension(31,21));
		Component filler3 = Box.createRigidArea(new Dimension(31,21));	
		Component filler4 = Box.createRigidArea(new Dimension(31,21));		
				
		JLabel image_holder = new JLabel(image);
		

		GridLayout grid = new GridLayout(3,1,2,2);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		BorderLayout border = new BorderLayout();
		
		
				
	   Font verdana9plain = new Font("Verdana", Font.PLAIN, 9);
      Font verdana10bold = new Font("Verdana", Font.BOLD, 10);
      Font fieldfont = new Font("Verdana", Font.PLAIN, 9);            
      Color headercolor = new Color(200,0,0);
				
		 set_look_and_feel();
		 String text;
		// Help topic 5 supplies the agreement text, which the editor pane below renders as HTML.
		text = load_text();
		
		TitledBorder b = new TitledBorder(new EtchedBorder(), "Conceal-IT License Agreement");

		JEditorPane editorPane = new JEditorPane("text/html",text);
		editorPane.setEditable(false);
		// Putting the selection at offset 0 leaves the caret at the start, so the agreement opens
		// scrolled to the top.
		editorPane.setSelectionStart(0);
		editorPane.setSelectionEnd(0);
		editorPane.setBorder(b);
		editorPane.setBackground(Color.white);

		JScrollPane editorScrollPane = new JScrollPane(editorPane);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		editorScrollPane.setPreferredSize(new Dimension(420, 150));
		editorScrollPane.setMinimumSize(new Dimension(10,10));		
		
		agreement_panel.add(editorScrollPane);
		key.setFont(fieldfont);
	   key.setEditable(false);
		
		agreebox.addActionListener( new CheckBoxListener());
		
		// Once registered, the agreement box cannot be checked, so Save Key and the key field stay
		// locked.
		if (REGISTERED.equals("Y"))
			agreebox.setEnabled(false);
		else
			agreebox.setEnabled(true);			
			
   	root_panel.setLayout(border);					
   	
		actions_panel.setLayout(grid);	
		details_panel.setLayout(gridbag);	
		
		button1.setSize(2,2);
		button1.setMnemonic('S');
		button1.setFont(new Font("Verdana", Font.PLAIN, 10));
		button1.setBackground(new Color(204,204,255));
		button1.addActionListener( new ButtonListener());
		// Starts disabled; only checking the agreement box enables it.
		button1.setEnabled(false);
		
		button2.setSize(2,2);
		button2.setMnemonic('C');
		button2.setFont(new Font("Verdana", Font.PLAIN, 10));
		button2.setBackground(new Color(204,204,255));
		button2.addActionListener( new ButtonListener());

		button3.setSize(2,2);
		button3.setMnemonic('P');
		button3.setFont(new Font("Verdana", Font.PLAIN, 10));
		button3.setBackground(new Color(204,204,255));
		button3.addActionListener( new ButtonListener());
		
		if (REGISTERED.equals("Y"))
			button3.setToolTipText("Product is Already Registered...");
		else
			button3.setToolTipText("Click Here to Obtain Product Registration Key");
			
		actions_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Actions"));
		
		actions_panel.add(button3);															
		actions_panel.add(button2);			
		actions_panel.add(image_holder);																				

		details_panel.setLayout(gridbag);
		details_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Product Registration"));

		// GridBagLayout.setConstraints stores a copy of the constraints, so the same object can be
		// changed and reused for each component below.
		c.insets = new Insets(3,9,3,9);	
		c.fill = GridBagConstraints.BOTH;								
						
		// agreement check box on the first row
		c.weighty=0.0;
		c.weightx=0.0;
		c.gridx=1;
		c.gridy=1;
		gridbag.setConstraints(agreebox, c);
		details_panel.add(agreebox);					
							
		// key label and field on the second row
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(label1, c);		
		details_panel.add(label1);														

		c.gridx = 2;
		c.gridy = 2;
		gridbag.setConstraints(key, c);		
		details_panel.add(key);																							

		c.gridx = 1;
		c.gridy = 3;	
		gridbag.setConstraints(button1, c);
		details_panel.add(button1);							

		// The agreement sits across the top, the actions column on the left, and the registration
		// details on the right.
		root_panel.add(agreement_panel, BorderLayout.NORTH);
		root_panel.add(actions_panel, BorderLayout.WEST);
		root_panel.add(details_panel, BorderLayout.EAST);

      frame.setBackground( new Color( 207,207,207 ) );		
		frame.setLocation(180,100);
		frame.setSize(300, 150);		
		frame.setVisible(true);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.setIconImage(icon);
		frame.setResizable(false);
   	
      // Closing through the title bar hides the frame just like Cancel, before DISPOSE_ON_CLOSE
      // disposes it.
      frame.addWindowListener( new WindowAdapter()
      {
         public void windowClosing( WindowEvent e )
         {
            process_cancel_button();
         }
       
          });
                  
		frame.getContentPane().add(root_panel);		
		// pack resizes the frame to the components' preferred sizes, replacing the earlier
		// setSize.
		frame.pack();					
	}	
	
	/**
	 *  Use the cross-platform look and feel
	 */		
	private void set_look_and_feel()
	{	
		try
		{
			// On failure the error is written to the error log and the current look and feel stays
			// in place.
			UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
		} catch (Exception e)
		{
		Error_Log errorlog = new Error_Log();
		errorlog.append(e.getMessage(), "set_look_and_feel", this.getClass().getName());
		} 
		
	}
		
	/**
	 *  Load the license agreement text from the help system
	 */		
	private String load_text()
	{
		Help help = new Help();
		String text = help.getHelpText(5);
		
		return text;
	}
						


/**
 * Saves the registration if the entered key matches the expected one
 */	 			
	private void process_save_key_button()
	{		
		// An exact, case-sensitive comparison without trimming, so a trailing space in the typed
		// key counts as a mismatch.
		if (REGISTRATION_KEY.equals(key.getText()) )
		{
			Date now = new Date();
			// The registration date is stored as month/day/four-digit year.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			String system_date = format.format(now);
			
			String msg = "Conceal_IT Product Registration is Complete";
			JOptionPane.showMessageDialog(null, msg, "Product Purchase Information", JOptionPane.INFORMATION_MESSAGE);						
			
			ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
						
			// Key 0002 is the registered flag that Preferences also reads; key 0003 receives the
			// registration date.
			config.Set("0002", "Y","Is Product Registered (Y/N");			
			config.Set("0003", system_date,"Product Registration Date");			
			
			LogFile log = new LogFile();
			log.append("Conceal-IT Software Registration Key Saved");			
			
		}
		else
		{
			String msg = "Invalid Software Registration Key";
			JOptionPane.showMessageDialog(null, msg, "Product Purchase Information", JOptionPane.INFORMATION_MESSAGE);								
			
			LogFile log = new LogFile();
			log.append("Invalid Software Registration Key Was Entered. Registration Key Ignored.");			
		}
		
	}
	
/**
 *  This method just hides the frame so the main class can continue
 */	 	
	private void process_cancel_button()
	{
		frame.setVisible(false);
	}		
	
	/**
	 * Opens the purchase page in the default browser through rundll32
	 */
	private void process_purchase_key_button()
	{
		String WIN_PATH = "rundll32";
		
		String WIN_FLAG = "url.dll,FileProtocolHandler";			
		String url = "http://www.product-site.example/conceal/register.php";
			
		// Runtime.exec splits this string on whitespace into three tokens: the program, the
		// handler argument and the URL.
		String cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
		
		try
		{
			// hand the URL to the Windows protocol handler
			Runtime.getRuntime().exec(cmd);		
		}
		catch (Exception ex)
		{	
			// Shown when exec throws, for example when rundll32 cannot be started. It tells the
			// user the address to visit by hand.
			String msg = "Can't Open A Browser.\n\nProceed to\nwww.product-site.example/conceal/register.php\n to purchase a software registration key.";
							
			JOptionPane.showMessageDialog(null, msg, "Product Purchase Information", JOptionPane.ERROR_MESSAGE);				
											
			Error_Log errorlog = new Error_Log();
			errorlog.append(ex.getMessage(), "process_purchase_key_button", this.getClass().getName());								
		}				
	}	
	


// The private class listens for button clicks and takes action based
// on the button click
private class ButtonListener implements ActionListener{

	ButtonListener(){}

	public void actionPerformed(ActionEvent e){
	
	 String command = e.getActionCommand();
	 
	// Each check compares the action command, which is the button's text by default, so renaming a
	// button requires changing its string here.
	if( command.equals("Purchase Product Key")) {
		process_purchase_key_button();
	}
			
	if( command.equals("Cancel")){
		process_cancel_button();
		}
	
	if( command.equals("Save Key")) {
				process_save_key_button();
				}								
	
	}
} // end of inner class

private class CheckBoxListener implements ActionListener{

	CheckBoxListener(){}

	public void actionPerformed(ActionEvent e){
		
		// Checking the box enables saving and focuses the key field. Unchecking it disables Save
		// Key and locks the field but leaves any typed text in place.
		if (agreebox.isSelected())
		{				
				// enable save button
				button1.setEnabled(true);   
				key.setEditable(true); 
	         key.setFocusable(true);            
            key.requestFocus();														
		}
		else
		{
			button1.setEnabled(false);
			key.setEditable(false);
		}							
	}		
} // end of inner class

} // end of file
