/**
 * Entry point: builds a Conceal and calls its display_main_panel.
 */
public class Conceal_IT
{
  public static void main( String args[] )
  {
	Conceal conceal = new Conceal();
	conceal.display_main_panel();
  }
}
