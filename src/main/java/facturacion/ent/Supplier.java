// A supplier: identity, tax and contact data, and its branches.
package facturacion.ent;

import java.util.Vector;

public class Supplier {
  public String address = "";
  public Vector branches = new Vector();
  public int communeId;
  public String fax = "";
  public int id;
  public String name = "";
  public String notes = "";
  public String phone = "";
  public String rut = "";
  public String shortName = "";
  public boolean hasRut() {
    return rut != null && rut.trim().length() > 0;
  }

  /** Enough to be entered on a purchase invoice: RUT and name. */
  public boolean hasTaxData() {
    return hasRut() && name.trim().length() > 0;
  }
}
