/*
 * Stand-in for the maker's shared library class Contact (package reutil): a contact person of a client (name, commune, phone, e-mail, whether it is the default one). Written from its callers.
 */
package reutil;

public class Contact implements java.io.Serializable {
  public int id, communeId, isDefault;
  public String name = "", phone = "", email = "";

  public String toString() { return name; }
}
