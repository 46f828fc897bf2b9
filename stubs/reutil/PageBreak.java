/*
 * Stand-in for the maker's shared library class PageBreak (package reutil): a mark in the printed
 * elements; with newPage what follows starts on a new page. Written from its callers.
 */
package reutil;

public class PageBreak extends PrintConstants {
  public boolean newPage;

  public PageBreak(int left, int right) { super(left, right); }

  public int height(Canvas c, int from, int to) { return 0; }
  public void paint(Canvas c, int y, int from, int to) { }
}
