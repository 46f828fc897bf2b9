// Document type codes (the SII's codes for tax documents, the client's own codes above 900 for the
// rest), the rules that depend on them, their names, and the session-wide static state the client
// keeps here: current branch and client, print origins per type, logos and preview settings.
package facturacion.ent;

import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import reutil.Branch;
import reutil.DateValue;
import reutil.PrintOrigin;

public class TipoDocumento {
  // tax documents, by SII code
  public static final int FACTURA = 30, FACTURA_EXENTA = 32, FACTURA_ELECTRONICA = 33,
      FACTURA_EXENTA_ELECTRONICA = 34, BOLETA = 35, BOLETA_EXENTA = 38, BOLETA_ELECTRONICA = 39,
      BOLETA_EXENTA_ELECTRONICA = 41, FACTURA_COMPRA = 45, FACTURA_COMPRA_ELECTRONICA = 46,
      ELECTRONIC_PAYMENT_RECEIPT = 48, GUIA_MANUAL = 50, GUIA_ELECTRONICA = 52, NOTA_DEBITO = 55,
      NOTA_DEBITO_ELECTRONICA = 56, NOTA_CREDITO = 60, NOTA_CREDITO_ELECTRONICA = 61,
      EXPORTACION = 101, EXPORTACION_ELECTRONICA = 110, NOTA_DEBITO_EXPORTACION = 111,
      NOTA_CREDITO_EXPORTACION = 112, ORDEN_COMPRA = 801;
  // the same codes under the names other screens use
  public static final int NORMAL = FACTURA, ELECTRONICA = FACTURA_ELECTRONICA, BOLETA_MANUAL = BOLETA,
      EXENTA = BOLETA_EXENTA, DISPATCH_GUIDE = GUIA_ELECTRONICA, PURCHASE_ORDER = ORDEN_COMPRA,
      DEFAULT_TYPE = FACTURA_ELECTRONICA, TICKET = BOLETA_ELECTRONICA, VOUCHER = BOLETA_EXENTA_ELECTRONICA;
  // the client's own documents
  public static final int COTIZACION = 901, NOTA_VENTA = 902, WORK_ORDER = 903, PURCHASE = 904,
      VALE_SALIDA = 905, GUIA_LENCERIA = 906, GUIA_PASAJERO = 907,
      SALE_DETAIL = 910, ELECTRONIC_SALE_DETAIL = 911, BOLETA_SERVICIOS = 912, BOLETA_SERVICIOS_ELECTRONICA = 913,
      TIPO_CON_CLIENTE = NOTA_VENTA;
  // types of the documents a reference points at (SII TpoDocRef)
  public static final int REF_FACTURA = 30, REF_EXENTA = 32, REF_FACTURA_ELEC = 33, REF_EXENTA_ELEC = 34,
      REF_BOLETA = 35, REF_BOLETA_ELEC = 39, REF_GUIA = 50, REF_GUIA_ELEC = 52, REF_NOTA_CREDITO = 60,
      REF_NOTA_CREDITO_ELEC = 61, REF_ORDEN_COMPRA = 801;
  // received electronic documents listed by the DTE inbox
  public static final int TIPO_RECIBIDO_1 = 33, TIPO_RECIBIDO_2 = 34, TIPO_RECIBIDO_3 = 46,
      TIPO_RECIBIDO_4 = 52, TIPO_RECIBIDO_5 = 56, TIPO_RECIBIDO_6 = 61;
  // list filters and modes
  public static final int AMBOS = 0, ACTIVOS = 1, INACTIVOS = 2;
  public static final int CREDITOS = 4;
  public static final int SIN_IVA = 0, CON_IVA = 1, WITHOUT_VAT = 0, WITH_VAT = 1;
  public static final int PRECIO_TAL_CUAL = 0, PRECIO_SIN_IVA = 1, PRECIO_CON_IVA = 2;
  public static final int PRICES_AS_IS = 0, PRICES_WITHOUT_TAX = 1, PRICES_WITH_TAX = 2;
  public static final int PRINT_AS_IS = 0, PRINT_NET = 1, PRINT_GROSS = 2;
  /** When a sale shows the client's credit detail (the credit options); "no" is saved as 0. */
  public static final int SHOW_ON_SELECT = 1, SHOW_ON_EXCEED = 2;
  public static final int AVERAGE_COST = 1, REFERENCE_COST = 2, MANUAL_COST = 3;
  public static final int CREDIT_WITH_APPROVAL = 2, KIND_STAFF_CLOTHING = 1, ROOM = 1, MOVIMIENTO_GUIA = 1;
  public static final int FIRST_PAGE = 0, DEFAULT_ZOOM = 100;
  public static final int DECIMALES_CANTIDAD = 3, MAX_QUANTITY_DECIMALS = 3, MAX_PRICE_DECIMALS = 2;

  // types whose print jobs ask for a printer / go straight to it / take several sources
  public static Vector PRINTER_SELECT_TYPES = new Vector(), directPrintTypes = new Vector(), multiSourceTypes = new Vector();
  // per-type switches of the print and preview dialogs
  public static TypeSettings previewSettings = new TypeSettings(), previewOptions = new TypeSettings(),
      printerPrompt = new TypeSettings(), printChannels = new TypeSettings(), service = new TypeSettings(),
      options = new TypeSettings(), extraSettings = new TypeSettings(), configuracion = new TypeSettings();
  public static int local = 1;
  /** The SII's generic client of boletas made out to no one (RUT 66.666.666-6). */
  public static final Client GENERIC_CLIENT = new Client();
  static {
    GENERIC_CLIENT.rut = "66.666.666-6";
    GENERIC_CLIENT.name = "Cliente gen\u00e9rico";
  }

  // types the printers and screens work with by default
  public static int invoiceType = FACTURA, secondaryType = FACTURA_EXENTA, alternateType = EXPORTACION,
      defaultType = FACTURA_ELECTRONICA, purchaseInvoiceType = FACTURA_COMPRA,
      electronicPurchaseInvoiceType = FACTURA_COMPRA_ELECTRONICA, purchaseOrderType = ORDEN_COMPRA,
      salesNote = NOTA_VENTA, solicitudCotizacion = COTIZACION, tipoHabitacion = ROOM;
  /** The type the sales window starts a document with (a factura window: the default factura type). */
  public static int currentType = FACTURA_ELECTRONICA;
  public static int defaultZoom = DEFAULT_ZOOM, previewZoom = DEFAULT_ZOOM, zoomPreview = DEFAULT_ZOOM;
  public static int quantityDecimals = DECIMALES_CANTIDAD;
  /** Names of the types as the server gives them (code to name); built-in names stand in for the rest. */
  public static Hashtable typeNames;

  // session state
  public static boolean headless;
  public static Branch actual, currentBranch, sucursal, principal, secundario;
  public static ClientRecord clienteActual;
  public static int empresaActual;
  public static Invoice2 currentInvoice = new Invoice2();
  public static ConfigGeneral settings;
  public static Issuer emisor = new Issuer();
  public static ResolucionSii resolucionSii = new ResolucionSii();
  public static PerfilImpresion printProfile;
  public static Warehouse defaultWarehouse, bodegaNormal, bodegaDevoluciones;
  public static int warehouseKind, companyId, documentOption, askPrintUnreceived = 1;
  public static String globalCode, currentSeries, defaultReportName = "reporte";
  /** The kind of work order the areas' OTs menu issues: its numbers are its own. */
  public static String workOrderBranch = "areas";

  // print origins: the default one, and the one for each type as the chosen client sets them
  public static PrintOrigin defaultOrigin = new PrintOrigin(), impresora;
  public static PrintOrigin origenFactura, origenBoleta, origenNotaCredito, origenNotaDebito,
      origenGuiaRemision, origenCotizacion, origenProforma, origenNotaVenta, origenPedido,
      origenOrdenCompra, origenRecibo, origenLiquidacion, origenRetencion, origenTicket, origenAbono,
      origenDevolucion, origenTraslado, origenIngreso;
  public static PrintOrigin origenReporteVentas, origenReporteCompras, origenReporteCaja,
      origenReporteInventario, origenReporteCobros;
  public static Invoice guide = new Invoice();
  public static ReportText headerLabel = new ReportText();

  // logos and images of the company
  public static BufferedImage LOGO, logo, logoFile, logoImage, background, watermark, imagenFondo,
      imagenSecundaria, footerLeft, footerRight;
  public static BufferedImage imagen1, imagen2, imagen3, imagen4, imagen5, imagen6, logoCotAbajo,
      logoCotizacion, logoDocsArriba, logoDocsCentro, logoDtes, logoDtesCentro, logoDtesProvs,
      logoInformes, logoOrdenCompra, logoTickets;
  public static BufferedImage[] logosProveedor;
  public static reutil.ImageCache imageCache;

  // ---- kinds of document ----

  public static boolean isElectronic(int t) {
    return t == FACTURA_ELECTRONICA || t == FACTURA_EXENTA_ELECTRONICA || t == BOLETA_ELECTRONICA
        || t == BOLETA_EXENTA_ELECTRONICA || t == FACTURA_COMPRA_ELECTRONICA || t == ELECTRONIC_PAYMENT_RECEIPT
        || t == GUIA_ELECTRONICA || t == NOTA_DEBITO_ELECTRONICA || t == NOTA_CREDITO_ELECTRONICA
        || t == EXPORTACION_ELECTRONICA || t == NOTA_DEBITO_EXPORTACION || t == NOTA_CREDITO_EXPORTACION;
  }

  /** Whether the company sends documents of this type to the SII: electronic types, while it issues electronically. */
  public static boolean isElectronic(reutil.Session s, int t) {
    return isElectronic(t);
  }

  public static boolean isElectronicFor(reutil.Session s, int t) {
    return isElectronic(s, t);
  }

  /** Electronic documents take their number from the CAF when saved; the others are typed in. */
  public static boolean numbersAutomatically(reutil.Session s, int t) {
    return isElectronic(s, t);
  }

  /**
   * The type's number is locked, taken from the CAF: in local (sales window) or restricted mode
   * (guide window, as isLocked) its number field is typed only for the types this refuses.
   */
  public static boolean allowsEdit(reutil.Session s, int t) {
    return isElectronic(s, t);
  }

  public static boolean isFactura(int t) {
    return t == FACTURA || t == FACTURA_EXENTA || t == FACTURA_ELECTRONICA || t == FACTURA_EXENTA_ELECTRONICA;
  }

  public static boolean esFactura(int t) {
    return isFactura(t);
  }

  /** Sales invoices, export invoices included. */
  public static boolean isInvoice(int t) {
    return isFactura(t) || t == EXPORTACION || t == EXPORTACION_ELECTRONICA;
  }

  public static boolean isBoleta(int t) {
    return t == BOLETA || t == BOLETA_EXENTA || t == BOLETA_ELECTRONICA || t == BOLETA_EXENTA_ELECTRONICA;
  }

  public static boolean isElectronicBoleta(int t) {
    return t == BOLETA_ELECTRONICA || t == BOLETA_EXENTA_ELECTRONICA;
  }

  /** Boletas and payment receipts: sales to final consumers. */
  /** The payment receipt issued for what is paid with a credit or debit card. */
  public static boolean isCardDocument(int t) {
    return t == ELECTRONIC_PAYMENT_RECEIPT;
  }

  public static boolean isReceipt(int t) {
    return isBoleta(t) || t == ELECTRONIC_PAYMENT_RECEIPT;
  }

  public static boolean isTicket(int t) {
    return t == TICKET || t == VOUCHER || t == ELECTRONIC_PAYMENT_RECEIPT;
  }

  public static boolean isCreditNote(int t) {
    return t == NOTA_CREDITO || t == NOTA_CREDITO_ELECTRONICA || t == NOTA_CREDITO_EXPORTACION;
  }

  public static boolean isDebitNote(int t) {
    return t == NOTA_DEBITO || t == NOTA_DEBITO_ELECTRONICA || t == NOTA_DEBITO_EXPORTACION;
  }

  public static boolean esNota(int t) {
    return isCreditNote(t) || isDebitNote(t);
  }

  public static boolean isDispatchGuide(int t) {
    return t == GUIA_MANUAL || t == GUIA_ELECTRONICA;
  }

  public static boolean esGuia(int t) {
    return isDispatchGuide(t);
  }

  /** Guides, the client's own internal guides included. */
  public static boolean isDispatchDocument(int t) {
    return isDispatchGuide(t) || t == GUIA_LENCERIA || t == GUIA_PASAJERO;
  }

  /** The debit note of a kind of document (NORMAL, ELECTRONICA, EXPORTACION, EXPORTACION_ELECTRONICA). */
  public static int notaDebito(int kind) {
    return kind == ELECTRONICA ? NOTA_DEBITO_ELECTRONICA
        : kind == EXPORTACION || kind == EXPORTACION_ELECTRONICA ? NOTA_DEBITO_EXPORTACION : NOTA_DEBITO;
  }

  public static boolean isPurchaseInvoice(int t) {
    return t == FACTURA_COMPRA || t == FACTURA_COMPRA_ELECTRONICA;
  }

  /** Documents the company issues to its clients and that carry sale prices. */
  public static boolean isSalesDocument(int t) {
    return isInvoice(t) || isReceipt(t) || esNota(t);
  }

  /** Exempt of VAT: exempt invoices and boletas and the export documents. */
  public static boolean isExempt(int t) {
    return t == FACTURA_EXENTA || t == FACTURA_EXENTA_ELECTRONICA || t == BOLETA_EXENTA
        || t == BOLETA_EXENTA_ELECTRONICA || t == EXPORTACION || t == EXPORTACION_ELECTRONICA
        || t == NOTA_DEBITO_EXPORTACION || t == NOTA_CREDITO_EXPORTACION;
  }

  public static boolean esExento(int t) {
    return isExempt(t);
  }

  /** Boletas show prices with VAT; their net and VAT are broken down only in the net mode. */
  public static boolean esAfectoCondicional(int t) {
    return t == BOLETA || t == BOLETA_ELECTRONICA;
  }

  /** Exempt types fix the exempt/net choice of every line. */
  public static boolean hasFixedTaxMode(int t) {
    return isExempt(t);
  }

  /** Tax documents: every type with an SII code. */
  public static boolean esTributario(int t) {
    return isSalesDocument(t) || isDispatchGuide(t) || isPurchaseInvoice(t) || t == ELECTRONIC_PAYMENT_RECEIPT;
  }

  /** Stamped with the TED: electronic tax documents. */
  public static boolean isStamped(int t) {
    return isElectronic(t);
  }

  /** Types a received document of which can be entered in the purchase book. */
  public static boolean isRegistrable(int t) {
    return isFactura(t) || esNota(t) || isPurchaseInvoice(t);
  }

  /** Received types that are not invoices or notes open in their own viewer. */
  public static boolean isSpecialType(int t) {
    return !isFactura(t) && !esNota(t) && !isPurchaseInvoice(t);
  }

  /** Types whose line corrections need the supplier (documents from suppliers). */
  public static boolean esConProveedor(int t) {
    return isFactura(t) || esNota(t) || isPurchaseInvoice(t) || isDispatchGuide(t);
  }

  /** Internal documents, corrected without a supplier. */
  public static boolean esSinProveedor(int t) {
    return t == VALE_SALIDA || t == GUIA_LENCERIA || t == GUIA_PASAJERO;
  }

  /** Types without detail lines, whose lines can't be linked to. */
  public static boolean esTipoSinDetalle(int t) {
    return t == ELECTRONIC_PAYMENT_RECEIPT || t == VOUCHER;
  }

  /** Types that need a client: invoices, notes, guides and sales notes. */
  public static boolean requiereCliente(int t) {
    return isInvoice(t) || esNota(t) || isDispatchGuide(t) || t == NOTA_VENTA;
  }

  // ---- what a type allows or shows ----

  /** Notes may correct a text only: the gloss is their first line. */
  public static boolean admiteGlosa(int t) {
    return esNota(t);
  }

  /** Credit notes may change the product of a line they correct. */
  public static boolean allowsProductCorrection(int t) {
    return isCreditNote(t);
  }

  /** Electronic boletas may run over several pages; other electronic documents must fit one. */
  public static boolean allowsSeveralPages(int t) {
    return isElectronicBoleta(t) || !isElectronic(t);
  }

  /** Purchase invoices withhold the seller's VAT. */
  public static boolean allowsWithholding(int t) {
    return isPurchaseInvoice(t);
  }

  /** Gross amounts can't be mixed with specific taxes on guides and invoices sent to the SII. */
  public static boolean restrictsGross(int t) {
    return isElectronic(t) && (isDispatchGuide(t) || isFactura(t));
  }

  /** Internal guides don't show unit prices. */
  public static boolean ocultaPrecio(int t) {
    return t == GUIA_LENCERIA || t == GUIA_PASAJERO;
  }

  public static boolean isSecondary(int t) {
    return t == secondaryType;
  }

  public static boolean isAlternate(int t) {
    return t == alternateType;
  }

  /** Types printed with the alternate format rather than the main invoice one. */
  public static boolean usaConfigAlterna(int t) {
    return isSecondary(t) || isAlternate(t);
  }

  /** Only credit notes give the commission's own text on the totals. */
  public static boolean usaDescripcionComision(int t) {
    return isCreditNote(t);
  }

  /** Boletas use the alternate (retail) price list by default. */
  public static boolean usesAlternatePriceList(int t) {
    return isReceipt(t);
  }

  public static boolean hasPurchaseOrder(int t) {
    return isInvoice(t) || isDispatchGuide(t);
  }

  public static boolean showsPurchaseOrder(int t) {
    return hasPurchaseOrder(t);
  }

  /** Guides state why the goods move. */
  public static boolean showsTransferType(int t) {
    return isDispatchGuide(t);
  }

  /** Guides print the address the goods leave from. */
  public static boolean showsOrigin(int t) {
    return isDispatchDocument(t);
  }

  /** Boletas and tickets don't break the VAT down. */
  public static boolean hidesTaxBreakdown(int t) {
    return isReceipt(t) || isTicket(t);
  }

  /** Work orders and purchases need the approval of a manager. */
  public static boolean requiresApproval(int t) {
    return t == WORK_ORDER || t == PURCHASE || t == ORDEN_COMPRA;
  }

  /** Guides and work orders end with the receiver's signature. */
  public static boolean requiresSignature(int t) {
    return isDispatchDocument(t) || t == WORK_ORDER;
  }

  /** Quotes, sales notes and work orders have a name and observations of their own. */
  public static boolean usesDocumentName(int t) {
    return t == COTIZACION || t == NOTA_VENTA || t == WORK_ORDER;
  }

  public static boolean usesObservations(int t) {
    return t == COTIZACION || t == NOTA_VENTA;
  }

  public static boolean usesOtherObservations(int t) {
    return t == WORK_ORDER;
  }

  /** Quotes and work orders are numbered within the year. */
  public static boolean usesYearNumber(int t) {
    return t == COTIZACION || t == WORK_ORDER || t == PURCHASE;
  }

  /** Receipts print with drawn lines; the others with underscores. */
  public static boolean usesGraphicLines(int t) {
    return isElectronic(t);
  }

  /** Types whose documents list the guides and invoices linked to them. */
  public static boolean isLinkedType(int t) {
    return isInvoice(t) || isDispatchGuide(t);
  }

  // ---- names ----

  static final int[] CODES = {FACTURA, FACTURA_EXENTA, FACTURA_ELECTRONICA, FACTURA_EXENTA_ELECTRONICA,
      BOLETA, BOLETA_EXENTA, BOLETA_ELECTRONICA, BOLETA_EXENTA_ELECTRONICA, FACTURA_COMPRA,
      FACTURA_COMPRA_ELECTRONICA, ELECTRONIC_PAYMENT_RECEIPT, GUIA_MANUAL, GUIA_ELECTRONICA, NOTA_DEBITO,
      NOTA_DEBITO_ELECTRONICA, NOTA_CREDITO, NOTA_CREDITO_ELECTRONICA, EXPORTACION, EXPORTACION_ELECTRONICA,
      NOTA_DEBITO_EXPORTACION, NOTA_CREDITO_EXPORTACION, ORDEN_COMPRA, COTIZACION, NOTA_VENTA, WORK_ORDER,
      PURCHASE, VALE_SALIDA, GUIA_LENCERIA, GUIA_PASAJERO, SALE_DETAIL,
      ELECTRONIC_SALE_DETAIL, BOLETA_SERVICIOS, BOLETA_SERVICIOS_ELECTRONICA, 802, 803};
  static final String[] NAMES = {"Factura", "Factura Exenta", "Factura Electrónica",
      "Factura Exenta Electrónica", "Boleta", "Boleta Exenta", "Boleta Electrónica",
      "Boleta Exenta Electrónica", "Factura de Compra", "Factura de Compra Electrónica",
      "Comprobante de Pago Electrónico", "Guía de Despacho", "Guía de Despacho Electrónica",
      "Nota de Débito", "Nota de Débito Electrónica", "Nota de Crédito", "Nota de Crédito Electrónica",
      "Factura de Exportación", "Factura de Exportación Electrónica", "Nota de Débito de Exportación",
      "Nota de Crédito de Exportación", "Orden de Compra", "Cotización", "Nota de Venta",
      "Orden de Trabajo", "Solicitud de Compra", "Vale de Salida", "Guía de Lencería",
      "Guía de Pasajero", "Detalle de Venta", "Detalle de Venta Electrónico",
      "Boleta de Honorarios", "Boleta de Honorarios Electrónica", "Nota de Pedido", "Contrato"};
  static final String[] SHORT = {"FAC", "FEX", "FE", "FEE", "BOL", "BEX", "BE", "BEE", "FC", "FCE",
      "CPE", "GD", "GDE", "ND", "NDE", "NC", "NCE", "FEXP", "FEXPE", "NDEXP", "NCEXP", "OC", "COT",
      "NV", "OT", "SC", "VS", "GL", "GP", "DV", "DVE", "BH", "BHE", "802", "803"};

  static int index(int t) {
    for (int i = 0; i < CODES.length; i++)
      if (CODES[i] == t)
        return i;
    return -1;
  }

  /** The type's name: the server's when it gave one, else the built-in one, else "Documento N". */
  public static String getName(int t) {
    if (typeNames != null && typeNames.get(Integer.valueOf(t)) != null)
      return typeNames.get(Integer.valueOf(t)).toString();
    int i = index(t);
    return i >= 0 ? NAMES[i] : "Documento " + t;
  }

  public static String getName(Integer t) {
    return t == null ? "" : getName(t.intValue());
  }

  public static String getNombre(int t) { return getName(t); }
  public static String nombre(int t) { return getName(t); }
  public static String name(int t) { return getName(t); }
  public static String getDescription(int t) { return getName(t); }
  public static String getTipoDocName(int t) { return getName(t); }

  public static String getShortName(int t) {
    int i = index(t);
    return i >= 0 ? SHORT[i] : String.valueOf(t);
  }

  public static String nombreCorto(int t) { return getShortName(t); }
  public static String getAbreviatura(int t) { return getShortName(t); }
  public static String code(int t) { return getShortName(t); }
  public static String prefix(int t) { return getShortName(t); }
  public static String filePrefix(int t) { return getShortName(t); }

  public static String[] nombres(int[] types) {
    String[] out = new String[types.length];
    for (int i = 0; i < types.length; i++)
      out[i] = getName(types[i]);
    return out;
  }

  public static String[] descripciones(int[] types) {
    return nombres(types);
  }

  /** "Factura Electrónica N° 12, Guía de Despacho N° 4": the documents a vector of DocumentNote points at. */
  public static String describeReferences(Vector references) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < references.size(); i++) {
      DocumentNote n = (DocumentNote) references.get(i);
      if (s.length() > 0)
        s.append(", ");
      s.append(n.getLabel());
    }
    return s.toString();
  }

  // ---- print origins ----

  /** The print origin the current client set for the type, or the default one. */
  public static PrintOrigin originFor(int t) {
    PrintOrigin o = null;
    if (isInvoice(t) || isPurchaseInvoice(t)) o = origenFactura;
    else if (isReceipt(t)) o = origenBoleta;
    else if (isCreditNote(t)) o = origenNotaCredito;
    else if (isDebitNote(t)) o = origenNotaDebito;
    else if (isDispatchDocument(t)) o = origenGuiaRemision;
    else if (t == COTIZACION) o = origenCotizacion;
    else if (t == NOTA_VENTA) o = origenNotaVenta;
    else if (t == ORDEN_COMPRA || t == PURCHASE) o = origenOrdenCompra;
    else if (t == TICKET || t == VOUCHER) o = origenTicket;
    else if (t == VALE_SALIDA) o = origenTraslado;
    return o != null ? o : defaultOrigin;
  }

  public static PrintOrigin getPrintSettings(int t) { return originFor(t); }
  public static PrintOrigin typeInfo(int t) { return originFor(t); }
  public static PrintOrigin get(int t) { return originFor(t); }
  public static PrintOrigin getDefinicion(int t) { return originFor(t); }
  public static PrintOrigin descriptor(int t) { return originFor(t); }
  public static PrintOrigin getType(int t) { return originFor(t); }

  // ---- as the dispatch-guide window reads them ----

  /** The kinds of price a price lookup gives: list price and sale price. */
  public static final reutil.CodigoDescripcion PRECIO = new reutil.CodigoDescripcion(1, "Precio de lista"),
      VENTA = new reutil.CodigoDescripcion(2, "Precio de venta");
  /** The document type of the pending balances a line is taken from. */
  public static final int TIPO_SALDO = 913;
  /** The copies setting that marks every guide (its noteFlag). */
  public static final int FLAGGED_MODE = -1;
  /** The settings of the guide type, as the window that loaded them left them for the session. */
  public static Settings documentSetting;
  /** Types printed on a printer of their own, without asking for one. */
  public static TypeSettings printers = new TypeSettings();

  /**
   * Types printed on the company's pre-printed forms by the document printer (InvoicePrinter): the
   * manual tax documents other than guides, which have a printer of their own.
   */
  public static boolean usesFormPrinter(int t) {
    return !isElectronic(t) && esTributario(t) && !isDispatchGuide(t);
  }

  /** Reference codes of the company's own documents (numbers from COTIZACION on), unknown to the SII. */
  public static boolean esCodigoInterno(String code) {
    try {
      return Integer.parseInt(code.trim()) >= COTIZACION;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
