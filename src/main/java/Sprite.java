/*
 * Base for board sprites: cuts count consecutive 10-by-10 frames, with alpha, from a horizontal
 * strip starting at x = 10 * file, and holds a pixel position.
 */
import javax.microedition.lcdui.Image;

public abstract class Sprite
{
	public int x;
	public int y;
	public Image[] frames;
	
    public Sprite(String path, int file, int count) throws Exception
	{
		Image bg = Image.createImage(path);
		frames = new Image[count];
		for (int i = 0; i < count; ++i)
		{
            frames[i] = cropFrame(bg, 0xa * file++);
        }
	}
	
    private static Image cropFrame(Image bg, int index) throws Exception 
	{
		int[] pixels = new int[100];
		bg.getRGB(pixels, 0, 10, index, 0, 10, 10);
		return Image.createRGBImage(pixels, 0xa, 0xa, true);
    }

    public final int distanceSquared(Sprite other)
	{
		int dx = x - other.x;
		int dy = y - other.y;
		// The squared distance avoids a square root; dx 3 and dy 4 give 25.
		return dx * dx + dy * dy;
	}
	
	public final void setPosition(int newX, int newY)
	{
		x = newX;
		y = newY;
	}
}
