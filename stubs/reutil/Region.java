/*
 * Stand-in for the maker's shared library class Region (package reutil): a band of the page where
 * blocks and notes stand side by side, each between its own edges; its height is the tallest
 * one's. Written from its callers.
 */
package reutil;

import java.util.Vector;

public class Region extends PrintConstants {
  private final Vector<PrintConstants> parts = new Vector<PrintConstants>();

  public Region(int left, int right) { super(left, right); }

  public void add(PrintConstants p) { parts.add(p); }
  public void addBlock(Block b) { add(b); }
  public void addNote(Note n) { add(n); }

  public int height(Canvas c, int from, int to) {
    int h = 0;
    for (PrintConstants p : parts) h = Math.max(h, p.measure(c));
    return h;
  }
  public int getHeight(Canvas c) { return measure(c); }
  public void paint(Canvas c, int y, int from, int to) { for (PrintConstants p : parts) p.paint(c, y, 0, p.lines(c) - 1); }
}
