/*
 * Shows an "About" window for the product using the version, product name, install date and
 * registration flag given to the constructor. Calling display() builds a titled panel of five
 * stacked text labels and puts it in the centre of a border layout. An image sits on the left and
 * fixed-size spacers sit on the top, bottom and right. The frame is created with the object, so
 * each call to display() adds another panel to the same window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class About
{
  private String VERSION;
  private String PRODUCT;
  private String INSTALL_DATE;
  private String REGISTRATION_KEY;
  private String REGISTERED;
  /**
   * Created once per About object and reused by display(); closing the window disposes it.
   */
  JFrame frame = new JFrame("About Conceal-IT");

  /**
   * Only stores the strings; nothing is checked here, so a null REGISTERED fails later in
   * display() with a NullPointerException.
   */
  public About(String VERSION, String PRODUCT, String INSTALL_DATE, String REGISTRATION_KEY, String REGISTERED)
  {
		this.VERSION = VERSION;
		this.PRODUCT = PRODUCT;
		this.INSTALL_DATE = INSTALL_DATE;
		this.REGISTRATION_KEY = REGISTRATION_KEY;
		this.REGISTERED = REGISTERED;	
  }

  public void display()
  {
    frame.setBackground( new Color (207, 207, 207) ); 
    	frame.setLocation(250, 250);
	// This size is overridden at the end, because pack() resizes the frame to the layout's
	// preferred size.
	frame.setSize(400, 180);
    	frame.setVisible( true ); 
	frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

	// Set icon and logo for form	
	String iconFile = "make.gif";
	String imageFile = "javalogo.gif";
	// Both images are loaded by relative file name, so they are looked up in the process's working
	// directory.
	Image iconImage = Toolkit.getDefaultToolkit().getImage( iconFile );
        ImageIcon icon = new ImageIcon( imageFile, "image" );
	frame.setIconImage(iconImage);

        // Create a blank space around label
        Component northFiller = Box.createRigidArea( new Dimension(31,21) );
        // Each spacer reserves 31 by 21 pixels, which keeps the text away from the frame edges.
        Component southFiller = Box.createRigidArea( new Dimension(31,21) );
        Component eastFiller = Box.createRigidArea( new Dimension(31,21) );
        Component westFiller = Box.createRigidArea( new Dimension(31,21) );

	// Create 2 panels, one for text, the other for layout
	JPanel infoPanel = new JPanel();
	JPanel mainPanel = new JPanel();
	
        // Create layout for panels
        GridLayout gridLayout = new GridLayout( 5, 1, 2, 1 ); 
        BorderLayout borderLayout = new BorderLayout(); 

	// Define fonts for display
	Font textfont = new Font( "Verdana", Font.PLAIN, 10 );
	Font headerfont = new Font( "Verdana", Font.BOLD, 10 );
	Color headercolor = new Color( 200,0,0 );
	String registered = null;  // Registration status text

	// Create new labels
	if (REGISTERED.equals("Y"))
	{
		registered = "Registered Copy";
	}
	else
	{
		registered = "Unregistered Copy";
	}
	JLabel imagelabel = new JLabel( icon );
        // Each caption is padded with leading spaces to 21 characters so that the colons line up;
        // "Registration Status: " needs no padding.
        JLabel productlabel = new JLabel (new StringBuffer("       Product Name: ").append(PRODUCT).toString());
	JLabel versionlabel = new JLabel (new StringBuffer("    Product Version: ").append(VERSION).toString());
	JLabel installlabel = new JLabel (new StringBuffer("       Install Date: ").append(INSTALL_DATE).toString());
	JLabel registerlabel = new JLabel (new StringBuffer("Registration Status: ").append(registered).toString());
	JLabel companylabel = new JLabel ("Created by Acme Works (c) 2004, 2005");

	// Set layout on text components
	productlabel.setHorizontalTextPosition(SwingConstants.LEFT);
	productlabel.setFont(textfont);
	versionlabel.setHorizontalTextPosition(SwingConstants.LEFT);
	versionlabel.setFont(textfont);
	companylabel.setHorizontalTextPosition(SwingConstants.LEFT);
	companylabel.setFont(textfont);
	installlabel.setHorizontalTextPosition(SwingConstants.LEFT);
	installlabel.setFont(textfont);
	registerlabel.setHorizontalTextPosition(SwingConstants.LEFT);
	registerlabel.setFont(textfont);

	// Set the look of the info panel
	infoPanel.setBorder(
		BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			"About Conceal_IT", TitledBorder.LEFT, 
			TitledBorder.DEFAULT_POSITION, headerfont, headercolor ));

	// Set grid layout for text panel, border layout for main panel
	infoPanel.setLayout( gridLayout );
	mainPanel.setLayout( borderLayout );

	// Add 5 labels to the info panel
	infoPanel.add( productlabel );
	infoPanel.add( versionlabel );	
	infoPanel.add( installlabel );	
	infoPanel.add( registerlabel );	
	infoPanel.add( companylabel );	

	// Add components to the layout
	mainPanel.add( infoPanel, BorderLayout.CENTER );
	mainPanel.add( northFiller, BorderLayout.NORTH );
	mainPanel.add( southFiller, BorderLayout.SOUTH);
	mainPanel.add( eastFiller, BorderLayout.EAST );
	mainPanel.add( imagelabel, BorderLayout.WEST );

	// Add layout to the frame
	frame.getContentPane().add( mainPanel );

	// Display the about dialog
	frame.pack();
    	frame.setVisible( true ); 
  }
}
