import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Like WindowAdapter's own default, this reacts to no window event.
 */
final class NoActionCloseListener extends WindowAdapter
{
   final Conceal conceal; 

   NoActionCloseListener(Conceal in)
   {
      this.conceal = in;
   }

   public void windowClosing(WindowEvent e)
   {
	// Closing the window takes no action here
   }
}
