/*
 * Drives a modal, multi-step editor for a sales document. It loads a client through the
 * application service and fills the client, contact, seller, transport and condition fields. It
 * builds the document's lines from product pickers, searches, text entries and line editors. Every
 * change to the lines goes through the shared document object and is followed by refreshTotals,
 * which rewrites the amount fields, rebuilds the item table and stock tab, and updates payment and
 * total labels. Prices come from the service using the current price list, the optional discount
 * list, the client and the pricing date, so priceList must be set before any line is priced.
 */
package facturacion.cliente;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import reutil.Util;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener,
        MouseMotionListener, WindowListener {
    /**
     * Step of the dialog being shown; doBack lowers it and keeps lowering it while check says the
     * reached step is to be skipped.
     */
    private int currentStep = 0;
    private int mode;
    private boolean dirty = false;
    /**
     * Starts as an empty client so client fields can be read before open has loaded a real one;
     * open replaces it with the loaded client.
     */
    private facturacion.ent.Client client = new facturacion.ent.Client();
    /**
     * Contact chosen for this document; null means the client's own contact data is shown instead.
     */
    private reutil.Contact selectedContact;
    /**
     * Optional; every pricing call passes -1 as the discount list id when this is null.
     */
    private facturacion.ent.PriceList discountList = null;
    /**
     * Required for pricing: its id is read unguarded by every price lookup and priced dialog, and
     * its name is shown right after open and resetToDefaults set it.
     */
    private facturacion.ent.PriceList priceList = null;
    facturacion.ent.SaleDocument document;
    private DiscountRules discountRules = null;
    /**
     * Read by check: when zero, step 3 is always skipped.
     */
    private int selectedIndex = 0;
    private Vector payParts;
    private ClientPanel clientPanel;
    private StockPanel stockPanel;
    private boolean busy = false;
    private boolean cancelling = false;
    private facturacion.ent.DetailSelection cashRegister = null;
    private Vector history = new Vector<>();
    private reutil.Branch currentTax = null;
    private facturacion.ent.Cashier cashSession = null;
    private int clientRequired = 1;
    private int flagCount = 0;
    Vector payments = new Vector<>();
    private BigDecimal pendingAmount = BigDecimal.ZERO;
    private facturacion.ent.SaleCondition saleCondition;
    private facturacion.ent.SaleConditionDetail conditionDetail;
    private facturacion.ent.Configuration config;
    private facturacion.ent.ClientData clientData = new facturacion.ent.ClientData();
    private CreditWarningDialog creditDialog = null;
    /**
     * Reset to zero each time open loads a client.
     */
    long creditBalance = 0L;
    public ProgressDialog caller = null;
    public AmountDialog articleSearch = null;
    private JButton saveButton;
    private JButton addLineButton;
    private JButton continueButton;
    private JCheckBox defaultContactCheck;
    private JCheckBox chkPonderamiento;
    private JCheckBox chkAutoSend;
    private JLabel defaultContactLabel;
    private JLabel amountInWordsLabel;
    private JLabel contactLabel;
    private JPanel quickEntryPanel;
    private JScrollPane itemScrollPane;
    private JTabbedPane tabbedPane;
    private JTable itemTable;
    private JTextField clientReferenceField;
    private JTextField sellerField;
    private JTextField itemCodeField;
    private JTextField notesField;
    private JTextField communeField;
    private JTextField conditionField;
    private JTextField deliveryAddressField;
    private JTextField discountField;
    private JTextField deliveryCityField;
    private JTextArea addressArea;
    private JTextField contactNameField;
    private JTextField folioField;
    private JTextField phoneField;
    private JTextField emailField;
    private JTextField priceListField;
    private JTextField discountListField;
    private JTextField clientNameField;
    private JTextField businessLineField;
    private JTextField numberField;
    private JTextField orderNumberField;
    private JTextField orderDateField;
    private JTextField surchargeField;
    private JTextField rutField;
    private JTextField subtotalField;
    private JTextField totalField;
    private JTextField transportField;

    /**
     * Adds the product picked in the quick dialog as one line with quantity 1, numbered after the
     * current lines. It lets document.expandLines turn it into one or more lines. A cancelled
     * picker returns null and changes nothing.
     */
    private void quickProductAction(ActionEvent event) {
        QuickProductDialog dialog = new QuickProductDialog(this, true);
        if (dialog.getResult() == null) {
            return;
        }
        facturacion.ent.Product3 product = (facturacion.ent.Product3) dialog.getResult();
        facturacion.ent.LineItem line = new facturacion.ent.LineItem();
        line.quantity = new BigDecimal("1");
        line.lineNumber = document.getLines().size() + 1;
        line.description = product.description;
        line.productId = product.id;
        line.lineType = product.lineType;
        line.lineSubtype = product.lineSubtype;
        line.basePrice = product.basePrice;
        line.tax = new facturacion.ent.LineTax(product.taxData);
        // expandLines can return several lines for one product, and every returned line is added
        // in order.
        Vector lines = document.expandLines(line, product);
        for (facturacion.ent.LineItem expanded : (Vector<facturacion.ent.LineItem>) lines) {
            document.addLine(expanded);
        }
        refreshTotals();
        UtilI.scrollToEnd(itemScrollPane);
        refreshForm();
        // a single line without price opens the line editor right away
        if (lines.size() == 1 && ((facturacion.ent.LineItem) lines.get(0)).basePrice.compareTo(BigDecimal.ZERO) == 0
                && ((facturacion.ent.LineItem) lines.get(0)).packSize.compareTo(BigDecimal.ONE) <= 0) {
            itemTable.setRowSelectionInterval(itemTable.getModel().getRowCount() - 1, itemTable.getModel().getRowCount() - 1);
            edit(true);
        }
    }

    /**
     * Always opens the picker, because addProduct only asks for a product when none is passed.
     */
    private void addProductAction(ActionEvent event) {
        addProduct(null, false, false);
    }

    /**
     * Builds lines the same way as quickProductAction, but the product may be passed in; a null
     * product opens the picker with the two option flags and returns if it is cancelled.
     */
    private void addProduct(facturacion.ent.Product3 product, boolean firstOption, boolean secondOption) {
        if (product == null) {
            ProductPickerDialog dialog = new ProductPickerDialog(this, true, firstOption, secondOption);
            if (dialog.getResult() == null) {
                return;
            }
            product = (facturacion.ent.Product3) dialog.getResult();
        }
        facturacion.ent.LineItem line = new facturacion.ent.LineItem();
        line.quantity = new BigDecimal("1");
        line.lineNumber = document.getLines().size() + 1;
        line.description = product.description;
        line.productId = product.id;
        line.lineType = product.lineType;
        line.lineSubtype = product.lineSubtype;
        line.basePrice = product.basePrice;
        line.tax = new facturacion.ent.LineTax(product.taxData);
        Vector lines = document.expandLines(line, product);
        for (facturacion.ent.LineItem expanded : (Vector<facturacion.ent.LineItem>) lines) {
            document.addLine(expanded);
        }
        refreshTotals();
        UtilI.scrollToEnd(itemScrollPane);
        refreshForm();
        // Since && binds tighter than ||, the editor opens when the product has editOnAdd set to
        // 1, or when the single line has price 0 and pack size at most 1. In both cases the editor
        // opens only if expansion gave exactly one line.
        if (lines.size() == 1 && (product.editOnAdd == 1 || ((facturacion.ent.LineItem) lines.get(0)).basePrice.compareTo(BigDecimal.ZERO) == 0
                && ((facturacion.ent.LineItem) lines.get(0)).packSize.compareTo(BigDecimal.ONE) <= 0)) {
            itemTable.setRowSelectionInterval(itemTable.getModel().getRowCount() - 1, itemTable.getModel().getRowCount() - 1);
            edit(true);
        }
    }

    /**
     * Two search flows depend on config.searchMode. In mode 1, one product is added with quantity
     * zero, which addLine marks as an open quantity. In any other mode, the quantity is asked
     * first and several products may be picked.
     */
    private void searchProductAction(ActionEvent event) {
        BigDecimal quantity = BigDecimal.ZERO;
        facturacion.ent.PriceResult price = null;
        Object preset = null;
        if (config.searchMode == 1) {
            ProductSearchDialog dialog;
            // Priced search needs priceList to be set, because its id is read without a null
            // check; the discount list id falls back to -1.
            if (config.pricedSearch == 1) {
                int discountListId = -1;
                if (discountList != null) {
                    discountListId = discountList.id;
                }
                dialog = new ProductSearchDialog(this, true, priceList.id, discountListId, client.id, document.pricingDate, quantity, chkAutoSend.isSelected(), chkPonderamiento.isSelected());
            } else {
                dialog = new ProductSearchDialog(this, true, true, false);
            }
            if (dialog.getSelected() == null) {
                return;
            }
            // price is still null here, so addLine fetches the price from the service.
            addLine(dialog.getSelected(), quantity, price);
        } else {
            // quantity always starts at zero here, so the quantity prompt is always shown in this
            // branch; cancelling the prompt gives null and aborts the search.
            if (quantity == null || quantity.compareTo(BigDecimal.ZERO) == 0) {
                quantity = UtilI.askNumber(this, "Cantidad", "1", 0L, false, facturacion.ent.DocumentTypes.QUANTITY_DECIMALS);
                if (quantity == null) {
                    return;
                }
            }
            if (preset == null) {
                ProductSearchDialog dialog;
                if (config.pricedSearch == 1) {
                    int discountListId = -1;
                    if (discountList != null) {
                        discountListId = discountList.id;
                    }
                    dialog = new ProductSearchDialog(this, true, priceList.id, discountListId, client.id, document.pricingDate, quantity, chkAutoSend.isSelected(), chkPonderamiento.isSelected());
                } else {
                    dialog = new ProductSearchDialog(this, true, true, false);
                }
                if (dialog.getSelected() == null) {
                    return;
                }
                Vector selected = dialog.getSelectedList();
                if (selected.size() == 1) {
                    addLine((facturacion.ent.Product3) selected.get(0), quantity, price);
                } else {
                    // Products are added in selection order; when one addLine fails or its editor
                    // is cancelled, the loop stops and the lines already added stay on the
                    // document.
                    for (int index = 0; index < selected.size(); index++) {
                        facturacion.ent.Product3 product = (facturacion.ent.Product3) selected.get(index);
                        // only the first product takes the entered quantity
                        if (index > 0) {
                            // Later products get quantity zero, which addLine turns into
                            // open-quantity lines; for example, quantity 5 with three products
                            // gives 5, 0 and 0.
                            quantity = BigDecimal.ZERO;
                        }
                        if (!addLine(product, quantity, price)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the product through the line editor, as the four-argument form does with skipEdit
     * false.
     */
    private boolean addLine(facturacion.ent.Product3 product, BigDecimal quantity, facturacion.ent.PriceResult price) {
        return addLine(product, quantity, price, false);
    }

    /**
     * Builds a line from the product and prices it from the service unless a price is given.
     * Unless skipEdit is set, it lets the line editor confirm it, then appends it and refreshes.
     * It returns false when pricing fails or the editor is cancelled, so callers can stop adding
     * further products.
     */
    private boolean addLine(facturacion.ent.Product3 product, BigDecimal quantity, facturacion.ent.PriceResult price, boolean skipEdit) {
        facturacion.ent.LineItem line = new facturacion.ent.LineItem();
        line.quantity = quantity;
        line.description = product.description;
        line.productId = product.id;
        line.unitCode = product.unitCode;
        line.unitName = product.unit.name;
        line.weight = product.weight;
        line.tax = new facturacion.ent.LineTax(product.taxData);
        // A zero quantity marks the line as open quantity; edit later reopens such lines with the
        // priced editor form.
        line.openQuantity = line.quantity.compareTo(BigDecimal.ZERO) == 0;
        // Exempt document types strip the tax from every new line before it is priced.
        if (facturacion.ent.DocumentTypes.isExempt(document.type)) {
            line.tax.makeExempt();
        }
        int discountListId = -1;
        if (discountList != null) {
            discountListId = discountList.id;
        }
        if (price == null) {
            try {
                // Pricing uses the company rut, the document's client, the product, both lists,
                // the pricing date and the line quantity, plus the two check box states; the
                // quantity must therefore be set before this call.
                price = facturacion.app.AppContext.documentService.getPrice(facturacion.app.AppContext.session, facturacion.app.AppContext.session.rut, document.clientId, product.id, priceList.id, discountListId, document.pricingDate, line.quantity,
                        chkPonderamiento.isSelected(), chkAutoSend.isSelected());
            } catch (Exception e1) {
                UtilI.showError(this, e1);
                return false;
            }
        }
        line.applyPrice(price);
        if (!skipEdit) {
            LineEditDialog lineDialog;
            // Search mode 1 gives the editor the pricing context so it can price again while
            // editing; other modes use the plain editor.
            if (config.searchMode == 1) {
                lineDialog = new LineEditDialog(this, true, line, document, mode, priceList.id, discountListId, document.clientId, document.pricingDate, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
            } else {
                lineDialog = new LineEditDialog(this, true, line, document, mode);
            }
            if (lineDialog.getResult() == null) {
                return false;
            }
            line = (facturacion.ent.LineItem) lineDialog.getResult();
        }
        document.addLine(line);
        refreshTotals();
        UtilI.scrollToEnd(itemScrollPane);
        refreshForm();
        // Focus returns to the code field when quick entry is visible, so the next item can be
        // typed at once; otherwise it goes to the add-line button.
        if (quickEntryPanel.isVisible()) {
            itemCodeField.requestFocus();
        } else {
            addLineButton.requestFocus();
        }
        return true;
    }

    /**
     * Adds a line with no product, only an optional text and a quantity. A null text keeps the
     * line's default description, and the line is added only if the editor returns a result.
     */
    private void addTextLine(String text, BigDecimal quantity) {
        facturacion.ent.LineItem line = new facturacion.ent.LineItem();
        line.quantity = quantity;
        if (text != null) {
            line.description = text;
        }
        if (facturacion.ent.DocumentTypes.isExempt(document.type)) {
            line.tax.makeExempt();
        }
        LineEditDialog lineDialog = new LineEditDialog(this, true, line, document, mode);
        if (lineDialog.getResult() == null) {
            return;
        }
        facturacion.ent.LineItem edited = (facturacion.ent.LineItem) lineDialog.getResult();
        document.addLine(edited);
        refreshTotals();
        UtilI.scrollToEnd(itemScrollPane);
        refreshForm();
    }

    /**
     * Prices product lines again from the service using the current lists, client and pricing
     * date. Only line type 0 with a positive product id is repriced, and other lines keep their
     * amounts. The first service error stops the loop, so earlier lines keep their new prices.
     * Totals and the table are not refreshed here.
     */
    private void repriceLines() {
        int discountListId = -1;
        if (discountList != null) {
            discountListId = discountList.id;
        }
        for (int index = 0; index < document.lines.size(); index++) {
            facturacion.ent.LineItem line = (facturacion.ent.LineItem) document.lines.get(index);
            if (line.lineType == 0 && line.productId > 0) {
                facturacion.ent.PriceResult price;
                try {
                    price = facturacion.app.AppContext.documentService.getPrice(facturacion.app.AppContext.session, facturacion.app.AppContext.session.rut, document.clientId, line.productId, priceList.id, discountListId, document.pricingDate,
                            line.quantity, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
                } catch (Exception e1) {
                    UtilI.showError(this, e1);
                    return;
                }
                line.applyPrice(price);
            }
        }
    }

    /**
     * Falls back to the client's own contact data.
     */
    private void clearContactAction(ActionEvent event) {
        selectedContact = null;
        refreshContactFields();
    }

    /**
     * Shows either the client's own contact data, when no contact is selected, or the selected
     * contact's data, and switches the default and contact labels to match. The commune name is
     * looked up through the service. A lookup error returns before onContactChanged runs, leaving
     * the name field already updated.
     */
    private void refreshContactFields() {
        if (selectedContact == null) {
            contactNameField.setText(client.contactName);
            String commune;
            try {
                commune = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, client.communeId);
            } catch (Exception e1) {
                UtilI.showError(this, e1);
                return;
            }
            communeField.setText(commune);
            phoneField.setText(client.phone);
            emailField.setText(client.email);
            defaultContactLabel.setVisible(true);
            contactLabel.setVisible(false);
            // The check ends up ticked only when no client contact is marked default; for example,
            // contacts with default flags 0 and 1 leave it unticked.
            defaultContactCheck.setSelected(true);
            for (int index = 0; index < client.contacts.size(); index++) {
                if (((reutil.Contact) client.contacts.get(index)).isDefault == 1) {
                    defaultContactCheck.setSelected(false);
                    break;
                }
            }
        } else {
            contactNameField.setText(selectedContact.name);
            String commune;
            try {
                commune = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, selectedContact.communeId);
            } catch (Exception e1) {
                UtilI.showError(this, e1);
                return;
            }
            communeField.setText(commune);
            phoneField.setText(selectedContact.phone);
            emailField.setText(selectedContact.email);
            defaultContactLabel.setVisible(false);
            contactLabel.setVisible(true);
            // For a chosen contact, the check mirrors that contact's own default flag.
            defaultContactCheck.setSelected(selectedContact.isDefault == 1);
        }
        onContactChanged();
    }

    /**
     * Reloads the client's contact list after the choice, so the default flags used by
     * refreshContactFields reflect any change made inside the selection dialog.
     */
    private void chooseContactAction(ActionEvent event) {
        ContactSelectionDialog dialog = new ContactSelectionDialog(this, true, client.id);
        if (dialog.getResult() == null) {
            return;
        }
        selectedContact = dialog.getResult();
        try {
            client.contacts = facturacion.app.AppContext.documentService.getContacts(facturacion.app.AppContext.session, client.id);
        } catch (Exception e1) {
            UtilI.showError(this, e1);
            return;
        }
        refreshContactFields();
    }

    private void clientCodeAction(ActionEvent event) {
        ClientCodeDialog dialog = new ClientCodeDialog(this, true, document.type);
        // -1 is the dialog's result when no client code was chosen.
        if (dialog.getClientCode() == -1) {
            return;
        }
        // Loading a new client through open resets the form unless lines are kept, and the return
        // value is ignored.
        open(dialog.getClientCode());
        continueButton.requestFocus();
    }

    private void searchClientAction(ActionEvent event) {
        ClientDialog dialog = new ClientDialog(this, true, -1, true, document.type);
        if (dialog.getResult() == null) {
            return;
        }
        open(((facturacion.ent.Client) dialog.getResult()).id);
        continueButton.requestFocus();
    }

    /**
     * Reloads the client after the edit dialog closes, with keepLines true, so the document's
     * lines survive the reload.
     */
    private void editClientAction(ActionEvent event) {
        new ClientDialog(this, true, client.id, false);
        open(client.id, true);
        refreshForm();
    }

    private void chooseSellerAction(ActionEvent event) {
        SellerSelectionDialog dialog = new SellerSelectionDialog(this, true);
        if (dialog.getResult() == null) {
            return;
        }
        facturacion.ent.Seller seller = (facturacion.ent.Seller) dialog.getResult();
        // The document keeps only the seller id; showSeller reads prefix and name back from the
        // service.
        document.setSeller(seller.id);
        showSeller();
        notesField.requestFocus();
    }

    private void showSeller() {
        int sellerId = document.sellerId;
        try {
            String prefix = facturacion.app.AppContext.documentService.getSellerPrefix(facturacion.app.AppContext.session, sellerId);
            String name = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session, sellerId);
            String text;
            // An empty prefix shows just the name; otherwise, for example, prefix "V1" and name
            // "Ana" give "V1 Ana".
            if (prefix.length() > 0) {
                text = prefix + " " + name;
            } else {
                text = name;
            }
            sellerField.setText(text);
            return;
        } catch (Exception e1) {
            UtilI.showError(this, e1);
            return;
        }
    }

    private void chooseTransportAction(ActionEvent event) {
        TransportSelectionDialog dialog = new TransportSelectionDialog(this, true);
        if (dialog.getResult() == null) {
            return;
        }
        facturacion.ent.TransportSelection selection = (facturacion.ent.TransportSelection) dialog.getResult();
        // The carrier id and plate go to the document, but the field shows only the carrier name.
        document.carrierId = selection.carrier.id;
        document.dispatch.plate = selection.plate;
        transportField.setText(selection.carrier.name);
    }

    /**
     * Only a double click opens the editor, with removeOnCancel false, so an existing line is
     * never deleted by cancelling.
     */
    private void itemTableMouseClicked(MouseEvent event) {
        if (event.getClickCount() != 2) {
            return;
        }
        edit(false);
        if (itemCodeField.isVisible()) {
            itemCodeField.requestFocus();
        }
    }

    /**
     * Opens the editor that fits the selected line's type and writes the result back at that
     * line's index. Line types 10 and 11 edit the document's header and footer text instead of the
     * line. When removeOnCancel is true, a cancelled editor deletes the line, which is how freshly
     * added lines are undone.
     */
    private void edit(boolean removeOnCancel) {
        int selectedRow = itemTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        facturacion.ent.LineItem line = document.lineAtRow(selectedRow);
        if (line.lineType == 10) {
            reutil.TextEditDialog textDialog = new reutil.TextEditDialog(this, true, "Texto Inicial", line.description, mode, false);
            if (textDialog.getText() == null) {
                return;
            }
            document.headerText = textDialog.getText();
            fillLinesTable();
            refreshForm();
            return;
        }
        if (line.lineType == 11) {
            reutil.TextEditDialog textDialog = new reutil.TextEditDialog(this, true, "Texto Final", line.description, mode, false);
            if (textDialog.getText() == null) {
                return;
            }
            document.footerText = textDialog.getText();
            fillLinesTable();
            refreshForm();
            return;
        }
        // Lines with a negative quantity cannot be edited here.
        if (line.quantity.compareTo(BigDecimal.ZERO) < 0) {
            return;
        }
        // The table row is turned into a line index through the document rather than used
        // directly, because header and footer rows are shown in the table too.
        int lineIndex = document.lineIndexAtRow(selectedRow);
        facturacion.ent.LineItem edited;
        if (line.lineType == 0) {
            LineEditDialog lineDialog;
            // Open-quantity lines get the editor with pricing context so they can be priced once a
            // quantity is entered.
            if (line.openQuantity) {
                int discountListId = -1;
                if (discountList != null) {
                    discountListId = discountList.id;
                }
                lineDialog = new LineEditDialog(this, true, line, document, mode, priceList.id, discountListId, document.clientId, document.pricingDate, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
            } else {
                lineDialog = new LineEditDialog(this, true, line, document, mode);
            }
            if (lineDialog.getResult() == null) {
                if (removeOnCancel) {
                    document.removeLine(lineIndex);
                    refreshTotals();
                }
                return;
            }
            edited = (facturacion.ent.LineItem) lineDialog.getResult();
        } else if (line.lineType == 4) {
            SpecialLineDialog specialDialog = new SpecialLineDialog(this, true, line, document, mode);
            if (specialDialog.getResult() == null) {
                if (removeOnCancel) {
                    document.removeLine(lineIndex);
                    refreshTotals();
                }
                return;
            }
            edited = (facturacion.ent.LineItem) specialDialog.getResult();
        } else {
            // Any other line type goes to the adjustment editor.
            AdjustmentEditor adjustmentEditor = new AdjustmentEditor(this, true, line, 3);
            if (adjustmentEditor.getResult() == null) {
                if (removeOnCancel) {
                    document.removeLine(lineIndex);
                    refreshTotals();
                }
                return;
            }
            edited = adjustmentEditor.getResult();
        }
        document.setLine(edited, lineIndex);
        refreshTotals();
        refreshForm();
    }

    private void backAction(ActionEvent event) {
        doBack();
    }

    /**
     * True when any of the six permission codes is granted; check uses it to skip step 4.
     */
    private boolean canEdit() {
        return reutil.Permisos.allows(221) || reutil.Permisos.allows(222) || reutil.Permisos.allows(223) || reutil.Permisos.allows(201) || reutil.Permisos.allows(232)
                || reutil.Permisos.allows(233);
    }

    private boolean canModify() {
        return reutil.Permisos.allows(221) || reutil.Permisos.allows(222) || reutil.Permisos.allows(223) || reutil.Permisos.allows(201) || reutil.Permisos.allows(232)
                || reutil.Permisos.allows(233);
    }

    /**
     * Recurses until check no longer asks to skip, so several skipped steps in a row are passed in
     * one call; the form is refreshed at every intermediate step.
     */
    private void doBack() {
        currentStep--;
        refreshForm();
        if (check(currentStep)) {
            doBack();
        }
    }

    // true when the given step has to be skipped
    private boolean check(int step) {
        // Step 4 is skipped when canEdit is false.
        if (step == 4 && !canEdit()) {
            return true;
        }
        if (step == 3) {
            if (selectedIndex == 0) {
                return true;
            }
            // Step 3 is also skipped when permission 530 is missing and there are no discount
            // rules.
            if (!reutil.Permisos.allows(530) && discountRules.getRules().size() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean open(int code) {
        return open(code, false);
    }

    /**
     * Loads client data for the code and document type through the service and fills the client
     * fields. It picks the client's first default contact, sets the price and discount lists, and
     * resets the form unless keepLines is true. It returns false on a service error, on unknown
     * data, or when the code belongs to the generic client.
     */
    private boolean open(int code, boolean keepLines) {
        facturacion.ent.ClientData data;
        try {
            data = facturacion.app.AppContext.documentService.loadClient(facturacion.app.AppContext.session, code, document.type, document.terminalId);
        } catch (Exception e1) {
            UtilI.showError(this, e1);
            return false;
        }
        // No data for the code clears the client fields and reports failure.
        if (data == null) {
            clearClient();
            return false;
        }
        // The generic client is rejected before any state changes, so the current client and lines
        // stay as they were.
        if (data.client != null && data.client.rut.equals(facturacion.ent.DocumentTypes.GENERIC_CLIENT.rut)) {
            UtilI.showMessage((Window) this, "Para boleta no nominativa, simplemente no indique el CLIENTE.");
            return false;
        }
        client = data.client;
        clientData = data;
        document.clientId = client.id;
        rutField.setText(client.rut);
        clientNameField.setText(client.name);
        businessLineField.setText(client.businessLine);
        addressArea.setText(Util.toMultiline(client.address));
        clientReferenceField.setText(client.reference);
        selectedContact = null;
        // Only the first contact flagged as default is taken; without one, the client's own
        // contact data is shown.
        for (int index = 0; index < client.contacts.size(); index++) {
            reutil.Contact contact = (reutil.Contact) client.contacts.get(index);
            if (contact.isDefault == 1) {
                selectedContact = contact;
                break;
            }
        }
        refreshContactFields();
        priceList = data.priceList;
        discountList = data.discountList;
        // resetForm runs after the lists are set, so any pricing it triggers sees the new client's
        // lists.
        if (!keepLines) {
            resetForm(data.resetFlag);
        }
        priceListField.setText(priceList.name);
        discountListField.setText("");
        if (discountList != null) {
            discountListField.setText(discountList.name);
        }
        refreshForm();
        updateTotalLabel();
        // The credit warning dialog is created non-modal, so loading continues while it is open.
        if (data.status == facturacion.ent.DocumentTypes.CREDIT_WARNING) {
            creditDialog = new CreditWarningDialog(this, false, document.type, client.id);
        }
        creditBalance = 0L;
        refreshPriceCheck();
        return true;
    }

    /**
     * Stores the condition and its detail, hands both to the document, and shows the document's
     * condition text and tax mode.
     */
    private void setSaleCondition(facturacion.ent.SaleCondition condition, facturacion.ent.SaleConditionDetail detail) {
        saleCondition = condition;
        conditionDetail = detail;
        document.setSaleCondition(condition, detail);
        conditionField.setText(document.conditionText);
        showTaxMode(document.taxMode);
        // When the code exists in the configured conditions, its days and description are copied
        // onto the passed condition after the document and field have been updated. A code missing
        // from the configuration leaves the condition unchanged.
        facturacion.ent.SaleCondition configured = facturacion.ent.SaleCondition.find(config.conditions, condition.code);
        if (configured != null) {
            condition.days = configured.days;
            condition.description = configured.description;
        }
    }

    /**
     * Clears the client and restores the configured default price list, no discount list, client
     * id 1 and the default sale condition.
     */
    private void resetToDefaults() {
        clearClient();
        priceList = config.defaultPriceList;
        priceListField.setText(priceList.name);
        discountList = null;
        discountListField.setText("");
        document.clientId = 1;
        setSaleCondition(config.defaultCondition, config.defaultConditionDetail);
        refreshForm();
    }

    /**
     * Rebuilds the item table from the document's display lines. Header and footer rows show the
     * document's texts, and lines whose type has source documents get a number and a comma-joined
     * list of their origins. It then loads or refreshes the stock panel for document types that
     * use stock.
     */
    private void fillLinesTable() {
        Vector lines = document.getDisplayLines();
        reutil.TableData data = new reutil.TableData();
        int index = 0;
        int number = 1;
        while (index < lines.size()) {
            facturacion.ent.LineItem line = (facturacion.ent.LineItem) lines.get(index);
            if (line.lineType == 10) {
                data.addRow(new Object[]{"", "", "", "", document.headerText, "", "", ""});
            } else if (line.lineType == 11) {
                data.addRow(new Object[]{"", "", "", "", document.footerText, "", "", ""});
            } else {
                Object[] row = new Object[8];
                if (facturacion.ent.Product3.hasSourceDocuments(line.lineType)) {
                    Vector descriptionLines = Util.splitLines(line.description);
                    // a multi-line description takes a range of line numbers
                    if (descriptionLines.size() > 1) {
                        // A description spanning several lines reserves that many numbers; for
                        // example, number 3 with three lines shows "3-5.-", and the next row
                        // starts at 6.
                        row[0] = number + "-" + (number + descriptionLines.size() - 1) + ".-";
                        number = number + descriptionLines.size() - 1;
                    } else {
                        row[0] = number + ".-";
                    }
                    String sources = "";
                    for (int sourceIndex = 0; sourceIndex < line.sourceDocuments.size(); sourceIndex++) {
                        if (sources.length() > 0) {
                            sources = sources + ",";
                        }
                        facturacion.ent.SourceDocument source = (facturacion.ent.SourceDocument) line.sourceDocuments.get(sourceIndex);
                        // Each origin appears as the type prefix, the document number, "-" and the
                        // origin line, for example prefix + "120-2".
                        sources = sources + facturacion.ent.DocumentTypes.prefix(source.type) + source.number + "-" + source.line;
                    }
                    for (int sourceIndex = 0; sourceIndex < line.sourceDispatches.size(); sourceIndex++) {
                        if (sources.length() > 0) {
                            sources = sources + ",";
                        }
                        facturacion.ent.SourceDocument source = (facturacion.ent.SourceDocument) line.sourceDispatches.get(sourceIndex);
                        sources = sources + facturacion.ent.DocumentTypes.prefix(source.type) + source.number + "-" + source.line;
                    }
                    // With no source documents or dispatches, a non-empty source note is shown
                    // after "(*)".
                    if (line.sourceDocuments.size() == 0 && line.sourceDispatches.size() == 0 && line.sourceNote.length() > 0) {
                        sources = "(*)" + line.sourceNote;
                    }
                    row[1] = sources;
                }
                data.addCells(Util.toRow(row));
            }
            index++;
            // The number also advances for header and footer rows and for lines without origins,
            // although those rows show no number.
            number++;
        }
        data.setColumns(new String[]{" ", "Det.Orig", "Cantidad", "C\u00f3digo", "\u00cdtem", "Precio Unit.", "desc", "Total"});
        try {
            LinesTable.fill(itemTable, data, lines, config.compactTable == 1);
        } catch (Exception e1) {
            UtilI.showError(this, e1);
            return;
        }
        if (facturacion.ent.DocumentTypes.usesStock(document.type) && !facturacion.ent.DocumentTypes.isStockFree(document.type)) {
            if (!stockPanel.isLoaded()) {
                stockPanel.load(document);
            } else {
                stockPanel.refresh();
            }
            // The first tab is drawn red while the stock panel reports incomplete stock and black
            // once it is complete.
            if (!stockPanel.isComplete()) {
                tabbedPane.setForegroundAt(0, Color.red);
            } else {
                tabbedPane.setForegroundAt(0, Color.black);
            }
        }
    }

    /**
     * Blanks the header and client fields and zeroes the amounts. The document number and folio
     * are still shown when they are set, with number 0 and a null folio shown as blank. The
     * closing refreshTotals then rewrites the amounts from the document and rebuilds the table.
     */
    private void clearForm() {
        if (document.number != 0L) {
            numberField.setText("" + document.number);
        } else {
            numberField.setText("");
        }
        if (document.folio != null) {
            folioField.setText("" + document.folio);
        } else {
            folioField.setText("");
        }
        rutField.setText("");
        clientNameField.setText("");
        businessLineField.setText("");
        addressArea.setText("");
        subtotalField.setText("0");
        discountField.setText("0");
        surchargeField.setText("0");
        totalField.setText("0");
        clientReferenceField.setText("");
        sellerField.setText("");
        notesField.setText("");
        conditionField.setText("");
        deliveryAddressField.setText("");
        deliveryCityField.setText("");
        orderNumberField.setText("");
        orderDateField.setText("");
        transportField.setText("");
        refreshTotals();
    }

    /**
     * Writes the document totals into the amount fields and the amount in words. It then refreshes
     * the payment summary, the lines table and the total label, so every line change is reflected
     * through this single call.
     */
    private void refreshTotals() {
        // The subtotal is derived as total + discount − surcharge; for example, total 1000,
        // discount 100 and surcharge 50 give 1050.
        subtotalField.setText("" + document.totals.total.add(document.totals.discount).subtract(document.totals.surcharge));
        discountField.setText("" + document.totals.discount);
        surchargeField.setText("" + document.totals.surcharge);
        totalField.setText("" + document.totals.total);
        amountInWordsLabel.setText("(son $ " + Util.amountInWords(document.totals.total) + ")");
        refreshPaymentSummary();
        fillLinesTable();
        updateTotalLabel();
    }
}
