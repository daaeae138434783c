/*
 * Places one bonus fruit on a repeating cycle run by update. While visible, a counter runs down
 * from 0 to a negative spawn point. The fruit then jumps to a random free cell and stays for its
 * lifetime ticks, after which its board cell is cleared. paint draws it at most once per
 * placement.
 */
import javax.microedition.lcdui.Graphics;

public final class Bonus extends Sprite
{
	public boolean visible;
	public int index;
	public int timer;
	public boolean shown;
	
	private int spawnAt;
	private int lifetime;
	
	public Bonus(int fruit) throws Exception
	{
		super("/bi.bin", fruit, 1);
		index = fruit;
		switch (fruit)
		{
			case 0:
				spawnAt = -150;
				lifetime = 160;
				break;
			case 1:
				spawnAt = -80;
				lifetime = 160;
				break;
			case 2:
				spawnAt = -80;
				lifetime = 160;
				break;
			case 3:
				spawnAt = -40;
				lifetime = 396;
				break;
		}
		setActive(false);
	}

	public final void update(Board board)
	{
		if (visible)
        {
            // For fruit 0 the timer goes 0, -1, ... -150, where the fruit is placed with timer
            // 160; 160 updates later it reaches 0 and the wait starts again.
            if (--timer == 0)
            {
                board.clear(x, y);
            }
            else if (timer == spawnAt)
            {
                int r;
                if ((r = RandomSource.next()) < 0)
                {
                    r = -r;
                }
                // Needs board.freeCount above 0, or the modulo throws; the cell number splits into
                // a 12-wide column and a row, each scaled by 10 pixels.
                int freeIndex = r % board.freeCount;
                x = (board.freeCells[freeIndex] % 12) * 10;
                y = (board.freeCells[freeIndex] / 12) * 10;
                timer = lifetime;
                shown = true;
            }
        }
	}

	public final void paint(Graphics g)
	{
		if (visible && shown && timer > 0)
		{
            g.drawImage(frames[0], x, y, 20);
        }
		shown = false;
	}
	
	public final void setActive(boolean active)
	{
		super.setPosition(0, 0);
		visible = active;
		timer = 0;
		shown = false;
	}
}
