import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConcealClosure extends WindowAdapter
{
   final Conceal conceal; 

   ConcealClosure(Conceal in)
   {
      this.conceal = in;
   }

   public void windowClosing(WindowEvent e)
   {
      System.exit(0);
   }
}
