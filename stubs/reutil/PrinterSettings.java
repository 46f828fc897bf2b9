/*
 * Stand-in for the maker's shared library class PrinterSettings (package reutil): a panel that
 * shows an image (a logo, a signature) scaled to fit, placed in a host panel; a double click is
 * handed to its ActionHandler. Written from its callers.
 */
package reutil;

import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;

public class PrinterSettings extends JPanel {
  public static final int ACTION_OPEN = 1;
  private BufferedImage image;
  private ActionHandler handler;

  public PrinterSettings(JPanel host, BufferedImage image) {
    this.image = image;
    setOpaque(false);
    if (host != null) setPreferredSize(host.getSize());
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && handler != null) handler.handle(PrinterSettings.this, ACTION_OPEN, PrinterSettings.this.image);
      }
    });
  }

  public void setImage(BufferedImage image) { this.image = image; repaint(); }
  public boolean hasImage() { return image != null; }
  public void setHandler(ActionHandler handler) { this.handler = handler; }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image == null) return;
    Dimension d = Util.fitDimension(image, getWidth(), getHeight());
    g.drawImage(image, (getWidth() - d.width) / 2, (getHeight() - d.height) / 2, d.width, d.height, null);
  }
}
