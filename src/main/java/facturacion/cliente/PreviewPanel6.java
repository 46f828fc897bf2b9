/*
 * Shows one page of a printer (any PreviewPanel6.Owner) inside a preview dialog: it paints a
 * white background and a page border, then hands the page content to the owner. The zoom
 * percentage and the fitToWindow and paged flags together pick one of three states. In
 * fit-to-window mode the page is scaled onto the owner's preview size. Otherwise a fixed zoom is used, or plain panel
 * size at 100. Mouse clicks move from the fit view to a zoomed preview, jump to 200, step through
 * pages or close the dialog. The '+' and '-' keys change the zoom through applyZoom and store it
 * as the default.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class PreviewPanel6 extends JPanel implements KeyListener, MouseListener {

   /**
    * Only the mouse listener is registered here, so keyTyped runs only if a caller also adds this
    * panel as a key listener; zoom is a percentage where 100 means unscaled.
    */
   public PreviewPanel6(final Owner owner, javax.swing.JDialog dialog, boolean fitToWindow, boolean paged, int zoom) {
      super();
      this.owner = owner;
      this.dialog = dialog;
      this.fitToWindow = fitToWindow;
      this.paged = paged;
      this.zoom = zoom;
      addMouseListener(this);
   }

   /** The plain preview: fitted when scaled, else the page at its size, closed by a click. */
   public PreviewPanel6(Owner owner, javax.swing.JDialog dialog, boolean scaled) {
      this(owner, dialog, scaled, false, 100);
   }
   
   public void paintComponent(java.awt.Graphics graphics) {
      Graphics2D g2 = (Graphics2D)graphics;
      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, getWidth(), getHeight());
      int w2 = owner.getPageWidth();
      int h2 = owner.getPageHeight();
      // In fit mode, pageWidth by pageHeight page units are scaled onto the owner's preview size;
      // at zoom 100 nothing is scaled and the border follows the panel's own size instead of the
      // page size.
      if (fitToWindow) 
         g2.scale(owner.getPreviewWidth()*1.0/w2, owner.getPreviewHeight()*1.0/h2);
      else if (zoom!=100) {
         g2.scale((double) zoom/100, (double) zoom/100);
      } else {
         w2 = getWidth();
         h2 = getHeight();
      }
      // The border is drawn in page units so it scales with the content, e.g. at zoom 120 with
      // pageWidth 600 the right edge sits at unit 599, about pixel 719.
      g2.setColor(Color.BLACK);
      g2.drawLine(0,      0,    w2-1, 0);
      g2.drawLine(0,      h2-1, w2-1, h2-1);
      g2.drawLine(0,      0,    0,    h2-1);
      g2.drawLine(w2-1,   0,   w2-1,  h2-1);
      // Page content is painted only once the owner has a container; until then just the frame
      // shows.
      if (owner.hasPage())
         owner.paintPreview(g2, owner.getPageIndex());
   }

   public void mouseClicked(java.awt.event.MouseEvent event) {
      int x = event.getX(), y = event.getY();
      if (SwingUtilities.isRightMouseButton(event)) {
         if (fitToWindow) {
            // A right click in the fit view maps the click from fit pixels to 200% pixels, e.g.
            // x=100, pageWidth 600, mode 300 gives 100*600*200/30000 = 400; all of it is integer
            // arithmetic, so results are truncated.
            int z = 200;
            owner.showZoomed(false, 
               z,
               (int)(x*owner.getPageWidth()*z/(100*owner.getPreviewWidth())), 
               (int)(y*owner.getPageHeight()*z/(100*owner.getPreviewHeight())));
         }
         else if (zoom==200) {
            // The page advances while
            // another one follows, and on the last page, or when not paged, the dialog closes and
            // zoom falls back to the saved default.
            if (paged && owner.getPageIndex()+1<owner.getPageCount()) {
               owner.setPageIndex(owner.getPageIndex()+1);
               repaint();
            } else {
               this.dialog.setVisible(false);
               this.dialog.dispose();
               zoom = facturacion.ent.TipoDocumento.previewZoom;
            }
         } else {
            // From any zoom other than 200, a right click jumps to 200 and anchors on the click
            // point doubled, without saving 200 as the default.
            zoom = 200;
            applyZoom((int)(x*zoom/100),(int)(y*zoom/100), false);
         }
      } else {
         if (fitToWindow) {
            // A left click in the fit view opens a preview at the saved default zoom, using the
            // same coordinate mapping as the right click.
            this.owner.showZoomed(false, 
               facturacion.ent.TipoDocumento.previewZoom, 
               (int)(x*owner.getPageWidth()*facturacion.ent.TipoDocumento.previewZoom/(100*owner.getPreviewWidth())), 
               (int)(y*owner.getPageHeight()*facturacion.ent.TipoDocumento.previewZoom/(100*owner.getPreviewHeight())));
         }
         else {
            if (paged && owner.getPageIndex()+1<owner.getPageCount()) {
               owner.setPageIndex(owner.getPageIndex()+1);
               repaint();
               return;
            } else {
               this.dialog.setVisible(false);
               this.dialog.dispose();
               zoom = facturacion.ent.TipoDocumento.previewZoom;
            }
         }
      }
   }

   public void mouseEntered(java.awt.event.MouseEvent event) {
   }

   public void mouseExited(java.awt.event.MouseEvent event) {
   }

   public void mousePressed(java.awt.event.MouseEvent event) {
   }

   public void mouseReleased(java.awt.event.MouseEvent event) {
   }

   /**
    * Sizes the dialog to the scaled page plus a margin, capped by the screen and at least 540
    * high, then centres it, resizes this panel and scrolls so that (x, y) comes into view. The
    * panel must be the view of a JViewport inside a JScrollPane, or the casts below throw.
    */
   public void applyZoom(int x, int y, boolean saveAsDefault) {
      java.awt.Dimension d;
      d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      dialog.setSize(
         Math.min(d.width - 40, owner.getPageWidth()*zoom/100 + 35),
         Math.max(Math.min(d.height - 85, owner.getPageHeight()*zoom/100 + 31), 540)
      );
      reutil.UtilI.centerWindow(dialog);
      // The title shows half the internal zoom: 100 shows 50%, 140 shows 70% and 200 shows 100%.
      dialog.setTitle("Preview (zoom " + (50 + (zoom-100)/2) + "%)");
      this.setPreferredSize(new java.awt.Dimension(
         owner.getPageWidth()*zoom/100, 
         owner.getPageHeight()*zoom/100
      ));
      this.setSize(this.getPreferredSize());
      javax.swing.JViewport vwp = (javax.swing.JViewport)this.getParent();
      javax.swing.JScrollPane pane = (javax.swing.JScrollPane)vwp.getParent();
      // The scroll step grows with zoom: 20 pixels at 100 and 90 at 200.
      int unit = 20 + (zoom-100) * 70 / 100;
      pane.getVerticalScrollBar().setUnitIncrement(unit);
      // With x=400, zoom 200 and a viewport 500 wide, left becomes 100; a negative result is
      // clamped to 0.
      int left = Math.max(0, x + zoom - vwp.getWidth());
      int top = Math.max(0, y + zoom - vwp.getHeight());
      vwp.setViewPosition(new java.awt.Point(left, top));
      repaint();
      // The anchor is kept so keyTyped can rescale it on the next zoom step.
      viewX = x;
      viewY = y;
      if (saveAsDefault) facturacion.ent.TipoDocumento.previewZoom = zoom;
   }
   
   public void keyPressed(java.awt.event.KeyEvent event) {
   }

   public void keyReleased(java.awt.event.KeyEvent event) {
   }

   /**
    * Ignored in fit mode. Zoom moves in steps of 20, up while below 200 or down while above 100.
    * The stored anchor is rescaled in proportion, e.g. viewX 400 going from 200 to 180 becomes
    * 360. Each step is saved as the default.
    */
   public void keyTyped(java.awt.event.KeyEvent event) {
      if (fitToWindow) 
         return;
      int oldZoom = zoom;
      if (event.getKeyChar()=='+') {
         if (zoom < 200) {
            zoom += 20;
            applyZoom(
               viewX*zoom/oldZoom, 
               viewY*zoom/oldZoom, 
               true);
         }
      } else if (event.getKeyChar()=='-') {
         if (zoom > 100) {
            zoom -= 20;
            applyZoom(
               viewX*zoom/oldZoom, 
               viewY*zoom/oldZoom, 
               true);
         }
      }
   }

   private javax.swing.JDialog dialog;
   /**
    * Last anchor passed to applyZoom, in pixels at the zoom of that call.
    */
   int viewX = 0;
   int viewY = 0;
   private int zoom;
   private boolean fitToWindow;
   private boolean paged;
   
   final Owner owner;

   /**
    * A printer shown in the panel: its page size in page units, the size its fitted preview was
    * given, and its pages with the one being shown.
    */
   interface Owner {
      int getPageWidth();
      int getPageHeight();
      int getPreviewWidth();
      int getPreviewHeight();
      /** Whether there is a document to paint yet. */
      boolean hasPage();
      void paintPreview(Graphics2D g, int page);
      int getPageCount();
      int getPageIndex();
      void setPageIndex(int page);
      /** Opens the zoomable preview window at zoom percent, scrolled to (x, y) unless -1. */
      void showZoomed(boolean paged, int zoom, int x, int y);
   }
}
