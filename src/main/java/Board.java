/*
 * Keeps the cell grid for one of ten maze levels and repaints it through TileCache. load turns a
 * level's text rows into cell codes, counts the cells to collect and lists the open floor cells.
 * Sprite movement marks the tiles it touches as dirty through clear, spawnAt or clearCell.
 * drawDirty then repaints only those tiles, drawAll repaints every tile, and both reset the dirty
 * flags they paint.
 */
import javax.microedition.lcdui.Graphics;

public final class Board
{
	// The ten layouts, ten rows of twelve cells each: '#' wall, '.' to collect, ' ' open floor
	private static final String[] LAYOUTS =
	{
		// level 1
		"........... ",
		" ##.####.## ",
		" #........#.",
		"...##..##...",
		".#.#....#.#.",
		".#.#. ..#.#.",
		"...##..##...",
		".#........#.",
		".##.####.##.",
		"  ........  ",
		// level 2
		"############",
		"#  ....... #",
		"#.##.##.## #",
		"#.#. ....#.#",
		"#...#..#...#",
		"#.#.#..#.#.#",
		"#.#.. . ...#",
		"# ..##.#...#",
		"# .......  #",
		"############",
		// level 3
		"  ......... ",
		".#.##..##.# ",
		".#........#.",
		".#.#.##.#.#.",
		"...#....#...",
		".#..# .#..#.",
		".#.#....#.#.",
		".#.#.##.#.#.",
		" #........#.",
		" .........  ",
		// level 4
		"  ......... ",
		".###.##.### ",
		".#........#.",
		".#.## .##.#.",
		"...#....#...",
		".#.#. ..#.#.",
		".#..#. #..#.",
		".#.##..##.#.",
		" #........#.",
		" .........  ",
		// level 5
		".........  .",
		". #.####.#..",
		".##......#  ",
		"....#.##....",
		".##.# .#.##.",
		"....# .#....",
		"..  ##.....#",
		"  ##....##. ",
		".#..#..#... ",
		"...... .....",
		// level 6
		"  ......... ",
		".#.##..##.# ",
		".#........#.",
		"...#.##.#...",
		".#.#....#.#.",
		".#. .. . .#.",
		".#.#.##.#.#.",
		"...#....#...",
		" #..#..#..#.",
		" .........  ",
		// level 7
		" ...  ....  ",
		" ##.#..#.##.",
		".#........#.",
		".#.##..##.#.",
		" .......... ",
		" .#.# .#.#. ",
		".#........#.",
		".#.##..##.#.",
		".##......## ",
		"  ....  ... ",
		// level 8
		" .... .... .",
		" #.##..##. .",
		".#........#.",
		".#.#.##.#.#.",
		"...#....#...",
		".#...##...#.",
		".#.#. ..#.#.",
		".#.#.##.#.#.",
		" #........ .",
		" .... .... .",
		// level 9
		" .........  ",
		" #.#.##.#.#.",
		".#... ....#.",
		"...##..##...",
		".#...##...#.",
		".#.#.. .#.#.",
		".#...##...#.",
		"...#. ..#...",
		".#.#.##.#.# ",
		"  ......... ",
		// level 10
		"............",
		".#.#####.  .",
		".# .......#.",
		".# .# .##.#.",
		"...#.. ...#.",
		".#.#.##.#...",
		".#...# .# #.",
		"...#.##.# ..",
		".  #....#...",
		"............"
	};
	
	/**
	 * Indexed [col][row], with 1 for a wall, -1 for a cell to collect and 0 for floor.
	 */
	public int[][] cells = new int[12][10];
	/**
	 * Set only by load; nothing here lowers it when a cell is collected.
	 */
	public int goals;
	/**
	 * Holds floor cells as row * 12 + col, so column 3 of row 2 is 27; only the first freeCount
	 * entries are valid, and 120 covers a level that is all floor.
	 */
	public int[] freeCells = new int[120];
	public int freeCount;
	
	private boolean[][] dirty = new boolean[12][10];
	private int level;
	
	public Board() throws Exception
	{
		// Tiles are loaded here so that draw can rely on them.
		TileCache.loadTiles();
	}

	public final void load(int level)
	{
		this.level = level;
		goals = 0;
		freeCount = 0;
		for (int row = 0; row < 10; row++)
		{
			for (int col = 0; col < 12; col++)
			{
				// The level is zero-based: level 0 reads entries 0 to 9 and level 9 reads 90 to
				// 99.
				switch (LAYOUTS[level * 10 + row].charAt(col))
				{
					case '#':
						cells[col][row] = 1;
						break;
					case '.':
						cells[col][row] = -1;
						goals++;
						break;
					// Any character other than '#' or '.' counts as open floor.
					default:
						cells[col][row] = 0;
						freeCells[freeCount++] = row * 12 + col;
						break;
				}
			}
		}
	}

	// Marks the tiles under a 10x10 sprite at x, y to be painted again
	public final void clear(int x, int y)
	{
		// A sprite at a multiple of 10 covers one tile per axis, otherwise two; x = 15 marks
		// columns 1 and 2. x must stay within 0 to 110 and y within 0 to 90.
		for (int col = x / 10; col <= (x + 9) / 10; col++)
		{
			for (int row = y / 10; row <= (y + 9) / 10; row++)
			{
				dirty[col][row] = true;
			}
		}
	}

	public final void spawnAt(int x, int y)
	{
		clear(x, y);
	}

	public final void clearCell(int x, int y)
	{
		clear(x, y);
	}

	public final void drawAll(Graphics g)
	{
		draw(g, true);
	}

	public final void drawDirty(Graphics g)
	{
		draw(g, false);
	}

	// Tile line: the level; tile column: 0 floor, 1 to collect, 2 wall
	private void draw(Graphics g, boolean all)
	{
		for (int col = 0; col < 12; col++)
		{
			for (int row = 0; row < 10; row++)
			{
				if (all || dirty[col][row])
				{
					int cell = cells[col][row];
					// Maps wall to column 2, to-collect to 1 and floor to 0.
					TileCache.drawTile(g, col * 10, row * 10, level, cell > 0 ? 2 : (cell < 0 ? 1 : 0));
					dirty[col][row] = false;
				}
			}
		}
	}
}
