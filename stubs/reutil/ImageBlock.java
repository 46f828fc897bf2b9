/*
 * Stand-in for the maker's shared library class ImageBlock (package reutil): an image printed
 * between two edges, scaled to their width. Written from its callers.
 */
package reutil;

import java.awt.image.BufferedImage;

public class ImageBlock extends PrintConstants {
  private BufferedImage image;

  public ImageBlock(int left, int right) { super(left, right); }

  public void setImage(BufferedImage img) { image = img; }
  public void setBounds(int left, int right) { this.left = left; this.right = right; }

  public int height(Canvas c, int from, int to) { return UtilI.fitImage(image, right - left).height; }
  public void paint(Canvas c, int y, int from, int to) {
    ImageSize s = UtilI.fitImage(image, right - left);
    c.drawScaledImage(image, left, y, s.width, s.height);
  }
}
