/*
 * Picks a category, or one of its subcategories, from the tree of the categories the server lists.
 * The callers build it modal and read the choice right away: getSelected (and its other names)
 * gives the Category or Subcategory, isCategory tells which of the two it is and getDescription
 * (and its other names) gives its name, as the tree showed it; null means the user cancelled.
 * Aceptar, Enter or a double click on a leaf choose the selected node; the root chooses nothing.
 */
package facturacion.cliente;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.Subcategory;
import reutil.UtilI;

public class CategorySelectionDialog extends JDialog
        implements ActionListener, MouseListener, KeyListener, TreeSelectionListener {

    /** The Category or Subcategory chosen; null until Aceptar, and after Cancelar. */
    private Object selected = null;

    public CategorySelectionDialog(Window parent, boolean modal) {
        super(parent, "Seleccione Categoría o Subcategoría",
                modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        initComponents();
        Vector categories;
        try {
            categories = AppContext.maestroDao.listCategories(AppContext.session);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        tree.setModel(new ClassificationTreeModel(categories, "Categorías"));
        updateButtons();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void updateButtons() {
        acceptButton.setEnabled(chosenNode() != null);
    }

    /** The selected category or subcategory, or null when nothing or the root is selected. */
    private Object chosenNode() {
        Object node = tree.getLastSelectedPathComponent();
        return node instanceof String ? null : node;
    }

    private void accept() {
        if (chosenNode() == null) {
            return;
        }
        selected = chosenNode();
        setVisible(false);
        dispose();
    }

    private void cancel() {
        selected = null;
        setVisible(false);
        dispose();
    }

    public Object getSelected() {
        return selected;
    }

    public Object getSelection() {
        return selected;
    }

    public Object getSeleccion() {
        return selected;
    }

    public Object getSelectedObject() {
        return selected;
    }

    public String getDescription() {
        return label(selected);
    }

    public String getDescripcion() {
        return getDescription();
    }

    public String getSelectionText() {
        return getDescription();
    }

    public String getSelectedText() {
        return getDescription();
    }

    public String getTexto() {
        return getDescription();
    }

    /** The name a node is shown and handed back with; the root keeps its own label. */
    private static String label(Object node) {
        if (node instanceof Category) {
            return ((Category) node).name;
        }
        if (node instanceof Subcategory) {
            return ((Subcategory) node).name;
        }
        return node == null ? "" : node.toString();
    }

    public boolean isCategory() {
        return selected instanceof Category;
    }

    public boolean esCategoria() {
        return isCategory();
    }

    public boolean isCategorySelected() {
        return isCategory();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        treeScrollPane = new JScrollPane();
        tree = new JTree();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean focus) {
                return super.getTreeCellRendererComponent(t, label(value), sel, expanded, leaf, row,
                        focus);
            }
        });
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(this);
        tree.addKeyListener(this);
        treeScrollPane.setViewportView(tree);
        mainPanel.add(treeScrollPane, new AbsoluteConstraints(10, 10, 360, 330));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 345, 360, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 380, 385));

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            cancel();
        }
    }

    public void valueChanged(TreeSelectionEvent evt) {
        updateButtons();
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getSource() == tree && evt.getClickCount() == 2 && tree.getModel().isLeaf(chosenNode())) {
            accept();
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void keyPressed(KeyEvent evt) {
        if (evt.getSource() == tree && evt.getKeyCode() == KeyEvent.VK_ENTER) {
            accept();
        }
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyTyped(KeyEvent evt) {
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JScrollPane treeScrollPane;
    private JTree tree;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
