// States of the sending of a document to the SII, in order.
package facturacion.ent;

public class SendStatus {
  public static final int FAILED = -1, PENDING = 0, SENT = 1, received = 2, ACCEPTED = 3;
  /** The same states as the dispatch-guide window names them. */
  public static final int ENVIADO = SENT;

  /** Sending failed when the state is below PENDING. */
  public static boolean isFailed(int status) {
    return status < PENDING;
  }
}
