/*
 * Stand-in for the billing server's letter print settings (the server can't be had): saved
 * settings records, by id.
 */
package facturacion.servicio;

import facturacion.ent.PrintSettings;
import reutil.Session;

public class ConfImpCartaDao {

    public PrintSettings getConfImpCarta(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(PrintSettings.class, id));
    }

    /** Saves new settings and gives their id. */
    public int insertConfImpCarta(Session s, PrintSettings settings) throws Exception {
        PrintSettings p = Rows.copy(settings);
        Rows.set(p, "id", 0);
        return (int) Store.idOf(Store.db.save(p));
    }

    public void updateConfImpCarta(Session s, PrintSettings settings) throws Exception {
        if (Store.db.find(PrintSettings.class, Store.idOf(settings)) == null)
            throw new Exception("No existe la configuración " + Store.idOf(settings));
        Store.db.save(Rows.copy(settings));
    }
}
