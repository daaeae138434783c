/*
 * Drives the whole game from one thread: play shows three startup images, then loops title, main
 * menu and the chosen action until Exit. paint draws whatever phase is set: 1 is a startup image
 * on white, 2 the title, 4 the error text and 5 the loading image, while 3 draws nothing. Keys
 * only set ready, which the title and error loops poll every 100 ms. Any Throwable ends in the
 * error screen, after which play returns.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameFlow extends Screen
{
	private int phase;
	private Image titleImage;
	private Image coinImage;
	private Image pendingImage;
	private Image endImage;
	private String errorText;
	private boolean ready;
	
	public final void play()
	{
        int selectedLevel;
		try
		{
			setCurrent(this);
            
			loadStage("/c1.bin");
			loadStage("/c2.bin");
			loadStage("/c3.bin");
            
            boolean exit = false;
			do
			{
				phase = 2;
				if (null == titleImage)
				{
					titleImage = Image.createImage("/ts.bin");
                }
				if (null == coinImage)
				{
					coinImage = Image.createImage("/tsc.bin");
                }
				setCurrent(this);
				// Cleared after setCurrent, so a key pressed before this point does not skip the
				// title.
				ready = false;
				do
				{
					refresh();
					Timer.sleep(100L); //100ms
				}
				while (!ready);
				phase = 3;

				switch (new MenuScreen("/mm.bin", 4, 350).select())
				{
					case 0:
						// Released so it can be collected during the level; the null check at the
						// top of the loop reloads it next time round.
						titleImage = null;
						selectedLevel = new MenuScreen("/dm.bin", 2, 250).select();
						endImage = Image.createImage("/lm.bin");
						phase = 5;
						setCurrent(this);
						flush();
						System.gc();
						Timer.sleep(500L);
						phase = 3;
						endImage = null;
						if (new LevelScreen().playLevel(selectedLevel))
						{
							new EndScreen().run();
                        }
						System.gc();
						break;

					case 1:
						new SplashScreen("/hs.bin").run();
						break;
                        
					case 2:
						new SplashScreen("/cs.bin").run();
						break;
                        
					case 3:
						exit = true;
						break;
                }
            }
			while (!exit);
        }
		catch (Throwable e)
		{
			phase = 4;
			errorText = e.toString();
			e.printStackTrace();
			setCurrent(this);
			ready = false;
			do
			{
				refresh();
				Timer.sleep(100L); 
			}
			while (!ready);
		}
		setCurrent(null);
    }
	
	private void loadStage(String path) throws Exception
	{
        int duration = 0;
		phase = 3;
		pendingImage = Image.createImage(path);
		phase = 1;
		// Each stage image stays up for 20 refreshes 100 ms apart, about two seconds, and is then
		// released.
		do
		{
			refresh();
			Timer.sleep(100L); //100ms
		}
		while (++duration < 20);
		pendingImage = null;
		phase = 3;
	}

	public final void paint(Graphics g, boolean hardRefresh)
	{
		if (phase == 1 || phase == 2)
		{
			g.setColor(phase == 2 ? 0 : 0xffffff);
			g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			if (2 == phase)
			{
				if (titleImage != null)
				{
					// Anchor 3 centres the title image; anchor 33 on the coin image puts its
					// bottom centre on the bottom screen edge.
					g.drawImage(titleImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
                }
				if (coinImage != null)
				{
					g.drawImage(coinImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight, 33);
                }
            }
			else if (pendingImage != null)
			{
				g.drawImage(pendingImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
            }
        }
		else if (phase == 5)
		{
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			if (endImage != null)
			{
				g.drawImage(endImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
            }
        }
		else if (phase == 4)
		{
			g.setColor(0xff);
			g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			g.setColor(0xffffff);
			// Anchor 24 is TOP|RIGHT, so the text ends at the right screen edge, with its top at
			// mid-height.
			g.drawString(errorText, MainCanvas.screenWidth, MainCanvas.screenHeight / 2, 24);
        }
    }
	
	public final void handleKey(int key)
	{
		ready = true;
	}
}
