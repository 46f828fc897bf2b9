/*
 * Builds and draws the transport block of a printed document as one paragraph, read from
 * outer.document and outer.settings. The paragraph holds the dispatch destination, an optional
 * transfer type and driver, the purchase order and the notes. paintPart draws the paragraph and
 * measurePart returns its height. Both assemble the text with the same steps, so any change to one
 * must be copied into the other, or the reserved height will not match what is drawn.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;

import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.Note2;
import reutil.OptionalSection;
import reutil.Util;

class TransportPartRenderer extends OptionalSection {

	/** Instancia de la clase PrintPreviewer. */
	final PrintPreviewer outer;

	/**
	 * Instancia un nuevo objeto TransportPartRenderer.
	 * 
	 * @param outer
	 */
	TransportPartRenderer(PrintPreviewer outer) {
		this.outer = outer;
	}

	/**
	 * Pinta la parte de los datos de transporte en el documento.
	 * 
	 * @param canvas
	 *            lienzo para dibujar.
	 * @param y
	 *            coordenada vertical para comenzar a dibujar.
	 */
	public void paintPart(Canvas canvas, int y) {
		canvas.setColor(Color.black);
		String text = "";

		// Transfer type and driver are added only when dispatchTo is non-empty, so a driver is
		// never printed without a dispatch destination.
		if (this.outer.document.dispatchTo.length() > 0) {
			text += "Despacho a: " + this.outer.document.dispatchTo + ". ";

			// Tipo de traslado, si el tipo de documento lo muestra.
			if (TipoDocumento.showsTransferType(this.outer.document.type)) {
				text += "Tipo Traslado: "
						+ this.outer.settings.getFieldValue(this.outer.document, 14)
						+ ". ";
			}
			if (this.outer.document.driver.name.length() > 0) {
				String chofer = this.outer.document.driver.name;
				// Driver names longer than 31 characters are cut to their first 31 before the id
				// number is appended; a 40-character name keeps 31.
				if (chofer.length() > 31)
					chofer = chofer.substring(0, 31);
				if (this.outer.document.driver.idNumber.length() > 0)
					chofer += " " + this.outer.document.driver.idNumber;
				text += "Chofer: " + chofer + ". ";
			}
		}

		// Orden de compra, si el tipo de documento la muestra.
		if (TipoDocumento.showsPurchaseOrder(this.outer.document.type)) {
			// The purchase order is added only if the type shows one and it is non-empty.
			if (this.outer.document.purchaseOrder.length() != 0)
				text += "OC: " + this.outer.document.purchaseOrder + ". ";
		}

		String observacion = this.outer.document.notes;
		// When the settings show an item count for this type, a rounded, formatted count is put
		// before the notes, so the observation is never empty in that case.
		if (this.outer.settings.showsItemCount(this.outer.document.type))
			observacion = "Cant art: "
					+ Util.format(Util.round(this.outer.document
							.getItemCount())) + ". "
					+ this.outer.document.notes;
		if (observacion.length() > 0) {
			text += observacion;
		}

		// The note spans from marginLeft to pageWidth minus marginLeft, in 7-point plain Tahoma,
		// and all of its lines are painted starting at y.
		Note2 note = new Note2(this.outer.marginLeft, this.outer.settings.pageWidth
				- this.outer.marginLeft);
		note.setFont(new Font("Tahoma", Font.PLAIN, 7));
		note.setText(text);
		note.paint(canvas, y, 0, note.getLineCount());
	}

	/**
	 * Obtiene el alto requerido para dibujar la parte de transporte.
	 * 
	 * @param canvas
	 *            lienzo donde se dibujara.
	 * @return alto requerido para dibujar el objeto.
	 */
	public int measurePart(Canvas canvas, int availableHeight) {
		System.out.println("getAlto parte transporte INI");
		String text = "";

		if (this.outer.document.dispatchTo.length() > 0) {
			text += "Despacho a: " + this.outer.document.dispatchTo + ". ";

			// Tipo de traslado, si el tipo de documento lo muestra.
			if (TipoDocumento.showsTransferType(this.outer.document.type)) {
				text += "Tipo Traslado: "
						+ this.outer.settings.getFieldValue(this.outer.document, 14)
						+ ". ";
			}
			if (this.outer.document.driver.name.length() > 0) {
				String chofer = this.outer.document.driver.name;
				if (chofer.length() > 31)
					chofer = chofer.substring(0, 31);
				if (this.outer.document.driver.idNumber.length() > 0)
					chofer += " " + this.outer.document.driver.idNumber;
				text += "Chofer: " + chofer + ". ";
			}
		}

		// Orden de compra, igual que al pintar.
		if (TipoDocumento.showsPurchaseOrder(this.outer.document.type)) {
			if (this.outer.document.purchaseOrder.length() != 0)
				text += "OC: " + this.outer.document.purchaseOrder + ". ";
		}

		String observacion = this.outer.document.notes;
		if (this.outer.settings.showsItemCount(this.outer.document.type))
			observacion = "Cant art: "
					+ Util.format(Util.round(this.outer.document
							.getItemCount())) + ". "
					+ this.outer.document.notes;
		if (observacion.length() > 0) {
			text += observacion;
		}

		Note2 note = new Note2(this.outer.marginLeft, this.outer.settings.pageWidth
				- this.outer.marginLeft);
		note.setFont(new Font("Tahoma", Font.PLAIN, 7));
		note.setText(text);
		// Uses the same width, font and line range as paintPart, so the measured height matches
		// what is painted.
		return note.measure(canvas, availableHeight, 0,
				note.getLineCount());
	}
}
