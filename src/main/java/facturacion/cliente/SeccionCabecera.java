/*
 * The party block printed under a document's title box: who the document is made out to (name,
 * R.U.T., line of business, address, commune, city), its issue date, payment condition and
 * seller, as a framed two-column table between the page margins. Rows without data are left out.
 * The invoice printer and the ticket printer both print it, each with its own margins.
 */
package facturacion.cliente;

import java.awt.Font;

import facturacion.ent.Formato;
import facturacion.ent.Invoice2;
import reutil.Block;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;

class SeccionCabecera extends OptionalSection {
	final Invoice2 document;
	final Formato settings;
	/** Edges of the block. */
	final int left, right;

	SeccionCabecera(InvoicePrinter owner) {
		this(owner.document, owner.settings, owner.pageWidth, owner.settings.ancho - owner.pageWidth);
	}

	SeccionCabecera(PrintPreviewer owner) {
		this(owner.document, owner.settings, owner.marginLeft, owner.settings.width - owner.marginLeft);
	}

	SeccionCabecera(Invoice2 document, Formato settings, int left, int right) {
		this.document = document;
		this.settings = settings;
		this.left = left;
		this.right = right;
	}

	static void addRow(Table table, String label, String value) {
		if (value != null && value.trim().length() > 0)
			table.addRow(new Object[] { label, value });
	}

	static Block block(Table table, Formato settings, int left, int right) {
		table.setColumnBold(0, true);
		table.setColumnWidth(0, Formato.scale(35));
		table.setWrap(1, true);
		Block block = new Block(left, right);
		String font = settings.fuente.length() > 0 ? settings.fuente : "Tahoma";
		block.setFonts(null, new Font(font, Font.PLAIN, settings.fontSize));
		block.setBorder(table.getRowCount() > 0);
		block.setCellAligned(false);
		block.add(new TableRenderer(table));
		return block;
	}

	Block build() {
		Table table = new Table();
		table.setColumnCount(2);
		addRow(table, "Señor(es):", document.customer.name);
		addRow(table, "R.U.T.:", document.customer.rut);
		addRow(table, "Giro:", document.customer.businessLine);
		addRow(table, "Dirección:", document.customer.address);
		addRow(table, "Comuna:", document.customer.commune);
		addRow(table, "Ciudad:", document.customer.city);
		addRow(table, "Fecha Emisión:", document.date == null ? "" : document.date.toString());
		addRow(table, "Condición Pago:",
				document.paymentCondition.length() > 0 ? document.paymentCondition : document.condicionPago);
		addRow(table, "Vendedor:", document.seller.name);
		return block(table, settings, left, right);
	}

	public void paint(Canvas c, int y) {
		Block block = build();
		if (block.getRowCount() > 0)
			block.paint(c, y, 0, block.getRowCount() - 1);
	}

	public int getHeight(Canvas c, int y) {
		Block block = build();
		return block.getRowCount() == 0 ? 0 : block.height(c, 0, block.getRowCount() - 1);
	}
}
