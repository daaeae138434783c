/*
 * Plays the game's stages on one reusable set of actors: a player, four ghosts, four bonuses, four
 * teleporters and two traps. playLevel runs stages 0 to 9 in order. For each stage, runStage calls
 * loadLevel to place the actors, then loops frame by frame: update every actor, resolve contacts,
 * then paint. The flags won, lost, done and pendingKey end or interrupt that loop. The flags
 * redraw and hudDirty tell paint whether to redraw the whole board and the hearts strip or only
 * the changed cells. Hearts carry over from one stage to the next.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen
  extends Screen
{
  private Board map;
  private Player player;
  private Ghost[] units;
  private Bonus[] items;
  private AnimatedSprite[] teleporters;
  private TimerSprite[] traps;
  private MenuScreen pauseMenu;
  private Image background;
  private Image heartIcon;
  private Image emptyIcon;
  private Timer timer;
  /**
   * When true, the next paint draws the background and the whole board instead of only dirty
   * cells; paint clears it afterwards.
   */
  private boolean redraw;
  private int level;
  private boolean won;
  /**
   * Number of collectibles reported by the loaded board; collecting that many wins the stage.
   */
  private int goalCount;
  private boolean lost;
  /**
   * When true, paint repaints the hearts strip below the field; set on heart changes and on every
   * full redraw.
   */
  private boolean hudDirty;
  /**
   * Set by handleKey for code 8; the stage loop then shows the pause menu instead of advancing a
   * frame.
   */
  private boolean pendingKey;
  /**
   * Set when the pause menu returns 1; it ends the stage as neither won nor lost, so playLevel
   * returns false.
   */
  private boolean done;
  /**
   * Frames advanced in the current stage; paint uses it to handle the first 25 frames of stage 0.
   */
  private int tick;
  
  /**
   * Builds every actor once; later stages reuse them through reset and setActive. The array sizes
   * of 4, 4, 4 and 2 are fixed, and the loops in paint, updateActors and resolveCollisions repeat
   * the same counts, so both must change together. A garbage collection is requested before and
   * after the images load.
   */
  public LevelScreen()
    throws Exception
  {
    System.gc();
    this.map = new Board();
    this.background = Image.createImage("/gb.bin");
    this.player = new Player();
    this.units = new Ghost[4];
    this.units[0] = new Ghost(0);
    this.units[1] = new Ghost(1);
    this.units[2] = new Ghost(2);
    this.units[3] = new Ghost(3);
    this.items = new Bonus[4];
    this.items[0] = new Bonus(0);
    this.items[1] = new Bonus(1);
    this.items[2] = new Bonus(2);
    this.items[3] = new Bonus(3);
    this.teleporters = new AnimatedSprite[4];
    this.teleporters[0] = new AnimatedSprite(0);
    this.teleporters[1] = new AnimatedSprite(1);
    this.teleporters[2] = new AnimatedSprite(2);
    this.teleporters[3] = new AnimatedSprite(3);
    this.traps = new TimerSprite[2];
    this.traps[0] = new TimerSprite();
    this.traps[1] = new TimerSprite();
    this.pauseMenu = new MenuScreen("/gm.bin", 2, 250);
    this.heartIcon = Image.createImage("/li.bin");
    this.emptyIcon = Image.createImage("/wm.bin");
    this.timer = new Timer();
    this.redraw = true;
    System.gc();
  }
  
  /**
   * Plays stages 0 to 9 in order and stops at the first stage not cleared. Hearts are set to 2
   * only here, so hits and heart pickups carry across stages. Returns true only once stage 9 is
   * cleared and level reaches 10. Returns false after a loss or a quit from the pause menu.
   */
  public final boolean playLevel(int difficulty)
    throws Exception
  {
    Timer.sleep(1000L);
    
    this.level = 0;
    this.player.hearts = 2;
    boolean cleared;
    do
    {
      cleared = runStage(this.level, difficulty);
      if (cleared)
      {
        this.level += 1;
        if (this.level == 10) {
          return true;
        }
      }
    } while (cleared);
    return false;
  }
  
  /**
   * Sets up one stage, plays it to an end and returns whether it was won. difficulty 0 selects the
   * faster settings in loadLevel and the shorter frame length below.
   */
  private boolean runStage(int level, int difficulty)
    throws Exception
  {
    loadLevel(level, difficulty);
    
    this.hudDirty = true;
    this.redraw = true;
    setCurrent(this);
    // Two flushes paint the freshly loaded board before the intro MenuScreen is shown.
    flush();
    flush();
    
    new MenuScreen("/gr.bin", 0, 100).select();
    Timer.sleep(1500L);
    
    // After the intro, the board is fully redrawn and this screen made current again. The end
    // flags, the pending key and tick are cleared, because they still hold the previous stage's
    // values.
    this.redraw = true;
    setCurrent(this);
    this.won = false;
    this.lost = false;
    this.done = false;
    this.pendingKey = false;
    this.tick = 0;
    do
    {
      // While the canvas is hidden, no frame advances; a full redraw is queued so the board is
      // repainted whole on return.
      if (MainCanvas.isPaused())
      {
        this.redraw = true;
      }
      else if (this.pendingKey)
      {
        // The pause menu blocks in select. Choice 1 quits the stage; any other choice resumes with
        // a full redraw.
        if (this.pauseMenu.select() == 1) {
          this.done = true;
        }
        this.redraw = true;
        setCurrent(this);
        this.pendingKey = false;
      }
      else
      {
        // One frame: move everything first so contacts are judged on the new positions, then
        // paint. The frame length handed to waitRemaining is 25 ms for difficulty 0 and 40 ms
        // otherwise.
        this.timer.start();
        updateActors();
        resolveCollisions();
        flush();
        this.tick += 1;
        this.timer.waitRemaining(difficulty == 0 ? 25L : 40L);
      }
    } while ((!this.done) && (!this.won) && (!this.lost));
    Timer.sleep(500L);
    // A win shows one MenuScreen and waits 2 s, and a loss shows another and waits 3 s; a quit
    // shows neither.
    if (this.won)
    {
      new MenuScreen("/lc.bin", 0, 150).select();
      Timer.sleep(2000L);
    }
    else if (this.lost)
    {
      new MenuScreen("/go.bin", 0, 150).select();
      Timer.sleep(3000L);
    }
    return this.won;
  }
  
  /**
   * Loads the board layout and places every actor for the stage. A level outside 0 to 9 matches no
   * case and leaves actors as the last stage left them. fast is true for difficulty 0 and switches
   * some ghost flags, the fourth bonus and the traps on or off, so one stage plays differently per
   * difficulty. Teleporters and traps a stage does not use are reset with false as their first
   * argument.
   */
  private void loadLevel(int level, int difficulty)
  {
    this.map.load(level);
    // Read after map.load so the count matches the new layout.
    this.goalCount = this.map.goals;
    boolean fast = difficulty == 0;
    switch (level)
    {
    case 0: 
      this.player.reset(50, 50, 1, 1);
      this.units[0].reset(false, true, 0, 10, 3);
      this.units[1].reset(true, fast, 110, 0, 3);
      this.units[2].reset(true, true, 0, 90, 1);
      this.units[3].reset(true, fast, 110, 90, 0);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(false);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(false, 0, 0, 0, 0);
      this.traps[1].reset(false, 0, 0, 0, 0);
      break;
    case 1: 
      this.player.reset(50, 60, 0, 1);
      this.units[0].reset(true, false, 10, 10, 1);
      this.units[1].reset(false, false, 100, 10, 3);
      this.units[2].reset(true, false, 10, 80, 2);
      this.units[3].reset(true, false, 100, 80, 0);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(fast, 40, 30, -50, 25);
      this.traps[1].reset(fast, 70, 60, -50, 25);
      break;
    case 2: 
      this.player.reset(50, 50, 0, 1);
      this.units[0].reset(true, false, 0, 0, 1);
      this.units[1].reset(true, false, 110, 0, 3);
      this.units[2].reset(true, !fast, 0, 90, 2);
      this.units[3].reset(true, !fast, 110, 90, 0);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(false);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(false, 0, 50, -50, 25);
      this.traps[1].reset(false, 110, 40, -50, 25);
      break;
    case 3: 
      this.player.reset(50, 50, 0, 1);
      this.units[0].reset(true, fast, 0, 0, 1);
      this.units[1].reset(true, !fast, 110, 0, 3);
      this.units[2].reset(true, !fast, 0, 90, 2);
      this.units[3].reset(true, !fast, 110, 90, 0);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(fast, 50, 30, -50, 25);
      this.traps[1].reset(fast, 60, 60, -50, 25);
      break;
    case 4: 
      this.player.reset(10, 10, 1, 1);
      this.units[0].reset(fast, true, 10, 70, 0);
      this.units[1].reset(true, false, 110, 80, 2);
      this.units[2].reset(true, false, 50, 50, 2);
      this.units[3].reset(true, false, 100, 0, 0);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(true, 20, 60, 104, 20, 0);
      this.teleporters[1].reset(true, 110, 20, 26, 60, 1);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(false, 0, 0, 0, 0);
      this.traps[1].reset(fast, 60, 90, -45, 25);
      break;
    case 5: 
      this.player.reset(60, 50, 0, 1);
      this.units[0].reset(true, fast, 10, 0, 0);
      this.units[1].reset(true, fast, 110, 10, 2);
      this.units[2].reset(true, fast, 0, 80, 3);
      this.units[3].reset(true, fast, 100, 90, 1);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(true, 0, 0, 104, 90, 0);
      this.teleporters[1].reset(true, 110, 90, 4, 0, 1);
      this.teleporters[2].reset(true, 110, 0, 0, 84, 2);
      this.teleporters[3].reset(true, 0, 90, 110, 4, 3);
      this.traps[0].reset(fast, 30, 50, -50, 25);
      this.traps[1].reset(fast, 80, 50, -50, 25);
      break;
    case 6: 
      this.player.reset(50, 50, 3, 1);
      this.units[0].reset(true, fast, 0, 0, 3);
      this.units[1].reset(true, fast, 110, 0, 0);
      this.units[2].reset(true, !fast, 0, 90, 1);
      this.units[3].reset(true, fast, 110, 90, 2);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(false);
      this.teleporters[0].reset(true, 50, 0, 44, 0, 0);
      this.teleporters[1].reset(true, 60, 90, 64, 90, 1);
      this.teleporters[2].reset(true, 110, 50, 110, 44, 2);
      this.teleporters[3].reset(true, 0, 40, 0, 44, 3);
      this.traps[0].reset(false, 0, 0, -50, 25);
      this.traps[1].reset(false, 0, 0, -50, 25);
      break;
    case 7: 
      this.player.reset(50, 60, 0, 1);
      this.units[0].reset(true, fast, 0, 0, 3);
      this.units[1].reset(true, false, 100, 10, 2);
      this.units[2].reset(true, false, 0, 90, 2);
      this.units[3].reset(true, fast, 100, 80, 3);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(fast, 50, 0, -50, 25);
      this.traps[1].reset(fast, 50, 90, -50, 25);
      break;
    case 8: 
      this.player.reset(60, 50, 2, 1);
      this.units[0].reset(true, false, 0, 0, 3);
      this.units[1].reset(true, false, 110, 0, 0);
      this.units[2].reset(true, true, 0, 90, 1);
      this.units[3].reset(true, false, 110, 90, 2);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(fast, 50, 20, -50, 25);
      this.traps[1].reset(fast, 50, 70, -50, 25);
      break;
    case 9: 
      this.player.reset(60, 40, 0, 1);
      this.units[0].reset(true, fast, 10, 80, 1);
      this.units[1].reset(true, true, 100, 10, 0);
      this.units[2].reset(true, true, 20, 30, 2);
      this.units[3].reset(true, fast, 90, 60, 3);
      this.items[0].setActive(true);
      this.items[1].setActive(true);
      this.items[2].setActive(true);
      this.items[3].setActive(fast);
      this.teleporters[0].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[1].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[2].reset(false, 0, 0, 0, 0, 0);
      this.teleporters[3].reset(false, 0, 0, 0, 0, 0);
      this.traps[0].reset(fast, 50, 30, -50, 25);
      this.traps[1].reset(fast, 60, 60, -50, 25);
    }
    // Hearts are capped at 5, and at the cap the first bonus, which gives hearts, is switched off.
    // resolveCollisions switches it back on when a hit drops the player from 5.
    if (this.player.hearts >= 5)
    {
      this.player.hearts = 5;
      this.items[0].setActive(false);
    }
  }
  
  /**
   * Redraws the whole background and board when redraw is set, otherwise only dirty cells. Then it
   * draws bonuses, player, ghosts, teleporters and traps in that order, so later ones cover
   * earlier ones, and last the hearts strip when hudDirty is set.
   */
  public final void paint(Graphics paramGraphics, boolean hardRefresh)
  {
    if (hardRefresh) {
      this.redraw = true;
    }
    // During the first 25 frames of stage 0, a translated Graphics is not drawn on; instead a full
    // redraw is queued. Frame 25 forces one more full redraw.
    if (this.level == 0) {
      if (this.tick < 25)
      {
        if ((paramGraphics.getTranslateX() != 0) || (paramGraphics.getTranslateY() != 0))
        {
          this.redraw = true;
          return;
        }
      }
      else if (this.tick == 25) {
        this.redraw = true;
      }
    }
    if (this.redraw) {
      paramGraphics.drawImage(this.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
    }
    // Centres the 120 by 110 field, with anchor 3 centring the background above. On a 176 by 208
    // screen the offset is (28, 49). Every later coordinate is relative to the field.
    paramGraphics.translate((MainCanvas.screenWidth - 120) / 2, (MainCanvas.screenHeight - 110) / 2);
    if (this.redraw)
    {
      this.map.drawAll(paramGraphics);
      for (int i = 0; i < 4; i++) {
        this.items[i].shown = true;
      }
      this.hudDirty = true;
      this.redraw = false;
    }
    else
    {
      this.map.drawDirty(paramGraphics);
    }
    for (int i = 0; i < 4; i++) {
      this.items[i].paint(paramGraphics);
    }
    this.player.paint(paramGraphics);
    for (int i = 0; i < 4; i++) {
      this.units[i].paint(paramGraphics);
    }
    for (int i = 0; i < 4; i++) {
      this.teleporters[i].draw(paramGraphics);
    }
    for (int i = 0; i < 2; i++) {
      this.traps[i].draw(paramGraphics);
    }
    // The strip is cleared from y 102 and a gray line drawn at y 100. Then one heart icon is drawn
    // per heart, spaced by the icon width plus 1 from x 2, with anchor 20 meaning top-left. With 0
    // hearts the empty icon is drawn instead.
    if (this.hudDirty)
    {
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 102, 120, this.heartIcon.getHeight() + 1);
      paramGraphics.setColor(4473924);
      paramGraphics.drawLine(0, 100, 120, 100);
      for (int i = 0; i < this.player.hearts; i++) {
        paramGraphics.drawImage(this.heartIcon, i * (this.heartIcon.getWidth() + 1) + 2, 102, 20);
      }
      if (this.player.hearts == 0) {
        paramGraphics.drawImage(this.emptyIcon, 2, 102, 20);
      }
      this.hudDirty = false;
    }
    // Undoes whatever translation is in effect, returning the origin to (0, 0) for the caller.
    paramGraphics.translate(-paramGraphics.getTranslateX(), -paramGraphics.getTranslateY());
  }
  
  /**
   * Takes the codes MainCanvas sends. 8 requests the pause menu on the next loop pass. 1, 5, 2 and
   * 6 (the MIDP game-action values for up, right, left and down) set direction 2, 1, 0 and 3 and
   * set stopped. Any other code, such as 48, does nothing.
   */
  public final void handleKey(int key)
  {
    switch (key)
    {
    case 8: 
      this.pendingKey = true;
      break;
    case 1: 
      this.player.direction = 2;
      this.player.stopped = true;
      break;
    case 5: 
      this.player.direction = 1;
      this.player.stopped = true;
      break;
    case 2: 
      this.player.direction = 0;
      this.player.stopped = true;
      break;
    case 6: 
      this.player.direction = 3;
      this.player.stopped = true;
    }
  }
  
  private void updateActors()
  {
    // The player moves first, so each ghost's update sees the player's new position.
    this.player.update(this.map);
    for (int i = 0; i < 4; i++) {
      this.units[i].update(this.map, this.player);
    }
    for (int i = 0; i < 4; i++) {
      this.items[i].update(this.map);
    }
    for (int i = 0; i < 4; i++) {
      this.teleporters[i].update();
    }
    for (int i = 0; i < 2; i++) {
      this.traps[i].update(this.map);
    }
  }
  
  /**
   * Handles contacts after movement in a fixed order: the collectible under the player, then
   * ghosts, bonuses, teleporters and traps. A win or a loss returns at once and skips the rest of
   * that frame's checks.
   */
  private void resolveCollisions()
  {
    // Map cell under the player; negative cells hold something to collect
    int i = (this.player.x + 4) / 10;
    // The cell is taken from a point offset (4, 3) into the player; for example, x 56 and y 47
    // give cell (6, 5).
    int j = (this.player.y + 3) / 10;
    if (this.map.cells[i][j] < 0)
    {
      this.player.collected += 1;
      // Reaching goalCount returns before the cell is cleared, since the stage ends here.
      if (this.player.collected == this.goalCount)
      {
        this.won = true;
        return;
      }
      this.map.cells[i][j] = 0;
    }
    for (int k = 0; k < 4; k++) {
      if (this.units[k].active)
      {
        Ghost ghost = this.units[k];
        // A contact is a distanceSquared under 100. While the static Ghost.flashTimer runs, a
        // touched ghost gets blinkTimer 30 and the player is unharmed. Otherwise a hit counts only
        // when both blink timers are 0, so after a hit the player's blinkTimer of 35 must run out
        // first.
        if (ghost.distanceSquared(this.player) < 100) {
          if (Ghost.flashTimer > 0)
          {
            if (ghost.blinkTimer == 0) {
              ghost.blinkTimer = 30;
            }
          }
          else if ((this.player.blinkTimer == 0) && (ghost.blinkTimer == 0))
          {
            // A hit taken at 5 hearts re-enables the heart bonus disabled at the cap. Below 0 the
            // stage is lost; starting from 2 hearts, the third hit loses.
            if (this.player.hearts == 5) {
              this.items[0].setActive(true);
            }
            this.player.hearts -= 1;
            if (this.player.hearts < 0)
            {
              this.lost = true;
              return;
            }
            this.player.blinkTimer = 35;
            this.hudDirty = true;
          }
        }
      }
    }
    for (int k = 0; k < 4; k++)
    {
      // Only a bonus that is visible with a timer above 0 can be taken. index selects the effect,
      // and after the effect setActive(true) is called on the taken bonus.
      if ((this.items[k].visible) && (this.items[k].timer > 0))
      {
        Bonus bonus = this.items[k];
        if (this.player.distanceSquared(bonus) < 100) {
          switch (bonus.index)
          {
          case 0: 
            // A heart is added up to 5. Once at 5, this bonus is switched off instead of set
            // active again.
            if (this.player.hearts < 5)
            {
              this.player.hearts += 1;
              this.hudDirty = true;
            }
            if (this.player.hearts == 5) {
              bonus.setActive(false);
            } else {
              bonus.setActive(true);
            }
            break;
          case 1: 
            this.player.speedBoostTimer = 75;
            bonus.setActive(true);
            break;
          case 2: 
            // Static, so all four ghosts change at once.
            Ghost.flashTimer = 300;
            bonus.setActive(true);
            break;
          case 3: 
            // Each active trap gets its countdown set to resetValue times 5 and its cell cleared,
            // and the player is released.
            for (int m = 0; m < 2; m++) {
              if (this.traps[m].active)
              {
                this.traps[m].countdown = (this.traps[m].resetValue * 5);
                this.map.clearCell(this.traps[m].x, this.traps[m].y);
                this.player.heldByTrap = 0;
              }
            }
            bonus.setActive(true);
          }
        }
        // Bonuses sharing a spot with another bonus or lying next to a ghost are placed again
        for (int m = k + 1; m < 4; m++) {
          if ((this.items[m].visible) && (this.items[m].timer > 0) && (bonus.x == this.items[m].x) && (bonus.y == this.items[m].y)) {
            bonus.setActive(true);
          }
        }
        for (int m = 0; m < 4; m++) {
          // A distanceSquared under 49 to any active ghost is enough, hence the break after the
          // first match.
          if ((this.units[m].active) && (this.units[m].distanceSquared(bonus) < 49))
          {
            bonus.setActive(true);
            break;
          }
        }
      }
    }
    for (int k = 0; k < 4; k++) {
      if (this.teleporters[k].active)
      {
        AnimatedSprite teleporter = this.teleporters[k];
        // Only the second test decides, since any value under 25 also passes the first. The player
        // takes the teleporter's target position and direction, and ghosts below are moved the
        // same way.
        if ((teleporter.distanceSquared(this.player) <= 1000) && (teleporter.distanceSquared(this.player) < 25))
        {
          this.player.x = teleporter.targetX;
          this.player.y = teleporter.targetY;
          this.player.direction = teleporter.targetDirection;
        }
        for (int n = 0; n < 4; n++) {
          if (this.units[n].active)
          {
            Ghost ghost = this.units[n];
            if ((teleporter.distanceSquared(ghost) <= 100) && (teleporter.distanceSquared(ghost) < 25))
            {
              ghost.x = teleporter.targetX;
              ghost.y = teleporter.targetY;
              ghost.direction = teleporter.targetDirection;
            }
          }
        }
      }
    }
    for (int k = 0; k < 2; k++) {
      if (this.traps[k].active) {
        // A trap whose countdown is at or below 0 catches a player within distanceSquared under
        // 25. It stores k + 1, so heldByTrap 0 means not held. When countdown equals resetValue,
        // the trap releases the player only if it is the one holding them.
        if (this.traps[k].countdown <= 0)
        {
          Sprite trap = this.traps[k];
          if ((trap.distanceSquared(this.player) <= 100) && (trap.distanceSquared(this.player) < 25)) {
            this.player.heldByTrap = (k + 1);
          }
        }
        else if (this.traps[k].countdown == this.traps[k].resetValue)
        {
          if (this.player.heldByTrap == k + 1) {
            this.player.heldByTrap = 0;
          }
        }
      }
    }
  }
}
