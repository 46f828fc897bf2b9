/*
 * The totals of a printed receipt: exempt amount, net and VAT (for taxed types), and the total,
 * in the document's currency, as a two-column table at the right of the page.
 */
package facturacion.cliente;

import java.awt.Font;
import java.math.BigDecimal;

import facturacion.ent.Formato;
import facturacion.ent.Invoice2;
import facturacion.ent.TipoDocumento;
import reutil.Block;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;

/**
 * build is called by both paint and getHeight, so the measured height matches what is painted.
 * Each call rebuilds the table from owner.invoice.
 */
class TaxSection extends OptionalSection {
	final InvoicePrinter7 owner;

	TaxSection(InvoicePrinter7 owner, Object value) {
		super(value);
		this.owner = owner;
	}

	Block build() {
		Invoice2 d = owner.invoice;
		String currency = Util.sufijoMoneda(d.moneda);
		Table table = new Table();
		table.setColumnCount(2);
		// compareTo is used so that a zero with a scale, such as 0.00, also hides the Exento row,
		// which equals would not do.
		if (d.totals.exempt.compareTo(BigDecimal.ZERO) != 0)
			table.addRow(new Object[] { "Exento" + currency,
					Util.formatear(Util.convertir(d.totals.exempt, d.moneda)) });
		// Exempt types never show Neto and IVA. Conditionally taxed types show them only when
		// modoIva is 0, and every other type always does.
		if (!TipoDocumento.esExento(d.type) && (!TipoDocumento.esAfectoCondicional(d.type) || d.modoIva == 0)) {
			table.addRow(new Object[] { "Neto" + currency, Util.formatear(Util.convertir(d.totals.net, d.moneda)) });
			table.addRow(new Object[] { Util.formatoTasa(d.totals.ivaRate, 0) + "% IVA" + currency,
					Util.formatear(Util.convertir(d.totals.iva, d.moneda)) });
		}
		table.addRow(new Object[] { "Total" + currency, Util.formatear(Util.convertir(d.totals.total, d.moneda)) });
		table.setColumnBold(0, true);
		table.setAlignments(new int[] { Util.ALIGN_RIGHT, Util.ALIGN_RIGHT });
		Block block = new Block(owner.marginLeft, owner.format.width - owner.marginLeft);
		block.setFonts(null, new Font("Tahoma", Font.PLAIN, owner.format.fontSize));
		block.add(new TableRenderer(table));
		return block;
	}

	public void paint(Canvas c, int y) {
		Block block = build();
		// The same Formato.scale(2) offset is added in getHeight, so the space reserved and the
		// space painted agree.
		block.paint(c, y + Formato.scale(2), 0, block.getRowCount() - 1);
	}

	public int getHeight(Canvas c, int y) {
		Block block = build();
		return block.height(c, 0, block.getRowCount() - 1) + Formato.scale(2);
	}
}
