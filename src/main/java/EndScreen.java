/*
 * Shows the ending screen: run advances three sparkle effects and repaints at about one frame per
 * 125 ms until key 8 arrives. paint draws them and the logo around the screen centre on black.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EndScreen extends Screen
{
	private Image logo;
	
	private Timer timer;
	private Sparkles[] parts;
	
	private boolean finished;
	
	public EndScreen() throws Exception
	{
		logo = Image.createImage("/es.bin");
		timer = new Timer();

		parts = new Sparkles[3];
		parts[0] = new Sparkles();
		parts[1] = new Sparkles();
		parts[2] = new Sparkles();
	}
	
	public final void run()
	{
		setCurrent(this);
		
		finished = false;
		do
		{
			timer.start();
			for (int i = 0; i < 3; ++i)
			{
				parts[i].update();
            }
			refresh();
			// Pads each frame to 125 ms counted from start(), so an update taking 40 ms is
			// followed by an 85 ms sleep.
			timer.waitRemaining(125L);
		}
		while (!finished);
	}
	
	public final void paint(Graphics g, boolean hardRefresh)
	{
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		
		g.translate(MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2);
		for (int i = 0; i < 3; ++i)
		{
			parts[i].draw(g);
        }
		g.drawImage(logo, -logo.getWidth() / 2, -logo.getHeight() / 2, 20);
	}
	
	public final void handleKey(int key)
	{
		// Any other key clears the flag again.
		finished = key == 8;
	}
}
