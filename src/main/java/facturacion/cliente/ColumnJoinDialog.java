/*
 * Asks the user for two column letters of a Table, a separator, and whether to skip a repeated
 * first word, for joining one column's content onto another. validateAndConfirm checks that both
 * letters exist in the table, that the columns differ, and that the separator choice is valid. It
 * then stores the results in fields and sets confirmed before disposing. It runs from both Aceptar
 * and Enter in the separator field. Callers check isConfirmed after the dialog closes and only
 * then read the getters.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import reutil.NumberValidator;
import reutil.Table;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

//*****************************
//Definición de Clase
//*****************************
public class ColumnJoinDialog extends JDialog implements ActionListener, ItemListener, WindowListener {
	
	/**
	 * Column letters are resolved through this table's getColumnIndex, so it must be set before
	 * validation runs.
	 */
	private Table table=null; 
	/**
	 * Both indexes start at -1, the same value getColumnIndex returns for an unknown letter; they
	 * are overwritten during validation even when a later check fails.
	 */
	private int firstColumn=-1;
	private int secondColumn=-1;
	/**
	 * Validation sets it to empty, a single space, or one character typed by the user.
	 */
	private String separator="";
	/**
	 * Defaults to true, matching the checkbox's initial state.
	 */
	private boolean skipRepeatedWord=true;

	// ------------------------------------------
	public ColumnJoinDialog( JDialog parent, boolean modal, Table table_IN ) {
		super(parent, modal );
		initComponents();
		// Stored after initComponents but before showCentered, so it is in place before any button
		// can be pressed.
		this.table = table_IN;
		this.firstColumnField.requestFocus();

		UtilI.showCentered(this);
	}
	//------------------------------------------
	// ------------------------------------------ Init Components

	private void initComponents() {
                separatorGroup = new javax.swing.ButtonGroup(); 
                mainPanel = new javax.swing.JPanel(); 
                titleLabel = new javax.swing.JLabel(); 
                appendLabel = new javax.swing.JLabel(); 
                firstColumnLabel = new javax.swing.JLabel(); 
                appendTextLabel = new javax.swing.JLabel(); 
                secondColumnLabel = new javax.swing.JLabel(); 
                firstColumnField = new javax.swing.JTextField(); 
                secondColumnField = new javax.swing.JTextField(); 
                noSeparatorRadio = new javax.swing.JRadioButton(); 
                spaceRadio = new javax.swing.JRadioButton(); 
                otherSeparatorRadio = new javax.swing.JRadioButton(); 
                separatorLabel = new javax.swing.JLabel(); 
                buttonPanel = new javax.swing.JPanel(); 
                acceptButton = new javax.swing.JButton(); 
                cancelButton = new javax.swing.JButton(); 
                separatorField = new javax.swing.JTextField(); 
                skipRepeatedCheck = new javax.swing.JCheckBox(); 
                skipRepeatedNoteLabel = new javax.swing.JLabel(); 
  
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Fusionar columnas");
    addWindowListener(this);
    getContentPane().setLayout(new AbsoluteLayout());
  
    mainPanel.setLayout(new AbsoluteLayout());
  
    titleLabel.setFont(new java.awt.Font("MS Sans Serif", 3, 12));
    titleLabel.setText("LAYLA-FACTURACIÓN");
    mainPanel.add(titleLabel, new AbsoluteConstraints(18, 18, -1, -1));
  
    // Labels are placed by coordinate, not by name. secondColumnLabel and appendLabel (y 45 and
    // 63) form the question above firstColumnField at y 81, asking for the column that receives
    // the content. firstColumnLabel and appendTextLabel (y 117 and 135) sit above
    // secondColumnField at y 153, asking for the column whose content is appended.
    appendLabel.setText("agregará el contenido de otra?");
    mainPanel.add(appendLabel, new AbsoluteConstraints(18, 63, -1, -1));
  
    firstColumnLabel.setText("Letra de la Columna cuyo contenido");
    mainPanel.add(firstColumnLabel, new AbsoluteConstraints(18, 117, -1, -1));
  
    appendTextLabel.setText("se anexará a la otra?");
    mainPanel.add(appendTextLabel, new AbsoluteConstraints(18, 135, -1, -1));
  
    secondColumnLabel.setText("Letra de la Columna a la cual se le");
    mainPanel.add(secondColumnLabel, new AbsoluteConstraints(18, 45, -1, -1));
  
    mainPanel.add(firstColumnField, new AbsoluteConstraints(18, 81, 45, -1));
  
    mainPanel.add(secondColumnField, new AbsoluteConstraints(18, 153, 45, -1));
  
    separatorGroup.add(noSeparatorRadio);
    noSeparatorRadio.setText("sin separador");
    mainPanel.add(noSeparatorRadio, new AbsoluteConstraints(45, 216, -1, -1));
  
    separatorGroup.add(spaceRadio);
    // Space is the preselected separator; with one radio preselected, the ButtonGroup keeps
    // exactly one of the three selected.
    spaceRadio.setSelected(true);
    spaceRadio.setText("espacio");
    mainPanel.add(spaceRadio, new AbsoluteConstraints(45, 243, -1, -1));
  
    separatorGroup.add(otherSeparatorRadio);
    otherSeparatorRadio.setText("lo sgte:");
    // Only the third radio has an item listener, used to move focus to the separator field when it
    // is chosen.
    otherSeparatorRadio.addItemListener(this);
    mainPanel.add(otherSeparatorRadio, new AbsoluteConstraints(45, 270, -1, -1));
  
    separatorLabel.setText("Caracter separador entre columnas?");
    mainPanel.add(separatorLabel, new AbsoluteConstraints(18, 189, -1, -1));
  
    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));
  
    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);
    buttonPanel.add(acceptButton);
  
    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);
  
    mainPanel.add(buttonPanel, new AbsoluteConstraints(90, 387, 261, 36));
  
    // Pressing Enter in the separator field fires an action event, which runs the same validation
    // as Aceptar.
    separatorField.addActionListener(this);
    mainPanel.add(separatorField, new AbsoluteConstraints(81, 297, 45, -1));
  
    skipRepeatedCheck.setSelected(true);
    skipRepeatedCheck.setText("No repetir primera palabra repetida");
    mainPanel.add(skipRepeatedCheck, new AbsoluteConstraints(18, 324, -1, -1));
  
    skipRepeatedNoteLabel.setText("(si se repite en la primera palabra de cada columna)");
    mainPanel.add(skipRepeatedNoteLabel, new AbsoluteConstraints(36, 351, -1, -1));
  
    getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 360, 423));
  
    pack();
  }
  //Variables declaration
       private javax.swing.ButtonGroup separatorGroup; 
       private javax.swing.JPanel mainPanel; 
       private javax.swing.JLabel titleLabel; 
       private javax.swing.JLabel appendLabel; 
       private javax.swing.JLabel firstColumnLabel; 
       private javax.swing.JLabel appendTextLabel; 
       private javax.swing.JLabel secondColumnLabel; 
       private javax.swing.JTextField firstColumnField; 
       private javax.swing.JTextField secondColumnField; 
       private javax.swing.JRadioButton noSeparatorRadio; 
       private javax.swing.JRadioButton spaceRadio; 
       private javax.swing.JRadioButton otherSeparatorRadio; 
       private javax.swing.JLabel separatorLabel; 
       private javax.swing.JPanel buttonPanel; 
       private javax.swing.JButton acceptButton; 
       private javax.swing.JButton cancelButton; 
       private javax.swing.JTextField separatorField; 
       private javax.swing.JCheckBox skipRepeatedCheck; 
       private javax.swing.JLabel skipRepeatedNoteLabel; 
  //End of variables

	//------------------------------------------
	/**
	* Executes events directed to me
	*/
	public void actionPerformed(ActionEvent e) {
		// Aceptar and Enter in separatorField both lead to validateAndConfirm, while Cancelar
		// closes without setting confirmed.
		if( e.getSource()==this.acceptButton ) {
			this.onAccept(e);
		} else if( e.getSource()==this.cancelButton ) {
			this.cancel(e);
		} else if( e.getSource()==this.separatorField ) {
			this.onSeparatorEntered(e);

		}
	}

	/**
	 * ItemEvent
	 */
	public void itemStateChanged(ItemEvent ie) {
		// itemStateChanged fires on both selection and deselection; onOtherSeparatorToggled acts
		// only on selection.
		if( ie.getSource()==this.otherSeparatorRadio ) {
			this.onOtherSeparatorToggled(ie);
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
		// Closing from the window frame behaves like Cancelar.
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

	private void onAccept(ActionEvent e) {
		// validate
		this.validateAndConfirm();
	}

	// ------------------------------------------
	private void validateAndConfirm() {
		String sPruebaLetraColumna="";

		// validate
		UtilI.prepareForValidation(this);
	
		sPruebaLetraColumna = this.firstColumnField.getText();
		// Each failed check shows an error, focuses the offending field and returns with the
		// dialog still open, so the user can correct the entry.
		if( sPruebaLetraColumna.length()==0 ) {
			UtilI.showError(this, "Indique columna");
			this.firstColumnField.requestFocus();
			return;
		}
		// A letter the table does not know yields -1 and is rejected here.
		this.firstColumn = table.getColumnIndex(sPruebaLetraColumna);
		if( this.firstColumn==-1 ) {
			UtilI.showError(this, "NO HAY columna con letra "+sPruebaLetraColumna);
			this.firstColumnField.requestFocus();
			return;
		}

		// ---
		sPruebaLetraColumna = this.secondColumnField.getText();
		if( sPruebaLetraColumna.length()==0 ) {
			UtilI.showError(this, "Indique columna");
			this.secondColumnField.requestFocus();
			return;
		}
		
		this.secondColumn = table.getColumnIndex(sPruebaLetraColumna);
		if( this.secondColumn==-1 ) {
			UtilI.showError(this, "NO HAY columna con letra "+sPruebaLetraColumna);
			this.secondColumnField.requestFocus();
			return;
		}

		// ---
		if( this.firstColumn==this.secondColumn ) {
			
			UtilI.showError(this, "Ha indicado LA MISMA COLUMNA");
			return;
		}

		// ---
		// separator:
		if( this.noSeparatorRadio.isSelected() ) {
			this.separator="";
		} else 
		if( this.spaceRadio.isSelected() ) {
			this.separator=" ";
		} else {
			this.separator = this.separatorField.getText();
			// The typed separator must be exactly one character that
			// NumberValidator.isLetterDigitOrDash accepts; for example, an empty field fails the
			// first check and a two-character entry fails the second.
			if( this.separator.length()==0 ) {
				UtilI.showError(this, "Indique el separador");
				this.separatorField.requestFocus();
				return;
			}
			if( this.separator.length()>1 ) {
				UtilI.showError(this, "Indique un separador de sólo 1 caracter");
				this.separatorField.requestFocus();
				return;
			}
			if( !NumberValidator.isLetterDigitOrDash(this.separator) ) {
				UtilI.showError(this, "Favor indique un separador que sea una letra, un número o un guión");
				this.separatorField.requestFocus();
				return;

			}

		}

		// ---
		this.skipRepeatedWord = this.skipRepeatedCheck.isSelected();

		// ----------------------------------------------

		// si llega acá, el ingreso es válido y se da por aceptado
		this.confirmed=true;

		// Reached only after every check passed and confirmed was set, so isConfirmed returns true
		// once the dialog is gone.
		setVisible(false);
		dispose();
	}
	// ------------------------------------------
	public int getFirstColumn() {
		// Meaningful only when isConfirmed is true; after a cancelled or failed attempt it may
		// hold -1 or an index from an earlier check.
		return this.firstColumn;
	}
	public int getSecondColumn() {
		return this.secondColumn;
	}
	public String getSeparator() {
		// Empty when sin separador was chosen, and a single space by default.
		return this.separator;
	}
	public boolean isSkipRepeatedWord() {
		return this.skipRepeatedWord;
	}

	// ------------------------------------------
	/**
	  * Closes the dialog
	  */
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}
	// ------------------------------------------
	private void cancel(ActionEvent e) {
		// Leaves confirmed false, so callers ignore whatever values the fields hold.
		setVisible(false);
		dispose();
	}

	// ------------------------------------------
	private void onOtherSeparatorToggled(ItemEvent e ) {
		// Focus moves only on selection, so the user can type the separator right after picking lo
		// sgte:.
		if( this.otherSeparatorRadio.isSelected() ) {
			this.separatorField.requestFocus();
		}
	}
	// ------------------------------------------
	private void onSeparatorEntered(ActionEvent e) {
		// actuar como si hubiera apretado Aceptar
		this.validateAndConfirm();
	}
	

	// ------------------------------------------
	private boolean confirmed=false;
	/**
	  * true if user entered valid data and accepted it
	  */
	public boolean isConfirmed() {
		// False until validateAndConfirm passes every check; no path resets it to false
		// afterwards.
		return this.confirmed;
	}

//*******************************************************
}
