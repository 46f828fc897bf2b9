package facturacion.cliente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.LogoSet;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas.Pago;
import reutil.DateValue;
import reutil.Permisos;

/** Works the finance windows as a user would: their fields, and the dialogs they open modal. */
class FinanzasGui {

    /** Signs in as ADMIN and takes the user's permissions, as the main window does at start. */
    static void entrar() {
        AppContext.login(null, new String[] { "ADMIN", "admin" });
        try {
            Permisos.actuales = AppContext.servicio.obtenerConfiguracion(AppContext.session, new LogoSet()).permisos;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A private field of a window (a component, or what it loaded). */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object window, String name) {
        try {
            Field f = window.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(window);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static void clic(Object window, String button) {
        ((AbstractButton) campo(window, button)).doClick();
    }

    /** The dialog of a JOptionPane (a question, a message). */
    static final Class<JOptionPane> PREGUNTA = JOptionPane.class;

    /**
     * Answers, one after the other, the windows the next steps open modal: pairs of a window type
     * (or of a component a dialog holds, as PREGUNTA for a JOptionPane) and what to do in it, on
     * the event thread.
     */
    static void luego(Object... pasos) {
        Thread t = new Thread(() -> {
            Set<Window> hechas = new HashSet<>();
            for (int p = 0; p < pasos.length; p += 2) {
                Window w = null;
                for (int i = 0; i < 400 && w == null; i++) {
                    for (Window x : Window.getWindows())
                        if (x.isShowing() && !hechas.contains(x) && es(x, (Class<?>) pasos[p]))
                            w = x;
                    if (w == null)
                        dormir();
                }
                if (w == null)
                    return;
                hechas.add(w);
                @SuppressWarnings("unchecked")
                Consumer<Window> paso = (Consumer<Window>) pasos[p + 1];
                Window v = w;
                try {
                    SwingUtilities.invokeAndWait(() -> paso.accept(v));
                } catch (Exception e) {
                    v.dispose();
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static boolean es(Window w, Class<?> type) {
        return JComponent.class.isAssignableFrom(type)
                ? w instanceof JDialog && buscar((Container) w, type.asSubclass(JComponent.class), null) != null
                : type.isInstance(w);
    }

    private static void dormir() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** In a picker: types the filter and accepts the one row left. */
    static Consumer<Window> elegir(String filtro) {
        return w -> {
            buscar((Container) w, JTextField.class, null).setText(filtro);
            buscar((Container) w, AbstractButton.class, "Aceptar").doClick();
        };
    }

    /** In a question: types the answer, if any, and presses the first button (OK, Sí). */
    static Consumer<Window> responder(String texto) {
        return w -> {
            if (texto != null)
                buscar((Container) w, JTextField.class, null).setText(texto);
            buscar((Container) w, AbstractButton.class, null).doClick();
        };
    }

    /** Presses the button with this text. */
    static Consumer<Window> boton(String texto) {
        return w -> buscar((Container) w, AbstractButton.class, texto).doClick();
    }

    /** In a file chooser: chooses the file and approves it. */
    static Consumer<Window> archivo(File file) {
        return w -> {
            JFileChooser chooser = buscar((Container) w, JFileChooser.class, null);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /** A document saved through the server today: of the type, one line of this net, of the client or supplier. */
    static Invoice2 documento(int type, long neto, int clientId, int supplierId) {
        Invoice2 d = new Invoice2();
        d.type = type;
        d.clientId = clientId;
        d.supplierId = supplierId;
        d.date = new DateValue();
        LineItem line = new LineItem();
        line.code = "P-" + type;
        line.description = "Artículo " + neto;
        line.quantity = BigDecimal.ONE;
        line.total = BigDecimal.valueOf(neto);
        d.lines.add(line);
        try {
            AppContext.documentService.saveDocument(AppContext.session, d, null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return d;
    }

    /** A client, kept in the server. */
    static Client cliente(String name) {
        Client c = new Client();
        c.name = name;
        return Store.db.save(c);
    }

    /** A payment received today (type 1 cash, 2 cheque). */
    static Pago pago(Client client, long amount, int type) {
        Pago p = new Pago();
        p.clientId = client.id;
        p.paymentType = type;
        p.fecha = new DateValue();
        p.fechaDestino = new DateValue();
        p.monto = BigDecimal.valueOf(amount);
        return Store.db.save(p);
    }

    /** The first component of the type, with the text if one is given, inside c. */
    static <T extends Component> T buscar(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = buscar((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
