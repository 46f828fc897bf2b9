/*
 * Stand-in for the billing server's price lists (the server can't be had).
 */
package facturacion.servicio;

import facturacion.ent.PriceList;
import reutil.Session;

public class PriceListDao {

    /** The company's default price list. */
    public PriceList getDefault(Session s) throws Exception {
        return new DataService().getDefaultPriceList(s);
    }
}
