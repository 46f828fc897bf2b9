// What the server answers when an electronic document is issued: folio, stamp, track id and
// the like.
package facturacion.ent;

import java.util.Vector;

public class DocumentResult {
  public String barcodeData = "";
  public int cafFolio;
  public String documentKey = "";
  public int enterpriseId;
  public int internalFolio;
  public int number;
  public String pdfEmail = "";
  public Vector references = new Vector();
  public String signedDocument = "";
  public String stampCode = "";
  public int trackId;
  public int transactionId;
  public String uri = "";
  public String validationCode = "";
  public int xmlRecipients;
  /** The id the server gave the saved document, and the state of its sending to the SII. */
  public long id;
  public int sendStatus;
}
