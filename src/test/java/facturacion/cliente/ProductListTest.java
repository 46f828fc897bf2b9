package facturacion.cliente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.servicio.Store;

/** The product list of the main window's Productos menu. */
public class ProductListTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    @Test(timeout = 30000)
    public void selectingAFoundProductEnablesTheActionsOnIt() {
        Product3 p = new Product3();
        p.code = "TRN-100";
        p.description = "Tornillo 100 mm";
        Store.db.save(p);
        ProductListDialog d = new ProductListDialog((JFrame) null, false);
        ((JTextField) Forms.field(d, "campoCodigo")).setText("TRN-100");
        ((JButton) Forms.field(d, "botonConsultar")).doClick();
        JButton stock = Forms.field(d, "botonModificarStock");
        assertFalse(stock.isEnabled());
        JTable products = Forms.field(d, "tablaProductos");
        products.setRowSelectionInterval(0, 0);
        assertTrue(stock.isEnabled());
        d.dispose();
    }
}
