/*
 * Stand-in for the billing server's settings and masters service (the server can't be had): the
 * company's print settings and options, names of the masters (products, sellers, branches,
 * document types...), stock and its allocation to documents, all read from and written to the
 * shared store.
 */
package facturacion.servicio;

import facturacion.ent.*;
import facturacion.servicio.Tablas.Anulacion;
import facturacion.servicio.Tablas.Existencia;
import facturacion.servicio.Tablas.Movimiento;
import facturacion.servicio.Tablas.Vinculo;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;
import reutil.Archivo;
import reutil.Branch;
import reutil.DateValue;
import reutil.OptionValues;
import reutil.PropertySet;
import reutil.Session;
import reutil.Table;
import reutil.ValoresConfig;

/**
 * Serves print settings, option values and master data from the shared Store. Single options go
 * through Parametro under fixed names, and whole setting objects go through Rows.config and
 * Rows.saveConfig under keys such as "impresion". Master records come from Store.db, where the
 * Rows helpers try several alternative field names. Many public methods are aliases that pass the
 * same arguments on to one another. Stock queries read Existencia and Movimiento rows, and
 * completeAllocations merges allocations, whether from saved movements or from unsaved document
 * lines, into one quantity per product in first-seen order. Null-number registrations look for an
 * Anulacion with the same type, document type and number and throw before Tablas.anular records a
 * duplicate.
 */
public class PrintConfigDao {

    // Options saved by name ------------------------------------------------------------------

    public int getIntOption(Session s, String name) throws Exception {
        return Parametro.getInt(s, name);
    }

    public int getIntParameter(Session s, String name) throws Exception {
        return Parametro.getInt(s, name);
    }

    public int getIntSetting(Session s, String name) throws Exception {
        return Parametro.getInt(s, name);
    }

    public int getPreferenceInt(Session s, String name) throws Exception {
        return Parametro.getInt(s, name);
    }

    /** The date saved under name, null when none was. */
    public DateValue getDateParameter(Session s, String name) throws Exception {
        Object v = Parametro.get(s, name);
        return v instanceof DateValue ? (DateValue) v : null;
    }

    public int getSellerMode(Session s) throws Exception {
        return Parametro.getInt(s, "modoVendedor");
    }

    /** The kind (NORMAL or ELECTRONICA) of the default debit note the invoice options keep. */
    public int getDefaultDocumentType(Session s) throws Exception {
        return Parametro.getInt(s, "tipoNotaDebitoPD") == TipoDocumento.NOTA_DEBITO ? TipoDocumento.NORMAL : TipoDocumento.ELECTRONICA;
    }

    public int getOrderFolioStart(Session s) throws Exception {
        return Parametro.getInt(s, "iniFolioOrden");
    }

    public int getOrderDefaultValidity(Session s) throws Exception {
        return Parametro.getInt(s, "diasValidezOrden");
    }

    public void saveOrderOptions(Session s, int startNumber, int days) throws Exception {
        Parametro.setAll(s, new String[] {"iniFolioOrden", "diasValidezOrden"}, startNumber, days);
    }

    public int getWorkOrderFolioStart(Session s) throws Exception {
        return Parametro.getInt(s, "iniFolioOT");
    }

    public void saveWorkOrderOptions(Session s, int startNumber, int printWithoutValues, int allowWithoutDetails) throws Exception {
        Parametro.setAll(s, new String[] {"iniFolioOT", "poderImpOTSinValores", "permitirOTSinDet"},
                startNumber, printWithoutValues, allowWithoutDetails);
    }

    public PropertySet getCreditOptions(Session s) throws Exception {
        Object v = Parametro.get(s, "opcionesCredito");
        return v instanceof PropertySet ? (PropertySet) v : new PropertySet();
    }

    public void saveOptions(Session s, PropertySet options) throws Exception {
        Parametro.set(s, "opcionesCredito", options);
    }

    private static final String[] COMPRAS = {"omitirDetallesFC", "omitirDetallesNCDC", "omitirDetallesBHC",
        "indicarMotivoCompra", "confirmarMotivoCompra", "colCodigoEnPantalla", "confirmarCP",
        "ordenarCtaCblePorCod", "habServiciosC", "avisarItemLibreXML"};

    /** Kept under names of their own: the sales options hold a colCodigoEnPantalla too. */
    private static final String[] COMPRAS_GUARDADAS = java.util.Arrays.stream(COMPRAS).map(k -> "compras:" + k).toArray(String[]::new);

    public PropertySet getPurchaseOptions(Session s) throws Exception {
        PropertySet p = new PropertySet();
        for (int i = 0; i < COMPRAS.length; i++)
            p.put(COMPRAS[i], Parametro.getInt(s, COMPRAS_GUARDADAS[i]));
        return p;
    }

    public void savePurchaseOptions(Session s, int... values) throws Exception {
        Parametro.setAll(s, COMPRAS_GUARDADAS, values);
    }

    private static final String[] PAGOS_COMPRA = {"iniFolioPagoC", "tipoCuentaPagosEFPorDefecto",
        "imprimirPagoC", "nChequeObligC", "nValeVistaObligC"};

    public OptionValues getPurchasePaymentOptions(Session s) throws Exception {
        return Parametro.getAll(s, PAGOS_COMPRA, new OptionValues());
    }

    public void savePurchasePaymentOptions(Session s, int... values) throws Exception {
        Parametro.setAll(s, PAGOS_COMPRA, values);
    }

    private static final String[] PAGOS_VENTA = {"iniFolioPagoV", "imprimirPagoV", "nChequeObligV",
        "nValeVistaObligV", "cuentaChequeObligV", "plazaChequeOblig", "idCuentaEmailEnvioACobExt"};

    public OptionValues getSalesPaymentOptions(Session s) throws Exception {
        return Parametro.getAll(s, PAGOS_VENTA, new OptionValues());
    }

    public void saveSalesPaymentOptions(Session s, int... values) throws Exception {
        Parametro.setAll(s, PAGOS_VENTA, values);
    }

    private static final String[] BOLETAS = {"omitirClienteBV", "saltarseClienteBV", "tipoBoletaPorDefecto",
        "confirmarCPBV", "indicarCanalVentaB", "confirmarCanalVentaB", "campoCodigoRapidoBV",
        "mostrarAvisoSinStockEnPasoDetallesB", "pedirProductoPrimeroBV", "mostrarPreciosAlBuscarPOSB",
        "modalidadCantYProdB", "avisarAlTerminarSinPagoBV", "habBET80", "habBET58", "nCopiasBE", "habB",
        "habBE", "habBEX", "habBEXE", "habCPE", "despachoB", "opcionImpPagoB", "avisarSinImpB", "avisarSinImpBE"};

    public ValoresConfig getOpcionesBoleta(Session s) throws Exception {
        return Parametro.getAll(s, BOLETAS, new ValoresConfig());
    }

    public void guardarOpcionesBoleta(Session s, int... values) throws Exception {
        Parametro.setAll(s, BOLETAS, values);
    }

    public HashMap getOpcionesCentroCosto(Session s) throws Exception {
        HashMap m = new HashMap();
        m.put("codigoCCObligatorio", Parametro.getInt(s, "codigoCCObligatorio"));
        m.put("ordenarCCPorCodigo", Parametro.getInt(s, "ordenarCCPorCodigo"));
        return m;
    }

    public void guardarOpcionesCentroCosto(Session s, int codeRequired, int sortByCode) throws Exception {
        Parametro.setAll(s, new String[] {"codigoCCObligatorio", "ordenarCCPorCodigo"}, codeRequired, sortByCode);
    }

    public int leerPuntoGuionFinal(Session s) throws Exception {
        return Parametro.getInt(s, "tipoSeleccion");
    }

    /** The main window's background, the one the start paints (blue until one is saved). */
    public Vector leerColorPrincipal(Session s) throws Exception {
        return color(s, "colorFondo", 0, 150, 255);
    }

    /** The other windows' background (the windows' own grey until one is saved). */
    public Vector leerColorOtras(Session s) throws Exception {
        return color(s, "colorOtras", 238, 238, 238);
    }

    static Vector color(Session s, String name, int... rgb) {
        Object v = Parametro.get(s, name);
        if (v instanceof Vector)
            return new Vector((Vector) v);
        Vector d = new Vector();
        for (int c : rgb)
            d.add(c);
        return d;
    }

    public reutil.ConfigVisual leerConfigVisual(Session s) throws Exception {
        return Rows.config(s, reutil.ConfigVisual.class, "configVisual");
    }

    public void guardarConfigVisual(Session s, reutil.ConfigVisual conf, int selection, Vector main, Vector others) throws Exception {
        Rows.saveConfig(s, "configVisual", conf);
        Parametro.set(s, "tipoSeleccion", selection);
        Parametro.set(s, "colorFondo", new Vector(main));
        Parametro.set(s, "colorOtras", new Vector(others));
    }

    public ConfigEmailCobranza leerConfigEmailCobranza(Session s) throws Exception {
        return Rows.config(s, ConfigEmailCobranza.class, "emailCobranza");
    }

    public void guardarConfigEmailCobranza(Session s, ConfigEmailCobranza conf) throws Exception {
        Rows.saveConfig(s, "emailCobranza", conf);
    }

    /** The print profile the user starts with. */
    public void guardarPerfilPorDefecto(Session s, int profileId, String user) throws Exception {
        Parametro.set(s, "perfilImpresion:" + user, profileId);
    }

    /** The print profile of a cash register: the one set for it, else the user's own. */
    public Object getPrintProfile(Session s, int cashierId) throws Exception {
        Object p = Parametro.get(s, "perfilImpresion:caja" + cashierId);
        if (p == null)
            p = Parametro.get(s, "perfilImpresion:" + s.usuario);
        PerfilImpresion perfil = p == null ? null : Store.db.find(ClientRecord.class, ((Number) p).longValue());
        return perfil != null ? perfil : "";
    }

    /** The company's print profiles. */
    public Vector listPrintProfiles(Session s) throws Exception {
        return Rows.list(ClientRecord.class, -1);
    }

    // Print settings and layouts --------------------------------------------------------------

    public InvoiceLayout find(Session s) throws Exception {
        return Rows.config(s, InvoiceLayout.class, "diseñoFactura");
    }

    public InvoiceLayout findDefault(Session s) throws Exception {
        return Rows.config(s, InvoiceLayout.class, "diseñoFacturaPorDefecto");
    }

    public InvoiceTemplate getInvoiceTemplate(Session s) throws Exception {
        return Rows.config(s, InvoiceTemplate.class, "plantillaExportacion");
    }

    public void saveInvoiceTemplate(Session s, InvoiceTemplate template) throws Exception {
        Rows.saveConfig(s, "plantillaExportacion", template);
    }

    public PrintSettings2 getPrintSettings(Session s) throws Exception {
        return Rows.config(s, PrintSettings2.class, "impresion");
    }

    public PrintSettings2 loadPrintSettings(Session s) throws Exception {
        return getPrintSettings(s);
    }

    public PrintSettings2 loadSalesNoteSettings(Session s) throws Exception {
        return Rows.config(s, PrintSettings2.class, "impresionNotaVenta");
    }

    public void saveSalesNoteSettings(Session s, PrintSettings2 settings) throws Exception {
        Rows.saveConfig(s, "impresionNotaVenta", settings);
    }

    public Company getVoucherFormat(Session s) throws Exception {
        return Rows.config(s, Company.class, "formatoVale");
    }

    public PrintConfig load(Session s) throws Exception {
        return loadOrderPrintConfig(s);
    }

    public PrintConfig loadOrderPrintConfig(Session s) throws Exception {
        return Rows.config(s, PrintConfig.class, "impresionOrden");
    }

    public void saveOrderPrintConfig(Session s, PrintConfig config) throws Exception {
        Rows.saveConfig(s, "impresionOrden", config);
    }

    /** The print configuration a client without one of its own gets. */
    public ClientRecord loadDefault(Session s) throws Exception {
        return Rows.config(s, ClientRecord.class, "impresionPorDefecto");
    }

    public PrintLayout loadInvoiceLayout(Session s) throws Exception {
        return Rows.config(s, PrintLayout.class, "diseñoImpresion");
    }

    public PrintLayout loadSecondaryLayout(Session s) throws Exception {
        return Rows.config(s, PrintLayout.class, "diseñoImpresionSecundario");
    }

    public PrintLayout loadAlternateLayout(Session s) throws Exception {
        return Rows.config(s, PrintLayout.class, "diseñoImpresionAlterno");
    }

    public PrintLayout loadPrintLayout(Session s) throws Exception {
        return Rows.config(s, PrintLayout.class, "diseñoInforme");
    }

    public GuideLayout loadGuideLayout(Session s) throws Exception {
        return Rows.config(s, GuideLayout.class, "diseñoGuia");
    }

    public PageTemplate loadPageTemplate(Session s) throws Exception {
        return Rows.config(s, PageTemplate.class, "plantillaPagina");
    }

    public Defaults loadDefaults(Session s) throws Exception {
        return loadQuotePrintConfig(s);
    }

    public Defaults loadQuotePrintConfig(Session s) throws Exception {
        return Rows.config(s, Defaults.class, "impresionCotizacion");
    }

    public void saveQuotePrintConfig(Session s, Defaults config) throws Exception {
        Rows.saveConfig(s, "impresionCotizacion", config);
    }

    public QuotePrintSettings loadQuotePrintSettings(Session s) throws Exception {
        return Rows.config(s, QuotePrintSettings.class, "ajustesCotizacion");
    }

    public WorkOrderSettings loadWorkOrderSettings(Session s) throws Exception {
        return Rows.config(s, WorkOrderSettings.class, "impresionOT");
    }

    public void saveWorkOrderSettings(Session s, WorkOrderSettings settings) throws Exception {
        Rows.saveConfig(s, "impresionOT", settings);
    }

    public Formato loadFormat(Session s) throws Exception {
        return emisor(s, Rows.config(s, Formato.class, "formato"));
    }

    public Formato leerFormato(Session s) throws Exception {
        return loadFormat(s);
    }

    public Formato leerFormatoAlterno(Session s) throws Exception {
        return emisor(s, Rows.config(s, Formato.class, "formatoAlterno"));
    }

    /**
     * A format with no texts of its own heads the page with the issuer's data from the company
     * record: its name, giro and address, left of the R.U.T. box, from the top of that box down.
     */
    static Formato emisor(Session s, Formato f) {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        if (e == null || !f.texts.isEmpty())
            return f;
        String[] lines = {e.nombre, e.giro, e.direccion + ", " + e.comuna};
        for (int i = 0; i < lines.length; i++) {
            ReportText t = new ReportText();
            t.text = lines[i];
            t.bold = i == 0 ? 1 : 0;
            t.fontSize = t.size = i == 0 ? 12 : 10;
            t.x = Formato.scale(11);
            t.y = Formato.scale(20) + 14 * i;
            f.texts.add(t);
        }
        return f;
    }

    /** The cash register of this workstation. */
    public Cashier2 loadCashier(Session s) throws Exception {
        Cashier2 c = Rows.by(Cashier2.class, s.cashRegister, "code", "codigo", "id");
        return c != null ? c : Rows.config(s, Cashier2.class, "caja");
    }

    // Names of the masters --------------------------------------------------------------------

    public String getBranchName(Session s, int id) throws Exception {
        return Rows.name(Branch.class, id);
    }

    public String getCompanyName(Session s, int companyId) throws Exception {
        Empresa e = Store.db.find(Empresa.class, companyId);
        return e == null ? "" : e.nombre;
    }

    public String getChargeTypeName(Session s, Object code) throws Exception {
        return Rows.text(Rows.by(ChargeType.class, code, "code", "codigo", "id"), "name", "nombre");
    }

    public String getSpecialDocTypeCode(Session s, int id) throws Exception {
        return Rows.text(Store.db.find(SpecialDocType.class, id), "code", "codigo");
    }

    public String getSpecialDocTypeName(Session s, int id) throws Exception {
        return Rows.name(SpecialDocType.class, id);
    }

    public String getSubcategoryName(Session s, int id) throws Exception {
        return Rows.name(Subcategory.class, id);
    }

    public String getWithholdingName(Session s, Object code) throws Exception {
        return Rows.text(Rows.by(WithholdingProduct.class, code, "code", "codigo", "id"), "name", "nombre");
    }

    public String supplierName(Session s, int supplierId) throws Exception {
        return Rows.name(Supplier.class, supplierId);
    }

    public String sellerName(Session s, int sellerId) throws Exception {
        return Rows.name(Seller.class, sellerId);
    }

    /** The legend the issuer prints on its documents. */
    public String getLegend(Session s, int issuerId) throws Exception {
        return Rows.text(Store.db.find(Issuer.class, issuerId), "legend", "leyenda", "remark");
    }

    /** The observation kept for the seller with this code. */
    public String getObservation(Session s, Object sellerCode) throws Exception {
        return Rows.text(Rows.by(Seller.class, sellerCode, "code", "codigo"), "observation", "observacion");
    }

    /** The text that names the document a key refers to: its type name and number. */
    public String findReference(Session s, Object referenceKey) throws Exception {
        Object d = Rows.documento(referenceKey);
        return d == null ? "" : TipoDocumento.getName((int) Rows.num(d, Rows.TIPO)) + " " + Rows.num(d, Rows.NUMERO);
    }

    // Products --------------------------------------------------------------------------------

    private static Product3 product(long id) {
        return Store.db.find(Product3.class, id);
    }

    private static Product3 productByCode(String code) {
        return Rows.by(Product3.class, code, "code", "codigo");
    }

    public String getProductCode(Session s, int productId) throws Exception {
        return Rows.text(product(productId), "code", "codigo");
    }

    public String getCodigoProducto(Session s, int productId) throws Exception {
        return getProductCode(s, productId);
    }

    public String obtenerCodigo(Session s, int productId) throws Exception {
        return getProductCode(s, productId);
    }

    public String getProductName(Session s, int productId) throws Exception {
        return Rows.name(Product3.class, productId);
    }

    public String getNombreProducto(Session s, int productId) throws Exception {
        return getProductName(s, productId);
    }

    public String obtenerNombre(Session s, int productId) throws Exception {
        return getProductName(s, productId);
    }

    public String getProductDescription(Session s, int productId) throws Exception {
        return Rows.text(product(productId), "description", "descripcion", "name", "nombre");
    }

    /** The text a new line of the product starts with. */
    public String getDefaultDescription(Session s, int productId) throws Exception {
        return getProductDescription(s, productId);
    }

    public Product3 buscarProducto(Session s, String code) throws Exception {
        return Rows.copy(productByCode(code));
    }

    public Product3 buscarProductoPorCodigo(Session s, String code) throws Exception {
        return buscarProducto(s, code);
    }

    public Product3 findProduct(Session s, String code) throws Exception {
        return buscarProducto(s, code);
    }

    public Product3 obtenerProducto(Session s, int productId) throws Exception {
        return Rows.copy(product(productId));
    }

    public Product3 loadProduct(Session s, int productId) throws Exception {
        return obtenerProducto(s, productId);
    }

    public BigDecimal obtenerPrecio(Session s, int productId) throws Exception {
        return Rows.decimal(product(productId), "price", "precio");
    }

    /** The product's tax code: 1 exempt of VAT, 0 taxed. */
    public int obtenerCodigoImpuesto(Session s, int productId) throws Exception {
        Product3 p = product(productId);
        return p != null && p.tax != null ? p.tax.exempt : 0;
    }

    /** Unit prices of the products the keys (product ids) name, in the same order. */
    public Vector getPrices(Session s, Vector productIds) throws Exception {
        Vector out = new Vector();
        for (Object id : productIds)
            out.add(Rows.decimal(product(((Number) id).longValue()), "price", "precio"));
        return out;
    }

    /** The stock the product has in each warehouse. */
    public Vector loadStockInfo(Session s, int productId) throws Exception {
        Vector out = new Vector();
        for (Existencia e : Store.db.where(Existencia.class, r -> r.productId == productId)) {
            WarehouseStock w = new WarehouseStock();
            Rows.set(w, "warehouseId", e.warehouseId);
            Rows.set(w, "productId", e.productId);
            Rows.set(w, "quantity", e.cantidad);
            out.add(w);
        }
        return out;
    }

    /** The ids, among productIds, of the products that have stock in some warehouse. */
    public Vector getConStock(Session s, Vector productIds) throws Exception {
        Vector out = new Vector();
        for (Object id : productIds)
            if (Store.db.first(Existencia.class, e -> e.productId == ((Number) id).intValue() && e.cantidad.signum() != 0) != null)
                out.add(id);
        return out;
    }

    /**
     * Takes the products' stock to zero, each warehouse's with a movement out (in when it was
     * negative); grouped puts them all on one date-less movement per product, as large batches do.
     */
    public void borrarStock(Session s, Vector productIds, boolean grouped) throws Exception {
        for (Object id : productIds)
            for (Existencia e : Store.db.where(Existencia.class, r -> r.productId == ((Number) id).intValue()))
                if (e.cantidad.signum() != 0)
                    Tablas.mover(e.productId, e.warehouseId, e.cantidad.negate(), 0, 0, 0, grouped ? null : new DateValue());
    }

    /** Deletes the products that never moved stock; the others are left inactive. */
    public void eliminarSiSePuede(Session s, Vector productIds) throws Exception {
        for (Object id : productIds) {
            int pid = ((Number) id).intValue();
            Product3 p = product(pid);
            if (p == null)
                continue;
            if (Store.db.first(Movimiento.class, m -> m.productId == pid) == null)
                Store.db.delete(p);
            else
                Rows.set(p, "inactive", 1);
        }
    }

    public void marcarActivos(Session s, Vector productIds) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds))
            Rows.set(p, "inactive", 0);
    }

    /** Inactive products no longer carry stock either. */
    public void marcarInactivos(Session s, Vector productIds) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds)) {
            p.inactive = 1;
            p.usesStock = 0;
        }
    }

    public void setLlevaStock(Session s, Vector productIds, boolean usesStock) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds))
            Rows.set(p, "usesStock", usesStock);
    }

    public void setSeVende(Session s, Vector productIds, int forSale) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds))
            Rows.set(p, "forSale", forSale);
    }

    /** Takes the tax off the products that carry it. */
    public void desasignarImpuesto(Session s, Vector productIds, int taxId) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds))
            if (p.tax != null && p.tax.taxId == taxId)
                p.tax.taxId = 0;
    }

    private static Vector<ProductImage> images(long productId) {
        return Store.db.where(ProductImage.class, i -> Rows.is(i, productId, "productId", "idProducto"));
    }

    /** The files of the product's images. */
    public Vector getImagenes(Session s, int productId) throws Exception {
        Vector out = new Vector();
        for (ProductImage i : images(productId))
            out.add(Rows.copy((Archivo) Rows.get(i, "archivo", "file")));
        return out;
    }

    public Vector obtenerImagenes(Session s, int productId) throws Exception {
        return new Vector(images(productId));
    }

    public Vector getProductImages(Session s, int productId) throws Exception {
        return obtenerImagenes(s, productId);
    }

    /** The images of a product, by its id, for printing. */
    public Vector leerImagenes(Session s, int productId) throws Exception {
        return getImagenes(s, productId);
    }

    /**
     * One entry per image id in ids: the image's file, or null where the client's cache already
     * holds a valid copy (valid, the cached specs).
     */
    public Vector loadImages(Session s, Vector ids, Vector valid) throws Exception {
        Vector out = new Vector();
        for (Object id : ids) {
            boolean cached = false;
            for (Object spec : valid)
                cached |= Rows.is(spec, id, "id", "imageId");
            ProductImage i = cached ? null : Store.db.find(ProductImage.class, ((Number) id).longValue());
            out.add(i == null ? null : Rows.get(i, "archivo", "file"));
        }
        return out;
    }

    /** Puts another product on a purchase-order line, and its name too when changeText. */
    public void changePurchaseOrderProduct(Session s, LineItem line, int productId, boolean changeText) throws Exception {
        changeProduct(line, productId, changeText);
    }

    public void changeServiceProduct(Session s, LineItem line, int productId, boolean changeText) throws Exception {
        changeProduct(line, productId, changeText);
    }

    private static void changeProduct(LineItem line, int productId, boolean changeText) throws Exception {
        Product3 p = product(productId);
        if (p == null)
            throw new Exception("No existe el producto " + productId);
        Object d = Rows.documento(Rows.num(line, "documentId"));
        Vector lines = d == null ? null : (Vector) Rows.get(d, "items", "lines", "detalles");
        for (Object l : lines == null ? new Vector() : lines)
            if (Rows.num(l, "lineNumber") == Rows.num(line, "lineNumber"))
                changeProduct(l, p, changeText);
        changeProduct(line, p, changeText);
    }

    private static void changeProduct(Object line, Product3 p, boolean changeText) {
        Rows.set(line, "productId", Rows.num(p, "id"));
        Rows.set(line, "code", Rows.text(p, "code", "codigo"));
        if (changeText)
            Rows.set(line, "description", Rows.text(p, "description", "descripcion", "name", "nombre"));
    }

    /** Gives the line a cost entered by hand, which is its cost from then on. */
    public void setManualCost(Session s, int documentId, int documentType, int lineNumber, BigDecimal cost) throws Exception {
        LineItem l = linea(documentId, documentType, lineNumber);
        l.manualCost = cost;
        l.costType = TipoDocumento.MANUAL_COST;
    }

    /** Takes the hand-entered cost off the line: its product's cost counts again, as when it was saved (PRO). */
    public void removeManualCost(Session s, int documentId, int documentType, int lineNumber) throws Exception {
        LineItem l = linea(documentId, documentType, lineNumber);
        Product3 p = product(l.productId);
        l.manualCost = BigDecimal.ZERO;
        l.costType = p != null && p.cost != null ? TipoDocumento.AVERAGE_COST : 0;
    }

    /** The stored line of the document with this id and type, by its number. */
    private static LineItem linea(int documentId, int documentType, int lineNumber) throws Exception {
        for (Object d : DocumentService.documentos(d -> Store.idOf(d) == documentId && DocumentService.tipo(d) == documentType))
            for (Object l : DocumentService.lineas(d))
                if (l instanceof LineItem && ((LineItem) l).lineNumber == lineNumber)
                    return (LineItem) l;
        throw new Exception("NO EXISTE la línea " + lineNumber + " del documento");
    }

    // Stock allocation ------------------------------------------------------------------------

    /** The quantities joined by product, in the order the products first appear. */
    public Vector completeAllocations(Session s, int documentId, DocumentKey document, Vector quantities) throws Exception {
        Vector out = new Vector();
        for (Object o : quantities) {
            ItemQuantity q = (ItemQuantity) o;
            ItemQuantity same = null;
            for (Object p : out)
                if (((ItemQuantity) p).productId == q.productId)
                    same = (ItemQuantity) p;
            if (same == null) {
                same = new ItemQuantity();
                same.productId = q.productId;
                same.quantity = BigDecimal.ZERO;
                out.add(same);
            }
            same.quantity = same.quantity.add(q.quantity);
        }
        return out;
    }

    /** One line per quantity, with the product's description (the stock window's Ítem) and its stock in each warehouse. */
    public Vector buildStockLines(Session s, Vector quantities) throws Exception {
        Vector out = new Vector();
        for (Object o : quantities) {
            ItemQuantity q = (ItemQuantity) o;
            StockLine line = new StockLine();
            Rows.set(line, "productId", q.productId);
            Rows.set(line, "quantity", q.quantity);
            Product3 p = product(q.productId);
            line.description = Rows.text(p, "description").isEmpty() ? Rows.text(p, "name") : p.description;
            line.stocks = loadStockInfo(s, q.productId);
            line.allocations = new Vector();
            out.add(line);
        }
        return out;
    }

    /** What the document's stock movements took, by product (all of them, or only the outgoing). */
    public Vector getDocumentAllocations(Session s, DocumentKey document, boolean includeAll) throws Exception {
        Vector keys = new Vector();
        keys.add(document);
        return moved(keys, includeAll);
    }

    /** What the documents took from stock, by product. */
    public Vector getSavedAllocations(Session s, Vector documents) throws Exception {
        return moved(documents, false);
    }

    /** What the documents, not yet saved, will take: the quantities of their lines, by product. */
    public Vector getPendingAllocations(Session s, Vector documents) throws Exception {
        Vector quantities = new Vector();
        for (Object key : documents) {
            Object d = Rows.documento(key);
            Vector lines = d == null ? null : (Vector) Rows.get(d, "items", "lines");
            for (Object l : lines == null ? new Vector() : lines)
                if (Rows.num(l, "productId") != 0) {
                    ItemQuantity q = new ItemQuantity();
                    q.productId = (int) Rows.num(l, "productId");
                    q.quantity = Rows.decimal(l, "quantity");
                    quantities.add(q);
                }
        }
        return completeAllocations(s, 0, null, quantities);
    }

    private static Vector moved(Vector keys, boolean includeAll) throws Exception {
        Vector quantities = new Vector();
        for (Object key : keys)
            for (Movimiento m : Store.db.where(Movimiento.class, r -> r.number == Rows.num(key, Rows.NUMERO)
                    && r.documentType == Rows.num(key, Rows.TIPO) && (includeAll || r.cantidad.signum() < 0))) {
                ItemQuantity q = new ItemQuantity();
                q.productId = m.productId;
                q.quantity = m.cantidad.abs();
                quantities.add(q);
            }
        return new PrintConfigDao().completeAllocations(null, 0, null, quantities);
    }

    /** The stock movements of a document. */
    public Table findStockMovements(Session s, int documentId) throws Exception {
        Table t = new Table(new String[] {"Fecha", "Código", "Bodega", "Descripción", "Cantidad", "Entrada", "Salida", "Documento"});
        for (Movimiento m : Store.db.where(Movimiento.class, r -> r.documentId == documentId))
            t.addRow(new Object[] {m.fecha, getProductCode(s, m.productId), Rows.name(Warehouse.class, m.warehouseId),
                getProductName(s, m.productId), m.cantidad, m.cantidad.signum() > 0 ? m.cantidad : null,
                m.cantidad.signum() < 0 ? m.cantidad.negate() : null, m.number});
        return DocumentService.formatos(t);
    }

    // Sellers ---------------------------------------------------------------------------------

    public Seller getSeller(Session s, int sellerId) throws Exception {
        return Rows.copy(Store.db.find(Seller.class, sellerId));
    }

    public Seller findSeller(Session s, int sellerId) throws Exception {
        return getSeller(s, sellerId);
    }

    public Seller getExecutive(Session s, int sellerId) throws Exception {
        return loadSellerSettings(s, sellerId);
    }

    /** A seller's print settings with the person behind them: the seller itself when it names none. */
    public Seller loadSellerSettings(Session s, int sellerId) throws Exception {
        Seller v = getSeller(s, sellerId);
        if (v != null && v.person == null)
            v.person = Rows.copy(v);
        return v;
    }

    /** The seller that is this user: a user's seller record has the user's id. */
    public Seller getSellerByUser(Session s, int userId) throws Exception {
        // with the person behind it and its key in code, as the seller picker's list gives them
        Seller v = loadSellerSettings(s, userId);
        if (v != null)
            v.code = v.person.code = v.id;
        return v;
    }

    public Seller findByUser(Session s, int userId) throws Exception {
        return getSellerByUser(s, userId);
    }

    public Seller getVendedor(Session s, int userId) throws Exception {
        return getSellerByUser(s, userId);
    }

    public Seller getEmployeeSeller(Session s, int userId) throws Exception {
        return getSellerByUser(s, userId);
    }

    // Other masters ---------------------------------------------------------------------------

    public Supplier proveedorPorId(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(Supplier.class, id));
    }

    /** The branch the user works in. */
    public Branch getUserBranch(Session s, boolean ask) throws Exception {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        return Rows.copy(Store.db.find(Branch.class, e == null ? 0 : e.sucursalId));
    }

    /** Companies whose price lists, and whose stock, the user may see. */
    public Vector getPriceListCompanies(Session s, String nick) throws Exception {
        Cuenta c = ServicioUsuarios.cuenta(nick);
        return c == null ? new Vector() : new Vector(c.priceListCompanies);
    }

    public Vector getStockCompanies(Session s, String nick) throws Exception {
        Cuenta c = ServicioUsuarios.cuenta(nick);
        return c == null ? new Vector() : new Vector(c.stockCompanies);
    }

    public Cashier2 getCashier(Session s, Object code) throws Exception {
        return Rows.copy(Rows.by(Cashier2.class, code, "code", "codigo"));
    }

    public Cashier2 findAddress(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(Cashier2.class, id));
    }

    /** The cash session of a date. */
    public Cashier2 getCashSession(Session s, DateValue date) throws Exception {
        return Rows.copy(Rows.by(Cashier2.class, date, "date", "fecha"));
    }

    /** The period a date falls in; the periods are the months, each opened the first time a date needs it. */
    public Cashier periodoPorFecha(Session s, DateValue date) throws Exception {
        Cashier found = Store.db.first(Cashier.class, c -> {
            Object from = Rows.get(c, "startDate", "from", "desde");
            Object to = Rows.get(c, "endDate", "to", "hasta");
            return from != null && to != null && date.compareTo((DateValue) from) >= 0 && date.compareTo((DateValue) to) <= 0;
        });
        if (found == null) {
            found = new Cashier();
            found.startDate = new DateValue(date.year, date.month, 1);
            found.endDate = new DateValue(date.toLocalDate().withDayOfMonth(date.toLocalDate().lengthOfMonth()));
            found.name = String.format("%02d/%04d", date.month, date.year);
            Store.db.save(found);
        }
        return Rows.copy(found);
    }

    /** The exchange rate of a currency on a date; zero when none was set. */
    public BigDecimal exchangeRate(Session s, DateValue date, int currency) throws Exception {
        return valor("moneda:" + currency, date);
    }

    public BigDecimal getExchangeRate(Session s, DateValue date, int currency) throws Exception {
        return exchangeRate(s, date, currency);
    }

    private static BigDecimal valor(String name, DateValue date) {
        BigDecimal v = Tablas.valor(name, date);
        return v == null ? BigDecimal.ZERO : v;
    }

    /** The value of the day (the UF) on a date. */
    public BigDecimal getRate(Session s, DateValue date) throws Exception {
        return valor("UF", date);
    }

    public OpeningBalance getById(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(OpeningBalance.class, id));
    }

    public Vector listByAccount(Session s, int accountId) throws Exception {
        return new Vector(Store.db.where(OpeningBalance.class, b -> Rows.is(b, accountId, "accountId", "idCuenta")));
    }

    /** The client's advances and surpluses, as two Longs. */
    public Vector getAdvancesAndSurpluses(Session s, int clientId) throws Exception {
        long advances = 0, surpluses = 0;
        for (Object b : Store.db.where(OpeningBalance.class, b -> Rows.is(b, clientId, "clientId", "idCliente")))
            if (Rows.num(b, "amount") < 0)
                surpluses -= Rows.num(b, "amount");
            else
                advances += Rows.num(b, "amount");
        Vector v = new Vector();
        v.add(advances);
        v.add(surpluses);
        return v;
    }

    /** Where the goods of a document went. */
    public Destination findDestination(Session s, long number, int type) throws Exception {
        return Rows.copy(Store.db.first(Destination.class, d -> Rows.is(d, number, Rows.NUMERO) && Rows.is(d, type, Rows.TIPO)));
    }

    public Destination findReceiptDestination(Session s, long number, int type) throws Exception {
        return findDestination(s, number, type);
    }

    /** The addresses a client's documents are e-mailed to. */
    public Vector leerEmails(Session s, int clientId, Object reference) throws Exception {
        Vector out = new Vector();
        Object c = Store.db.find(Client.class, clientId);
        out.add(Rows.text(c, "email", "cliEmail"));
        out.add(Rows.text(c, "xmlEmail", "cliXmlEmail"));
        return out;
    }

    // Document types the company defines --------------------------------------------------------

    public Vector listSpecialDocTypes(Session s) throws Exception {
        return Rows.list(SpecialDocType.class, -1);
    }

    public SpecialDocType getSpecialDocType(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(SpecialDocType.class, id));
    }

    public int insertSpecialDocType(Session s, SpecialDocType type) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(type)));
    }

    public void updateSpecialDocType(Session s, SpecialDocType type) throws Exception {
        Store.db.save(Rows.copy(type));
    }

    public void deleteSpecialDocType(Session s, int id) throws Exception {
        if (Store.db.first(ReferencedDocType.class, r -> Rows.is(r, id, "specialDocTypeId")) != null)
            throw new Exception("El tipo de documento está en uso");
        Store.db.delete(Store.db.find(SpecialDocType.class, id));
    }

    public ReferencedDocType getReferencedDocType(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(ReferencedDocType.class, id));
    }

    public int insertReferencedDocType(Session s, ReferencedDocType type) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(type)));
    }

    public void updateReferencedDocType(Session s, ReferencedDocType type) throws Exception {
        Store.db.save(Rows.copy(type));
    }

    public void deleteReferencedDocType(Session s, int id) throws Exception {
        Store.db.delete(Store.db.find(ReferencedDocType.class, id));
    }

    // Exit vouchers' revisions ------------------------------------------------------------------

    public int guardarRevision(Session s, RevisionVale revision) throws Exception {
        RevisionVale r = Rows.copy(revision);
        long voucher = Rows.num(r, "numeroVale", "vale");
        Rows.set(r, "numero", Store.db.next("revisionVale:" + voucher));
        // A new revision is a new row, though it starts as a copy of the last one.
        r.id = 0;
        r.fecha = new DateValue();
        r.usuario = s.usuario;
        Store.db.save(r);
        return (int) Rows.num(r, "numero");
    }

    /** A revision of the voucher; revision 0 is the voucher as it was issued, with its lines. */
    public RevisionVale getRevision(Session s, long voucher, int number) throws Exception {
        if (number == 0)
            return revisionInicial(voucher);
        return Rows.copy(Store.db.first(RevisionVale.class, r -> Rows.num(r, "numeroVale", "vale") == voucher
                && Rows.num(r, "numero") == number));
    }

    private static RevisionVale revisionInicial(long voucher) {
        Object d = Rows.documento(voucher, TipoDocumento.VALE_SALIDA);
        if (d == null)
            return null;
        RevisionVale r = new RevisionVale();
        r.id = (int) Rows.num(d, "id");
        r.numeroVale = voucher;
        r.fecha = DocumentService.fecha(d);
        for (Object l : DocumentService.lineas(d)) {
            AdjustmentItem a = new AdjustmentItem();
            a.productId = (int) Rows.num(l, "productId", "idProducto");
            a.quantity = Rows.decimal(l, "quantity", "cantidad");
            a.unitCost = Rows.decimal(l, "cost", "costo");
            a.warehouseId = (int) Rows.num(d, "warehouseId", "bodegaId");
            r.detalles.add(a);
        }
        return r;
    }

    /** The voucher's last revision; an empty one (id 0) while the voucher doesn't exist. */
    public RevisionVale getUltimaRevision(Session s, long voucher) throws Exception {
        RevisionVale r = getRevision(s, voucher, (int) Store.db.last("revisionVale:" + voucher));
        if (r == null) {
            r = new RevisionVale();
            r.numeroVale = voucher;
        }
        return r;
    }

    // Registrations on documents -----------------------------------------------------------------

    private static void anular(Session s, String tipo, int documentType, long number, DateValue date, int branchId) throws Exception {
        if (Store.db.first(Anulacion.class, a -> a.tipo.equals(tipo) && a.number == number && a.documentType == documentType) != null)
            throw new Exception("El número " + number + " ya está registrado como nulo");
        Tablas.anular(tipo, documentType, number, date, branchId);
    }

    public void registerNullInternalGuide(Session s, int number, DateValue date) throws Exception {
        anular(s, "guiaInterna", 0, number, date, 0);
    }

    public void registerNullWorkOrder(Session s, long number, DateValue date) throws Exception {
        anular(s, "ordenTrabajo", 0, number, date, 0);
    }

    /** The basic OTs menu's work orders, numbered apart from the simple ones. */
    public void registerNullLongWorkOrder(Session s, long number, DateValue date) throws Exception {
        anular(s, "ordenTrabajoBasica", 0, number, date, 0);
    }

    /** A branch's work order: branch, the code of the branch's work-order type. */
    public void registerNullBranchWorkOrder(Session s, int number, String branch, DateValue date) throws Exception {
        anular(s, "ordenTrabajo:" + branch, 0, number, date, 0);
    }

    public void registerNullDispatchOrder(Session s, int number, DateValue date, int branchId) throws Exception {
        anular(s, "ordenDespacho", 0, number, date, branchId);
    }

    private static void vincular(String tipo, long number, int documentId) {
        Vinculo v = new Vinculo();
        v.tipo = tipo;
        v.number = number;
        v.documentId = documentId;
        Store.db.save(v);
    }

    /** Links the dispatch guide number to the document that took it. */
    public void linkDispatch(Session s, long number, int documentId) throws Exception {
        vincular("guiaDespacho", number, documentId);
    }

    public void linkDispatchOrder(Session s, long number, long documentId) throws Exception {
        vincular("ordenDespacho", number, (int) documentId);
    }

    /** Moves the documents the keys name to a branch. */
    public void assignBranch(Session s, Vector keys, int branchId) throws Exception {
        for (Object key : keys) {
            Object d = Rows.documento(key);
            if (d == null)
                throw new Exception("No existe el documento " + Rows.num(key, Rows.NUMERO));
            Rows.set(d, "branchId", branchId);
        }
    }

    /** Turns the automatic unpaid notice on (1) or off (0) for the invoices the keys name. */
    public void setAutoNotice(Session s, Vector keys, int on) throws Exception {
        for (Object key : keys) {
            Object d = Rows.documento(key);
            if (d != null)
                DocumentService.marcar(d, "aviso", on == 1);
        }
    }

    /** Pays what the documents the keys name (of their supplier) still owe, on a date, out of an account. */
    public void registerPayments(Session s, Vector keys, String note, DateValue date, int accountId) throws Exception {
        for (Object key : keys) {
            Object d = Pagos.compra(Rows.num(key, Rows.NUMERO), (int) Rows.num(key, Rows.TIPO), (int) Rows.num(key, DocumentService.PROVEEDOR));
            // Paid in full: a payment of what is left, which goes out of the account.
            java.math.BigDecimal left = DocumentQueryService.saldo(d);
            if (left.signum() > 0)
                new Pagos().pagarDocumento(s, DocumentService.numero(d), DocumentService.tipo(d), (int) Rows.num(d, DocumentService.PROVEEDOR), date, left, 9);
            DocumentService.actividad(accountId, "IdPagoC", (int) Store.idOf(d), date,
                    note + " (" + TipoDocumento.getShortName(DocumentService.tipo(d)) + " " + DocumentService.numero(d) + ")",
                    left.longValue(), 0);
        }
    }

    /** An entry voucher (goods that came into a warehouse) by its number, null when there is none. */
    public facturacion.ent.EntryVoucher obtenerValeEntrada(Session s, long number) throws Exception {
        return Rows.copy(Store.db.first(facturacion.ent.EntryVoucher.class, v -> v.numero == number));
    }
}
