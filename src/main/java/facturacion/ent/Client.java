// A client: identity, tax and contact data, credit, price lists, seller and the options of its
// documents and e-mails. EDIT_ codes say what an editor may change.
package facturacion.ent;

public class Client {
  public String address = "";
  public int blocked;
  public String cellPhone = "";
  public int cliAuth;
  public String cliAvisoEmail = "";
  public long cliCredito;
  public String cliCuerpoEmail = "";
  public int cliFactElectronica;
  public int cliIdEstado;
  public int cliIdSeguro;
  public int cliIncluyePdf;
  public int cliObliga;
  public String cliObsConsultaPagos = "";
  public String cliObsOtros = "";
  public String cliObsRetirarCobro = "";
  public int cliOtroDocDest;
  public int cliPais;
  public String cliPdfEmail = "";
  public int cliRopaPers;
  public int cliRopaRep;
  public int cliRutaDespacho;
  public int cliTipo;
  public String cliTxtOtroDestacado = "";
  public String cliXmlEmail = "";
  public int code;
  public int comunaId;
  public String contact = "";
  public String contactEmail = "";
  public String contactPhone = "";
  public long credit;
  public String fax = "";
  public String giro = "";
  public int id;
  public String name = "";
  public String notes = "";
  public int paymentConditionId;
  public String phone1 = "";
  public String phone2 = "";
  public int priceListId;
  public int purchaseOrderPolicy;
  public String rut = "";
  public int secondaryPriceListId;
  public int sellerId;
  public String shortName = "";
  public static final int EDIT_ALL = 0, EDIT_NONE = 1, EDIT_ONLY_BRANCHES = 2;

  public boolean hasRut() {
    return rut != null && rut.trim().length() > 0;
  }

  /** Enough to issue an invoice: RUT, name, business line and address. */
  public boolean hasBillingData() {
    return hasRut() && name.trim().length() > 0 && giro.trim().length() > 0 && address.trim().length() > 0;
  }

  /** The contact persons of the client (reutil.Contact). */
  public java.util.Vector contacts = new java.util.Vector();
  /** The client's branches (reutil.Branch) and the name of its commune. */
  public java.util.Vector branches = new java.util.Vector();
  public String commune = "";
  /** 1: Chilean; foreign clients are issued to the generic RUT 55.555.555-5. */
  public int nationality = 1;
}
