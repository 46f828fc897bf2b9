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
  /** The withholding rate, of the receipt's year (tasa): recalcular takes it from fechaEmision. */
  public BigDecimal porcentaje = tasa(null);
  public int proveedorId;
  /** The supplier who issued it, as chosen (its name and RUT are printed). */
  public Supplier proveedor;
  /** The user who registered it (the server sets it). */
  public String registeredBy = "";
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

  /** The withholding of a year (today's for no date): 10 % up to 2019, 0,75 points more each year from 2020 to 2027 (16 %), 17 % from 2028. */
  public static BigDecimal tasa(DateValue fecha) {
    int year = (fecha == null ? new DateValue() : fecha).toLocalDate().getYear();
    return year >= 2028 ? new BigDecimal(17) : BigDecimal.TEN.add(new BigDecimal("0.75").multiply(new BigDecimal(Math.max(0, year - 2019))));
  }

  /** Total of the lines, the withholding on it at the rate of the receipt's year rounded to the peso, and what is left to pay. */
  public void recalcular() {
    porcentaje = tasa(fechaEmision);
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

  /**
   * The receipt as a document to print: its number, type and date, the supplier who issued it as
   * the party, its lines and, under them, the withholding; the gross is the net and what is paid
   * the total.
   */
  public Invoice2 construirRegistro() {
    // the date may have been picked after the lines: the withholding is of the date's year
    recalcular();
    Invoice2 d = new Invoice2();
    d.number = numero;
    d.type = tipo;
    d.date = fechaEmision;
    d.description = descripcion;
    d.footerNote = comentario;
    if (proveedor != null) {
      d.customer.name = proveedor.name;
      d.customer.rut = proveedor.rut;
      d.customer.address = proveedor.address;
      d.customer.phone = proveedor.phone;
    }
    d.lines.addAll(lineas);
    LineItem retencion = new LineItem();
    retencion.kind = Product3.KIND_DISCOUNT;
    retencion.description = "Retención " + porcentaje.stripTrailingZeros().toPlainString() + "%";
    retencion.total = new BigDecimal(impuesto);
    d.lines.add(retencion);
    d.totals.net = new BigDecimal(total);
    d.totals.ivaRate = BigDecimal.ZERO;
    d.totals.total = new BigDecimal(liquido);
    return d;
  }
}
