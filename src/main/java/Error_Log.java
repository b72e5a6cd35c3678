/*
 * Records errors to a plain-text log, ErrorLog.txt unless another path is given to the
 * constructor, and reads that log back. Each append call opens the file in append mode, writes one
 * block of labeled lines describing the error and the running JVM and platform, then closes the
 * file. initialize empties the file, and getText returns its contents as one string. Any
 * IOException is shown in a Swing message dialog rather than thrown, so callers never see the
 * failure.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class Error_Log {
       private String action;
       /**
        * Path used by every method; a relative name is resolved against the working directory.
        */
       private String LOGFILE = "ErrorLog.txt";

       public Error_Log() {
       }

       public Error_Log(String LOGFILE) {
              this.LOGFILE = LOGFILE;
       }

       /**
        * Writes ten CRLF-terminated lines per call: date, class, method, error, four system
        * properties, the user directory, and finally a separator of equals signs that keeps blocks
        * apart. The timestamp is month/day/year and 24-hour time joined by a hyphen.
        */
       public void append (String error,String method,String classname) {
              Date now = new Date();
              SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy-HH:mm:ss");
              String system_date = format.format(now);

              String osname = System.getProperty("os.name");
              String osarch = System.getProperty("os.arch");
              String javaver = System.getProperty("java.version");
              String userdir = System.getProperty("user.dir");
              String vendor = System.getProperty("java.vendor");

              BufferedWriter out;

              try {
                     // The true flag appends and creates the file if it is absent, so earlier
                     // entries are kept.
                     out = new BufferedWriter(new FileWriter(LOGFILE,true));
                     out.write(new StringBuffer("       Date Time:").append(system_date).append("\r\n").toString());
                     out.write(new StringBuffer("      Class Name:").append(classname).append("\r\n").toString());
                     out.write(new StringBuffer("     Method Name:").append(method).append("\r\n").toString());
                     out.write(new StringBuffer("           Error:").append(error).append("\r\n").toString());
                     out.write(new StringBuffer("Operating System:").append(osname).append("\r\n").toString());
                     out.write(new StringBuffer("    Archetecture:").append(osarch).append("\r\n").toString());
                     out.write(new StringBuffer("    Java Version:").append(javaver).append("\r\n").toString());
                     out.write(new StringBuffer("     Java Vendor:").append(vendor).append("\r\n").toString());
                     out.write(new StringBuffer("        User Dir:").append(userdir).append("\r\n").toString());
                     out.write("==================================================\r\n");
                     out.close();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error On Error Log File Append",JOptionPane.PLAIN_MESSAGE);
              }
       }

       public void initialize() {
              try {
                     File f = new File(LOGFILE);
                     // Opening with false truncates an existing file to zero length or creates an
                     // empty one; nothing is written before closing.
                     BufferedWriter out = new BufferedWriter(new FileWriter(LOGFILE, false));
                     out.close();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error On Error Log File Creation",JOptionPane.PLAIN_MESSAGE);
              }
       }

       public String getText() {
              StringBuffer buffer = new StringBuffer(20000);
              String line;
              int index =0;
              try {
                     FileReader reader = new FileReader(LOGFILE);
                     BufferedReader bufferedReader = new BufferedReader(reader);
                     line = bufferedReader.readLine();
                     while (line != null) {
                            // Splits on a tilde and rejoins the first two pieces with three
                            // spaces, so a line "a~b~c" becomes "a   b". Lines with no tilde, such
                            // as those append writes, pass through unchanged.
                            String field[] = line.split("~");
                            buffer.append(field[0]).append(field.length > 1 ? "   " + field[1] : "").append("\n");
                            line = bufferedReader.readLine();
                     }
                     bufferedReader.close();
                     return buffer.toString();
              } catch (IOException ex) {
                     JOptionPane.showMessageDialog(null,ex.getMessage(),"I/O Error Reading Log File Contents",JOptionPane.PLAIN_MESSAGE);
                     // Null signals a read failure, for example when the file does not exist yet.
                     return null;
              }
       }
}
