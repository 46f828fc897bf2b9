// The key of a document: its id, number and type, with the client or supplier and the few data
// the lists show of it.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class DocumentKey {
  public BigDecimal amount = BigDecimal.ZERO;
  public int clientId;
  public DateValue date;
  public long id;
  public int number;
  public String referencia = "";
  public String rutEmisor = "";
  public int state;
  public int supplierId;
  public int type;
  public DocumentKey() {
  }

  public DocumentKey(long number, int type) {
    this.number = (int) number;
    this.type = type;
  }

  public DocumentKey copy() {
    DocumentKey c = new DocumentKey(number, type);
    c.id = id;
    c.clientId = clientId;
    c.supplierId = supplierId;
    c.date = date;
    c.amount = amount;
    c.state = state;
    c.referencia = referencia;
    c.rutEmisor = rutEmisor;
    return c;
  }

  /** What names the document: its type's name, number and date (as the lists show them). */
  public String toString() {
    return TipoDocumento.getName(type) + " N°" + number + " del " + date;
  }

  /** The keys of the given type. */
  public static Vector filterByType(Vector keys, int type) {
    Vector out = new Vector();
    for (int i = 0; i < keys.size(); i++)
      if (((DocumentKey) keys.get(i)).type == type)
        out.add(keys.get(i));
    return out;
  }
}
