// A receipt guide (guía de recepción): the goods a client hands in to be worked (washed) and
// given back. trabajada is 1 once the work is done; ropaPersonal and reproceso (1) mark staff
// clothing and goods sent back to be worked again.
package facturacion.ent;

import java.util.Vector;

public class ReceiptGuide {
  public int id;
  public long numero;
  public int tipo;
  public int clientId;
  public int trabajada;
  public int ropaPersonal;
  public int reproceso;
  public Vector lineas = new Vector();

  /** Some line has a quantity sent back to be worked again. */
  public boolean tieneReproceso() {
    for (int i = 0; i < lineas.size(); i++)
      if (((ReceiptGuideLine) lineas.get(i)).reproceso.signum() > 0)
        return true;
    return false;
  }

  /** Some line has a quantity already delivered back to the client. */
  public boolean tieneEntregado() {
    for (int i = 0; i < lineas.size(); i++)
      if (((ReceiptGuideLine) lineas.get(i)).entregada.signum() > 0)
        return true;
    return false;
  }
}
