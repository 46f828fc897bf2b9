/*
 * Drives the sales window through the same menus, buttons and prompts a user would, using the
 * Forms helper to press, type and answer. Each test then checks the result in the invoice list,
 * the client card, the payment table, stock or the printed text. Two products, TST-1 at 1000 with
 * stock 20 and TST-2 at 500 with stock 30, are stored once for the whole class, so the tests share
 * them and the documents they save pile up across tests. Private helpers read the current step's
 * tab title, the folio, a client's remaining credit and a document's row in the list, so each test
 * reads as a sequence of user steps followed by assertions.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas;

/** The sales-document window (InvoiceDialog) as the main window's "Factura" and "Boleta" open it. */
public class SalesDocumentTest {

    /**
     * Runs once before any test, so the application and both products exist before the first sale;
     * nothing here removes them afterwards.
     */
    @BeforeClass
    public static void start() {
        Forms.start();
        product("TST-1", "Perno", 1000, 20);
        product("TST-2", "Tuerca", 500, 30);
    }

    /**
     * Stores a product whose code is what tests type into detailField, then records its stock. The
     * price is net: a factura of one TST-1 comes to 1190 (1000 plus 19 percent VAT), while a
     * boleta of TST-1 and TST-2 totals 1.500, its amounts holding their VAT.
     */
    private static void product(String code, String name, int price, int stock) {
        Product3 p = new Product3();
        p.code = code;
        p.description = p.name = name;
        p.precio = new BigDecimal(price);
        Store.db.save(p);
        // Reads p.id, so it runs after the product is saved; besides the id, the only argument
        // taken from this method's parameters is the stock quantity.
        Tablas.mover(p.id, 1, new BigDecimal(stock), 0, 0, 0, new reutil.DateValue());
    }

    /**
     * Chooses the main-menu item of that name ("Factura" or "Boleta") and returns the
     * InvoiceDialog that Forms then looks up.
     */
    private static InvoiceDialog open(String button) {
        Forms.menu(button);
        return Forms.window(InvoiceDialog.class);
    }

    /**
     * The sale window is a wizard whose steps are tabs, so the selected tab's title names the
     * current step, such as "Pago" or "Impresión".
     */
    private static String step(InvoiceDialog d) {
        JTabbedPane steps = Forms.field(d, "tabSteps");
        return steps.getTitleAt(steps.getSelectedIndex());
    }

    /**
     * The folio is read as text, which is how tests later find the saved document in a list by its
     * number.
     */
    private static String folio(InvoiceDialog d) {
        return ((JTextField) Forms.field(d, "folioField")).getText();
    }

    /** A client added in "Ficha Clientes" and given a credit with the card's "..." button. */
    private static void clientWithCredit(String rut, String name, String credit) {
        // Forms.newClient returns the client's card; setAmountButton brings up a prompt for the
        // credit, which is answered with the given amount before the card is closed.
        CustomerDialog c = Forms.newClient(rut, name);
        Forms.press(c, "setAmountButton");
        Forms.answer(credit, null);
        Forms.close(c);
    }

    /** The credit left that the card's "Ver Det. Crédito Usado" shows. */
    private static String creditLeft(CustomerDialog card) {
        // Opens the credit detail from the card, reads balanceField and closes the detail, leaving
        // the caller's card as it was. The value has dots as thousands separators, for example
        // 300.000.
        Forms.press(card, "creditDetailButton");
        DetailDialog detail = Forms.window(DetailDialog.class);
        String left = ((JTextField) Forms.field(detail, "balanceField")).getText();
        Forms.close(detail);
        return left;
    }

    /** "Listar Facturas (y otros)", consulted. */
    private static InvoiceListDialog2 list() {
        // Each call opens a fresh list and runs its query, so it sees the documents saved by
        // earlier steps; the caller must close it.
        Forms.menu("Listar Facturas (y otros)");
        InvoiceListDialog2 list = Forms.window(InvoiceListDialog2.class);
        Forms.click(list, "Consultar");
        return list;
    }

    /** The list's row of the document of the kind (its short name) and number. */
    private static int row(JTable rows, String doc, String number) {
        // Scans every row and returns the first whose number and kind both match. The number cell
        // goes through String.valueOf because it may hold a non-String value, while the kind cell
        // is compared with equals as it stands.
        for (int r = 0; r < rows.getRowCount(); r++)
            if (number.equals(String.valueOf(Forms.cell(rows, r, "N\u00famero"))) && doc.equals(Forms.cell(rows, r, "Doc.")))
                return r;
        // Throwing instead of returning -1 makes a missing document fail the calling test, with
        // the kind and number in the message.
        throw new AssertionError(doc + " " + number + " is not listed");
    }

    /**
     * The timeout makes a dialog left waiting for an answer fail the test instead of stalling the
     * whole run.
     */
    @Test(timeout = 120000)
    public void aFacturaForANewClientIsPaidWithTheAmountReceivedAndSavedWithItsLines() {
        InvoiceDialog d = open("Factura");
        // btnNuevoCliente opens a blank client card from within the sale; after saving, its
        // confirmation is dismissed with Forms.answer() before the sale goes on.
        Forms.press(d, "btnNuevoCliente");
        CustomerDialog c = Forms.window(CustomerDialog.class);
        Forms.type(c, "rutField", "15.151.515-0");
        Forms.type(c, "nameField", "Ferretería Central");
        Forms.press(c, "saveButton");
        Forms.answer();
        Forms.press(d, "btnNextStep");
        // Each code entered adds one line: TST-1 at 1000, then TST-2 at 500.
        Forms.enter(Forms.field(d, "detailField"), "TST-1");
        Forms.enter(Forms.field(d, "detailField"), "TST-2");
        Forms.press(d, "btnNextStep");
        // a new client has no credit: the window asks for the amount received (all of it here) and
        // goes on, noting that the credit is exceeded; that amount pays the factura
        AmountDialog amount = Forms.window(AmountDialog.class);
        Forms.type(amount, "amountField", ((JTextField) Forms.field(amount, "totalField")).getText());
        Forms.click(amount, "Aceptar");
        String notice = Forms.answer();
        assertTrue(notice, notice.contains("no tiene saldo de cr\u00e9dito"));
        Forms.press(d, "cashRadio");
        Forms.press(d, "btnNextStep");
        assertEquals("Pago", step(d));
        JTable payments = Forms.field(d, "paymentTable");
        assertEquals("EF", Forms.cell(payments, 0, "Tipo"));
        // 1785 is 1190 for TST-1 plus 595 for TST-2, each net price with 19 percent VAT added; the
        // single cash row carries all of it.
        assertEquals("1785", String.valueOf(Forms.cell(payments, 0, "Monto")));
        Forms.press(d, "btnNextStep");
        assertEquals("Impresi\u00f3n", step(d));
        String folio = folio(d);
        Forms.close(d);

        // listed for the new client with both lines (1.000 and 500, with VAT) and nothing owed
        InvoiceListDialog2 list = list();
        JTable rows = Forms.field(list, "invoicesTable");
        int row = row(rows, "FE", folio);
        assertEquals("Ferretería Central", Forms.cell(rows, row, "Cliente"));
        assertEquals("1785", String.valueOf(Forms.cell(rows, row, "Total")));
        assertEquals("0", String.valueOf(Forms.cell(rows, row, "Saldo")));
        Forms.close(list);
    }

    @Test(timeout = 120000)
    public void aFacturaOnTheCreditGivenInTheClientsCardIsOwedAndReopensWithItsClientAndType() {
        // A credit of 300000 is far above the 1190 of one TST-1.
        clientWithCredit("16.161.616-8", "Comercial Sur", "300000");
        // within its credit: no amount is asked, and the factura is left unpaid
        InvoiceDialog d = Forms.sale("Factura", "Sur", false, "TST-1");
        assertEquals("Pago", step(d));
        Forms.press(d, "btnNextStep");
        String folio = folio(d);
        Forms.close(d);

        InvoiceListDialog2 list = list();
        JTable rows = Forms.field(list, "invoicesTable");
        int row = row(rows, "FE", folio);
        // Nothing was paid, so the whole 1190 is owed.
        assertEquals("1190", String.valueOf(Forms.cell(rows, row, "Saldo")));
        Forms.open(rows, row);
        InvoiceDialog reopened = Forms.window(InvoiceDialog.class);
        // clientNameField holds the RUT and clientCityField the client's name, as these asserts
        // read them.
        assertEquals("16.161.616-8", ((JTextField) Forms.field(reopened, "clientNameField")).getText());
        assertEquals("Comercial Sur", ((JTextField) Forms.field(reopened, "clientCityField")).getText());
        // its address and what is left of its credit, as for the client chosen in a new sale
        assertEquals("Los Aromos 120", ((JTextField) Forms.field(reopened, "accountField")).getText());
        // 298.810 is the 300000 credit less this factura's 1190.
        assertEquals("298.810", ((JTextField) Forms.field(reopened, "totalField")).getText());
        assertEquals("FACTURA ELECTR\u00d3NICA", ((JLabel) Forms.field(reopened, "docTypeLabel")).getText());
        Forms.close(reopened);
        Forms.close(list);
    }

    @Test(timeout = 120000)
    public void aFacturaIsAmongTheLastDocumentsOfItsClientsCardWithTheCreditItUsed() {
        CustomerDialog c = Forms.newClient("14.141.414-3", "Comercial Oeste");
        Forms.press(c, "setAmountButton");
        Forms.answer("300000", null);
        // Before any sale, the whole credit is left.
        assertEquals("300.000", creditLeft(c));
        Forms.close(c);
        InvoiceDialog d = Forms.sale("Factura", "Oeste", false, "TST-2");
        Forms.press(d, "btnNextStep");
        String folio = folio(d);
        Forms.close(d);

        Forms.menu("Ficha Clientes");
        CustomerDialog card = Forms.window(CustomerDialog.class);
        Forms.press(card, "searchButton");
        Forms.choose(ClientChooser.class, "Oeste");
        JTable docs = Forms.field(card, "documentsTable");
        // The new client has no other document, so its card lists only this factura.
        assertEquals(1, docs.getRowCount());
        assertEquals("FE", Forms.cell(docs, 0, "Doc."));
        assertEquals(folio, String.valueOf(Forms.cell(docs, 0, "N\u00famero")));
        // 299.405 is 300.000 less the 595 of one TST-2.
        assertEquals("299.405", creditLeft(card));
        Forms.open(docs, 0);
        // Opening the row shows the document in a window titled with its kind and folio, and that
        // window is found by its title to close it.
        Forms.close(Forms.window("Factura Electr\u00f3nica N\u00b0 " + folio));
        Forms.close(card);
    }

    @Test(timeout = 120000)
    public void aFacturaIsPrintedWithTheCommuneAndCityOfItsClientsCardAndTheSellerChosen() throws Exception {
        Forms.menu("Ficha Empleados");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        Forms.click(data, "Agregar");
        // The employee form's second text field takes the name that is later searched for as the
        // seller.
        Forms.type(((JTextField[]) Forms.field(data, "fields"))[1], "Juana Soto");
        Forms.click(data, "Guardar");
        Forms.close(data);
        CustomerDialog c = Forms.newClient("12.121.212-9", "Comercial Poniente");
        // modifyButton is pressed before choosing the commune, and the card is saved again
        // afterwards.
        Forms.press(c, "modifyButton");
        Forms.press(c, "selectComunaButton");
        Forms.choose(SelectorComuna.class, "Providencia");
        Forms.press(c, "saveButton");
        Forms.press(c, "setAmountButton");
        Forms.answer("300000", null);
        Forms.close(c);
        Forms.menu("Factura");
        InvoiceDialog d = Forms.window(InvoiceDialog.class);
        // BUSCAR picks an existing client for the sale instead of creating one.
        Forms.click(d, "BUSCAR");
        Forms.choose(ClientChooser.class, "Poniente");
        Forms.press(d, "btnVendedor");
        Forms.choose(EmployeeSearchDialog.class, "Soto");
        Forms.press(d, "btnNextStep");
        Forms.enter(Forms.field(d, "detailField"), "TST-2");
        Forms.press(d, "btnNextStep");
        Forms.press(d, "cashRadio");
        Forms.press(d, "btnNextStep");
        Forms.press(d, "btnNextStep");
        Forms.press(d, "btnImprimir");
        // The checks below look for cells separated by "|" in the text of the preview that Forms
        // returns.
        String text = Forms.printed("Vista previa");
        Forms.close(d);
        // The city is printed beside the commune, although only the commune was chosen on the
        // card.
        assertTrue(text, text.contains("|Comuna:|Providencia|Ciudad:|Santiago|"));
        assertTrue(text, text.contains("|Vendedor:|Juana Soto|"));
    }

    @Test(timeout = 120000)
    public void aFacturaDispatchedToABranchOfItsClientPrintsItAsTheDestination() throws Exception {
        // The client and its branch are stored directly rather than through the card, and the
        // branch refers to the client by its id, so the client is saved first.
        facturacion.ent.Client c = new facturacion.ent.Client();
        c.rut = "13.131.313-6";
        c.name = "Comercial Oriente";
        c.giro = "Comercio";
        c.address = "Los Aromos 120";
        c.cliCredito = 300000;
        Store.db.save(c);
        reutil.Branch b = new reutil.Branch();
        b.clientId = c.id;
        b.name = "Bodega";
        b.address = "Camino Sur 50";
        b.communeId = 13114;
        Store.db.save(b);
        Forms.menu("Factura");
        InvoiceDialog d = Forms.window(InvoiceDialog.class);
        Forms.click(d, "BUSCAR");
        Forms.choose(ClientChooser.class, "Oriente");
        Forms.press(d, "btnNextStep");
        Forms.enter(Forms.field(d, "detailField"), "TST-2");
        Forms.press(d, "btnNextStep");
        Forms.press(d, "btnBuscarDespacho");
        Forms.choose(ContactPickerDialog.class, null);
        Forms.press(d, "btnNextStep");
        Forms.press(d, "btnNextStep");
        Forms.press(d, "btnImprimir");
        String text = Forms.printed("Vista previa");
        Forms.close(d);
        // The destination printed is the branch's address, not the client's Los Aromos 120.
        assertTrue(text, text.contains("|Dir.Destino: |Camino Sur 50, Las Condes|"));
    }

    @Test(timeout = 120000)
    public void aFacturaOnAPaymentTermExemptFromCreditAsksForNoAmount() {
        // Adds "Contado" to the credit options before a client with no credit buys on that term.
        Forms.menu("de Cr\u00e9dito");
        CreditOptionsDialog o = Forms.window(CreditOptionsDialog.class);
        Forms.press(o, "addButton");
        Forms.choose(AddressChooser.class, "Contado");
        Forms.close(o);
        // The card is closed at once, so the client gets no credit.
        Forms.close(Forms.newClient("13.131.313-6", "Comercial Centro"));
        InvoiceDialog d = open("Factura");
        Forms.click(d, "BUSCAR");
        Forms.choose(ClientChooser.class, "Centro");
        Forms.press(d, "btnNextStep");
        Forms.enter(Forms.field(d, "detailField"), "TST-1");
        Forms.press(d, "btnCondPago");
        Forms.choose(AddressChooser.class, "Contado");
        // the client has no credit, yet the term needs none: no amount is asked, only the notice
        Forms.press(d, "btnNextStep");
        // The notice window is found by its title and closed.
        Forms.close(Forms.window("Cr\u00e9dito sobrepasado"));
        assertEquals("M\u00e1s Datos", step(d));
        // Two windows showing, the sale window among them, leaves no room for a further dialog
        // such as the amount prompt.
        assertTrue(Forms.showing().toString(), Forms.showing().size() == 2);
        Forms.close(d);
    }

    @Test(timeout = 120000)
    public void aFacturaOverTheCreditIsPaidInPartAndTheRestOwed() {
        clientWithCredit("18.181.818-2", "Comercial Este", "1500");
        InvoiceDialog d = Forms.sale("Factura", "Este", false, "TST-1", "TST-1");
        // 2.380 on a credit of 1.500: the amount received, 1.000, is more than the 880 asked for
        AmountDialog amount = Forms.window(AmountDialog.class);
        Forms.type(amount, "amountField", "1000");
        Forms.click(amount, "Aceptar");
        String notice = Forms.answer();
        // 880 is the part over the credit: the 2380 of two TST-1 less 1500.
        assertTrue(notice, notice.contains("Debiera abonar al menos   $ 880"));
        Forms.press(d, "cashRadio");
        Forms.press(d, "btnNextStep");
        assertEquals("Pago", step(d));
        Forms.press(d, "btnNextStep");
        String folio = folio(d);
        Forms.close(d);

        InvoiceListDialog2 list = list();
        JTable rows = Forms.field(list, "invoicesTable");
        // What is owed is the 2380 total less the 1000 received, so 1380.
        assertEquals("1380", String.valueOf(Forms.cell(rows, row(rows, "FE", folio), "Saldo")));
        Forms.close(list);
    }

    @Test(timeout = 120000)
    public void aFacturaRedoneWithItsOldNumberAnnulledGivesItsClientTheCreditBack() {
        clientWithCredit("17.171.717-5", "Comercial Norte", "1500");
        InvoiceDialog d = Forms.sale("Factura", "Norte", false, "TST-1");
        Forms.press(d, "btnNextStep");
        String folio = folio(d);
        // Rehacer: the factura of 1.190 on credit is annulled and its client taken again, with the
        // whole credit, as the client's card counts it
        Forms.press(d, "menuBoletaRehacer");
        // FolioDialog asks which document to redo, chosen by its kind and then its number.
        Window number = Forms.window(FolioDialog.class);
        Forms.select((JComboBox<?>) Forms.field(number, "typeCombo"), TipoDocumento.getName(TipoDocumento.FACTURA_ELECTRONICA));
        Forms.type(number, "folioField", folio);
        Forms.click(number, "Aceptar");
        // The prompt that follows is answered with "Anular", which annuls the old factura.
        Forms.answer(null, "Anular");
        assertEquals("17.171.717-5", ((JTextField) Forms.field(d, "clientNameField")).getText());
        // If the annulled 1190 still counted against the credit, this would read 310.
        assertEquals("1.500", ((JTextField) Forms.field(d, "totalField")).getText());
        Forms.close(d);
        // the annulled factura is not among the sales on the client's card
        Forms.menu("Ficha Clientes");
        CustomerDialog card = Forms.window(CustomerDialog.class);
        Forms.press(card, "searchButton");
        Forms.choose(ClientChooser.class, "Norte");
        // consultButton fills the card's sales table, which must then be empty.
        Forms.press(card, "consultButton");
        assertEquals(0, ((JTable) Forms.field(card, "salesTable")).getRowCount());
        Forms.close(card);
    }

    @Test(timeout = 60000)
    public void aChequeNamesItsBankAndACardTheBankOfItsAccount() {
        InvoiceDialog d = Forms.sale("Boleta", null, false, "TST-2");
        Forms.press(d, "btnCheque");
        ChargeDialog cheque = Forms.window(ChargeDialog.class);
        // The cheque's bank is chosen by its name in the cheque dialog.
        Forms.select((JComboBox<?>) Forms.field(cheque, "bankCombo"), "Banco de Chile");
        Forms.click(cheque, "Aceptar");
        // a card payment goes to the company's account, shown with the bank it is held at
        Forms.press(d, "btnTarjetaCredito");
        ChargeDialog card = Forms.window(ChargeDialog.class);
        // The card pays 100, only part of the boleta.
        Forms.type(card, "amountField", "100");
        Forms.click(card, "Aceptar");
        JTable payments = Forms.field(d, "paymentTable");
        // The rows follow the order in which the payments were added: the cheque first, the card
        // second.
        assertEquals("CH", Forms.cell(payments, 0, "Tipo"));
        assertEquals("Banco de Chile", Forms.cell(payments, 0, "Banco (o Cta destino)"));
        assertEquals("TC", Forms.cell(payments, 1, "Tipo"));
        assertEquals("Banco del Estado - 1234567", Forms.cell(payments, 1, "Banco (o Cta destino)"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aBoletaPaidPartlyByCardLeavesAPaidCpeOfTheCardsAmount() {
        // the card's part goes in a C.P.E. of its own, whose amounts hold their VAT as the boleta's do
        String folio = Forms.splitBoleta("1000", "2000", "TST-1", "TST-1", "TST-1");
        InvoiceListDialog2 list = list();
        JTable rows = Forms.field(list, "invoicesTable");
        int r = row(rows, "CPE", folio);
        assertEquals("1000", String.valueOf(Forms.cell(rows, r, "Total")));
        assertEquals("0", String.valueOf(Forms.cell(rows, r, "Saldo")));
        Forms.close(list);
    }

    @Test(timeout = 60000)
    public void backOnTheFirstStepStaysThereAndTheNextStepFollows() {
        InvoiceDialog d = open("Boleta");
        // Pressing btnAddItem on the first step leaves the window there; for a boleta, the next
        // step's tab is "Datos Boleta".
        Forms.press(d, "btnAddItem");
        assertEquals("Datos Cliente", step(d));
        Forms.press(d, "btnNextStep");
        assertEquals("Datos Boleta", step(d));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aSaleTakesTheQuantitiesSoldOutOfStock() {
        // Stock is read just before the sale because earlier tests may already have sold TST-1.
        BigDecimal before = Forms.stock("TST-1");
        InvoiceDialog d = Forms.sale("Boleta", null, false, "TST-1", "TST-1");
        // btnEfectivoJusto takes the window straight to the printing step, as the assert below
        // shows.
        Forms.press(d, "btnEfectivoJusto");
        assertEquals("Impresi\u00f3n", step(d));
        Forms.close(d);
        // compareTo is used because BigDecimal.equals also compares scale; zero means stock fell
        // by exactly the two units sold.
        assertEquals(0, before.subtract(new BigDecimal(2)).compareTo(Forms.stock("TST-1")));
    }

    @Test(timeout = 120000)
    public void aPaperBoletaIsPrintedWithItsTotals() throws Exception {
        InvoiceDialog d = Forms.sale("Boleta", null, false, "TST-1", "TST-2");
        Forms.press(d, "btnEfectivoJusto");
        // the step's own preview holds the whole boleta, its totals on the page it shows
        assertEquals(1, ((PrintPreviewer) Forms.field(d, "clientPanel")).firstPageLayout.pages().size());
        Forms.press(d, "btnImprimir");
        // A temporary name is taken and the file deleted at once, so only its path is passed on
        // for the PDF; deleteOnExit removes that file when the JVM ends.
        java.io.File pdf = java.io.File.createTempFile("boleta", ".pdf");
        pdf.delete();
        pdf.deleteOnExit();
        String text = Forms.printed("Vista previa", pdf);
        Forms.close(d);
        // 1.500 is 1000 plus 500, the boleta's amounts holding their VAT.
        assertTrue(text, text.contains("|Total  $|1.500|"));
        // the totals come under the last line, a row of their 9-point text below it, not beside it
        assertTrue(text, baseline(pdf, "$500") - baseline(pdf, "Neto  $") >= 9);
    }

    /** How high above the foot of its page the PDF writes the text (its baseline, in points). */
    private static float baseline(java.io.File pdf, String text) throws Exception {
        // Reads the PDF at the given path and searches its streams for the operator that places
        // the text.
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        // Matches an identity text matrix with x and y, an optional character-spacing operator,
        // and the text shown with Tj; group 1 is the y coordinate.
        java.util.regex.Pattern at = java.util.regex.Pattern.compile("1 0 0 1 \\S+ (\\S+) Tm\\s+(\\S+ Tc\\s+)?\\(" + java.util.regex.Pattern.quote(text) + "\\)Tj");
        // PDF object numbers start at 1; only stream objects are searched, and the first stream
        // that matches gives the result.
        for (int i = 1; i < reader.getXrefSize(); i++)
            if (reader.getPdfObject(i) instanceof com.lowagie.text.pdf.PRStream) {
                // ISO-8859-1 maps each byte to a single char, so the pattern sees the stream byte
                // for byte.
                java.util.regex.Matcher m = at.matcher(new String(com.lowagie.text.pdf.PdfReader.getStreamBytes((com.lowagie.text.pdf.PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
                if (m.find())
                    return Float.parseFloat(m.group(1));
            }
        // Failing here instead of returning a number keeps a text that was never drawn from
        // passing the height check.
        throw new AssertionError("no " + text + " in " + pdf);
    }

    @Test(timeout = 120000)
    public void anElectronicBoletaReopensFromTheInvoiceListWithItsPayment() {
        // Passes true where the other boletas pass false; the row found below is of kind BE.
        InvoiceDialog d = Forms.sale("Boleta", null, true, "TST-2");
        Forms.press(d, "btnEfectivoJusto");
        String folio = folio(d);
        Forms.close(d);

        InvoiceListDialog2 list = list();
        JTable rows = Forms.field(list, "invoicesTable");
        Forms.open(rows, row(rows, "BE", folio));
        InvoiceDialog reopened = Forms.window(InvoiceDialog.class);
        JTable payments = Forms.field(reopened, "paymentTable");
        assertEquals(1, payments.getRowCount());
        assertEquals("EF", Forms.cell(payments, 0, "Tipo"));
        // Compared with compareTo so that a cell such as 500.00 still equals 500 whatever its
        // scale.
        assertEquals(0, new BigDecimal(500).compareTo(new BigDecimal(String.valueOf(Forms.cell(payments, 0, "Monto")))));
        Forms.close(reopened);
        Forms.close(list);
    }

    /**
     * A supplier's facturas electrónicas 900 and 901, loaded from their XML and registered from the
     * received DTEs' window, beside the company's own factura renumbered 900 and then 901.
     */
    @Test(timeout = 120000)
    public void aFacturaRenumberedAndRedoneByNumberIsTheCompanysAndNotASuppliersOfThatNumber() throws Exception {
        // The supplier's RUT is the same as the one in both XML documents.
        Supplier sp = new Supplier();
        sp.rut = "76086428-5";
        sp.name = "Ferreteria Central";
        Store.db.save(sp);
        // Each array describes one received document, and in both the net 45000 plus the 8550 VAT
        // gives the 53550 total.
        Forms.receiveXml(new Object[] { 33, 900, "76086428-5", 45000, 8550, 53550, "Cemento" },
                new Object[] { 33, 901, "76086428-5", 45000, 8550, 53550, "Cemento" });
        Forms.register(900, 901);

        clientWithCredit("11.311.311-1", "Comercial Levante", "300000");
        InvoiceDialog d = Forms.sale("Factura", "Levante", false, "TST-1");
        Forms.press(d, "btnNextStep");
        // Each pass renumbers the factura through btnCorregir: the number is typed, YES is given,
        // and the last question is answered NO for 900 and YES for 901, so the folio ends at 901.
        for (String[] redo : new String[][] { { "900", Forms.NO }, { "901", Forms.YES } }) {
            Forms.press(d, "btnCorregir");
            Forms.answer(redo[0], null);
            Forms.answer(null, Forms.YES);
            Forms.answer(null, redo[1]);
        }
        assertEquals("901", folio(d));
        Forms.press(d, "menuBoletaRehacer");
        Window number = Forms.window(FolioDialog.class);
        Forms.select((JComboBox<?>) Forms.field(number, "typeCombo"), TipoDocumento.getName(TipoDocumento.FACTURA_ELECTRONICA));
        Forms.type(number, "folioField", "901");
        Forms.click(number, "Aceptar");
        Forms.answer(null, "Anular");
        assertEquals("11.311.311-1", ((JTextField) Forms.field(d, "clientNameField")).getText());
        Forms.close(d);
        // the supplier's 900 is no sale of the company's
        InvoiceListDialog2 sales = list();
        // Forms.row returns -1 when no row has that number, so no sale numbered 900 is listed.
        assertEquals(-1, Forms.row(Forms.field(sales, "invoicesTable"), "N\u00famero", 900));
        Forms.close(sales);
        // the company's 901 annulled, the supplier's is still among the purchases
        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog purchases = Forms.window(InvoiceListDialog.class);
        Forms.click(purchases, "Consultar");
        JTable t = Forms.field(purchases, "documentsTable");
        // The purchase numbered 901 is still recorded from XML after the company's own 901 is
        // annulled.
        assertEquals("XML", Forms.cell(t, Forms.row(t, "N\u00famero", 901), "Registro"));
        Forms.close(purchases);
    }

    @Test(timeout = 120000)
    public void aFacturaDispatchedToItsClientsOwnAddressGoesOnToPayment() {
        // Unlike the branch test, only the client's own address and commune are stored, with a
        // 300000 credit.
        facturacion.ent.Client c = new facturacion.ent.Client();
        c.rut = "11.111.111-1";
        c.name = "Comercial Altiplano";
        c.address = "Las Acacias 45";
        c.comunaId = 13114;
        c.cliCredito = 300000;
        Store.db.save(c);
        InvoiceDialog d = open("Factura");
        Forms.click(d, "BUSCAR");
        Forms.choose(ClientChooser.class, "Altiplano");
        Forms.press(d, "btnNextStep");
        Forms.enter(Forms.field(d, "detailField"), "TST-2");
        Forms.press(d, "btnNextStep");
        // accountRadio is chosen instead of cashRadio before moving on.
        Forms.press(d, "accountRadio");
        Forms.press(d, "btnNextStep");
        assertEquals("Pago", step(d));
        Forms.close(d);
    }

    /**
     * The print format failing to load, as when the server can't be reached: "Boleta" shows the
     * error once and opens no sale window, and nothing is thrown on the event thread.
     */
    @Test(timeout = 60000)
    public void aPrintFormatThatFailsToLoadShowsItsErrorAndOpensNoSaleWindow() {
        // The current DAO and default handler are kept so that finally can restore them for later
        // tests.
        facturacion.servicio.PrintConfigDao dao = facturacion.app.AppContext.PrintConfigDao;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A Vector, since the handler may add to it from a thread other than the test's.
        java.util.List<Throwable> thrown = new java.util.Vector<>();
        // Replaces the shared DAO, so every loadFormat call throws.
        facturacion.app.AppContext.PrintConfigDao = new facturacion.servicio.PrintConfigDao() {
            @Override
            public facturacion.ent.Formato loadFormat(reutil.Session s) throws Exception {
                throw new Exception("sin conexi\u00f3n");
            }
        };
        // Any exception that escapes a thread is collected in thrown.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            Forms.menu("Boleta");
            // answerAll gives the messages of the dialogs answered; exactly one is expected, the
            // load error.
            assertEquals(java.util.List.of("sin conexi\u00f3n"), Forms.answerAll());
            // An empty Vector prints as [], so this shows that no thread let an exception escape.
            assertEquals("[]", thrown.toString());
            // Windows are listed by a text starting with their class name, as this check reads
            // them.
            assertTrue(Forms.showing().toString(), Forms.showing().stream().noneMatch(w -> w.startsWith("InvoiceDialog")));
        } finally {
            // Restored even when an assert fails, so later tests load the print format normally.
            facturacion.app.AppContext.PrintConfigDao = dao;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
