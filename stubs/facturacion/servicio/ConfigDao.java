/*
 * Stand-in for the billing server's notification settings and user checks (the server can't be
 * had).
 */
package facturacion.servicio;

import java.util.Vector;
import reutil.Config;
import reutil.CuentaEmail;
import reutil.Session;

public class ConfigDao {

    /** The stock notification settings: on/off, addresses, hours, sender account, critical only. */
    public Config loadConfig(Session s) throws Exception {
        Config c = new Config();
        c.put("notifEmailSD", Parametro.getInt(s, "notifEmailSD"));
        c.put("emailsNotifSD", list(s, "emailsNotifSD"));
        c.put("horasNotifSD", list(s, "horasNotifSD"));
        c.put("remitenteSD", Rows.copy(Store.db.find(CuentaEmail.class, Parametro.getInt(s, "remitenteSD"))));
        c.put("emailStockSoloCritico", Parametro.getInt(s, "emailStockSoloCritico"));
        return c;
    }

    private static Vector list(Session s, String name) {
        Object v = Parametro.get(s, name);
        return v instanceof Vector ? new Vector((Vector) v) : new Vector();
    }

    public void saveStockNotification(Session s, int on, Vector hours, int senderId, Vector emails, int criticalOnly) throws Exception {
        Parametro.set(s, "notifEmailSD", on);
        Parametro.set(s, "horasNotifSD", new Vector(hours));
        Parametro.set(s, "remitenteSD", senderId);
        Parametro.set(s, "emailsNotifSD", new Vector(emails));
        Parametro.set(s, "emailStockSoloCritico", criticalOnly);
    }

    /** Whether the user exists in the company and is active. */
    public boolean isUserEnabled(Session s, int userId) throws Exception {
        Cuenta c = ServicioUsuarios.cuenta(userId);
        reutil.User u = c == null ? null : ServicioUsuarios.user(c.nick);
        return u != null && c.companyId == s.companyId && u.inactive == 0;
    }
}
