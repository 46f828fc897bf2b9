/*
 * Picks a book from the server's list, narrowed as the user types: the purchase and sales books of
 * the months, and the books of boletas too when asked. Built to choose the book to show it lists
 * every book; built to choose where documents go it lists only the open ones. The callers build it
 * modal and read the choice right away: getSelected gives the Libro; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Libro;

public class LibroSearchDialog extends PickerDialog {

    /** True to list every book, false for the open books alone. */
    private final boolean all;
    /** True for the books of boletas too, false for the purchase and sales books alone. */
    private final boolean boletas;

    /** The one kind of book listed (Libro.VENTAS, ...), or -1 for the kinds the flags give. */
    private final int tipo;

    public LibroSearchDialog(Window parent, boolean modal, boolean boletas, boolean all) {
        this(parent, modal, boletas, all, -1);
    }

    public LibroSearchDialog(Window parent, boolean modal, boolean boletas, boolean all, int tipo) {
        super(parent, modal, "Seleccione Libro", new String[] { "Libro", "Estado" }, false);
        this.all = all;
        this.boletas = boletas;
        this.tipo = tipo;
        open();
    }

    protected Vector load() throws Exception {
        Vector v = new Vector();
        for (Object o : AppContext.maestroDao.listLibros(AppContext.session, all))
            if ((boletas || ((Libro) o).tipo != Libro.BOLETAS) && (tipo < 0 || ((Libro) o).tipo == tipo))
                v.add(o);
        return v;
    }

    protected Object[] cells(Object item) {
        Libro l = (Libro) item;
        return new Object[] { l.getNombre(), Libro.nombreEstado(l.estado) };
    }

    public Libro getSelected() {
        return (Libro) selected;
    }
}
