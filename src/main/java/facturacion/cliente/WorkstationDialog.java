/*
 * Asks the name of a workstation (the computer a user may connect from), starting with this
 * computer's name. The callers build it modal and read the name right away: getResult gives it;
 * null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.net.InetAddress;

import reutil.TextInputDialog;

public class WorkstationDialog extends TextInputDialog {

    public WorkstationDialog(Window parent, boolean modal) {
        super(parent, modal, "Nombre del equipo", localName());
    }

    private static String localName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            return "";
        }
    }

    public String getResult() {
        return getValue();
    }
}
