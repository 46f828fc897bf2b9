// An allocation of a line to a room or a person (hotel rooms, staff clothing).
package facturacion.ent;

public class Allocation {
  public String code = "";
  public String description = "";
  public int kind;
  public int personId;
  public int roomId;
  public String roomName = "";
}
