package facturacion.cliente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

import reutil.Permisos;

/** Starts the program as main does and looks at the main window it opens. */
public class ProgramaTest {

    @Test(timeout = 60000)
    public void startLogsInAndFillsTheMainWindowFromTheServer() throws Exception {
        Programa window = Forms.start();
        List<String> texts = new ArrayList<>();
        for (JLabel l : Forms.all(window.getContentPane(), JLabel.class))
            texts.add(l.getText());
        assertTrue(texts.contains("ADMIN"));
        assertTrue(texts.contains("Mi Empresa"));
        assertTrue(texts.contains("Casa Matriz"));
        assertTrue(texts.contains("Bodega Principal"));
        assertTrue(texts.contains("Impresora Principal"));
        // The items the user's permissions allow are shown and enabled; without the permission to
        // define users, that item is closed.
        JMenuItem users = Forms.item(window.getJMenuBar(), "Definir Usuarios y Permisos");
        assertTrue(users.isVisible() && users.isEnabled());
        Permisos.actuales.remove(Integer.valueOf(400));
        Forms.onEdt(window::applyPermissions);
        assertFalse(users.isEnabled());
    }
}
