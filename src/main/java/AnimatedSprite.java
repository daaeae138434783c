/*
 * Keeps a two-frame sprite with a target position and direction, and flips frames on a fixed tick
 * count while active; reset reinitialises all of its state and is also called by the constructor.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Sprite {

    public boolean active;
    public int targetX;
    public int targetY;
    public int targetDirection;
    private int currentFrame;
    private int animFrame;

    public AnimatedSprite(int index) throws Exception {
        super("/gh.bin", index * 2, 2);
        reset(false, 0, 0, 0, 0, 0);
    }

    public final void update() {
        if (active) {
            animFrame++;
            // One cycle lasts 10 updates: frame 1 shows from the 5th update, and frame 0 returns
            // at the 10th.
            if (animFrame == 5) {
                currentFrame = 1;
            } else if (animFrame == 10) {
                animFrame = 0;
                currentFrame = 0;
            }
        }
    }

    public final void draw(Graphics g) {
        if (active) {
            g.drawImage(frames[currentFrame], x, y, 20);
        }
    }

    public final void reset(boolean active, int x, int y, int targetX, int targetY, int targetDirection) {
        super.setPosition(x, y);
        this.active = active;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetDirection = targetDirection;
        // Restarts the animation cycle at frame 0.
        currentFrame = 0;
        animFrame = 0;
    }
}
