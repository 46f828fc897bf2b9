/*
 * Picks a tax formula from the server's list (the tax, the date it holds from and its factors),
 * narrowed as the user types. The callers build it modal and read the choice right away:
 * getSelectedFormula gives the TaxFormula (its tax and start date load it again); null means the
 * user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.TaxFormula;

public class TaxFormulaSearchDialog extends PickerDialog {

    /** The names of the taxes listed, by tax id, looked up once when the list loads. */
    private final Hashtable taxNames = new Hashtable();

    public TaxFormulaSearchDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Fórmula de Impuesto",
                new String[] { "Impuesto", "Desde", "Factor Base", "Factor Variable" }, false);
        open();
    }

    protected Vector load() throws Exception {
        Vector formulas = AppContext.maestroDao.listTaxFormulas(AppContext.session);
        for (int i = 0; i < formulas.size(); i++) {
            Integer tax = Integer.valueOf(((TaxFormula) formulas.get(i)).taxId);
            if (!taxNames.containsKey(tax))
                taxNames.put(tax, AppContext.documentService.getTaxName(AppContext.session, tax.intValue()));
        }
        return formulas;
    }

    protected Object[] cells(Object item) {
        TaxFormula f = (TaxFormula) item;
        return new Object[] { taxNames.get(Integer.valueOf(f.taxId)), f.startDate, f.baseFactor, f.variableFactor };
    }

    public TaxFormula getSelectedFormula() {
        return (TaxFormula) selected;
    }
}
