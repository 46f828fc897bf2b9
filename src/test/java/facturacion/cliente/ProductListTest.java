package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.servicio.Store;

/** "Listar Productos" of the main window. */
public class ProductListTest {

    @Test(timeout = 60000)
    public void theProductsOfTheCodeAskedForAreListed() {
        Product3 p = new Product3();
        p.code = "TRN-100";
        p.description = "Tornillo 100 mm";
        Store.db.save(p);
        Forms.start();
        Forms.menu("Listar Productos");
        ProductListDialog d = Forms.window(ProductListDialog.class);
        Forms.onEdt(() -> ((JCheckBox) Forms.field(d, "checkCodigo")).setSelected(true));
        Forms.type((JTextField) Forms.field(d, "campoCodigo"), "TRN-100");
        Forms.click(d, "Consultar");
        JTable products = Forms.field(d, "tablaProductos");
        assertEquals(1, products.getRowCount());
        boolean shown = false;
        for (int c = 0; c < products.getColumnCount(); c++)
            shown |= "Tornillo 100 mm".equals(products.getValueAt(0, c));
        assertTrue(shown);
    }
}
