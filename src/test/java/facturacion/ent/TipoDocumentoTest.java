package facturacion.ent;

import static org.junit.Assert.*;

import org.junit.Test;

/** The document-type rules that issuing, printing and the books rest on. */
public class TipoDocumentoTest {

  @Test
  public void kindsOfDocumentFollowTheSiiCodes() {
    assertTrue(TipoDocumento.isElectronic(33));
    assertTrue(TipoDocumento.isElectronic(61));
    assertFalse(TipoDocumento.isElectronic(30));
    assertFalse(TipoDocumento.isElectronic(TipoDocumento.COTIZACION));
    assertTrue(TipoDocumento.isBoleta(39));
    assertFalse(TipoDocumento.isBoleta(33));
    assertTrue(TipoDocumento.isElectronicBoleta(41));
    assertFalse(TipoDocumento.isElectronicBoleta(35));
    assertTrue(TipoDocumento.isCreditNote(61));
    assertTrue(TipoDocumento.isDebitNote(55));
    assertFalse(TipoDocumento.isCreditNote(56));
    assertTrue(TipoDocumento.isDispatchGuide(52));
    assertTrue(TipoDocumento.isInvoice(110));
    assertFalse(TipoDocumento.isFactura(110));
  }

  @Test
  public void exemptTypesAndTheRulesThatHangOnThem() {
    assertTrue(TipoDocumento.isExempt(34));
    assertTrue(TipoDocumento.isExempt(110));
    assertFalse(TipoDocumento.isExempt(33));
    assertTrue(TipoDocumento.hasFixedTaxMode(32));
    assertTrue(TipoDocumento.allowsWithholding(46));
    assertFalse(TipoDocumento.allowsWithholding(33));
    assertTrue(TipoDocumento.esTributario(52));
    assertFalse(TipoDocumento.esTributario(TipoDocumento.NOTA_VENTA));
    assertFalse(TipoDocumento.allowsSeveralPages(52));
    assertTrue(TipoDocumento.allowsSeveralPages(39));
  }

  @Test
  public void namesComeFromTheServerFirst() {
    TipoDocumento.typeNames = null;
    assertEquals("Factura Electrónica", TipoDocumento.getName(33));
    assertEquals("Documento 7", TipoDocumento.getName(7));
    assertEquals("NCE", TipoDocumento.getShortName(61));
    TipoDocumento.typeNames = new java.util.Hashtable();
    TipoDocumento.typeNames.put(Integer.valueOf(33), "FACTURA ELECTRONICA");
    try {
      assertEquals("FACTURA ELECTRONICA", TipoDocumento.nombre(33));
      assertEquals("Boleta", TipoDocumento.nombre(35));
    } finally {
      TipoDocumento.typeNames = null;
    }
  }

  @Test
  public void printOriginIsTheClientsOneForTheTypeElseTheDefault() {
    reutil.PrintOrigin mine = new reutil.PrintOrigin();
    TipoDocumento.origenNotaCredito = mine;
    try {
      assertSame(mine, TipoDocumento.originFor(61));
      assertSame(TipoDocumento.defaultOrigin, TipoDocumento.originFor(33));
    } finally {
      TipoDocumento.origenNotaCredito = null;
    }
  }
}
