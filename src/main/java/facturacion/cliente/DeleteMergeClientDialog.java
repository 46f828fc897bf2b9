/*
 * Lets the user fold a duplicate client into another one. The user picks the client to delete and
 * the client that absorbs it, each through a modal ClientChooser opened by its "..." button. The
 * two choices are held in clienteEliminar and clienteAbsorbe, and their names are shown in
 * read-only fields. actionPerformed routes all three buttons by event source. Eliminar y Fundir
 * checks that both clients are chosen, asks for confirmation and passes both ids to
 * BaseDatos.clientes.mergeClients on BaseDatos.conexion. On success both choices and fields are
 * cleared; on failure the error is shown and the choices are kept.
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
import facturacion.ent.Client;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.UtilI;

/**
 * Permite eliminar a un cliente, pero trasladando todo su historial a otro cliente.
 * <p>Se usa para clientes que ingresaron sin RUT y repetidos.
 */
public class DeleteMergeClientDialog extends JDialog
  implements ActionListener, WindowListener
{
  public DeleteMergeClientDialog(final JFrame parent,
                                 final boolean modal)
  {
    super(parent, modal);
    // Components are built and packed before UtilI.setupWindow runs, so that call receives a
    // dialog that is already populated and sized.
    initComponents();

    UtilI.setupWindow(this);
  }

  /**
   * Builds the form with NetBeans AbsoluteLayout. Each AbsoluteConstraints is (x, y, width,
   * height) in pixels, and -1 means the component's preferred size. Nothing is computed from
   * neighbouring components, so moving anything means editing these numbers by hand.
   */
  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    panelPrincipal = new JPanel();
    lblSeleccionEliminar = new JLabel();
    lblDescripcion = new JLabel();
    btnEliminarFundir = new JButton();
    lblSeleccionAbsorbe = new JLabel();
    campoAbsorbente = new JTextField();
    campoEliminar = new JTextField();
    btnBuscarEliminar = new JButton();
    btnBuscarAbsorbente = new JButton();
    lblHistorial1 = new JLabel();
    lblHistorial2 = new JLabel();
    lblRutNota = new JLabel();
    panelAdvertencia1 = new JPanel();
    lblAdvertencia1 = new JLabel();
    panelAdvertencia2 = new JPanel();
    lblAdvertencia2 = new JLabel();
    lblEjemplo = new JLabel();
    lblNotaPosible = new JLabel();

    // Closing disposes the dialog twice over: through this default and through closeDialog, which
    // windowClosing calls.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Eliminar y Fundir Clientes");
    // The dialog listens to its own window events, and only windowClosing does anything with them.
    addWindowListener(this);

    getContentPane().setLayout(new AbsoluteLayout());

    panelPrincipal.setLayout(new AbsoluteLayout());

    lblSeleccionEliminar.setText("Seleccione cliente a ser eliminado :");
    // The explanatory text runs from y=18 in 18-pixel steps. The two selection pairs (label then
    // field) sit at y=171/189 and y=225/243, 54 pixels apart.
    panelPrincipal.add(lblSeleccionEliminar, new AbsoluteConstraints(18, 171, -1, -1));

    lblDescripcion.setText("\"Eliminar y fundir\" consiste en eliminar un cliente, sin embargo,");
    panelPrincipal.add(lblDescripcion, new AbsoluteConstraints(18, 18, -1, -1));

    btnEliminarFundir.setText("Eliminar y Fundir");
    btnEliminarFundir.addActionListener(this);
    // At y=315 the button sits between the two warning banners placed at y=279 and y=342.
    panelPrincipal.add(btnEliminarFundir, new AbsoluteConstraints(144, 315, -1, -1));

    lblSeleccionAbsorbe.setText("Seleccione el cliente que absorverá al anterior :");
    panelPrincipal.add(lblSeleccionAbsorbe, new AbsoluteConstraints(18, 225, -1, -1));

    campoAbsorbente.setEditable(false);
    // Both name fields are read-only, so a client can only be set through the chooser, which keeps
    // each field in step with its Client field.
    panelPrincipal.add(campoAbsorbente, new AbsoluteConstraints(18, 243, 315, -1));

    campoEliminar.setEditable(false);
    panelPrincipal.add(campoEliminar, new AbsoluteConstraints(18, 189, 315, -1));

    btnBuscarEliminar.setText("...");
    btnBuscarEliminar.addActionListener(this);
    // The "..." buttons start at x=333, right where the 315-wide fields that begin at x=18 end (18
    // + 315 = 333).
    panelPrincipal.add(btnBuscarEliminar, new AbsoluteConstraints(333, 189, -1, -1));

    btnBuscarAbsorbente.setText("...");
    btnBuscarAbsorbente.addActionListener(this);
    panelPrincipal.add(btnBuscarAbsorbente, new AbsoluteConstraints(333, 243, -1, -1));

    lblHistorial1.setText("su historial no se elimina del todo, ya que los documentos que");
    panelPrincipal.add(lblHistorial1, new AbsoluteConstraints(18, 36, -1, -1));

    lblHistorial2.setText("están asignados a él, ahora se asignarán a otro cliente.");
    panelPrincipal.add(lblHistorial2, new AbsoluteConstraints(18, 54, -1, -1));

    lblRutNota.setText("Esto es sólo para clientes que NO TIENEN RUT registrado.");
    panelPrincipal.add(lblRutNota, new AbsoluteConstraints(18, 72, -1, -1));

    // Style 1 is Font.BOLD and (255, 0, 0) is pure red. The same warning is built twice, once
    // above and once below the action button.
    lblAdvertencia1.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia1.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia1.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia1.add(lblAdvertencia1);

    panelPrincipal.add(panelAdvertencia1, new AbsoluteConstraints(1, 279, 396, 27));

    lblAdvertencia2.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblAdvertencia2.setForeground(new java.awt.Color(255, 0, 0));
    lblAdvertencia2.setText("¡¡ ESTA OPERACIÓN NO ES REVERSIBLE !!");
    panelAdvertencia2.add(lblAdvertencia2);

    panelPrincipal.add(panelAdvertencia2, new AbsoluteConstraints(0, 342, 396, 27));

    lblEjemplo.setText("Esto está pensado por si el mismo cliente se registra 2 veces,");
    panelPrincipal.add(lblEjemplo, new AbsoluteConstraints(18, 108, -1, -1));

    lblNotaPosible.setText("lo cual es posible ya que no todos los documentos piden el RUT.");
    panelPrincipal.add(lblNotaPosible, new AbsoluteConstraints(18, 126, -1, -1));

    // The panel is placed at 0,0 with 405x387, which sets the extent that pack() sizes the dialog
    // from.
    getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 405, 387));

    pack();
  }//GEN-END:initComponents

  /* **********************************
   * manejadores
   */
  public void actionPerformed(final ActionEvent e)
  {
    // Buttons are told apart by the identity of the event source. A source that matches none of
    // them falls through and nothing happens.
    if (e.getSource() == btnEliminarFundir)
    {
      mergeClients(e);
    }
    else if (e.getSource() == btnBuscarEliminar)
    {
      selectDeletedClient(e);
    }
    else if (e.getSource() == btnBuscarAbsorbente)
    {
      selectAbsorbingClient(e);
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
    // The source test keeps closeDialog tied to this dialog's own window events.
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
   * Permite seleccionar al cliente que absorverá.
   */
  private void selectAbsorbingClient(final ActionEvent e)
  {
    // The chooser is modal and owned by this dialog, and getSelected is read right after
    // construction. A null result leaves the earlier choice and its field unchanged.
    final ClientChooser sel =
      new ClientChooser(this, true);

    if (sel.getSelected() == null)
    {
      return;
    }

    clienteAbsorbe = (Client) sel.getSelected();
    // The field shows the name as it was when the client was picked; it is not refreshed later.
    campoAbsorbente.setText(clienteAbsorbe.name);
  }

  /**
   * Permite seleccionar al cliente que será eliminado y traspasado.
   */
  private void selectDeletedClient(final ActionEvent e)
  {
    final ClientChooser sel =
      new ClientChooser(this, true);

    if (sel.getSelected() == null)
    {
      return;
    }

    // A new pick replaces any earlier choice. Only clienteEliminar and campoEliminar change.
    this.clienteEliminar = (Client) sel.getSelected();
    campoEliminar.setText(this.clienteEliminar.name);
  }

  /**
   * Efectúa la operación que traspasa información y elimina supuesto cliente repetido.
   */
  private void mergeClients(final ActionEvent e)
  {
    // validamos
    if (clienteEliminar == null)
    {
      // The client to delete is checked first, so when neither client is chosen only this message
      // appears.
      UtilI.showMessage(this, "Seleccione cliente a ser eliminado.");
      return;
    }

    if (clienteAbsorbe == null)
    {
      UtilI.showMessage(this, "Seleccione cliente que absorverá al otro.");
      return;
    }

    // advertencia importante
    if (!UtilI.confirm(this, "Está SEGURO? El primer cliente indicado se eliminará definitivamente!"))
    {
      // Declining the confirmation returns with both selections intact.
      return;
    }

    // ejecutamos
    try
    {
      // The ids are passed in (deleted, absorbing) order. Swapping them would delete the client
      // that is meant to remain.
      AppContext.clientes.mergeClients(
        AppContext.session,
        clienteEliminar.id,
        clienteAbsorbe.id);
    }
    catch (final Exception ex)
    {
      // Any exception ends the operation here. The error is shown, and both selections stay so the
      // user can retry or change them.
      UtilI.showError(this, ex);
      return;
    }

    // Clearing both choices after success forces a fresh selection, so a second click cannot send
    // the deleted client's id again.
    clienteEliminar = null;
    clienteAbsorbe = null;
    campoEliminar.setText("");
    campoAbsorbente.setText("");
  }

  private void closeDialog(final WindowEvent e)
  {
    // Hides the dialog, then disposes it to release its native window resources.
    setVisible(false);
    dispose();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnBuscarAbsorbente;
  private JButton btnBuscarEliminar;
  private JButton btnEliminarFundir;
  private JTextField campoAbsorbente;
  private JTextField campoEliminar;
  private JLabel lblAdvertencia1;
  private JLabel lblAdvertencia2;
  private JLabel lblDescripcion;
  private JLabel lblEjemplo;
  private JLabel lblHistorial1;
  private JLabel lblHistorial2;
  private JLabel lblNotaPosible;
  private JLabel lblRutNota;
  private JLabel lblSeleccionAbsorbe;
  private JLabel lblSeleccionEliminar;
  private JPanel panelAdvertencia1;
  private JPanel panelAdvertencia2;
  private JPanel panelPrincipal;
  // End of variables declaration//GEN-END:variables

  /**
   * Cliente que será eliminado, y cuyo historial será traspasado.
   */
  private Client clienteEliminar;

  /**
   * Cliente que absorverá al otro y que será el único que quede.
   */
  private Client clienteAbsorbe;
}
