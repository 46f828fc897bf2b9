/*
 * Draws the item block of a printed receipt for InvoicePrinter7. The block is a ruled header with
 * column titles, then each line item with its wrapped description, quantity and unit price with
 * any discount, and its subtotal, then a closing rule. measureHeight repeats the same vertical
 * steps without drawing, so a caller can size the section before painting it. Any spacing change
 * in drawPage must be mirrored there.
 */
package facturacion.cliente;

import java.awt.Font;
import java.math.BigDecimal;

import facturacion.ent.Defaults;
import facturacion.ent.LineItem;
import reutil.Util;
import reutil.UtilI;

class ReceiptPagePainter extends reutil.OptionalSection
{	
	ReceiptPagePainter(InvoicePrinter7 parent)
	{	
		this.owner = parent;
	}
	
	/**
	 * Supplies the invoice, the margins and the format settings (width, font size, code
	 * display, wrap limit) read on every draw and measure.
	 */
	final InvoicePrinter7 owner;
	
	public void drawPage(reutil.Canvas p, int yPosition)
	{
		// header
		int y = yPosition;
	
		p.setFont(new Font("Tahoma", 0, owner.format.fontSize));
		
		// title
		y += Defaults.spacing(3);
		
		// Document types that use graphic lines get two drawn rules 2 pixels apart. Other types
		// get underscore strings instead, and the same choice repeats after each item and at the
		// end.
		if (facturacion.ent.TipoDocumento.usesGraphicLines(owner.invoice.type))
		{
			p.drawLine(owner.marginLeft, y, owner.format.width - owner.marginLeft, y);
			p.drawLine(owner.marginLeft, y+2, owner.format.width - owner.marginLeft, y+2);
		}
		else
		{
			p.drawString("___________________", owner.marginLeft, y);
			p.drawString("___________________", owner.marginLeft, y+2);
		}
		y += Defaults.spacing(3) + 2;
		
		
		// Codes are shown only when mostrarCodigo is exactly 1, both in this title and as a prefix to
		// each description.
		if (owner.format.mostrarCodigo == 1)
			p.drawString("Código, Producto", owner.marginLeft + 1, y);
		else
			p.drawString("Producto", owner.marginLeft+ 1, y);
		
		
		y += Defaults.spacing(3)+1;
		p.drawString("Cant. x Precio Unit.", owner.marginLeft + Defaults.spacing(2), y);
		p.drawString("Subtotal", owner.marginLeft + Defaults.spacing(36), y);
		
		y += Defaults.spacing(1)+1;
		if (facturacion.ent.TipoDocumento.usesGraphicLines(owner.invoice.type))
		{
			p.drawLine(owner.marginLeft, y, owner.format.width - owner.marginLeft, y);
			p.drawLine(owner.marginLeft, y+2, owner.format.width - owner.marginLeft, y+2);
		}
		else
		{
			p.drawString("___________________", owner.marginLeft, y);
			p.drawString("___________________", owner.marginLeft, y+2);
		}
		
		// items
		java.util.Vector items = new java.util.Vector();
		items.addAll(owner.invoice.getItems());
		items.addAll(owner.invoice.extraItems);
		
		LineItem li;
		for (int i=0; i < items.size(); i++)
		{
			li = (LineItem)items.get(i);
			
			int localY = y+Defaults.spacing(4)+1;
			
			// item font
			p.setFont(new java.awt.Font("Tahoma", 0, 7));
			
			// prefix code to product description
			String description = li.description;
			if (li.code.length() > 0 && owner.format.mostrarCodigo == 1)
				description = li.code + "  " + li.description;
			
			// divide line in parts
			java.util.Vector descriptionLines = UtilI.wrapText(description, p.getFontMetrics(), owner.format.width-2*owner.marginLeft-Defaults.spacing(2));
			for (int c=0; c<descriptionLines.size() && c<owner.format.maxDescriptionLines; c++)
			{
				p.drawString((String)descriptionLines.get(c), owner.marginLeft+1, localY);
				localY += Defaults.spacing(3)+2;
			}
			
			//cantidad x prec uni (- desc)
			String measureString = Util.formatQuantity(li.quantity);
			if (li.unit.length() > 0)
				measureString = measureString + "(" + li.unit.toLowerCase() + ")";
			
			String details = measureString + " x $" + Util.formatNumber(Util.round(li.unitPrice));
			// A discount is printed only when its amount is positive. It shows as (-percent%:
			// $amount) when the percent is nonzero and the item has no unit, and as (-$amount)
			// otherwise.
			if (li.discountAmount.compareTo(BigDecimal.ZERO) > 0)
			{
				if (li.discountPercent.compareTo(BigDecimal.ZERO) != 0 && li.unit.length() == 0)
				{
					details = details + "(-" + Util.formatNumber(Util.round(li.discountPercent)) + "%: $" + 
						Util.formatNumber(Util.round(li.discountAmount)) + ")";
				}
				else details = details + "(-$" + Util.formatNumber(Util.round(li.discountAmount)) + ")";
			}
				
			// Details and the subtotal sit on the line after the description and do not advance
			// localY. The next item starts spacing(4)+1 further down.
			p.drawString(details, owner.marginLeft + Defaults.spacing(2), localY);
			p.drawString("$" + Util.formatNumber(Util.round(li.total)), owner.marginLeft + 2 + Defaults.spacing(37), localY);	
			
			// A separator is drawn only between items, never after the last one; measureHeight
			// adds spacing(1) under the same condition.
			if (i < items.size() - 1)
			{	
				localY += Defaults.spacing(1);
				if (facturacion.ent.TipoDocumento.usesGraphicLines(owner.invoice.type))
					p.drawLine(owner.marginLeft + Defaults.spacing(2), localY+2, owner.format.width - owner.marginLeft, localY+2);		
				else
					p.drawString("_______________", owner.marginLeft + Defaults.spacing(2), localY+2);
			}
			
			y = localY;
		}
		
		// end line
		y += Defaults.spacing(2)+1;
		if (facturacion.ent.TipoDocumento.usesGraphicLines(owner.invoice.type))
			p.drawLine(owner.marginLeft, y, owner.format.width - owner.marginLeft, y);
		else
			p.drawString("_______________", owner.marginLeft, y);
		y += Defaults.spacing(3);
	}
	
	public int measureHeight(reutil.Canvas p, int yini)
	{
		// header, title and column headers
		int y = yini + Defaults.spacing(3) + (Defaults.spacing(3)+2) + (Defaults.spacing(3)+2) + Defaults.spacing(1);
		
		// items
		java.util.Vector items = new java.util.Vector();
		items.addAll(owner.invoice.getItems());
		items.addAll(owner.invoice.extraItems);
		
		LineItem li;
		for (int i=0; i < items.size(); i++)
		{
			li = (LineItem)items.get(i);
			
			int localY = y+Defaults.spacing(4)+1;
			
			// item font
			p.setFont(new java.awt.Font("Tahoma", 0, 7));
			
			String description = li.description;
			if (li.code.length() > 0 && owner.format.mostrarCodigo == 1)
				description = li.code + "  " + li.description;
			
			java.util.Vector descriptionLines = UtilI.wrapText(description, p.getFontMetrics(), owner.format.width-2*owner.marginLeft-Defaults.spacing(2));
			// Only description lines are counted, because the details line sits at the resulting
			// localY, just as in drawPage.
			for (int c=0; c<descriptionLines.size() && c<owner.format.maxDescriptionLines; c++)
			{
				localY += Defaults.spacing(3)+2;
			}
			
			if (i < items.size() - 1)
				localY += Defaults.spacing(1);
			
			y = localY;
		}
		
		// end line
		y += Defaults.spacing(2)+1 + Defaults.spacing(3);
		
		// Returns the height used, not the end position.
		return y-yini;
	}
	
}
