/*
 * One full-screen canvas shared through static members. start creates it and records the screen
 * size, and show puts it on the display. The current Screen then gets every paint and key press.
 * flush forces a synchronous repaint. hideNotify and showNotify toggle the paused flag that game
 * loops poll, and after a return the next paint is a hard refresh. Raw key codes are reduced to a
 * few codes before reaching the screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas
  extends GameCanvas
{
  private static MainCanvas instance;
  private static Screen currentScreen;
  private static volatile boolean paused;
  private static boolean firstFrame;
  public static int screenWidth;
  public static int screenHeight;
  
  public MainCanvas()
  {
    super(false);
  }
  
  /**
   * Must run before show, flush or any screen that reads screenWidth, since those use instance and
   * the stored size.
   */
  public static void start()
    throws Exception
  {
    instance = new MainCanvas();
    currentScreen = null;
    instance.setFullScreenMode(true);
    paused = false;
    firstFrame = true;
    screenWidth = instance.getWidth();
    screenHeight = instance.getHeight();
  }
  
  public static void show()
  {
    Display.getDisplay(MiniCoco.application).setCurrent(instance);
  }
  
  public static void setScreen(Screen paramScreen)
  {
    currentScreen = paramScreen;
  }
  
  public static void refresh()
  {
    flush();
  }
  
  public static void flush()
  {
    // serviceRepaints makes painting finish before the caller continues, which the game loops rely
    // on for frame timing.
    instance.repaint();
    instance.serviceRepaints();
  }
  
  public final void sizeChanged(int paramInt1, int paramInt2)
  {
    screenWidth = paramInt1;
    screenHeight = paramInt2;
  }
  
  public final synchronized void paint(Graphics paramGraphics)
  {
    try
    {
      if (currentScreen == null) {
        return;
      }
      // Only an untranslated Graphics is painted. firstFrame is passed as the hard-refresh flag
      // once and then cleared.
      if ((paramGraphics.getTranslateX() == 0) && (paramGraphics.getTranslateY() == 0))
      {
        currentScreen.paint(paramGraphics, firstFrame);
        firstFrame = false;
      }
    }
    catch (Throwable localThrowable)
    {
      // Any error is shown as text on a blue screen and printed; anchor 24 places the text
      // top-right against the right edge.
      paramGraphics.setColor(255);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(16777215);
      paramGraphics.drawString(localThrowable.toString(), screenWidth, screenHeight / 2, 24);
      localThrowable.printStackTrace();
    }
  }
  
  public static boolean isPaused()
  {
    return paused;
  }
  
  public final void hideNotify()
  {
    paused = true;
  }
  
  public final void showNotify()
  {
    paused = false;
    firstFrame = true;
  }
  
  /**
   * Digit keys 2, 4, 6 and 8 map to 1, 2, 5 and 6 (the MIDP up, left, right and down game
   * actions), and 5 maps to 8 (fire). Keys 1, 3, 7 and 9 are ignored, and 0 passes on as 48.
   */
  public final void keyPressed(int paramInt)
  {
    if (currentScreen != null) {
      switch (paramInt)
      {
      case -26: 
        currentScreen.handleKey(8);
        return;
      case 53: 
        currentScreen.handleKey(8);
        return;
      case 49: 
      case 51: 
      case 55: 
      case 57: 
        return;
      case 50: 
        currentScreen.handleKey(1);
        return;
      case 52: 
        currentScreen.handleKey(2);
        return;
      case 54: 
        currentScreen.handleKey(5);
        return;
      case 56: 
        currentScreen.handleKey(6);
        return;
      case 48: 
        currentScreen.handleKey(48);
        return;
      default: 
        // Other keys go by game action. Fire and GAME_A to GAME_D become 8 and directions pass
        // unchanged. Otherwise key codes -5, -6 and -7 also become 8.
        switch (this.getGameAction(paramInt))
        {
        case 9: 
        case 10: 
        case 11: 
        case 12: 
        case 8: 
          currentScreen.handleKey(8);
          break;
        case 1: 
          currentScreen.handleKey(1);
          break;
        case 5: 
          currentScreen.handleKey(5);
          break;
        case 2: 
          currentScreen.handleKey(2);
          break;
        case 6: 
          currentScreen.handleKey(6);
          break;
        case 3: 
        case 4: 
        default: 
          if ((paramInt == -5) || (paramInt == -6) || (paramInt == -7)) {
            currentScreen.handleKey(8);
          }
          break;
        }
      }
    }
  }
}
