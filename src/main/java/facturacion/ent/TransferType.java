// Kinds of account movement.
package facturacion.ent;

public class TransferType {
  public static final int transfer = 3;
}
