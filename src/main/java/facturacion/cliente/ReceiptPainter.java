/*
 * Draws the item table of a printed document and reports its height for layout. For each entry in
 * the document's items followed by its additional items, it draws the code and the description,
 * each wrapped to at most two lines, then a quantity × unit price line with any discount and the
 * subtotal. The table is framed by a double-line header and a closing line. Sizes come from
 * PrintUnits.toPixels, and the margins, width and font size come from the owning PrintPreviewer.
 */
package facturacion.cliente;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.ent.LineItem;
import facturacion.ent.PrintUnits;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Util;
import reutil.UtilI;

class ReceiptPainter extends OptionalSection {
	final PrintPreviewer owner;
	
	ReceiptPainter (PrintPreviewer printer) {
		super();
		owner = printer;
	}

	@Override
	public void paintBody (Canvas canvas, int y) {
		Vector v;
		Vector<String> desc, names;
		Font tahoma, tahoma2;
		String text;
		LineItem lineItem;
		int lineY;
		
		tahoma = new Font("Tahoma", Font.PLAIN, owner.settings.fontSize);
		canvas.setFont(tahoma);
		
		//----- Dibujar título de la tabla de ítems
		//--- Línea inicial
		y += PrintUnits.toPixels(3);
		canvas.drawLine(owner.marginLeft, y, owner.settings.width - owner.marginLeft, y);
		canvas.drawLine(owner.marginLeft, y + 2, owner.settings.width - owner.marginLeft,
			y + 2);
		y += PrintUnits.toPixels(3) + 2;
		//--- Título
		canvas.drawString("Cod.", owner.marginLeft + 1, y);
		canvas.drawString("Producto", owner.marginLeft + 2 + PrintUnits.toPixels(12), y);
		y += PrintUnits.toPixels(3) + 1;
		canvas.drawString("Cant. x Precio Unit.", owner.marginLeft + 2 + PrintUnits.toPixels(12), y);
		canvas.drawString("Subtotal", owner.marginLeft + 2 + PrintUnits.toPixels(57), y);
		y += PrintUnits.toPixels(1) + 1;
		//--- Línea final
		canvas.drawLine(owner.marginLeft, y, owner.settings.width - owner.marginLeft, y);
		canvas.drawLine(owner.marginLeft, y + 2, owner.settings.width - owner.marginLeft,
			y + 2);

		//----- Dibujar la tabla de ítems
		tahoma2 = new Font("Tahoma", Font.PLAIN, 7);
		// Regular items come first and additional items second, so additional items always print
		// at the end of the table.
		v = new Vector();
		v.addAll(owner.document.getItems());
		v.addAll(owner.document.additionalItems);
		for (int i = 0; i < v.size(); i++) {
			lineItem = (LineItem) v.get(i);
			//--- Código
			y += PrintUnits.toPixels(4) + 1;
			canvas.setFont(tahoma2);
			// The code is wrapped to an 11-unit column and at most two lines are drawn. The second
			// line is offset by one text line without moving y, so the code never adds height of
			// its own.
			names = UtilI.wrapText(lineItem.code,
				canvas.getFontMetrics(), PrintUnits.toPixels(11));
			for (int j = 0; j < names.size() && j < 2; j++) {
				lineY = y;
				if (j == 1) {
					lineY += PrintUnits.toPixels(3) + 2;
				}
				canvas.drawString((String) names.get(j), owner.marginLeft + 1,
					lineY);
			}
			//--- Descripción
			desc = UtilI.wrapText(lineItem.description,
				canvas.getFontMetrics(), PrintUnits.toPixels(59));
			for (int j = 0; j < desc.size() && j < 2; j++) {
				if (j == 1) {
					y += PrintUnits.toPixels(3) + 2;
				}
				canvas.drawString((String) desc.get(j), owner.marginLeft + 2 +
					PrintUnits.toPixels(12), y);
			}
			//--- Cantidad y precio unitario
			y += PrintUnits.toPixels(3) + 2;
			text = Util.formatQuantity(lineItem.quantity);
			// A non-empty unit is appended in lower case. For example, unit "KG" gives the text
			// "<qty>(kg) x $<price>".
			if (lineItem.unit.length() > 0) {
				text = text + "(" + lineItem.unit.toLowerCase() + ")";
			}
			text = text + " x $" + Util.formatNumber(Util.round(lineItem.unitPrice));
			//--- Descuentos
			if (lineItem.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
				if (lineItem.discountPercent.compareTo(BigDecimal.ZERO) != 0
						&& lineItem.unit.length() == 0) {
					text = text + "(-" + Util.formatNumber(Util.round(lineItem.discountPercent)) + "%: $"
						+ Util.formatNumber(Util.round(lineItem.discountAmount)) + ")";
				} else {
					text = text + "(-$" + Util.formatNumber(Util.round(lineItem.discountAmount))
						+ ")";
				}
			}
			canvas.drawString(text, owner.marginLeft + 2 + PrintUnits.toPixels(12), y);
			//--- Subtotal
			canvas.drawString("$" + Util.formatNumber(Util.round(lineItem.total)),
				owner.marginLeft + 2 + PrintUnits.toPixels(56), y);
			//--- Línea separadora
			if (i < v.size() - 1) {
				y += PrintUnits.toPixels(1);
				canvas.drawLine(owner.marginLeft + PrintUnits.toPixels(12), y + 2, 
					owner.settings.width	- owner.marginLeft, y + 2);
			}
		}

		//----- Dibujar línea final
		y += PrintUnits.toPixels(2) + 1;
		canvas.drawLine(owner.marginLeft, y, owner.settings.width - owner.marginLeft, y);
		y += PrintUnits.toPixels(3);
	}

	@Override
	public int measureBody (Canvas canvas, int y) {
		int height;
		Vector v;
		Vector<String> desc;
		LineItem lineItem;
		Font tahoma;
		
		height = 0;
		height += PrintUnits.toPixels(3);
		height += PrintUnits.toPixels(3) + 2;
		height += PrintUnits.toPixels(3) + 2;
		height += PrintUnits.toPixels(1);
		
		v = new Vector();
		v.addAll(owner.document.getItems());
		v.addAll(owner.document.additionalItems);
		for (int i = 0; i < v.size(); i++) {
			lineItem = (LineItem) v.get(i);
			height += PrintUnits.toPixels(4) + 1;
			tahoma = new Font("Tahoma", Font.PLAIN, 7);
			canvas.setFont(tahoma);
			desc = UtilI.wrapText(lineItem.description,
				canvas.getFontMetrics(), PrintUnits.toPixels(59));
			for (int j = 0; j < desc.size() && j < owner.settings.maxDescriptionLines; j++) {
				height += PrintUnits.toPixels(3) + 2;
			}
			if (i < v.size() - 1) {
				height += PrintUnits.toPixels(1);
			}
		}
		
		height += PrintUnits.toPixels(2) + 1;
		height += PrintUnits.toPixels(3);

		return y + height - y;
	}

}
