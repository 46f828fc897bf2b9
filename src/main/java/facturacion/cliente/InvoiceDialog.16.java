/*
 * A Swing dialog for editing one sales or dispatch document, held in `document`, through its event
 * handlers. Most handlers follow the same path: open a picker, stop if nothing was chosen, call a
 * service through `AppContext` with the shared session, update `document` and the visible fields,
 * then redraw with `mostrarResumen`. Line items come from a transfer voucher, an imported table,
 * the document type's tax lines, or a product or free-text line edited in `LineEditDialog`.
 * Sending to the SII runs a `SaleTracker` on its own thread, and the PDF view only works once that
 * tracker reports success. Closing the window checks the `finished` and `printed` flags.
 */
package facturacion.cliente;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import reutil.Archivo;
import reutil.Util;
import reutil.UtilI;

/**
 * Each handler below is a private method that takes the event but mostly ignores it, and a service
 * failure is always shown to the user before the handler returns.
 */
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {
	/**
	 * Passed unchanged to every `LineEditDialog`; nothing shown here changes it.
	 */
	private int currentIndex;
	private boolean ready = true;
	private boolean cargando = false;
	private boolean bloqueado2 = false;

	/**
	 * Its `id` picks whose addresses, contacts and lots the pickers and lot lookups show.
	 */
	private facturacion.ent.Client cabecera = new facturacion.ent.Client();

	/**
	 * The document being edited, with its dispatch data, references, detail lines and totals;
	 * every handler reads or changes it.
	 */
	facturacion.ent.DispatchGuide document;

	/**
	 * Optional; pricing calls receive its `id`, or -1 when it is null.
	 */
	private facturacion.ent.Location direccionFacturacion = null;
	/**
	 * Unlike `direccionFacturacion`, its `id` is read without a null check when prices are
	 * requested, so it must be set first.
	 */
	private facturacion.ent.Location destWarehouse = null;
	private DetailDialog detailDialog = null;

	private int clientId = 0;

	private BillingPanel billingPanel;
	/**
	 * Read by `onWindowClose`; when still false after finishing, closing asks for confirmation.
	 */
	private boolean printed = false;
	private boolean finished = false;
	private int contador = 0;

	private facturacion.ent.Seller vendedor;

	private facturacion.ent.DocumentoOrigen documentoOrigen = null;
	/**
	 * Its `saldo` is the credit balance that `cargarMonedas` compares with the document total.
	 */
	private facturacion.ent.CreditInfo clientResult = new facturacion.ent.CreditInfo();
	private LotPanel panelLotes = null;
	long documentId = 0L;

	/**
	 * Kept aligned with this dialog by `onMoved`, as is `clientPanel`.
	 */
	public ProgressDialog beneficiario = null;

	public AmountDialog clientPanel = null;

	/**
	 * Stopped on close when the document is finished.
	 */
	private DocumentSender estadoEnvio = null;
	/**
	 * Null until `seleccionarSucursal` starts a send; `seleccionarGiro` treats null as never sent.
	 */
	private SaleTracker envioSii = null;
	/**
	 * True while the header is hidden and the tabs stretched up; `cargarClientes` flips it.
	 */
	private boolean bloqueado = false;

	private JProgressBar barraTotal;
	private JButton btnBuscarCliente;
	private JButton actionButton;
	private JButton btnBuscarReferencia;
	private JButton btnCopiarCliente;
	private JButton btnBuscarItem;
	private ButtonGroup groupFormat;
	private ButtonGroup groupPrint;
	private ButtonGroup docTypeGroup;
	private JButton btnEnviar;
	private JButton btnRecalcular;
	private JButton addReceptionGuideButton;
	private JButton btnMoneda;
	private JButton btnMonedaAlt;
	private JButton btnLimpiarMoneda;
	private JButton btnAgregarRef;
	private JButton addFreeItemButton;
	private JButton btnVendedor;
	private JButton btnImportar;
	private JButton btnDus;
	private JButton btnValeTraspaso;
	private JButton btnArchivo;
	private JButton btnRecargar;
	private JButton acceptButton;
	private JCheckBox chkIncluirDetalle;
	private JCheckBox chkIncluirOtros;
	private JCheckBox chkCalcularLotes;
	private JMenuItem dispatchGuideRedoItem;
	private JPanel codePanel;
	private JPanel netCostPanel;
	private JPanel dispatchTab;
	private JPanel panelHeader;
	private JRadioButton radioDus;
	private JScrollPane detailsScroll;
	private JTabbedPane detailTabs;
	private JTable detailsTable;
	private JTextField contactField2;
	private JTextField driverField;
	private JTextField codeField;
	private JTextField commentField;
	private JTextField communeField;
	private JTextField addressField;
	private JTextField addressField2;
	private JTextField orderDateField;
	private JTextField otherDocsField;
	private JTextField creditBalanceField;
	private JTextField nameField;

	private void seleccionarNota(ActionEvent evt) {
		// `getSelected` is read right after the picker is built; null means the user chose
		// nothing.
		ContactPickerDialog dlg = new ContactPickerDialog(this, true, cabecera.id);
		if (dlg.getSelected() == null) {
			return;
		}
		reutil.Branch c2 = dlg.getSelected();

		String n2;
		try {
			// The commune is resolved before any field changes, so a failed lookup leaves the
			// address field as it was.
			n2 = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, c2.communeId);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		// Only the visible text changes, as "address, commune"; `document.despacho` is untouched,
		// unlike in `seleccionarTipoPago`.
		addressField.setText(c2.address + ", " + n2);
	}

	private void seleccionarCliente(ActionEvent evt) {
		// Same flow as `seleccionarNota`, but the picker lists the client's dispatch addresses.
		DispatchAddressDialog dipa = new DispatchAddressDialog(this, true, cabecera.id);

		if (dipa.getSelected() == null) {
			return;
		}
		facturacion.ent.Address c1 = (facturacion.ent.Address) dipa.getSelected();

		String n1;
		try {
			n1 = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, c1.comunaId);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		addressField.setText(c1.direccion + ", " + n1);
	}

	/**
	 * Elige la dirección de despacho y la copia a los datos de despacho del documento.
	 */
	private void seleccionarTipoPago(ActionEvent evt) {
		AddressPickerDialog dialog = new AddressPickerDialog(this, true, cabecera.id);
		facturacion.ent.Address c1;

		c1 = (facturacion.ent.Address) dialog.getSelected();
		if (c1 == null) {
			return;
		}

		reutil.Commune comuna;
		String n3;
		try {
			// Both the commune and its city must load before anything is written, so one failure
			// leaves both the field and the document unchanged.
			comuna = facturacion.app.AppContext.documentService.getCommune(facturacion.app.AppContext.session, c1.comunaId);
			n3 = facturacion.app.AppContext.documentService.getCityName(facturacion.app.AppContext.session, comuna.ciudadId);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		// Ticked before the address is written, so the form reads as "with dispatch".
		chkIncluirDetalle.setSelected(true);
		addressField.setText(c1.direccion + ", " + comuna.nombre);

		document.despacho.direccion = c1.direccion;
		document.despacho.comunaId = c1.comunaId;
		document.despacho.comuna = comuna.nombre;
		document.despacho.ciudad = n3;

		// Address type 1 is used when the picker reports an own address or the address has type 1;
		// otherwise it is 0. For example, a non-own address with type 2 gives 0.
		if (!dialog.isDireccionPropia() && c1.tipo != 1) {
			document.despacho.tipoDireccion = 0;
		} else {
			document.despacho.tipoDireccion = 1;
		}

		InvoiceDialog.this.mostrarResumen();
	}

	/**
	 * Usa la dirección del cliente como dirección de despacho.
	 */
	private void seleccionarImpresion(ActionEvent evt) {
		chkIncluirDetalle.setSelected(true);
		// The visible text is rebuilt from the client's address and commune fields to match.
		document.despacho.usarDireccionCliente();

		addressField.setText(addressField2.getText() + ", " + communeField.getText());
		InvoiceDialog.this.mostrarResumen();
	}

	private void cambiarModoDespacho(ItemEvent evt) {
		// Recomputes the dispatch flag and address from the checkbox, which already redraws; the
		// second redraw repeats it.
		InvoiceDialog.this.cargarTiposPago();
		InvoiceDialog.this.mostrarResumen();
	}

	private void seleccionarFormato(ActionEvent evt) {
		// The picker returns a driver, which becomes the dispatch driver and fills the driver
		// field.
		CategoryPickerDialog dlg = new CategoryPickerDialog(this, true);

		if (dlg.getSelected() == null) {
			return;
		}
		facturacion.ent.Driver vmp = dlg.getSelected();
		document.despacho.setConductor(vmp);

		driverField.setText(vmp.nombre);
		InvoiceDialog.this.mostrarResumen();
	}

	private void seleccionarOrden(ActionEvent evt) {
		// Clears the driver in the document and in the field, then redraws.
		document.despacho.quitarConductor();
		driverField.setText("");

		InvoiceDialog.this.mostrarResumen();
	}

	private void seleccionarFiltro(ActionEvent evt) {
		// Receptor id 0 with an empty name is the "no receptor" state, matching what
		// `seleccionarPeriodo` fills.
		document.receptorId = 0;
		document.despacho.receptorNombre = "";
		nameField.setText("");
		InvoiceDialog.this.mostrarResumen();
	}

	private void seleccionarPeriodo(ActionEvent evt) {
		ReceptorPickerDialog t = new ReceptorPickerDialog(this, true);

		if (t.getSelected() == null) {
			return;
		}
		facturacion.ent.Receptor t2 = (facturacion.ent.Receptor) t.getSelected();

		document.receptorId = t2.id;
		document.despacho.receptorNombre = t2.nombre;
		// The field shows the receptor's string form, while the document stores only its `nombre`.
		nameField.setText("" + t2);
		InvoiceDialog.this.mostrarResumen();
	}

	/**
	 * Prepara el documento y lo envía al SII en un hilo aparte, mostrando el progreso.
	 */
	private void seleccionarSucursal(ActionEvent evt) {
		try {
			// Preparation must succeed first; on failure no tracker is created, and `envioSii`
			// keeps its old value.
			facturacion.app.AppContext.documentService.prepararEnvio(facturacion.app.AppContext.session, document);
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}

		barraTotal.setVisible(true);
		barraTotal.setIndeterminate(true);
		// The tracker gets the document id and the bar; `seleccionarGiro` later asks it for the
		// send state.
		envioSii = new SaleTracker(document.getId(), barraTotal);

		InvoiceDialog.this.mostrarResumen();
		// The send runs off the Swing thread so the dialog stays responsive while the bar spins.
		new Thread(envioSii).start();
	}

	private void onWindowClose(WindowEvent evt) { // p.ej. cuando cierran
		// Three cases. When finished, an unprinted document needs confirmation and any running
		// sender is stopped. When not finished but with lines, leaving without saving needs
		// confirmation. With no lines, the dialog closes at once. Any "no" returns and leaves the
		// dialog open.
		if (finished) {
			if (!printed && !UtilI.confirmar(InvoiceDialog.this, "No ha IMPRESO, desea aún así terminar?")) {
				return;
			}

			if (estadoEnvio != null) {
				estadoEnvio.detener();
			}
		} else if (document.detalles.size() > 0 && !UtilI.confirmar(InvoiceDialog.this, "Está seguro de salir sin guardar?")) {
			return;
		}
		setVisible(false);
		dispose();
	}

	private void seleccionarVendedor(ActionEvent evt) {
		sincronizarEstado();
	}

	/**
	 * Muestra el PDF del documento; si requiere envío al SII, sólo una vez enviado.
	 */
	private void seleccionarGiro(ActionEvent evt) {
		// In local mode a document that needs the SII is opened straight away through
		// `DocumentOpener`, without checking `envioSii`.
		if (facturacion.app.AppContext.isLocalMode() && facturacion.ent.TipoDocumento.requiereEnvioSii(document.tipo)) {
			try {
				DocumentOpener.abrir(this, document.getId(), true, false);
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return;
			}
			return;
		}

		// Document types that need no SII sending fall through, and nothing happens.
		if (facturacion.ent.TipoDocumento.requiereEnvioSii(document.tipo)) {
			if (envioSii == null) {
				UtilI.advertir((Window) this, "Favor mandar documento al SII, use botón de más arriba");
				return;
			}

			// Any state other than ENVIADO, pending or failed, blocks the PDF with the same
			// message.
			if (envioSii.getEstado() != facturacion.ent.SendStatus.ENVIADO) {
				UtilI.mostrarMensaje((Window) this, "Aún no se ha enviado archivo u ocurrió un error.");
				return;
			}
			Archivo baf;
			try {
				baf = facturacion.app.AppContext.documentService.getPdf(facturacion.app.AppContext.session, document.getId());
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return;
			}
			// The file goes to the temp folder as type prefix, underscore and folio; a folio of
			// 1520 gives a name ending in "_1520.pdf". A later view of the same folio overwrites
			// it.
			String rutaPdf = Util.getCarpetaTemporal() + File.separator + facturacion.ent.TipoDocumento.getPrefijo(document.tipo) + "_" + document.folio + ".pdf";
			try {
				baf.guardarEn(new File(rutaPdf));
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return;
			}
			// The path is quoted so a temp folder containing spaces still reaches the launcher as
			// one argument.
			new reutil.FileLauncher(this, false, "\"" + rutaPdf + "\"");
			return;
		}
	}

	/**
	 * Al mover nos deja los paneles en su lugar
	 */
	private void onMoved(ComponentEvent evt) {
		if (beneficiario != null) {
			try {
				// Both panels keep a fixed offset from this dialog's top-left corner; failures are
				// ignored, as the code notes.
				beneficiario.setLocation(getX() - 8, getY() + 22);
			} catch (Exception ex) {
				// se ignora; el panel se ubica cuando se muestre
			}
		}

		if (clientPanel != null) {
			try {
				clientPanel.setLocation(getX() - 8, getY() + 22);
			} catch (Exception ex) {
				// se ignora; el panel se ubica cuando se muestre
			}
		}
	}

	/**
	 * F1 abre la búsqueda de comentarios y deja el elegido en el campo de comentario.
	 */
	private void buscarPorTecla(KeyEvent evt) {
		// Any other key is ignored.
		if (evt.getKeyCode() != KeyEvent.VK_F1)
		{
			return;
		}

		CommentPickerDialog subcat = new CommentPickerDialog(InvoiceDialog.this, true);

		if (subcat.getSelected() == null) {
			return;
		}
		facturacion.ent.Observacion sc = (facturacion.ent.Observacion) subcat.getSelected();
		// The chosen text replaces the field content, and focus goes back to the field.
		commentField.setText(sc.texto);
		commentField.requestFocus();
	}

	private void seleccionarNotaCredito(ActionEvent evt) {
		// The picker opens on the current order date, which may be null.
		reutil.DatePickerDialog date = new reutil.DatePickerDialog(this, true, document.fechaOrden);
		if (date.getSelected() == null) {
			return;
		}

		document.fechaOrden = date.getSelected();
		orderDateField.setText("" + document.fechaOrden);
		InvoiceDialog.this.mostrarResumen();
	}

	private void seleccionarNotaDebito(ActionEvent evt) {
		// Same as choosing the order date; the null event is never read.
		this.seleccionarNotaCredito((ActionEvent) null);
	}

	private void seleccionarBoleta(ActionEvent evt) {
		// A null order date, with an empty field, is the "no date" state.
		document.fechaOrden = null;
		orderDateField.setText("");
		InvoiceDialog.this.mostrarResumen();
	}

	private void mostrarMenu(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Double clicks only; without permission 713 the net-cost panel stays as it is.
			if (!reutil.Permisos.tienePermiso(713))
			{
				return;
			}
			netCostPanel.setVisible(!netCostPanel.isVisible());
		}
	}

	/**
	 * Con doble clic agranda o restaura el área de pestañas.
	 */
	private void mostrarPopup(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Each double click toggles between hidden and shown header.
			cargarClientes();
		}
	}

	/**
	 * Agrega un documento de referencia.
	 */
	private void confirmarLinea(ActionEvent evt) {
		ReferenceEditor idr = new ReferenceEditor(InvoiceDialog.this, true);

		if (idr.getSelected() == null) {
			return;
		}
		facturacion.ent.DocumentNote dr2 = idr.getSelected();
		// Appended after any existing references; `cargarComunas` then rebuilds the references
		// text from the whole list.
		document.referencias.add(dr2);

		InvoiceDialog.this.cargarComunas();
		InvoiceDialog.this.mostrarResumen();
	}

	/**
	 * Quita las referencias de código no numérico o de tipo 803.
	 */
	private void cancelarLinea(ActionEvent evt) {
		String cod;

		// After a removal the index is stepped back, so the element that shifted into slot t is
		// checked too. With types ["33","803","ABC"]: "33" stays, "803" goes, t drops to 0, then
		// "ABC" at index 1 goes too.
		for (int t = 0; t < document.referencias.size(); t++) {
			facturacion.ent.DocumentNote dr = (facturacion.ent.DocumentNote) document.referencias.get(t);

			cod = dr.tipoDocumento;
			if (reutil.NumberValidator.esNumero(cod) && !cod.equals("803")) {
				continue;
			}

			document.referencias.removeElementAt(t);
			t--;
		}

		// The field is blanked rather than rebuilt, even when numeric references remain in the
		// list.
		otherDocsField.setText("");
		InvoiceDialog.this.mostrarResumen();
	}

	private void abrirDetalle(MouseEvent evt) {
		// Shows a fixed message about an interrupted save whatever the event; nothing is saved or
		// retried here.
		UtilI.mostrarInfo(this, false, "Se interrumpió la conexión al mandar a guardar.\n\n" +
				"El documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\n" +
				"Puede presionar 'Guardar' nuevamente para intentar reconectar, " +
				"no tema pues el documento NO se guardará dos veces.");
	}

	/**
	 * Muestra como tooltip la descripción completa del detalle bajo el puntero.
	 */
	private void mostrarAyuda(MouseEvent evt) {
		// Runs as the pointer moves; the tooltip holds the full description only over the item or
		// description column.
		int row = detailsTable.rowAtPoint(evt.getPoint());
		int column = detailsTable.columnAtPoint(evt.getPoint());

		if (!detailsTable.getColumnName(column).equalsIgnoreCase("ítem") &&
				!detailsTable.getColumnName(column).equalsIgnoreCase("descripción"))
		{
			detailsTable.setToolTipText(null);
			return;
		}

		// The table row index is used directly on `document.getFilas()`, so table rows must stay
		// in that list's order.
		facturacion.ent.LineItem ld = (facturacion.ent.LineItem) document.getFilas().get(row);
		String texto2 = Util.formatearTexto(ld.descripcion, true);
		detailsTable.setToolTipText(Util.ajustarHtml("<html>" + texto2 + "</html>"));
	}

	private void editarLinea(ActionEvent evt) {
		// Lists the contacts of the document's client; only the chosen name reaches
		// `contactField2`, and the document is unchanged.
		ContactListDialog aj = new ContactListDialog(InvoiceDialog.this, true, document.clienteId);

		if (aj.getSelected() == null) {
			return;
		}
		facturacion.ent.Contacto concepto = (facturacion.ent.Contacto) aj.getSelected();
		contactField2.setText(concepto.nombre);
	}

	private void duplicarLinea(ActionEvent evt) {
		InvoiceDrafts gd = new InvoiceDrafts(this, null);
		// The codes from the document matrix are looked up in the catalogue, and the draft window
		// gets those items plus a summary of the same matrix.
		Vector codigos = document.getMatriz().getCodigos(0, false);
		Vector material;
		try {
			material = facturacion.app.AppContext.catalogService.lookupItems(facturacion.app.AppContext.session, codigos);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}
		gd.setItems(material);
		gd.setResumen(facturacion.ent.Documento.resumir(document.getMatriz()));
		gd.mostrar();
	}

	/**
	 * Exige una referencia al DUS (807), fija el tipo de traslado y guarda.
	 */
	private void moverLineaArriba(ActionEvent evt) {
		// Saving is refused until a reference of type 807 exists; the radio button then sets the
		// transfer type before `guardarDocumento` runs.
		if (!facturacion.ent.DocumentNote.contieneTipo(document.referencias, "807")) {
			UtilI.mostrarAviso(this, true, "Debe referenciar el DUS!, en pestaña Más Datos, campo Otros doc.referidos");
			return;
		}

		if (radioDus.isSelected()) {
			document.tipoTraslado = facturacion.ent.DispatchGuide.CON_DUS;
		} else {
			document.tipoTraslado = facturacion.ent.DispatchGuide.SIN_DUS;
		}

		InvoiceDialog.this.guardarDocumento((ActionEvent) null);
	}

	/**
	 * Carga los ítems de un Vale de Traspaso y deja elegir cuáles agregar como detalle.
	 */
	private void moverLineaAbajo(ActionEvent evt) {
		// Zero or a negative number ends here without any service call.
		int num = UtilI.pedirNumero((Window) InvoiceDialog.this, "N° Vale de Traspaso?", (Object) null, 1);
		if (num <= 0) {
			return;
		}

		facturacion.ent.TransferVoucher te;
		try {
			te = facturacion.app.AppContext.catalogService.getTransferVoucher(facturacion.app.AppContext.session, (long) num);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		if (te == null) {
			UtilI.mostrarMensaje((Window) InvoiceDialog.this, "No hay Vale de Traspaso registrado con N°" + num + ".");
			return;
		}

		Vector registros;
		Vector m2;

		// The pricing call receives the destination warehouse id, the billing location id or -1,
		// and the document's warehouse.
		int idb = destWarehouse.id;
		int idl = -1;
		if (direccionFacturacion != null) {
			idl = direccionFacturacion.id;
		}

		try {
			registros = facturacion.app.AppContext.catalogService.getProductRecords(facturacion.app.AppContext.session, te.getCodigos());

			// One call prices every voucher code together; results come back by position.
			m2 = facturacion.app.AppContext.documentService.getPrices(facturacion.app.AppContext.session, document.tipoPrecio, document.clienteId, te.getCodigos(), idb, idl, document.bodegaId, te.getCantidades(),
					chkIncluirOtros.isSelected(), chkCalcularLotes.isSelected());
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		// `registros` and `m2` are read at the same index as `te.items`, so both lists must match
		// the voucher items in order and length.
		for (int i = 0; i < te.items.size(); i++) {
			facturacion.ent.AdjustmentItem tid = (facturacion.ent.AdjustmentItem) te.items.get(i);

			facturacion.ent.LineItem lp = new facturacion.ent.LineItem();
			lp.cantidad = tid.cantidad;
			lp.unidad = tid.unidad;
			lp.codigo = tid.codigo;
			lp.precio = tid.precio;
			lp.precioOriginal = tid.precio;

			// A failed name lookup stops here, and lines already added in this loop stay in the
			// document.
			try {
				lp.nombreCorto = facturacion.app.AppContext.catalogService.getShortName(facturacion.app.AppContext.session, tid.codigo);
				lp.descripcion = facturacion.app.AppContext.catalogService.getDescription(facturacion.app.AppContext.session, tid.codigo);
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return;
			}

			lp.impuesto = new facturacion.ent.LineTax((facturacion.ent.ProductRecord) registros.get(i), document.tipo);

			// The looked-up price result is applied after the voucher price was copied, and may
			// replace it.
			lp.aplicarPrecio((facturacion.ent.PriceResult) m2.get(i));
			document.agregarDetalle(lp);
		}

		// =====================================================================
		// seleccionar detalle
		DetailSelectDialog detail = new DetailSelectDialog(InvoiceDialog.this, true, document.getDetallesSeleccionables());
		// Cancelling or choosing nothing leaves every voucher line added above in the document.
		if (detail.getSelected() == null || detail.getSelected().size() == 0) {
			return;
		}

		// Clears every line, including any that were there before the voucher, then adds back only
		// the chosen ones. Picking 2 of 5 voucher lines leaves exactly those 2.
		document.detalles.clear();
		for (int t = 0; t < detail.getSelected().size(); t++) {
			facturacion.ent.LineItem icmp = (facturacion.ent.LineItem) detail.getSelected().get(t);
			document.agregarDetalle(icmp);
		}

		// =====================================================================
		// Fin seleccionar detalle
		InvoiceDialog.this.actualizarDetalle();
		// The table is refreshed first, then the totals, then the summary.
		InvoiceDialog.this.refreshSummary();
		InvoiceDialog.this.mostrarResumen();
	}

	/**
	 * Numera los detalles con el atributo QBLI.
	 */
	private void ajustarPrecio(ActionEvent evt) {
		Vector dets = document.getDetalles();
		// Lines get QBLI values from 1 in `getDetalles` order; three lines get "1", "2" and "3",
		// and earlier values are overwritten.
		for (int t = 0; t < dets.size(); t++) {
			facturacion.ent.LineItem det = (facturacion.ent.LineItem) dets.get(t);

			det.setAtributo("QBLI", "" + (t + 1));
		}

		habilitarControles();
	}

	/**
	 * Agrega detalles desde una tabla de código, descripción y cantidad.
	 */
	private void ajustarCantidad(ActionEvent evt) {
		BulkInvoiceDialog importar = new BulkInvoiceDialog(this, true, "Datos de archivo",
				new String[] { "Código", "Descripción", "Cantidad" });
		if (importar.getSelected() == null) {
			return;
		}

		reutil.Table tabla = importar.getSelected();
		tabla.normalizar();

		// Codigo + Nombre
		Vector items = new Vector();
		// Each row gives a code-and-name pair; `findProducts` must return one product per row in
		// the same order, because row r is later matched with `v.get(r)`.
		for (int i = 0; i < tabla.getFilas(); i++) {
			facturacion.ent.CodigoNombre ite = new facturacion.ent.CodigoNombre("" + tabla.getValor(i, 0), "" + tabla.getValor(i, 1));
			items.add(ite);
		}

		Vector v;
		try {
			v = facturacion.app.AppContext.catalogService.findProducts(facturacion.app.AppContext.session, items, true);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		for (int i = 0; i < v.size(); i++) {
			facturacion.ent.Product3 p = (facturacion.ent.Product3) v.get(i);
			// Only type 0 is accepted; the first other type stops the import before any line is
			// added.
			if (p.tipo != 0) {
				UtilI.mostrarMensaje((Window) this, "Debe indicar sólo PRODUCTOS y el " + (i + 1) + "o seleccionado no lo es:\n\n" + p.describir(70));
				return;
			}
		}

		// recorro antes para ver si está todo OK (y no al mismo tiempo que agrego)
		for (int r = 0; r < tabla.getFilas(); r++) {
			String cantidadTxt = ("" + tabla.getValor(r, 2)).replace(",", ".");

			if (!reutil.NumberValidator.esDecimal(cantidadTxt, 6)) {
				UtilI.mostrarMensaje((Window) InvoiceDialog.this, "No se reconoce cantidad en la " + (r + 1) + " ésima fila seleccionada: " + cantidadTxt);
				return;
			}

			BigDecimal cantBd = new BigDecimal(cantidadTxt);
			// Zero is rejected, but a negative value passes, and the second loop then uses its
			// absolute value, so "-2" adds 2.
			if (cantBd.compareTo(BigDecimal.ZERO) == 0) {
				UtilI.mostrarMensaje((Window) InvoiceDialog.this, "Hay una cantidad CERO en la " + (r + 1) + " ésima fila seleccionada: " + cantidadTxt);
				return;
			}
		}

		for (int r = 0; r < tabla.getFilas(); r++) {
			String cantidadTxt = ("" + tabla.getValor(r, 2)).replace(",", ".");
			BigDecimal cantBd = (new BigDecimal(cantidadTxt)).abs();

			// Every row opens a line editor; a cancel or service failure stops the rows after it,
			// and lines already added stay.
			if (!addProductDetail((facturacion.ent.Product3) v.get(r), cantBd)) {
				return;
			}
		}

	}

	/**
	 * Agrega las líneas de impuesto que corresponden al tipo de documento.
	 */
	private void ajustarImpuesto(ActionEvent evt) {
		Vector lista;
		try {
			// Every tax line for the document type is appended in the order the service returns.
			lista = facturacion.app.AppContext.documentService.getTaxLines(facturacion.app.AppContext.session, document.tipo);
		} catch (Exception ex) {
			UtilI.mostrarError(InvoiceDialog.this, ex);
			return;
		}

		for (int i = 0; i < lista.size(); i++) {
			document.agregarDetalle((facturacion.ent.LineItem) lista.get(i));
		}

		// rehagamos resumen
		InvoiceDialog.this.refreshSummary();
		// Scrolls to the bottom so the new lines are in view.
		UtilI.bajarScroll(detailsScroll);
		InvoiceDialog.this.mostrarResumen();
	}

	private void enfocarCodigo(ItemEvent evt) {
		if (!codeField.isVisible()) {
			return;
		}
		codeField.requestFocus();
	}

	private void cargarComunas() {
		// Rebuilds the references text from the whole list each time.
		String s = facturacion.ent.TipoDocumento.describirReferencias(document.referencias);
		otherDocsField.setText(s);
	}

	/**
	 * Oculta el encabezado y extiende las pestañas hacia arriba, o lo vuelve a mostrar.
	 */
	private void cargarClientes() {
		if (!bloqueado) {
			// Hiding: the tabs move up to the header's y, and their height grows by the old gap.
			// With tabs at y 200 and height 300 and the header at y 50, the tabs end at y 50 with
			// height 450.
			final int x = detailTabs.getX();
			final int y = detailTabs.getY();
			final int w = detailTabs.getWidth();
			final int h = detailTabs.getHeight();

			int yit = panelHeader.getY();
			bloqueado = true;
			panelHeader.setVisible(false);

			// With this absolute layout, bounds are changed by removing the component and adding
			// it again with new constraints.
			dispatchTab.remove(detailTabs);
			dispatchTab.add(detailTabs, new ui.layout.absolute.support.BoundsConstraints(x, yit, w, h + (y - yit)));
		} else {
			final int x = detailTabs.getX();
			final int y = detailTabs.getY();

			// Showing: the tabs move below the header plus 5 and shrink by the same amount. With
			// tabs at y 50 and height 450 and a header 145 high, they end at y 200 with height
			// 300.
			int yit = detailTabs.getY() + panelHeader.getHeight() + 5;
			final int w = detailTabs.getWidth();
			final int h = detailTabs.getHeight();

			bloqueado = false;
			panelHeader.setVisible(true);

			dispatchTab.remove(detailTabs);
			dispatchTab.add(detailTabs, new ui.layout.absolute.support.BoundsConstraints(x, yit, w, h + (y - yit)));
		}
	}

	/**
	 * Cada vez que marcan que quieren despacho, copia la dirección del cliente en la dirección de despacho
	 */
	private void cargarTiposPago() {
		// Both branches reset dispatch to the client's address; only the dispatch flag (1 or 0)
		// and the visible text differ.
		if (chkIncluirDetalle.isSelected()) {
			document.despacho.conDespacho = 1;
			document.despacho.usarDireccionCliente();

			addressField.setText(addressField2.getText() + ", " + communeField.getText());
		} else {
			document.despacho.conDespacho = 0;
			document.despacho.usarDireccionCliente();
			addressField.setText("");
		}
		InvoiceDialog.this.mostrarResumen();
	}

	/**
	 * Muestra el saldo de crédito, en rojo si el total del documento lo supera.
	 */
	private void cargarMonedas() {
		creditBalanceField.setText(Util.formatearNumero(clientResult.saldo));
		// The total is cut to a long before comparing, so a total of 1000.9 against a balance of
		// 1000 stays black.
		if (document.totales.total.longValue() > clientResult.saldo) {
			creditBalanceField.setForeground(Color.RED);
		} else {
			creditBalanceField.setForeground(Color.BLACK);
		}
	}

	/**
	 * Returns false on a service failure or when the editor is cancelled, and true once the line
	 * is added; `ajustarCantidad` uses this to stop its loop.
	 */
	private boolean addProductDetail(facturacion.ent.Product3 product, java.math.BigDecimal quantity) {
		facturacion.ent.LineItem newItem = new facturacion.ent.LineItem();
		newItem.cantidad = quantity;
		newItem.codigo = product.codigo;
		newItem.precioOriginal = product.precio;
		newItem.nombreCorto = product.nombreCorto;
		newItem.unidad = product.unidad.nombre;
		newItem.descripcion = product.descripcion;

		// toma precio y stock del primer lote encontrado
		if (chkCalcularLotes.isSelected()) {
			reutil.Table items;

			try {
				items = facturacion.app.AppContext.documentService.getLots(facturacion.app.AppContext.session, cabecera.id, product.codigo, document.bodegaId);
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return false;
			}

			if (items.getFilas() != 0) {
				newItem.precio = (BigDecimal) items.getValor(0, 0);
				if (!(items.getValor(0, 1) instanceof String))
				{
					newItem.stockDisponible = (BigDecimal) items.getValor(0, 1); // stock disponible
				}
			}
		}

		// When lots are off, or gave a zero price, the price is asked for directly, using the sale
		// price code rather than `document.tipoPrecio`.
		if (newItem.precio.compareTo(BigDecimal.ZERO) == 0) {
			// sin precio desde lotes: se consulta directamente
			int idl = -1;
			if (direccionFacturacion != null) {
				idl = direccionFacturacion.id;
			}

			facturacion.ent.PriceResult p;
			try {
				p = facturacion.app.AppContext.documentService.getPrice(facturacion.app.AppContext.session, facturacion.ent.TipoDocumento.VENTA.codigo, document.clienteId, product.codigo, destWarehouse.id,
						idl, document.bodegaId, newItem.cantidad, chkIncluirOtros.isSelected());
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return false;
			}

			newItem.aplicarPrecio(p);
		}

		// A pending tax is loaded for the issue date and stored back on the product, so the lookup
		// happens once per product object.
		if (product.impuesto.isPendiente()) {
			try {
				product.impuesto = facturacion.app.AppContext.catalogService.getTax(facturacion.app.AppContext.session, product.codigo, document.fechaEmision);
			} catch (Exception ex) {
				UtilI.mostrarError(InvoiceDialog.this, ex);
				return false;
			}
		}

		newItem.impuesto = new facturacion.ent.LineTax(product.impuesto);

		if (document.getDetalles().size() > 0) {
			newItem.linea = document.getDetalles().size() + 1;
		}

		LineEditDialog dio = new LineEditDialog(this, true, newItem, document, currentIndex);
		if (dio.getSelected() == null)
		{
			return false;
		}

		facturacion.ent.LineItem det2 = (facturacion.ent.LineItem) dio.getSelected();

		// What is added is the editor's result, not `newItem` itself.
		document.agregarDetalle(det2);
		InvoiceDialog.this.refreshSummary();
		UtilI.bajarScroll(detailsScroll);
		InvoiceDialog.this.mostrarResumen();

		// These three conditions alone trigger the warning, and the line stays added.
		if (facturacion.ent.TipoDocumento.esElectronico(document.tipo) && !facturacion.ent.TipoDocumento.admiteVariasPaginas(document.tipo) &&
				!billingPanel.isCustomLayout()) {
			UtilI.alertar(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser.\n\n" +
					"Por favor incluya menos detalles.");
		}

		// Focus goes back to the code field for the next entry, or to the accept button when the
		// field is hidden.
		if (codePanel.isVisible()) {
			codeField.requestFocus();
		} else {
			acceptButton.requestFocus();
		}

		return true;
	}

	/**
	 * Same flow as `addProductDetail` for a line with no product, and with no price or tax lookup;
	 * a null description keeps the item's default.
	 */
	private void addTextDetail(String description, BigDecimal quantity) {
		facturacion.ent.LineItem newItem = new facturacion.ent.LineItem();
		newItem.cantidad = quantity;

		if (description != null) {
			newItem.descripcion = description;
		}
		LineEditDialog dio = new LineEditDialog(this, true, newItem, document, currentIndex);
		if (dio.getSelected() == null)
		{
			return;
		}
		facturacion.ent.LineItem det2 = (facturacion.ent.LineItem) dio.getSelected();
		document.agregarDetalle(det2);
		InvoiceDialog.this.refreshSummary();
		UtilI.bajarScroll(detailsScroll);
		InvoiceDialog.this.mostrarResumen();

		if (facturacion.ent.TipoDocumento.esElectronico(document.tipo) && !facturacion.ent.TipoDocumento.admiteVariasPaginas(document.tipo) &&
				!billingPanel.isCustomLayout()) {
			UtilI.alertar(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser.\n\n" +
					"Por favor incluya menos detalles.");
		}

		if (codePanel.isVisible()) {
			codeField.requestFocus();
		} else {
			// Focus returns to the free-item button, so more lines can be added in a row.
			addFreeItemButton.requestFocus();
		}
	}

}
