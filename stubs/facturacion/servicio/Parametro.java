/*
 * Stand-in for the billing server's company parameters (the server can't be had): one named
 * value per company, the options and settings the windows read and save by name.
 */
package facturacion.servicio;

public class Parametro {
    public int id, companyId;
    public String nombre;
    public Object valor;

    /** The company's value of name, or null. */
    public static Object get(reutil.Session s, String name) {
        Parametro p = Store.db.first(Parametro.class, r -> r.companyId == s.companyId && r.nombre.equals(name));
        return p == null ? null : p.valor;
    }

    public static int getInt(reutil.Session s, String name) {
        Object v = get(s, name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static void set(reutil.Session s, String name, Object value) {
        Parametro p = Store.db.first(Parametro.class, r -> r.companyId == s.companyId && r.nombre.equals(name));
        if (p == null) {
            p = new Parametro();
            p.companyId = s.companyId;
            p.nombre = name;
        }
        p.valor = value;
        Store.db.save(p);
    }

    /** Saves values under names, in the same order. */
    public static void setAll(reutil.Session s, String[] names, int... values) {
        for (int i = 0; i < names.length; i++)
            set(s, names[i], values[i]);
    }
}
