/*
 * Paints the header section of a printed document and measures how tall that section is, taking
 * page size, settings, document data and title from the owning InvoicePrinter. In title-only mode it
 * draws just a centred bold title. Otherwise it draws the optional logo and a framed box near the
 * right edge holding the R.U.T., the document name, the folio and the S.I.I. office, then the free
 * texts from the settings. measureHeight repeats the drawing geometry (box, logo bottom, lowest
 * text) and returns it relative to owner.pageHeight, so any change to positions in drawContent
 * must be mirrored there.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Formato;
import facturacion.ent.ReportText;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.UtilI;

class ReportSectionPainter extends reutil.OptionalSection {
	final InvoicePrinter owner;

	ReportSectionPainter(InvoicePrinter owner) {
		this.owner = owner;
	}

	public void drawContent(Canvas can, int ancho_min) {
		int x;
		if (owner.settings.titleOnly == 1) {
			String leyenda = null;
			int ancho = 0;
			can.setFont(new Font("Tahoma", Font.BOLD, 11));
			leyenda = owner.getTitulo();
			ancho = UtilI.stringWidth(leyenda, can);
			// Centres the title across the page: with width 600 and a title 200 wide, x is 200.
			x = (owner.settings.width - ancho) / 2;
			can.drawString(leyenda, x, owner.pageHeight
					+ Formato.scale(4));
			return;
		}

		int cant = 0;
		if (owner.settings.logoMode == 1) {
			if (TipoDocumento.logo != null) {
				// A logo that fits both limits is drawn at natural size; one that exceeds either
				// limit is scaled to the size fitImage computes within those limits.
				if ((TipoDocumento.logo.getWidth() <= owner.settings.logoMaxWidth)
						&& (TipoDocumento.logo
								.getHeight() <= owner.settings.logoMaxHeight)) {
					can.drawImage(TipoDocumento.logo,
							owner.settings.logoX,
							owner.settings.logoY);
				} else {
					Dimension dim = reutil.Util.fitImage(
							TipoDocumento.logo,
							owner.settings.logoMaxWidth,
							owner.settings.logoMaxHeight);
					can
							.drawScaledImage(
									TipoDocumento.logo,
									owner.settings.logoX,
									owner.settings.logoY,
									dim.width,
									dim.height);
				}
			}
		}
		// box with the R.U.T., document name, number and S.I.I. office
		int rec_w = Formato.scale(60);
		int rec_h = Formato.scale(32);
		// Places the box's right edge pageWidth in from the right edge of the page: with width
		// 600, pageWidth 20 and a box 150 wide, rec_x is 430.
		int rec_x = (owner.settings.width - rec_w)
				- owner.pageWidth;
		int rec_y = Formato.scale(14);
		// Text is red unless colorScheme is 3, and the frame below is black unless colorScheme is
		// 1. Scheme 1 is therefore all red, mode 3 all black, and any other mode gives red text in a
		// black frame.
		if (owner.settings.colorScheme != 3) {
			can.setColor(Color.RED);
		} else {
			can.setColor(Color.BLACK);
		}
		can.setFont(new Font("Tahoma", Font.BOLD, 11));
		String rut = "R.U.T.: " + AppContext.session.rut;
		cant = UtilI.stringWidth(rut, can);
		x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
		can
				.drawString(rut, x, rec_y
						+ Formato.scale(6));

		Vector v = facturacion.ent.Formato
				.splitLines(TipoDocumento.getName(owner.document.type));

		// One line is centred vertically in the box. Otherwise only the first two lines are drawn,
		// one above and one below that centre.
		if (v.size() == 1) {
			String t = (String) v.get(0);
			cant = UtilI.stringWidth(t, can);
			x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
			can.drawString(t, x, rec_y
					+ Formato.scale(16) + 2);
		} else {
			String t1 = (String) v.get(0);
			String t2 = (String) v.get(1);
			cant = UtilI.stringWidth(t1, can);
			x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
			can.drawString(t1, x, rec_y
					+ Formato.scale(13) + 2);
			cant = UtilI.stringWidth(t2, can);
			x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
			can.drawString(t2, x, rec_y
					+ Formato.scale(19) + 2);
		}

		String nro = "N° " + reutil.Util.formatNumber(owner.document.number);
		cant = UtilI.stringWidth(nro, can);
		x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
		can.drawString(nro, x, rec_y
				+ Formato.scale(28));
		String sii = "S.I.I. - " + owner.settings.siiOffice;
		cant = UtilI.stringWidth(sii, can);
		x = ((rec_x + rec_x + rec_w) / 2) - (cant / 2);
		// The S.I.I. line sits under the box, not inside it.
		can.drawString(sii, x, rec_y
				+ rec_h + Formato.scale(5));
		if (owner.settings.colorScheme != 1) {
			can.setColor(Color.BLACK);
		} else {
			can.setColor(Color.RED);
		}
		can.drawRect(rec_x, rec_y, rec_w, rec_h);
		// A second frame inset by one pixel on every side gives the box a double border.
		can.drawRect(rec_x + 1, rec_y + 1, rec_w - 2,
				rec_h - 2);

		int y2 = rec_y + rec_h
				+ Formato.scale(5);
		can.setColor(Color.black);

		int min_y = y2;
		for (int aux = 0; aux < owner.settings.texts.size(); aux++) {
			ReportText rt = (ReportText) owner.settings.texts.get(aux);
			// Texts with a negative colour are not drawn at all.
			if (rt.color < 0) {
				continue;
			}
			can.setColor(UtilI.toColor(rt.color));
			if (rt.bold == 1) {
				can.setFont(new Font("Tahoma", Font.BOLD, rt.fontSize));
			} else {
				can.setFont(new Font("Tahoma", Font.PLAIN, rt.fontSize));
			}
			can.drawString(rt.text, rt.x + 2, rt.y);
			if (rt.y > min_y) {
				min_y = rt.y;
			}
		}
	}

	/**
	 * In title-only mode the height is the title baseline plus two scale(4) margins minus
	 * ancho_min, and never below 0. Otherwise it takes the lowest of the box bottom, any text's y
	 * and the logo bottom, adds scale(4) and subtracts pageHeight.
	 */
	public int measureHeight(Canvas can, int ancho_min) {
		if (owner.settings.titleOnly == 1) {
			int alto = owner.pageHeight
					+ Formato.scale(4) - ancho_min;
			alto = alto
					+ Formato.scale(4);
			return (alto < 0) ? 0 : alto;
		}

		int rec_h = 0;
		int rec_y = 0;
		int alto = 0;
		System.out.println("getAlto parte rec.arriba INI");
		int y2 = rec_y
				+ Formato.scale(14);
		rec_h = Formato.scale(32);
		// bottom of the logo, if one is printed
		int alto_aux = 0;
		if (owner.settings.logoMode == 1) {
			if (TipoDocumento.logo != null) {
				if ((TipoDocumento.logo.getWidth() <= owner.settings.logoMaxWidth)
						&& (TipoDocumento.logo
								.getHeight() <= owner.settings.logoMaxHeight)) {
					alto_aux = owner.settings.logoY
							+ TipoDocumento.logo.getHeight();
				} else {
					// fitSize gets the same width and height limits that drawContent passes to
					// fitImage, so the logo bottom counted here is meant to match the scaled
					// drawing.
					Dimension tam = reutil.Util
							.fitSize(
									TipoDocumento.logo.getWidth(),
									TipoDocumento.logo
											.getHeight(),
									owner.settings.logoMaxWidth,
									owner.settings.logoMaxHeight);
					alto_aux = owner.settings.logoY
							+ tam.height;
				}
			}
		}
		y2 = y2
				+ rec_h + Formato.scale(5);
		// Without text 15 an extra scale(9) is reserved below the box.
		if (owner.settings.findText(15) == null) {
			y2 += Formato.scale(9);
		}
		alto = y2;
		for (int aux = 0; aux < owner.settings.texts.size(); aux++) {
			ReportText rt = (ReportText) owner.settings.texts.get(aux);
			if (rt.y > alto) {
				alto = rt.y;
			}
		}
		if (alto_aux > alto) {
			alto = alto_aux;
		}
		System.out.println("getAlto parte rec.arriba FIN");
		alto = alto
				+ Formato.scale(4) - owner.pageHeight;
		return alto;
	}

}
