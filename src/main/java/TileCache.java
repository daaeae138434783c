/*
 * Slices one sheet image into a static 10 by 10 grid of 10-pixel tiles, only on the first call;
 * loadTiles must run before drawTile, whose lin and col must be 0 to 9.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileCache {

    private static Image[][] tiles;

    public static void loadTiles() throws Exception {
        if (tiles == null) {
            Image spriteRaw = Image.createImage("/tl.bin");
            tiles = new Image[10][];
            // cut the 10x10 sheet into 10x10 pixel tiles
            for (int line = 0; line < 10; line++) {
                tiles[line] = new Image[10];
                for (int column = 0; column < 10; column++) {
                    tiles[line][column] = Image.createImage(10, 10);
                    tiles[line][column].getGraphics().drawImage(spriteRaw, -(10 * column), -(10 * line), 20);
                }
            }
        }
    }

    public static void drawTile(Graphics g, int posX, int posY, int lin, int col) {
        //draw tile at posX,posY
        g.drawImage(tiles[lin][col], posX, posY, 20);
    }

}
