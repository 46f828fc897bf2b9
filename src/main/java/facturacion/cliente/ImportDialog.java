/*
 * Lets the user ask the document service to reread incoming mail for one mail account and date
 * range, and optionally preview up to 20 matching mails in a table. The constructor loads a
 * default range and the exchange account from AppContext.DocumentService and shows that address.
 * If the account cannot be fetched, it closes the dialog instead. PeriodDialog and AccountDialog
 * then change the range and reading account. viewList fills the table through reloadMails.
 * requestReread checks the one-month limit, asks the service to reread, then reloads the table.
 * Every service call reads period and mailAccount.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import reutil.CuentaEmail;
import reutil.DateRange;
import reutil.DateUtil;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

//*****************************
//Definición de Clase
//*****************************
public class ImportDialog extends JDialog implements ActionListener, WindowListener {

	/**
	 * Last batch returned by listMails; replaced on each successful reload and only read to fill
	 * the table.
	 */
	private Table mailBatch;
	/**
	 * Starts as the exchange account and may be replaced by chooseAccount; its id selects the
	 * mailbox for listMails and rereadMails.
	 */
	private CuentaEmail mailAccount=null;
	/**
	 * Current date range, shown in its string form in periodField and passed to both service
	 * calls.
	 */
	private DateRange period=null;

	// ------------------------------------------
	public ImportDialog( JFrame parent, boolean modal ) {
		super(parent, modal);
		initComponents();

		this.period = DateUtil.defaultRange();
		this.periodField.setText(""+period);

		// If the account cannot be fetched, the error is shown and the dialog is disposed before
		// showCentered, so the rest of the setup never runs and mailAccount stays null.
		try {
			this.mailAccount = AppContext.documentService.getExchangeAccount(AppContext.session);
		} catch(Exception e ) {
			UtilI.showException( this, e );
			this.dispose();
			return;
		}
		// Completes the parenthesis opened by exchangeEmailLabel, so the two labels read as one
		// note naming the exchange address in lower case.
		this.placeholderLabel.setText(this.mailAccount.address.toLowerCase()+")");

		// The reading account defaults to the exchange account; only readEmailField changes when
		// another account is chosen.
		this.readEmailField.setText(mailAccount.address);

		this.updateSelectionState();
		
		UtilI.showCentered(this);
	}
	// ------------------------------------------
	private void updateSelectionState() {
		this.mailTable.getSelectedRow();
	}

	// ------------------------------------------
	private boolean reloadMails() {
		try {
			// Asks for at most 20 mails of the current account and range, matching the hint label;
			// on failure the error is shown and the table keeps its previous contents.
			this.mailBatch = AppContext.documentService.listMails( AppContext.session, this.mailAccount.id, 20, this.period);
		} catch(Exception e ) {
			UtilI.showException( this, e );
			return false;
		}

		// -------------
		// vuelca el lote de correos en la JTable
		int[] nColAnchoCaracteres = { 6, 55, 27, 12 };	// suma 100%, column widths
		UtilI.fillTable( 	this.mailTable, 
				nColAnchoCaracteres, 
				mailBatch );

		// -------
		UtilI.adjustColumns(this.tableScrollPane);

		// viewList and requestReread both ignore this result.
		return true;
	}

	// ------------------------------------------
	private void initComponents() {
  
  
                mainPanel = new javax.swing.JPanel(); 
                hintLabel = new javax.swing.JLabel(); 
                tablePanel = new javax.swing.JPanel(); 
                tableScrollPane = new javax.swing.JScrollPane(); 
                mailTable = new javax.swing.JTable(); 
                autoImportLabel = new javax.swing.JLabel(); 
                autoImportNoteLabel = new javax.swing.JLabel(); 
                periodField = new javax.swing.JTextField(); 
                choosePeriodButton = new javax.swing.JButton(); 
                readEmailLabel = new javax.swing.JLabel(); 
                readEmailField = new javax.swing.JTextField(); 
                chooseAccountButton = new javax.swing.JButton(); 
                helpButton = new javax.swing.JButton(); 
                periodLabel = new javax.swing.JLabel(); 
                stepOneLabel = new javax.swing.JLabel(); 
                placeholderLabel = new javax.swing.JLabel(); 
                stepTwoLabel = new javax.swing.JLabel(); 
                viewListButton = new javax.swing.JButton(); 
                requestRereadButton = new javax.swing.JButton(); 
                stepThreeLabel = new javax.swing.JLabel(); 
                exchangeEmailLabel = new javax.swing.JLabel(); 
  
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Importación de DTEs y respuestas a Envíos, desde E-mail");
    addWindowListener(this);
    getContentPane().setLayout(new AbsoluteLayout());
  
    mainPanel.setLayout(new AbsoluteLayout());
  
    hintLabel.setText("(sólo se muestran hasta 20)");
    mainPanel.add(hintLabel, new AbsoluteConstraints(18, 126, -1, -1));
  
    tablePanel.setLayout(new java.awt.BorderLayout());
  
    // Starts with no rows or columns; reloadMails supplies both.
    mailTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        
      },
      new String [] {
        
      }
    ));
    tableScrollPane.setViewportView(mailTable);
  
    tablePanel.add(tableScrollPane, java.awt.BorderLayout.CENTER);
  
    mainPanel.add(tablePanel, new AbsoluteConstraints(18, 171, 684, 198));
  
    autoImportLabel.setText("La lectura de correos e importación de los XML, se puede realizar automáticamente");
    mainPanel.add(autoImportLabel, new AbsoluteConstraints(18, 468, -1, -1));
  
    autoImportNoteLabel.setText("(si la opción está activada en menú SII->opciones)");
    mainPanel.add(autoImportNoteLabel, new AbsoluteConstraints(18, 486, -1, -1));
  
    // Read-only, so the range changes only through choosePeriod.
    periodField.setEditable(false);
    mainPanel.add(periodField, new AbsoluteConstraints(153, 72, 216, -1));
  
    choosePeriodButton.setText("...");
    choosePeriodButton.addActionListener(this);
    mainPanel.add(choosePeriodButton, new AbsoluteConstraints(369, 72, -1, -1));
  
    readEmailLabel.setText("E-mail de lectura:");
    mainPanel.add(readEmailLabel, new AbsoluteConstraints(18, 45, -1, -1));
  
    // Read-only, so the reading address changes only through chooseAccount.
    readEmailField.setEditable(false);
    mainPanel.add(readEmailField, new AbsoluteConstraints(153, 45, 216, -1));
  
    chooseAccountButton.setText("...");
    chooseAccountButton.addActionListener(this);
    mainPanel.add(chooseAccountButton, new AbsoluteConstraints(369, 45, -1, -1));
  
    helpButton.setText("?");
    helpButton.addActionListener(this);
    mainPanel.add(helpButton, new AbsoluteConstraints(423, 45, -1, -1));
  
    periodLabel.setText("Período Recibo E-mail:");
    mainPanel.add(periodLabel, new AbsoluteConstraints(18, 72, -1, -1));
  
    stepOneLabel.setForeground(new java.awt.Color(0, 0, 255));
    stepOneLabel.setText("1.- INDIQUE E-MAIL Y PERÍODO DE RECIBO DE CORREOS A RELEER(hasta 1 mes)");
    mainPanel.add(stepOneLabel, new AbsoluteConstraints(18, 18, -1, -1));
  
    // Placeholder text that the constructor replaces with the exchange address.
    placeholderLabel.setText("jLabel4");
    mainPanel.add(placeholderLabel, new AbsoluteConstraints(486, 63, -1, -1));
  
    stepTwoLabel.setForeground(new java.awt.Color(0, 0, 255));
    stepTwoLabel.setText("2.- OPCIONALMENTE PUEDE VER LISTA DE CORREOS CORRESPONDIENTES");
    mainPanel.add(stepTwoLabel, new AbsoluteConstraints(18, 108, -1, -1));
  
    viewListButton.setText("Ver Lista");
    viewListButton.addActionListener(this);
    mainPanel.add(viewListButton, new AbsoluteConstraints(288, 144, -1, -1));
  
    requestRereadButton.setText("(re)LEER CORREOS");
    requestRereadButton.addActionListener(this);
    mainPanel.add(requestRereadButton, new AbsoluteConstraints(261, 405, -1, -1));
  
    stepThreeLabel.setForeground(new java.awt.Color(0, 0, 255));
    stepThreeLabel.setText("3.- SOLICITAR RELEER CORREOS");
    mainPanel.add(stepThreeLabel, new AbsoluteConstraints(18, 387, -1, -1));
  
    exchangeEmailLabel.setText("(su e-mail de intercambio es");
    mainPanel.add(exchangeEmailLabel, new AbsoluteConstraints(477, 45, -1, -1));
  
    getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 720, 504));
  
    pack();
  }
  //Variables declaration
       private javax.swing.JPanel mainPanel; 
       private javax.swing.JLabel hintLabel; 
       private javax.swing.JPanel tablePanel; 
       private javax.swing.JScrollPane tableScrollPane; 
       private javax.swing.JTable mailTable; 
       private javax.swing.JLabel autoImportLabel; 
       private javax.swing.JLabel autoImportNoteLabel; 
       private javax.swing.JTextField periodField; 
       private javax.swing.JButton choosePeriodButton; 
       private javax.swing.JLabel readEmailLabel; 
       private javax.swing.JTextField readEmailField; 
       private javax.swing.JButton chooseAccountButton; 
       private javax.swing.JButton helpButton; 
       private javax.swing.JLabel periodLabel; 
       private javax.swing.JLabel stepOneLabel; 
       private javax.swing.JLabel placeholderLabel; 
       private javax.swing.JLabel stepTwoLabel; 
       private javax.swing.JButton viewListButton; 
       private javax.swing.JButton requestRereadButton; 
       private javax.swing.JLabel stepThreeLabel; 
       private javax.swing.JLabel exchangeEmailLabel; 
  //End of variables
  

	// ------------------------------------------

	/**
	* Executes events directed to me
	*/
	public void actionPerformed(ActionEvent e) {
		// All five buttons share this listener and are told apart by event source.
		if( e.getSource()==this.choosePeriodButton ) {
			this.choosePeriod(e);
		} else if( e.getSource()==this.chooseAccountButton ) {
			this.chooseAccount(e);
		} else if( e.getSource()==this.helpButton ) {
			this.showHelp(e);
		} else if( e.getSource()==this.viewListButton ) {
			this.viewList(e);
		} else if( e.getSource()==this.requestRereadButton ) {
			this.requestReread(e);
		}
	}

	/**
	* Processes events called by system
	*/
	public void windowActivated(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowClosed(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowClosing(WindowEvent e) {
		// Closing from the frame just disposes; nothing is kept for the caller.
		if( e.getSource()==this ) {
			this.closeDialog(e);
		}
	}

	/**
	* Processes events called by system
	*/
	public void windowDeactivated(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowDeiconified(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowIconified(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowOpened(WindowEvent e) {
	}

	//************************************************
	//Métodos privados
	//************************************************

	// ------------------------------------------
	/**
	  * Closes the dialog
	  */
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}
	// ------------------------------------------

	private void requestReread(ActionEvent e) {
		// Ranges longer than 31 days by DateUtil.daysBetween are refused before any service call,
		// matching the one-month limit in the step-one label.
		if( DateUtil.daysBetween(period.to, period.from) > 31 ) {
			UtilI.showMessage( this, "Favor no indique un período mayor a un mes" );
			return;
		}
		try {
			// Uses the currently selected account and range, which may differ from the exchange
			// account shown in the placeholder label.
			AppContext.documentService.rereadMails( AppContext.session, this.mailAccount.id, this.period );
		} catch(Exception x ) {
			UtilI.showException( this, x );
			return;
		}
		// Listo is shown only after the service call succeeds; the table is then reloaded so it
		// shows the range just reread.
		UtilI.showMessage(this,"Listo.");
		this.reloadMails();
		this.updateSelectionState();
	}
	// ------------------------------------------
	private void viewList(ActionEvent e ) {
		// Besides requestReread, the only path that fills the table; changing the period or
		// account does not reload it.
		this.reloadMails();
	}
	// ------------------------------------------
	private void choosePeriod(ActionEvent e) {

		// Opened with the current range; a null period from getPeriod is treated as cancel and
		// leaves period and periodField unchanged.
		PeriodDialog periodDlg = new PeriodDialog(this, true, this.period );

		// cancel?
		if ( periodDlg.getPeriod()==null)
			return;	// ---

		// The table is not refreshed here, so it keeps the previous range's mails until Ver Lista
		// or a reread.
		this.period = periodDlg.getPeriod();
		this.periodField.setText(""+period);

		this.updateSelectionState();
	}
	// ------------------------------------------
	private void showHelp(ActionEvent e) {
		UtilI.showMessage(this, 
"El poder indicar un email de lectura de archivos recibidos distinto al e-mail de intercambio,\n"+
"es básicamente por si usted ha cambiado recientemente el e-mail de intercambio,\n"+
"pues lamentablemente pueden seguir llegando algunos correos al e-mail antiguo durante un tiempo.\n\n"+

"Los acuses de recibo de archivo que se envíen de parte de su empresa,\n"+
"se enviarán desde el e-mail de intercambio de todas formas.");
	}
	// ------------------------------------------
	private void chooseAccount(ActionEvent evt) {
		// A null account from getAccount is treated as cancel and keeps the current reading
		// account.
		AccountDialog accountDialog = new AccountDialog(this, true);

		// cancel
		if (  (accountDialog.getAccount() == null) )
			return;	// ---

		// Only the reading account changes; placeholderLabel keeps the exchange address set by the
		// constructor.
		this.mailAccount = accountDialog.getAccount();
		this.readEmailField.setText( this.mailAccount.address );
	}
	// ------------------------------------------


//*******************************************************
}
