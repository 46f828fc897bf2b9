// A revision of a stock voucher: its lines (AdjustmentItem), date and user.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class RevisionVale {
  public Vector detalles = new Vector();
  public DateValue fecha;
  public int id;
  public int numero;
  /** The voucher the revision belongs to. */
  public long numeroVale;
  public String usuario = "";
  public void agregarDetalle(AdjustmentItem d) { detalles.add(d); }
  public void eliminarDetalle(int index) { detalles.remove(index); }
  public void reemplazarDetalle(AdjustmentItem d, int index) { detalles.set(index, d); }

  /** The lines at the given rows are taken from the given warehouse. */
  public void asignarBodega(int[] rows, int warehouseId) {
    for (int i = 0; i < rows.length; i++)
      ((AdjustmentItem) detalles.get(rows[i])).warehouseId = warehouseId;
  }

  /** Each line's total from its quantity and unit cost, as loaded lines come without it. */
  public void prepararDetalles() {
    for (int i = 0; i < detalles.size(); i++) {
      AdjustmentItem d = (AdjustmentItem) detalles.get(i);
      d.total = d.quantity.multiply(d.unitCost);
    }
  }
}
