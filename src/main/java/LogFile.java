/*
 * Keeps an activity log with one timestamped line per entry and shows it in a read-only Swing
 * window. append writes only when the configuration value read under key "0009" equals "Y". It
 * reports write failures both in a dialog and through Error_Log. getText parses the file back into
 * display text, which display places in a scrolling text area before logging its own use.
 * Constructing with "Init" empties the log first.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class LogFile {
       private String action;
       /**
        * Target of append and initialize; getText reads the fixed name Log.txt instead of this
        * field.
        */
       private String LOGFILE = "Log.txt";
       /**
        * Window components are created once per instance and reused by display.
        */
       private JFrame frame = new JFrame("View Log File");
       private JPanel p0 = new JPanel();
       private JTextArea text = new JTextArea(5,30);

       /**
        * Only the exact string "Init" triggers truncation; any other value is just stored.
        */
       public LogFile(String action_in) {
              action = action_in;
              if (action.equals("Init")) {
                     initialize();
              }
       }

       public LogFile() {
       }

       public void display() {
              int height = 350;
              int width = 800;
              String file1 = "make.gif";
              Image icon = Toolkit.getDefaultToolkit().getImage(file1);
              Font headerfont = new Font("Verdana",Font.BOLD,10);
              Font textfont = new Font("Courier",Font.PLAIN,10);
              Color headercolor = new Color(220,0,0);
              // getText returns null on a read failure, which leaves the text area empty.
              text.setText(this.getText());
              text.setVisible(true);
              text.setFont(textfont);
              text.setBackground(Color.white);
              text.setEditable(false);
              // Collapsing the selection to offset zero leaves nothing highlighted and the caret
              // at the start.
              text.setSelectionStart(0);
              text.setSelectionEnd(0);
              JScrollPane scroller = new JScrollPane(text);
              scroller.setPreferredSize(new Dimension(width,height));
              scroller.setFocusable(false);
              scroller.setVisible(true);
              p0.add(scroller);
              p0.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Audit File Contents",
                            TitledBorder.LEFT,TitledBorder.DEFAULT_POSITION,headerfont,headercolor));
              frame.setIconImage(icon);
              frame.setVisible(true);
              frame.setSize(width,height);
              frame.setLocation(100,100);
              frame.setBackground(Color.white);
              frame.setResizable(false);
              // Closing the window disposes this frame's resources rather than only hiding it.
              frame.addWindowListener(new WindowAdapter() {
                     public void windowClosing(WindowEvent e) {
                            frame.dispose();
                     }
              });
              frame.getContentPane().add(p0);
              frame.pack();
              // A separate instance records the viewing after the text was already loaded, so this
              // entry only shows on the next display.
              LogFile log = new LogFile();
              log.append("Display Audit File");
       }

       public void append(String arg) {
              ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
              String log_activity = config.Get("0009");
              // Logging is off for any value other than an exact uppercase "Y".
              if (!log_activity.equals("Y")) {
                     return;
              }
              Date now = new Date();
              SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy-HH:mm:ss");
              String system_date = format.format(now);
              BufferedWriter out;
              try {
                     out = new BufferedWriter(new FileWriter(LOGFILE,true));
                     // Each entry is one line, timestamp~message~ followed by CRLF; the trailing
                     // tilde adds no third field because split drops trailing empty strings.
                     out.write(new StringBuffer(system_date).append("~").append(arg).append("~").append("\r\n").toString());
                     out.close();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error On File Append",JOptionPane.PLAIN_MESSAGE);
                     // Failure details go to the separate ErrorLog.txt, so a failed activity-log
                     // write still leaves a trace.
                     Error_Log errorlog = new Error_Log();
                     errorlog.append(ex.getMessage(),"append",this.getClass().getName());
              }
       }

       public String getText() {
              StringBuffer buffer = new StringBuffer(20000);
              String line;
              int index =0;
              BufferedReader bufferedReader = null;
              try {
                     FileReader reader = new FileReader("Log.txt");
                     bufferedReader = new BufferedReader(reader);
                     line = bufferedReader.readLine();
                     while (line != null) {
                            // A line written by append splits into the timestamp and the message,
                            // displayed as "timestamp   Display Audit File" for the entry display
                            // writes.
                            String field[] = line.split("~");
                            buffer.append(field[0]).append("   ").append(field[1]).append("\n");
                            line = bufferedReader.readLine();
                     }
                     bufferedReader.close();
                     return buffer.toString();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error Reading Log File Contents",JOptionPane.PLAIN_MESSAGE);
                     Error_Log errorlog = new Error_Log();
                     errorlog.append(ex.getMessage(),"getText",this.getClass().getName());
                     return null;
              } finally {
                     // Also closes the reader on the exception path; a second close after the
                     // normal one has no effect.
                     try { if (bufferedReader != null) bufferedReader.close(); } catch (IOException ex) {}
              }
       }

       public void initialize() {
              try {
                     File f = new File(LOGFILE);
                     // Opening in non-append mode truncates or creates the file, so all previous
                     // entries are lost.
                     BufferedWriter out = new BufferedWriter(new FileWriter(LOGFILE, false));
                     out.close();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error On File Creation",JOptionPane.PLAIN_MESSAGE);
                     Error_Log errorlog = new Error_Log();
                     errorlog.append(ex.getMessage(),"initialize",this.getClass().getName());
              }
       }
}
