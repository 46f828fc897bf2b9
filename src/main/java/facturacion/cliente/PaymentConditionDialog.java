/*
 * Keeps the payment conditions the clients are given. The client window opens it on the client's
 * condition, shown selected; built with addOnly, conditions are only added.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.PaymentCondition;

/**
 * Lists and edits payment conditions through the RecordListDialog hooks: load fetches them from
 * the server, values and apply map a condition to and from its single Nombre column, and save and
 * delete send each change to the server. The constructor hands conditionId to open along with the
 * false flag.
 */
public class PaymentConditionDialog extends RecordListDialog {

    public PaymentConditionDialog(Window parent, boolean modal, int conditionId, boolean addOnly) {
        super(parent, modal, "Condiciones de Pago", new String[] { "Nombre" }, addOnly);
        open(false, conditionId);
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPaymentConditions(AppContext.session);
    }

    protected int id(Object record) {
        return ((PaymentCondition) record).id;
    }

    protected String[] values(Object record) {
        return new String[] { ((PaymentCondition) record).name };
    }

    protected Object create() {
        return new PaymentCondition();
    }

    /**
     * v holds one value per column, so v[0] is the Nombre text; an empty name throws before the
     * record is touched, leaving it unchanged.
     */
    protected void apply(Object record, String[] v) throws Exception {
        if (v[0].length() == 0) {
            throw new Exception("Debe indicar el nombre");
        }
        ((PaymentCondition) record).name = v[0];
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.savePaymentCondition(AppContext.session, (PaymentCondition) record);
    }

    protected void delete(Object record) throws Exception {
        AppContext.dataService.deletePaymentCondition(AppContext.session, ((PaymentCondition) record).id);
    }
}
