/*
 * Dialog that loads JPEG product images in bulk from a chosen folder. The browse button fills a
 * read-only path field and enables the load button. Loading walks the folder's files and matches
 * each JPEG's name, without its extension, to a product code. For each matching product it deletes
 * the existing images, saves the new file and finally reports how many images were stored. This
 * class is itself the listener for both buttons and for window closing.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.Product3;
import facturacion.ent.ProductImage;
import reutil.Archivo;
import reutil.UtilI;

/**
 * Ventana de Importación de imágenes
 */
public class ImportarImagenesDialogo extends JDialog implements ActionListener, WindowListener {

  // VARIABLES
  private JButton btnCargar;
  private JButton btnExaminar;
  private ButtonGroup grupoBotones;
  private JLabel lblTiempo;
  private JLabel lblIndicar;
  private JLabel lblDebeColocar;
  private JLabel lblNombreArchivo;
  private JLabel lblFormato;
  private JLabel lblPaso2;
  private JPanel panel;
  /**
   * Read-only path of the chosen folder; a nonempty path is what enables btnCargar.
   */
  private JTextField txtCarpeta;

  /**
   * Ventana de importación de imágenes
   *
   */
  public ImportarImagenesDialogo(JFrame nombreApp, boolean conProgreso) {
    // The second argument goes to JDialog as its modal flag.
    super(nombreApp, conProgreso);
    inicializar();
    UtilI.centrar((java.awt.Window) this);

  }

  private void inicializar() {
    construirInterfaz();
    habilitarCargar();
  }

  /**
   * Called after the interface is built and after each folder choice; the field cannot be typed
   * into, so these are the only times its text changes.
   */
  private void habilitarCargar() {
    btnCargar.setEnabled(txtCarpeta.getText().length() > 0);
  }

  private void construirInterfaz() {
    grupoBotones = new ButtonGroup();
    panel = new JPanel();
    lblIndicar = new JLabel();
    btnExaminar = new JButton();
    txtCarpeta = new JTextField();
    btnCargar = new JButton();
    lblTiempo = new JLabel();
    lblDebeColocar = new JLabel();
    lblNombreArchivo = new JLabel();
    lblFormato = new JLabel();
    lblPaso2 = new JLabel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Importación de Imágenes de Productos");
    addWindowListener(this);

    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    lblIndicar.setForeground(new java.awt.Color(0, 0, 255));
    lblIndicar.setText("1.- Indique carpeta donde se ubican imágenes:");
    panel.add(lblIndicar, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 90, -1, -1));

    btnExaminar.setText("...");
    btnExaminar.addActionListener(this);
    panel.add(btnExaminar, new org.netbeans.lib.awtextra.AbsoluteConstraints(324, 108, -1, -1));

    txtCarpeta.setEditable(false);
    panel.add(txtCarpeta, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 108, 306, -1));

    btnCargar.setText("Cargar");
    btnCargar.addActionListener(this);
    panel.add(btnCargar, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 135, -1, -1));

    lblTiempo.setText("Si son muchas imágenes, esto podría tomar algo de tiempo.");
    panel.add(lblTiempo, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 180, -1, -1));

    lblDebeColocar.setText("Debe colocar las imágenes en una carpeta de su computador.");
    panel.add(lblDebeColocar, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

    lblNombreArchivo.setText("El nombre de archivo debe coincidir con los códigos de producto.");
    panel.add(lblNombreArchivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

    lblFormato.setText("Sólo se soporta imágenes de tipo JPEG.");
    panel.add(lblFormato, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

    lblPaso2.setForeground(new java.awt.Color(0, 0, 255));
    lblPaso2.setText("2.- Cargar");
    panel.add(lblPaso2, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 135, -1, -1));

    getContentPane().add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 441, 216));

    pack();
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    // Tells the buttons apart by event source, since both share this listener.
    if (e.getSource() == btnExaminar)
      elegirCarpeta(e);
    else if (e.getSource() == btnCargar)
      ejecutarCarga(e);
  }

  @Override
  public void windowActivated(WindowEvent e) { }

  @Override
  public void windowClosed(WindowEvent e) { }

  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this)
      cerrarVentana(e);
  }

  @Override
  public void windowDeactivated(WindowEvent e) { }

  @Override
  public void windowDeiconified(WindowEvent e) { }

  @Override
  public void windowIconified(WindowEvent e) { }

  @Override
  public void windowOpened(WindowEvent e) { }

  private void elegirCarpeta(ActionEvent e) {
    // A null result returns early, leaving the current path and button state as they were.
    File carpetaElegida = UtilI.elegirDirectorio(this, "Directorio con imágenes?");
    if (carpetaElegida == null)
      return;
    txtCarpeta.setText(carpetaElegida.getAbsolutePath());
    habilitarCargar();
  }

  private void cargarImagenes() throws Exception {
    int imagenesCargadas = 0;
    File carpeta = new File(txtCarpeta.getText());
    File [] archivos = carpeta.listFiles();
    // Skips any file whose lowercased name does not end in .jpg or .jpeg, so the extension's case
    // does not matter.
    for (int i = 0; i < archivos.length; i++) {
      File archivo = archivos[i];
      String archivoLower = archivo.getName().toLowerCase();
      if (!archivoLower.endsWith(".jpg") && !archivoLower.endsWith(".jpeg"))
        continue;
      // The code is the lowercased name up to its last dot; for example, ABC12.JPG is looked up as
      // abc12.
      String codProd = archivoLower.substring(0, archivo.getName().lastIndexOf("."));
      Product3 prod = AppContext.PrintConfigDao.buscarProducto(AppContext.session, codProd);
      // An unknown code shows a message for that file and the loop goes on. Products whose tipo is
      // not 0 are skipped without any message.
      if (prod == null) {
        UtilI.mensaje(this, "no existe código " + codProd);
      } else if (prod.type==0){
        // borrar imágenes existentes primero
        prod.imagenes = AppContext.PrintConfigDao.obtenerImagenes(AppContext.session, prod.id);
        // Deletes the fetched images from last to first before saving, so the new file replaces
        // the images the product had.
        for (int k = prod.imagenes.size() - 1; k >= 0; k--)
          AppContext.documentService.borrarImagen(AppContext.session, prod.id , ((ProductImage)prod.imagenes.get(k)).id);

        Archivo img = new Archivo();
        img.cargar(archivo);
        img.setTamano(60);
        // A failed save shows the error and ends the whole run, so the final count message is
        // never shown.
        try {
          AppContext.documentService.guardarImagen (AppContext.session, prod.id, img);
          imagenesCargadas++;
        } catch (Exception e) {
          UtilI.mostrarError (this, e);
          return;
        }
      }
    }
    // The count includes only images whose save call returned normally.
    UtilI.mensaje (this, "Listo. " + imagenesCargadas + " imágenes cargadas");
  }

  private void cerrarVentana(WindowEvent e) {
    // Hides and then disposes the dialog; DISPOSE_ON_CLOSE, set in construirInterfaz, also applies
    // to a window close.
    setVisible(false);
    dispose();
  }

  /**
   * Any exception from loading, such as a failed product lookup or image deletion, is shown in an
   * error dialog instead of escaping to the event thread.
   */
  private void ejecutarCarga(ActionEvent e) {
    try {
      cargarImagenes();
    } catch (Exception ex) {
      UtilI.mostrarError (this, ex);
    }
  }
}
