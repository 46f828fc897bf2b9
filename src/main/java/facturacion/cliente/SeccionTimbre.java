/*
 * Builds and draws the bottom block of a printed tax document: a right-aligned totals table, the
 * electronic stamp legend with an optional logo, and the receipt acknowledgement box.
 * construirTotales reads the InvoicePrinter's document and settings and fills a two-column
 * label/amount Table. It wraps that table in a TableRenderer, a Block and a Region, and keeps the
 * result in panel. calcularAlto builds the panel on first use and reports the section height, and
 * pintar then paints the logo, legend, panel and receipt at the given vertical offset. So
 * calcularAlto or construirTotales has to run before pintar, and the Boolean parameter given to
 * the superclass chooses whether the CEDIBLE mark and receipt box are drawn.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.Block;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.PrintConstants;
import reutil.Region;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;
import reutil.UtilI;

class SeccionTimbre extends OptionalSection {

	/**
	 * Shared printer state: the document, the settings, page and paper sizes, and the QR data
	 * whose absence turns on the preview mark.
	 */
	final InvoicePrinter contexto;
	/**
	 * Defaults to false; when true, construirTotales gives the totals block a border.
	 */
	boolean conBorde = false;

	/**
	 * Width of the stamp column; the stamp legend and the preview mark are centred at auz plus
	 * half of this value.
	 */
	int anchoIzquierdo;
	/**
	 * Starts at scale(27); construirTotales resets it to 0 outside the custom layout, and pintar
	 * raises the preview mark by half of it.
	 */
	int margenInferior;

	/**
	 * Null until construirTotales runs; calcularAlto relies on that to build it lazily.
	 */
	Region panel;

	/**
	 * The parameter is handed to OptionalSection and comes back through getParameter, where pintar
	 * and calcularAlto unbox it as a Boolean, so it must be a non-null Boolean.
	 */
	SeccionTimbre(InvoicePrinter contexto, Object parametro) {
		super(parametro);
		this.contexto = contexto;
		anchoIzquierdo = contexto.settings.scale(64);
		margenInferior = contexto.settings.scale(27);
	}

	public void construirTotales() {

		System.out.println("init SecAbajo");

		// Outside the custom layout the bottom margin used for the preview offset drops to 0.
		if (!contexto.isReportTemplate())
			margenInferior = 0;

		Table tabla;
		
		// tabla de totales

		tabla = new Table();
		// Column 0 holds the bold labels and column 1 the formatted amounts; every row added below
		// is a two-element array in that order.
		tabla.setColumnCount(2);
		tabla.setColumnBold(0, true);
		tabla.setAlignments(new int[] { Util.ALIGN_RIGHT, Util.ALIGN_RIGHT });
		// Adjustment rows appear only when there is a non-zero discount or surcharge total or the
		// document reports adjustments; otherwise the table starts at the Exento/Neto rows.
		if (contexto.document.totals.discounts.compareTo(BigDecimal.ZERO) != 0 || contexto.document.totals.charges.compareTo(BigDecimal.ZERO) != 0 || contexto.document.tieneAjustes()) {
			// Export documents list foreign-currency totals, commissions and surcharges; other
			// documents list the subtotal and the per-line discounts and surcharges.
			if (contexto.document.desglosePorLinea()) {
				// documento de exportacion

				// totales en especies
				if (!TipoDocumento.usaDescripcionComision(contexto.document.type)) {
					// A non-zero foreign tax gives separate net and IVA rows, while zero tax shows
					// the whole subtotal as exempt. The total row adds the whole-unit subtotal to
					// this tax, e.g. subtotal 1000 and tax 190 give 1190.
					long ivaEncabesp = contexto.document.totals.calcularIvaEspecies(contexto.document.lines, contexto.document.modoIva);
					if (ivaEncabesp != 0) {
						tabla.addRow(new Object[] { "Neto Especies" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.getSubtotal(), contexto.document.moneda)) });
						tabla.addRow(new Object[] { "IVA Especies" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(new BigDecimal(ivaEncabesp), contexto.document.moneda)) });
					} else tabla.addRow(new Object[] { "Exento Especies" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.getSubtotal(), contexto.document.moneda)) });
					long totalesEspecies = contexto.document.getSubtotal().longValue() + ivaEncabesp;
					tabla.addRow(new Object[] { "Total Especies" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(new BigDecimal(totalesEspecies), contexto.document.moneda)) });
				}

				// lineas de comisión
				Vector tlines = contexto.document.getComisiones();
				// Each commission line yields two rows, its amount and its IVA, and the IVA row is
				// added even when it is 0.
				for (int i = 0; i < tlines.size(); i++) {
					LineItem li = (LineItem) tlines.get(i);
					String porcentage = "";
					// A zero percent leaves the label without a percentage prefix.
					if (li.percent.compareTo(BigDecimal.ZERO) != 0)
						porcentage = Util.formatPercent(li.percent, 0) + "% ";

					// determinar IVA de la comisión
					long ivaComision = 0;
					// Only tax type code 0 is taxed, at the document tax rate; any other code
					// keeps ivaComision at 0.
					if (li.tax.exempt == 0)
						ivaComision = Util.computeTax(li.total, contexto.document.totals.ivaRate);

					// imprimir linea de comisión
					if (TipoDocumento.usaDescripcionComision(contexto.document.type))
						tabla.addRow(new Object[] { porcentage + li.description + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(li.total, contexto.document.moneda)) });
					else tabla.addRow(new Object[] { porcentage + "Comisión Martillo" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(li.total, contexto.document.moneda)) });

					// imprimir linea IVA de la comisión
					tabla.addRow(new Object[] { "IVA Comisión" + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(new BigDecimal(ivaComision), contexto.document.moneda)) });
				}
				// recargos y su IVA
				for (int j = 0; j < contexto.document.lines.size(); j++) {
					LineItem li = (LineItem) contexto.document.lines.get(j);
					// Only type 3 lines whose origen is not 1 are listed here.
					if (li.kind != 3 || li.origen == 1)
						continue;
					// The amount row is written only for lines without a percentage, while the IVA
					// row below depends only on the tax type, so a percentage line can show its
					// IVA alone.
					if (li.percent.compareTo(BigDecimal.ZERO) == 0)
						tabla.addRow(new Object[] { li.description + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(li.total, contexto.document.moneda)) });
					if (li.tax.exempt == 0) {
						long ivaTraslado = Util.computeTax(li.total, contexto.document.totals.ivaRate);
						tabla.addRow(new Object[] { "IVA " + li.description + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(new BigDecimal(ivaTraslado), contexto.document.moneda)) });
					}
				}
			} else {
				tabla.addRow(new Object[] { "SubTotal " + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.getSubtotal(), contexto.document.moneda)) });

				// definir contenido de descuentos y recargos lineales:
				Vector davec = contexto.document.getRecargos();
				// Walks the adjustment lines from last to first, so they print in the reverse of
				// the order getAdjustmentLines returns; informative types are skipped.
				for (int i = davec.size() - 1; i >= 0; i--) {
					LineItem xda = (LineItem) davec.get(i);
					if (Product3.isInformative(xda.kind))
						continue;
					String alias = xda.description;
					// The percentage is appended only if the description does not already carry it
					// with either decimal separator: if the formatted value is 2,5%, a description
					// containing 2,5% or 2.5% is left as it is.
					if (xda.percent.compareTo(BigDecimal.ZERO) > 0) {
						String p1 = Util.formatDecimal(xda.percent) + "%";
						String p2 = p1.replace(",", ".");
						if (alias.indexOf(p1) == -1 && alias.indexOf(p2) == -1)
							alias += " " + p1;
					}
					// A label over 20 characters is replaced by a generic Descuento (type 2) or
					// Recargo (any other type), plus the percentage when it is non-zero.
					if (alias.length() > 20) {
						alias = (xda.kind == 2) ? "Descuento" : "Recargo";
						if (xda.percent.compareTo(BigDecimal.ZERO) != 0)
							alias += " " + Util.formatDecimal(xda.percent) + "%";
					}
					// When the document mixes taxed and exempt lines, the label says which part
					// the adjustment applies to, with tax code 0 meaning neto.
					if (contexto.document.tieneNetos() && contexto.document.tieneExentos()) {
						if (xda.tax.exempt == 0)
							alias += " neto";
						else alias += " exento";
					}

					String totalxda = alias + " " + Util.currencyLabel(contexto.document.moneda);
					// The sign depends on the type: type 1 prints the amount as stored, type 2
					// prints it with a leading minus, and any other type prints the negated
					// amount.
					if (xda.kind == 1) {
						tabla.addRow(new Object[] { totalxda, Util.formatAmount(Util.toCurrency(xda.total, contexto.document.moneda)) });
					} else if (xda.kind == 2) {
						tabla.addRow(new Object[] { totalxda, "-" + Util.formatAmount(Util.toCurrency(xda.total, contexto.document.moneda)) });
					} else tabla.addRow(new Object[] { totalxda, Util.formatAmount(Util.toCurrency(xda.total.negate(), contexto.document.moneda)) });
				
					// linea de recargo gravado con IVA
					if (xda.kind == 3 && xda.tax.exempt == 0) {
						long ivaRecargo = Util.computeTax(xda.total, contexto.document.totals.ivaRate);
						tabla.addRow(new Object[] { "IVA " + xda.description + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(new BigDecimal(-ivaRecargo), contexto.document.moneda)) });
					}
				}
			}
		}
		// The exempt amount is shown only when it is non-zero.
		if (contexto.document.totals.exempt.compareTo(BigDecimal.ZERO) != 0)
			tabla.addRow(new Object[] { "Exento " + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.totals.exempt, contexto.document.moneda)) });

		// The Neto and IVA rows are skipped for exempt document types and for boletas whose net
		// indicator is not 0.
		if (!TipoDocumento.isExempt(contexto.document.type) && (!TipoDocumento.isBoleta(contexto.document.type) || contexto.document.modoIva == 0)) {
			tabla.addRow(new Object[] { "Neto " + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.totals.net, contexto.document.moneda)) });
			String nombreIVA = Util.formatRate(contexto.document.totals.ivaRate, 0) + "% IVA " + Util.currencyLabel(contexto.document.moneda);
			tabla.addRow(new Object[] { nombreIVA, Util.formatAmount(Util.toCurrency(contexto.document.totals.iva, contexto.document.moneda)) });
		}

		// desglose de impuestos adicionales
		Vector distr = DesgloseImpuesto.build(contexto.document.moneda, contexto.document.getRecargos(), contexto.document.modoIva, contexto.document.totals.ivaRate);
		for (int idx = 0; idx < distr.size(); idx++) {
			DesgloseImpuesto desg = (DesgloseImpuesto) distr.get(idx);
			final String imp = desg.name;
			String etiqueta = imp + " " + Util.currencyLabel(contexto.document.moneda);
			tabla.addRow(new Object[] { etiqueta, Util.formatAmount(Util.toCurrency(desg.amount, contexto.document.moneda)) });

			// The amount is split in proportion to the rates: base = amount * baseRate / totalRate
			// rounded half-up to whole units, and variable = amount - base. For amount 300,
			// baseRate 10 and totalRate 15, base is 200 and variable 100; a zero variable is not
			// printed.
			if (desg.rate.compareTo(BigDecimal.ZERO) > 0) {
				// base de calculo
				BigDecimal mreal = desg.amount.multiply(desg.baseRate).divide(desg.rate, 0, 4);
				// parte variable
				BigDecimal factor = desg.amount.subtract(mreal);
				// impresion
				tabla.addRow(new Object[] { "(base) " + Util.currencyLabel(contexto.document.moneda), "(" + Util.formatAmount(Util.toCurrency(mreal, contexto.document.moneda)) + ")" });
				if (factor.compareTo(BigDecimal.ZERO) != 0)
					tabla.addRow(new Object[] { "(variable) " + Util.currencyLabel(contexto.document.moneda), "(" + Util.formatAmount(Util.toCurrency(factor, contexto.document.moneda)) + ")" });
			}
		}
		// The grand total is always the last row.
		tabla.addRow(new Object[] { "Total " + Util.currencyLabel(contexto.document.moneda), Util.formatAmount(Util.toCurrency(contexto.document.totals.total, contexto.document.moneda)) });

		// obtener el ancho maximo de la primera columna

		int widthMax = 0;
		for (int ii = 0; ii < tabla.getRowCount(); ii++) {
			final String data = tabla.getValueAt(ii, 0) + "";
			int wdth = UtilI.textWidth(data, new Font(contexto.settings.fuente, Font.PLAIN, 9));
			if (wdth > widthMax)
				widthMax = wdth;
		}

		// Column 0 gets fixed1 + 12, which is 65 in layout 0 and 92 otherwise.
		int fixed1 = (contexto.settings.layout == 0) ? 53 : 80;
		tabla.setColumnWidth(0, fixed1 + 12);
		tabla.setColumnWidth(1, contexto.settings.scale(26));
		tabla.setColumnBold(0, true);

		// The block offset and the renderer width are the same expression: paperWidth - pageWidth
		// minus both column widths and 2. Changing a column width here needs the same change in
		// both places.
		Block flotante = new Block(contexto.settings.paperWidth - contexto.pageWidth - (fixed1 + 12 + contexto.settings.scale(26) + 2), contexto.settings.paperWidth - contexto.pageWidth);
		flotante.setStyle(null, new Font(contexto.settings.fuente, Font.PLAIN, 9));
		TableRenderer trend = new TableRenderer(tabla);
		trend.setAncho(contexto.settings.paperWidth - contexto.pageWidth - (fixed1 + 12 + contexto.settings.scale(26) + 2));
		trend.rowHeight = 12;
		flotante.add(trend);

		// This Region is what calcularAlto measures and pintar paints.
		Region sec2 = new Region(contexto.pageWidth, contexto.settings.paperWidth - contexto.pageWidth);
		sec2.add(flotante);

		// panel de totales
		if (conBorde)
			flotante.setBorder(PrintConstants.BORDER);

		// panel de DTE y totales
		panel = sec2;

		System.out.println("fin secAbajo");

	}

	/**
	 * The x argument is a vertical position: the logo is drawn at it, and the panel and receipt
	 * box are placed relative to it once the logo has moved it down.
	 */
	public void pintar(Canvas g, int x) {
		// Unboxing fails if the section parameter is null.
		boolean conTimbre = (Boolean) getParameter();

		// The logo height is capped at maxLogoHeight, and the logo is fitted inside the paper
		// width less both page margins and 10, then centred horizontally. The logo then moves x
		// down by its drawn height plus 8.
		if (TipoDocumento.logo != null) {
			int maxh = contexto.settings.logoMaxHeight;
			if (TipoDocumento.logo.getHeight() < maxh)
				maxh = TipoDocumento.logo.getHeight();
			Dimension dim = Util.fitDimension(TipoDocumento.logo, contexto.settings.paperWidth - 2 * contexto.pageWidth - 10, maxh);
			g.drawScaledImage(TipoDocumento.logo, contexto.settings.paperWidth / 2 - dim.width / 2, x, dim.width, dim.height);
			x += dim.height + 8;
		}
		// The stamp legend and the preview mark are placed from the bottom of the paper, at
		// paperHeight - pageHeight - scale(7), independent of x.
		if (contexto.isReportTemplate()) {
			g.setColor(Color.black);
			// (auz + auz + anchoIzquierdo) / 2 is auz plus half the stamp column width, the centre
			// each string is aligned on.
			int auz = contexto.settings.scale(20);

			String glosa = "Timbre Electrónico SII";
			// A missing resolution date prints xx instead of the year.
			String fres = (TipoDocumento.emisor.resolutionDate != null) ? "" + TipoDocumento.emisor.resolutionDate.year : "xx";
			// Boletas point to the verification site from AppContext, and other types point to the
			// tax authority's site.
			String ndel = TipoDocumento.isBoleta(contexto.document.type) ? AppContext.getVerificationSite() : "www.sii.cl";
			String glosa2 = "Res. " + TipoDocumento.emisor.resolutionNumber + " del " + fres + " - Verifique documento en " + ndel;

			int yAux = contexto.settings.paperHeight - contexto.pageHeight;
			yAux = yAux - contexto.settings.scale(7);

			// texto timbre electronico

			g.setFont(new Font("Tahoma", 0, 7));
			g.drawString(glosa, (auz + auz + anchoIzquierdo) / 2 - UtilI.stringWidth(glosa, g) / 2, yAux + 10);
			g.drawString(glosa2, (auz + auz + anchoIzquierdo) / 2 - UtilI.stringWidth(glosa2, g) / 2, yAux + 10 + contexto.settings.scale(4));

			// sin timbre: vista previa
			if (contexto.datoTEDQR == null) {
				g.setColor(Color.red);
				g.setFont(new Font("Tahoma", 0, 11));
				g.drawString("VISTA", (auz + auz + anchoIzquierdo) / 2 - UtilI.stringWidth("VISTA", g) / 2, yAux - margenInferior / 2);
				g.drawString("PREVIA", (auz + auz + anchoIzquierdo) / 2 - UtilI.stringWidth("PREVIA", g) / 2, yAux - margenInferior / 2 + 13);
			}
		}

		// panel is assigned only in construirTotales, so calcularAlto or construirTotales must
		// already have run or the paint below fails. Black is restored because the preview mark
		// leaves the colour red.
		g.setColor(Color.black);
		// sección tabla totales

		if (conTimbre && contexto.settings.layout == 1)
			panel.paint(g, x, 0, 0);
		else panel.paint(g, x, 0, 0);

		// Receipt mode 1 draws the acknowledgement box near the left edge at x, whatever the
		// parameter says; its scale(35) height is what calcularAlto reserves as altoRecibo.
		if (contexto.settings.receiptMode == 1) {
			// mostrar recibo de recepcion
			g.setColor(Color.black);
			g.setFont(new Font("Tahoma", 1, 9));
			int auz = contexto.settings.scale(13);
			int cedible = contexto.settings.scale(52);
			int yauz = x + contexto.settings.scale(5);
			int yfec = x + contexto.settings.scale(10);
			int yreci = x + contexto.settings.scale(15);
			int yfirm = x + contexto.settings.scale(21);
			int yley = yfirm + contexto.settings.scale(5);
			int box = contexto.settings.scale(66);

			// comun de nombre rut y firma
			g.setFont(new Font("Tahoma", 0, 8));
			g.drawString("NOMBRE :", auz, yauz);
			g.drawString("RUT :", auz, yfec);
			g.drawString("FECHA :", cedible, yfec);
			g.drawString("RECINTO :", auz, yreci);
			g.drawString("FIRMA :", auz, yfirm);
			// lineas de relleno
			g.drawLine(auz + contexto.settings.scale(15), yauz, auz + box - 10, yauz);
			g.drawLine(auz + contexto.settings.scale(9), yfec, cedible - 7, yfec);
			g.drawLine(cedible + contexto.settings.scale(12), yfec, auz + box - 10, yfec);
			g.drawLine(auz + contexto.settings.scale(15) + 2, yreci, auz + box - 10, yreci);
			g.drawLine(auz + contexto.settings.scale(12), yfirm, auz + box - 10, yfirm);

			// box
			g.drawRect(auz - 4, x, box, contexto.settings.scale(35));

			g.setFont(new Font("Tahoma", 0, 6));
			g.drawString("El acuse de recibo que se declara en este acto,", auz, yley);
			g.drawString("acredita que la entrega de mercadería(s) o servicio(s)", auz, yley + contexto.settings.scale(4));

			g.drawString("prestado(s) ha(n) sido recibido(s).", auz, yley + contexto.settings.scale(4) * 2);

		} else if (conTimbre) {
			// With the stamp parameter set, the CEDIBLE mark is printed near the bottom of the
			// paper; dispatch guides use the longer text, which starts further left.
			g.setColor(Color.black);
			g.setFont(new Font("Tahoma", 1, 9));
			if (TipoDocumento.isDispatchGuide(contexto.document.type)) {
				int auz = contexto.settings.scale(145);
				g.drawString("CEDIBLE CON SU FACTURA", auz, contexto.settings.paperHeight - contexto.settings.scale(10) - 1);
			} else {
				int auz = contexto.settings.scale(178);
				g.drawString("CEDIBLE", auz, contexto.settings.paperHeight - contexto.settings.scale(10) - 1);
			}
			// recibo cedible
			if (contexto.settings.layout == 1) {
				// acuse de recibo al pie de la pagina
				int auz = contexto.settings.scale(87);
				int yauz = contexto.settings.scale(15);
				int ylauz = contexto.settings.scale(8);
				int breesp = contexto.settings.scale(3);
				// hl is the box height, and it matches the amount calcularAlto adds to the panel
				// height in layout 1.
				int hl = yauz + ylauz + breesp - 2;
				int auz2 = contexto.settings.scale(89);
				int cedible = contexto.settings.scale(135);
				int cedible2 = contexto.settings.scale(164);

				// In layout 1 the box sits just above the bottom page margin, with its top hl
				// above paperHeight - pageHeight, and it reaches from scale(87) to paperWidth -
				// pageWidth.
				int yauz1 = contexto.settings.paperHeight - contexto.pageHeight - hl;
				int yNombre = yauz1 + contexto.settings.scale(5);
				int yRut = yauz1 + contexto.settings.scale(10);
				int yLeyenda = yauz1 + contexto.settings.scale(15);

				// recuadro del acuse de recibo
				int box = contexto.settings.paperWidth - contexto.pageWidth - auz;
				g.drawRect(contexto.settings.scale(87), yauz1, box, hl);

				// comun de nombre rut y firma
				g.setFont(new Font("Tahoma", 0, 8));
				g.drawString("NOMBRE :", auz2, yNombre);
				g.drawString("FECHA :", cedible, yNombre);
				g.drawString("FIRMA :", cedible2, yNombre);
				// lineas de relleno
				g.drawLine(auz2 + contexto.settings.scale(14), yNombre, cedible - 6, yNombre);
				g.drawLine(cedible + contexto.settings.scale(12), yNombre, cedible2 - 6, yNombre);
				g.drawLine(cedible2 + contexto.settings.scale(12), yNombre, auz + box - contexto.settings.scale(2), yNombre);

				// linea de rut
				g.drawString("RUT :", auz2, yRut);
				g.drawString("RECINTO :", cedible, yRut);
				// lineas de relleno para rut
				g.drawLine(auz2 + contexto.settings.scale(8), yRut, cedible - 6, yRut);
				g.drawLine(cedible + contexto.settings.scale(15) - 1, yRut, auz + box - contexto.settings.scale(2), yRut);

				// leyenda del acuse de recibo
				g.setFont(new Font("Tahoma", 0, 6));
				g.drawString("El acuse de recibo que se declara en este acto, de acuerdo a lo dispuesto en la letra b)", auz2, yLeyenda);
				g.drawString("del Art. 4° y la letra c) del Art. 5° de la Ley 19.983, acredita que la entrega de ", auz2, yLeyenda
						+ contexto.settings.scale(4));
				g.drawString("mercadería(s) o servicio(s) prestado(s) ha(n) sido recibido(s).", auz2, yLeyenda + contexto.settings.scale(4) * 2);

			} else {

				// mostrar recibo de recepcion

				int auz = contexto.settings.scale(89);
				// Other layouts draw the box at x beside the totals, starting at scale(89), and
				// split the legend over four lines to fit the narrower box.
				int cedible = contexto.settings.scale(124);

				int yauz = x + contexto.settings.scale(5);
				int yfec = x + contexto.settings.scale(10);
				int yreci = x + contexto.settings.scale(15);
				int yfirm = x + contexto.settings.scale(21);
				int yley = yfirm + contexto.settings.scale(5);
				int box = contexto.settings.scale(66);

				// comun de nombre rut y firma
				g.setFont(new Font("Tahoma", 0, 8));
				g.drawString("NOMBRE :", auz, yauz);
				g.drawString("RUT :", auz, yfec);
				g.drawString("FECHA :", cedible, yfec);
				g.drawString("RECINTO :", auz, yreci);
				g.drawString("FIRMA :", auz, yfirm);
				g.drawLine(auz + contexto.settings.scale(15), yauz, auz + box - 10, yauz);
				g.drawLine(auz + contexto.settings.scale(9), yfec, cedible - 7, yfec);
				g.drawLine(cedible + contexto.settings.scale(12), yfec, auz + box - 10, yfec);
				g.drawLine(auz + contexto.settings.scale(15) + 2, yreci, auz + box - 10, yreci);
				g.drawLine(auz + contexto.settings.scale(12), yfirm, auz + box - 10, yfirm);

				// box
				g.drawRect(contexto.settings.scale(88) - 2, x, box, contexto.settings.scale(39));

				// leyenda del acuse de recibo

				g.setFont(new Font("Tahoma", 0, 6));
				g.drawString("El acuse de recibo que se declara en este acto, de acuerdo a lo", auz, yley);
				g.drawString("dispuesto en la letra b) del Art. 4° y la letra c) del Art. 5° de la", auz, yley + contexto.settings.scale(4));
				g.drawString("Ley 19.983, acredita que la entrega de mercadería(s) o servicio(s)", auz,
						yley + contexto.settings.scale(4) * 2);
				g.drawString("prestado(s) ha(n) sido recibido(s).", auz, yley + contexto.settings.scale(4) * 3);

			}
		}

	}

	/**
	 * Returns the tallest of three parts rather than their sum: the panel height (plus the footer
	 * receipt in layout 1), the stamp and logo area, and the receipt-mode box. For example, a
	 * panel of 150 and a stamp area of 120 give 150.
	 */
	public int calcularAlto(Canvas g, int y) {

		System.out.println("getAlto parte timbre INI");
		// The first call builds the totals, so the panel is ready for pintar.
		if (panel == null)
			construirTotales();

		boolean conTimbre = (Boolean) getParameter();
		int alto = panel.getHeight(g);

		// The stamp legend area is reserved only in the custom layout, and a logo adds its capped
		// height plus the 8 that pintar also uses as spacing.
		int height = 90 + contexto.settings.scale(4);
		if (!contexto.isReportTemplate())
			height = 0;

		if (TipoDocumento.logo != null) {
			int maxh = contexto.settings.logoMaxHeight;
			if (TipoDocumento.logo.getHeight() < maxh)
				maxh = TipoDocumento.logo.getHeight();
			height += maxh + 8;
		}

		int altoRecibo = 0;
		if (contexto.settings.receiptMode == 1) {
			altoRecibo = contexto.settings.scale(35);
		} else if (conTimbre) {
			if (contexto.settings.layout == 1) {
				// This is the same hl as the layout 1 box in pintar, plus scale(1).
				int hl = contexto.settings.scale(15) + contexto.settings.scale(8) + contexto.settings.scale(3) - 2;
				alto += hl + contexto.settings.scale(1);
			}
		}

		System.out.println("getAlto parte timbre FIN");

		int max = height;
		if (alto > max)
			max = alto;
		if (altoRecibo > max)
			max = altoRecibo;
		return max;
	}

}
