/*
 * On the first startApp it starts the canvas and a thread that runs the game flow; later calls
 * only show the canvas. When the flow ends, the MIDlet destroys itself.
 */
import javax.microedition.midlet.MIDlet;

public class MiniCoco extends MIDlet implements Runnable
{
	public static MIDlet application;
	
	public void startApp()
	{
		if (null == application)
		{
			application = this;
			try
			{
				MainCanvas.start();
			}
			catch (Exception e)
			{
				notifyDestroyed();
				return;
			}
			new Thread(this).start();
		}
		MainCanvas.show();
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	public void run()
	{
		try
		{
			new GameFlow().play();
		}
		catch (Exception e)
		{
		}
		application = null;
		notifyDestroyed();
	}
}
