/*
 * Drives the game end to end. JUnit starts the emulator with the game once, and each test sends
 * key presses to the shared canvas. It then polls the current screen's private fields through Peek
 * until the expected state shows. All tests share that one running game, so each starts where the
 * previous one left it, and NAME_ASCENDING runs them in name order. Names sort as text, so a
 * step10 would run between step1 and step2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

// Jobs 1 to 7, 12 and 13 of the game, in the order a player meets them: the MIDlet run by the emulator's Headless host, keys pressed on the game's canvas
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest
{
	/**
	 * Key codes of the keypad keys 2, 5 and 8 in MIDP numbering, sent straight to keyPressed.
	 */
	private static final int UP = 50;
	private static final int FIRE = 53;
	private static final int DOWN = 56;

	@BeforeClass
	public static void start() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "MiniCoco"});
	}

	/**
	 * Reads a static field of MainCanvas, so Peek gets a Class and passes a null instance.
	 */
	private static Object screen() throws Exception
	{
		return Peek.get(MainCanvas.class, "currentScreen");
	}

	private static MainCanvas canvas() throws Exception
	{
		return (MainCanvas)Peek.get(MainCanvas.class, "instance");
	}

	/**
	 * The 100 ms pause after each key lets the game act on it before the next key or assertion.
	 */
	private static void press(int... keys) throws Exception
	{
		for (int key : keys)
		{
			canvas().keyPressed(key);
			Thread.sleep(100);
		}
	}

	private static void waitFor(Class<?> screen, String field, Object value) throws Exception
	{
		// Polls up to 200 times at 50 ms, about 10 seconds. A null field checks the screen type
		// alone. The value is boxed, so an int like 2 only equals an Integer field. After a match,
		// 200 ms more let the screen settle.
		for (int i = 0; i < 200; i++)
		{
			Object current = screen();
			if (screen.isInstance(current) && (field == null || value.equals(Peek.get(current, field))))
			{
				Thread.sleep(200);
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + screen.getName() + " " + field + " " + value + ", but " + screen());
	}

	private static void waitForTitle() throws Exception
	{
		waitFor(GameFlow.class, "phase", 2);
	}

	// From the title a key opens the main menu; keys move to the option, fire picks it
	private static void pick(int... keys) throws Exception
	{
		// Fire on the title opens the menu. A menu already showing, as after a pause, is used as
		// it stands.
		if (!(screen() instanceof MenuScreen))
		{
			waitForTitle();
			press(FIRE);
		}
		waitFor(MenuScreen.class, "drawn", true);
		press(keys);
		press(FIRE);
	}

	@Test
	public void step1_logosThenTheTitleUntilAKey() throws Exception
	{
		// Phase 1 has a pendingImage. Phase 2, reached next, must then last 500 ms with no key
		// pressed.
		waitFor(GameFlow.class, "phase", 1);
		assertNotNull(Peek.get(screen(), "pendingImage"));
		waitForTitle();
		Thread.sleep(500);
		assertEquals(2, Peek.get(screen(), "phase"));
	}

	@Test
	public void step2_theMainMenuMovesAndWraps() throws Exception
	{
		// Fire on the title opens a menu of four options with the cursor at 0.
		press(FIRE);
		waitFor(MenuScreen.class, "drawn", true);
		assertEquals(4, Peek.get(screen(), "optionCount"));
		// Wrapping traced: DOWN gives 1, two UPs give 0 then 3, and DOWN from 3 gives 0 again.
		press(DOWN);
		assertEquals(1, Peek.get(screen(), "selected"));
		press(UP, UP);
		assertEquals(3, Peek.get(screen(), "selected"));
		press(DOWN);
		assertEquals(0, Peek.get(screen(), "selected"));
		press(canvas().getKeyCode(Canvas.DOWN));
		assertEquals("the arrows move too", 1, Peek.get(screen(), "selected"));
		// Puts the cursor back at 0, the option step5 picks with pick() and no moves.
		press(UP);
	}

	@Test
	public void step3_helpOpensWithTheCurtainAndStaysUntilFire() throws Exception
	{
		// One DOWN picks option 1. The test waits for the opening flag to clear, then checks the
		// splash is still up 300 ms later with no key.
		pick(DOWN);
		waitFor(SplashScreen.class, "opening", false);
		Thread.sleep(300);
		assertTrue(screen() instanceof SplashScreen);
		press(FIRE);
		waitForTitle();
	}

	@Test
	public void step4_creditsTheSame() throws Exception
	{
		pick(DOWN, DOWN);
		waitFor(SplashScreen.class, "opening", false);
		press(FIRE);
		waitForTitle();
	}

	@Test
	public void step5_newGameAsksTheSpeedThenStartsLevelOne() throws Exception
	{
		// Option 0 leads to a two-option menu, and fire takes its first option before the level
		// starts.
		pick();
		waitFor(MenuScreen.class, "optionCount", 2);
		waitFor(MenuScreen.class, "drawn", true);
		press(FIRE);
		waitFor(GameFlow.class, "phase", 5);
		waitFor(MenuScreen.class, "optionCount", 0);
		waitFor(LevelScreen.class, null, null);
		Player player = (Player)Peek.get(screen(), "player");
		assertEquals(50, player.x);
		assertEquals(3, player.hearts);
	}

	@Test
	public void step6_theArrowsMoveThePlayer() throws Exception
	{
		Player player = (Player)Peek.get(screen(), "player");
		// Left then right: only the last press counts, so the player faces direction 1 and ends
		// right of the start x 50.
		press(canvas().getKeyCode(Canvas.LEFT), canvas().getKeyCode(Canvas.RIGHT));
		Thread.sleep(500);
		assertTrue(screen() instanceof LevelScreen);
		assertEquals(1, player.direction);
		assertTrue(player.x > 50);
	}

	@Test
	public void step7_theLevelStopsWhileHiddenAndGoesOnWhenShownAgain() throws Exception
	{
		Object level = screen();
		// Showing a Form hides the canvas. After 300 ms for the switch, tick must hold still for
		// 500 ms, then climb once MainCanvas.show brings the canvas back.
		Display.getDisplay(MiniCoco.application).setCurrent(new Form("call"));
		Thread.sleep(300);
		int tick = Peek.number(level, "tick");
		Thread.sleep(500);
		assertEquals(tick, Peek.number(level, "tick"));
		MainCanvas.show();
		Thread.sleep(500);
		assertTrue(Peek.number(level, "tick") > tick);
	}

	@Test
	public void step8_firePausesAndQuitLeadsBack() throws Exception
	{
		// Fire in a level opens a menu whose second option ends at the title.
		press(FIRE);
		waitFor(MenuScreen.class, "drawn", true);
		press(DOWN, FIRE);
		waitForTitle();
	}

	@Test
	public void step9_exitEndsTheMidlet() throws Exception
	{
		// UP from 0 wraps to the last option. The loop then waits up to 5 seconds for
		// MiniCoco.application to turn null.
		pick(UP);
		for (int i = 0; i < 100 && MiniCoco.application != null; i++)
		{
			Thread.sleep(50);
		}
		assertNull(MiniCoco.application);
	}
}
