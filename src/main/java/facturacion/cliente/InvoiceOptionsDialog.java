/*
 * A modal or modeless options dialog that reads sales-invoice and credit/debit-note settings from
 * the application service, shows them as checkboxes, radio buttons and a combo box, and writes
 * them back when saved. Control moves through an int field, state. It starts at 1, becomes 2
 * (read-only) after a successful load or save, and becomes 4 (editable) after Modify. Each change
 * is followed by updateControlStates, which enables or disables every control from that value.
 * Every stored flag maps 1 to checked and any other value to unchecked. On save, each control is
 * encoded back as 0/1, or as a type code for the radio groups.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;

/**
 * Opciones de configuración de facturas de venta.
 */
public class InvoiceOptionsDialog extends JDialog implements ActionListener
{    
  public InvoiceOptionsDialog(JFrame parent, boolean modal)
  {
    // initComponents must run before anything else here, because every control field is null until
    // it has created them.
    super(parent, modal);
    initComponents();
    
    // These two checkboxes are hidden but not removed. loadSettings still fills them,
    // updateControlStates still toggles them, and onSave still sends their current values, so
    // their stored settings round-trip unchanged.
    this.allowInvoiceByReceiverName.setVisible(false);
    
     this.quantityProductMode.setVisible(false);
      
    // Loading runs after the controls are built and hidden. On success it moves the dialog into
    // read-only state 2. On failure it shows the error, keeps the initial state and sets the
    // enabled flags for it.
    loadSettings();
    
    UtilI.initWindow((Window)this);
  }
  
  /**
   * Carga las configuraciones en el formulario.
   */
  private void loadSettings()
  {
    // These three are declared outside the try because they are used after it. The compiler
    // accepts them as definitely assigned there because the catch block always returns.
    int defaultInvoiceType, defaultNoteCredit, defaultNoteDebit;
    
    try
    {
      // All settings arrive in one options object and are read by string key with getInt. A flag
      // counts as checked only when its value is exactly 1, so 0, 2 or -1 all show as unchecked.
      reutil.OptionValues c = AppContext.documentService.getInvoiceOptions(AppContext.session);
      
      defaultInvoiceType = c.getInt("tipoFacturaPD");
      confirmPaymentCondition.setSelected(c.getInt("confirmarCPFV") == 1);
      confirmSalesChannel.setSelected(c.getInt("confirmarCanalVentaF") == 1);
      indicateSalesChannel.setSelected(c.getInt("indicarCanalVentaF") == 1);
      quickCodeFieldInvoice.setSelected(c.getInt("campoCodigoRapidoFV") == 1);
      warnNoStockCheck.setSelected(c.getInt("mostrarAvisoSinStockEnPasoDetallesF") == 1);
      askProductFirst.setSelected(c.getInt("pedirProductoPrimeroFV") == 1);
      quantityProductMode.setSelected(c.getInt("modalidadCantYProdF") == 1);
      warnNoPaymentCheck.setSelected(c.getInt("avisarAlTerminarSinPagoFV")== 1);
      showPricesOnSearch.setSelected(c.getInt("mostrarPreciosAlBuscarPOSF") == 1);
      allowInvoiceByReceiverName.setSelected(c.getInt("accesoFVReceptor") == 1);
      
      // The stored count of copies is 1-based and the combo index is 0-based. For example, 1
      // selects index 0 ("1") and 3 selects index 2 ("3"). A stored 0 gives index -1, which clears
      // the selection. A value above 3 makes setSelectedIndex throw, and that lands in the catch
      // below.
      copiesComboBox.setSelectedIndex(c.getInt("nCopiasN") - 1);  
      printPaymentOption.setSelected(c.getInt("opcionImpPagoF") == 1);      
      warnNoPrintInvoiceCheck.setSelected(c.getInt("avisarSinImpF") == 1);
      warnNoPrintElectronicCheck.setSelected(c.getInt("avisarSinImpFE") == 1);
      // The despatch default is a three-way code: 0 selects "No", 1 selects "Sí", and every other
      // value falls through to "ninguna". onSave writes it back as 0, 1 or 2.
      int valor = c.getInt("despachoF");
      if(valor == 0){
          despatchNoRadio.setSelected(true); 
      }else if(valor == 1){
          despatchYesRadio.setSelected(true);
      }else{
          despatchNoneRadio.setSelected(true);
      }
      appendDespatchNumber.setSelected(c.getInt("factGNDesc")==1);
      groupDespatchDifferentDesc.setSelected(c.getInt("factGAgrupDistDesc") == 1);
      groupDespatchDifferentPrice.setSelected(c.getInt("factGAgrupDistPrec") == 1);
      
      // These are the per-document-type "allowed to register" flags, five for invoices and three
      // each for credit and debit notes. They are read into locals first and then each is turned
      // into a checkbox state with the same equals-1 rule.
      int habFactura = c.getInt("habF");
      int habFacturaE = c.getInt("habFE");
      int habFacturaEx = c.getInt("habFEX");
      int habFacturaEEx = c.getInt("habFEXE");
      int habFacturaExp = c.getInt("habFExp");
      int habNC = c.getInt("habNC");
      int habNCElec = c.getInt("habNCE");
      int habNCExp = c.getInt("habNCExp");
      int habND = c.getInt("habND");
      int habNDElec = c.getInt("habNDE");
      int habNDExp = c.getInt("habNDExp");
      
      enableInvoice.setSelected(habFactura == 1);
      enableInvoiceElectronic.setSelected(habFacturaE == 1);
      enableInvoiceExempt.setSelected(habFacturaEx == 1);
      enableInvoiceExemptElectronic.setSelected(habFacturaEEx == 1);
      enableInvoiceExport.setSelected(habFacturaExp == 1);
      enableCreditNote.setSelected(habNC == 1);
      enableCreditNoteElectronic.setSelected(habNCElec == 1);
      enableCreditNoteExport.setSelected(habNCExp == 1);
      enableDebitNote.setSelected(habND == 1);
      enableDebitNoteElectronic.setSelected(habNDElec == 1);
      enableDebitNoteExport.setSelected(habNDExp == 1);
                  
      // Only the default note types are kept in locals for the radio mapping after the try. The
      // two note checkboxes below are set directly.
      defaultNoteCredit = c.getInt("tipoNotaCreditoPD"); 
      defaultNoteDebit = c.getInt("tipoNotaDebitoPD");
      quickCodeFieldNote.setSelected(c.getInt("campoCodigoRapidoNCDV") == 1);
      askProductFirstNote.setSelected(c.getInt("pedirProductoPrimeroNCDV") == 1);
    }
    catch(Exception e)
    {
      // A failed load returns before any radio mapping or state change. If this happens during
      // Cancel, the dialog stays in edit state 4 with the user's unsaved edits still showing.
      UtilI.showError(this, e);
      updateControlStates();
      return;
    }  
    
    // The default invoice type maps onto the four radios in invoiceTypeGroup. Any code other than
    // FACTURA, FACTURA_EXENTA or FACTURA_ELECTRONICA selects the exempt-electronic radio, so an
    // unknown stored value is displayed as that choice.
    if (defaultInvoiceType == TipoDocumento.FACTURA)
      defaultInvoiceRadio.setSelected(true);
    else if (defaultInvoiceType == TipoDocumento.FACTURA_EXENTA)
      defaultExemptRadio.setSelected(true);
    else if (defaultInvoiceType == TipoDocumento.FACTURA_ELECTRONICA)
      defaultInvoiceElecRadio.setSelected(true);
    else{
      defaultExemptElecRadio.setSelected(true);
    }
    
    // This mapping has no fallback. An unrecognised credit-note code changes no radio, and
    // whatever was selected before stays selected (nothing, on the first load).
    if (defaultNoteCredit == TipoDocumento.NOTA_CREDITO)
      creditNoteNormalRadio.setSelected(true);
    else if(defaultNoteCredit == TipoDocumento.NOTA_CREDITO_ELECTRONICA)
      creditNoteElecRadio.setSelected(true);
    
    // Same rule as for credit notes: an unrecognised debit-note code leaves the debit radio group
    // as it was.
    if(defaultNoteDebit == TipoDocumento.NOTA_DEBITO)
     debitNoteNormalRadio.setSelected(true);
    else if(defaultNoteDebit == TipoDocumento.NOTA_DEBITO_ELECTRONICA)
      debitNoteElecRadio.setSelected(true);
  
    // A successful load always ends in read-only state 2, whether it came from the constructor or
    // from Cancel.
    state = 2;
    updateControlStates();
  }
  
  /**
   * Actualiza el estado de los controles del formulario, de acuerdo al estado
   * del diálogo.
   */
  private void updateControlStates()
  {
    // Each option control is enabled only while state is 4, the edit state set by onModify. In
    // state 2 they are all disabled. Any other value, including the initial 1, disables every
    // control and all three buttons.
    defaultInvoiceRadio.setEnabled(state == 4);
    defaultExemptRadio.setEnabled(state == 4);
    defaultInvoiceElecRadio.setEnabled(state == 4);
    defaultExemptElecRadio.setEnabled(state == 4);
    confirmPaymentCondition.setEnabled(state == 4);
    confirmSalesChannel.setEnabled(state == 4);
    indicateSalesChannel.setEnabled(state == 4);
    quickCodeFieldInvoice.setEnabled(state == 4);
    warnNoStockCheck.setEnabled(state == 4);
    askProductFirst.setEnabled(state == 4);
    quantityProductMode.setEnabled(state == 4);
    warnNoPaymentCheck.setEnabled(state == 4);
    allowInvoiceByReceiverName.setEnabled(state == 4);
    printPaymentOption.setEnabled(state == 4);
    warnNoPrintInvoiceCheck.setEnabled(state == 4);
    warnNoPrintElectronicCheck.setEnabled(state == 4);
    despatchNoRadio.setEnabled(state == 4);
    despatchYesRadio.setEnabled(state == 4);
    despatchNoneRadio.setEnabled(state == 4);
    appendDespatchNumber.setEnabled(state == 4);
    groupDespatchDifferentDesc.setEnabled(state == 4);
    groupDespatchDifferentPrice.setEnabled(state == 4);
    
    enableInvoice.setEnabled(state == 4);
    enableInvoiceElectronic.setEnabled(state == 4);
    enableInvoiceExempt.setEnabled(state == 4);
    enableInvoiceExemptElectronic.setEnabled(state == 4);
    enableInvoiceExport.setEnabled(state == 4);
    enableCreditNote.setEnabled(state == 4);
    enableCreditNoteElectronic.setEnabled(state == 4);
    enableCreditNoteExport.setEnabled(state == 4);
    enableDebitNote.setEnabled(state == 4);
    enableDebitNoteElectronic.setEnabled(state == 4);
    enableDebitNoteExport.setEnabled(state == 4);
    
    creditNoteElecRadio.setEnabled(state == 4);
    creditNoteNormalRadio.setEnabled(state == 4);
    debitNoteElecRadio.setEnabled(state == 4);
    debitNoteNormalRadio.setEnabled(state == 4);
    quickCodeFieldNote.setEnabled(state == 4);
    askProductFirstNote.setEnabled(state == 4);
    
    showPricesOnSearch.setEnabled(state == 4);
    copiesComboBox.setEnabled(state == 4);
    // Modify is the only button usable in read-only state 2. Save and Cancel become usable only
    // after Modify switches to state 4, so the two button sets are never enabled together.
    modifyButton.setEnabled(state == 2);
    saveButton.setEnabled(state == 4);
    cancelButton.setEnabled(state == 4);
  }
  
  /**
   * Acción de los botones.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // All three buttons register this dialog as their listener in initComponents. The handler is
    // chosen by comparing the event source by identity, and events from any other source are
    // ignored.
    if (e.getSource() == modifyButton)
      onModify(e);
    else if (e.getSource() == saveButton)
      onSave(e);
    else if (e.getSource() == cancelButton)
      onCancel(e);
  }
  
  /**
   * Acción de "cancelar".
   */
  private void onCancel(ActionEvent e)
  {
    // Cancel discards edits by reloading everything from the service instead of restoring a local
    // copy. On success, loadSettings also returns the dialog to state 2.
    loadSettings();
  }
  
  /**
   * Acción de "guardar".
   */
  private void onSave(ActionEvent e)
  {
    // FACTURA is the starting value, so if no radio in invoiceTypeGroup is selected, FACTURA is
    // sent without checking that it is enabled. Each branch below rejects a default type whose
    // "allowed" checkbox is cleared. The warning returns before anything is sent, so the dialog
    // stays in state 4.
    int defaultInvoiceType = TipoDocumento.FACTURA;
    
    if (defaultInvoiceRadio.isSelected())
    {
      // Example: if "CON IVA" is the default but its allowed checkbox is cleared, the user gets a
      // warning and nothing is saved.
      if (!enableInvoice.isSelected())
      {
        UtilI.showWarning(this, "El tipo de factura por defecto debe quedar habilitado.");
        return;
      }
    }
    else if (defaultExemptRadio.isSelected())
    {
      // The exempt radio changes the code sent and checks the exempt allowed checkbox instead of
      // the taxed one.
      defaultInvoiceType = TipoDocumento.FACTURA_EXENTA;
      
      if (!enableInvoiceExempt.isSelected())
      {
        UtilI.showWarning(this, "El tipo de factura por defecto debe quedar habilitado.");
        return;
      }
    }else if (defaultInvoiceElecRadio.isSelected()){
      // The electronic taxed default is checked against the electronic allowed checkbox.
      defaultInvoiceType = TipoDocumento.FACTURA_ELECTRONICA;
      if (!enableInvoiceElectronic.isSelected())
      {
        UtilI.showWarning(this, "El tipo de factura por defecto debe quedar permitido para registrar.");
        return;
      }
    }
    else if (defaultExemptElecRadio.isSelected())
    {
        // The electronic exempt default is checked against its own allowed checkbox.
        defaultInvoiceType = TipoDocumento.FACTURA_EXENTA_ELECTRONICA;
        if (!enableInvoiceExemptElectronic.isSelected())
        {
            UtilI.showWarning(this, "El tipo de factura por defecto debe quedar permitido para registrar.");
            return;
        }
    }
    
    // These four flags use explicit ifs while the rest use ternaries, but every one encodes
    // checked as 1 and unchecked as 0, the reverse of the equals-1 test in loadSettings.
    int confirmPayment = 0;
    int confirmSalesChannel = 0;
    int indicateChannel = 0;
    int quickCode = 0;
    if (confirmPaymentCondition.isSelected())
      confirmPayment = 1;
    // Here this. is required, because the local int confirmSalesChannel declared just above
    // shadows the checkbox field of the same name.
    if (this.confirmSalesChannel.isSelected())
      confirmSalesChannel = 1;
    if (this.indicateSalesChannel.isSelected())
      indicateChannel = 1;
    if (this.quickCodeFieldInvoice.isSelected())
      quickCode = 1;
    
    int warnNoStock  = warnNoStockCheck.isSelected() ? 1 : 0;
    int askFirst     = askProductFirst.isSelected() ? 1 : 0;
    int quantityMode = quantityProductMode.isSelected() ? 1 : 0;
    int warnNoPayment = this.warnNoPaymentCheck.isSelected() ? 1 : 0;
    // Only "No" is left at the default 0. For example, "Sí" gives 1 and "ninguna" gives 2,
    // matching the three-way decoding in loadSettings.
    int despatchOption = 0;
    if(despatchYesRadio.isSelected()) despatchOption = 1;
        else if(despatchNoneRadio.isSelected()) despatchOption = 2;
    int appendDespatch = appendDespatchNumber.isSelected() ? 1 : 0;
    int groupDiffDesc =  groupDespatchDifferentDesc.isSelected() ? 1 : 0;
    int groupDiffPrice = groupDespatchDifferentPrice.isSelected() ? 1 : 0;
    
    // The credit-note default follows the same rule as invoices: the chosen default must also be
    // allowed. If neither radio is selected, NOTA_CREDITO is sent with no allowed check.
    int creditnoteType = TipoDocumento.NOTA_CREDITO;
    if(this.creditNoteNormalRadio.isSelected())
    {
        if(!this.enableCreditNote.isSelected())
        {
            UtilI.showWarning(this, "El tipo de nota de crédito por defecto debe quedar permitido para registrar.");
            return;
        }
    }else
    {
        if(this.creditNoteElecRadio.isSelected())
        {
            // Only the electronic radio changes the code. Its check uses the electronic allowed
            // checkbox, not the normal one.
            creditnoteType = TipoDocumento.NOTA_CREDITO_ELECTRONICA;
            if(!this.enableCreditNoteElectronic.isSelected())
            {
                UtilI.showWarning(this, "El tipo de nota de crédito por defecto debe quedar permitido para registrar.");
                return;
            }
        }
    }
    
    // The debit-note default is validated the same way as credit notes, and it also falls back to
    // NOTA_DEBITO when neither radio is selected.
    int debitNoteType = TipoDocumento.NOTA_DEBITO;
    if(this.debitNoteNormalRadio.isSelected())
    {
        if(!this.enableDebitNote.isSelected())
        {
            UtilI.showWarning(this, "El tipo de nota de débito por defecto debe quedar permitido para registrar.");
            return;
        }
    }else{
        if(this.debitNoteElecRadio.isSelected())
        {
            debitNoteType = TipoDocumento.NOTA_DEBITO_ELECTRONICA;
            
            if(!this.enableDebitNoteElectronic.isSelected())
            {
                UtilI.showWarning(this, "El tipo de nota de débito por defecto debe quedar permitido para registrar.");
                return;
            }
        }
    }
    // Every allowed-type flag is read here, including the export ones. Export types have no
    // default radio, so no rule ties them to a default.
    int habFacturaVal = this.enableInvoice.isSelected() ? 1 : 0;
    int habFacturaElecVal = this.enableInvoiceElectronic.isSelected() ? 1 : 0;
    int habFacturaExentaVal = this.enableInvoiceExempt.isSelected() ? 1 : 0;
    int habFacturaExentaElecval = this.enableInvoiceExemptElectronic.isSelected() ? 1 : 0;
    int habFacturaExpVal = this.enableInvoiceExport.isSelected() ? 1 : 0;
    int habNCVal = this.enableCreditNote.isSelected() ? 1 : 0;
    int habNCElecVal = this.enableCreditNoteElectronic.isSelected() ? 1 : 0;
    int habNCExpVal = this.enableCreditNoteExport.isSelected() ? 1 : 0;
    int habNDVal = this.enableDebitNote.isSelected() ? 1 : 0;
    int habNDElecVal = this.enableDebitNoteElectronic.isSelected() ? 1: 0;
    int habNDExpVal = this.enableDebitNoteExport.isSelected() ? 1 : 0;
    int campoCodigoNotas = this.quickCodeFieldNote.isSelected() ? 1 : 0;
    int pedirPrimeroNCND = this.askProductFirstNote.isSelected() ? 1 : 0;
    int showPrices=showPricesOnSearch.isSelected() ? 1 : 0;
    // The hidden receiver-name checkbox is still read and sent, so its loaded value is saved back
    // as it was unless it is changed from code.
    int allowinvretneg=allowInvoiceByReceiverName.isSelected() ? 1 : 0;
    int printPayment = printPaymentOption.isSelected() ? 1 : 0;
    int warnNoPrintInvoice = warnNoPrintInvoiceCheck.isSelected() ? 1 : 0;
    int warnNoPrintElec = warnNoPrintElectronicCheck.isSelected() ? 1:0;
    // This turns the 0-based combo index back into a 1-based count. For example, index 1 ("2")
    // sends 2. A cleared selection, index -1, sends 0.
    int copies = copiesComboBox.getSelectedIndex() + 1;
    
    try
    { 
      // The service takes these values by position, so the argument order must match its parameter
      // list exactly. Note that indicateChannel comes before confirmSalesChannel, and
      // groupDiffPrice before groupDiffDesc, which is not the order they are computed above.
      AppContext.documentService.saveInvoiceOptions(
              AppContext.session, 
              defaultInvoiceType, 
              confirmPayment,
              indicateChannel, 
              confirmSalesChannel, 
              quickCode, 
              warnNoStock, 
              askFirst, 
              showPrices,
              quantityMode, 
              warnNoPayment,
              creditnoteType, 
              debitNoteType, 
              campoCodigoNotas, 
              pedirPrimeroNCND,
              allowinvretneg, 
              despatchOption,
              appendDespatch,
              groupDiffPrice,
              groupDiffDesc,
              copies, 
              habFacturaVal,
              habFacturaElecVal,
              habFacturaExentaVal,
              habFacturaExentaElecval,
              habFacturaExpVal,
              habNCVal,
              habNCElecVal,
              habNCExpVal,
              habNDVal,
              habNDElecVal,
              habNDExpVal,
              printPayment,
              warnNoPrintInvoice,
              warnNoPrintElec
      );
    }
    catch(Exception exc)
    {
      // If the service call fails, the error is shown and the dialog stays in edit state 4 with
      // the user's values intact, so Save can be pressed again.
      UtilI.showError(this, exc);
      return;
    }
    
    // The dialog returns to read-only state 2 only after the service call completes without
    // throwing.
    state = 2;
    updateControlStates();
  }
  
  /**
   * Acción de "modificar".
   */
  private void onModify(ActionEvent e)
  {
    // Modify only changes state. It does not reload settings, so editing starts from whatever the
    // last load or save left on screen.
    state = 4;
    updateControlStates();
  }
  
  /**
   * Estado interno del formulario.
   */
  private int state = 1;
  private JButton cancelButton;
  /**
   * The four button groups make each set of radios mutually exclusive. None of their radios is
   * selected until loadSettings selects one.
   */
  private ButtonGroup despatchGroup;
  private ButtonGroup creditNoteTypeGroup;
  private ButtonGroup debitNoteTypeGroup;
  private ButtonGroup invoiceTypeGroup;
  private JButton saveButton;
  private JButton modifyButton;
  /**
   * The raw JComboBox holds the strings "1" to "3". Only its selected index is used, never the
   * item text.
   */
  private JComboBox copiesComboBox;
  /**
   * This checkbox is hidden in the constructor but still loaded, toggled and saved.
   */
  private JCheckBox allowInvoiceByReceiverName;
  private JCheckBox warnNoPaymentCheck;
  private JCheckBox warnNoPrintInvoiceCheck;
  private JCheckBox warnNoPrintElectronicCheck;
  private JCheckBox warnNoStockCheck;
  private JCheckBox quickCodeFieldInvoice;
  private JCheckBox quickCodeFieldNote;
  private JCheckBox confirmPaymentCondition;
  private JCheckBox confirmSalesChannel;
  private JCheckBox groupDespatchDifferentDesc;
  private JCheckBox groupDespatchDifferentPrice;
  private JCheckBox appendDespatchNumber;
  private JCheckBox enableInvoice;
  private JCheckBox enableInvoiceElectronic;
  private JCheckBox enableInvoiceExempt;
  private JCheckBox enableInvoiceExemptElectronic;
  private JCheckBox enableInvoiceExport;
  private JCheckBox enableCreditNote;
  private JCheckBox enableCreditNoteElectronic;
  private JCheckBox enableCreditNoteExport;
  private JCheckBox enableDebitNote;
  private JCheckBox enableDebitNoteElectronic;
  private JCheckBox enableDebitNoteExport;
  private JCheckBox indicateSalesChannel;
  /**
   * This checkbox is also hidden in the constructor, and like the one above it is still loaded,
   * toggled and saved.
   */
  private JCheckBox quantityProductMode;
  private JCheckBox showPricesOnSearch;
  private JCheckBox printPaymentOption;
  private JCheckBox askProductFirst;
  private JCheckBox askProductFirstNote;
  private JLabel creditNoteDefaultLabel;
  private JLabel restartNoteLabel;
  private JLabel creditNoteAllowedLabel;
  private JLabel debitNoteAllowedLabel;
  private JLabel invoiceRegisterLabel;
  private JLabel warningsInvoiceLabel;
  private JLabel debitNoteDefaultLabel;
  private JLabel despatchDefaultLabel;
  private JLabel despatchHintLabel1;
  private JLabel despatchHintLabel2;
  private JLabel despatchHintLabel3;
  private JLabel groupDespatchLabel;
  private JLabel copiesLabel;
  private JLabel copiesNoteLabel;
  private JPanel invoicePanel;
  private JPanel warningsPanel;
  private JPanel buttonPanel;
  private JPanel defaultInvoiceTypePanel;
  private JPanel mainPanel;
  private JPanel noteTypesPanel;
  private JPanel despatchPanel;
  private JPanel copiesPanel;
  private JPanel morePanel;
  private JPanel allowedInvoiceTypesPanel;
  private JTabbedPane tabbedPane;
  private JRadioButton defaultInvoiceRadio;
  private JRadioButton defaultInvoiceElecRadio;
  private JRadioButton despatchNoneRadio;
  private JRadioButton despatchNoRadio;
  private JRadioButton despatchYesRadio;
  private JRadioButton defaultExemptRadio;
  private JRadioButton defaultExemptElecRadio;
  private JRadioButton creditNoteElecRadio;
  private JRadioButton creditNoteNormalRadio;
  private JRadioButton debitNoteElecRadio;
  private JRadioButton debitNoteNormalRadio;
  
  private void initComponents()
  {                                               
      // Every field is created before any layout or text is set, so later lines can freely refer
      // to controls that appear further down the form.
      invoiceTypeGroup = new ButtonGroup();
      debitNoteTypeGroup = new ButtonGroup();
      creditNoteTypeGroup = new ButtonGroup();
      despatchGroup = new ButtonGroup();
      mainPanel = new JPanel();
      tabbedPane = new JTabbedPane();
      invoicePanel = new JPanel();
      defaultInvoiceTypePanel = new JPanel();
      defaultInvoiceRadio = new JRadioButton();
      defaultExemptRadio = new JRadioButton();
      defaultInvoiceElecRadio = new JRadioButton();
      defaultExemptElecRadio = new JRadioButton();
      allowedInvoiceTypesPanel = new JPanel();
      enableInvoice = new JCheckBox();
      enableInvoiceExempt = new JCheckBox();
      enableInvoiceElectronic = new JCheckBox();
      enableInvoiceExemptElectronic = new JCheckBox();
      enableInvoiceExport = new JCheckBox();
      morePanel = new JPanel();
      confirmPaymentCondition = new JCheckBox();
      confirmSalesChannel = new JCheckBox();
      indicateSalesChannel = new JCheckBox();
      quickCodeFieldInvoice = new JCheckBox();
      quantityProductMode = new JCheckBox();
      warnNoStockCheck = new JCheckBox();
      askProductFirst = new JCheckBox();
      showPricesOnSearch = new JCheckBox();
      allowInvoiceByReceiverName = new JCheckBox();
      invoiceRegisterLabel = new JLabel();
      despatchPanel = new JPanel();
      despatchDefaultLabel = new JLabel();
      despatchNoRadio = new JRadioButton();
      despatchYesRadio = new JRadioButton();
      despatchNoneRadio = new JRadioButton();
      despatchHintLabel1 = new JLabel();
      despatchHintLabel2 = new JLabel();
      despatchHintLabel3 = new JLabel();
      appendDespatchNumber = new JCheckBox();
      groupDespatchDifferentPrice = new JCheckBox();
      groupDespatchDifferentDesc = new JCheckBox();
      groupDespatchLabel = new JLabel();
      warningsPanel = new JPanel();
      warningsInvoiceLabel = new JLabel();
      warnNoPaymentCheck = new JCheckBox();
      warnNoPrintElectronicCheck = new JCheckBox();
      warnNoPrintInvoiceCheck = new JCheckBox();
      printPaymentOption = new JCheckBox();
      noteTypesPanel = new JPanel();
      askProductFirstNote = new JCheckBox();
      creditNoteDefaultLabel = new JLabel();
      creditNoteNormalRadio = new JRadioButton();
      creditNoteElecRadio = new JRadioButton();
      debitNoteDefaultLabel = new JLabel();
      debitNoteNormalRadio = new JRadioButton();
      debitNoteElecRadio = new JRadioButton();
      quickCodeFieldNote = new JCheckBox();
      creditNoteAllowedLabel = new JLabel();
      enableCreditNote = new JCheckBox();
      enableCreditNoteElectronic = new JCheckBox();
      debitNoteAllowedLabel = new JLabel();
      enableDebitNote = new JCheckBox();
      enableDebitNoteElectronic = new JCheckBox();
      enableCreditNoteExport = new JCheckBox();
      enableDebitNoteExport = new JCheckBox();
      copiesPanel = new JPanel();
      copiesLabel = new JLabel();
      copiesNoteLabel = new JLabel();
      copiesComboBox = new JComboBox();
      restartNoteLabel = new JLabel();
      buttonPanel = new JPanel();
      modifyButton = new JButton();
      saveButton = new JButton();
      cancelButton = new JButton();

      // DISPOSE_ON_CLOSE releases the dialog on close without asking. Unsaved edits in state 4 are
      // simply discarded.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Opciones de Facturas de Venta, y Notas de Crédito/Débito");
      // The content pane, mainPanel and every tab use AbsoluteLayout. Positions are fixed pixel
      // coordinates, so adding a control means choosing x/y values that don't overlap existing
      // ones.
      getContentPane().setLayout(new AbsoluteLayout());

      mainPanel.setLayout(new AbsoluteLayout());

      invoicePanel.setLayout(new AbsoluteLayout());

      // The titled border's blue text matches the blue section labels used on the notes tab.
      defaultInvoiceTypePanel.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Factura por defecto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
      defaultInvoiceTypePanel.setLayout(new AbsoluteLayout());

      invoiceTypeGroup.add(defaultInvoiceRadio);
      defaultInvoiceRadio.setText("CON IVA");
      defaultInvoiceRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      defaultInvoiceRadio.setMargin(new Insets(0, 0, 0, 0));
      // AbsoluteConstraints takes x, y, width and height. A width or height of -1 means the
      // component's preferred size.
      defaultInvoiceTypePanel.add(defaultInvoiceRadio, new AbsoluteConstraints(45, 36, -1, -1));

      invoiceTypeGroup.add(defaultExemptRadio);
      defaultExemptRadio.setText("EXENTA");
      defaultExemptRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      defaultExemptRadio.setMargin(new Insets(0, 0, 0, 0));
      defaultInvoiceTypePanel.add(defaultExemptRadio, new AbsoluteConstraints(171, 36, -1, -1));

      invoiceTypeGroup.add(defaultInvoiceElecRadio);
      defaultInvoiceElecRadio.setText("CON IVA ELEC.");
      defaultInvoiceTypePanel.add(defaultInvoiceElecRadio, new AbsoluteConstraints(45, 54, -1, -1));

      invoiceTypeGroup.add(defaultExemptElecRadio);
      defaultExemptElecRadio.setText("EXENTA ELEC.");
      defaultInvoiceTypePanel.add(defaultExemptElecRadio, new AbsoluteConstraints(171, 54, -1, -1));

      // The allowed-types panel (y 54) sits above the default-type panel (y 189) even though it is
      // added second. Placement comes from the y coordinate, not the add order.
      invoicePanel.add(defaultInvoiceTypePanel, new AbsoluteConstraints(54, 189, 306, 99));

      allowedInvoiceTypesPanel.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Factura permitido registrar", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
      allowedInvoiceTypesPanel.setLayout(new AbsoluteLayout());

      enableInvoice.setText("CON IVA");
      allowedInvoiceTypesPanel.add(enableInvoice, new AbsoluteConstraints(36, 27, -1, -1));

      enableInvoiceExempt.setText("EXENTA");
      allowedInvoiceTypesPanel.add(enableInvoiceExempt, new AbsoluteConstraints(171, 27, -1, -1));

      enableInvoiceElectronic.setText("CON IVA ELEC.");
      allowedInvoiceTypesPanel.add(enableInvoiceElectronic, new AbsoluteConstraints(36, 54, -1, -1));

      enableInvoiceExemptElectronic.setText("EXENTA ELEC.");
      allowedInvoiceTypesPanel.add(enableInvoiceExemptElectronic, new AbsoluteConstraints(171, 54, -1, -1));

      enableInvoiceExport.setText("EXPORTACIÓN");
      allowedInvoiceTypesPanel.add(enableInvoiceExport, new AbsoluteConstraints(36, 81, -1, -1));

      invoicePanel.add(allowedInvoiceTypesPanel, new AbsoluteConstraints(54, 54, 306, 117));

      // Tabs appear in the order they are added: Facturas, three tabs all titled "Más", the notes
      // tab, then "Otros".
      tabbedPane.addTab("Facturas", invoicePanel);

      morePanel.setLayout(new AbsoluteLayout());

      confirmPaymentCondition.setText("Obligar a confirmar Condición de Pago");
      morePanel.add(confirmPaymentCondition, new AbsoluteConstraints(36, 63, -1, -1));

      confirmSalesChannel.setText("Obligar a confirmar Canal de Venta");
      morePanel.add(confirmSalesChannel, new AbsoluteConstraints(36, 90, -1, -1));

      indicateSalesChannel.setText("Obligar a indicar Canal de Venta");
      morePanel.add(indicateSalesChannel, new AbsoluteConstraints(36, 117, -1, -1));

      quickCodeFieldInvoice.setText("Usar Modalidad Campo Código Rápido");
      morePanel.add(quickCodeFieldInvoice, new AbsoluteConstraints(36, 144, -1, -1));

      quantityProductMode.setText("Usar Modalidad Cantidad y Producto");
      morePanel.add(quantityProductMode, new AbsoluteConstraints(36, 171, -1, -1));

      warnNoStockCheck.setText("Detallar falta de Stock al terminar de agregar detalles");
      morePanel.add(warnNoStockCheck, new AbsoluteConstraints(36, 198, -1, -1));

      askProductFirst.setText("Al agregar detalle, preguntar Producto primero");
      morePanel.add(askProductFirst, new AbsoluteConstraints(36, 225, -1, -1));

      showPricesOnSearch.setText("Mostrar Precios al Buscar Producto/Servicio");
      morePanel.add(showPricesOnSearch, new AbsoluteConstraints(36, 306, -1, -1));

      allowInvoiceByReceiverName.setText("Permitir leer Factura de Venta en razón social receptora");
      morePanel.add(allowInvoiceByReceiverName, new AbsoluteConstraints(36, 333, -1, -1));

      invoiceRegisterLabel.setText("Al registrar Factura:");
      morePanel.add(invoiceRegisterLabel, new AbsoluteConstraints(27, 27, -1, -1));

      tabbedPane.addTab("Más", morePanel);

      despatchPanel.setLayout(new AbsoluteLayout());

      despatchDefaultLabel.setText("Opción de \"C/Despacho?\" marcada por defecto:");
      despatchPanel.add(despatchDefaultLabel, new AbsoluteConstraints(27, 27, -1, -1));

      despatchGroup.add(despatchNoRadio);
      despatchNoRadio.setText("No");
      despatchPanel.add(despatchNoRadio, new AbsoluteConstraints(72, 54, -1, -1));

      despatchGroup.add(despatchYesRadio);
      despatchYesRadio.setText("Sí");
      despatchPanel.add(despatchYesRadio, new AbsoluteConstraints(126, 54, -1, -1));

      despatchGroup.add(despatchNoneRadio);
      despatchNoneRadio.setText("ninguna");
      despatchPanel.add(despatchNoneRadio, new AbsoluteConstraints(180, 54, -1, -1));

      despatchHintLabel1.setText("Al prender pantalla de facturación, y c/respecto a");
      despatchPanel.add(despatchHintLabel1, new AbsoluteConstraints(27, 90, -1, -1));

      despatchHintLabel2.setText("facturación de guías de despacho, las sgtes opciones");
      despatchPanel.add(despatchHintLabel2, new AbsoluteConstraints(27, 108, -1, -1));

      despatchHintLabel3.setText("se marcarán por defecto:");
      despatchPanel.add(despatchHintLabel3, new AbsoluteConstraints(27, 126, -1, -1));

      appendDespatchNumber.setText("agregar n° de guías al final de descripción de c/detalle");
      despatchPanel.add(appendDespatchNumber, new AbsoluteConstraints(45, 153, -1, -1));

      groupDespatchDifferentPrice.setText("aunque tenga distintos precios en guías");
      despatchPanel.add(groupDespatchDifferentPrice, new AbsoluteConstraints(45, 225, -1, -1));

      groupDespatchDifferentDesc.setText("aunque tenga distintas descripciones en guías");
      despatchPanel.add(groupDespatchDifferentDesc, new AbsoluteConstraints(45, 198, -1, -1));

      groupDespatchLabel.setText("agrupar el mismo producto asignado:");
      despatchPanel.add(groupDespatchLabel, new AbsoluteConstraints(45, 180, -1, -1));

      // This tab reuses the title "Más", so it can't be told apart by title from the neighbouring
      // tabs. Code that looks up tabs by title would find only the first one.
      tabbedPane.addTab("Más", despatchPanel);

      warningsPanel.setLayout(new AbsoluteLayout());

      warningsInvoiceLabel.setText("Al registrar Factura:");
      warningsPanel.add(warningsInvoiceLabel, new AbsoluteConstraints(27, 27, -1, -1));

      warnNoPaymentCheck.setText("Avisar si uno termina sin registrar Pago");
      warningsPanel.add(warnNoPaymentCheck, new AbsoluteConstraints(36, 117, -1, -1));

      warnNoPrintElectronicCheck.setText("Avisar si uno termina sin Imprimir Factura electrónica");
      warningsPanel.add(warnNoPrintElectronicCheck, new AbsoluteConstraints(36, 144, -1, -1));

      warnNoPrintInvoiceCheck.setText("Avisar si uno termina sin Imprimir Factura no electrónica");
      warningsPanel.add(warnNoPrintInvoiceCheck, new AbsoluteConstraints(36, 171, -1, -1));

      printPaymentOption.setText("Dar opción de imprimir pago");
      warningsPanel.add(printPaymentOption, new AbsoluteConstraints(36, 90, -1, -1));

      tabbedPane.addTab("Más", warningsPanel);

      noteTypesPanel.setLayout(new AbsoluteLayout());

      askProductFirstNote.setText("Al agregar detalle, preguntar Producto primero");
      // This checkbox is placed at y 360, below the quick-code checkbox at y 333, even though it
      // is added first.
      noteTypesPanel.add(askProductFirstNote, new AbsoluteConstraints(36, 360, -1, -1));

      creditNoteDefaultLabel.setForeground(new Color(0, 0, 255));
      creditNoteDefaultLabel.setText("Tipo Nota Crédito por Defecto:");
      noteTypesPanel.add(creditNoteDefaultLabel, new AbsoluteConstraints(36, 90, -1, -1));

      creditNoteTypeGroup.add(creditNoteNormalRadio);
      creditNoteNormalRadio.setText("Normal");
      noteTypesPanel.add(creditNoteNormalRadio, new AbsoluteConstraints(90, 117, -1, -1));

      creditNoteTypeGroup.add(creditNoteElecRadio);
      creditNoteElecRadio.setText("Electrónica");
      noteTypesPanel.add(creditNoteElecRadio, new AbsoluteConstraints(189, 117, -1, -1));

      debitNoteDefaultLabel.setForeground(new Color(0, 0, 255));
      debitNoteDefaultLabel.setText("Tipo Nota Débito por Defecto:");
      noteTypesPanel.add(debitNoteDefaultLabel, new AbsoluteConstraints(36, 225, -1, -1));

      debitNoteTypeGroup.add(debitNoteNormalRadio);
      debitNoteNormalRadio.setText("Normal");
      noteTypesPanel.add(debitNoteNormalRadio, new AbsoluteConstraints(90, 252, -1, -1));

      debitNoteTypeGroup.add(debitNoteElecRadio);
      debitNoteElecRadio.setText("Electrónica");
      noteTypesPanel.add(debitNoteElecRadio, new AbsoluteConstraints(189, 252, -1, -1));

      quickCodeFieldNote.setText("Usar Modalidad Campo Código Rápido");
      noteTypesPanel.add(quickCodeFieldNote, new AbsoluteConstraints(36, 333, -1, -1));

      creditNoteAllowedLabel.setForeground(new Color(0, 0, 255));
      creditNoteAllowedLabel.setText("Notas de Crédito permitido registrar");
      noteTypesPanel.add(creditNoteAllowedLabel, new AbsoluteConstraints(36, 27, -1, -1));

      enableCreditNote.setText("Normal");
      noteTypesPanel.add(enableCreditNote, new AbsoluteConstraints(90, 54, -1, -1));

      enableCreditNoteElectronic.setText("Electrónica");
      noteTypesPanel.add(enableCreditNoteElectronic, new AbsoluteConstraints(189, 54, -1, -1));

      debitNoteAllowedLabel.setForeground(new Color(0, 0, 255));
      debitNoteAllowedLabel.setText("Nota de Débito permitido registrar");
      noteTypesPanel.add(debitNoteAllowedLabel, new AbsoluteConstraints(36, 162, -1, -1));

      enableDebitNote.setText("Normal");
      noteTypesPanel.add(enableDebitNote, new AbsoluteConstraints(90, 189, -1, -1));

      enableDebitNoteElectronic.setText("Electrónica");
      noteTypesPanel.add(enableDebitNoteElectronic, new AbsoluteConstraints(189, 189, -1, -1));

      enableCreditNoteExport.setText("Exportación");
      // The export checkboxes for both note types sit in a third column at x 297, to the right of
      // Normal and Electrónica.
      noteTypesPanel.add(enableCreditNoteExport, new AbsoluteConstraints(297, 54, -1, -1));

      enableDebitNoteExport.setText("Exportación");
      noteTypesPanel.add(enableDebitNoteExport, new AbsoluteConstraints(297, 189, -1, -1));

      tabbedPane.addTab("Notas de Crédito y Débito", noteTypesPanel);

      copiesPanel.setLayout(new AbsoluteLayout());

      copiesLabel.setText("Cuantas copias normales imprimir?");
      copiesPanel.add(copiesLabel, new AbsoluteConstraints(45, 63, -1, -1));

      copiesNoteLabel.setText("(aparte de la cedible)");
      copiesPanel.add(copiesNoteLabel, new AbsoluteConstraints(45, 81, -1, -1));

      // The three items fix the copy count range to 1–3. This is why loadSettings subtracts 1 and
      // onSave adds 1.
      copiesComboBox.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3" }));
      copiesPanel.add(copiesComboBox, new AbsoluteConstraints(162, 117, 54, -1));

      restartNoteLabel.setText("(requiere ingresar nuevamente al programa)");
      copiesPanel.add(restartNoteLabel, new AbsoluteConstraints(45, 153, -1, -1));

      tabbedPane.addTab("Otros", copiesPanel);

      // The tabbed pane takes the top 441 pixels of the fixed 459-wide panel. The button row is
      // placed at y 450, below it.
      mainPanel.add(tabbedPane, new AbsoluteConstraints(0, 0, 459, 441));

      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

      modifyButton.setText("Modificar");
      // Each button forwards to actionPerformed, which decides what to do from the event source.
      modifyButton.addActionListener(this);
      buttonPanel.add(modifyButton);

      saveButton.setText("Guardar");
      saveButton.addActionListener(this);
      buttonPanel.add(saveButton);

      cancelButton.setText("Cancelar");
      cancelButton.addActionListener(this);
      buttonPanel.add(cancelButton);

      mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 450, 459, 36));

      // mainPanel is given an absolute size of 459×486, which covers the tabs and the button row.
      getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 459, 486));

      // pack sizes the dialog from the fixed constraints above. It runs before the constructor
      // hides the two checkboxes, so the layout keeps their space.
      pack();
   
  }
}
