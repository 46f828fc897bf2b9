/*
 * Lets the user choose one recipient from a list fetched from the document service, narrowed as
 * they type, and returns both the chosen user's id and displayed name. Construction builds the
 * components, attaches a selection listener and a search-field document listener, loads and
 * filters the users, then shows the dialog. Button, key, mouse and window events are handled by
 * the dialog itself. Only acceptSelection records a result: after cancel or close,
 * getSelectedUserId returns null and getSelectedName an empty string, so callers can tell the
 * cases apart by the id.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;

public class RecipientDialog extends JDialog implements ActionListener,
                                                       KeyListener,
                                                       MouseListener,
                                                       WindowListener {

  private String selectedUserId = null;
  /**
   * Starts empty rather than null, unlike selectedUserId.
   */
  private String selectedName = "";
  /**
   * Full fetched list. filteredUsers is rebuilt from it on each filter, and table rows index
   * filteredUsers.
   */
  private reutil.Table users = null;
  private reutil.Table filteredUsers = null;
  private JButton acceptButton;
  private JButton cancelButton;
  private ButtonGroup buttonGroup;
  private JLabel searchLabel;
  private JLabel listLabel;
  private JPanel mainPanel;
  private JPanel buttonPanel;
  private JScrollPane scrollPane;
  private JTable userTable;
  private JTextField searchField;

  public RecipientDialog(JDialog owner, boolean modal, int userIndex) {
    super(owner, modal);
    initialize(userIndex);
  }

  /**
   * Listeners go on before loadUsers so the first fill already reaches them. updateAcceptButton
   * runs once afterwards so the button starts disabled without a selection.
   */
  private void initialize(int userIndex) {
    createComponents();
    userTable.getSelectionModel()
             .addListSelectionListener(new RecipientSelectionListener(this));
    RecipientSearchListener adapter = new RecipientSearchListener(this);
    searchField.getDocument().addDocumentListener(adapter);
    loadUsers(userIndex);
    updateAcceptButton();
    searchField.requestFocus();
    reutil.UtilI.showCentered(this);

  }

  /**
   * -1 means no selection; the accept button stays unusable unless acceptSelection has a row to
   * read.
   */
  final void updateAcceptButton() {
    acceptButton.setEnabled(userTable.getSelectedRow() != -1);
  }

  /**
   * On failure the error is shown and filtering is skipped, leaving users and filteredUsers null
   * and the table empty.
   */
  private void loadUsers(int userIndex) {
    try {
      users = AppContext.documentService.getRecipientUsers(AppContext.session, userIndex);
    } catch (Exception e) {
      reutil.UtilI.showError(this, e);
      return;
    }
    filterUsers();
  }

  /**
   * Rebuilds the filtered table on each call. A user is kept when the normalized name starts with
   * the normalized search text or, failing that, passes containsWords. Column 0 keeps the name as
   * displayed and column 1 the id. If reading the search text fails, the error is shown and the
   * table keeps its previous contents.
   */
  final void filterUsers() {
    if (users == null) {
      return;
    }
    filteredUsers = new reutil.Table();
    String searchText;
    try {
      searchText = searchField.getDocument().getText(0,
          searchField.getDocument().getLength());
    } catch (Exception e) {
      reutil.UtilI.showError(this, e);
      return;
    }
    searchText = reutil.Util.normalize(searchText);
    for (int i = 0; i < users.getRowCount(); i++) {
      String userName = "" + users.getValueAt(i, 0);
      boolean filterOK = false;
      String s = reutil.Util.normalize(userName);
      if (s.startsWith(searchText)) {
        filterOK = true;
      }
      else if (reutil.Util.containsWords(searchText, s)) {
        filterOK = true;
      }
      if (filterOK) {
        Vector v = new Vector();
        v.add(userName);
        v.add(users.getKeyValue(i, "idUsuario"));
        filteredUsers.appendRow(v);
      }
    }
    // the user id travels in a hidden key column
    filteredUsers.setKeyColumn(1, "idUsuario");
    filteredUsers.setColumnNames(new String[] {"Nombre"});
    int[] colWidths = {100};
    reutil.UtilI.fillTable(userTable, colWidths, filteredUsers);

  }

  private void createComponents() {
    buttonGroup = new ButtonGroup();
    mainPanel = new JPanel();
    listLabel = new JLabel();
    searchField = new JTextField();
    searchLabel = new JLabel();
    scrollPane = new JScrollPane();
    userTable = new JTable();
    buttonPanel = new JPanel();
    acceptButton = new JButton();
    cancelButton = new JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Seleccione Destinatario");
    addWindowListener(this);
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    listLabel.setText("o seleccione de la lista :");
    mainPanel.add(listLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

    // keyPressed separates events from the search field and the table by their source.
    searchField.addKeyListener(this);

    mainPanel.add(searchField,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 110, -1));

    searchLabel.setText("Busque por parte del nombre :");
    mainPanel.add(searchLabel,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

    userTable.setModel(new DefaultTableModel(new Object[][] {

    }, new String[] {
                     "RUT", "Razón Social"}));
    userTable.addKeyListener(this);
    userTable.addMouseListener(this);

    scrollPane.setViewportView(userTable);

    mainPanel.add(scrollPane,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 72, 414, 252));

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    buttonPanel.add(acceptButton);

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    buttonPanel.add(cancelButton);

    mainPanel.add(buttonPanel,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 333, 270, 36));

    getContentPane().add(mainPanel,
                         new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 459, 369));

    pack();
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == acceptButton) {
      onAccept(evt);
    }
    else if (evt.getSource() == cancelButton) {
      cancelSelection(evt);
    }
  }

  public void keyPressed(KeyEvent evt) {
    if (evt.getSource() == searchField) {
      moveSelectionDown(evt);
    }
    else if (evt.getSource() == userTable) {
      handleEnterKey(evt);
    }
  }

  public void keyReleased(KeyEvent evt) {}

  public void keyTyped(KeyEvent evt) {}

  public void mouseClicked(MouseEvent evt) {
    if (evt.getSource() == userTable) {
      handleMouseClick(evt);
    }
  }

  public void mouseEntered(MouseEvent evt) {}

  public void mouseExited(MouseEvent evt) {}

  public void mousePressed(MouseEvent evt) {}

  public void mouseReleased(MouseEvent evt) {}

  public void windowActivated(WindowEvent evt) {}

  public void windowClosed(WindowEvent evt) {}

  /**
   * Closing from the window frame records nothing, the same as cancel.
   */
  public void windowClosing(WindowEvent evt) {
    if (evt.getSource() == this) {
      closeDialog(evt);
    }
  }

  public void windowDeactivated(WindowEvent evt) {}

  public void windowDeiconified(WindowEvent evt) {}

  public void windowIconified(WindowEvent evt) {}

  public void windowOpened(WindowEvent evt) {}

  /**
   * Only double clicks accept, and only with a selected row; single clicks just update the
   * selection.
   */
  private void handleMouseClick(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      if (userTable.getSelectedRow() == -1) {
        return;
      }
      acceptSelection();
      return;
    }
  }

  /**
   * Enter in the table accepts the selected row; with no row selected it does nothing.
   */
  private void handleEnterKey(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      if (userTable.getSelectedRow() == -1) {
        return;
      }
      acceptSelection();
      return;
    }
  }

  /**
   * With no selection the first row is selected; otherwise the selection moves down one row and
   * stops at the last. Focus then goes to the table, so Enter can accept straight after. Example:
   * 4 rows with nothing selected selects row 0.
   */
  private void moveSelectionDown(KeyEvent evt) {
    if (filteredUsers == null) {
      return;
    }
    if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
      int selectedRow = userTable.getSelectedRow();
      if (selectedRow == -1) {
        if (filteredUsers.getRowCount() > 0) {
          userTable.setRowSelectionInterval(0, 0);
        }
      }
      else if (selectedRow < filteredUsers.getRowCount() - 1) {
        userTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
      }
      userTable.requestFocus();
    }
  }

  private void onAccept(ActionEvent evt) {
    acceptSelection();
  }

  private void cancelSelection(ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * Both values come from the same row of filteredUsers, the table the user sees. Callers ensure a
   * row is selected before this runs.
   */
  private void acceptSelection() {
    int selectedRow = userTable.getSelectedRow();
    selectedUserId = "" + filteredUsers.getKeyValue(selectedRow, "idUsuario");
    selectedName = "" + filteredUsers.getValueAt(selectedRow, 0);
    setVisible(false);
    dispose();
  }

  public String getSelectedUserId() {
    return selectedUserId;
  }

  public String getSelectedName() {
    return selectedName;
  }

  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

}
