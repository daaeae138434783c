/*
 * Shows one image centred with a two-pixel gray border, revealed by an opening animation in
 * 16-pixel bands. run blocks until key code 8 arrives: it animates, then repaints every 75 ms, and
 * finally clears the current screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
  extends Screen
{
  private Image image;
  private boolean finished;
  private int rows;
  private int visibleRows;
  private int[] heights;
  private boolean opening;
  
  public SplashScreen(String paramString)
    throws Exception
  {
    this.image = Image.createImage(paramString);
  }
  
  public final void run()
  {
    setCurrent(this);
    animateOpen();
    do
    {
      refresh();
      Timer.sleep(75L);
    } while (!this.finished);
    setCurrent(null);
  }
  
  /**
   * Each 50 ms frame exposes one more band and grows each exposed band by 1 pixel, up to 16; the
   * animation ends when the last band is full. A 208-pixel-high screen gives 14 bands and takes 29
   * frames.
   */
  private void animateOpen()
  {
    this.rows = (MainCanvas.screenHeight / 16 + 1);
    this.visibleRows = 0;
    this.heights = new int[this.rows];
    this.opening = true;
    Timer localTimer = new Timer();
    do
    {
      localTimer.start();
      if (this.visibleRows < this.rows) {
        this.visibleRows += 1;
      }
      for (int i = 0; i < this.visibleRows; i++) {
        if (this.heights[i] < 16) {
          this.heights[i] += 1;
        }
      }
      flush();
      localTimer.waitRemaining(50L);
    } while (this.heights[(this.rows - 1)] < 16);
    this.opening = false;
  }
  
  public final void paint(Graphics paramGraphics, boolean paramBoolean)
  {
    if (this.opening)
    {
      for (int i = 0; i < this.visibleRows; i++)
      {
        // The clip limits drawing to each band's revealed height, so the image and border show
        // only where bands have opened.
        paramGraphics.setClip(0, i * 16, MainCanvas.screenWidth, this.heights[i]);
        paramGraphics.drawImage(this.image, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
        paramGraphics.setColor(4210752);
        paramGraphics.drawRect(0, 0, MainCanvas.screenWidth - 1, MainCanvas.screenHeight - 1);
        paramGraphics.drawRect(1, 1, MainCanvas.screenWidth - 3, MainCanvas.screenHeight - 3);
      }
      return;
    }
    paramGraphics.drawImage(this.image, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
    paramGraphics.setColor(4210752);
    paramGraphics.drawRect(0, 0, MainCanvas.screenWidth - 1, MainCanvas.screenHeight - 1);
    paramGraphics.drawRect(1, 1, MainCanvas.screenWidth - 3, MainCanvas.screenHeight - 3);
  }
  
  public final void handleKey(int paramInt)
  {
    // Any other key sets finished back to false.
    this.finished = (paramInt == 8);
  }
}
