/*
 * Stand-in for the billing server's user accounts (the server can't be had): what the server
 * keeps of each user beside the reutil.User the client edits, keyed by the user's nick: id,
 * level, company, permission codes and the lists the user-permissions window edits.
 */
package facturacion.servicio;

import java.util.Vector;

public class Cuenta {
    public int id;
    public String nick;
    public int nivel, companyId;
    /** Permission codes (Integer). */
    public Vector permisos = new Vector();
    public Vector connectionHours = new Vector(), workstations = new Vector(),
            priceListCompanies = new Vector(), stockCompanies = new Vector(),
            lowPriceAuthorizations = new Vector(), creditAuthorizations = new Vector(),
            warehouses = new Vector();
}
