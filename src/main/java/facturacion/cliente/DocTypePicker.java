/*
 * Picks a special document type from the server's list, narrowed by code or name as the user
 * types. The callers build it modal and read the choice right away: getSelected gives the
 * SpecialDocType; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.SpecialDocType;

public class DocTypePicker extends PickerDialog {

    public DocTypePicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Tipo de Documento", new String[] { "Código", "Nombre" },
                false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.PrintConfigDao.listSpecialDocTypes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        SpecialDocType t = (SpecialDocType) item;
        return new Object[] { t.code, t.name };
    }

    public SpecialDocType getSelected() {
        return (SpecialDocType) selected;
    }
}
