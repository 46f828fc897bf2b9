// A stock adjustment: its items, and the inventory count it comes from, if any.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class Adjustment {
  public DateValue date;
  public int inventoryCountNumber;
  public Vector itemList = new Vector();
  public String notes = "";
  public int number;
  public String title = "";
  public BigDecimal total = BigDecimal.ZERO;
  public Vector getItems() { return itemList; }
  public boolean isFromInventoryCount() { return inventoryCountNumber > 0; }
}
