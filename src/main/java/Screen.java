/*
 * Base of displayed screens: subclasses paint with a hard-refresh flag and receive key codes from
 * MainCanvas, and the static helpers forward to MainCanvas.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Screen
{
  public static void setCurrent(Screen paramScreen)
  {
    MainCanvas.setScreen(paramScreen);
  }
  
  public static void refresh()
  {
    MainCanvas.refresh();
  }
  
  public static void flush()
  {
    MainCanvas.flush();
  }
  
  public abstract void paint(Graphics paramGraphics, boolean paramBoolean);
  
  public abstract void handleKey(int paramInt);
}
