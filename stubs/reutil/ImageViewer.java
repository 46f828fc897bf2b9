/*
 * Stand-in for the maker's shared library class ImageViewer (package reutil): a dialog that shows
 * the images of an ImageSource one at a time, with previous/next, add, remove and save buttons.
 * Written from its callers.
 */
package reutil;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.swing.*;

public class ImageViewer extends JDialog implements ActionListener {
  private final ImageSource source;
  private int index = 1;
  private final JLabel picture = new JLabel("", SwingConstants.CENTER), counter = new JLabel();
  private final JButton previous = new JButton("<"), next = new JButton(">"), add = new JButton("Agregar"),
      remove = new JButton("Quitar"), save = new JButton("Guardar...");

  public ImageViewer(Window owner, boolean modal, ImageSource source) {
    super(owner, "Imágenes", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    this.source = source;
    JPanel buttons = new JPanel();
    for (JButton b : new JButton[] {previous, next, add, remove, save}) { b.addActionListener(this); buttons.add(b); }
    buttons.add(counter);
    add.setVisible(source.canAdd());
    remove.setVisible(source.canRemove());
    getContentPane().add(new JScrollPane(picture), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(640, 520);
    showImage();
    UtilI.showWindow(this);
  }

  private void showImage() {
    int n = source.getCount();
    index = Math.max(1, Math.min(index, n));
    counter.setText(n == 0 ? "Sin imágenes" : index + " de " + n);
    previous.setEnabled(index > 1);
    next.setEnabled(index < n);
    remove.setEnabled(n > 0);
    save.setEnabled(n > 0);
    try {
      BufferedImage img = n == 0 ? null : source.getImage(index);
      picture.setIcon(img == null ? null : new ImageIcon(img));
    } catch (Exception e) {
      UtilI.showError(this, e);
    }
  }

  public void actionPerformed(ActionEvent e) {
    try {
      if (e.getSource() == previous) index--;
      else if (e.getSource() == next) index++;
      else if (e.getSource() == add) { if (source.addImage(this)) index = source.getCount(); }
      else if (e.getSource() == remove) { if (UtilI.confirm(this, "Quitar esta imagen?")) source.removeImage(index); }
      else if (e.getSource() == save) {
        Archivo a = source.getFile(index);
        File f = UtilI.chooseSaveFile(this, "Guardar imagen", a.nombre);
        if (f != null) a.saveTo(f);
      }
    } catch (Exception ex) {
      UtilI.showError(this, ex);
    }
    showImage();
  }
}
