package facturacion.ent;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** References a guide keeps to the documents it dispatches. */
public class DocumentNoteTest {

  @Test
  public void removeByTypeDropsOnlyThatTypeAndContainsFindsTheKey() {
    Vector refs = new Vector();
    DocumentKey invoice = new DocumentKey(120, TipoDocumento.FACTURA_ELECTRONICA);
    refs.add(new DocumentNote(1, invoice));
    refs.add(new DocumentNote(1, new DocumentKey(7, TipoDocumento.REF_ORDEN_COMPRA)));
    refs.add(new DocumentNote(1, new DocumentKey(121, TipoDocumento.FACTURA_ELECTRONICA)));
    assertTrue(DocumentNote.contains(refs, invoice));
    assertFalse(DocumentNote.contains(refs, new DocumentKey(120, TipoDocumento.FACTURA)));
    DocumentNote.removeByType(refs, TipoDocumento.REF_FACTURA_ELEC);
    assertEquals(1, refs.size());
    assertEquals("801", ((DocumentNote) refs.get(0)).typeCode);
    assertFalse(DocumentNote.contains(refs, invoice));
    assertEquals("Orden de Compra N° 7", ((DocumentNote) refs.get(0)).getLabel());
  }
}
