/*
 * Builds and paints the totals box of a document preview. construirTotales reads the previewer's
 * document and fills a two-column label/amount Table in print order: an optional breakdown, then
 * exempt, net, VAT, other taxes and the total. Every amount is converted and formatted in the
 * document currency. The table is wrapped in a TableRenderer inside a Block. getAlto builds that
 * block lazily the first time it is asked for a height. pintar uses vistaTotales without a null
 * check, so the section must be measured before it is painted.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.Block;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.PrintConstants;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;

// sección de totales del documento
class SecTotales extends OptionalSection {
  /**
   * Previewer whose document, settings and left margin supply every value shown and the width of
   * the box.
   */
  final PrintPreviewer padre;

  /**
   * getAlto casts getValor() to Boolean, so the default given here must be a Boolean, or that cast
   * fails.
   */
  SecTotales (PrintPreviewer padre, Object defecto) {
    super (defecto);
    this.padre = padre;
  }

  /**
   * Decides only whether the Block gets a frame; the extra frame height in getAlto depends on the
   * section value instead.
   */
  boolean conMarco = true;
  /**
   * Stays null until construirTotales runs. getAlto builds it only when it is null, so a later
   * document change is not shown until this is reset.
   */
  Block vistaTotales = null;

  /**
   * Rows are appended in display order, so the order of the blocks below is the printed order from
   * top to bottom.
   */
  public void construirTotales() {
    System.out.println ("init secTotales");
    Table tablaTotales = new Table();
    tablaTotales.setColumnas(2);
    tablaTotales.setBorde (0, true);
    tablaTotales.setAlineaciones (new int [] {Util.ALINEACION_DEFECTO, Util.ALINEACION_DEFECTO});
    // subtotal-recargos
    if (padre.document.totals.charges.compareTo(BigDecimal.ZERO) != 0 || padre.document.totals.discounts.compareTo(BigDecimal.ZERO) != 0 || padre.document.tieneAjustes()) {
      // This breakdown appears only when recargos or descuentos are nonzero or the document has
      // adjustments. Per-line documents list species, commissions and type 3 lines one by one;
      // others show a subtotal followed by each surcharge or discount.
      if (padre.document.desglosePorLinea()) {
        // desglose línea
        // especies
        if (!TipoDocumento.usaDescripcionComision (padre.document.type)) {
          // A zero ivaEspecies makes the species amount print as exempt instead of as net plus
          // VAT.
          long ivaEspecies = padre.document.totals.calcularIvaEspecies (padre.document.lines, padre.document.modoIva);
          if (ivaEspecies != 0) {
            tablaTotales.agregarFila (new Object [] {"Neto Especies" + Util.sufijoMoneda (padre.document.moneda),
                Util.formatear (Util.convertir (padre.document.getSubtotal(), padre.document.moneda))});
            tablaTotales.agregarFila (new Object [] {"IVA Especies" + Util.sufijoMoneda (padre.document.moneda),
                Util.formatear (Util.convertir (new BigDecimal (ivaEspecies), padre.document.moneda))});
          } else
            tablaTotales.agregarFila (new Object [] {"Exento Especies" + Util.sufijoMoneda (padre.document.moneda),
                Util.formatear (Util.convertir (padre.document.getSubtotal(), padre.document.moneda))});

          // Adds the VAT to the subtotal's whole-unit value. For example, a subtotal of 1000 with
          // VAT 190 gives a species total of 1190.
          long totalEspecies = padre.document.getSubtotal().longValue() + ivaEspecies;
          tablaTotales.agregarFila (new Object [] {"Total Especies" + Util.sufijoMoneda (padre.document.moneda),
              Util.formatear (Util.convertir (new BigDecimal (totalEspecies), padre.document.moneda))});
        }
        // comisiones
        Vector comisiones = padre.document.getComisiones();
        // Each commission gives two rows. The first is its amount, prefixed with a whole-number
        // percentage when that is nonzero. The second is its VAT, which stays 0 unless the
        // afectacion code is 0.
        for (int i = 0; i < comisiones.size(); i++) {
          LineItem comision = (LineItem)comisiones.get (i);
          String sPct = "";
          if (comision.percent.compareTo (BigDecimal.ZERO) != 0)
            sPct = Util.formatoNumero(comision.percent,0)+"% ";
          long ivaComision = 0;
          if (comision.tax.exempt == 0)
            ivaComision = Util.calcularIva (comision.total, padre.document.totals.ivaRate);
          // Document types that use commission descriptions show the commission's own text; other
          // types use a fixed label.
          if (TipoDocumento.usaDescripcionComision (padre.document.type))
            tablaTotales.agregarFila (new Object [] {sPct + comision.description+Util.sufijoMoneda (padre.document.moneda),
                Util.formatear (Util.convertir (comision.total, padre.document.moneda))});
          else
            tablaTotales.agregarFila (new Object [] {sPct + "Comisión Martillo"+Util.sufijoMoneda(padre.document.moneda),
                Util.formatear (Util.convertir (comision.total, padre.document.moneda))});

          tablaTotales.agregarFila (new Object [] {"IVA Comisión"+Util.sufijoMoneda(padre.document.moneda),
              Util.formatear (Util.convertir (new BigDecimal (ivaComision), padre.document.moneda))});
        } // for comisiones

        // líneas
        for (int i = 0; i < padre.document.lines.size(); i++) {
          LineItem linea = (LineItem)padre.document.lines.get (i);
          // Only type 3 lines whose origen is not 1 are listed. The amount row is left out when
          // the line has a percentage, but the VAT row still appears when the afectacion code is
          // 0.
          if (linea.kind == 3 && linea.origen != 1) {
            if (linea.percent.compareTo (BigDecimal.ZERO) == 0)
              tablaTotales.agregarFila (new Object [] {linea.description+Util.sufijoMoneda(padre.document.moneda),
                  Util.formatear (Util.convertir (linea.total, padre.document.moneda))});
            if (linea.tax.exempt == 0) {
              long ivaLinea = Util.calcularIva (linea.total, padre.document.totals.ivaRate);
              tablaTotales.agregarFila (new Object [] {"IVA "+linea.description+Util.sufijoMoneda(padre.document.moneda),
                  Util.formatear (Util.convertir (new BigDecimal (ivaLinea), padre.document.moneda))});
            }
          }
        }
      } else { // no de línea
        // subtotal
        tablaTotales.agregarFila (new Object [] {"SubTotal " + Util.sufijoMoneda (padre.document.moneda),
            Util.formatear (Util.convertir (padre.document.getSubtotal(), padre.document.moneda))});

        Vector recargos = padre.document.getRecargos();
        // Walks the surcharges from last to first, so they print in reverse getRecargos order.
        // Tax-type items are skipped here because the DesgloseImpuesto rows further down show
        // them.
        for (int i = recargos.size() - 1; i >= 0; i--) {
          LineItem recargo = (LineItem)recargos.get(i);
          if (Product3.esImpuesto(recargo.kind))
            continue;
          String desc = recargo.description;
          // A positive percentage is appended only if the description contains it in neither of
          // the two tested spellings.
          if (recargo.percent.compareTo (BigDecimal.ZERO) > 0) {
            String sPorc = Util.formatoPorcentaje(recargo.percent)+"%";
            String sPorc2 = sPorc.replace(",", ".");
            if ( desc.indexOf (sPorc) == -1 &&
                desc.indexOf(sPorc2) == -1)
              desc += " " + sPorc;
          }

          // Any description over 20 characters is replaced by a generic label: Descuento for type
          // 2 and Recargo otherwise, with the percentage added back when it is nonzero.
          if (desc.length() > 20) {
            desc = recargo.kind == 2 ? "Descuento" : "Recargo";
            if (recargo.percent.compareTo (BigDecimal.ZERO) != 0)
              desc += " " + Util.formatoPorcentaje (recargo.percent)+"%";
          }
          // Rows are tagged neto or exento by their afectacion code only when the document mixes
          // net and exempt items.
          if (padre.document.tieneNetos() && padre.document.tieneExentos()) {
            if (recargo.tax.exempt == 0)
              desc += " neto";
            else
              desc += " exento";
          }

          desc += " " + Util.sufijoMoneda (padre.document.moneda);
          // The sign depends on tipo. Type 1 prints the value as it is, type 2 puts a minus before
          // the formatted value, and any other type prints the negated value.
          if (recargo.kind == 1)
            tablaTotales.agregarFila (new Object [] {desc,
                Util.formatear (Util.convertir (recargo.total, padre.document.moneda))});
          else if (recargo.kind == 2)
            tablaTotales.agregarFila (new Object [] {desc,
                "-" + Util.formatear (Util.convertir (recargo.total, padre.document.moneda))});
          else
            tablaTotales.agregarFila (new Object [] {desc,
                Util.formatear (Util.convertir (recargo.total.negate(), padre.document.moneda))});

          // A type 3 item with afectacion code 0 is followed by a VAT row holding the negated VAT
          // computed on its value.
          if (recargo.kind == 3 && recargo.tax.exempt == 0) {
            long ivaLinea = Util.calcularIva(recargo.total, padre.document.totals.ivaRate);
            tablaTotales.agregarFila (new Object [] {"IVA "+recargo.description+Util.sufijoMoneda(padre.document.moneda),
                Util.formatear (Util.convertir (new BigDecimal (-ivaLinea), padre.document.moneda))});
          }
        } // for recargos
      }
    } // si hay subTotales dif. de 0

    // exento
    if (padre.document.totals.exempt.compareTo(BigDecimal.ZERO) != 0)
    tablaTotales.agregarFila (new Object [] {"Exento " + Util.sufijoMoneda (padre.document.moneda),
        Util.formatear (Util.convertir (padre.document.totals.exempt, padre.document.moneda))});
    // Net and VAT print unless the document type is exempt; for conditionally taxed types they
    // print only when modoIva is 0.
    if (!TipoDocumento.esExento (padre.document.type) && (!TipoDocumento.esAfectoCondicional (padre.document.type) || padre.document.modoIva == 0)) {
      // neto
      tablaTotales.agregarFila (new Object [] {"Neto " + Util.sufijoMoneda (padre.document.moneda),
          Util.formatear (Util.convertir (padre.document.totals.net, padre.document.moneda))});

      // iva
      String sPctIva = Util.formatoTasa (padre.document.totals.ivaRate, 0) + "% IVA " + Util.sufijoMoneda (padre.document.moneda);
      tablaTotales.agregarFila (new Object [] {sPctIva,
          Util.formatear (Util.convertir (padre.document.totals.iva, padre.document.moneda))});
    }

    // impuestos
    Vector impuestos = DesgloseImpuesto.calcular (padre.document.moneda, padre.document.getRecargos(),
        padre.document.modoIva, padre.document.totals.ivaRate);
    // Each other tax gets its own row. A positive tasa also splits the amount into base = monto ×
    // tasaBase / tasa, rounded half up to whole units, and variable = monto − base. For example,
    // monto 300, tasaBase 10 and tasa 30 give base 100 and variable 200. A zero variable row is
    // left out.
    for (int i = 0; i < impuestos.size(); i++) {
      DesgloseImpuesto desgloseImpuesto = (DesgloseImpuesto)impuestos.get (i);
      tablaTotales.agregarFila (new Object [] {desgloseImpuesto.name + " " + Util.sufijoMoneda (padre.document.moneda),
          Util.formatear (Util.convertir (desgloseImpuesto.amount, padre.document.moneda))});
      // Requiring a positive tasa also keeps the division below from ever dividing by zero.
      if (desgloseImpuesto.rate.compareTo(BigDecimal.ZERO) > 0) {
        BigDecimal base = desgloseImpuesto.amount.multiply(desgloseImpuesto.baseRate).divide(desgloseImpuesto.rate, 0, BigDecimal.ROUND_HALF_UP);
        BigDecimal variable = desgloseImpuesto.amount.subtract(base);
        tablaTotales.agregarFila (new Object [] {"(base) " + Util.sufijoMoneda (padre.document.moneda), "("+Util.formatear (Util.convertir (base, padre.document.moneda))+")"});
        if (variable.compareTo (BigDecimal.ZERO) != 0)
          tablaTotales.agregarFila (new Object [] {"(variable) " + Util.sufijoMoneda (padre.document.moneda), "("+Util.formatear (Util.convertir (variable, padre.document.moneda))+")"});
      }
    }

    // total
    tablaTotales.agregarFila (new Object [] {"Total " + Util.sufijoMoneda (padre.document.moneda),
        Util.formatear (Util.convertir (padre.document.totals.total, padre.document.moneda))});

    // The label column is sepaY + 12 = 92 wide, while the amount column width comes from the
    // settings scale.
    int sepaY = 80;
    tablaTotales.setAnchoColumna (0, sepaY + 12);
    tablaTotales.setAnchoColumna (1, padre.settings.escalar(26));
    tablaTotales.setBorde (0, true);

    // renderizar tabla en bloque
    int anchoBloque = padre.settings.ancho - padre.marginLeft;
    // Subtracts both column widths, plus small extras, from the usable width ancho − marginLeft.
    // The result is the Block's first argument, and the same value is recomputed below as the
    // renderer width.
    anchoBloque -= sepaY + 12 + padre.settings.escalar(26) + 2 + padre.settings.escalar(1);
    vistaTotales = new Block (anchoBloque, padre.settings.ancho - padre.marginLeft);
    vistaTotales.setFuente (null, new Font (padre.settings.fuente, Font.PLAIN, 9));
    TableRenderer tr = new TableRenderer (tablaTotales);
    anchoBloque = padre.settings.ancho - padre.marginLeft;
    anchoBloque -= sepaY + 12 + padre.settings.escalar(26) + 2 + padre.settings.escalar(1);
    tr.setAncho(anchoBloque);
    // Fixed row height of 12, which feeds into the block height that getAlto reports.
    tr.rowHeight = 12;
    vistaTotales.agregar (tr);
    if (conMarco)
      vistaTotales.setMarco (PrintConstants.MARCO);
    System.out.println ("fin secTot");
  } // construirTotales

  /**
   * Paints every block line, from 0 to getNumLineas() − 1, in black; it relies on getAlto having
   * built vistaTotales already.
   */
  public void pintar (Canvas cv, int alto) {
    cv.setColor (Color.black);
    padre.settings.escalar (20);

    cv.setColor (Color.black);
    vistaTotales.pintar (cv, alto, 0, vistaTotales.getNumLineas() - 1);
  } // pintar

  /**
   * Returns the block height. When the section value is true and modoMarco is 1, it adds the
   * scaled frame allowance of escalar(15) + escalar(8) + escalar(3) − 2 + escalar(1).
   */
  public int getAlto (Canvas cv, int offset) {
    System.out.println ("getAlto secTotales INI");
    if (vistaTotales == null)
      construirTotales();
    boolean conMarco2 = ((Boolean)getValor()).booleanValue();
    int altoBloque = vistaTotales.getAlto (cv);
    if (conMarco2) {
      if (padre.settings.modoMarco == 1)
        altoBloque += padre.settings.escalar(15) + padre.settings.escalar(8) + padre.settings.escalar(3) - 2
        + padre.settings.escalar(1);
    }
    System.out.println ("getAlto secTotales FIN");
    return altoBloque;
  }
}
