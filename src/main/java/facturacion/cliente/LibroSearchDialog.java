/*
 * Picks a book from the server's list, narrowed as the user types: the books of boletas, or the
 * purchase and sales books of the months. Built to choose the book to show it lists every book;
 * built to choose where documents go it lists only the open ones. The callers build it modal and read the choice right away: getSelected gives the Libro;
 * null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Libro;

public class LibroSearchDialog extends PickerDialog {

    /** True to list every book, false for the open books alone. */
    private final boolean all;
    /** True for the books of boletas, false for the purchase and sales books. */
    private final boolean boletas;

    public LibroSearchDialog(Window parent, boolean modal, boolean boletas, boolean all) {
        super(parent, modal, "Seleccione Libro", new String[] { "Libro", "Estado" }, false);
        this.all = all;
        this.boletas = boletas;
        open();
    }

    protected Vector load() throws Exception {
        Vector v = new Vector();
        for (Object o : AppContext.maestroDao.listLibros(AppContext.session, all))
            if ((((Libro) o).tipo == Libro.BOLETAS) == boletas)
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
