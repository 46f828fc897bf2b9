/*
 * A panel that paints one page of a ClientCardPrinter, either as a scaled-down preview or at full
 * panel size, and handles clicks to page through it. It shares pageIndex and the page size with
 * the printer. Painting fills the panel white, draws a one-pixel black frame and asks the printer
 * to paint the current page. A click on the preview calls showPreview(false). Otherwise a click on
 * a multi-page view moves to the next page, and after the last page it hides and disposes the
 * owning dialog.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

class PreviewPanel3 extends JPanel implements MouseListener {

    private JDialog frame;
    private boolean isPreview;
    private boolean multi;
    final ClientCardPrinter p;

    public PreviewPanel3 (ClientCardPrinter p, JDialog frame,
        boolean isPreview, boolean multi) {
        super ();
        this.p = p;
        this.frame = frame;
        this.isPreview = isPreview;
        this.multi = multi;
        addMouseListener (this);
    }

    @Override
    public void paintComponent (Graphics g) {
        Graphics2D gg = (Graphics2D) g;
        gg.setColor (Color.WHITE);
        gg.fillRect (0, 0, getWidth (), getHeight ());

        int w = p.pageSettings.width;
        int h = p.pageSettings.height;

        // In preview mode the drawing is scaled from page units to the preview size. With a
        // 600-unit-wide page and previewWidth 150 the x scale is 0.25, and w and h stay in page
        // units. Otherwise no scaling is applied and the frame uses the panel's own size.
        if (isPreview) {
            gg.scale (p.previewWidth * 1.0 / w,
                p.previewHeight * 1.0 / h);
        } else {
            w = getWidth ();
            h = getHeight ();
        }

        /* Marco */
        gg.setColor (Color.BLACK);
        // The frame is drawn at w - 1 and h - 1 so that all four lines fall inside the w by h
        // area.
        gg.drawLine (0, 0, w - 1, 0);
        gg.drawLine (0, h - 1, w - 1, h - 1);
        gg.drawLine (0, 0, 0, h - 1);
        gg.drawLine (w - 1, 0, w - 1, h - 1);

        if (p.clients != null) {
            p.paintPage (gg, p.pageIndex);
        }
    }

    @Override
    public void mouseClicked (MouseEvent evt) {

        if (isPreview) {
            p.showPreview (false);
        } else {
            // Moves to the next page only while one remains. With 3 pages, clicks on pageIndex 0
            // and then 1 advance it, and the click on index 2 closes the dialog.
            if (multi && p.pageIndex + 1 < p.getPageCount ()) {
                ++p.pageIndex;
                repaint ();
            } else {
                frame.setVisible (false);
                frame.dispose ();
            }
        }

    }
    @Override
    public void mouseEntered (MouseEvent e) {
    }
    @Override
    public void mousePressed (MouseEvent e) {
    }
    @Override
    public void mouseReleased (MouseEvent e) {
    }
    @Override
    public void mouseExited (MouseEvent e) {
    }

}
