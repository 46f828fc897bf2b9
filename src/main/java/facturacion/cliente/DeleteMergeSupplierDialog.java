/*
 * Lets the user fold a duplicate supplier into another one. The supplier to delete and the
 * absorbing supplier are each picked through a modal SupplierPicker and shown by name in read-only
 * fields. actionPerformed routes the three buttons by event source. Eliminar y Fundir checks that
 * both suppliers are chosen, asks for confirmation and passes both ids to
 * BaseDatos.maestros.mergeSuppliers on BaseDatos.conexion. On success both selections and fields
 * are cleared; on failure the error is shown and the selections are kept for another attempt.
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
import facturacion.ent.Supplier;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.UtilI;

/**
 * Permite eliminar a un proveedor, pero trasladando todo su historial a otro proveedor.
 * <p>Se usa para proveedores que quedaron repetidos.
 */
public class DeleteMergeSupplierDialog extends JDialog
  implements ActionListener, WindowListener
{
  public DeleteMergeSupplierDialog(final JFrame parent,
                                   final boolean modal)
  {
    super(parent, modal);
    // Components are created and packed before UtilI.setupWindow receives the dialog.
    initComponents();

    UtilI.setupWindow(this);
  }

  /**
   * Builds the form with absolute pixel constraints (x, y, width, height, with -1 for preferred
   * size). The text occupies y=18 to y=90 and then y=126 and y=144 in 18-pixel steps. The
   * selection pairs (label then field) sit at y=189/207 and y=243/261.
   */
  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    panelPrincipal = new JPanel();
    lblSeleccionEliminar = new JLabel();
    lblDescripcion = new JLabel();
    btnEliminarFundir = new JButton();
    lblSeleccionAbsorbe = new JLabel();
    campoAbsorbe = new JTextField();
    campoEliminar = new JTextField();
    btnBuscarEliminar = new JButton();
    btnBuscarAbsorbe = new JButton();
    lblHistorial1 = new JLabel();
    lblHistorial2 = new JLabel();
    lblNota = new JLabel();
    panelAdvertencia1 = new JPanel();
    lblAdvertencia1 = new JLabel();
    panelAdvertencia2 = new JPanel();
    lblAdvertencia2 = new JLabel();
    lblImportacion1 = new JLabel();
    lblImportacion2 = new JLabel();
    lblRutNota = new JLabel();

    // With DISPOSE_ON_CLOSE and closeDialog from windowClosing, closing the window always ends in
    // dispose.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Eliminar y Fundir Proveedores");
    // The dialog registers as its own window listener. Only windowClosing has a body.
    addWindowListener(this);

    getContentPane().setLayout(new AbsoluteLayout());

    panelPrincipal.setLayout(new AbsoluteLayout());

    lblSeleccionEliminar.setText("Seleccione proveedor a ser eliminado :");
    panelPrincipal.add(lblSeleccionEliminar, new AbsoluteConstraints(18, 189, -1, -1));

    lblDescripcion.setText("\"Eliminar y fundir\" consiste en eliminar un proveedor, sin embargo,");
    panelPrincipal.add(lblDescripcion, new AbsoluteConstraints(18, 18, -1, -1));

    btnEliminarFundir.setText("Eliminar y Fundir");
    btnEliminarFundir.addActionListener(this);
    // At y=333 the button sits between the warning banners at y=297 and y=360.
    panelPrincipal.add(btnEliminarFundir, new AbsoluteConstraints(144, 333, -1, -1));

    lblSeleccionAbsorbe.setText("Seleccione el proveedor que absorverá al anterior :");
    panelPrincipal.add(lblSeleccionAbsorbe, new AbsoluteConstraints(18, 243, -1, -1));

    campoAbsorbe.setEditable(false);
    // Both fields are read-only, so a supplier can only come from the picker and each field
    // mirrors its Supplier field.
    panelPrincipal.add(campoAbsorbe, new AbsoluteConstraints(18, 261, 315, -1));

    campoEliminar.setEditable(false);
    panelPrincipal.add(campoEliminar, new AbsoluteConstraints(18, 207, 315, -1));

    btnBuscarEliminar.setText("...");
    btnBuscarEliminar.addActionListener(this);
    // x=333 is 18 + 315, the end of the field, so each "..." button sits flush beside its field.
    panelPrincipal.add(btnBuscarEliminar, new AbsoluteConstraints(333, 207, -1, -1));

    btnBuscarAbsorbe.setText("...");
    btnBuscarAbsorbe.addActionListener(this);
    panelPrincipal.add(btnBuscarAbsorbe, new AbsoluteConstraints(333, 261, -1, -1));

    lblHistorial1.setText("su historial no se elimina del todo, ya que los documentos que");
    panelPrincipal.add(lblHistorial1, new AbsoluteConstraints(18, 36, -1, -1));

    lblHistorial2.setText("están asignados a él, ahora se asignarán a otro proveedor.");
    panelPrincipal.add(lblHistorial2, new AbsoluteConstraints(18, 54, -1, -1));

    lblRutNota.setText("Esto es sólo para proveedores que NO TIENEN RUT VÁLIDO registrado.");
    panelPrincipal.add(lblRutNota, new AbsoluteConstraints(18, 72, -1, -1));

    // Style 1 is Font.BOLD and (255, 0, 0) is red. The identical banner is repeated below the
    // button.
    lblAdvertencia1.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia1.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia1.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia1.add(lblAdvertencia1);

    panelPrincipal.add(panelAdvertencia1, new AbsoluteConstraints(0, 297, 396, 27));

    lblAdvertencia2.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia2.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia2.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia2.add(lblAdvertencia2);

    panelPrincipal.add(panelAdvertencia2, new AbsoluteConstraints(0, 360, 396, 27));

    lblImportacion1.setText("Esto está pensado por algunas importaciones de datos que tuvieron");
    panelPrincipal.add(lblImportacion1, new AbsoluteConstraints(18, 126, -1, -1));

    lblImportacion2.setText("un error en su momento y registran RUT sin puntos, por ejemplo.");
    panelPrincipal.add(lblImportacion2, new AbsoluteConstraints(18, 144, -1, -1));

    lblNota.setText("Y NO FUNCIONA SIEMPRE, depende de qué historial tengan registrado.");
    panelPrincipal.add(lblNota, new AbsoluteConstraints(18, 90, -1, -1));

    // The 405x405 panel at 0,0 sets the extent that pack() sizes the dialog from.
    getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 405, 405));

    pack();
  }//GEN-END:initComponents

  /* **********************************
   * manejadores
   */
  public void actionPerformed(final ActionEvent e)
  {
    // Buttons are matched by the identity of the event source. Any other source is ignored.
    if (e.getSource() == btnEliminarFundir)
    {
      mergeSuppliers(e);
    }
    else if (e.getSource() == btnBuscarEliminar)
    {
      selectDeletedSupplier(e);
    }
    else if (e.getSource() == btnBuscarAbsorbe)
    {
      selectAbsorbingSupplier(e);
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
    // The source test limits closeDialog to this dialog's own window.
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

  /**
   * Permite seleccionar al proveedor que absorverá.
   */
  private void selectAbsorbingSupplier(final ActionEvent e)
  {
    // The picker is modal and owned by this dialog, and getSelected is read right after
    // construction. A null result keeps the earlier choice and its field.
    final SupplierPicker sel =
      new SupplierPicker(this, true);

    if (sel.getSelected() == null)
    {
      return;
    }

    proveedorAbsorbe = (Supplier) sel.getSelected();
    // Shows the supplier's name as it was when picked.
    campoAbsorbe.setText(proveedorAbsorbe.name);
  }

  /**
   * Permite seleccionar al proveedor que será eliminado y traspasado.
   */
  private void selectDeletedSupplier(final ActionEvent e)
  {
    final SupplierPicker sel =
      new SupplierPicker(this, true);

    if (sel.getSelected() == null)
    {
      return;
    }

    // A new pick replaces any earlier one. Only proveedorEliminar and campoEliminar change.
    this.proveedorEliminar = (Supplier) sel.getSelected();
    campoEliminar.setText(this.proveedorEliminar.name);
  }

  /**
   * Efectúa la operación que traspasa información y elimina supuesto proveedor repetido.
   */
  private void mergeSuppliers(final ActionEvent e)
  {
    // validamos
    if (proveedorEliminar == null)
    {
      // The supplier to delete is validated first, so with neither chosen only this message shows.
      UtilI.showMessage(this, "Seleccione proveedor a ser eliminado.");
      return;
    }

    if (proveedorAbsorbe == null)
    {
      UtilI.showMessage(this, "Seleccione proveedor que absorverá al otro.");
      return;
    }

    // advertencia importante
    if (!UtilI.confirm(this, "Está SEGURO? El primer proveedor indicado se eliminará definitivamente!"))
    {
      // Cancelling keeps both selections as they are.
      return;
    }

    // ejecutamos
    try
    {
      // The ids go in (deleted, absorbing) order. Reversing them would delete the supplier meant
      // to stay.
      AppContext.maestroDao.mergeSuppliers(
        AppContext.session,
        proveedorEliminar.id,
        proveedorAbsorbe.id);
    }
    catch (final Exception ex)
    {
      // Any exception is shown to the user, and both selections stay so the merge can be retried
      // or changed.
      UtilI.showError(this, ex);
      return;
    }

    // Resetting both choices after success means a repeat click is stopped by the null checks
    // instead of reusing the deleted supplier's id.
    proveedorEliminar = null;
    proveedorAbsorbe = null;
    campoEliminar.setText("");
    campoAbsorbe.setText("");
  }

  private void closeDialog(final WindowEvent e)
  {
    // Hides, then disposes, freeing the dialog's native window resources.
    setVisible(false);
    dispose();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnBuscarAbsorbe;
  private JButton btnBuscarEliminar;
  private JButton btnEliminarFundir;
  private JTextField campoAbsorbe;
  private JTextField campoEliminar;
  private JLabel lblAdvertencia1;
  private JLabel lblAdvertencia2;
  private JLabel lblDescripcion;
  private JLabel lblHistorial1;
  private JLabel lblHistorial2;
  private JLabel lblImportacion1;
  private JLabel lblImportacion2;
  private JLabel lblNota;
  private JLabel lblRutNota;
  private JLabel lblSeleccionAbsorbe;
  private JLabel lblSeleccionEliminar;
  private JPanel panelAdvertencia1;
  private JPanel panelAdvertencia2;
  private JPanel panelPrincipal;
  // End of variables declaration//GEN-END:variables

  /**
   * Proveedor que será eliminado, y cuyo historial será traspasado.
   */
  private Supplier proveedorEliminar;

  /**
   * Proveedor que absorverá al otro y que será el único que quede.
   */
  private Supplier proveedorAbsorbe;
}
