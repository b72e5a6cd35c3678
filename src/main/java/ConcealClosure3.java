import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConcealClosure3 extends WindowAdapter
{
   final Conceal conceal; 

   ConcealClosure3(Conceal in)
   {
      this.conceal = in;
   }

   public void windowClosing(WindowEvent e)
   {
	// Closing the window takes no action here
   }
}
