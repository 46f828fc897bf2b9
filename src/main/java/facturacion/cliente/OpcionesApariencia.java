/*
 * Lets the user view and change display options: report cell font size, minimum decimals for
 * quantities and prices, logo, alternating rows, right alignment, white headers, the trailing ".-"
 * on printed figures, and the background colours of the main window and the other windows. cargar
 * reads all of them through AppContext.PrintConfigDao into the widgets and two RGB Vectors.
 * Modificar unlocks editing, and the colour buttons edit those Vectors in place. Guardar validates
 * and writes everything in one call, then pushes the new values into static fields and the parent
 * window so they take effect at once. Cancelar reloads from storage.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import reutil.ConfigVisual;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Handles button actions and the item changes of the two decimals checkboxes, which toggle the
 * matching text fields.
 */
public class OpcionesApariencia extends JDialog implements ActionListener,ItemListener
{
	/**
	 * estado modes. STATUS_LIST is read-only with only Modificar enabled; STATUS_EDIT enables the
	 * inputs, the colour buttons, Guardar and Cancelar.
	 */
	private static final int STATUS_LIST=2;
	private static final int STATUS_EDIT=4;

	private int estado=1;
	/**
	 * Colours as Vectors of Integers with red, green and blue at indexes 0 to 2. They must hold
	 * three entries before the colour buttons, cargar's swatches or Guardar use them; cargar
	 * supplies them from storage, and the colour buttons overwrite the entries in place.
	 */
	private Vector colorPrincipal=new Vector();
	private Vector colorOtras=new Vector();


	// Variables declaration - do not modify
	private javax.swing.JButton btnCancelar;
	private javax.swing.JButton btnColorPrincipal;
	private javax.swing.JButton btnColorOtras;
	private javax.swing.ButtonGroup grupoSiNo;
	private javax.swing.JButton btnGuardar;
	private javax.swing.JButton btnModificar;
	private javax.swing.JComboBox comboTamano;
	private javax.swing.JCheckBox alinearDerecha;
	private javax.swing.JCheckBox cabecerasBlancas;
	private javax.swing.JCheckBox intercalarFilas;
	private javax.swing.JCheckBox mostrarLogo;
	private javax.swing.JCheckBox mostrarCantidades;
	private javax.swing.JCheckBox mostrarPrecios;
	private javax.swing.JLabel etiquetaImpresion;
	private javax.swing.JLabel etiquetaPunto;
	private javax.swing.JLabel etiquetaPorte;
	private javax.swing.JLabel etiquetaDecimalesItems;
	private javax.swing.JLabel etiquetaDecimalesPrecios;
	private javax.swing.JLabel etiquetaProductos;
	private javax.swing.JLabel etiquetaColorPrincipal;
	private javax.swing.JLabel etiquetaColorOtras;
	private javax.swing.JPanel panelInformes;
	private javax.swing.JPanel panelBotones;
	private javax.swing.JPanel panelPrincipal;
	private javax.swing.JPanel panelOtros;
	private javax.swing.JTabbedPane pestanas;
	private javax.swing.JPanel panelColorPrincipal;
	private javax.swing.JPanel panelColorOtras;
	private javax.swing.JRadioButton radioSi;
	private javax.swing.JRadioButton radioNo;
	private javax.swing.JTextField decimalesItems;
	private javax.swing.JTextField decimalesPrecios;
	// End of variables declaration
	
	
	public OpcionesApariencia(JFrame parent,boolean modal)
	{
		super(parent,modal);
		initComponents();
		// Fills the size choices as two-digit strings from "08" to "14" (i=8 gives "08") before
		// cargar, which selects one of them by string.
		for (int i=8;i<=14;i++)
		{
			String s=""+i;
			if (i<10) s="0"+s;
			comboTamano.addItem(s);
		} // for
		cargar();
		UtilI.ajustarVentana((Window)this);
	} // OpcionesApariencia constructor
    
	
	/**
	 * Shows the stored visual config, the ".-" flag and both colours, then returns to list mode.
	 * It also serves Cancelar, so edits are discarded, including colours picked but not saved. On
	 * a read error it shows the error and refreshes the widgets' enabled state for the current
	 * estado, then returns without filling the widgets or changing estado.
	 */
	private void cargar()
	{
		ConfigVisual conf=null;
		int tipoSeleccion;
		
		try {
			conf=AppContext.PrintConfigDao.leerConfigVisual(AppContext.session);
			tipoSeleccion=AppContext.PrintConfigDao.leerPuntoGuionFinal(AppContext.session);
			colorPrincipal=AppContext.PrintConfigDao.leerColorPrincipal(AppContext.session);
			colorOtras=AppContext.PrintConfigDao.leerColorOtras(AppContext.session);
		} catch(Exception e) {
			UtilI.mostrarError(this,e);
			actualizarEstado();
			return;
		} // try-catch
		
		// Selection is by string equality with the stored integer, written as the items are:
		// 9 gives "09", 12 gives "12".
		comboTamano.setSelectedItem((conf.tamanoTexto<10?"0":"")+conf.tamanoTexto);
		// A decimals count of 0 means the option is off. setSelected fires itemStateChanged when
		// the state changes, which may clear or focus the matching field, so the boxes are set
		// before their texts and a loaded count is not wiped.
		mostrarCantidades.setSelected(conf.decimalesCantidades!=0);
		mostrarPrecios.setSelected(conf.decimalesPrecios!=0);
		// When the count is 0 the field keeps whatever text it had.
		if (conf.decimalesCantidades!=0) decimalesItems.setText(""+conf.decimalesCantidades);
		if (conf.decimalesPrecios!=0) decimalesPrecios.setText(""+conf.decimalesPrecios);
		mostrarLogo.setSelected(conf.mostrarLogo==1);
		intercalarFilas.setSelected(conf.intercalarFilas==1);
		alinearDerecha.setSelected(conf.alinearDerecha==1);
		cabecerasBlancas.setSelected(conf.cabecerasBlancas==1);
		
		// The swatches come from the RGB entries, so each Vector needs at least three Integers or
		// this throws.
		panelColorPrincipal.setBackground(new Color(((Integer) colorPrincipal.get(0)).intValue(),
																	     ((Integer) colorPrincipal.get(1)).intValue(),
																	     ((Integer) colorPrincipal.get(2)).intValue()));

		panelColorOtras.setBackground(new Color(((Integer) colorOtras.get(0)).intValue(),
																	     ((Integer) colorOtras.get(1)).intValue(),
																	     ((Integer) colorOtras.get(2)).intValue()));
		// Any stored value other than 1 shows NO.
		if (tipoSeleccion==1) radioSi.setSelected(true);
		else radioNo.setSelected(true); 
			
		estado=STATUS_LIST;
		actualizarEstado();
	} // cargar
	
    
    /**
     * Maps estado onto every control. The decimals fields also need their checkbox ticked, so the
     * checkbox handlers call this again to refresh them.
     */
    private void actualizarEstado() 
    {
    	comboTamano.setEnabled(estado==STATUS_EDIT);
    	mostrarCantidades.setEnabled(estado==STATUS_EDIT);
    	mostrarPrecios.setEnabled(estado==STATUS_EDIT);
    	mostrarLogo.setEnabled(estado==STATUS_EDIT);
    	intercalarFilas.setEnabled(estado==STATUS_EDIT);
    	alinearDerecha.setEnabled(estado==STATUS_EDIT);
    	cabecerasBlancas.setEnabled(estado==STATUS_EDIT);
		decimalesItems.setEditable(estado==STATUS_EDIT && mostrarCantidades.isSelected());
		decimalesPrecios.setEditable(estado==STATUS_EDIT && mostrarPrecios.isSelected());
		btnGuardar.setEnabled(estado==STATUS_EDIT);
		btnColorPrincipal.setEnabled(estado==STATUS_EDIT);
		btnColorOtras.setEnabled(estado==STATUS_EDIT);
		radioSi.setEnabled(estado==STATUS_EDIT);
		radioNo.setEnabled(estado==STATUS_EDIT);
		btnModificar.setEnabled(estado==STATUS_LIST);
		btnCancelar.setEnabled(estado==STATUS_EDIT);
	} // actualizarEstado
	
    
    private void initComponents() 
    {
        grupoSiNo = new javax.swing.ButtonGroup();
        panelPrincipal = new javax.swing.JPanel();
        pestanas = new javax.swing.JTabbedPane();
        panelInformes = new javax.swing.JPanel();
        mostrarPrecios = new javax.swing.JCheckBox();
        mostrarLogo = new javax.swing.JCheckBox();
        etiquetaPorte = new javax.swing.JLabel();
        comboTamano = new javax.swing.JComboBox();
        intercalarFilas = new javax.swing.JCheckBox();
        alinearDerecha = new javax.swing.JCheckBox();
        cabecerasBlancas = new javax.swing.JCheckBox();
        mostrarCantidades = new javax.swing.JCheckBox();
        decimalesPrecios = new javax.swing.JTextField();
        decimalesItems = new javax.swing.JTextField();
        etiquetaDecimalesItems = new javax.swing.JLabel();
        etiquetaDecimalesPrecios = new javax.swing.JLabel();
        panelOtros = new javax.swing.JPanel();
        etiquetaImpresion = new javax.swing.JLabel();
        etiquetaPunto = new javax.swing.JLabel();
        etiquetaProductos = new javax.swing.JLabel();
        radioSi = new javax.swing.JRadioButton();
        radioNo = new javax.swing.JRadioButton();
        etiquetaColorPrincipal = new javax.swing.JLabel();
        panelColorPrincipal = new javax.swing.JPanel();
        btnColorPrincipal = new javax.swing.JButton();
        etiquetaColorOtras = new javax.swing.JLabel();
        panelColorOtras = new javax.swing.JPanel();
        btnColorOtras = new javax.swing.JButton();
        panelBotones = new javax.swing.JPanel();
        btnModificar = new javax.swing.JButton();
        btnGuardar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones Estéticas");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelPrincipal.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelInformes.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mostrarPrecios.setText("Mostrar en precios, al menos :");
        // An item listener, unlike an action listener, also fires on a programmatic setSelected,
        // so cargar's updates reach the toggle handlers too.
        mostrarPrecios.addItemListener(this);
        panelInformes.add(mostrarPrecios, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, -1, -1));

        mostrarLogo.setText("Mostrar Logo (debe llamarse \"logo_informes.jpg\")");
        panelInformes.add(mostrarLogo, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 220, -1, -1));

        etiquetaPorte.setText("Porte texto en celdas");
        panelInformes.add(etiquetaPorte, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, -1, -1));

        panelInformes.add(comboTamano, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 30, 60, -1));

        intercalarFilas.setText("Intercalar tonalidades en filas");
        panelInformes.add(intercalarFilas, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, -1, -1));

        alinearDerecha.setText("Alinear TODO contenido de celdas a la derecha");
        panelInformes.add(alinearDerecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 250, -1, -1));

        cabecerasBlancas.setText("Cabeceras (títulos de columnas) blancas.");
        panelInformes.add(cabecerasBlancas, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 280, -1, -1));

        mostrarCantidades.setText("Mostrar en cantidades de ítems, al menos :");
        mostrarCantidades.addItemListener(this);
        panelInformes.add(mostrarCantidades, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, -1, -1));

        decimalesPrecios.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        panelInformes.add(decimalesPrecios, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 130, 40, -1));

        decimalesItems.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        panelInformes.add(decimalesItems, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 190, 40, -1));

        etiquetaDecimalesItems.setText("decimales.");
        panelInformes.add(etiquetaDecimalesItems, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 130, -1, -1));

        etiquetaDecimalesPrecios.setText("decimales.");
        panelInformes.add(etiquetaDecimalesPrecios, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 190, -1, -1));

        pestanas.addTab("de Informes", panelInformes);

        panelOtros.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        etiquetaImpresion.setText("En impresión de documentos,");
        panelOtros.add(etiquetaImpresion, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 216, -1, -1));

        etiquetaPunto.setText("mostrar punto y guíon final ( .- )");
        panelOtros.add(etiquetaPunto, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 234, -1, -1));

        etiquetaProductos.setText("en cantidades de productos y cifras monetarias?");
        panelOtros.add(etiquetaProductos, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 252, -1, -1));

        // The button group keeps SÍ and NO exclusive.
        grupoSiNo.add(radioSi);
        radioSi.setText("SÍ");
        panelOtros.add(radioSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 288, -1, -1));

        grupoSiNo.add(radioNo);
        radioNo.setText("NO");
        panelOtros.add(radioNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 288, -1, -1));

        etiquetaColorPrincipal.setText("Color de Fondo de Pantalla Principal :");
        panelOtros.add(etiquetaColorPrincipal, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 18, -1, -1));

        panelColorPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panelOtros.add(panelColorPrincipal, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 45, 216, 27));

        btnColorPrincipal.setText("Cambiar...");
        btnColorPrincipal.addActionListener(this);
        panelOtros.add(btnColorPrincipal, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 81, -1, -1));

        etiquetaColorOtras.setText("Color de Fondo otras pantallas :");
        panelOtros.add(etiquetaColorOtras, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

        panelColorOtras.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panelOtros.add(panelColorOtras, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 144, 216, 27));

        btnColorOtras.setText("Cambiar...");
        btnColorOtras.addActionListener(this);
        panelOtros.add(btnColorOtras, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 180, -1, -1));

        pestanas.addTab("Otros", panelOtros);

        panelPrincipal.add(pestanas, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 351, 351));

        panelBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 12, 5));

        btnModificar.setText("Modificar");
        btnModificar.addActionListener(this);
        panelBotones.add(btnModificar);

        btnGuardar.setText("Guardar");
        btnGuardar.addActionListener(this);
        panelBotones.add(btnGuardar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this);
        panelBotones.add(btnCancelar);

        panelPrincipal.add(panelBotones, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 360, 350, 30));

        getContentPane().add(panelPrincipal, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 351, 396));

        pack();
    }
	
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource()==btnColorPrincipal) onCambiarColorPrincipal(evt);
		else if (evt.getSource()==btnColorOtras) onCambiarColorOtras(evt);
		else if (evt.getSource()==btnModificar) onModificar(evt);
		else if (evt.getSource()==btnGuardar) onGuardar(evt);
		else if (evt.getSource()==btnCancelar) onCancelar(evt);
	} // actionPerformed
	
	
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		if (evt.getSource()==mostrarPrecios) onPreciosToggled(evt);
		else if (evt.getSource()==mostrarCantidades) onCantidadesToggled(evt);
	} // itemStateChanged
	
	
	/**
	 * Refreshes editability first so the field is editable when it takes focus; unticking empties
	 * it so an unchecked option shows no count.
	 */
	private void onCantidadesToggled(ItemEvent evt)
	{
		actualizarEstado();
		if (mostrarCantidades.isSelected()) decimalesItems.requestFocus();
		else decimalesItems.setText("");
	} // onCantidadesToggled
	
	
	/**
	 * Same as the quantities toggle, for the prices field.
	 */
	private void onPreciosToggled(ItemEvent evt)
	{
		actualizarEstado();
		if (mostrarPrecios.isSelected()) decimalesPrecios.requestFocus();
		else decimalesPrecios.setText("");
	} // onPreciosToggled

	
	private void onCancelar(ActionEvent evt)
	{
		cargar();
	} // onCancelar
	
	
	/**
	 * Builds a new ConfigVisual from the widgets, validates the two decimals counts, writes
	 * everything with one DAO call and then applies the result to the running program. A failed
	 * check or write shows a message and stays in edit mode with the inputs intact.
	 */
	private void onGuardar(ActionEvent evt)
	{
		ConfigVisual conf=new ConfigVisual();
		// The combo holds zero-padded strings; parseInt turns "08" into 8.
		conf.tamanoTexto=Integer.parseInt(""+comboTamano.getSelectedItem());
		if (mostrarCantidades.isSelected()) 
		{
			// Checked only when the box is ticked, in the range 1 to 6: "2" passes, "0" or "7" is
			// refused. An unticked box leaves the count at ConfigVisual's initial value.
			if (!NumberValidator.esEnteroEnRango(decimalesItems.getText(),1,6))
			{
				UtilI.mostrarMensaje((Window)this,"Debe indicar un número entero, entre 1 y 6, como la cantidad de decimales mínima\na mostrar en cantidades de ítems.");
				return;
			} // if
			conf.decimalesCantidades=Integer.parseInt(decimalesItems.getText());
		} // if
		if (mostrarPrecios.isSelected())
		{
			if (!NumberValidator.esEnteroEnRango(decimalesPrecios.getText(),1,6))
			{
				UtilI.mostrarMensaje((Window)this,"Debe indicar un número entero, entre 1 y 6, como la cantidad de decimales mínima\na mostrar en precios.");
				return;
			} // if
			conf.decimalesPrecios=Integer.parseInt(decimalesPrecios.getText());
		} // if
		// These flags are only ever set to 1 here; unticked ones keep ConfigVisual's initial
		// value.
		if (mostrarLogo.isSelected()) conf.mostrarLogo=1;
		if (intercalarFilas.isSelected()) conf.intercalarFilas=1;
		if (alinearDerecha.isSelected()) conf.alinearDerecha=1;
		if (cabecerasBlancas.isSelected()) conf.cabecerasBlancas=1;
		int tipoSeleccion=0;
		// Same encoding cargar reads: 1 for SÍ, 0 for NO.
		if (radioSi.isSelected()) tipoSeleccion=1;
		try {
			AppContext.PrintConfigDao.guardarConfigVisual(AppContext.session,conf,tipoSeleccion,colorPrincipal,colorOtras);
		} catch(Exception e) {
			UtilI.mostrarError(this,e);
			return;
		} // try-catch
		// Copies the saved settings into the static fields of Table, Util and UtilI. These steps
		// run only after the write succeeded.
		Table.configVisual=conf; Table.quantityDecimals=conf.decimalesCantidades; Table.priceDecimals=conf.decimalesPrecios;
		Util.puntoGuionFinal=tipoSeleccion;
		((Programa) getParent()).applyColorScheme(colorPrincipal);
		UtilI.colorFondoPantallas=new Color(((Integer) colorOtras.get(0)).intValue(),
								    ((Integer) colorOtras.get(1)).intValue(),
								    ((Integer) colorOtras.get(2)).intValue());
								    
		estado=STATUS_LIST;
		actualizarEstado();
	} // onGuardar
	

	private void onModificar(ActionEvent evt)
	{
		estado=STATUS_EDIT;
		actualizarEstado();
	} // onModificar
	
	
	private void onCambiarColorPrincipal(ActionEvent evt)
	{
		// The chooser opens at the current colour, and a null result means it was cancelled, so
		// nothing changes. The chosen components go into the Vector in place, so they are shown
		// now but stored only by Guardar and dropped by Cancelar.
		Color color=JColorChooser.showDialog(this,"Seleccione color para fondo del programa",
													  new Color(((Integer) colorPrincipal.get(0)).intValue(),
																	     ((Integer) colorPrincipal.get(1)).intValue(),
																	     ((Integer) colorPrincipal.get(2)).intValue()));
		if (color==null) return;
		colorPrincipal.set(0,color.getRed());
		colorPrincipal.set(1,color.getGreen());
		colorPrincipal.set(2,color.getBlue());
		panelColorPrincipal.setBackground(color);
	} // onCambiarColorPrincipal
	
	
	private void onCambiarColorOtras(ActionEvent evt)
	{
		// Same as the main-colour picker, but for colorOtras and its swatch.
		Color color=JColorChooser.showDialog(this,"Seleccione color para fondo del programa",
													  new Color(((Integer) colorOtras.get(0)).intValue(),
																	     ((Integer) colorOtras.get(1)).intValue(),
																	     ((Integer) colorOtras.get(2)).intValue()));
		if (color==null) return;
		colorOtras.set(0,color.getRed());
		colorOtras.set(1,color.getGreen());
		colorOtras.set(2,color.getBlue());
		panelColorOtras.setBackground(color);
	} // onCambiarColorOtras
	
	
}
