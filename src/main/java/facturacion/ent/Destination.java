// A delivery destination of a client.
package facturacion.ent;

public class Destination {

}
