/*
 * Manages the daily folio-consumption report for electronic receipts and related credit notes: the
 * user picks a date, the report for it is loaded or a new one is created, and its documents are
 * listed. The report can then be refreshed, exported, closed, reopened, declared, deleted or have
 * its XML opened. informe holds the current report header and reporte the listed rows. Every
 * action that changes the report ends in mostrarInforme, which queries the rows again, and
 * actualizarEstado, which enables the actions from informe.estado and the user's permissions.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.InformeConsumoFolios;
import facturacion.ent.TipoDocumento;
import reutil.Archivo;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class ConsumoFoliosDialog extends JDialog implements ActionListener, MouseListener
{

    /**
     * Variables de Reportes
     */
    private InformeConsumoFolios informe;
    
    /**
     * Rows of the current report; filled only by mostrarInforme, and only after it has checked that
     * informe is non-null. Cleared when the report is deleted.
     */
    private Table reporte;

    private JButton botonActualizar;    
    private JButton botonCerrarDia;
    private JButton botonDeclarar;
    private JButton botonExportar;
    private JButton botonFecha;
    private JButton botonMenu;
    private JButton botonReabrirDia;
    private JButton botonVerXml;
    private JLabel labelFecha;
    private JPanel panelPrincipal;
    private JPanel panelDocumentos;
    private JPanel panelBotonesSuperior;
    private JPanel panelOpciones;
    private JPanel panelFiltros;
    private JPanel panelIzquierdo;
    private JPanel panelAcciones;
    private JPanel panelInferior;
    
    private JScrollPane scrollResumen;
    private JTabbedPane pestanas;
    private JLabel labelEstado;
    private JLabel labelVersion;
    private JMenuItem itemBorrarReporte;
    private JPanel panelResumen;
    private JPopupMenu menuContextual;
    private JScrollPane scrollBoletas;
    private JTable tablaBoletas;
    private JTable tablaResumen;
    private JTextField campoFecha;

    /**
     * Creates new form ConsumoFoliosDialog
     */
    public ConsumoFoliosDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        // -1 tells cargarInforme to build the window without loading a report, so the dialog opens
        // empty until a date is picked. A false result closes it before it is shown.
        if(!cargarInforme(-1))
        {
            this.dispose();
            return;
        }
        UtilI.mostrarVentana((Window) this);
    }


    private boolean cargarInforme(int idInforme)
    {
        // Builds every component, so this method must run once per dialog; a second call would add
        // a second set of controls.
        initComponents();
        
        // The summary panel and the menu button start hidden.
        panelResumen.setVisible(false);
        botonMenu.setVisible(false);
        actualizarEstado();

        // Deteccion de seleccion en el reporte de consumo
        ListSelectionModel lsm = this.tablaBoletas.getSelectionModel();
        // Registered on the selection model, so it fires for keyboard as well as mouse selection
        // changes in the documents table.
        lsm.addListSelectionListener(new ListenerSeleccionBoletas(this));

        if(idInforme != -1)
        {
            try
            {
                informe = AppContext.documentService.obtenerInforme(AppContext.session, idInforme);
            }
            catch(Exception e)
            {
                UtilI.mostrarError(this, e);
                return false;
            }
            if(informe == null)
                return false;
            
            // Fills the date field with the report's string form, while cargarFecha uses
            // informe0.fecha for the same field.
            this.campoFecha.setText("" + informe);
            mostrarInforme();
            actualizarEstado();
        }
        return true;
    }

    /**
     * Estado de Controles
     */
    final void actualizarEstado()
    {
        
        botonExportar.setEnabled(reporte != null);
        int fila = tablaBoletas.getSelectedRow();
        
        // Closing is offered only in state 1, the state cargarFecha gives a newly created report;
        // cerrarDia then moves it to 3.
        botonCerrarDia.setEnabled(reporte != null && informe.estado == 1);
        
        // Reopening is offered in states 2, 3 and 5; reabrirDia asks for confirmation only in 2
        // and 5.
        botonReabrirDia.setEnabled(reporte != null && (informe.estado == 3 || informe.estado == 2 || informe.estado == 5));

        // Declaring is offered only in state 3, which cerrarDia sets; declararResumen then sets 6,
        // where none of these three buttons is enabled.
        botonDeclarar.setEnabled(reporte != null && informe.estado == 3);
        labelEstado.setVisible(informe != null);
        botonVerXml.setEnabled(informe != null);
        // The version label appears only for a loaded report with correlativo above zero. A report
        // created here starts with correlativo 1, so the label shows.
        labelVersion.setVisible(informe != null && informe.correlativo > 0);        
        
        this.itemBorrarReporte.setEnabled(informe != null && (informe.estado == 1 || informe.estado == 3));
        // The permission checks run after the state checks and can only disable. A user with 692
        // but not 695 viewing a report in state 5 first gets Reabrir enabled, then loses it at the
        // 695 check, so reopening states 2 and 5 needs both permissions.
        if(!Permisos.tienePermiso(692))
        {
            botonCerrarDia.setEnabled(false);
            botonReabrirDia.setEnabled(false);
        }
        if(!Permisos.tienePermiso(695))
        {
            botonDeclarar.setEnabled(false);
            if(informe != null && (informe.estado == 2 || informe.estado == 5))
                botonReabrirDia.setEnabled(false);
        }
        // Deleting needs at least one of the two permissions, on top of state 1 or 3.
        if(!Permisos.tienePermiso(692) && !Permisos.tienePermiso(695))
            this.itemBorrarReporte.setEnabled(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        menuContextual = new JPopupMenu();
        itemBorrarReporte = new JMenuItem();
        panelPrincipal = new JPanel();
        panelOpciones = new JPanel();
        panelBotonesSuperior = new JPanel();
        panelFiltros = new JPanel();
        botonActualizar = new JButton();
        botonExportar = new JButton();
        labelFecha = new JLabel();
        campoFecha = new JTextField();
        botonFecha = new JButton();
        labelEstado = new JLabel();
        labelVersion = new JLabel();
        panelResumen = new JPanel();
        scrollResumen = new JScrollPane();
        tablaResumen = new JTable();
        panelDocumentos = new JPanel();
        panelInferior = new JPanel();
        panelIzquierdo = new JPanel();
        panelAcciones = new JPanel();
        botonCerrarDia = new JButton();
        botonReabrirDia = new JButton();
        botonDeclarar = new JButton();
        botonVerXml = new JButton();
        botonMenu = new JButton();
        pestanas = new JTabbedPane();
        scrollBoletas = new JScrollPane();
        tablaBoletas = new JTable();

        itemBorrarReporte.setText("borrar reporte consumos");
        // The popup item reaches actionPerformed like the buttons and is dispatched to
        // borrarReporte.
        itemBorrarReporte.addActionListener(this);
        menuContextual.add(itemBorrarReporte);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consumo de Folios (Boletas Electrónicas y N.C. relacionadas)");
        panelPrincipal.setPreferredSize(new Dimension(792, 500));
        panelPrincipal.setLayout(new BorderLayout());

        panelOpciones.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        panelOpciones.setAlignmentX(0.0F);
        panelOpciones.setAlignmentY(0.0F);
        panelOpciones.setMaximumSize(new Dimension(Integer.MAX_VALUE, 150));
        panelOpciones.setMinimumSize(new Dimension(738, 155));
        panelOpciones.setPreferredSize(new Dimension(738, 140));
        panelOpciones.setLayout(new BorderLayout());

        panelFiltros.setLayout(new AbsoluteLayout());

        panelBotonesSuperior.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

        botonActualizar.setText("Actualizar");
        botonActualizar.addActionListener(this);
        panelBotonesSuperior.add(botonActualizar);

        botonExportar.setText("Exportar");
        botonExportar.addActionListener(this);
        panelBotonesSuperior.add(botonExportar);

        // Absolute bounds place the left-aligned button row under the date field.
        panelFiltros.add(panelBotonesSuperior, new AbsoluteConstraints(0, 81, 306, 27));

        labelFecha.setText("Fecha");
        panelFiltros.add(labelFecha, new AbsoluteConstraints(18, 27, -1, -1));

        campoFecha.setEditable(false);
        panelFiltros.add(campoFecha, new AbsoluteConstraints(117, 27, 153, -1));

        botonFecha.setText("...");
        botonFecha.addActionListener(this);
        panelFiltros.add(botonFecha, new AbsoluteConstraints(270, 27, -1, -1));

        labelEstado.setText("estado");
        panelFiltros.add(labelEstado, new AbsoluteConstraints(270, 0, -1, -1));

        labelVersion.setText("Versión:");
        panelFiltros.add(labelVersion, new AbsoluteConstraints(315, 90, -1, -1));

        panelOpciones.add(panelFiltros, BorderLayout.WEST);

        panelResumen.setPreferredSize(new Dimension(250, 100));
        panelResumen.setLayout(new BorderLayout());

        tablaResumen.setModel(new DefaultTableModel(new Object [][] {}, new String [] { "Concepto", "Valor" }));
        scrollResumen.setViewportView(tablaResumen);

        panelResumen.add(scrollResumen, BorderLayout.CENTER);

        panelOpciones.add(panelResumen, BorderLayout.EAST);

        panelPrincipal.add(panelOpciones, BorderLayout.NORTH);

        panelDocumentos.setBorder(BorderFactory.createTitledBorder(null, "Documentos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        panelDocumentos.setAlignmentX(0.0F);
        panelDocumentos.setAlignmentY(0.0F);
        panelDocumentos.setLayout(new BorderLayout());

        panelInferior.setLayout(new BorderLayout());
        panelInferior.add(panelIzquierdo, BorderLayout.WEST);

        botonCerrarDia.setText("Cerrar Día");
        botonCerrarDia.addActionListener(this);
        panelAcciones.add(botonCerrarDia);

        botonReabrirDia.setText("Reabrir Día");
        botonReabrirDia.addActionListener(this);
        panelAcciones.add(botonReabrirDia);

        botonDeclarar.setText("Declarar Resumen");
        botonDeclarar.addActionListener(this);
        panelAcciones.add(botonDeclarar);

        botonVerXml.setText("ver XML");
        botonVerXml.addActionListener(this);
        panelAcciones.add(botonVerXml);

        botonMenu.setText("...");
        // botonMenu uses a mouse listener rather than an action listener, because the popup is
        // placed at the press coordinates carried by the MouseEvent.
        botonMenu.addMouseListener(this);
        panelAcciones.add(botonMenu);

        panelInferior.add(panelAcciones, BorderLayout.EAST);

        panelDocumentos.add(panelInferior, BorderLayout.SOUTH);

        tablaBoletas.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        // The table gets this mouse listener for double-click opening, in addition to the
        // selection listener added in cargarInforme.
        tablaBoletas.addMouseListener(this);
        scrollBoletas.setViewportView(tablaBoletas);

        pestanas.addTab("Boletas electrónicas y Notas de Crédito relacionadas", scrollBoletas);

        panelDocumentos.add(pestanas, BorderLayout.CENTER);

        panelPrincipal.add(panelDocumentos, BorderLayout.CENTER);

        getContentPane().add(panelPrincipal, BorderLayout.CENTER);

        pack();
    }


    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Dispatches on the source for all buttons and for the popup item.
        if(ev.getSource() == botonActualizar)
        {
            actualizarInforme(ev);
        }
        else if(ev.getSource() == botonExportar)
        {
            exportarInforme(ev);
        }
        else if(ev.getSource() == botonFecha)
        {
            seleccionarFecha(ev);
        }
        else if(ev.getSource() == botonCerrarDia)
        {
            cerrarDia(ev);
        }
        else if(ev.getSource() == botonReabrirDia)
        {
            reabrirDia(ev);
        }
        else if(ev.getSource() == botonDeclarar)
        {
            declararResumen(ev);
        }
        else if(ev.getSource() == botonVerXml)
            verXml(ev);
        else if(ev.getSource() == this.itemBorrarReporte)
            borrarReporte(ev);
    }

    @Override
    public void mouseClicked(MouseEvent ev)
    {
        if (ev.getSource() == tablaBoletas)
        {
            abrirDocumento(ev);
        }
    }

    @Override
    public void mouseEntered(MouseEvent ev)
    {
    }

    @Override
    public void mouseExited(MouseEvent ev)
    {
    }

    @Override
    public void mousePressed(MouseEvent ev)
    {
        // The popup opens on press rather than click.
        if(ev.getSource() == this.botonMenu)
            mostrarMenu(ev);
    }

    @Override
    public void mouseReleased(MouseEvent ev)
    {
    }

    private void abrirDocumento(MouseEvent ev)
    {
        if(ev.getClickCount() != 2)
            return;
        
        
        int fila = tablaBoletas.getSelectedRow();
        if(fila == -1)
            return;
        // The folio is read by column index 2, while type and client are read by name, so the
        // report must keep the folio in its third column.
        long folio = reporte.getLong(fila, 2);
        int tipo = reporte.getInteger(fila, "tipo").intValue();
        // Documents whose type requires a client, or of type TIPO_CON_CLIENTE, open with the row's
        // idCliente; all others open by folio and type alone. All open non-modal.
        if (TipoDocumento.requiereCliente(tipo))
            DocumentOpener.abrirConCliente(this, false, folio, tipo, reporte.getInteger(fila, "idCliente").intValue());
        else if (tipo == TipoDocumento.TIPO_CON_CLIENTE)
            DocumentOpener.abrirConCliente(this, false, folio, tipo, reporte.getInteger(fila, "idCliente").intValue());
        else
            DocumentOpener.abrir(this, false, folio, tipo);
    }

    private void exportarInforme(ActionEvent ev)
    {
        try
        {
            // Reachable only while export is enabled, which requires a loaded report.
            reporte.exportarHtml(this, "Informe_ConsumoFolios.html");
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

    }

    private void mostrarInforme()
    {
        if(informe == null)
        {
            // Guards the query when no day has been chosen, for example when Actualizar is pressed
            // before any date.
            UtilI.advertir((Window) this, "Indique día");
            return;
        }
        try
        {
            // The rows are fetched by report id, with 0 and null passed as the other query
            // arguments.
            reporte = AppContext.DocumentQueryService.consultarConsumoFolios(AppContext.session , 0, null, this.informe.id);
            labelEstado.setText("Estado: " + InformeConsumoFolios.describirEstado(informe.estado));
            labelVersion.setText("Versión: " + this.informe.version);

        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        
        // Nine widths that sum to 100, one per listed column.
        int[] anchos = { 7, 10, 11, 10, 10, 10, 10, 22, 10 };
        UtilI.cargarTablaConAncho(tablaBoletas, anchos, reporte, 740);
        
        // Every path that reloads the rows thereby also refreshes the buttons.
        actualizarEstado();
    }
    

    private void cerrarDia(ActionEvent ev)
    {
        try
        {
            // Only the report id is sent; on failure the local state is unchanged.
            AppContext.documentService.cerrarDia(AppContext.session, informe.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        
        // The state is set to 3 locally rather than read back, so the buttons switch at once.
        // mostrarInforme builds the Estado label from this local value.
        informe.estado = 3;
        
        mostrarInforme();
        actualizarEstado();
    }

    private void seleccionarFecha(ActionEvent ev)
    {
        DatePickerDialog panel;
        // The picker opens on the current report's date when one is loaded, otherwise with its
        // default.
        if(informe != null)
            panel = new DatePickerDialog(this, true, informe.fecha);
        else
            panel = new DatePickerDialog(this, true);
        
        DateValue fecha = panel.getFecha();
        // Null means the picker was closed without choosing a date.
        if(fecha == null)
            return;
        
        cargarFecha(fecha);
        
    }

    private void cargarFecha(DateValue fecha)
    {
        InformeConsumoFolios informe0;
        try
        {
            // Looks up the report for that date; null means none exists yet.
            informe0 = AppContext.documentService.buscarInforme(AppContext.session, fecha);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        if(informe0 == null)
        {
            if(!UtilI.confirmar(this, "No existe informe de consumo de folios de fecha " + fecha + "\n\nDesea crearlo?"))
                return;
            
            // A new report starts in state 1 with contador 0, correlativo 1 and version 1, and
            // covers a single day because fecha and fechaFin are the same date.
            informe0 = new InformeConsumoFolios();
            informe0.fecha = fecha;
            informe0.fechaFin = fecha;
            informe0.estado = 1;
            informe0.contador = 0;
            informe0.correlativo = 1;
            informe0.version = 1;
            try
            {
                // The returned id is stored on the local object, which the following lookup then
                // replaces.
                informe0.id = AppContext.documentService.crearInforme(AppContext.session, informe0);
            }
            catch(Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
            
            // Se vuelve a leer el informe recien creado
            try
            {
                informe0 = AppContext.documentService.buscarInforme(AppContext.session, fecha);
            }
            catch(Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
        }
        // If the lookup after creating returns null, informe becomes null and mostrarInforme only
        // shows the Indique día warning.
        informe = informe0;
        campoFecha.setText("" + informe0.fecha);
        mostrarInforme();
        actualizarEstado();

    }
    private void reabrirDia(ActionEvent ev)
    {
        boolean especial = false;
        boolean reintentarDeclaracion = false;
        // State 2 sends especial true and state 5 sends reintentarDeclaracion true. State 3, the
        // only other state where the button is enabled, sends both false without asking.
        if(informe.estado == 2)
        {
            if(!UtilI.confirmar(this, "Se reabrirá este día para poder emitir más boletas con esta fecha.\n\nRecuerde que deberá después volver a declarar el día.\n\nDesea continuar?"))
                return;
            especial = true;
        }
        else if(informe.estado == 5)
        {
            if(!UtilI.confirmar(this, "Se reabrirá este día para reintentar la declaración o poder emitir más boletas con esta fecha.\n\nRecuerde que deberá después volver a declarar el día.\n\nDesea continuar?"))
                return;
            reintentarDeclaracion = true;
        }
        try
        {
            AppContext.documentService.reabrirDia(AppContext.session, informe.id, especial, reintentarDeclaracion);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        
        // The resulting state is read back through recargarInforme, which looks the report up
        // again by its date, rather than set locally as in cerrarDia and declararResumen.
        recargarInforme();
        
    }

    private void declararResumen(ActionEvent ev)
    {
        if(!UtilI.confirmar(this, "Está seguro de enviar la declaración?"))
            return;

        try
        {
            AppContext.documentService.declararConsumoFolios(AppContext.session, informe.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        // State 6 is set locally after a successful call. In it Cerrar, Reabrir, Declarar and the
        // delete item are all disabled, so the report can only be viewed, exported, refreshed or
        // have its XML opened until the stored state changes.
        this.informe.estado = 6;
        UtilI.mostrarMensaje(this, true, "Ok, el archivo se encuentra en proceso de envío");

        mostrarInforme();
        actualizarEstado();
    }

    private void mostrarMenu(MouseEvent ev)
    {
        // The source is botonMenu, so the popup coordinates are relative to that button.
        menuContextual.show((Component)ev.getSource(), ev.getX(), ev.getY());
    }

    private void borrarReporte(ActionEvent ev)
    {
        if(!UtilI.confirmar(this, "Se borrará el reporte de consumo de folios.\n\nDesea continuar?"))
            return;
        
        try
        {
            AppContext.documentService.borrarInforme(AppContext.session, informe.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        
        // Reloads the deleted report's date through cargarFecha, so if no report is found for it
        // the user is offered to create a new one.
        DateValue fechaBorrada = informe.fecha;
        informe = null;
        reporte = null;
        tablaBoletas.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        actualizarEstado();
        cargarFecha(fechaBorrada);
    }

    private void actualizarInforme(ActionEvent ev)
    {
        recargarInforme();
    }


    /**
     * Unlike cargarFecha, a missing report is only reported here and the current informe is kept;
     * no new report is offered.
     */
    private void recargarInforme()
    {
        if(informe == null)
        {
            UtilI.advertir((Window) this, "Indique día");
            return;
        }
        InformeConsumoFolios informe0;
        try
        {
            // Looks up by date rather than id, so informe becomes whatever report the service
            // returns for that day.
            informe0 = AppContext.documentService.buscarInforme(AppContext.session, informe.fecha);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        
        if(informe0 == null)
        {
            UtilI.advertir((Window) this, "No existe informe de este día.");
            return;
        }
        informe = informe0;
        
        mostrarInforme();
        actualizarEstado();
        
    }

    private void verXml(ActionEvent ev)
    {
        byte[] bytesArchivo;
        try
        {
            bytesArchivo = AppContext.documentService.obtenerXml(AppContext.session, informe.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        // A null result means the report has no XML yet, which the message ties to declaring the
        // day.
        if(bytesArchivo == null)
        {
            UtilI.advertir((Window) this, "No hay XML disponible hasta que se declare el consumo de folios");
            return;
        }
        Archivo archivo = new Archivo(bytesArchivo);
        // The name is built only from the report's date and version, so it repeats for the same
        // date and version.
        File archivoTemporal = new File(Util.getDirectorioTemporal() + File.separator + "conFolios_" + informe.fecha + "_" + informe.version + ".xml");
        try
        {
            archivo.guardar(archivoTemporal);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }        
        
        // The file is opened only after it was saved without error.
        UtilI.abrirArchivo(archivoTemporal);
        
    }    
}
