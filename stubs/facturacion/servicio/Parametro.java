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
        Parametro p = find(s, name);
        return p == null ? null : p.valor;
    }

    private static Parametro find(reutil.Session s, String name) {
        return Store.db.first(Parametro.class, r -> r.companyId == s.companyId && r.nombre.equals(name));
    }

    public static int getInt(reutil.Session s, String name) {
        Object v = get(s, name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static void set(reutil.Session s, String name, Object value) {
        Parametro p = find(s, name);
        if (p == null) {
            p = new Parametro();
            p.companyId = s.companyId;
            p.nombre = name;
        }
        p.valor = value;
        Store.db.save(p);
    }

    /** Puts the int values of names into p, and returns it. */
    public static <T extends reutil.PropertySet> T getAll(reutil.Session s, String[] names, T p) {
        for (String k : names)
            p.put(k, getInt(s, k));
        return p;
    }

    /** Saves values under names, in the same order. */
    public static void setAll(reutil.Session s, String[] names, int... values) {
        for (int i = 0; i < names.length; i++)
            set(s, names[i], values[i]);
    }
}
