/*
 * Shows help text from a local HTML file in a full-screen window. display_help asks getHelpText
 * for one section by index; if text comes back, it is placed in a read-only scrolling HTML pane
 * inside a titled panel, and if null comes back the frame is hidden. getHelpText reads the file
 * line by line and returns every line for an index of zero or below, or else one marked section. A
 * missing or unreadable file shows a dialog and yields null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class Help {
	 private JFrame frame = new JFrame("Conceal-IT Help");
	 private String HELPFILE = "Help.html";
	 private Point upperleft;
	 private int x = 0;
	 private int y = 0;
	 private int height = 0;
	 private int width = 0;
	 
	 public void display_help(int index) {
		 // The frame is sized to the whole screen and placed at the origin, so the fields hold the
		 // screen size after each call.
		 Toolkit tk = Toolkit.getDefaultToolkit();
		 Dimension dm = tk.getScreenSize();
		 width = (int)dm.getWidth();
		 height = (int)dm.getHeight();
		 
		 String file1 = "make.gif";
		 Image icon = Toolkit.getDefaultToolkit().getImage(file1);
		 
		 // These 1x1 rigid areas fill the four outer border regions, leaving a one-pixel margin
		 // around the scroller inside the titled border.
		 Component filler1 = Box.createRigidArea(new Dimension(1,1));
		 Component filler2 = Box.createRigidArea(new Dimension(1,1));
		 Component filler3 = Box.createRigidArea(new Dimension(1,1));
		 Component filler4 = Box.createRigidArea(new Dimension(1,1));
		 JPanel panel = new JPanel();
		 BorderLayout border = new BorderLayout();
		 
		 Font textfont = new Font("Verdana",Font.PLAIN,10);
		 Font headerfont = new Font("Verdana",Font.BOLD,10);
		 Color headercolor = new Color(200,0,0);
		 frame.setBackground(new Color(207,207,207));
		 frame.setLocation(0,0);
		 frame.setSize(width,height);
		 frame.setVisible(true);
		 frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		 frame.setIconImage(icon);
		 // This listener does nothing, so closing the window relies only on DISPOSE_ON_CLOSE.
		 frame.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		    }
		 });
		 
		 panel.setLayout(border);
		 panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Help Contents",
				 TitledBorder.LEFT,TitledBorder.DEFAULT_POSITION,headerfont,headercolor));
		 String text = getHelpText(index);
		 if (text != null) {
			 JEditorPane html = new JEditorPane("text/html",text);
			 html.setVisible(true);
			 html.setText(text);
			 html.setBackground(Color.white);
			 html.setEditable(false);
			 // Setting start and end to zero leaves no text selected.
			 html.setSelectionStart(0);
			 html.setSelectionEnd(0);
			 frame.setVisible(true);
		
			 JScrollPane scroller = new JScrollPane(html);
			 scroller.setFocusable(false);
			 scroller.setVisible(true);
			 panel.add(scroller,BorderLayout.CENTER);
			 panel.add(filler1,BorderLayout.NORTH);
			 panel.add(filler2,BorderLayout.SOUTH);
			 panel.add(filler3,BorderLayout.EAST);
			 panel.add(filler4,BorderLayout.WEST);
			 frame.getContentPane().add(panel);
			 frame.setVisible(true);
		 } else {
        	 // Null comes from a missing or unreadable file, so the frame made visible above is
        	 // hidden again.
        	 frame.setVisible(false);
         }
	 }
	 
	 
	 // Index 0 returns the whole file; otherwise the section from its start marker up to its end marker
	 public String getHelpText(int index) {
		 // Returns an empty string, not null, when no start marker for the index is found.
		 String line = "";
		 String helptext = "";
		 BufferedReader reader;
		 FileReader fileReader;
		 File configfile;
		 configfile = new File(HELPFILE);
		 if (configfile.exists()) {
			 try {
				 fileReader = new FileReader(HELPFILE);
				 reader = new BufferedReader(fileReader);
				 line = reader.readLine();
				 while (line != null) {
					 if (index > 0) {
						 // The start marker line is kept in the result, but the end marker line is
						 // not. For example, the lines "<!-- Help Text 2 -->", "<p>Hi</p>" and
						 // "<!-- End Help Text 2 -->" give "<!-- Help Text 2 -->\n<p>Hi</p>\n".
						 if (line.startsWith(new StringBuffer("<!-- Help Text ").append(index).toString())) {
							 while(line != null) {
								 if (line.startsWith(new StringBuffer("<!-- End Help Text ").append(index).toString())) {
									 reader.close();
									 return helptext;
								 } else {
								   helptext = new StringBuffer(helptext).append(line).append("\n").toString();
								   line = reader.readLine();
								 }
							 }
							 // With no end marker, the section runs to the end of the file.
							 reader.close();
							 return helptext;
						 }
				     } else {
				       helptext = new StringBuffer(helptext).append(line).append("\n").toString();
				     }
				     line = reader.readLine();
				 }
				 reader.close();
				 return helptext;
			 } catch (IOException ex) {
				 JOptionPane.showMessageDialog(null,ex.getMessage(),"Local Help File I/O Error",
                         JOptionPane.PLAIN_MESSAGE);
				 // The failure is also passed to Error_Log with this method's name and class name.
				 Error_Log errorlog = new Error_Log();
				 errorlog.append(ex.getMessage(),"getHelpText",this.getClass().getName());
				 return null;
			 }
		 } else {
			 JOptionPane.showMessageDialog(null,"Help Text I/O Error","Help File I/O Error On File Load",
                     JOptionPane.PLAIN_MESSAGE);
			 // The frame is hidden here as well, before display_help sees the null.
			 frame.setVisible(false);
			 return null;
		 }
	 }
}
