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
    private StockPanel stockPanel;
    private JButton saveButton;
    private JButton addLineButton;
    private JCheckBox chkPonderamiento;
    private JPanel quickEntryPanel;
    private JScrollPane itemScrollPane;
    private JTextField itemCodeField;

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

}
