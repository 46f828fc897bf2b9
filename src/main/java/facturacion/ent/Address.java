// An address kept on a document (billing or dispatch): street, commune and its code.
package facturacion.ent;

public class Address {
  public String address = "";
  public int codigoComuna;
  public String comuna = "";
  public int tipo;
  public Address copy() {
    Address c = new Address();
    c.address = address;
    c.codigoComuna = codigoComuna;
    c.comuna = comuna;
    c.tipo = tipo;
    return c;
  }

  /** No address: the document is not dispatched to one of the client's addresses. */
  public void clear() {
    address = "";
    codigoComuna = 0;
    comuna = "";
  }
}
