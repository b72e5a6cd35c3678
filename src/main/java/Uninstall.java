/*
 * Shows a fixed-size window with a message, three check boxes and Cancel and Continue buttons. The
 * check box listener copies each box's selected state into three boolean fields, and the Continue
 * handler reads them later. Continue appends a line to LogFile, then prints a "Deleting" line for
 * every entry of files and for each flag that is set, and ends the JVM. Cancel only disposes the
 * frame.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Uninstall.java <p> Dialog used to remove Conceal-IT from the system.
 */

public class Uninstall{ 
    /**
     * Sixteen entries that repeat two names; process_continue_button walks them in order and
     * prints each one, duplicates included.
     */
    String files[] = { "File1.exe",
                       "File2.txt", 
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt",
                       "File1.exe",
                       "File2.txt"
                     };

    JFrame frame=new JFrame("Uninstall Process");
    /**
     * These flags start false, as the boxes start unchecked, and change only through
     * CheckBoxListener, so they track the boxes' current states.
     */
    boolean delete_icons = false;
    boolean delete_menus = false;
    boolean delete_files = false;

  /**
   * The look and feel is set before build_panel so that the components created there pick it up.
   */
  public Uninstall(){

/*********************** Set Look and Feel *********************************/



       set_look_and_feel();
 
/******************************* GUI Components ****************************/

      build_panel();


   }

 private void build_panel(){

//create our objects
      JPanel         content_panel = new JPanel();
      JPanel         button_panel = new JPanel();
      JLabel         label = new JLabel("Conceal-IT files will be deleted from your system.");
      JCheckBox      box1 = new JCheckBox("Delete Desktop Icons");
      JCheckBox      box2 = new JCheckBox("Delete Menu Items");
      JCheckBox      box3 = new JCheckBox("Delete All Product Files");
      JButton        start=new JButton("Continue");
      JButton        cancel=new JButton("Cancel");
      // Five rows in one column, filled in add order: the label, the three boxes, then
      // button_panel; gaps are 2 pixels across and 3 down.
      GridLayout     grid = new GridLayout(5,1,2,3);
      GridLayout     grid2 = new GridLayout(1,2,5,3);


// set the fonts  

      label.setFont(SetFont("Verdana","Bold",10));
      box1.setFont(SetFont("Verdana","Plain",10));
      // Each box gets its own listener instance, but all of them write to the shared fields of the
      // enclosing object.
      box1.addActionListener(new CheckBoxListener());
      box2.setFont(SetFont("Verdana","Plain",10));
      box2.addActionListener(new CheckBoxListener());
      box3.setFont(SetFont("Verdana","Plain",10));
      box3.addActionListener(new CheckBoxListener());
      cancel.setBackground(new Color(204,204,255));
      cancel.setFont(SetFont("Verdana","Plain",10));
      cancel.addActionListener(new ButtonListener());
      start.setFont(SetFont("Verdana","Plain",10));
      start.setBackground(new Color(204,204,255));
      start.addActionListener(new ButtonListener());

//setup the panels
      button_panel.add(cancel);
      button_panel.add(start);
      content_panel.setLayout(grid);
      content_panel.add(label); 
      content_panel.add(box1); 
      content_panel.add(box2); 
      content_panel.add(box3); 
      content_panel.add(button_panel); 

//add the icon
      String icon_file="make.gif"; 
      // The bare file name is resolved against the working directory. Toolkit.getImage loads
      // lazily, so a missing file raises no exception here.
      Image icon=Toolkit.getDefaultToolkit().getImage(icon_file); 
      frame.setIconImage(icon);

//setup the frame
      frame.setResizable(false);
      frame.setSize(340,180);
      frame.setLocation(100,100);
      frame.getContentPane().add(content_panel); 
      frame.setVisible(true);

      // The handler body is empty, so closing the window follows JFrame's default close operation,
      // which hides the frame without ending the program.
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
          }
       });


  }//build_panel




 private void set_look_and_feel(){

      // Set the look and feel to Windows
    try {

        // This class is only present with the Windows look and feel. A failure to load it is
        // caught below, logged through Error_Log, and the current look and feel stays.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

        } catch (Exception e) {

            Error_Log errorlog = new Error_Log();
            errorlog.append(e.getMessage(),"set_look_and_feel",this.getClass().getName());

        }  
  }

 private class ButtonListener implements ActionListener{

  public void actionPerformed(ActionEvent e){

          String command = e.getActionCommand();
          if(command.equals("Cancel")) process_cancel_button();
          if(command.equals("Continue")) process_continue_button();

  }
} //ButtonListener

 private class CheckBoxListener implements ActionListener{

  public void actionPerformed(ActionEvent e){

          String command = e.getActionCommand();
          // The event source must be a JCheckBox for this cast. isSelected already reports the
          // state after the click that fired the event.
          boolean selected = ((JCheckBox) e.getSource()).isSelected();
          if(command.equals("Delete Desktop Icons")) delete_icons = selected;
          if(command.equals("Delete Menu Items")) delete_menus = selected;
          if(command.equals("Delete All Product Files")) delete_files = selected;

  }
} //CheckBoxListener




private void process_cancel_button(){

  frame.dispose();
  frame.setVisible(false);


}//process_cancel_button

private void process_continue_button(){

     // The log line is written before the loop because System.exit at the end ends the JVM, so no
     // code runs after it.
     LogFile log = new LogFile();

     log.append("Conceal-IT Was Uninstalled");
     
     for(int i = 0;i < files.length;i++){

        System.out.println("Deleting " + files[i]);

     }

     if(delete_icons)
       System.out.println("Deleting Icons");

     if(delete_menus)
       System.out.println("Deleting Menus");

     if(delete_files)
       System.out.println("Deleting Files");



     System.exit(0);


}//process_continue_button





/**
 * The emphasis is upper-cased before matching, so "Bold", "bold" and "b" all give BOLD, and
 * unmatched words fall back to PLAIN. For example, ("Verdana","Bold",10) becomes "BOLD", which
 * gives a 10-point bold Verdana. A null emphasis throws NullPointerException.
 */
private Font SetFont(String fontname,String emphasis,int fontsize){

       int     emp = Font.PLAIN;


       emphasis = emphasis.toUpperCase();

       if(emphasis.equals("BOLD")) emp = Font.BOLD;
       if(emphasis.equals("B")) emp = Font.BOLD;
       if(emphasis.equals("ITALICS")) emp = Font.ITALIC;
       if(emphasis.equals("I")) emp = Font.ITALIC;
       if(emphasis.equals("PLAIN")) emp = Font.PLAIN;
       if(emphasis.equals("P")) emp = Font.PLAIN;
       Font font = new Font(fontname, emp, fontsize);

       return(font);

} // SetFont



}
