/*
 * Ends the whole program with exit status zero as soon as the user closes the listened window.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter
{
   final Conceal conceal; 

   ExitOnCloseListener(Conceal in)
   {
      this.conceal = in;
   }

   public void windowClosing(WindowEvent e)
   {
      System.exit(0);
   }
}
