/*
 * Stand-in for the maker's shared library class EmptyLine (package reutil): a blank line between
 * printed records. Written from its callers.
 */
package reutil;

public class EmptyLine extends PrintConstants {
  public EmptyLine(int left, int right) { super(left, right); }

  public int height(Canvas c, int from, int to) { return c.lineHeight(); }
  public void paint(Canvas c, int y, int from, int to) { }
}
