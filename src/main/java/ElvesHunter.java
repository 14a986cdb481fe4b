/*
 * MIDlet entry point: the constructor builds the GameCanvas with a reference back to this MIDlet,
 * and startApp shows it. exitGame shuts down by calling destroyApp and then notifyDestroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ElvesHunter extends MIDlet implements CommandListener
{
  public Display display;
  public GameCanvas canvas= null;
  private Command selectCommand;

  public ElvesHunter()
  {
     display = Display.getDisplay(this);

     canvas= new GameCanvas(this);

     selectCommand = new Command("Select", Command.SCREEN, 1);
  }

  protected void startApp( )
  {
    display.setCurrent( canvas );
  }

  protected void pauseApp( ) {
  }

  protected void destroyApp(boolean unconditional) {
    display.setCurrent(null);
    display= null;
  }

  public void exitGame(){
    try{
       destroyApp(true);
       notifyDestroyed();
    }catch(Exception ex){
     System.out.println("This is error........." + ex);
    }

  }

  /**
   * Only requests garbage collection; the command and displayable are ignored.
   */
  public void commandAction(Command c, Displayable s)
    {

        System.gc();
    }

}
