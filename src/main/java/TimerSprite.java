/*
 * While active, decrements a countdown on each update; on reaching resetAt it reloads resetValue
 * and calls spawnAt at this position. The frame draws only when the countdown is zero or below.
 */
import javax.microedition.lcdui.Graphics;

public final class TimerSprite extends Sprite {

    public boolean active;
    public int countdown;
    public int resetAt;
    public int resetValue;

    public TimerSprite() throws Exception {
        super("/gh.bin", 8, 1);
        reset(false, 0, 0, 0, 0);
    }

    public final void update(Board tmpBoard) {
        if (active) {
            countdown--;
            // With 0 < resetAt < resetValue, e.g. resetValue 20 and resetAt 10, the count cycles
            // from 20 down to 10, spawning every 10 updates and never reaching 0.
            if (countdown == 0) {
                return;
            }

            if (countdown == resetAt) {
                countdown = resetValue;
                tmpBoard.spawnAt(x, y);
            }
        }
    }

    public final void draw(Graphics g) {
        if (active) {
            if (countdown <= 0) {
                g.drawImage(frames[0], x, y, 20);
            }
        }
    }

    public final void reset(boolean active, int x, int y, int resetAt, int resetValue) {
        super.setPosition(x, y);
        this.active = active;
        this.resetAt = resetAt;
        this.resetValue = resetValue;
        this.countdown = this.resetValue;
    }
}
