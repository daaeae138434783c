/*
 * Animates 20 points that spread out from a random origin, fade, and grow to 2 pixels. When its
 * life ends it restarts with new random values. update advances one step and draw paints it.
 */
import javax.microedition.lcdui.Graphics;

public final class Sparkles
{
  private int age;
  private int lifetime;
  private int originX;
  private int originY;
  private int[] offsetX = new int[20];
  private int[] offsetY = new int[20];
  private int red;
  private int green;
  private int blue;
  
  public Sparkles()
    throws Exception
  {
    this.age = 0;
  }
  
  private void reset()
  {
    this.age = 1;
    // next() % 10 lies in -9..9. Negatives become 11..19 and the rest 10..19, so lifetime is
    // always 10..19.
    this.lifetime = (RandomSource.next() % 10);
    if (this.lifetime < 0) {
      this.lifetime = (-this.lifetime + 10);
    } else {
      this.lifetime += 10;
    }
    // Remainders keep their sign, so the origin and offsets can be negative and points spread in
    // both directions.
    this.originX = (RandomSource.next() % (MainCanvas.screenWidth / 3));
    this.originY = (RandomSource.next() % (MainCanvas.screenHeight / 3));
    for (int i = 0; i < 20; i++)
    {
      this.offsetX[i] = (RandomSource.next() % (MainCanvas.screenWidth / 2));
      this.offsetY[i] = (RandomSource.next() % (MainCanvas.screenHeight / 2));
    }
    this.red = 255;
    this.green = (RandomSource.next() < 0 ? 0 : 255);
    this.blue = (RandomSource.next() < 0 ? 0 : 255);
  }
  
  public final void update()
  {
    // age 0 marks a fresh instance, which is reset on its first update.
    if ((this.age == 0) || 
      (++this.age >= this.lifetime)) {
      reset();
    }
  }
  
  public final void draw(Graphics paramGraphics)
  {
    int j;
    // Fading starts past half the lifetime. For lifetime 16 and age 12, j = 6 * 255 / 8 = 191, so
    // red drops to 64. Each point's offset scales with age / lifetime.
    if (this.age > this.lifetime / 2) {
      j = this.age / 2 * 255 / (this.lifetime / 2);
    } else {
      j = 0;
    }
    paramGraphics.setColor(this.red - j, this.green > 0 ? this.green - j : 0, this.blue > 0 ? this.blue - j : 0);
    
    int k = this.age < this.lifetime * 3 / 4 ? 1 : 2;
    for (int i = 0; i < 20; i++) {
      paramGraphics.fillRect(this.originX + this.offsetX[i] * this.age / this.lifetime, this.originY + this.offsetY[i] * this.age / this.lifetime, k, k);
    }
  }
}
