// A reference of a document to another (SII Referencia): the type code (typeCode) and folio of
// the document referred to, its date and the reason, and the number and type of the document
// that holds it.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class DocumentNote {
  public DateValue date;
  public String documentNumber = "";
  public int documentType;
  public String folio = "";
  public int lineNumber;
  public String reason = "";
  public int tipoDoc;
  public String typeCode = "";
  public long documentId;

  public DocumentNote() {
  }

  /** A reference from the document docId to the one the key names. */
  public DocumentNote(long docId, DocumentKey key) {
    documentId = docId;
    typeCode = String.valueOf(key.type);
    tipoDoc = key.type;
    folio = String.valueOf(key.number);
    date = key.date;
  }

  /** "Factura Electrónica N° 120" for a reference to that document. */
  public String getLabel() {
    String type;
    try {
      type = TipoDocumento.getName(Integer.parseInt(typeCode));
    } catch (NumberFormatException e) {
      type = typeCode;
    }
    return type + " N° " + folio;
  }
  public String label() { return getLabel(); }

  /** Whether one of the references points at the document of the key. */
  public static boolean contains(Vector references, DocumentKey key) {
    for (int i = 0; i < references.size(); i++) {
      DocumentNote n = (DocumentNote) references.get(i);
      if (n.typeCode.equals(String.valueOf(key.type)) && n.folio.equals(String.valueOf(key.number)))
        return true;
    }
    return false;
  }

  /** Removes the references to documents of the given type (a REF_ code), keeping the rest in order. */
  public static void removeByType(Vector references, int type) {
    for (int i = references.size() - 1; i >= 0; i--)
      if (((DocumentNote) references.get(i)).typeCode.equals(String.valueOf(type)))
        references.removeElementAt(i);
  }

  /** Whether one of the references points at a document of the given type. */
  public static boolean containsType(Vector references, int type) {
    for (int i = 0; i < references.size(); i++)
      if (((DocumentNote) references.get(i)).typeCode.equals(String.valueOf(type)))
        return true;
    return false;
  }
}
