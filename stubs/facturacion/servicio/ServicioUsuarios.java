/*
 * Stand-in for the billing server's user service (the server can't be had): its users
 * (reutil.User rows, with a Cuenta each for id, level, company, permission codes and the lists
 * the user-permissions window edits), the permission catalogue, and the sign-in check.
 */
package facturacion.servicio;

import java.io.ByteArrayOutputStream;
import java.util.Vector;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import reutil.Archivo;
import reutil.Permisos;
import reutil.Session;
import reutil.Table;
import reutil.User;

public class ServicioUsuarios {

    /**
     * The session of the user with this nick and password, null when there is no such active user
     * or the password is wrong.
     */
    public Session iniciarSesion(String nick, String password) {
        User u = user(nick);
        Cuenta c = cuenta(nick);
        if (u == null || c == null || u.inactive != 0 || u.password == null || !u.password.equals(password))
            return null;
        Empresa e = Store.db.find(Empresa.class, c.companyId);
        if (e == null)
            return null;
        Session s = new Session();
        s.userId = c.id;
        s.usuario = u.nick;
        s.password = password;
        s.nivel = c.nivel;
        s.companyId = e.id;
        s.codigoEmpresa = e.codigo;
        s.rut = e.rut;
        s.companyName = e.nombre;
        s.cashRegister = 1;
        return s;
    }

    static User user(String nick) {
        return Store.db.first(User.class, u -> u.nick != null && u.nick.equalsIgnoreCase(nick));
    }

    static Cuenta cuenta(String nick) {
        return Store.db.first(Cuenta.class, c -> c.nick.equalsIgnoreCase(nick));
    }

    static Cuenta cuenta(int id) {
        return Store.db.find(Cuenta.class, id);
    }

    public Vector listUsers(Session s) throws Exception {
        Vector out = new Vector();
        for (Cuenta c : Store.db.where(Cuenta.class, c -> c.companyId == s.companyId)) {
            // a user's id is its account's, as getUserName reads it
            user(c.nick).id = c.id;
            out.add(user(c.nick));
        }
        return out;
    }

    /** A copy: the window changes it before its checks, and only a save keeps it. */
    public User getUser(Session s, String nick) throws Exception {
        return Rows.copy(user(nick));
    }

    /** The user's name: by id, or by nick. */
    public String getUserName(Session s, int id) throws Exception {
        Cuenta c = cuenta(id);
        return c == null ? "" : user(c.nick).name;
    }

    public String getUserName(Session s, String nick) throws Exception {
        User u = user(nick);
        return u == null ? "" : u.name;
    }

    public String getNombreUsuario(Session s, int id) throws Exception {
        return getUserName(s, id);
    }

    /** The permission catalogue, fresh rows that the caller may mark. */
    public Vector listPermissions(Session s) throws Exception {
        Vector out = new Vector();
        for (Permisos p : Store.db.all(Permisos.class))
            out.add(permiso(p));
        return out;
    }

    private static Permisos permiso(Permisos p) {
        Permisos q = new Permisos();
        q.id = p.id;
        q.description = p.description;
        return q;
    }

    /** The catalogue rows of the permissions the user holds. */
    public Vector getUserPermissions(Session s, String nick) throws Exception {
        Vector out = new Vector();
        Cuenta c = cuenta(nick);
        if (c != null)
            for (Permisos p : Store.db.all(Permisos.class))
                if (c.permisos.contains(p.id))
                    out.add(permiso(p));
        return out;
    }

    public Vector getConnectionHours(Session s, String nick) throws Exception {
        return copy(cuenta(nick) == null ? null : cuenta(nick).connectionHours);
    }

    public Vector getWorkstations(Session s, String nick) throws Exception {
        return copy(cuenta(nick) == null ? null : cuenta(nick).workstations);
    }

    public Vector getLowPriceAuthorizations(Session s, String nick) throws Exception {
        return copy(cuenta(nick) == null ? null : cuenta(nick).lowPriceAuthorizations);
    }

    public Vector getCreditAuthorizations(Session s, String nick) throws Exception {
        return copy(cuenta(nick) == null ? null : cuenta(nick).creditAuthorizations);
    }

    public Vector getWarehouses(Session s, String nick) throws Exception {
        return copy(cuenta(nick) == null ? null : cuenta(nick).warehouses);
    }

    private static Vector copy(Vector v) {
        return v == null ? new Vector() : new Vector(v);
    }

    public void insertUser(Session s, User user, Vector permissions, Vector connectionHours,
            Vector workstations, Vector priceListCompanies, Vector stockCompanies,
            Vector lowPriceAuthorizations, Vector creditAuthorizations, Vector warehouses) throws Exception {
        if (user(user.nick) != null)
            throw new Exception("Ya existe el usuario " + user.nick);
        Store.db.all(User.class).add(Rows.copy(user));
        Cuenta c = new Cuenta();
        c.companyId = s.companyId;
        fill(c, user.nick, permissions, connectionHours, workstations, priceListCompanies,
                stockCompanies, lowPriceAuthorizations, creditAuthorizations, warehouses);
    }

    public void updateUser(Session s, User user, String previousNick, Vector permissions,
            Vector connectionHours, Vector workstations, Vector priceListCompanies,
            Vector stockCompanies, Vector lowPriceAuthorizations, Vector creditAuthorizations,
            Vector warehouses) throws Exception {
        User old = user(previousNick);
        Cuenta c = cuenta(previousNick);
        if (old == null || c == null)
            throw new Exception("No existe el usuario " + previousNick);
        if (!previousNick.equalsIgnoreCase(user.nick) && user(user.nick) != null)
            throw new Exception("Ya existe el usuario " + user.nick);
        Vector users = Store.db.all(User.class);
        users.set(users.indexOf(old), Rows.copy(user));
        fill(c, user.nick, permissions, connectionHours, workstations, priceListCompanies,
                stockCompanies, lowPriceAuthorizations, creditAuthorizations, warehouses);
    }

    private static void fill(Cuenta c, String nick, Vector permissions, Vector connectionHours,
            Vector workstations, Vector priceListCompanies, Vector stockCompanies,
            Vector lowPriceAuthorizations, Vector creditAuthorizations, Vector warehouses) {
        c.nick = nick;
        c.permisos = copy(permissions);
        c.connectionHours = copy(connectionHours);
        c.workstations = copy(workstations);
        c.priceListCompanies = copy(priceListCompanies);
        c.stockCompanies = copy(stockCompanies);
        c.lowPriceAuthorizations = copy(lowPriceAuthorizations);
        c.creditAuthorizations = copy(creditAuthorizations);
        c.warehouses = copy(warehouses);
        Store.db.save(c);
    }

    public void deleteUser(Session s, String nick) throws Exception {
        User u = user(nick);
        if (u == null)
            throw new Exception("No existe el usuario " + nick);
        Store.db.delete(u);
        Store.db.delete(cuenta(nick));
    }

    /**
     * The users who may authorize: for userIndex 0 those with branches where they authorize low
     * prices, else those who authorize sales without credit. Name and (key) user id.
     */
    public Table getAuthorizerUsers(Session s, int userIndex) throws Exception {
        Table t = new Table(new String[] {"Nombre", "idUsuario"});
        for (Cuenta c : Store.db.where(Cuenta.class, c -> c.companyId == s.companyId))
            if (!(userIndex == 0 ? c.lowPriceAuthorizations : c.creditAuthorizations).isEmpty())
                t.addRow(new Object[] {user(c.nick).name, String.valueOf(c.id)});
        t.setKeyColumn(1, "idUsuario");
        return t;
    }

    /** An XML file with each user's nick, name and permission codes. */
    public Archivo exportPermissions(Session s, Vector nicks) throws Exception {
        Element root = new Element("permisos");
        for (Object nick : nicks) {
            User u = user((String) nick);
            Cuenta c = cuenta((String) nick);
            if (u == null || c == null)
                continue;
            Element e = new Element("usuario");
            e.setAttribute("nick", u.nick);
            e.setAttribute("nombre", u.name == null ? "" : u.name);
            StringBuilder codes = new StringBuilder();
            for (Object code : c.permisos)
                codes.append(codes.length() == 0 ? "" : ",").append(code);
            e.addContent(new Element("permisos").setText(codes.toString()));
            root.addContent(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLOutputter().output(new Document(root), out);
        Archivo f = new Archivo();
        f.nombre = "permisos.xml";
        f.contenido = out.toByteArray();
        return f;
    }

    /** The company's logo files as the server keeps them. */
    public Vector obtenerLogos(Session s) throws Exception {
        return new Vector(Store.db.where(Logo.class, l -> l.companyId == s.companyId).stream()
                .map(l -> l.archivo).collect(java.util.stream.Collectors.toList()));
    }
}
