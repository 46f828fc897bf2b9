/*
 * Picks one of the documents kept from suppliers (purchase invoices and the like), narrowed by
 * supplier, type or number as the user types. The callers build it modal and read the choice
 * right away: getNumero, getTipo and getProveedor (the supplier's id) name the purchase, and a
 * number of -1 means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;

public class PurchaseSelectDialog extends PickerDialog {

    private final Map<Integer, String> suppliers = new HashMap<Integer, String>();

    public PurchaseSelectDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Documento de Compra",
                new String[] { "Proveedor", "Tipo", "N°", "Fecha" }, false);
        open();
    }

    protected Vector load() throws Exception {
        Vector list = AppContext.maestroDao.listSuppliers(AppContext.session);
        for (int i = 0; i < list.size(); i++) {
            Supplier s = (Supplier) list.get(i);
            suppliers.put(s.id, s.name);
        }
        return AppContext.documentService.listPurchases(AppContext.session);
    }

    protected Object[] cells(Object item) {
        DocumentKey k = (DocumentKey) item;
        return new Object[] { suppliers.get(k.supplierId), TipoDocumento.getName(k.type), k.number, k.date };
    }

    public long getNumero() {
        return selected == null ? -1L : ((DocumentKey) selected).number;
    }

    public int getTipo() {
        return selected == null ? -1 : ((DocumentKey) selected).type;
    }

    public int getProveedor() {
        return selected == null ? -1 : ((DocumentKey) selected).supplierId;
    }
}
