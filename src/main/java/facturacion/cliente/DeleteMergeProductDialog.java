/*
 * Lets the user fold a duplicate product into another one. The product to delete and the absorbing
 * product are each picked through a modal SelectorProductoDialog and shown by description in
 * read-only fields. actionPerformed routes four buttons by event source. Eliminar y Fundir
 * validates, confirms and calls BaseDatos.maestros.mergeProducts with both ids on
 * BaseDatos.conexion; Sólo Fundir follows the same steps through transferProductHistory. The
 * constructor hides Sólo Fundir and its explanatory label, so only the merge path shows. After
 * either operation succeeds, only the product to delete is cleared and the absorbing product stays
 * selected.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.Product3;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.UtilI;

/**
 * Permite eliminar a un producto, pero trasladando todo su historial a otro producto.
 * <p>Se usa para productos que ingresaron repetidos.
 */
public class DeleteMergeProductDialog extends JDialog
  implements ActionListener, WindowListener
{
  public DeleteMergeProductDialog(final JFrame parent,
                                  final boolean modal)
  {
    super(parent, modal);
    initComponents();
    // The hiding has to come after initComponents, because the button and label only exist once it
    // has run. The button's listener stays registered, so making both visible again reconnects
    // transferHistory with no other change.
    btnSoloFundir.setVisible(false); // se oculta la opción de sólo fundir
    lblOpcionSoloFundir.setVisible(false);

    // By this point the form is built, packed and partly hidden, and that state is what
    // UtilI.setupWindow receives.
    UtilI.setupWindow(this);
  }

  /**
   * Builds the form with absolute pixel constraints (x, y, width, height, with -1 for preferred
   * size). The explanatory text runs from y=18 to y=162 in 18-pixel steps. Label variable names do
   * not follow that visual order (lblNota3 sits above lblNota2), so find a line by its y value.
   */
  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    panelPrincipal = new JPanel();
    lblSeleccionEliminar = new JLabel();
    lblRecuerda = new JLabel();
    lblSeleccionAbsorbe = new JLabel();
    lblDescripcion = new JLabel();
    campoAbsorbe = new JTextField();
    campoEliminar = new JTextField();
    btnBuscarEliminar = new JButton();
    btnBuscarAbsorbe = new JButton();
    lblNota2 = new JLabel();
    lblNota3 = new JLabel();
    lblNota4 = new JLabel();
    lblHistorial1 = new JLabel();
    panelAdvertencia1 = new JPanel();
    lblAdvertencia1 = new JLabel();
    panelAdvertencia2 = new JPanel();
    lblAdvertencia2 = new JLabel();
    lblRestriccion1 = new JLabel();
    lblRestriccion2 = new JLabel();
    lblHistorial2 = new JLabel();
    btnEliminarFundir = new JButton();
    btnSoloFundir = new JButton();
    lblOpcionSoloFundir = new JLabel();

    // No default close operation is set, so JDialog keeps HIDE_ON_CLOSE and disposal comes only
    // from closeDialog, called by windowClosing.
    setTitle("Eliminar y Fundir Productos");
    addWindowListener(this);

    getContentPane().setLayout(new AbsoluteLayout());

    panelPrincipal.setLayout(new AbsoluteLayout());

    lblSeleccionEliminar.setText("Seleccione producto a ser eliminado :");
    panelPrincipal.add(lblSeleccionEliminar, new AbsoluteConstraints(18, 198, -1, -1));

    lblDescripcion.setText("\"Eliminar y fundir\" consiste en eliminar un producto, sin embargo,");
    panelPrincipal.add(lblDescripcion, new AbsoluteConstraints(18, 18, -1, -1));

    lblSeleccionAbsorbe.setText("Seleccione el producto que absorverá al anterior :");
    panelPrincipal.add(lblSeleccionAbsorbe, new AbsoluteConstraints(18, 243, -1, -1));

    lblRecuerda.setText("Recuerde que dichos documentos permiten usar una descripción");
    panelPrincipal.add(lblRecuerda, new AbsoluteConstraints(18, 108, -1, -1));

    campoAbsorbe.setEditable(false);
    // Read-only, so a product can only be set through the selector. The two fields sit at y=216
    // and y=261, 45 pixels apart.
    panelPrincipal.add(campoAbsorbe, new AbsoluteConstraints(18, 261, 315, -1));

    campoEliminar.setEditable(false);
    panelPrincipal.add(campoEliminar, new AbsoluteConstraints(18, 216, 315, -1));

    btnBuscarEliminar.setText("...");
    btnBuscarEliminar.addActionListener(this);
    // x=333 is 18 + 315, which puts each "..." button flush against the end of its field.
    panelPrincipal.add(btnBuscarEliminar, new AbsoluteConstraints(333, 216, -1, -1));

    btnBuscarAbsorbe.setText("...");
    btnBuscarAbsorbe.addActionListener(this);
    panelPrincipal.add(btnBuscarAbsorbe, new AbsoluteConstraints(333, 261, -1, -1));

    lblHistorial1.setText("su historial no se elimina del todo, ya que los documentos que");
    panelPrincipal.add(lblHistorial1, new AbsoluteConstraints(18, 36, -1, -1));

    lblNota3.setText("lo mencionaban, ahora mencionarán otro producto y no aquel.");
    panelPrincipal.add(lblNota3, new AbsoluteConstraints(18, 54, -1, -1));

    lblNota2.setText("Note que esto no modifica el texto en la descripción del producto");
    panelPrincipal.add(lblNota2, new AbsoluteConstraints(18, 72, -1, -1));

    lblNota4.setText("en una factura, cotización, etc., sólo se reasigna internamente.");
    panelPrincipal.add(lblNota4, new AbsoluteConstraints(18, 90, -1, -1));

    lblRestriccion1.setText("distinta a la descripción por defecto del producto de todas formas.");
    panelPrincipal.add(lblRestriccion1, new AbsoluteConstraints(18, 126, -1, -1));

    lblAdvertencia1.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia1.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia1.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia1.add(lblAdvertencia1);

    // This banner at y=297 and the second at y=405 bracket the action buttons at y=333 and y=360
    // and the hidden label at y=387.
    panelPrincipal.add(panelAdvertencia1, new AbsoluteConstraints(0, 297, 396, 27));

    lblAdvertencia2.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia2.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia2.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia2.add(lblAdvertencia2);

    panelPrincipal.add(panelAdvertencia2, new AbsoluteConstraints(0, 405, 396, 27));

    lblRestriccion2.setText("Los únicos productos no eliminables son los que han llevado stock,");
    panelPrincipal.add(lblRestriccion2, new AbsoluteConstraints(18, 144, -1, -1));

    lblHistorial2.setText("y los que se mencionen en registro de documentos eliminados.");
    panelPrincipal.add(lblHistorial2, new AbsoluteConstraints(18, 162, -1, -1));

    btnEliminarFundir.setText("Eliminar y Fundir");
    btnEliminarFundir.addActionListener(this);
    // Eliminar y Fundir and Sólo Fundir share x=135 and are stacked 27 pixels apart.
    panelPrincipal.add(btnEliminarFundir, new AbsoluteConstraints(135, 333, -1, -1));

    btnSoloFundir.setText("Sólo Fundir");
    btnSoloFundir.addActionListener(this);
    panelPrincipal.add(btnSoloFundir, new AbsoluteConstraints(135, 360, -1, -1));

    lblOpcionSoloFundir.setText("2a opción no elimina primer producto, pero no traspasa historial de stock.");
    panelPrincipal.add(lblOpcionSoloFundir, new AbsoluteConstraints(9, 387, -1, -1));

    // The panel is 405x441. The lower banner starts at y=405 and is 27 pixels tall, so it ends at
    // 432, inside that height.
    getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 405, 441));

    pack();
  }//GEN-END:initComponents

  /* ************************
   * manejadores
   */
  /**
   * Botón Eliminar y Fundir: mergeProducts
   * Botón Buscar Eliminar: selectDeletedProduct
   * Botón Buscar Absorbe: selectAbsorbingProduct
   * Botón Sólo Fundir: transferHistory
   */
  public void actionPerformed(final ActionEvent e)
  {
    // Dispatch is by event-source identity. The Sólo Fundir branch reaches transferHistory only
    // while that button is visible.
    if (e.getSource() == btnEliminarFundir)
    {
      mergeProducts(e);
    }
    else if (e.getSource() == btnBuscarEliminar)
    {
      selectDeletedProduct(e);
    }
    else if (e.getSource() == btnBuscarAbsorbe)
    {
      selectAbsorbingProduct(e);
    }
    else if (e.getSource() == btnSoloFundir)
    {
      transferHistory(e);
    }
  }

  public void windowActivated(final java.awt.event.WindowEvent e)
  {
  }

  public void windowClosed(final java.awt.event.WindowEvent e)
  {
  }

  public void windowClosing(final java.awt.event.WindowEvent e)
  {
    // Reacts only to this dialog's own closing event and hides and disposes it.
    if (e.getSource() == this)
      closeDialog(e);
  }

  public void windowDeactivated(final java.awt.event.WindowEvent e)
  {
  }

  public void windowDeiconified(final java.awt.event.WindowEvent e)
  {
  }

  public void windowIconified(final java.awt.event.WindowEvent e)
  {
  }

  public void windowOpened(final java.awt.event.WindowEvent e)
  {
  }

  private void selectAbsorbingProduct(final ActionEvent e)
  {
    // The selector is modal and owned by this dialog, and getSelected is read right after
    // construction. Its result is assigned to a Product without a cast. Null leaves the current
    // choice and field unchanged.
    final SelectorProductoDialog sel =
      new SelectorProductoDialog(this, true);

    if (sel.getSelected() == null)
      return;

    productoAbsorbe = sel.getSelected();
    // The field shows the description captured when the product was picked.
    campoAbsorbe.setText(productoAbsorbe.description);
  }

  private void selectDeletedProduct(final ActionEvent e)
  {
    final SelectorProductoDialog sel =
      new SelectorProductoDialog(this, true);

    if (sel.getSelected() == null)
      return;

    // A new pick replaces any earlier one. Only productoEliminar and campoEliminar change.
    productoEliminar = sel.getSelected();
    campoEliminar.setText(productoEliminar.description);
  }

  // proceso principal
  /**
   * Efectúa la operación que traspasa el historial de un producto a otro
   * y elimina el primero.
   * <p>La descripción facturable no se toca, ya que es editable por cada documento.
   */
  private void mergeProducts(final ActionEvent e)
  {
    // validamos
    if (productoEliminar == null)
    {
      // The product to delete is checked first, so with neither product chosen only this message
      // appears.
      UtilI.showMessage(this, "Seleccione producto a ser eliminado.");
      return;
    }
    if (productoAbsorbe == null)
    {
      UtilI.showMessage(this, "Seleccione producto que absorverá al otro.");
      return;
    }

    // advertencia importante
    if (!UtilI.confirm(this, "Está SEGURO? El primer producto indicado se eliminará definitivamente!"))
      return;

    // ejecutamos
    try
    {
      // The ids are passed in (deleted, absorbing) order. Reversing them would delete the product
      // that is meant to stay.
      AppContext.maestroDao.mergeProducts(
        AppContext.session,
        productoEliminar.id,
        productoAbsorbe.id);
    }
    catch (final Exception ex)
    {
      // On failure the error is shown and both products stay selected for a retry.
      UtilI.showError(this, ex);
      return;
    }

    // Only the deleted product is reset, because its id no longer names a kept product.
    // productoAbsorbe and campoAbsorbe stay filled, so more duplicates can be merged into the same
    // target without picking it again.
    productoEliminar = null;
    campoEliminar.setText("");
  }

  private void closeDialog(final WindowEvent e)
  {
    // Hides, then disposes, releasing the dialog's native window resources.
    setVisible(false);
    dispose();
  }

  /**
   * Efectúa el traspaso del historial de un producto a otro, EXCEPTO el stock,
   * y el primer producto no se elimina.
   * @see #mergeProducts
   */
  private void transferHistory(final ActionEvent e)
  {
    // validamos
    if (productoEliminar == null)
    {
      // Uses the same two-step validation as mergeProducts, with messages that describe a history
      // transfer rather than a deletion.
      UtilI.showMessage(this, "Seleccione primer producto (que perderá su historial).");
      return;
    }
    if (productoAbsorbe == null)
    {
      UtilI.showMessage(this, "Seleccione producto que absorverá el historial " +
                    "del otro(excepto stock).");
      return;
    }

    // advertencia importante
    if (!UtilI.confirm(this, "Está SEGURO? El historial del " +
                       "primer producto será reasignado al segundo!"))
      return;

    // ejecutamos
    try
    {
      // Uses the same (first, second) id order as mergeProducts. Swapping the ids would move
      // history the opposite way.
      AppContext.maestroDao.transferProductHistory(
        AppContext.session,
        productoEliminar.id,
        productoAbsorbe.id);
    }
    catch (final Exception ex)
    {
      // A failure leaves both selections in place so the transfer can be retried.
      UtilI.showError(this, ex);
      return;
    }

    // The first product is cleared even though it is not deleted, so each transfer starts from a
    // fresh choice of source; the target stays selected.
    productoEliminar = null;
    campoEliminar.setText("");
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnBuscarAbsorbe;
  private JButton btnBuscarEliminar;
  private JButton btnEliminarFundir;
  private JButton btnSoloFundir;
  private JTextField campoAbsorbe;
  private JTextField campoEliminar;
  private JLabel lblAdvertencia1;
  private JLabel lblAdvertencia2;
  private JLabel lblDescripcion;
  private JLabel lblHistorial1;
  private JLabel lblHistorial2;
  private JLabel lblNota2;
  private JLabel lblNota3;
  private JLabel lblNota4;
  private JLabel lblOpcionSoloFundir;
  private JLabel lblRecuerda;
  private JLabel lblRestriccion1;
  private JLabel lblRestriccion2;
  private JLabel lblSeleccionAbsorbe;
  private JLabel lblSeleccionEliminar;
  private JPanel panelAdvertencia1;
  private JPanel panelAdvertencia2;
  private JPanel panelPrincipal;
  // End of variables declaration//GEN-END:variables

  /**
   * Producto que será eliminado, y cuyo historial será traspasado.
   */
  private Product3 productoEliminar;

  /**
   * Producto que absorverá al otro y que será el único que quede.
   */
  private Product3 productoAbsorbe;
}
