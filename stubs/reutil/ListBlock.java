/*
 * Stand-in for the maker's shared library class ListBlock (package reutil): a band of ItemLines
 * (signatures...) printed side by side at their x positions. Written from its callers.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class ListBlock extends PrintConstants {
  private final Vector<ItemLine> items = new Vector<ItemLine>();
  private Font font = new Font("Tahoma", Font.PLAIN, 9);

  public ListBlock(int left, int right) { super(left, right); }

  public void add(ItemLine i) { items.add(i); }
  public void addLine(ItemLine i) { add(i); }
  public void setFont(Font f) { font = f; }

  /** Width each item takes: up to the next item's x, or the right edge. */
  private int widthOf(int i) {
    ItemLine it = items.get(i);
    int next = right;
    for (ItemLine o : items) if (o.x > it.x && o.x < next) next = o.x;
    return Math.max(20, next - Math.max(it.x, left));
  }
  private void place() {
    int n = items.size();
    for (int i = 0; i < n; i++) if (items.get(i).x == 0) items.get(i).x = left + (right - left) * i / Math.max(1, n);
  }
  public int height(Canvas c, int from, int to) {
    place();
    c.setFont(font);
    int h = 0;
    for (int i = 0; i < items.size(); i++) h = Math.max(h, items.get(i).height(c, widthOf(i)));
    return h;
  }
  public void paint(Canvas c, int y, int from, int to) {
    place();
    c.setFont(font);
    for (int i = 0; i < items.size(); i++) items.get(i).paint(c, y, widthOf(i));
  }
}
