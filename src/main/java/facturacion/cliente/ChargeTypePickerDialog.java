/*
 * Picks a kind of bank charge from the server's list, narrowed by code or name as the user types.
 * The callers build it modal and read the choice right away: getSelection gives the ChargeType;
 * null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ChargeType;

public class ChargeTypePickerDialog extends PickerDialog {

    public ChargeTypePickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Tipo de Cargo", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listChargeTypes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        ChargeType t = (ChargeType) item;
        return new Object[] { t.code, t.name };
    }

    public ChargeType getSelection() {
        return (ChargeType) selected;
    }
}
