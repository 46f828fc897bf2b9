/*
 * Swing dialog for viewing, adding and editing one letter print configuration (PrintSettings),
 * loaded and stored through AppContext.ConfImpCartaDao. The integer modo holds the dialog state,
 * and every change of mode or of a relevant radio button goes through interpretarModo, which
 * enables or disables the controls to match. ponerDatosRegistro fills the controls from a stored
 * record, and agregar_obj prepares a new one. btnGrabarActionPerformed validates the fields,
 * copies them back into registro, then inserts or updates it. After a successful save, the caller
 * can read the saved record through getSelected.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.PrintSettings;
import reutil.Annotation;
import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.Table;
import reutil.UtilI;
import reutil.VObtTextoRico;

/**
 * The dialog is its own ActionListener and ItemListener, and routes each event by comparing its
 * source with the component fields.
 */
public class LetterPrintDialog extends JDialog implements ActionListener, ItemListener
{
    // 1 = sin registro, 2 = consultando, 3 = agregando, 4 = modificando
    private int modo = 1;
    // Abierta solo para agregar un registro: se cierra al salir del modo agregar
    private boolean soloVisible = false;
    
    /**
     * The record being shown or edited. The body and footer items are written into it as soon as
     * their sub-dialogs return, while all other fields are copied in only on save.
     */
    private PrintSettings registro = null;
    /**
     * Set only after a successful save; until then getSelected returns null.
     */
    private PrintSettings seleccionado = null;
    
	private JButton btnAgregar;
	private JButton btnBuscar;
	private JButton btnCancelar;
	private JButton btnDefinirItems;
	private JButton btnGrabar;
	private JButton btnModificar;
	private JButton btnModificarCuerpo;
	private JComboBox cmbTipoLetra;
	private JCheckBox chkActiva;
	private JLabel lblAyudaInterlineado;
	private JLabel lblNombre;
	private JLabel lblInformacion1;
	private JLabel lblInformacion2;
	private JLabel lblInfModalidad;
	private JLabel lblInfSiempreLinea;
	private JLabel lblTipoLetraAplicarATodo1;
	private JLabel lblTitAyudaFecha;
	private JLabel lblTitAyudaLogo;
	private JLabel lblTitOrientacionHoja;
	private JLabel lblSaltoPag;
	private JPanel pnlCuerpoCarta;
	private JPanel pnlGenCarta;
	private JPanel pnlItemsPieCarta;
	private JPanel pnlItems;
	private JPanel pnlItemsEditCarta;
	private JPanel pnlPrincipalCarta;
	private JPanel pnlRbtnCuerpoCarta;
	private JPanel pnlTamAjuste;
	private JPanel pnlTexto;
	private JLabel pnlTitAjuste;
	private JLabel pnlTitPorteHoja;
	private JScrollPane scrollPanelCuerpoCarta;
	private JScrollPane scrollItemsPieCarta;
	private JPanel tlpCuerpoCarta;
	private JPanel tlppItemCarta;


	private ButtonGroup grupoOriHoja;
	private ButtonGroup grupModalidad;
	private ButtonGroup grupCulaesText;
	private ButtonGroup grupoUnidadPel_P;
	private ButtonGroup grupoUnidadPel_GR;
	private JRadioButton rdoHorizontal;
	private JRadioButton rdoSiempreLinea;
	private JRadioButton rdoItems;
	private JRadioButton rdoVertical;
	private JTabbedPane tbpPrincipalCarta;
	private JTable tblPrincipalItemsPieCarta;
	private JTextField txtTamAjusteH;
	private JTextField txtTamAjusteV;
	private JTextPane txtPrincipalCuerpoCarta;
	private JTextField txtNombre;
	private JTextField txtPorteHorizontal;
	private JTextField txtPorteVertical;
	private JTextField txtTextoBaseParaTodo;


	/**
	 * Opens with no record (id -1), so the dialog starts in mode 1 with empty fields.
	 */
	public LetterPrintDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        
        initComponents();
        
        if (!initFrm(-1, false))
        {
            dispose();
            return;
        }
        
        UtilI.centerWindow((Window)this);
    }
    
    /**
     * When nuevo_registro is true the dialog opens straight in add mode, and closes itself as soon
     * as add mode ends, whether by saving or by cancelling.
     */
    public LetterPrintDialog(JDialog parent, boolean modal, int id_conf_carta, boolean nuevo_registro)
    {
        super(parent, modal);        
        
        initComponents();
        
        if (!initFrm(id_conf_carta, nuevo_registro))
        {
            dispose();
            return;
        }
        
        UtilI.centerWindow((Window)this);
    }
    
    /**
     * Returns true on every path, so the dispose branches in the constructors are not reached from
     * here.
     */
    private boolean initFrm(int id_conf_carta, boolean nuevo_registro)
    {
        // The footer tab is taken out of the tabbed pane, but its controls are still filled on
        // load and read on save.
        tbpPrincipalCarta.remove(tlppItemCarta);
        
        // The fonts must be in the combo before ponerDatosRegistro runs: setSelectedItem on a
        // non-editable combo ignores a value that is not in its list.
        cmbTipoLetra.addItem("Tahoma");
        cmbTipoLetra.addItem("Helvetica");
        cmbTipoLetra.addItem("MS Sans Serif");
        cmbTipoLetra.addItem("Times New Roman");  
        
        // This runs before soloVisible is set. Its own interpretarModo call uses mode 2, which
        // would dispose the dialog if soloVisible were already true.
        ponerDatosRegistro(id_conf_carta);
        
        if (nuevo_registro)
        {
            soloVisible = true;
            agregar_obj();
        }
        
        // In the nuevo_registro case modo is already 3 here, so the dialog stays open.
        interpretarModo();
        
        return true;
    }
    
    
    /**
     * With id -1 it only clears the fields, leaving registro and modo unchanged. Otherwise it
     * fetches the record, fills every control and switches to mode 2. It returns false only when
     * the fetch throws; a rich-text failure is shown but does not stop the load.
     */
    private boolean ponerDatosRegistro(int id_conf_carta)
    {     
        
        if (id_conf_carta == -1)
        {
            UtilI.clearFields(this, true);
            return true;
        }
        
        try
        {
            registro = AppContext.ConfImpCartaDao.getConfImpCarta(AppContext.session, id_conf_carta); // trae la configuración guardada en la base de datos
        }
        catch(Exception ex)
        {
            UtilI.showError(this, ex);
            return false;
        }
        
        txtNombre.setText(registro.name);
        
        // Only inactive == 0 counts as active; any other value leaves the box unchecked.
        chkActiva.setSelected(registro.inactive == 0);
        
        txtTextoBaseParaTodo.setText(registro.footerText);
        
        // footerMode 1 selects the single text line; every other value selects the item list.
        if (registro.footerMode == 1)
            rdoSiempreLinea.setSelected(true);
        else
            rdoItems.setSelected(true);
        
        try
        {
            UtilI.setRichText(txtPrincipalCuerpoCarta, registro.body);
        }
        catch(Exception ex)
        {
            UtilI.showError(this, ex);
        }
        
        // Selecting an orientation radio fires its item listener, which swaps the two size fields.
        // The sizes are therefore written after this step, so the swap acts on the old text and
        // the loaded values are not exchanged.
        if (registro.orientation == 1)
            rdoHorizontal.setSelected(true);
        else
            rdoVertical.setSelected(true);
        
        textoAHtxtMM_AP(txtPorteHorizontal, registro.paperWidth);
        textoAHtxtMM_AP(txtPorteVertical, registro.paperHeight);
        // An offset of 0 shows as an empty field, matching how an empty field is saved back as 0.
        textoAHtxtMM_AP(txtTamAjusteH, registro.offsetX);
        textoAHtxtMM_AP(txtTamAjusteV, registro.offsetY);
        
        // If the stored font is not one of the four listed, the previous selection stays.
        cmbTipoLetra.setSelectedItem(registro.fontName);
        
        llenar_tblPrincipalItemsPieCarta();
        modo = 2;
        
        interpretarModo();
        
        return true;
    }
    
    /**
     * Rebuilds the footer table from registro.footerItems, with one row per Annotation (label,
     * content), and passes the column widths 35 and 65 to UtilI.setTableModel.
     */
    private void llenar_tblPrincipalItemsPieCarta()
    {
        Table tabla = new Table(new String [] {"Etiqueta", "Contenido"});
        Vector <String> arr;
        for (Annotation item : (Vector<Annotation>) registro.footerItems)
        {
            arr = new Vector <String>();
            arr.add(item.label);
            arr.add(item.content);
            tabla.addRow(arr);
        }
        
        UtilI.setTableModel(tblPrincipalItemsPieCarta, new int[] {35, 65}, tabla);
    }
    
    /**
     * The single place that maps modo to control states: 3 is add and 4 is modify. In a dialog
     * opened only for adding, any mode other than 3 closes it. For example, a save (mode 2) or a
     * cancel (mode 1) both dispose it.
     */
    private void interpretarModo()
    {
        if (soloVisible && modo != 3)
        {
            setVisible(false);
            dispose();
            return;
        }
        
        cmbTipoLetra.setEnabled(modo == 3 || modo == 4);
        txtNombre.setEditable(modo == 3 || modo == 4);
        chkActiva.setEnabled(modo == 3 || modo == 4);
        btnModificarCuerpo.setEnabled(modo == 3 || modo == 4);
        // The footer mode radios, footer button and footer text can be changed only in mode 4, not
        // while adding.
        rdoItems.setEnabled(modo == 4);
        rdoSiempreLinea.setEnabled(modo == 4);
        // These two depend on which footer radio is selected, which is why a change of that radio
        // calls this method again.
        btnDefinirItems.setEnabled(modo == 4 && rdoItems.isSelected());
        txtTextoBaseParaTodo.setEditable(modo == 4 && rdoSiempreLinea.isSelected());
        rdoHorizontal.setEnabled(modo == 3 || modo == 4);
        rdoVertical.setEnabled(modo == 3 || modo == 4);
        txtPorteHorizontal.setEditable(modo == 3 || modo == 4);
        txtPorteVertical.setEditable(modo == 3 || modo == 4);
        txtTamAjusteH.setEditable(modo == 3 || modo == 4);
        txtTamAjusteV.setEditable(modo == 3 || modo == 4);
        btnBuscar.setEnabled(modo == 2 || modo == 1);
        btnAgregar.setEnabled(modo == 2 || modo == 1);
        btnModificar.setEnabled(modo == 2);
        btnGrabar.setEnabled(modo == 3 || modo == 4);
        btnCancelar.setEnabled(modo == 3 || modo == 4);
    }
    
    
    /**
     * Builds the whole layout at fixed coordinates, in three tabs (Cuerpo, Pié de Página, General)
     * plus the name row and the button row, and registers this dialog as the listener.
     */
    private void initComponents()
    {
        grupoOriHoja = new ButtonGroup();
        grupModalidad = new ButtonGroup();
        grupCulaesText = new ButtonGroup();
        grupoUnidadPel_P = new ButtonGroup();
        grupoUnidadPel_GR = new ButtonGroup();
        pnlPrincipalCarta = new JPanel();
        tbpPrincipalCarta = new JTabbedPane();
        pnlCuerpoCarta = new JPanel();
        pnlRbtnCuerpoCarta = new JPanel();
        scrollPanelCuerpoCarta = new JScrollPane();
        txtPrincipalCuerpoCarta = new JTextPane();
        tlpCuerpoCarta = new JPanel();
        btnModificarCuerpo = new JButton();
        lblSaltoPag = new JLabel();
        lblAyudaInterlineado = new JLabel();
        lblTitAyudaFecha = new JLabel();
        lblTitAyudaLogo = new JLabel();
        tlppItemCarta = new JPanel();
        pnlItems = new JPanel();
        scrollItemsPieCarta = new JScrollPane();
        tblPrincipalItemsPieCarta = new JTable();
        pnlItemsPieCarta = new JPanel();
        btnDefinirItems = new JButton();
        lblInformacion1 = new JLabel();
        lblInformacion2 = new JLabel();
        txtTextoBaseParaTodo = new JTextField();
        rdoItems = new JRadioButton();
        rdoSiempreLinea = new JRadioButton();
        lblInfModalidad = new JLabel();
        lblInfSiempreLinea = new JLabel();
        pnlGenCarta = new JPanel();
        pnlTexto = new JPanel();
        lblTipoLetraAplicarATodo1 = new JLabel();
        cmbTipoLetra = new JComboBox();
        pnlTamAjuste = new JPanel();
        pnlTitPorteHoja = new JLabel();
        txtPorteHorizontal = new JTextField();
        txtPorteVertical = new JTextField();
        pnlTitAjuste = new JLabel();
        txtTamAjusteH = new JTextField();
        txtTamAjusteV = new JTextField();
        rdoHorizontal = new JRadioButton();
        rdoVertical = new JRadioButton();
        lblTitOrientacionHoja = new JLabel();
        pnlItemsEditCarta = new JPanel();
        btnBuscar = new JButton();
        btnAgregar = new JButton();
        btnModificar = new JButton();
        btnGrabar = new JButton();
        btnCancelar = new JButton();
        lblNombre = new JLabel();
        txtNombre = new JTextField();
        chkActiva = new JCheckBox();
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Configuración de Impresión de Cartas u otros Documentos especiales");
        getContentPane().setLayout(new AbsoluteLayout());
        
        pnlPrincipalCarta.setLayout(new AbsoluteLayout());
        
        pnlCuerpoCarta.setLayout(new AbsoluteLayout());
        
        pnlRbtnCuerpoCarta.setBorder(BorderFactory.createTitledBorder("Cuerpo de la Carta"));
        pnlRbtnCuerpoCarta.setLayout(new BorderLayout());
        
        // The body cannot be typed in here; it is changed only through the rich-text dialog opened
        // by btnModificarCuerpo.
        txtPrincipalCuerpoCarta.setEditable(false);
        scrollPanelCuerpoCarta.setViewportView(txtPrincipalCuerpoCarta);
        
        pnlRbtnCuerpoCarta.add(scrollPanelCuerpoCarta, BorderLayout.CENTER);
        
        btnModificarCuerpo.setText("Modificar...");
        btnModificarCuerpo.addActionListener(this);
        tlpCuerpoCarta.add(btnModificarCuerpo);
        
        pnlRbtnCuerpoCarta.add(tlpCuerpoCarta, BorderLayout.SOUTH);
        
        pnlCuerpoCarta.add(pnlRbtnCuerpoCarta, new AbsoluteConstraints(9, 18, 540, 306));
        
        lblSaltoPag.setText("Un \"<SP>\" significa un salto de página.");
        pnlCuerpoCarta.add(lblSaltoPag, new AbsoluteConstraints(18, 369, -1, -1));
        
        lblAyudaInterlineado.setText("Un \"<INT1>\" o \"<INT1,5>\" o \"<INT2>\" etc. significa interlineado.");
        pnlCuerpoCarta.add(lblAyudaInterlineado, new AbsoluteConstraints(18, 387, -1, -1));
        
        lblTitAyudaFecha.setText("Un \"<FECHA>\" significa la fecha del día.");
        pnlCuerpoCarta.add(lblTitAyudaFecha, new AbsoluteConstraints(18, 351, -1, -1));
        
        lblTitAyudaLogo.setText("Un \"<LOGO>\" significa logo de la empresa (el mismo de las facturas electrónicas).");
        pnlCuerpoCarta.add(lblTitAyudaLogo, new AbsoluteConstraints(18, 333, -1, -1));
        
        tbpPrincipalCarta.addTab("Cuerpo", pnlCuerpoCarta);
        
        tlppItemCarta.setLayout(new AbsoluteLayout());
        
        pnlItems.setBorder(BorderFactory.createTitledBorder("Ítems al pié de página"));
        pnlItems.setLayout(new BorderLayout());
        
        tblPrincipalItemsPieCarta.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Etiqueta", "Contenido"
            }
        ));
        scrollItemsPieCarta.setViewportView(tblPrincipalItemsPieCarta);
        
        pnlItems.add(scrollItemsPieCarta, BorderLayout.CENTER);
        
        pnlItemsPieCarta.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
        
        btnDefinirItems.setText("Definir...");
        btnDefinirItems.addActionListener(this);
        pnlItemsPieCarta.add(btnDefinirItems);
        
        pnlItems.add(pnlItemsPieCarta, BorderLayout.SOUTH);
        
        tlppItemCarta.add(pnlItems, new AbsoluteConstraints(99, 117, 369, 225));
        
        lblInformacion1.setText("Aquí puede ir información de su empresa, como por ej. fono, fax, etc.,");
        tlppItemCarta.add(lblInformacion1, new AbsoluteConstraints(18, 18, -1, -1));
        
        lblInformacion2.setText("para el caso que no desee usar para todo eso la parte superior del documento.");
        tlppItemCarta.add(lblInformacion2, new AbsoluteConstraints(18, 36, -1, -1));
        tlppItemCarta.add(txtTextoBaseParaTodo, new AbsoluteConstraints(27, 378, 504, -1));
        
        grupModalidad.add(rdoItems);
        // Items is the initial footer mode until a load or agregar_obj changes it.
        rdoItems.setSelected(true);
        rdoItems.setText("Usar una serie de ítems");
        rdoItems.addItemListener(this);
        tlppItemCarta.add(rdoItems, new AbsoluteConstraints(126, 72, -1, -1));
        
        grupModalidad.add(rdoSiempreLinea);
        rdoSiempreLinea.setText("Usar una sola línea de texto");
        rdoSiempreLinea.addItemListener(this);
        tlppItemCarta.add(rdoSiempreLinea, new AbsoluteConstraints(279, 72, -1, -1));
        
        lblInfModalidad.setText("Modalidad :");
        tlppItemCarta.add(lblInfModalidad, new AbsoluteConstraints(18, 63, -1, -1));
        
        lblInfSiempreLinea.setForeground(new Color(0, 0, 255));
        lblInfSiempreLinea.setText("Una sola línea de texto");
        tlppItemCarta.add(lblInfSiempreLinea, new AbsoluteConstraints(27, 360, -1, -1));
        
        tbpPrincipalCarta.addTab("Pié de Página", tlppItemCarta);
        
        pnlGenCarta.setLayout(new AbsoluteLayout());
        
        pnlTexto.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Letra en el documento (excepto cuerpo)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        pnlTexto.setLayout(new AbsoluteLayout());
        
        lblTipoLetraAplicarATodo1.setText("Estilo");
        pnlTexto.add(lblTipoLetraAplicarATodo1, new AbsoluteConstraints(36, 27, -1, -1));
        
        pnlTexto.add(cmbTipoLetra, new AbsoluteConstraints(108, 27, 171, -1));
        
        pnlGenCarta.add(pnlTexto, new AbsoluteConstraints(117, 252, 324, 63));
        
        pnlTamAjuste.setBorder(BorderFactory.createTitledBorder(null, "Hoja", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        pnlTamAjuste.setLayout(new AbsoluteLayout());
        
        pnlTitPorteHoja.setText("Porte (mm)");
        pnlTamAjuste.add(pnlTitPorteHoja, new AbsoluteConstraints(27, 90, -1, -1));
        
        txtPorteHorizontal.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTamAjuste.add(txtPorteHorizontal, new AbsoluteConstraints(108, 90, 45, -1));
        
        txtPorteVertical.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTamAjuste.add(txtPorteVertical, new AbsoluteConstraints(162, 90, 45, -1));
        
        pnlTitAjuste.setText("Ajuste X, Y");
        pnlTamAjuste.add(pnlTitAjuste, new AbsoluteConstraints(27, 117, -1, -1));
        
        txtTamAjusteH.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTamAjuste.add(txtTamAjusteH, new AbsoluteConstraints(108, 117, 45, -1));
        
        txtTamAjusteV.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTamAjuste.add(txtTamAjusteV, new AbsoluteConstraints(162, 117, 45, -1));
        
        grupoOriHoja.add(rdoHorizontal);
        rdoHorizontal.setText("Horizontal");
        rdoHorizontal.addItemListener(this);
        pnlTamAjuste.add(rdoHorizontal, new AbsoluteConstraints(126, 54, -1, -1));
        
        grupoOriHoja.add(rdoVertical);
        rdoVertical.setText("Vertical");
        rdoVertical.addItemListener(this);
        rdoVertical.addActionListener(this);
        pnlTamAjuste.add(rdoVertical, new AbsoluteConstraints(54, 54, -1, -1));
        
        lblTitOrientacionHoja.setText("Imprimir en Orientación :");
        pnlTamAjuste.add(lblTitOrientacionHoja, new AbsoluteConstraints(27, 27, -1, -1));
        
        pnlGenCarta.add(pnlTamAjuste, new AbsoluteConstraints(153, 54, 243, 153));
        
        tbpPrincipalCarta.addTab("General", pnlGenCarta);
        
        pnlPrincipalCarta.add(tbpPrincipalCarta, new AbsoluteConstraints(9, 54, 567, 441));
        
        pnlItemsEditCarta.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
        
        btnBuscar.setText("Buscar");
        btnBuscar.addActionListener(this);
        pnlItemsEditCarta.add(btnBuscar);
        
        btnAgregar.setText("Agregar");
        btnAgregar.addActionListener(this);
        pnlItemsEditCarta.add(btnAgregar);
        
        btnModificar.setText("Modificar");
        btnModificar.addActionListener(this);
        pnlItemsEditCarta.add(btnModificar);
        
        btnGrabar.setText("Guardar");
        btnGrabar.addActionListener(this);
        pnlItemsEditCarta.add(btnGrabar);
        
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this);
        pnlItemsEditCarta.add(btnCancelar);
        
        pnlPrincipalCarta.add(pnlItemsEditCarta, new AbsoluteConstraints(9, 504, 567, -1));
        
        lblNombre.setText("Nombre");
        pnlPrincipalCarta.add(lblNombre, new AbsoluteConstraints(18, 18, -1, -1));
        pnlPrincipalCarta.add(txtNombre, new AbsoluteConstraints(90, 18, 234, -1));
        
        chkActiva.setText("Activa");
        pnlPrincipalCarta.add(chkActiva, new AbsoluteConstraints(504, 9, -1, -1));
        
        getContentPane().add(pnlPrincipalCarta, new AbsoluteConstraints(0, 0, 585, 540));
        
        // Sizes the dialog from the absolute constraints; the constructors center it only
        // afterwards.
        pack();
    }
    
    
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == btnModificarCuerpo)
            btnModificarCuerpoActionPerformed(evt);
        else if (evt.getSource() == btnDefinirItems)
            btnDefinirItemsActionPerformed(evt);
        else if (evt.getSource() == rdoVertical)
            rdoVerticalActionPerformed(evt);
        else if (evt.getSource() == btnBuscar)
            btnBuscarActionPerformed(evt);
        else if (evt.getSource() == btnAgregar)
            btnAgregarActionPerformed(evt);
        else if (evt.getSource() == btnModificar)
            btnModificarActionPerformed(evt);
        else if (evt.getSource() == btnGrabar)
            btnGrabarActionPerformed(evt);
        else if (evt.getSource() == btnCancelar)
            btnCancelarActionPerformed(evt);
    }
    
    /**
     * Item events fire on both selection and deselection, so each handler checks isSelected
     * itself.
     */
    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        if (evt.getSource() == rdoItems)
            rdoItemsStateChanged(evt);
        else if (evt.getSource() == rdoSiempreLinea)
            rdoSiempreLineaStateChanged(evt);
        else if (evt.getSource() == rdoHorizontal)
            rdoHorizontalStateChanged(evt);
        else if (evt.getSource() == rdoVertical)
            rdoVerticalStateChanged(evt);
    }
    
    /**
     * Opens the rich-text editor modally with the current body; a null result means it was closed
     * without a result, and nothing changes. The new body goes into registro at once, but is
     * stored only on save, and a cancel reloads it from the database.
     */
    private void btnModificarCuerpoActionPerformed(ActionEvent evt)
    {
        VObtTextoRico w = new VObtTextoRico(this, true, registro.body);
        if (w.getRichText() == null)
            return;
        
        registro.body = w.getRichText();
        
        try
        {
            UtilI.setRichText(txtPrincipalCuerpoCarta, registro.body);
        }
        catch(Exception ex)
        {
            UtilI.showError(this, ex);
            return;
        }
        
        interpretarModo();
    }
    
    private void rdoVerticalActionPerformed(ActionEvent evt)
    {
        
    }
    
    /**
     * Switching footer mode deselects one radio and selects the other; only the selected one
     * re-runs interpretarModo.
     */
    private void rdoItemsStateChanged(ItemEvent evt)
    {
        if (rdoItems.isSelected())
            interpretarModo();
    }
    
    private void rdoSiempreLineaStateChanged(ItemEvent evt)
    {
        if (rdoSiempreLinea.isSelected())
            interpretarModo();
    }
    
    /**
     * On selection, it swaps width and height so the sheet turns. For example, 279 x 215 becomes
     * 215 x 279. Only the newly selected radio swaps, so one switch gives exactly one swap.
     */
    private void rdoVerticalStateChanged(ItemEvent evt)
    {
        if (rdoVertical.isSelected())
        {
            String tmp = txtPorteHorizontal.getText();
            txtPorteHorizontal.setText(txtPorteVertical.getText());
            txtPorteVertical.setText(tmp);
        }
        
        interpretarModo();
    }
    
    /**
     * Mirror of rdoVerticalStateChanged. Selecting horizontal turns 215 x 279 into 279 x 215.
     */
    private void rdoHorizontalStateChanged(ItemEvent evt)
    {
        if (rdoHorizontal.isSelected())
        {
            String tmp = txtPorteVertical.getText();
            txtPorteVertical.setText(txtPorteHorizontal.getText());
            txtPorteHorizontal.setText(tmp);
        }
        
        interpretarModo();
    }
    
    /**
     * A null result from the items dialog leaves the list unchanged. Otherwise the list is
     * replaced in registro and the table is rebuilt.
     */
    private void btnDefinirItemsActionPerformed(ActionEvent evt)
    {
        FooterItemsDialog w = new FooterItemsDialog(this, true, registro.footerItems);
        if (w.getItems() == null)
            return;
        
        registro.footerItems = w.getItems();
        llenar_tblPrincipalItemsPieCarta();
    }
    
    /**
     * In add mode it clears the fields and returns to mode 1. Otherwise it reloads registro.id
     * from the database, dropping all edits, including a body or footer items already written into
     * registro.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        if (modo == 3)
        {
            ponerDatosRegistro(-1);
            modo = 1;
        }
        else
        {
            ponerDatosRegistro(registro.id);
            modo = 2;
        }
        
        interpretarModo();
    }
    
    /**
     * Validation runs in this order: name, sheet size, X offset, Y offset. The first failure shows
     * a message and returns, so mode and the database stay unchanged.
     */
    private void btnGrabarActionPerformed(ActionEvent evt)
    {
        // Commits pending edits so that the getText calls below see the final values.
        UtilI.commitEdits(this);
        
        registro.name = txtNombre.getText();
        
        // Only an empty name is rejected; a name made of spaces passes.
        if (registro.name.length() == 0)
        {
            UtilI.showWarning(this, "Indique el nombre");
            txtNombre.requestFocus();
            return;
        }
        
        // Toma siempre estos valores por defecto.
        
        registro.marginTop = 0;
        registro.marginBottom = 0;
        
        // validarTamHoja returns true when the sizes are invalid, after it has already shown the
        // message.
        if (validarTamHoja(txtPorteHorizontal, txtPorteVertical, "Porte"))
            return;
        
        // An empty X offset is allowed and saved as 0; otherwise it must be an integer in
        // -150..150, so "-160" is rejected. Y allows -200..200.
        if (txtTamAjusteH.getText().length() != 0)
            if (!NumberValidator.isIntInRange(txtTamAjusteH.getText(), -150, 150))
            {
                UtilI.showWarning(this, "Ingrese una cantidad correcta en el Ajuste +X.");
                return;
            }
        
        if (txtTamAjusteV.getText().length() != 0)
            if (!NumberValidator.isIntInRange(txtTamAjusteV.getText(), -200, 200))
            {
                UtilI.showWarning(this, "Ingrese una cantidad correcta en el Ajuste +Y.");
                return;
            }
        
        registro.orientation = 0;
        if (rdoHorizontal.isSelected())
            registro.orientation = 1;
        
        // Each non-empty field has passed an integer check above before it is parsed here.
        registro.paperWidth = txtMM_APaTextoAP(txtPorteHorizontal);
        registro.paperHeight = txtMM_APaTextoAP(txtPorteVertical);        
        registro.offsetX = txtMM_APaTextoAP(txtTamAjusteH);
        registro.offsetY = txtMM_APaTextoAP(txtTamAjusteV);        
        registro.fontName = cmbTipoLetra.getSelectedItem() + "";
        
        // The logo fields are always reset to zero, whatever the stored record had.
        registro.logoMode = registro.logoHeight = registro.logoWidth = registro.logoY = registro.logoX = 0;
        
        registro.inactive = chkActiva.isSelected() ? 0 : 1;
        
        registro.footerText = txtTextoBaseParaTodo.getText();
        
        registro.footerMode = 0;
        if (rdoSiempreLinea.isSelected())
            registro.footerMode = 1;
        
        try
        {
            // An insert stores the returned id in registro.id, which a later cancel needs in order
            // to reload the same record.
            if (modo == 3)
                registro.id = AppContext.ConfImpCartaDao.insertConfImpCarta(AppContext.session, registro);
            else
                AppContext.ConfImpCartaDao.updateConfImpCarta(AppContext.session, registro);
        }
        catch(Exception ex)
        {
            UtilI.showError(this, ex);
            return;
        }
        
        seleccionado = registro;
        modo = 2;
        interpretarModo();
    }

    /**
     * Returns true on error. Both fields empty is accepted, and both are then saved as 0.
     * Otherwise both must be integers of at least 1. For example, "215" with "" shows the message.
     */
    private boolean validarTamHoja(JTextField txtPorte_1, JTextField txtPorte_2, String nombre)
    {
        if (txtPorte_1.getText().length() == 0 && txtPorte_2.getText().length() == 0)
            return false;
        
        if (NumberValidator.isIntAtLeast(txtPorte_1.getText(), 1))
            if (NumberValidator.isIntAtLeast(txtPorte_2.getText(), 1))
                return false;
        
        UtilI.showMessage(this, "Deben haber enteros positivos en " + nombre);
        return true;
    }
    
    /**
     * Empty text gives 0; any other text goes to Integer.parseInt, which throws on non-integer
     * text, so callers validate first.
     */
    private int txtMM_APaTextoAP(JTextField txt)
    {
        if (txt.getText().length() == 0)
            return 0;
        
        return Integer.parseInt(txt.getText());
    }
    
    /**
     * Writes 0 as an empty field, the inverse of txtMM_APaTextoAP.
     */
    private void textoAHtxtMM_AP(JTextField txt, int mm)
    {
        if (mm == 0)
            txt.setText("");
        else
            txt.setText("" + mm);
    }


    /**
     * Switches to modify mode only; the shown values are not reloaded.
     */
    private void btnModificarActionPerformed(ActionEvent evt)
    {
       
        modo = 4;
        interpretarModo();
    }
    
    /**
     * Replaces registro with a new PrintSettings. modo is set to 3 before the radios are selected,
     * because their item listeners call interpretarModo, which would close a dialog opened only
     * for adding if the mode were not 3.
     */
    private void agregar_obj()
    {
        registro = new PrintSettings();
        
        modo = 3;
        interpretarModo();

        try
        {
            UtilI.setRichText(txtPrincipalCuerpoCarta, new Vector());
        }
        catch(Exception ex)
        {
            UtilI.showError(this, ex);
        }
        
        // Vertical is selected before the size text is set, so the swap fired by
        // rdoVerticalStateChanged does not exchange the default 215 x 279.
        rdoSiempreLinea.setSelected(true);

        rdoVertical.setSelected(true);
        txtPorteHorizontal.setText("215");
        txtPorteVertical.setText("279");
        
        chkActiva.setSelected(true);
        
        txtNombre.requestFocus();
    }
    
    
    
    /**
     * Returns null unless a save succeeded in this dialog.
     */
    public PrintSettings getSelected()
    {
        return seleccionado;
    }

    private void btnAgregarActionPerformed(ActionEvent evt)
    {
        agregar_obj();
    }


    /**
     * A null selection from the picker leaves everything unchanged; if loading the picked record
     * fails, the current state is kept.
     */
    private void btnBuscarActionPerformed(ActionEvent evt)
    {
        PrintSettingsPicker w = new PrintSettingsPicker(this, true);
        if (w.getSelection() == null)
            return;
        
        if (!ponerDatosRegistro(((PrintSettings) w.getSelection()).id))
            return;
        
        modo = 2;
        interpretarModo();
    }
    
}
