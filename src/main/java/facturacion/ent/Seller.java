// A seller, and its signature settings: person is the user behind the seller, whose id and name
// the filters and documents use.
package facturacion.ent;

public class Seller {
  public int branchId;
  public int code;
  public String contact = "";
  public String email = "";
  public int id;
  public String name = "";
  public String note = "";
  public String phone = "";
  public String positions = "";
  public String printReference = "";
  public String rut = "";
  public int signatureFileId;
  public int status;
  public Seller person;
  public int sellerMode;
  public int signatureMode;
  public String signatureTitle = "";
  public String title = "";

  /** Kinds of search of the seller picker. */
  public static final int SEARCH_TYPE = 1, EMPLOYEE = 2;
}
