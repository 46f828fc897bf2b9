/*
 * Stand-in for the maker's shared library class ImageSize (package reutil): the size an image is
 * printed at. Written from its callers.
 */
package reutil;

public class ImageSize implements java.io.Serializable {
  public int width, height;

  public ImageSize(int width, int height) { this.width = width; this.height = height; }
}
