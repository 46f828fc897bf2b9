/*
 * Shows the documents and totals of one Libro de Boletas and runs its lifecycle actions: close,
 * reopen, sign, editing the rectification code, cancelling a rectification, moving documents and
 * deleting rejected ones. The dialog is the only action and mouse listener for its controls and
 * sends each event by source to a private handler. Most handlers call AppContext.DocumentService
 * with the current libro.id. On an exception they show the error and stop; otherwise they call
 * refreshData, which reloads the document table and the libro. updateButtons then sets the
 * controls from that fresh state. The libro and docs fields are the shared state, and both are
 * null until a book is loaded.
 */
package facturacion.cliente;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JDialog;

import facturacion.app.AppContext;
import facturacion.ent.Libro;
import reutil.UtilI;

public class LibroBoletasDialog extends javax.swing.JDialog implements ActionListener, MouseListener {


  /** Creates new form LibroBoletasDialog */
  public LibroBoletasDialog(java.awt.Window parent, boolean modal, int idLibro) {
    super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    // When initialize fails, the dialog is disposed and the constructor returns before
    // showCentered, so the dialog never becomes visible.
    if( ! initialize( idLibro ) ) { dispose(); return; }
    UtilI.showCentered( this );
  }

  /**
   * Builds the form, hides popupButton and moveDocsButton, and loads the book given by idLibro.
   * With -1 the dialog opens with no book, and the user must pick one with the browse button.
   * Returns false only if fetching the libro throws.
   */
  private boolean initialize( int idLibro ) {
    initComponents();
    popupButton.setVisible( false );
    moveDocsButton.setVisible( false );

    // This first call runs while libro and docs are still null. It does not fail, because every
    // check that reads libro comes after docs != null, docRow != -1 (the table has no rows yet) or
    // libro != null, and these short-circuit.
    updateButtons();
    // Selection changes run updateButtons again, so moveDocsButton follows whether a document row
    // is selected.
    docsTable.getSelectionModel().addListSelectionListener( new ListSelectionHandler2( this ) );

    if( idLibro != -1 ) {
      try { libro = AppContext.documentService.getLibro( AppContext.session, idLibro ); }
      catch( Exception e ) { UtilI.showError( this, e ); return false; }
      bookField.setText( "" + libro );
      refreshData();
      updateButtons();
    }
    return true;
  }

  /**
   * Sets each control's enabled or visible state from docs, libro.estado, the selected row and
   * permission 881. The first block sets states from the data alone. The permission blocks after
   * it can only switch controls off, so they must stay after it. Book id 1 is excluded from close,
   * reopen and sign, but is always a valid source for moving documents. Example: a book in estado
   * 3 with docs loaded gets reopen and sign enabled and close disabled; without permission 881,
   * reopen and sign are then switched off.
   */
  final void updateButtons() {
    exportButton.setEnabled( docs != null );

    int docRow = docsTable.getSelectedRow();

    closeButton.setEnabled( docs != null && libro.id != 1 &&
      libro.estado == 1 );
    reopenButton.setEnabled( docs != null && libro.id != 1 &&
      ( libro.estado == 3 || libro.estado == 2 ||
        libro.estado == 5 || libro.estado == 7 ) );
    signButton.setEnabled( docs != null && libro.id != 1 &&
      libro.estado == 3 );
    stateLabel.setVisible( libro  != null && libro.id != 1 );
    moveDocsButton.setEnabled( docRow != -1 && ( libro.id == 1 ||
      libro.estado == 1 ) );

    // length() is called on codAutRectificacion whenever libro is set, so it must be non-null. An
    // empty code hides the label and disables both rectification menu items.
    authCodeLabel.setVisible( libro != null && libro.codAutRectificacion.length() > 0 );
    modifyAuthItem.setEnabled( libro != null && libro.codAutRectificacion.length() > 0 && ( libro.estado == 1 || libro.estado == 3 ) );
    cancelRectifyItem.setEnabled( libro != null && libro.codAutRectificacion.length() > 0 && ( libro.estado == 1 || libro.estado == 3 ) );
    if( !reutil.Permisos.tiene( 881 ) ) {
      closeButton.setEnabled( false );
      reopenButton.setEnabled( false );
    }

    if( !reutil.Permisos.tiene( 881 ) ) {
      signButton.setEnabled( false );

      if( libro != null && ( libro.estado == 2 || libro.estado == 5 ) ) {
        reopenButton.setEnabled( false );
      }
      modifyAuthItem.setEnabled( false );
    }

    if( !reutil.Permisos.tiene( 881 ) &&
        !reutil.Permisos.tiene( 881 ) ) {
      cancelRectifyItem.setEnabled( false );

    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents

    // Builds the popup menu, the header (book selector, state and code labels, totals table) and
    // the documents tab with its action buttons. Every button and menu item registers this dialog
    // as its ActionListener, which actionPerformed relies on.
    popupMenu = new javax.swing.JPopupMenu();
    modifyAuthItem = new javax.swing.JMenuItem();
    cancelRectifyItem = new javax.swing.JMenuItem();
    deleteRejectedItem = new javax.swing.JMenuItem();
    mainPanel = new javax.swing.JPanel();
    headerPanel = new javax.swing.JPanel();
    gridPanel = new javax.swing.JPanel();
    optionsPanel = new javax.swing.JPanel();
    searchButton = new javax.swing.JButton();
    exportButton = new javax.swing.JButton();
    bookLabel = new javax.swing.JLabel();
    bookField = new javax.swing.JTextField();
    browseButton = new javax.swing.JButton();
    stateLabel = new javax.swing.JLabel();
    authCodeLabel = new javax.swing.JLabel();
    totalsPanel = new javax.swing.JPanel();
    totalsScroll = new javax.swing.JScrollPane();
    totalsTable = new javax.swing.JTable();
    docsPanel = new javax.swing.JPanel();
    southPanel = new javax.swing.JPanel();
    spacerPanel = new javax.swing.JPanel();
    actionsPanel = new javax.swing.JPanel();
    closeButton = new javax.swing.JButton();
    reopenButton = new javax.swing.JButton();
    signButton = new javax.swing.JButton();
    popupButton = new javax.swing.JButton();
    moveDocsPanel = new javax.swing.JPanel();
    moveDocsButton = new javax.swing.JButton();
    tabs = new javax.swing.JTabbedPane();
    docsScroll = new javax.swing.JScrollPane();
    docsTable = new javax.swing.JTable();

    modifyAuthItem.setText("modificar código aut.rectificación");
    modifyAuthItem.addActionListener(this);

    popupMenu.add(modifyAuthItem);

    cancelRectifyItem.setText("cancelar rectificación");
    cancelRectifyItem.addActionListener(this);

    popupMenu.add(cancelRectifyItem);

    deleteRejectedItem.setText("borrar rechazados (pruebas)");
    deleteRejectedItem.addActionListener(this);

    popupMenu.add(deleteRejectedItem);

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Documentos en Libro de Boletas");
    mainPanel.setPreferredSize(new java.awt.Dimension(792, 500));
    mainPanel.setLayout(new java.awt.BorderLayout());

    headerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
    headerPanel.setAlignmentX(0.0F);
    headerPanel.setAlignmentY(0.0F);
    headerPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 150));
    headerPanel.setMinimumSize(new java.awt.Dimension(738, 155));
    headerPanel.setPreferredSize(new java.awt.Dimension(738, 140));
    headerPanel.setLayout(new java.awt.BorderLayout());

    // AbsoluteLayout places each header control at the fixed pixel position in its
    // AbsoluteConstraints; a width or height of -1 keeps the component's preferred size.
    gridPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    optionsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 2));

    searchButton.setText("Consultar");
    searchButton.addActionListener(this);

    optionsPanel.add(searchButton);

    exportButton.setText("Exportar");
    exportButton.addActionListener(this);

    optionsPanel.add(exportButton);

    gridPanel.add(optionsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 81, 234, 27));

    bookLabel.setText("Libro Boletas");
    gridPanel.add(bookLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

    bookField.setEditable(false);
    gridPanel.add(bookField, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 27, 153, -1));

    browseButton.setText("...");
    browseButton.addActionListener(this);

    gridPanel.add(browseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 27, -1, -1));

    stateLabel.setText("estado");
    gridPanel.add(stateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(261, 0, -1, -1));

    authCodeLabel.setText("Cód.Aut.:");
    gridPanel.add(authCodeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(243, 90, -1, -1));

    headerPanel.add(gridPanel, java.awt.BorderLayout.CENTER);

    totalsPanel.setPreferredSize(new java.awt.Dimension(360, 100));
    totalsPanel.setLayout(new java.awt.BorderLayout());

    // Both tables start empty, and refreshData fills them through UtilI.loadTable.
    totalsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Concepto", "Valor"
      }
    ));
    totalsScroll.setViewportView(totalsTable);

    totalsPanel.add(totalsScroll, java.awt.BorderLayout.CENTER);

    headerPanel.add(totalsPanel, java.awt.BorderLayout.EAST);

    mainPanel.add(headerPanel, java.awt.BorderLayout.NORTH);

    docsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Documentos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
    docsPanel.setAlignmentX(0.0F);
    docsPanel.setAlignmentY(0.0F);
    docsPanel.setLayout(new java.awt.BorderLayout());

    southPanel.setLayout(new java.awt.BorderLayout());

    southPanel.add(spacerPanel, java.awt.BorderLayout.WEST);

    closeButton.setText("Cerrar Libro");
    closeButton.addActionListener(this);

    actionsPanel.add(closeButton);

    reopenButton.setText("Reabrir Libro");
    reopenButton.addActionListener(this);

    actionsPanel.add(reopenButton);

    signButton.setText("Firmar");
    signButton.addActionListener(this);

    actionsPanel.add(signButton);

    popupButton.setText("...");
    // popupButton uses a MouseListener instead of an ActionListener, so mousePressed can open the
    // menu at the press coordinates.
    popupButton.addMouseListener(this);

    actionsPanel.add(popupButton);

    southPanel.add(actionsPanel, java.awt.BorderLayout.EAST);

    moveDocsButton.setText("Mover Docs seleccionados a..");
    moveDocsButton.addActionListener(this);

    moveDocsPanel.add(moveDocsButton);

    // Adding to WEST a second time replaces spacerPanel in that BorderLayout region, so only
    // moveDocsPanel shows there.
    southPanel.add(moveDocsPanel, java.awt.BorderLayout.WEST);

    docsPanel.add(southPanel, java.awt.BorderLayout.SOUTH);

    docsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    // Clicks on the table reach mouseClicked, which opens a document on a double click.
    docsTable.addMouseListener(this);

    docsScroll.setViewportView(docsTable);

    tabs.addTab("Boletas Electrónicas", docsScroll);

    docsPanel.add(tabs, java.awt.BorderLayout.CENTER);

    mainPanel.add(docsPanel, java.awt.BorderLayout.CENTER);

    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  /**
   * Sends every button and menu item event to its handler by comparing the source reference with
   * each field; a source not in the list is ignored.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    if( evt.getSource() == searchButton ) { onRefresh( evt ); }
    else if( evt.getSource() == exportButton ) { exportReport( evt ); }
    else if( evt.getSource() == browseButton ) { chooseBook( evt ); }
    else if( evt.getSource() == closeButton ) { closeBook( evt ); }
    else if( evt.getSource() == reopenButton ) { reopenBook( evt ); }
    else if( evt.getSource() == signButton ) { signBook( evt ); }
    else if( evt.getSource() == modifyAuthItem ) { editAuthCode( evt ); }
    else if( evt.getSource() == cancelRectifyItem ) { cancelRectification( evt ); }
    else if( evt.getSource() == deleteRejectedItem ) { deleteRejected( evt ); }
    else if( evt.getSource() == moveDocsButton ) { moveDocs( evt ); }
  }

  @Override
  public void mouseClicked(java.awt.event.MouseEvent e) {
    if( e.getSource() == docsTable ) { openSelectedDoc( e ); }
  }

  @Override
  public void mouseEntered(java.awt.event.MouseEvent e) {
  }

  @Override
  public void mouseExited(java.awt.event.MouseEvent e) {
  }

  /**
   * Pressing popupButton opens popupMenu; presses on other components that share this listener are
   * ignored here.
   */
  @Override
  public void mousePressed(java.awt.event.MouseEvent e) {
    if( e.getSource() == popupButton ) { showPopup( e ); }
  }

  @Override
  public void mouseReleased(java.awt.event.MouseEvent e) {
  }

  /**
   * Acts only on a double click with a selected row. Reads the document type from column "tipo"
   * and the id from column index 4 of docs, then passes both to DocumentOpener.
   */
  private void openSelectedDoc( java.awt.event.MouseEvent evt ) {
    if( evt.getClickCount() != 2 ) return;
    int row = docsTable.getSelectedRow();
    if( row == -1 ) return;

    int docType = docs.getInteger( row, "tipo" );
    long docId;
    if( libro.estado == 7 ) {
      docId = docs.getLong( row, 4 );
    }
    else {
      docId = docs.getLong( row, 4 );
    }
    DocumentOpener.open( this, false, docId, docType );
  }

  /**
   * Writes the loaded docs as HTML under the given file name. exportButton is enabled only when
   * docs is non-null, so docs is set when this runs from the button.
   */
  private void exportReport( ActionEvent evt ) {
    try {
      docs.exportHtml( this, "Informe_DocsEnLibroBol.html" );
    }
    catch( Exception e ) {
      UtilI.showError( this, e );
    }
  }

  private void onRefresh( ActionEvent evt ) {
    refreshData();
    updateButtons();
  }

  /**
   * When no book is chosen, shows a warning and returns without touching the tables. Otherwise
   * queries all documents of libro.id and then reads the libro again, so the state and
   * rectification code shown afterwards come from the service. If either call fails, the error is
   * shown and the tables stay unchanged. If only the second call failed, docs may already hold the
   * new result.
   */
  private void refreshData() {
    if( libro == null ) {
      UtilI.showWarning( this, "Indique libro" ); return;
    }

    try {
      docs = AppContext.DocumentQueryService.buscarDocs( AppContext.session,
        0, -1, null, libro.id, -1 );
      libro = AppContext.documentService.getLibro( AppContext.session, libro.id );
      stateLabel.setText( "Estado: " + Libro.nombreEstado( libro.estado ) );
      authCodeLabel.setText( "Cód.Aut.Rec: " + libro.codAutRectificacion );
    }
    catch( Exception e ) {
      UtilI.showError( this, e );
      return;
    }

    // The width list depends on estado: nine entries for estado 7, eleven for any other state.
    if( libro.estado == 7 ) {
      int anchosDocs[] = { 7, 10, 10, 10, 10, 9, 12, 9, 9 };
      UtilI.loadTable( docsTable, anchosDocs, docs, 740 );
    }
    else {
      int anchosDocs[] = {7, 9, 10, 10, 8, 14, 11, 9, 9, 8, 9};
      UtilI.loadTable( docsTable, anchosDocs, docs, 740 );
    }

    int anchosTotales[] = { 9, 11, 15, 12, 10, 11, 11, 11, 11 };

    for( int i = 0; i < anchosTotales.length; i++ ) {
    }
    // The totals come from docs.getTotals() on the same result, so they always match the query
    // just run.
    UtilI.loadTable( totalsTable, anchosTotales, docs.getTotals(), 740 );

    updateButtons();
  }

  /**
   * After the service closes the book, the local estado is set to 3 before refreshData. If the
   * reload fails, this keeps the buttons matching a closed book; if it succeeds, the reloaded
   * libro replaces it.
   */
  private void closeBook( ActionEvent evt ) {
    try { AppContext.documentService.cerrarLibro( AppContext.session, libro.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    libro.estado = 3;
    refreshData();
    updateButtons();
  }

  /**
   * Returns without changes when the search dialog gives no selection. Otherwise the chosen Libro
   * replaces the current one and its data is loaded.
   */
  private void chooseBook( ActionEvent evt ) {
    LibroSearchDialog dlg = new LibroSearchDialog( this, true, true, true );

    if( dlg.getSelected() == null ) return;

    libro = (Libro) dlg.getSelected();
    bookField.setText( "" + libro );
    refreshData();
    updateButtons();
  }

  private void reopenBook( ActionEvent evt ) {

    try { AppContext.documentService.reabrirLibro( AppContext.session, libro.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    refreshData();
    updateButtons();
  }

  /**
   * Asks for confirmation first, and reports success only after firmarLibro returns without
   * throwing.
   */
  private void signBook( ActionEvent evt ) {
    if( !UtilI.confirm( this, "Está seguro de firmar el libro?" ) ) return;

    try { AppContext.documentService.firmarLibro( AppContext.session, libro.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }

    UtilI.showMessage( this, true,
      "Ok, el Libro se encuentra firmado." );
    refreshData();
    updateButtons();
  }

  /**
   * The menu opens at the press point, relative to the component that was pressed.
   */
  private void showPopup( java.awt.event.MouseEvent evt ) {
    popupMenu.show( (Component) evt.getSource(), evt.getX(), evt.getY() );
  }

  /**
   * A null answer from askString means the user cancelled, and nothing is sent. On success only
   * the local libro and the label are updated; nothing is reloaded from the service.
   */
  private void editAuthCode( ActionEvent evt ) {
    String nuevoCodigo =
      UtilI.askString( this, "Código Autorización para Rectificación?", libro.codAutRectificacion, false );
    if( nuevoCodigo == null ) return;

    try { AppContext.documentService.setCodAutRectificacion( AppContext.session, libro.id, nuevoCodigo ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    libro.codAutRectificacion = nuevoCodigo;
    authCodeLabel.setText( "Cód.Aut.: " + libro.codAutRectificacion );
    updateButtons();
  }

  private void deleteRejected( ActionEvent evt ) {
    try { AppContext.documentService.borrarRechazados( AppContext.session, libro.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    refreshData();
    updateButtons();
  }

  /**
   * Asks for confirmation because the message warns that changes made since the rectification
   * started are undone. Then reloads, so the new state is shown.
   */
  private void cancelRectification( ActionEvent evt ) {
    if( ! UtilI.confirm( this,
      "Se cancelará la rectificación.\n\n" +
      "Si se hicieron cambios al libro después de iniciar la rectificación, éstos se deshacerán.\n\n" +
      "Desea continuar?" ) )
      return;

    try { AppContext.documentService.cancelarRectificacion( AppContext.session, libro.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    refreshData();
    updateButtons();
  }

  /**
   * Ids are collected before the destination dialog opens, so they reflect the selection at the
   * moment of the click. The documents move to the chosen book's id, and then the current book is
   * reloaded.
   */
  private void moveDocs( ActionEvent evt ) {
    java.util.Vector idDocs = getSelectedIds();

    LibroSearchDialog dlg = new LibroSearchDialog( this, true, true, false );

    if( dlg.getSelected() == null ) return;
    Libro libroDest = (Libro) dlg.getSelected();
    try { AppContext.documentService.moverDocs(
      AppContext.session, idDocs, libroDest.id ); }
    catch( Exception e ) { UtilI.showError( this, e ); return; }
    refreshData();
    updateButtons();
  }

  /**
   * Takes each selected row and reads the "idDoc" value of docs at that row; with no selection the
   * vector is empty.
   */
  private java.util.Vector getSelectedIds() {
    java.util.Vector idDocs = new java.util.Vector();
    int rows[] = UtilI.getSelectedRows( docsTable );
    for( int i = 0; i < rows.length; i++ ) {
      int row = rows[ i ];
      idDocs.add( docs.getInteger( row, "idDoc" ) );
    }
    return idDocs;
  }

  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JPanel actionsPanel;
  private javax.swing.JLabel authCodeLabel;
  private javax.swing.JLabel bookLabel;
  private javax.swing.JTextField bookField;
  private javax.swing.JButton browseButton;
  private javax.swing.JMenuItem cancelRectifyItem;
  private javax.swing.JButton closeButton;
  private javax.swing.JMenuItem deleteRejectedItem;
  /**
   * The book being shown. Null until one is loaded or chosen, and replaced by each successful
   * refreshData.
   */
  private facturacion.ent.Libro libro;
  /**
   * Result of the last document query for libro. Null until the first successful refreshData, and
   * read by export, double-click and selection lookups.
   */
  private reutil.Table docs;
  private javax.swing.JButton exportButton;
  private javax.swing.JPanel gridPanel;
  private javax.swing.JPanel headerPanel;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JScrollPane docsScroll;
  private javax.swing.JTable docsTable;
  private javax.swing.JPanel docsPanel;
  private javax.swing.JMenuItem modifyAuthItem;
  private javax.swing.JButton moveDocsButton;
  private javax.swing.JPanel moveDocsPanel;
  private javax.swing.JPanel optionsPanel;
  private javax.swing.JButton popupButton;
  private javax.swing.JPopupMenu popupMenu;
  private javax.swing.JButton reopenButton;
  private javax.swing.JButton searchButton;
  private javax.swing.JButton signButton;
  private javax.swing.JPanel southPanel;
  private javax.swing.JPanel spacerPanel;
  private javax.swing.JLabel stateLabel;
  private javax.swing.JTabbedPane tabs;
  private javax.swing.JScrollPane totalsScroll;
  private javax.swing.JTable totalsTable;
  private javax.swing.JPanel totalsPanel;
  // End of variables declaration//GEN-END:variables

}
