/*
 * Lets the user pick one authorizing user from a list fetched from the user service, narrowed as
 * they type into a search field. The constructor builds the Swing components and hooks a selection
 * listener that keeps the accept button in step with the table selection. It also attaches a
 * document listener to the search field, then loads and filters the users and displays the dialog.
 * The dialog handles its own button, key, mouse and window events, and every path that closes it
 * ends in dispose. Only acceptSelection stores a result, read afterwards through getSelectedUser,
 * which stays null when the dialog is cancelled or closed.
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

public class AuthorizerDialog extends JDialog implements ActionListener,
                                                       KeyListener,
                                                       MouseListener,
                                                       WindowListener {

  /**
   * Id of the chosen user as text, read from the key column of the filtered table; null until a
   * selection is accepted.
   */
  private String selectedUser = null;
  /**
   * Full list from the service. filteredUsers is rebuilt from it on every filter and is what the
   * table shows, so row numbers in userTable index filteredUsers, never users.
   */
  private reutil.Table users = null;
  private reutil.Table filteredUsers = null;
  private JButton acceptButton;
  private JButton cancelButton;
  private ButtonGroup buttonGroup;
  private JLabel searchLabel;
  private JLabel listLabel;
  private JPanel contentPanel;
  private JPanel buttonPanel;
  private JScrollPane scrollPane;
  private JTable userTable;
  private JTextField searchField;

  public AuthorizerDialog(JDialog owner, boolean modal, int userIndex) {
    super(owner, modal);
    initialize(userIndex);
  }

  /**
   * Listeners are attached before loadUsers so the first fill of the table already goes through
   * them. updateAcceptButton then runs once explicitly so the button starts disabled when no row
   * is selected. The list and button state are ready before the centering call at the end.
   */
  private void initialize(int userIndex) {
    createComponents();
    userTable.getSelectionModel()
             .addListSelectionListener(new AuthorizerSelectionListener(this));
    AuthorizerSearchListener adapter = new AuthorizerSearchListener(this);
    searchField.getDocument().addDocumentListener(adapter);
    loadUsers(userIndex);
    updateAcceptButton();
    searchField.requestFocus();
    reutil.UtilI.showCentered(this);

  }

  /**
   * Called from the selection listener and at startup. A selected row of -1 means nothing is
   * selected, so the button can never reach acceptSelection without a row.
   */
  final void updateAcceptButton() {
    acceptButton.setEnabled(userTable.getSelectedRow() != -1);
  }

  /**
   * On a service failure the error is shown and filtering is skipped, so users and filteredUsers
   * stay null and the table keeps its empty initial model. moveSelectionDown checks filteredUsers
   * for null for this case.
   */
  private void loadUsers(int userIndex) {
    try {
      users = AppContext.servicioUsuarios.getAuthorizerUsers(AppContext.session, userIndex);
    } catch (Exception e) {
      reutil.UtilI.showError(this, e);
      return;
    }
    filterUsers();
  }

  /**
   * Rebuilds filteredUsers from scratch on each call once users is loaded. A user is kept when the name, in the same
   * normalized form as the search text, starts with it, or failing that passes containsWords.
   * Column 0 keeps the name as displayed and column 1 the id. If reading the search text fails,
   * the error is shown and the table keeps its previous contents.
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
    contentPanel = new JPanel();
    listLabel = new JLabel();
    searchField = new JTextField();
    searchLabel = new JLabel();
    scrollPane = new JScrollPane();
    userTable = new JTable();
    buttonPanel = new JPanel();
    acceptButton = new JButton();
    cancelButton = new JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Seleccione Usuario Autorizador");
    addWindowListener(this);
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    listLabel.setText("o seleccione de la lista :");
    contentPanel.add(listLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

    // Key events from both the search field and the table come back to keyPressed, which tells
    // them apart by source.
    searchField.addKeyListener(this);

    contentPanel.add(searchField,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 110, -1));

    searchLabel.setText("Busque por parte del nombre :");
    contentPanel.add(searchLabel,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

    userTable.setModel(new DefaultTableModel(new Object[][] {

    }, new String[] {
                     "RUT", "Razón Social"}));
    userTable.addKeyListener(this);
    userTable.addMouseListener(this);

    scrollPane.setViewportView(userTable);

    contentPanel.add(scrollPane,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 72, 414, 252));

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    buttonPanel.add(acceptButton);

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    buttonPanel.add(cancelButton);

    contentPanel.add(buttonPanel,
                     new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 333, 270, 36));

    getContentPane().add(contentPanel,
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

  /**
   * Down arrow in the search field moves into the list; Enter in the table accepts the selected
   * row.
   */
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
   * Closing through the window frame goes through closeDialog, which never sets selectedUser.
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
   * Only a double click accepts, and it is ignored when no row is selected. Single clicks just
   * change the selection, which the selection listener passes on to the accept button.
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
   * With no selection the first row is selected; otherwise the selection moves one row down but
   * never past the last row. Focus then moves to the table either way, so further arrows and Enter
   * are handled there. Example: 3 rows with row 2 selected gives 2 < 2 false, so the selection
   * stays while focus still moves.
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
   * Callers ensure a row is selected: the button is enabled only with a selection, and the Enter
   * and double-click handlers return on -1. The key value is read from filteredUsers at the same
   * row the table shows.
   */
  private void acceptSelection() {
    int selectedRow = userTable.getSelectedRow();
    selectedUser = "" + filteredUsers.getKeyValue(selectedRow, "idUsuario");
    setVisible(false);
    dispose();
  }

  public String getSelectedUser() {
    return selectedUser;
  }

  /**
   * Same effect as cancel: hides and disposes without setting selectedUser, so the caller sees
   * null.
   */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

}
