/*
 * The block under the party block: what the document refers to (purchase order, dispatch guides,
 * referenced documents with their reason) and its due date, as a framed two-column table between
 * the page margins. A document without any of them prints nothing here. The invoice, ticket and
 * receipt printers all print it, each with its own margins.
 */
package facturacion.cliente;

import facturacion.ent.DocumentNote;
import facturacion.ent.Formato;
import facturacion.ent.Invoice2;
import reutil.Block;
import reutil.Table;

class SeccionSubcabecera extends SeccionCabecera {

	SeccionSubcabecera(InvoicePrinter owner) {
		super(owner);
	}

	SeccionSubcabecera(PrintPreviewer owner) {
		super(owner);
	}

	SeccionSubcabecera(InvoicePrinter7 owner) {
		super(owner.invoice, owner.format, owner.marginLeft, owner.format.width - owner.marginLeft);
	}

	Block build() {
		Table table = new Table();
		table.setColumnCount(2);
		addRow(table, "Vencimiento:", document.dueDate == null ? "" : document.dueDate.toString());
		addRow(table, "Orden Compra:", document.purchaseOrder);
		addRow(table, "Guías Despacho:", document.dispatchGuides);
		for (int i = 0; i < document.references.size(); i++) {
			DocumentNote ref = (DocumentNote) document.references.get(i);
			String text = ref.getLabel();
			if (ref.date != null)
				text += " del " + ref.date;
			if (ref.reason.length() > 0)
				text += ": " + ref.reason;
			addRow(table, "Referencia:", text);
		}
		return block(table, settings, left, right);
	}
}
