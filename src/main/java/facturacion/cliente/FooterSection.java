/*
 * The last line of a printed ticket: the document's name as the server keeps it, centred in small
 * type.
 */
package facturacion.cliente;

import java.awt.Font;

import facturacion.ent.Formato;
import reutil.Canvas;
import reutil.OptionalSection;

class FooterSection extends OptionalSection {
	final PrintPreviewer owner;

	FooterSection(PrintPreviewer owner, Object value) {
		super(value);
		this.owner = owner;
	}

	String text() {
		return owner.documentName == null ? "" : owner.documentName;
	}

	public void paint(Canvas c, int y) {
		c.setFont(new Font("Tahoma", Font.PLAIN, 7));
		c.drawString(text(), owner.settings.width / 2 - c.textWidth(text()) / 2, y + Formato.scale(4));
	}

	public int getHeight(Canvas c, int y) {
		return text().length() == 0 ? 0 : Formato.scale(6);
	}
}
