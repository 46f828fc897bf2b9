/*
 * Shows the invoice drawn by InvoicePrinter4, either scaled into the small preview or at full size
 * in its own dialog. Dragging moves a background logo. Clicking the scaled panel opens the
 * full-size view, and clicking the full-size view closes it.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import facturacion.ent.TipoDocumento;
import reutil.Canvas;

class PreviewPanel5 extends JPanel implements MouseListener, MouseMotionListener
{
	int offsetX = 0, offsetY = 0;
	/**
	 * Logo stretched to the page size. It is set only for invoice-type documents when a logo
	 * exists.
	 */
	Image scaledImage = null;
	JDialog owner;
	boolean scaled;

	boolean dragging = false;
	int dragStartX = 0, dragStartY = 0;

	final InvoicePrinter4 printer;

	public PreviewPanel5(InvoicePrinter4 p, JDialog d, boolean scaled)
	{
		super();
		printer = p;
		owner = d;
		this.scaled = scaled;
		if(printer.invoice != null && printer.invoice.type == TipoDocumento.invoiceType && TipoDocumento.logo != null)
			scaledImage = TipoDocumento.logo.getScaledInstance(printer.layout.width, printer.layout.height, Image.SCALE_DEFAULT);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, getWidth(), getHeight());

		int w = printer.layout.width, h = printer.layout.height;
		// The scaled panel shrinks page units to the preview size. The unscaled panel frames its
		// own full area.
		if(scaled) g2.scale(1.0 * printer.previewWidth / w, 1.0 * printer.previewHeight / h);
		else { w = getWidth(); h = getHeight(); }

		g2.setColor(Color.BLACK);
		if(scaledImage != null) g2.drawImage(scaledImage, offsetX, offsetY, owner);
		g2.drawLine(0, 0, w - 1, 0);
		g2.drawLine(0, h - 1, w - 1, h - 1);
		g2.drawLine(0, 0, 0, h - 1);
		g2.drawLine(w - 1, 0, w - 1, h - 1);
		if(printer.invoice != null) printer.paintInvoice(g2, new Canvas(printer.printSettings));
	}

	public void mouseClicked(MouseEvent e)
	{
		if(scaled)
		{
			PreviewPanel5 pp;
			pp = printer.showPreview();
			if(pp == null) return;
			pp.offsetX = offsetX;
			pp.offsetY = offsetY;
		}
		else
		{
			owner.setVisible(false);
			owner.dispose();
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e)
	{
		dragging = true;
		int x = e.getX(), y = e.getY();
		if(scaled)
		{
			// Mouse positions are turned into page units so that drag offsets match drawing.
			// Example: with a 600-wide page and a 224-wide preview, x 112 becomes 300.
			x = x * printer.layout.width / printer.previewWidth;
			y = y * printer.layout.height / printer.previewHeight;
		}
		// Stores the grab point relative to the logo offset, so the logo does not jump when
		// dragging starts.
		dragStartX = x - offsetX;
		dragStartY = y - offsetY;
	}
	public void mouseReleased(MouseEvent e) { dragging = false; }
	public void mouseMoved(MouseEvent e) { }
	public void mouseDragged(MouseEvent e)
	{
		if(!dragging) return;

		int x = e.getX(), y = e.getY();
		if(scaled)
		{
			x = x * printer.layout.width / printer.previewWidth;
			y = y * printer.layout.height / printer.previewHeight;
		}
		offsetX = x - dragStartX;
		offsetY = y - dragStartY;
		repaint();
	}
}
