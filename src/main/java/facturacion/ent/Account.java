// An account of the books (bank, cash, ledger) as the account pickers and movement screens
// show it. The static codes are the kinds of account a picker is asked for.
package facturacion.ent;

public class Account {
  public int account2Id;
  public String code = "";
  public String description = "";
  public int entityId;
  public int id;
  public String name = "";
  public int number;
  public int type;
  public int typeId;
  public static final int BANK = 1, DESCRIPTOR = 2, SOURCE_FILTER = 3, DESTINATION_FILTER = 4, ORIGIN_FILTER = 5, PICKER_TYPE = 6;
  /** Kind of account the maintenance screen opens with when used to pick one. */
  public static int selectionMode = PICKER_TYPE;
}
