// A fee receipt (boleta de honorarios) received from a supplier: its lines, the cost centres
// they go to, and the gross total, the withholding at porcentaje percent and the net paid.
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;
import reutil.DateValue;

public class Boleta {
  /** The server's key of the record. */
  public int id;
  public String comentario = "";
  public int conceptoId;
  public int cuentaId;
  public String descripcion = "";
  public DateValue fechaContable;
  public DateValue fechaEmision;
  public long impuesto;
  public Vector lineas = new Vector();
  public long liquido;
  public int numero;
  public int periodoId;
  public BigDecimal porcentaje = new BigDecimal("10.75");
  public int proveedorId;
  public int sucursalId;
  public int tipo;
  public long total;
  /** Ids (Integer) of the cost centres of the lines, as recalcularCentrosCosto last found them. */
  public Vector centrosCosto = new Vector();

  public Vector obtenerLineas() { return lineas; }

  public void agregarLinea(LineItem line) {
    lineas.add(line);
    recalcular();
  }
  public void quitarLinea(int index) {
    lineas.remove(index);
    recalcular();
  }
  public void reemplazarLinea(LineItem line, int index) {
    lineas.set(index, line);
    recalcular();
  }

  /** Total of the lines, the withholding on it rounded to the peso, and what is left to pay. */
  public void recalcular() {
    BigDecimal t = BigDecimal.ZERO;
    for (int i = 0; i < lineas.size(); i++)
      t = t.add(((LineItem) lineas.get(i)).total);
    total = t.setScale(0, RoundingMode.HALF_UP).longValue();
    impuesto = new BigDecimal(total).multiply(porcentaje).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP).longValue();
    liquido = total - impuesto;
    recalcularCentrosCosto();
  }

  /** Every line goes to the given cost centre. */
  public void asignarCentroCosto(int id) {
    for (int i = 0; i < lineas.size(); i++)
      ((LineItem) lineas.get(i)).costCenterId = id;
    recalcularCentrosCosto();
  }

  public void recalcularCentrosCosto() {
    Vector ids = new Vector();
    for (int i = 0; i < lineas.size(); i++) {
      Integer id = Integer.valueOf(((LineItem) lineas.get(i)).costCenterId);
      if (id.intValue() != 0 && !ids.contains(id))
        ids.add(id);
    }
    centrosCosto = ids;
  }
  public Vector centroCostoIds() { return centrosCosto; }

  /** The receipt as the texts of a printed record: number, dates, description and amounts, and its lines (DetailLine). */
  public ReportData construirRegistro() {
    ReportData r = new ReportData();
    r.header1 = TipoDocumento.nombre(tipo) + " N° " + numero;
    r.header2 = String.valueOf(fechaEmision);
    r.header3 = String.valueOf(fechaContable);
    r.header4 = descripcion;
    r.header5 = comentario;
    r.header6 = String.valueOf(total);
    r.header7 = String.valueOf(impuesto);
    r.header8 = String.valueOf(liquido);
    r.details = new Vector();
    for (int i = 0; i < lineas.size(); i++) {
      LineItem l = (LineItem) lineas.get(i);
      DetailLine d = new DetailLine();
      d.firstColumn = (i + 1) + ".-";
      d.code = l.code;
      d.description = l.description;
      d.quantity = l.quantity.stripTrailingZeros().toPlainString();
      d.unitPrice = l.unitPrice.stripTrailingZeros().toPlainString();
      d.totalPrice = l.total.stripTrailingZeros().toPlainString();
      r.details.add(d);
    }
    r.footer = String.valueOf(liquido);
    return r;
  }
}
