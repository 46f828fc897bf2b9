/*
 * Stand-in for the maker's shared library class PrintConstants (package reutil): the base of the
 * elements a PageLayout stacks on printed pages (each between a left and a right edge, measured
 * and painted on a Canvas, split by lines across pages when it has several), and the constants
 * of the printing styles. Written from its callers.
 */
package reutil;

public abstract class PrintConstants {
  /** Grid densities of printed tables: all lines (0), fewer (1), very few (2). */
  public static final int GRID_LOW = 1, GRID_SPARSE = 1, GRID_FEW = 1, LIGHT_GRID = 1,
      GRID_VERY_LOW = 2, GRID_VERY_SPARSE = 2, GRID_VERY_FEW = 2, MINIMAL_GRID = 2;
  /** Frames, and the layout styles: the default spacing, compact (no gaps), expanded (wider gaps). */
  public static final int BORDER = 1, MARCO = 1, ESTILO = 1, COMPACT = 2, EXPAND = 3;
  public static final int defaultStyle = 0;

  public int left, right;
  /** Layout style (COMPACT, EXPAND...) and whether the element stays whole on one page. */
  public int style;
  public boolean keepTogether;

  protected PrintConstants() { }
  protected PrintConstants(int left, int right) { this.left = left; this.right = right; }

  /** Lines it may be split in across pages (1: it is not split). */
  public int lines(Canvas c) { return 1; }
  /** Height of the lines from..to. */
  public abstract int height(Canvas c, int from, int to);
  /** Paints the lines from..to with their top at y. */
  public abstract void paint(Canvas c, int y, int from, int to);

  public int measure(Canvas c) { return height(c, 0, lines(c) - 1); }
  public int measureHeight(Canvas c) { return measure(c); }
  /** Called before the layout measures the element. */
  public void prepare() { }
  public void setAlignment(int style) { this.style = style; }
  public void setMode(int style) { this.style = style; }
  public void setEstilo(int style) { this.style = style; }
  public void setStyle(int style) { this.style = style; }
  public void setKeepTogether(boolean k) { keepTogether = k; }
}
