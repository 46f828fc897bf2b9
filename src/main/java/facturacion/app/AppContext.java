/*
 * The application's one context: the signed-in session (the argument every call to the billing
 * server takes first), the feature flags the windows read, and the service objects through which
 * they reach the server. login signs in against the server's users.
 */
package facturacion.app;

import facturacion.servicio.Empresa;
import facturacion.servicio.Store;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import reutil.Session;

public class AppContext {

    /** The signed-in session; null until login succeeds. */
    public static Session session;
    /** The session on the central office's server, when this one is a branch's; none here. */
    public static Session conexionCentral;
    /**
     * User and password given ahead (system properties facturacion.usuario and facturacion.clave),
     * so that a scripted start or a test signs in without typing; the server still checks them.
     */
    public static String[] credentials = {System.getProperty("facturacion.usuario"),
        System.getProperty("facturacion.clave")};

    public static facturacion.servicio.DocumentService documentService = new facturacion.servicio.DocumentService();
    public static facturacion.servicio.DocumentQueryService DocumentQueryService = new facturacion.servicio.DocumentQueryService();
    public static facturacion.servicio.PrintConfigDao PrintConfigDao = new facturacion.servicio.PrintConfigDao();
    public static facturacion.servicio.ServicioUsuarios servicioUsuarios = new facturacion.servicio.ServicioUsuarios();
    public static facturacion.servicio.DataService dataService = new facturacion.servicio.DataService();
    public static facturacion.servicio.CatalogService catalogService = new facturacion.servicio.CatalogService();
    public static facturacion.servicio.SalesService salesService = new facturacion.servicio.SalesService();
    public static facturacion.servicio.ConfigService configService = new facturacion.servicio.ConfigService();
    public static facturacion.servicio.ConfigDao configDao = new facturacion.servicio.ConfigDao();
    public static facturacion.servicio.MaestroDao maestroDao = new facturacion.servicio.MaestroDao();
    public static facturacion.servicio.Clientes clientes = new facturacion.servicio.Clientes();
    public static facturacion.servicio.Pagos pagos = new facturacion.servicio.Pagos();
    public static facturacion.servicio.Reports reports = new facturacion.servicio.Reports();
    public static facturacion.servicio.Servicio servicio = new facturacion.servicio.Servicio();
    public static facturacion.servicio.ConfImpCartaDao ConfImpCartaDao = new facturacion.servicio.ConfImpCartaDao();
    public static facturacion.servicio.PriceListDao priceListDao = new facturacion.servicio.PriceListDao();
    public static facturacion.servicio.ProductDao productDao = new facturacion.servicio.ProductDao();

    // Ways of working: the plainest (one company, one office, no central, printing through the
    // print dialog).
    public static boolean devEnvironment, esCentral,
            multiCompany, multiBodega, singleBranch = true,
            multipleCashRegisters, sellerMode, sellerEnabled, sellerFromEmployee,
            showCosts, showDetail = true, simplifiedDebtSummary, imprimeA4, imprimeRollo58,
            usesPrintPanel, showPrintOption = true, skipManualNotes, hideTransport,
            accidentEnabled, balanceEnabled, allowWorkOrder = true, allowDispatch = true,
            factoringEnabled, fundSettlementEnabled, groupRepeatedLines, sketchCodeEnabled,
            ocultarDesasignarImpuesto;
    /** Sales and purchase data of the company configuration, as the server gives them. */
    public static Object datosVenta, datosCompra;

    /**
     * Signs in: given user and password are checked by the server first; when there are none, or
     * the server refuses them, the login dialog asks, refusing a wrong password with a message
     * until the user gets it right or cancels. On cancel the session stays null.
     */
    public static void login(Component parent, String[] given) {
        session = null;
        String user = "";
        if (given != null && given[0] != null && given[1] != null) {
            if (signIn(given[0], given[1]))
                return;
            user = given[0];
            if (GraphicsEnvironment.isHeadless())
                return;
            JOptionPane.showMessageDialog(parent, "Usuario o clave incorrectos.", "Ingreso",
                    JOptionPane.ERROR_MESSAGE);
        }
        if (GraphicsEnvironment.isHeadless())
            return;
        JTextField userField = new JTextField(user, 15);
        JPasswordField passwordField = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
        panel.add(new JLabel("Usuario:"));
        panel.add(userField);
        panel.add(new JLabel("Clave:"));
        panel.add(passwordField);
        while (true) {
            passwordField.setText("");
            int answer = JOptionPane.showConfirmDialog(parent, panel, "Ingreso",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (answer != JOptionPane.OK_OPTION)
                return;
            if (signIn(userField.getText().trim(), new String(passwordField.getPassword())))
                return;
            JOptionPane.showMessageDialog(parent, "Usuario o clave incorrectos.", "Ingreso",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private static boolean signIn(String user, String password) {
        session = servicioUsuarios.iniciarSesion(user, password);
        return session != null;
    }

    /** Whether electronic documents (DTE) are issued: numbered by the server and sent to the SII. */
    public static boolean isElectronicEnabled() {
        return empresa().electronica;
    }

    public static boolean usesElectronicNumbering() {
        return isElectronicEnabled();
    }

    public static boolean usaBoletaElectronica() {
        return isElectronicEnabled();
    }

    /** Whether the documents' XML is also sent to their receivers by e-mail. */
    public static boolean sendsToReceivers(Session s) {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        return e != null && e.envioReceptores;
    }

    public static boolean usesElectronicSending(Session s) {
        return sendsToReceivers(s);
    }

    /** The company's ways of sending its electronic documents to the SII (see Empresa). */
    public static boolean isLocalMode() {
        return empresa().modoLocal;
    }

    public static boolean isSiiCheckMode() {
        return empresa().modoRevisionSii;
    }

    public static boolean isDirectSiiMode() {
        return empresa().modoSiiDirecto;
    }

    public static boolean restrictedMode() {
        return false;
    }

    /** Where a receiver verifies an electronic boleta. */
    public static String getVerificationSite() {
        return empresa().sitioVerificacion;
    }

    private static Empresa empresa() {
        Empresa e = session == null ? null : Store.db.find(Empresa.class, session.companyId);
        return e != null ? e : new Empresa();
    }
}
