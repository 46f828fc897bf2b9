// A dispatch order.
package facturacion.ent;

public class DispatchOrder {

}
