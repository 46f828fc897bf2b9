/*
 * Static helpers the lists and printers share: opening a document (by number and type) in the
 * document viewer, showing or printing a stamped document through its InvoicePrinter, listing a
 * document's lines in a table, the fonts printers write with, and copying a party's data into a
 * document.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.Address;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.FontSpec;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.PrintFont;
import facturacion.ent.Receptor;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import reutil.Branch;
import reutil.PrintOrigin;
import reutil.PrintSettings;
import reutil.Util;

public class DocumentOpener {

    /**
     * Opens the document viewer on the document with this number and type. The number comes from
     * the lists as an int, a long or a table cell (a number, or its text in the 1.234.567 format).
     * The client or supplier the lists give with it is not needed to find the document.
     */
    public static void open(Window owner, boolean modal, Object number, int type, int partyId) {
        open(owner, modal, number, type);
    }

    public static void open(Window owner, boolean modal, Object number, int type) {
        long n = number instanceof Number ? ((Number) number).longValue()
                : Long.parseLong(("" + number).replace(".", "").trim());
        new DocumentViewDialog(owner, modal, n, type);
    }

    public static void abrir(Window o, boolean m, Object n, int t) { open(o, m, n, t); }
    public static void abrirConCliente(Window o, boolean m, Object n, int t, int c) { open(o, m, n, t); }
    public static void openDocument(Window o, boolean m, Object n, int t) { open(o, m, n, t); }
    public static void openDocument(Window o, boolean m, Object n, int t, int p) { open(o, m, n, t); }
    public static void openClientDocument(Window o, boolean m, Object n, int t, int c) { open(o, m, n, t); }
    public static void openSpecialDocument(Window o, boolean m, Object n, int t, int p) { open(o, m, n, t); }
    public static void showDocument(Window o, boolean m, Object n, int t, int p) { open(o, m, n, t); }

    /** The printer of the stamped document a key names, laid out with the document. */
    static InvoicePrinter printerFor(Window owner, DocumentKey key) throws Exception {
        // Dispatch guides are kept apart from the other documents; the printer takes them as invoices.
        facturacion.ent.DispatchGuide guide = TipoDocumento.isDispatchGuide(key.type)
                ? AppContext.documentService.getGuide(AppContext.session, key.number, key.type) : null;
        Invoice2 document = guide != null ? guide.getDocumento()
                : AppContext.documentService.findDocument(AppContext.session, key.number, key.type);
        if (document == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(key.type) + " N° " + key.number);
        JDialog dialog = owner instanceof JDialog ? (JDialog) owner : null;
        InvoicePrinter printer = new InvoicePrinter(dialog, null, key.type);
        printer.setDocumento(document);
        return printer;
    }

    /** Opens the printed form of the document in its own preview window, with the cedible if asked. */
    public static void openDocument(Window owner, DocumentKey key, boolean paged, boolean cedible)
            throws Exception {
        InvoicePrinter printer = printerFor(owner, key);
        printer.setCopias(1, cedible);
        printer.verPreliminar(paged);
    }

    /** Prints the stamped document: one copy, and the cedible if asked. */
    public static boolean printElectronic(Window owner, DocumentKey key, boolean withDialog, boolean cedible)
            throws Exception {
        InvoicePrinter printer = printerFor(owner, key);
        printer.setCopias(1, cedible);
        return printer.imprimir(withDialog);
    }

    public static boolean print(Window o, DocumentKey k, boolean d, boolean c) throws Exception {
        return printElectronic(o, k, d, c);
    }

    /**
     * Lists the document's lines in the table (code, description, quantity and, when prices are
     * shown, unit price and total); no document leaves the table empty.
     */
    public static void showDetails(Window owner, JTable table, Invoice2 document, boolean prices) {
        Vector columns = new Vector();
        columns.add("Código");
        columns.add("Descripción");
        columns.add("Cantidad");
        if (prices) {
            columns.add("Precio");
            columns.add("Total");
        }
        Vector rows = new Vector();
        if (document != null) {
            for (int i = 0; i < document.getLines().size(); i++) {
                LineItem line = (LineItem) document.getLines().get(i);
                Vector row = new Vector();
                row.add(line.code);
                row.add(line.description);
                row.add(Util.formatQuantity(line.quantity));
                if (prices) {
                    row.add(Util.formatAmount(line.unitPrice));
                    row.add(Util.formatAmount(line.total));
                }
                rows.add(row);
            }
        }
        table.setModel(new DefaultTableModel(rows, columns) {
            public boolean isCellEditable(int row, int column) { return false; }
        });
    }

    /** Codes under the smallest printable size name no size: the printer's own is kept. */
    static int size(int code, int printerSize) {
        return code >= 6 ? code : printerSize;
    }

    /**
     * The font a printer writes a layout's texts with: the printer's font at the size the layout's
     * code gives. A text printer (mode 0) writes with its own font, so the spec has no family.
     */
    public static FontSpec getFontSpec(PrintOrigin origin, int code) {
        FontSpec spec = new FontSpec();
        spec.fontName = origin.fontName;
        spec.family = origin.mode == 0 ? "" : origin.fontName;
        spec.size = spec.fontSize = size(code, origin.fontSize);
        return spec;
    }

    public static FontSpec fontFor(PrintOrigin origin, int code) { return getFontSpec(origin, code); }

    /**
     * The font of a report printer, at the size the layout's code gives; a text printer (mode 0)
     * writes with its own font, named "printer".
     */
    public static PrintFont fontFor(PrintSettings settings, int code) {
        PrintFont font = new PrintFont();
        font.name = settings.mode == 0 ? "printer" : settings.fontName;
        font.size = size(code, settings.fontSize);
        return font;
    }

    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** The client as the recipient of a document, at the chosen branch when it has an address. */
    public static void fillRecipient(Receptor recipient, Client client, Branch branch) throws Exception {
        recipient.name = client.name;
        recipient.rut = client.rut;
        recipient.businessLine = client.giro;
        recipient.contact = client.contact;
        recipient.fax = client.fax;
        recipient.address = client.address;
        recipient.commune = client.commune;
        recipient.phone = client.phone1;
        recipient.city = city(client.comunaId);
        if (branch != null && hasText(branch.address)) {
            recipient.address = branch.address;
            recipient.commune = branch.commune;
            recipient.city = branch.city;
            recipient.phone = branch.phone;
        }
    }

    /** The address the goods of a guide leave from: the chosen branch's, none leaving it as it was. */
    public static void fillOrigin(Address origin, Branch branch) {
        if (branch == null)
            return;
        origin.address = branch.address;
        origin.codigoComuna = branch.communeId;
    }

    /** The city of a commune, as the guide's dispatch address takes it ("" for none). */
    static String city(int communeId) throws Exception {
        reutil.Commune commune = AppContext.documentService.getCommune(AppContext.session, communeId);
        return commune == null ? "" : AppContext.documentService.getCityName(AppContext.session, commune.ciudadId);
    }

    /** The supplier as the receiver block of a document, at the chosen branch or its main address. */
    public static void fillReceiver(Receptor receiver, Supplier supplier, Branch branch) throws Exception {
        receiver.name = supplier.name;
        receiver.rut = supplier.rut;
        receiver.fax = supplier.fax;
        receiver.address = supplier.address;
        receiver.phone = supplier.phone;
        receiver.commune = AppContext.documentService.getCommuneName(AppContext.session, supplier.communeId);
        receiver.city = city(supplier.communeId);
        if (branch != null) {
            receiver.address = branch.address;
            receiver.city = branch.city;
            receiver.phone = branch.phone;
            receiver.commune = AppContext.documentService.getCommuneName(AppContext.session, branch.communeId);
        }
    }

    /**
     * Completes the detail table of a guide: the rows come with their first columns (or the text of
     * a text row) and this fills, for each line, quantity, code, item, unit price, discount and
     * total, then shows the rows in the table. With netPrices the unit price shows net of the
     * line's discount.
     */
    public static void fill(JTable table, reutil.Table rows, Vector lines, boolean netPrices) throws Exception {
        for (int i = 0; i < lines.size() && i < rows.getRowCount(); i++) {
            LineItem l = (LineItem) lines.get(i);
            if (facturacion.ent.Product3.isInformative(l.kind))
                continue;
            rows.setValueAt(l.quantity, i, 2);
            rows.setValueAt(l.code, i, 3);
            rows.setValueAt(l.description, i, 4);
            rows.setValueAt(netPrices && l.quantity.signum() != 0
                    ? l.total.divide(l.quantity, 2, java.math.RoundingMode.HALF_UP) : l.unitPrice, i, 5);
            rows.setValueAt(l.discountPercent.signum() != 0 ? reutil.Util.formatDecimal(l.discountPercent, 2) + "%" : "", i, 6);
            rows.setValueAt(l.total, i, 7);
        }
        reutil.UtilI.fillTable(table, new int[] { 5, 10, 9, 11, 42, 11, 5, 11 }, rows);
    }

    /** The commune of a dispatch place, by its name and id (the name looked up when only the id is known). */
    public static void openDocument(facturacion.ent.Transport place, String commune, int communeId) throws Exception {
        place.communeId = communeId;
        place.commune = hasText(commune) || communeId == 0 ? commune
                : AppContext.documentService.getCommuneName(AppContext.session, communeId);
    }
}
