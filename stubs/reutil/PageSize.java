/*
 * Stand-in for the maker's shared library class PageSize (package reutil): the paper of a job in
 * points (1/72 inch), and its orientation. Written from its callers.
 */
package reutil;

public class PageSize implements java.io.Serializable {
  public int width, height;
  public boolean landscape;

  public PageSize(int width, int height) { this(width, height, false); }
  public PageSize(int width, int height, boolean landscape) { this.width = width; this.height = height; this.landscape = landscape; }
}
