// Codes of the answers to a received document or to an approval request.
package facturacion.ent;

public class OpcionRespuesta {
  public static final int PENDING = 0, APPROVED = 1, REJECTED = 2;
  public static final int POR_APROBAR = PENDING, APROBADA = APPROVED, RECHAZADA = REJECTED;
  public static final int NO_RESPONDER = 0, AUTORIZAR = 1, RECHAZAR = 2;
}
