/*
 * Dialog for a sales ledger that shows two seven-column tables of per-document-type totals. The
 * upper, editable table holds the totals stored in the ledger (leerTotalesLibro). The lower table
 * holds the totals summed from the registered receipts (leerTotalesBoletas). Copying writes the
 * lower list's entries into the ledger. Clearing saves an emptied total for the same type. A
 * double click opens DialogoEdicionLibro for the row. Every save or edit is followed by
 * cargarDatos and actualizarBotones, so both tables and the button states are rebuilt from the
 * service.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.ResumenTipoDoc;
import facturacion.ent.TipoDocumento;
import reutil.Table;
import reutil.UtilI;

public class DialogoTotalesLibro
        extends JDialog implements ActionListener,MouseListener,WindowListener{
    /**
     * The totals returned by leerTotalesLibro. llenarTablaDeclarar shows them in tablaDeclarar,
     * and row indices of that table index this list.
     */
    private Vector totalesRegistrados=new Vector();
    /**
     * The totals returned by leerTotalesBoletas. They are shown in tablaRegistrados and used as
     * the source when copying.
     */
    private Vector totalesDeclarar=new Vector();
    private int idLibro;
    /**
     * When false, the copy and clear buttons stay disabled and the flag is passed on to
     * DialogoEdicionLibro.
     */
    private boolean editable=false;
    public DialogoTotalesLibro(Window caller, boolean sync,
            int idLibro, boolean editable)	{
        super(caller,sync ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        this.idLibro=idLibro;
        this.editable=editable;
        tablaDeclarar.getSelectionModel().addListSelectionListener(
                new SeleccionTablaDeclarar(this));
        // If loading fails, the error has already been shown, so the dialog is disposed before it
        // is ever displayed.
        if(!cargarDatos()){ dispose(); return; }
        actualizarBotones();
        UtilI.mostrar((Window)this);
    }
    /**
     * Returns false on any service exception, leaving the previous vectors and tables unchanged.
     * On success both tables are refilled from the new vectors.
     */
    private boolean cargarDatos(){
        try{
            System.out.println("qaqa idLibro="+this.idLibro);
            totalesRegistrados =AppContext.documentService.leerTotalesLibro(AppContext.session, idLibro);
            totalesDeclarar=AppContext.documentService.leerTotalesBoletas(AppContext.session, idLibro);
        }catch(Exception ex){
            UtilI.mostrarError(this,ex); return false;
        }
        llenarTablaDeclarar();
        llenarTablaRegistrados();
        return true;
    }
    /**
     * Both actions need a selected row in the upper table and an editable dialog.
     */
    final void actualizarBotones(){
        int rowSelected=tablaDeclarar.getSelectedRow();
        btnCopiar.setEnabled(rowSelected!=-1 && editable);
        btnBorrar.setEnabled(rowSelected!=-1 && editable);
    }
    /**
     * Fills the upper table from totalesRegistrados, one row per document type. Columns 1 to 6 are
     * numeric.
     */
    private void llenarTablaDeclarar(){
        Table t=new Table();
        for(int i=0;i<this.totalesRegistrados.size();i++){
            ResumenTipoDoc x=(ResumenTipoDoc)totalesRegistrados.get(i);
            t.agregarFila(new Object[] {
                TipoDocumento.nombre(x.tipo),
                               x.cantidad,x.anuladas,x.exento,x.neto,x.iva,x.total
            });
        }
        t.setTitulos(new String[] {
            "Tipo Doc","Cuantas","Anuladas","Exento","Neto","IVA","Total"
        });
        t.setColumnasNumericas(new int[] { 1,2,3,4,5,6 });
        // Column sizing values for UtilI.llenarTabla; the type name column gets 35 and each
        // numeric column gets 11.
        int[] ig=new int[]{ 35,11,11,11,11,11,11 };
        UtilI.llenarTabla(this.tablaDeclarar,ig,t);
    }
    /**
     * Fills the lower table from totalesDeclarar with the same columns and sizing as the upper
     * table.
     */
    private void llenarTablaRegistrados(){
        Table t=new Table();
        for(int i=0;i<totalesDeclarar.size();i++){
            ResumenTipoDoc x=(ResumenTipoDoc)totalesDeclarar.get(i);
            t.agregarFila(new Object[] {
                TipoDocumento.nombre(x.tipo),
                               x.cantidad,x.anuladas,x.exento,x.neto,x.iva,x.total
            });
        }
        t.setTitulos(new String[] {
            "Tipo Doc","Cuantas","Anuladas","Exento","Neto","IVA","Total"
        });
        t.setColumnasNumericas(new int[] { 1,2,3,4,5,6 });
        int[] ig=new int[]{ 35,11,11,11,11,11,11 };
        UtilI.llenarTabla(this.tablaRegistrados,ig,t);
    }
    private JPanel panelPrincipal;
    private JLabel lblInstruccion;
    private JLabel lblDobleClick;
    private JLabel lblFecha;
    private JPanel panelRegistrados;
    private JScrollPane scrollRegistrados;
    private JTable tablaRegistrados;
    private JPanel panelDeclarar;
    private JScrollPane scrollDeclarar;
    private JTable tablaDeclarar;
    private JPanel panelBotones;
    private JButton btnCopiar;
    private JButton btnBorrar;
    private void initComponents()	{
        panelPrincipal=new JPanel();
        lblInstruccion=new JLabel();
        lblDobleClick=new JLabel();
        lblFecha=new JLabel();
        panelRegistrados=new JPanel();
        scrollRegistrados=new JScrollPane();
        tablaRegistrados=new JTable();
        panelDeclarar=new JPanel();
        scrollDeclarar=new JScrollPane();
        tablaDeclarar=new JTable();
        panelBotones=new JPanel();
        btnCopiar=new JButton();
        btnBorrar=new JButton();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Boletas en el Libro Venta");
        addWindowListener(this);
        // Every component is placed at fixed pixel positions with AbsoluteLayout. Moving or
        // resizing one means editing its AbsoluteConstraints by hand.
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());
        lblInstruccion.setText("Favor indicar por cada tipo de Boleta(o Comprobantes Electrónicos), "+
                              "los totales a declarar.");
        panelPrincipal.add(lblInstruccion,new AbsoluteConstraints(18,18,-1,-1));
        lblDobleClick.setForeground(new Color(0,0,255));
        lblDobleClick.setText("HAGA DOBLE CLICK PARA MODIFICAR. O USE OPCIONES");
        panelPrincipal.add(lblDobleClick,new AbsoluteConstraints(18,54,-1,-1));
        lblFecha.setText("La información según las boletas registradas en el programa seg"+
        					"ún fecha de emisión es la sgte:");
        panelPrincipal.add(lblFecha,new AbsoluteConstraints(18,261,-1,-1));
        panelRegistrados.setBorder(BorderFactory.createTitledBorder(null,"Totales por Boleta registrados",0,0,new Font("Tahoma", 0, 11),new Color(0,0,255)));
        panelRegistrados.setLayout(new BorderLayout());
        tablaRegistrados.setModel(new DefaultTableModel(new Object[][] { 
        }, new String [] { 
        }));
        scrollRegistrados.setViewportView(tablaRegistrados);
        panelRegistrados.add(scrollRegistrados,"Center");
        panelPrincipal.add(panelRegistrados,new AbsoluteConstraints(18,288,684,126));
        panelDeclarar.setBorder(BorderFactory.createTitledBorder(null,"Totales por Boleta a declarar",0,0,new Font("Tahoma", 0, 11),new Color(0,0,255)));
        panelDeclarar.setLayout(new BorderLayout());
        // This placeholder model is only initial content; cargarDatos fills the table before the
        // dialog is shown.
        tablaDeclarar.setModel(new DefaultTableModel(new Object[][] {
            { null,null,null,null },
            { null,null,null,null },
            { null,null,null,null },
            { null,null,null,null }
        },new String [] {
            "Title 1","Title 2","Title 3","Title 4"
        }));
        // Only the upper table listens for clicks, so double-click editing applies to the ledger
        // totals alone.
        tablaDeclarar.addMouseListener(this);
        scrollDeclarar.setViewportView(tablaDeclarar);
        panelDeclarar.add(scrollDeclarar,"Center");
        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnCopiar.setText("Copiar datos de abajo");
        btnCopiar.addActionListener(this);
        panelBotones.add(btnCopiar);
        btnBorrar.setText("Borrar");
        btnBorrar.addActionListener(this);
        panelBotones.add(btnBorrar);
        panelDeclarar.add(panelBotones,"South");
        panelPrincipal.add(panelDeclarar,new AbsoluteConstraints(18,90,684,144));
        getContentPane().add(panelPrincipal,new AbsoluteConstraints(0,0,720,432));
        pack();
    }
    @Override public void actionPerformed(ActionEvent e){
        if(e.getSource()==btnCopiar){ copiarSeleccionados(e); }
        else if(e.getSource()==btnBorrar){ borrarSeleccionados(e); }
    }
    @Override public void mouseClicked(MouseEvent e){
        // Every click reaches abrirEdicion, which ignores anything that is not a double click on a
        // selected row.
        if(e.getSource()==tablaDeclarar){ abrirEdicion(e); }
    }
    @Override public void mouseEntered(MouseEvent e){
    }
    @Override public void mouseExited(MouseEvent e){
    }
    @Override public void mousePressed(MouseEvent e){
    }
    @Override public void mouseReleased(MouseEvent e){
    }
    @Override public void windowActivated(WindowEvent e){
    }
    @Override public void windowClosed(WindowEvent e){
    }
    @Override public void windowClosing(WindowEvent e){
        if(e.getSource()==this){ cerrar(e); }
    }
    @Override public void windowDeactivated(WindowEvent e){
    }
    @Override public void windowDeiconified(WindowEvent e){
    }
    @Override public void windowIconified(WindowEvent e){
    }
    @Override public void windowOpened(WindowEvent e){
    }
    /**
     * Also disposes explicitly, although the default close operation is DISPOSE_ON_CLOSE.
     */
    private void cerrar(WindowEvent e){
    	setVisible(false); dispose();
    }
    private void abrirEdicion(MouseEvent e){
        int rowSelected=tablaDeclarar.getSelectedRow();
        // Single clicks only change the selection; editing needs a double click with a row
        // selected.
        if(rowSelected==-1 || e.getClickCount()!=2) return;
        // The selected row indexes totalesRegistrados because that list fills the upper table.
        ResumenTipoDoc t=(ResumenTipoDoc)this.totalesRegistrados.get(rowSelected);
        System.out.println("t.idLibro="+t.idLibro);
        DialogoEdicionLibro d=new DialogoEdicionLibro(this,true,
                t.idLibro,editable,t.tipo);
        //  actualiza los registros
        this.cargarDatos();
        actualizarBotones();
    }
    private void copiarSeleccionados(ActionEvent e){
        int[] rowsSelected=tablaDeclarar.getSelectedRows();
        for(int i=0;i<rowsSelected.length;i++){
            int iRow=rowsSelected[i];
            // The upper table's row index is used directly in totalesDeclarar, so both lists must
            // hold the document types in the same order. For example, selecting row 2 copies the
            // third summed total into the ledger.
            ResumenTipoDoc t=(ResumenTipoDoc)this.totalesDeclarar.get(iRow);
            try{
                AppContext.documentService.guardarTotales(AppContext.session, t);
            }catch(Exception ex){
                // The first failure stops the loop without reloading; rows saved before it stay
                // saved.
                UtilI.mostrarError(this,ex); return;
            }
        }
        cargarDatos();
        actualizarBotones();
    }
    private void borrarSeleccionados(ActionEvent e){
        int[] rowsSelected=tablaDeclarar.getSelectedRows();
        for(int i=0;i<rowsSelected.length;i++){
            int iRow=rowsSelected[i];
            ResumenTipoDoc t=(ResumenTipoDoc) this.totalesRegistrados.get(iRow);
            int tip=t.tipo;
            // limpiar may reset identifying fields, so the ledger id and the saved type are
            // restored afterwards, and the save writes an emptied total for that same type.
            t.limpiar();
            t.idLibro=idLibro;
            t.tipo=tip;
            try{
                AppContext.documentService.guardarTotales(AppContext.session, t);
            }catch(Exception ex){
                UtilI.mostrarError(this,ex); return;
            }
        }
        cargarDatos();
        actualizarBotones();
    }
}
