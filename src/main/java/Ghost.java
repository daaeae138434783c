/*
 * Moves an active ghost one pixel per update on a 12-by-10 grid of 10-pixel cells, choosing a new
 * direction only on cell boundaries. It gathers the open exits other than a reversal and then
 * heads toward the player or picks one at random. A dead end makes it reverse. The exit array and
 * flashTimer are static, so all ghosts share them: each active ghost decrements flashTimer, and
 * reset on any ghost zeroes it.
 */
import javax.microedition.lcdui.Graphics;

public final class Ghost extends Sprite
{
	/**
	 * Three slots are enough because a reversal is never a candidate.
	 */
	private static int[] directions = new int[3];  
	
	public boolean active;
	private boolean aggressive;
	private boolean chasing;
	public static int flashTimer;
	public int blinkTimer;
	public int direction;
	private int turnDelay;
	
	public Ghost(int variant) throws Exception
	{
		super("/bg.bin", variant * 2, 2);
		reset(false, false, 0, 0, 0);
	}
	
	public final void update(Board board, Player player)
	{
		for (int i = 0; i < 1; ++i)
		{
			moveGhost(board, player);
        }
	}
	
	private void moveGhost(Board board, Player player)
	{
		if (!active)
		{
			return;
        }
		if (flashTimer > 0)
		{
			flashTimer--;
        }
		if (blinkTimer > 0)
		{
			blinkTimer--;
        }
		board.clear(x, y);
		switch (direction)
		{
			case 0:
			{
				x--;
				break;
            }
			case 1:
			{
				x++;
				break;
            }
			case 2:
			{
				y--;
				break;
            }
			case 3:
			{
				y++;
				break;
            }
        }
		if (turnDelay > 0)
		{
			turnDelay--;
			return;
		}
		// The cell under the ghost, rounded to the nearest 10 pixels; open cells hold values below
		// 1.
		int i = (x + 5) / 10;
		int i1 = (y + 5) / 10;
		int i2 = 0;
		switch (direction)
		{
			case 0:
			case 1:
			{
				// True only when x is a multiple of 10: x=30 gives 34 % 10 - 4 = 0, while x=31
				// gives 1.
				if ((x + 4) % 10 - 4 == 0)
				{
					if (i > 0 && 0 == direction && board.cells[i - 1][i1] < 1)
					{
						directions[i2++] = 0;
                    }
					if (i < 0xb && 1 == direction && board.cells[i + 1][i1] < 1)
					{
						directions[i2++] = 1;
                    }
					if (i1 > 0 && board.cells[i][i1 - 1] < 1)
					{
						directions[i2++] = 2;
                    }
					if (i1 < 9 && board.cells[i][i1 + 1] < 1)
					{
						directions[i2++] = 3;
                    }
					if (i2 == 0)
					{
						if (0 == direction)
						{
							direction = 1;
                        }
						else if (1 == direction)
						{
                            direction = 0;
                        }
						break;
					}
				}
				break;
            }
			case 2:
			case 3:
			{
				if ((y + 3) % 10 - 3 == 0)
				{
					if (i > 0 && board.cells[i - 1][i1] < 1)
					{
						directions[i2++] = 0;
                    }
					if (i < 0xb && board.cells[i + 1][i1] < 1)
					{
						directions[i2++] = 1;
                    }
					if (i1 > 0 && 2 == direction && board.cells[i][i1 - 1] < 1)
					{
						directions[i2++] = 2;
                    }
					if (i1 < 9 && 3 == direction && board.cells[i][i1 + 1] < 1)
					{
						directions[i2++] = 3;
                    }
					if (i2 == 0)
					{
						if (2 == direction)
						{
							direction = 3;
                        }
						else if (3 == direction)
						{
                            direction = 2;
                        }
					}
				}
				break;
            }
        }
		if (i2 > 0)
		{
			boolean flag = false;
			// Candidates are tried in the order left, right, up, down, and the first one that
			// narrows the gap to the player wins.
			if (aggressive && chasing)
			{
				for (int j = 0; j < i2; j++)
				{
					if (player.x < x && directions[j] == 0)
					{
						direction = 0;
						flag = true;
						break;
					}
                    else if (player.x > x && directions[j] == 1)
					{
						direction = 1;
						flag = true;
						break;
					}
                    else if (player.y < y && directions[j] == 2)
					{
						direction = 2;
						flag = true;
						break;
					}
                    else if (player.y > y && directions[j] == 3)
					{
						direction = 3;
						flag = true;
						break;
					}
				}
			}
			if (!flag)
			{
				int r;
				if ((r = RandomSource.next()) < 0)
				{
					r = -r;
                }
				direction = directions[r % i2];
			}
			// Skips decisions for the next 4 moves. chasing turns off after a chase choice, so an
			// aggressive ghost alternates chase and random turns, but it stays on while no exit
			// leads toward the player.
			turnDelay = 4;
			chasing = !flag;
		}
	}
	
	public final void paint(Graphics g)
	{
		if (!active)
		{
			return;
        }
		// Odd blinkTimer values hide the ghost; frame 1 shows while flashTimer runs.
		if (blinkTimer % 2 == 1)
		{
			return;
        }
		g.drawImage(frames[flashTimer > 0 ? 1 : 0], x, y, 20);
	}
	
	public final void reset(boolean isActive, boolean isAggressive, int startX, int startY, int startDirection)
	{
        super.setPosition(startX, startY);
		active = isActive;
		aggressive = isAggressive;
        chasing = true;
		direction = startDirection;
		turnDelay = 0;
		flashTimer = 0;
		blinkTimer = 0;
	}
}
