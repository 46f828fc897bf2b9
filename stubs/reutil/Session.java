/*
 * Stand-in for the maker's session object (reutil.Session, the library can't be had): the signed-in
 * user's session as the billing server hands it out at login. Every call to the server passes it
 * first, so the server knows who asks and for which company.
 */
package reutil;

public class Session {

    /** The signed-in user. */
    public int userId;
    /** The user's login name (nick). */
    public String usuario;
    public String password;
    /** The user's level; 0 is a plain user. */
    public int nivel;
    /** The company the user signed in to. */
    public int companyId;
    public String codigoEmpresa;
    /** The company's R.U.T. */
    public String rut;
    public String companyName;
    /** The cash register of this workstation. */
    public int cashRegister;

    public String toString() {
        return usuario + "@" + companyName;
    }
}
