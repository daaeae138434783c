/*
 * Shows an option image in a white box that first grows over the given number of milliseconds.
 * After that, keys 1 and 6 move a pair of arrows between options and key 8 confirms. select blocks
 * and polls flags that paint and handleKey set: drawn once the full box is painted, and confirmed
 * on key 8. With a count of 0 it acts as a timed splash: no arrows are loaded and select returns 0
 * as soon as the box is drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Screen
{
	private Image image;
	private Image leftArrow;
	private Image rightArrow;
	
	private int optionCount;
	private int selected;
	private boolean confirmed;
	private boolean drawn;
	private long duration;
	private Timer clock;
	
	public MenuScreen(String imagePath, int count, int time) throws Exception
	{
		image = Image.createImage(imagePath);
		if (count > 0)
		{
			leftArrow = Image.createImage("/ls.bin");
			rightArrow = Image.createImage("/rs.bin");
		}
		optionCount = count;
		duration = time;
		clock = new Timer();
	}

	public final int select()
	{
		drawn = false;
		setCurrent(this);
		clock.start();
		do
		{
			refresh();
			Timer.sleep(50L);
		}
		while (!drawn);
		if (optionCount == 0)
		{
			return 0;
        }
		// Both are reset here, so keys pressed during the opening animation neither move nor
		// confirm the choice.
		selected = 0;
		confirmed = false;
		refresh();
		do
		{
			Timer.sleep(25L);
		}
		while (!confirmed);
		return selected;
	}

	public final void paint(Graphics g, boolean hardRefresh)
	{
		if (hardRefresh)
		{
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		}
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		// Each option gets an equal slice of the image height, with a fifth of that as top and
		// bottom padding; 200 pixels and 4 options give rows of 50 and padding of 10.
		int optionHeight = optionCount > 0 ? imgHeight / optionCount : 0;
		int arrowWidth = optionCount > 0 ? rightArrow.getWidth() : 0;
		int padding = optionCount > 0 ? optionHeight / 5 : 0;
		int elapsed;
		if ((elapsed = (int)clock.elapsed()) < duration)
		{
			// The box grows linearly from the arrow columns alone to full size, computed in long;
			// at half the duration a 100-pixel-wide image adds 50 to the width.
			int animWidth = (int)((long)imgWidth * elapsed / duration) + arrowWidth * 2;
			int animHeight = (int)((long)imgHeight * elapsed / duration) + padding * 2;
			int animX = (MainCanvas.screenWidth - animWidth) / 2;
			int animY = (MainCanvas.screenHeight - animHeight) / 2;
			g.setColor(0xffffff);
			g.fillRect(animX, animY, animWidth, animHeight);
			g.setColor(0xff);
			g.drawRect(animX, animY, animWidth, animHeight);
		}
		else if (!drawn || hardRefresh)
		{
			int finalWidth = imgWidth + arrowWidth * 2;
			int finalHeight = imgHeight +  padding * 2;
			int finalX = (MainCanvas.screenWidth - finalWidth) / 2;
			int finalY = (MainCanvas.screenHeight - finalHeight) / 2;
			if (optionCount > 0)
			{
				g.setColor(0x5555ff);
				g.drawRect(finalX + 1, finalY - 2, finalWidth - 3, finalHeight + 3);
				g.drawRect(finalX - 2, finalY + 1, finalWidth + 3, finalHeight - 3);
				g.setColor(0xffffff);
				g.fillRect(finalX, finalY, finalWidth, finalHeight);
				g.setColor(0xff);
				g.drawRect(finalX - 1, finalY - 1, finalWidth + 1, finalHeight + 1);
            }
            else
			{
				g.setColor(0);
				g.drawRect(finalX - 1, finalY - 1, finalWidth + 1, finalHeight + 1);
            }
			g.drawImage(image, finalX + arrowWidth, finalY + padding, 20);
			drawn = true;
		}
		if (drawn && optionCount > 0)
		{
			int totalWidth = imgWidth + arrowWidth * 2;
			int centerY = (MainCanvas.screenHeight - (imgHeight + padding * 2)) / 2 + padding;
			int leftX;
			int rightX = (leftX = (MainCanvas.screenWidth - totalWidth) / 2) + totalWidth - arrowWidth;
			// The arrow columns are painted white first so the previous arrow position is erased.
			g.setColor(0xffffff);
			g.fillRect(leftX, centerY, arrowWidth, imgHeight);
			g.fillRect(rightX, centerY, arrowWidth, imgHeight);
			g.drawImage(leftArrow, leftX, centerY + selected * optionHeight, 20);
			g.drawImage(rightArrow, rightX, centerY + selected * optionHeight, 20);
		}
	}
	
	public final void handleKey(int key)
	{
		if (optionCount > 0 && !confirmed)
		{
			switch (key)
			{
				case 1:
					// Selection wraps in both directions; keys other than 1, 6 and 8 return
					// without repainting.
					if (--selected < 0)
					{
						selected = optionCount - 1;
                    }
					break;
                    
				case 6:
					if (++selected == optionCount)
					{
                        selected = 0;
                    }
					break;
                    
                default:
					return;
                    
				case 8:
					confirmed = true;
					return;
			}
			refresh();
		}
	}
}
