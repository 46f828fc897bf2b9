// An allocation of a line to a room or a person (hotel rooms, staff clothing).
package facturacion.ent;

public class Allocation {
  public String code = "";
  public String description = "";
  public int kind;
  public int personId;
  public int roomId;
  public String roomName = "";
  /** The document line the quantity comes from: type, number and line, and the quantity. */
  public int type;
  public long number;
  public int lineNumber;
  public java.math.BigDecimal quantity = java.math.BigDecimal.ZERO;
}
