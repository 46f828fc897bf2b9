package facturacion.cliente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

import facturacion.app.AppContext;
import reutil.Permisos;

/** Starts the program as main does and looks at the main window it opens. */
public class ProgramaTest {

    @Test(timeout = 60000)
    public void startLogsInAndFillsTheMainWindowFromTheServer() throws Exception {
        AppContext.credentials = new String[] { "ADMIN", "admin" };
        SwingUtilities.invokeAndWait(new IniciarPrograma());
        Programa window = null;
        List<String> texts = new ArrayList<>();
        // The login and the company load run on their own threads; wait for the status cells.
        while (!texts.contains("Impresora Principal") || !texts.contains("Bodega Principal")) {
            Thread.sleep(200);
            for (Frame f : Frame.getFrames())
                if (f instanceof Programa && f.isShowing())
                    window = (Programa) f;
            texts.clear();
            if (window != null)
                labels(window.getContentPane(), texts);
        }
        assertTrue(texts.contains("ADMIN"));
        assertTrue(texts.contains("Mi Empresa"));
        assertTrue(texts.contains("Casa Matriz"));
        // Once loaded (the menus beside Opciones and Ayuda open), the items the user's
        // permissions allow are shown and enabled.
        JMenuBar bar = window.getJMenuBar();
        while (openMenus(bar) <= 2)
            Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        JMenuItem users = item(bar, "Definir Usuarios y Permisos");
        assertTrue(users.isVisible() && users.isEnabled());
        // Without the permission to define users the item is closed.
        Permisos.actuales.remove(Integer.valueOf(400));
        Programa shown = window;
        SwingUtilities.invokeAndWait(() -> shown.applyPermissions());
        assertFalse(users.isEnabled());
        Permisos.actuales.add(Integer.valueOf(400));
        window.dispose();
    }

    private static int openMenus(JMenuBar bar) {
        int open = 0;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu.isVisible() && menu.isEnabled() && menu.getItemCount() > 0)
                open++;
        }
        return open;
    }

    private static JMenuItem item(MenuElement menu, String text) {
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText()))
                return (JMenuItem) e;
            JMenuItem found = item(e, text);
            if (found != null)
                return found;
        }
        return null;
    }

    private static void labels(Container c, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel)
                texts.add(((JLabel) child).getText());
            if (child instanceof Container)
                labels((Container) child, texts);
        }
    }
}
