/*
 * Moves the player along the 12-by-10 cell grid by one or two pixels per update and keeps it on a
 * row or column line. A turn takes effect only near a grid line; otherwise the previous direction
 * is restored. A blocked move either stops the player or falls back to the last working direction.
 * paint picks one of 12 frames from the direction and a walking cycle.
 */
import javax.microedition.lcdui.Graphics;

public final class Player extends Sprite
{
	public int direction;
	
	private int previousDirection;
	private int speed;
	private boolean moving;
	private int animTick;
	
	public int heldByTrap;
	public int speedBoostTimer;
	public int blinkTimer;
	
	private boolean canTurn;
	public boolean stopped;
	public int hearts;
	public int collected;
	
	public Player() throws Exception
	{
		super("/cc.bin", 0, 12);
		reset(0, 0, 0, 0);
	}

	public final void update(Board board)
	{
		if (++animTick == 12)
		{
			animTick = 0;
		}
		if (blinkTimer > 0)
		{
			blinkTimer--;
		}
		if (speedBoostTimer > 0)
		{
			speedBoostTimer--;
			speed = 2;
		}
		else
		{
			speed = 1;
		}
		// A trapped player does not move; heldByTrap is not counted down here.
		if (heldByTrap > 0)
		{
			board.clear(x, y);
			return;
		}
		if (!moving)
		{
			// With stopped false, an idle player starts again only when the requested direction
			// differs from its last one.
			if (!canTurn || !stopped)
			{
				if (direction != previousDirection)
				{
                    moving = true;
                }
                else
                {
                    board.clear(x, y);
                    return;
                }
            }
            moving = true;          
        }
        int blocked = 0;
		switch (direction)
		{
			case 0:
			{
				if (x - speed < 0)
				{
					blocked = 1;
				}
                else
				{
					// Rows snap within a tolerance: y from 20 to 25 gives row 2 and y of 28 or 29
					// gives row 3, both snapped on the move, while 26 or 27 straddles two rows and
					// cancels the turn.
					int row = (y + 2) / 10;
					if (row != (y + 4) / 10)
					{
						direction = previousDirection;
                    }
					else if (board.cells[(x - speed) / 10][row] > 0)
					{
						blocked = 1;
                    }
					else
					{
						board.clear(x, y);
						x -= speed;
						y = row * 10;
					}
				}
				break;
            }
			case 1:
			{
				if (x + speed > 110)
				{
					blocked = 1;
                }
                else
				{
					int row = (y + 2) / 10;
					if (row != (y + 4) / 10)
					{
						direction = previousDirection;
                    }
					else if (board.cells[(x + 10 - 1 + speed) / 10][row] > 0)
					{
						blocked = 1;
                    }
					else
					{
						board.clear(x, y);
						x += speed;
						y = row * 10;
					}
				}
				break;
            }
			case 2:
			{
				if (y - speed < 0)
				{
					blocked = 1;
                }
                else
				{
					int col = (x + 2) / 10;
					if (col != (x + 4) / 10)
					{
						direction = previousDirection;
                    }
					else if (board.cells[col][(y - speed) / 10] > 0)
					{
						blocked = 1;
                    }
					else
					{
						board.clear(x, y);
						y -= speed;
						x = col * 10;
					}
				}
				break;
            }
			case 3:
			{
				if (y + speed > 90)
				{
					blocked = 1;
                }
                else
				{
					int col = (x + 2) / 10;
					if (col != (x + 4) / 10)
					{
						direction = previousDirection;
                    }
					else if (board.cells[col][(y + 10 - 1 + speed) / 10] > 0)
					{
						blocked = 1;
                    }
					else
					{
						board.clear(x, y);
						y += speed;
						x = col * 10;
					}
				}
				break;
            }
        }
		if (blocked == 1)
		{
			board.clear(x, y);
			// Hitting a wall in the current direction stops the player; a blocked new direction
			// falls back to the previous one for the next update.
			if (direction == previousDirection)
			{
				moving = false;
            }
            else
			{
                direction = previousDirection;
            }
        }
		else
		{
            previousDirection = direction;
        }
	}

	public final void paint(Graphics g)
	{
		if ((blinkTimer & 1) == 1)
		{
			return;
        }
		int i = 0;
		switch (direction)
		{
			case 0:
			{
				i = 0;
				break;
            }
            
			case 1:
			{
				i = 3;
				break;
            }
            
			case 2:
			{
				i = 6;
				break;
            }
            
			case 3:
			{
				i = 9;
				break;
            }
        }
		int i1 = 0;
		// animTick / 3 runs from 0 to 3, giving frame offsets 0, 1, 2, 1 for a back-and-forth
		// step.
		switch (animTick / 3)
		{
			case 0:
			{
				i1 = 0;
				break;
            }
            
			case 1:
			case 3:
			{
				i1 = 1;
				break;
            }
            
			case 2:
			{
				i1 = 2;
				break;
            }
        }
		g.drawImage(frames[i + i1], x, y, 20);
	}
	
	public final void reset(int x, int y, int direction, int extraHearts)
	{
		super.setPosition(x, y);
		previousDirection = this.direction = direction;
		speed = 1;
		moving = false;
		heldByTrap = 0;
		speedBoostTimer = 0;
		blinkTimer = 0;
		canTurn = true;
		stopped = false;
		// Hearts add up across resets rather than being replaced.
		hearts += extraHearts;
		collected = 0;
	}
}
