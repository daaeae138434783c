/*
 * Checks the level logic without the game loop. One LevelScreen is built after the emulator
 * starts, and each test loads a level through the private loadLevel. Time then advances by calling
 * updateActors and resolveCollisions directly, in that order, as one tick. Peek reads and sets
 * private fields, so a test can place the player, ghosts and bonuses on chosen spots and check
 * hearts, timers and board cells. The board is 12 columns by 10 rows of 10-pixel cells: a cell
 * above 0 is a wall, 0 is floor, and below 0 is a cell to collect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

// Jobs 7 to 11 of the game, through LevelScreen's own steps: loadLevel, then updateActors and resolveCollisions each tick
public class LevelScreenTest
{
	/**
	 * Shared by all tests, so each test reloads before relying on positions or flags.
	 */
	private static LevelScreen level;
	private Board board;
	private Player player;

	@BeforeClass
	public static void device() throws Exception
	{
		Headless.main(new String[0]); // the emulator's device serves Image.createImage
		level = new LevelScreen();
	}

	private void load(int number, int difficulty) throws Exception
	{
		Peek.call(level, "loadLevel", number, difficulty);
		// Cleared after each load, because the same LevelScreen keeps these flags from earlier
		// tests.
		Peek.set(level, "won", false);
		Peek.set(level, "lost", false);
		board = (Board)Peek.get(level, "map");
		player = (Player)Peek.get(level, "player");
	}

	private void tick(int count) throws Exception
	{
		for (int i = 0; i < count; i++)
		{
			Peek.call(level, "updateActors");
			Peek.call(level, "resolveCollisions");
		}
	}

	private Object actor(String kind, int index) throws Exception
	{
		return ((Object[])Peek.get(level, kind))[index];
	}

	/**
	 * A 10-pixel sprite at x,y is tested on the cells of its top-left pixel and of its pixel
	 * x+9,y+9. For 25,30 those are cells 2,3 and 3,3. Cells up to 0 count as open.
	 */
	private boolean open(int x, int y)
	{
		return board.cells[x / 10][y / 10] < 1 && board.cells[(x + 9) / 10][(y + 9) / 10] < 1;
	}

	@Test
	public void everyLevelLoadsWithItsStartsOpenAndEveryCellToCollectReachable() throws Exception
	{
		// Covers all ten levels at difficulty 0. An inactive ghost, teleporter or trap is skipped,
		// and a teleporter needs both its spot and its target open.
		for (int number = 0; number < 10; number++)
		{
			load(number, 0);
			assertTrue(open(player.x, player.y));
			for (int i = 0; i < 4; i++)
			{
				Ghost ghost = (Ghost)actor("units", i);
				AnimatedSprite teleporter = (AnimatedSprite)actor("teleporters", i);
				assertTrue(!ghost.active || open(ghost.x, ghost.y));
				assertTrue(!teleporter.active || open(teleporter.x, teleporter.y) && open(teleporter.targetX, teleporter.targetY));
			}
			for (int i = 0; i < 2; i++)
			{
				TimerSprite trap = (TimerSprite)actor("traps", i);
				assertTrue(!trap.active || open(trap.x, trap.y));
			}
			int walls = 0;
			int toCollect = 0;
			boolean[][] reached = new boolean[12][10];
			// Flood fill from the player's cell. Every cell below 0 must be among those reached,
			// and their count must equal goalCount.
			reach(reached, player.x / 10, player.y / 10);
			for (int col = 0; col < 12; col++)
			{
				for (int row = 0; row < 10; row++)
				{
					walls += board.cells[col][row] > 0 ? 1 : 0;
					if (board.cells[col][row] < 0)
					{
						toCollect++;
						assertTrue("level " + (number + 1) + " cell " + col + "," + row, reached[col][row]);
					}
				}
			}
			assertTrue(walls > 0);
			assertEquals(toCollect, Peek.number(level, "goalCount"));
			assertTrue(board.freeCount > 0);
		}
	}

	private void reach(boolean[][] reached, int col, int row)
	{
		// Four-way recursive fill over open cells inside the 12 by 10 board. Each cell is marked
		// before its neighbours are tried, so it is visited once and the depth stays within 120
		// calls.
		if (col >= 0 && col < 12 && row >= 0 && row < 10 && !reached[col][row] && board.cells[col][row] < 1)
		{
			reached[col][row] = true;
			reach(reached, col - 1, row);
			reach(reached, col + 1, row);
			reach(reached, col, row - 1);
			reach(reached, col, row + 1);
		}
	}

	@Test
	public void thePlayerWalksOpenCellsUntilAWallOrTheEdgeStopsIt() throws Exception
	{
		load(0, 1);
		// Twenty ticks without a key must leave the player at its start x 50.
		tick(20);
		assertEquals("no key, no step", 50, player.x);
		// Keys 5, 1, 2 and 6 walk right, up, left and down, as the step pairs given here assert.
		walk(5, 1, 0);
		walk(1, 0, -1);
		walk(2, -1, 0);
		walk(6, 0, 1);
		// From 20,30 a walk left must stop at x 0, the board's left edge.
		player.setPosition(20, 30);
		walk(2, -1, 0);
		assertEquals("the edge", 0, player.x);
	}

	// Presses the key, and checks the player walked until the next cell of that step is a wall or off the board
	private void walk(int key, int stepX, int stepY) throws Exception
	{
		int x = player.x;
		int y = player.y;
		level.handleKey(key);
		tick(150);
		assertTrue(player.x != x || player.y != y);
		// Both remainders are non-negative, so a sum of 0 means the player stopped exactly on a
		// cell, not between two.
		assertEquals(0, player.x % 10 + player.y % 10);
		int col = player.x / 10 + stepX;
		int row = player.y / 10 + stepY;
		// Passes when the next cell in the step's direction lies off the board or is a wall.
		assertTrue(col < 0 || col > 11 || row < 0 || row > 9 || board.cells[col][row] > 0);
	}

	@Test
	public void cellsWalkedOverAreCountedEmptiedAndRepaintedUntilTheLevelIsWon() throws Exception
	{
		load(0, 1);
		// The full 120 by 100 board is drawn once. Pixel 65,55 lies in cell 6,5, still to collect.
		Image picture = Image.createImage(120, 100);
		board.drawAll(picture.getGraphics());
		int toCollect = pixel(picture, 65, 55);
		level.handleKey(5);
		tick(30);
		// Going right from x 50 to 70 collects two cells, 6,5 among them, and sets that cell to 0.
		assertEquals(70, player.x);
		assertEquals(2, player.collected);
		assertEquals(0, board.cells[6][5]);
		// drawDirty repaints changed cells, so cell 6,5 must now match floor cell 5,5 at pixel
		// 55,55.
		board.drawDirty(picture.getGraphics());
		assertNotEquals(toCollect, pixel(picture, 65, 55));
		assertEquals("now drawn as the floor", pixel(picture, 55, 55), pixel(picture, 65, 55));
		// One short of goalCount, so the next cell collected on the way up wins the level.
		player.collected = Peek.number(level, "goalCount") - 1;
		level.handleKey(1);
		tick(10);
		assertTrue((Boolean)Peek.get(level, "won"));
	}

	private int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void aGhostTouchCostsAHeartAndBlinksThePlayerAndWithNoneLeftTheGameIsLost() throws Exception
	{
		// Ghost 1 is moved onto the player each time. A touch takes a heart and starts blinkTimer,
		// during which another touch costs nothing. With hearts at 0 and no blink, a touch sets
		// lost.
		load(0, 1);
		Ghost ghost = (Ghost)actor("units", 1);
		player.hearts = 2;
		ghost.setPosition(player.x, player.y);
		tick(1);
		assertEquals(1, player.hearts);
		assertTrue(player.blinkTimer > 0);
		ghost.setPosition(player.x, player.y);
		tick(1);
		assertEquals("no loss while blinking", 1, player.hearts);
		player.blinkTimer = 0;
		player.hearts = 0;
		ghost.setPosition(player.x, player.y);
		tick(1);
		assertTrue((Boolean)Peek.get(level, "lost"));
	}

	private void eat(int index) throws Exception
	{
		// A bonus on the player's spot with timer 50 is eaten in one tick, which sets its timer to
		// 0.
		Bonus bonus = (Bonus)actor("items", index);
		bonus.visible = true;
		bonus.timer = 50;
		bonus.setPosition(player.x, player.y);
		tick(1);
		assertEquals("eaten", 0, bonus.timer);
	}

	@Test
	public void bonusesAppearOnOpenCellsAndActWhenEaten() throws Exception
	{
		load(1, 0);
		// Ghosts are stopped so no touch costs a heart during the ticks below.
		for (int i = 0; i < 4; i++)
		{
			((Ghost)actor("units", i)).active = false;
		}
		Bonus trapClear = (Bonus)actor("items", 3);
		player.setPosition(0, 0); // on a wall, where no bonus appears to be eaten at once
		// Within 40 ticks the trap-clear bonus, items 3, appears on a floor cell.
		tick(40);
		assertTrue(trapClear.timer > 0);
		assertEquals(0, board.cells[trapClear.x / 10][trapClear.y / 10]);
		player.setPosition(50, 60);

		// Bonus 0 adds a heart, up to 5 at most.
		player.hearts = 4;
		eat(0);
		assertEquals(5, player.hearts);
		eat(0);
		assertEquals("five at most", 5, player.hearts);

		// After bonus 1, one tick of the left key moves the player from x 50 to 48.
		eat(1);
		level.handleKey(2);
		tick(1);
		assertEquals("speed", 48, player.x);

		// After bonus 2 a ghost touch takes no heart and sets the ghost's blinkTimer.
		eat(2);
		Ghost ghost = (Ghost)actor("units", 0);
		ghost.active = true;
		ghost.setPosition(player.x, player.y);
		tick(1);
		assertEquals("harmless while flashing", 5, player.hearts);
		assertTrue(ghost.blinkTimer > 0);

		// Bonus 3 sets trap 0's countdown to five times its resetValue and clears heldByTrap.
		TimerSprite trap = (TimerSprite)actor("traps", 0);
		trap.countdown = 0;
		player.heldByTrap = 1;
		eat(3);
		assertEquals(trap.resetValue * 5, trap.countdown);
		assertEquals(0, player.heldByTrap);
	}

	@Test
	public void teleportersMoveThePlayerAndGhostsAndATrapHoldsThePlayerWhileItShows() throws Exception
	{
		// Each part reloads level 4 so the sprites start afresh. One tick on a teleporter moves a
		// ghost or the player to the spot and heading asserted.
		load(4, 0);
		Ghost ghost = (Ghost)actor("units", 1);
		ghost.setPosition(110, 20);
		tick(1);
		assertEquals("26,60 heading 1", ghost.x + "," + ghost.y + " heading " + ghost.direction);

		load(4, 0);
		player.setPosition(20, 60);
		tick(1);
		assertEquals("104,20 heading 0", player.x + "," + player.y + " heading " + player.direction);

		load(4, 0);
		((Bonus)actor("items", 3)).setActive(false); // a trap-clear bonus would let go too
		// With countdown 1 the trap's timer runs out on the first tick, and it then holds the
		// player: 40 ticks of the left key leave x unchanged. Within 20 more, its countdown is
		// positive again and the player has moved left.
		TimerSprite trap = (TimerSprite)actor("traps", 1);
		player.setPosition(trap.x, trap.y);
		trap.countdown = 1;
		tick(1);
		level.handleKey(2);
		tick(40);
		assertEquals("held", trap.x, player.x);
		tick(20);
		assertFalse(trap.countdown <= 0);
		assertTrue("let go when the trap hides", player.x < trap.x);
	}
}
