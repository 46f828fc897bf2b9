/*
 * Swing panel that draws the current page of an AdjustmentVoucher, either scaled to the owner's
 * computed preview size or at full paper size, and handles clicks by opening, paging or closing a
 * preview dialog. It reads the owner's format, preview size and adjustment directly and changes
 * its shared pageIndex, so every panel of the same voucher follows the same page.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * PreviewPanel
 */
class PreviewPanel7 extends JPanel implements MouseListener {

    final AdjustmentVoucher owner;
    private JDialog dialog;
    private boolean fitToPage;
    private boolean paged;

    public PreviewPanel7(AdjustmentVoucher pl, JDialog dialog, boolean fitToPage, boolean paged) {
        super();
        owner = pl;
        this.dialog = dialog;
        this.fitToPage = fitToPage;
        this.paged = paged;
        addMouseListener(this);
    }

    /**
     * Clears to white and draws a one-pixel black frame; with fitToPage the frame is drawn in
     * paper units after scaling, otherwise it follows the panel size. The page is drawn only once
     * an adjustment has been loaded.
     */
    public void paintComponent(Graphics g2) {
        Graphics2D g = (Graphics2D) g2;

        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        int sourceWidth = owner.format.width;
        int sourceHeight = owner.format.height;
        if (fitToPage) {
            g.scale(owner.previewWidth * 1.0 / sourceWidth,
                    owner.previewHeight * 1.0 / sourceHeight);
        } else {
            sourceWidth = getWidth();
            sourceHeight = getHeight();
        }

        g.setColor(Color.BLACK);
        g.drawLine(0, 0, sourceWidth - 1, 0);
        g.drawLine(0, sourceHeight - 1, sourceWidth - 1, sourceHeight - 1);
        g.drawLine(0, 0, 0, sourceHeight - 1);
        g.drawLine(sourceWidth - 1, 0, sourceWidth - 1, sourceHeight - 1);

        if (owner.adjustment != null) {
            owner.paintPage(g, owner.pageIndex);
        }
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    /**
     * In fit mode a click opens a full-size, non-paged preview. In paged mode a click advances one
     * page until the last page; with 3 pages, a click at index 2 closes the dialog. Other panels
     * just close.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        if (fitToPage) {
            owner.showPreview(false);
        } else if (paged) {
            if (owner.pageIndex + 1 < owner.pageCount()) {
                owner.pageIndex++;
                repaint();
                return;
            }
            dialog.setVisible(false);
            dialog.dispose();
        } else {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
