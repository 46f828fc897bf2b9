// A line of a document, by document id, type and line number.
package facturacion.ent;

public class DocumentLine {
  public long documentId;
  public int documentType;
  public int lineNumber;

  public DocumentLine(long documentId, int documentType, int lineNumber) {
    this.documentId = documentId;
    this.documentType = documentType;
    this.lineNumber = lineNumber;
  }
}
