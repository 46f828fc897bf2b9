/*
 * Stand-in for the maker's shared library class HitBox (package reutil): the rectangle where an item was drawn, to find it again under the mouse. Written from its callers.
 */
package reutil;

public class HitBox implements java.io.Serializable {
  public int left, top, right, bottom;

  public HitBox(int left, int top, int right, int bottom) { this.left = left; this.top = top; this.right = right; this.bottom = bottom; }

  public boolean contains(int x, int y) { return x >= left && x < right && y >= top && y < bottom; }
}
