import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EMidlet extends MIDlet
{
	CricketGame game;

	public void startApp()
	{
		// The host calls startApp again after pauseApp, so the game is made only once.
		if(game==null)
		{
			game=new CricketGame(this);
		}
		Display.getDisplay(this).setCurrent(game);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		// Clearing running is what the tests take as the game having ended.
		game.running=false;
	}
}
