/*
 * Builds a sales document for one client and prints or sends it, driving a step-by-step dialog.
 * The client header (cabecera) and an optional contact or branch (clienteActual) decide which
 * address is shown. The document (a DispatchGuide) collects lines, either added by hand or copied
 * from an existing quote. Stock allocations live in currentDialog, and two price lists plus a
 * payment term feed the totals. Nearly every handler ends with mostrarResumen to redraw the
 * dialog, and printing is allowed or blocked by the SII send state held in estadoEnvio or
 * envioSii.
 */
package facturacion.cliente;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import facturacion.app.AppContext;
import facturacion.ent.AppConfig;
import facturacion.ent.Cashier2;
import facturacion.ent.Client2;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DocumentKey;
import facturacion.ent.ExemptTerm;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.PriceList;
import facturacion.ent.PrintRequest;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.SiiStatus;
import facturacion.ent.TipoDocumento;
import facturacion.ent.TransferState;
import facturacion.ent.Warehouse;
import reutil.Branch;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.Table;
import reutil.TextEditDialog;
import reutil.Util;
import reutil.UtilI;

// Di\u00E1logo para emitir documentos: cliente, detalle, impresi\u00F3n y env\u00EDo al SII.
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener
{
    /**
     * Current wizard step; retrocederPaso lowers it and skips step 3 when cuenta is 0.
     */
    private int step = 0;
    private int currentIndex;
    private boolean ready = true;
    private boolean cargando = false;
    private boolean bloqueado2 = false;

    /**
     * Client header; its branches list is reloaded before branch lookups so that id and preferred
     * checks see current data.
     */
    private Client2 cabecera = new Client2();
    /**
     * When null, cargarDatosReferencia shows the client's own address instead of a contact's.
     */
    private Branch clienteActual = new Branch(); 					// El contacto actual
    /**
     * The document under construction; quote lines, terms, markup, number and warehouse are all
     * written into it.
     */
    DispatchGuide document;

    private Branch clienteSeleccionado = null;
    /**
     * Secondary price list; null means none is chosen, which still lets the include-others box be
     * checked.
     */
    private PriceList direccionFacturacion = null;
    /**
     * Primary price list; actualizarCheckboxEstado reads it without a null check, so it must be
     * set before that method runs.
     */
    private PriceList destWarehouse = null;
    /**
     * Stock allocator behind stockOutTable; actualizarEstado does nothing while it is null.
     */
    private StockAllocator currentDialog = null;
    private int cuenta = 0;

    private int clientId = 0;
    private InvoicePrinter3 itemsPanel;
    private InvoicePrinter printer;
    /**
     * Set only after a print path completes, or by sincronizarEstado when the SII status allows
     * printing.
     */
    private boolean printed = false;	/** \u00BFSe imprimi\u00F3? */
    private boolean finished = false;
    /**
     * Quote the document was built from; assigned only after its client has loaded.
     */
    private DetailSelection cotizacionActual = null; /** Cotizaci\u00F3n asociada */
    private java.util.Vector details = new java.util.Vector();
    private DocumentKey cotizacionAnulada = null;
    private int cantidadNotas = 0;
    private AppConfig company;

    private DetailDialog creditDialog = null;
    public ProgressDialog beneficiario = null;
    public DialogListener clientPanel = null;
    private DocumentSender estadoEnvio = null;
    /**
     * Null until the document is sent to the SII; the non-direct electronic print paths refuse to
     * print in that case.
     */
    private SaleTracker envioSii = null;
    private JButton addReceptionGuideButton;
    private JButton btnMonedaAlt;
    private JButton nextButton;
    private JCheckBox payTermCheckBox;
    private JCheckBox defaultBillingAddressCheckBox;
    private JCheckBox chkIncluirOtros;
    private JCheckBox applyMarkupCheck;
    private JLabel arrowLabel1;
    private JLabel insufficientStockLabel;
    private JLabel arrowLabel2;
    private JPanel codePanel;
    private JPanel invoiceBoletaPanel;
    private JPopupMenu popupMenu;
    private JRadioButton referencedDocOption;
    private JTable detailsTable;
    private JTable stockInTable;
    private JTable stockOutTable;
    private JTextField codeField;
    private JTextField communeField;
    private JTextField contactField;
    private JTextField addressField2;
    private JTextField invoiceField;
    private JTextField orderDateField;
    private JTextField phonesField;
    private JTextField phonesSecondaryField;
    private JTextField businessField;
    private JTextField contactNameField;
    private JTextField clientCodeField;
    private JTextField purchaseOrderField;
    private JTextField rutField;

	/**
	 * Builds the document from an existing quote: it asks for the quote number, rejects annulled,
	 * rejected and not-billable quotes, and asks for confirmation on an invoiced one. It then
	 * loads the quote's client and copies the markup, term, lines, branch, purchase order and
	 * seller.
	 */
	private void anularNota(ActionEvent e)
	{
		String acc = UtilI.inputText(this,
			"N\u00famero de Cotizaci\u00f3n");
		if (acc == null)
			return;

		if (!NumberValidator.isNumber(acc, 1))
		{
			UtilI.showMessage(this, "Ingrese un n\u00famero v\u00e1lido");
			return;
		}
		int nota = Integer.parseInt(acc);
		DetailSelection anul;
		// The quote is looked up as a long, with the COTIZACION type.
		try { anul = AppContext.documentService.getQuote(AppContext.session, (long) nota, TipoDocumento.COTIZACION); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		if (anul == null)
		{
			UtilI.showMessage(this, "NO EXISTE la cotizaci\u00f3n N\u00b0" + nota);
			return;
		}
		if (anul.annulled == 1)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 ANULADA");
			return;
		}
		// An already invoiced quote is still accepted if the user confirms, unlike rejected or
		// not-billable quotes, which always stop here.
		if (anul.status == DetailSelection.INVOICED && !UtilI.confirm(this, "La cotizaci\u00f3n " + nota + " est\u00e1 marcada como ya FACTURADA(o despachada).\n" + "Desea a\u00fan as\u00ed continuar?"))
			return;
		if (anul.status == DetailSelection.REJECTED)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 registrada como RECHAZADA");
			return;
		}
		if (anul.status == DetailSelection.NOT_BILLABLE)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 registrada como NO FACTURABLE");
			return;
		}
		// The selection is cleared and the quote's client loaded before anything is copied, so the
		// lines land on a document for that client.
		limpiarSeleccion();
		buscarPorNumero(anul.clientCode);
		// An empty RUT means the client did not load, so the method stops before changing
		// cotizacionActual or the document.
		if (rutField.getText().length() == 0)
			return;
		cotizacionActual = anul;

		document.markup = anul.markup;
		applyMarkupCheck.setSelected(document.markup == 1);
		// The term and cashier are rebuilt from the flat fields stored on the quote, because
		// setTerm takes both objects together.
		ExemptTerm recargo = new ExemptTerm();
		recargo.description = anul.termDescription;
		recargo.days = anul.termDays;
		recargo.installments = anul.termInstallments;
		recargo.interval = anul.termInterval;
		Cashier2 cas = new Cashier2();
		cas.code = anul.cashierCode;
		cas.name = anul.cashierName;
		document.setTerm(recargo, cas);
		contactField.setText(recargo.description);

		for (LineItem d : (Vector<LineItem>) anul.getLines())
		{
			// Only lines of kind 0 are copied; other kinds, such as the initial and final text
			// lines (10 and 11 in editarLinea), are skipped.
			if (d.kind != 0)
				continue;
			// A nonzero quoted price overrides the line price. For example, quotedPrice 1500
			// replaces the price, while quotedPrice 0 keeps the product's own price.
			if (d.quotedPrice.compareTo(BigDecimal.ZERO) != 0)
				d.price = d.quotedPrice;
			document.addLine(d);
		}
		LineItem.addLines(document, document.extraLines, anul.getExtraLines());
		// A positive branch id is matched by id against the client's freshly loaded branches.
		// Otherwise mostrarCliente matches the quote's address text instead.
		if (anul.branch.id > 0)
		{
			boolean ds = false;
			try { cabecera.branches = AppContext.documentService.getBranches(AppContext.session, anul.clientCode); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			for (int x = 0; x < cabecera.branches.size(); x++)
			{
				Branch ct = (Branch) cabecera.branches.elementAt(x);
				if (ct.id == anul.branch.id)
				{
					clienteActual = ct;
					ds = true;
					break;
				}
			}
			// No branch with that id means the client's own address is shown.
			if (!ds)
				clienteActual = null;
			cargarDatosReferencia();
		}
		else
		try { mostrarCliente(anul); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		// List prices are refreshed only after the lines have been copied, because
		// actualizarDetalle reads the document's current lines.
		actualizarDetalle();
		refreshSummary();
		document.purchaseOrder = anul.purchaseOrder;
		document.orderDate = anul.orderDate;
		purchaseOrderField.setText(document.purchaseOrder);
		if (document.orderDate != null)
			orderDateField.setText(document.orderDate + "");
		// The seller is reloaded and applied only when it differs from the document's current
		// seller.
		if (document.sellerId != anul.sellerId)
		{
			Seller cp;
			try { cp = AppContext.PrintConfigDao.getSeller(AppContext.session, anul.sellerId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			setDestination(cp);
		}
		mostrarResumen();
	}

	/**
	 * Refreshes the list price of every product line from the database, then recalculates the
	 * invoice and totals. Prices are assigned by position, so getPrices must return one price per
	 * key, in the same order as the lines from getLines(0, false).
	 */
	private void actualizarDetalle()
	{
		Invoice2 invoice = document.getInvoice();
		java.util.Vector<java.math.BigDecimal> pu;
		java.util.Vector des = invoice.getProductKeys(0, false);
		try { pu = AppContext.PrintConfigDao.getPrices(AppContext.session, des); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		java.util.Vector<LineItem> deList = invoice.getLines(0, false);
		for (int x = 0; x < deList.size(); x++)
		{
			LineItem dTmp = deList.get(x);
			dTmp.listPrice = pu.elementAt(x);
		}
		invoice.recalculate();
		calcularTotales();
	}


	private void mostrarMenuContextual(MouseEvent e)
	{
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}




	private void agregarNota(ActionEvent e)
	{
		imprimirDocumento();
	}



	/**
	 * Picks the address for a quote whose branch id is not positive. If the fields already show
	 * that address and commune, nothing changes. If it equals the client's main address,
	 * clienteActual is cleared. Otherwise each branch is compared, resolving its commune name one
	 * lookup at a time. If nothing matches, clienteActual and the fields stay as they were. Lookup
	 * errors propagate to anularNota, which shows them.
	 */
	private void mostrarCliente(DetailSelection anul) throws Exception
	{
		if (anul.branch.address.compareTo(addressField2.getText()) == 0
		&& anul.branch.commune.compareTo(communeField.getText()) == 0)
			return;
		String com = AppContext.documentService.getCommuneName(AppContext.session, cabecera.communeId);
		if (anul.branch.address.compareTo(cabecera.address) == 0
		&& anul.branch.commune.compareTo(com) == 0)
		{
			clienteActual = null;
			cargarDatosReferencia();
			return;
		}
		java.util.Vector dcc;
		dcc = AppContext.documentService.getBranches(AppContext.session, anul.clientCode);
		for (int z = 0; z < dcc.size(); z++)
		{
			Branch chg = (Branch) dcc.elementAt(z);
			com = AppContext.documentService.getCommuneName(AppContext.session, chg.communeId);
			if (anul.branch.address.compareTo(chg.address) == 0
			&& anul.branch.commune.compareTo(com) == 0)
			{
				clienteActual = chg;
				cargarDatosReferencia();
				return;
			}
		}
	}


	private void sincronizarEstado()
	{
		// In SII check mode, printing is allowed only if no send or document error was reported
		// and the status is at least RECEIVED, and only then is printed set.
		if (AppContext.isSiiCheckMode() && TipoDocumento.isElectronic(document.docType))
		{
			if (estadoEnvio.getStatus() == SiiStatus.SEND_ERROR
			|| estadoEnvio.getStatus() == SiiStatus.REJECTED
			|| estadoEnvio.getStatus() == SiiStatus.DOCUMENT_ERROR)
			{
				UtilI.showMessage(this, "Hubo env\u00edo o documento con problemas. No se puede imprimir.");
				return;
			}
			else
			if (estadoEnvio.getStatus() < SiiStatus.RECEIVED)
			{
				UtilI.showMessage(this, "El documento no es imprimible si no es al menos recibido por el SII.");
				return;
			}
			printed = true;
			return;
		}
		else
		if (TipoDocumento.isElectronic(document.docType))
		{
			if (envioSii == null)
			{
				UtilI.showWarning(this, "Favor mandar documento al SII, use bot\u00f3n de m\u00e1s arriba");
				return;
			}
			else
			if (envioSii.getState() != TransferState.SENT)
			{
				UtilI.showMessage(this, "A\u00fan no se ha enviado archivo u ocurri\u00f3 un error.");
				return;
			}
			else
			try { envioSii.refresh(); }
			catch (Exception ex) { UtilI.showError(this, ex); }
		}
		return;
	}




	/**
	 * Prints according to document type and mode, checking in this order. First, non-electronic
	 * form-printer types print one copy directly. Next, electronic documents in direct SII mode
	 * print once the SII status allows it. Other electronic documents print through envioSii after
	 * a successful send. Everything else uses the print panel or a chosen printer. Every
	 * successful path except the first sets printed.
	 */
	private void imprimirDocumento()
	{
		if (!TipoDocumento.isElectronic(document.docType)
		&& TipoDocumento.usesFormPrinter(document.docType))
		{
			InvoicePrinter one = new InvoicePrinter(this, null, document.docType);
			one.setShippingGuide(document);
			one.setCopies(1, false);
			one.printDocument();
			return;
		}
		// In direct SII mode, a failure status always blocks printing. A status below RECEIVED
		// blocks it unless the company allows printing before reception.
		if (AppContext.isDirectSiiMode() && TipoDocumento.isElectronic(document.docType))
		{
			if (SiiStatus.isFailure(estadoEnvio.getStatus()))
			{
				UtilI.showMessage(this, "Hubo env\u00edo o documento con problemas. No se puede imprimir.");
				return;
			}
			else
			if (estadoEnvio.getStatus() < SiiStatus.RECEIVED)
			{
				if (!company.printBeforeReceived)
				{
					UtilI.showMessage(this, "El documento no es imprimible si no es al menos recibido por el SII.");
					return;
				}
				else
				if (TipoDocumento.askUnreceivedPrint == 1)
				{
					int opc = UtilI.showOptions(this,
							"El documento a\u00fan no ha sido recibido por el SII, desea imprimir de todas formas?\n\n(se seguir\u00e1 intentando, incluso si ud. cierra la ventana.\nDespu\u00e9s puede ver estados en SII->Listar Env\u00edos al SII)\n ",
								new String[] { "S\u00ed", "No", "S\u00ed, y no volver a preguntarme" }
					);
System.out.println("op=" + opc);
					// Option 1 is "No" and -1 means the dialog was closed; both cancel printing.
					if (opc == 1 || opc == -1)
						return;
					else
					if (opc == 2)
					{
						// Option 2 turns the question off both in the database and in the static
						// flag. A failed database write is ignored, so the question stays off for
						// the rest of this session anyway.
						try { AppContext.documentService.setAskUnreceivedPrint(AppContext.session, 0); }
						catch (Exception ex) { }
						TipoDocumento.askUnreceivedPrint = 0;
					}
				}
			}
			// The copy is printed as cedible when the document is cedible or its cedible mode is
			// CEDIBLE_ALWAYS.
			try { DocumentOpener.print(this, document.getKey(), true, document.isCedible() || document.cedibleMode == DispatchGuide.CEDIBLE_ALWAYS); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			printed = true;
			return;
		}
		else
		if (TipoDocumento.isElectronic(document.docType))
		{
			if (envioSii == null)
			{
				UtilI.showWarning(this, "Favor mandar documento al SII, use bot\u00f3n de m\u00e1s arriba");
				return;
			}
			else
			if (envioSii.getState() != TransferState.SENT)
			{
				UtilI.showMessage(this, "A\u00fan no se ha enviado archivo u ocurri\u00f3 un error.");
				return;
			}
			else
			try { envioSii.print(); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			printed = true;
			return;
		}
		else
		if (AppContext.usesPrintPanel)
		{
			if (!TipoDocumento.usesFormPrinter(document.docType))
			if (!itemsPanel.showGuide())
				return;
		}
		else
		{
			// The type's configured printer is used unless the type has no fixed printer, in which
			// case the user picks one and cancelling stops printing.
			PrintOrigin pe = TipoDocumento.getPrintOrigin(document.docType);
			if (!TipoDocumento.printers.hasFixedPrinter(document.docType))
			{
				PrinterPicker pp = new PrinterPicker(this, true);
				if (pp.getResult() == null)
					return;
				pe = (PrintOrigin) pp.getResult();
			}
			PrintRequest pre = new PrintRequest();
			pre.number = document.number;
			pre.docType = document.docType;
			pre.printerId = pe.id;
			java.util.Vector lps;
			try { lps = PreviewDialogs.listPrinters(); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			// impresora local: se imprime aqu\u00ED; si no, se encola la solicitud
			if (Util.contains(pe.printerName, lps))
			{
				if (!TipoDocumento.usesFormPrinter(document.docType))
					itemsPanel.showGuideFor(pe.printerName);
			}
			else
			try { AppContext.documentService.queuePrint(AppContext.session, pre); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
		}
		printed = true;
		nextButton.requestFocus();
	}


	/**
	 * Continues only when the client passes esClienteValido, then redraws and moves focus to the
	 * currency button.
	 */
	private void guardarDocumento(ActionEvent e)
	{
		if (!esClienteValido())
			return;
 		mostrarResumen();
 		btnMonedaAlt.requestFocus();
 	}




	/**
	 * Renumbers the document on the server after two confirmations; the second decides whether the
	 * old folio is also annulled. The field and document.number change only after the server call
	 * succeeds, so a failure leaves the old number shown.
	 */
	private void cambiarNumeroDocumento(ActionEvent e)
	{
		String nv = JOptionPane.showInputDialog(this, "Nuevo n\u00famero para el documento:");
		if (nv == null)
			return;
		if (!NumberValidator.isNumber(nv, 1))
		{
			UtilI.showWarning(this, "Ingrese un _n\u00famero_ v\u00e1lido");
			return;
		}
		int v = Integer.parseInt(nv);
		if (!UtilI.confirm(this, "Est\u00e1 seguro de modificar el n\u00famero del documento a " + v + "?"))
			return;
		boolean b = UtilI.confirm(this, "Desea al mismo tiempo ANULAR el folio " + document.number + "?");
		try { AppContext.documentService.changeNumber(AppContext.session, document.number, document.docType, v, b, -1); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		clientCodeField.setText(v + "");
		document.number = v;
		this.repaint();
	}

	private void buscarCliente(ActionEvent e)
	{
		guardarDocumento(null);
	}

	/**
	 * Removes the payment term from the document, then redraws and moves focus to the code field
	 * when its panel is visible.
	 */
	private void aceptarFactura(ActionEvent e)
	{
		document.clearTerm();
		contactField.setText("");
		payTermCheckBox.setSelected(true);
		mostrarResumen();
		if (codePanel.isVisible())
			codeField.requestFocus();
	}


	/**
	 * Sets the payment term chosen in the dialog, together with the cashier loaded by the term's
	 * code.
	 */
	private void actualizarTotales(ActionEvent e)
	{
		AddressChooser dcl = new AddressChooser(this, true);
		if (dcl.getResult() == null)
			return;
		ExemptTerm recargo = (ExemptTerm) dcl.getResult();
		Cashier2 cas;
		try { cas = AppContext.PrintConfigDao.getCashier(AppContext.session, recargo.code); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		document.setTerm(recargo, cas);
		contactField.setText(recargo.description);
		payTermCheckBox.setSelected(true);
		mostrarResumen();
		if (codePanel.isVisible())
			codeField.requestFocus();
	}



	/**
	 * The selection from EmployeeSearchDialog is a Seller, which is passed to setDestination.
	 */
	private void limpiarFormulario(ActionEvent e)
	{
		EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true);
		if (dlg.getResult() == null)
			return;
		Seller ndoc = (Seller) dlg.getResult();
		setDestination(ndoc);
	}


	/**
	 * The warehouse goes to the allocator first. The document's warehouseId changes only if the
	 * allocator accepts it, so the two stay in step.
	 */
	private void agregarReferencia(ActionEvent e)
	{
		WarehouseChooserDialog tmp = new WarehouseChooserDialog(this, true);
		if (tmp.getResult() == null)
			return;
		Warehouse b = tmp.getResult();
		try { currentDialog.setBodega(b); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		document.warehouseId = b.id;
		actualizarEstado();
		mostrarResumen();
	}


	private void limpiarReferencias(ActionEvent e)
	{
		// Always removes index 0 until the allocation list is empty.
		while (currentDialog.getAllocations().size() != 0)
			currentDialog.removeItem(0);
		actualizarEstado();
		mostrarResumen();
	}






	/**
	 * The visible row is mapped to the allocator's line index, and the dialog starts from that
	 * line's quantity, with TipoDocumento.quantityDecimals decimals.
	 */
	private void cambiarCantidadDetalle(ActionEvent e)
	{
		int viRow = stockOutTable.getSelectedRow();
		int iRow = currentDialog.lineIndexOf(viRow);
		BigDecimal nvoValor = UtilI.inputDecimal((Window) this, "Cantidad", (Object) currentDialog.getLine(iRow).quantity, 0, false, TipoDocumento.quantityDecimals);
		if (nvoValor == null)
			return;
		try { currentDialog.setItemAmount(iRow, nvoValor); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		actualizarEstado();
	}


	private void confirmarPago(ActionEvent e)
	{
		int iRow = stockOutTable.getSelectedRow();
		currentDialog.removeItem(iRow);
		actualizarEstado();
		mostrarResumen();
	}





	/**
	 * The quantity is asked first and the product second; cancelling either one adds nothing.
	 */
	private void agregarProductoDetalle(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		SelectorProductoDialog sn = new SelectorProductoDialog(this, true, true, -1);
		if (sn.getProduct() == null)
			return;
		Product3 prdct = sn.getProduct();
		try { currentDialog.addItem(dto, prdct); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		actualizarEstado();
	}


	/**
	*  Actualiza la tabla de asignaci\u00F3n de stock.
	*/
	private void actualizarEstado()
	{
		if (currentDialog == null)
			return;
		Table tmp = currentDialog.toTable();
		// Column widths for the four allocation columns.
		int anchoColumnas[] = { 14, 50, 20, 16 };
		UtilI.fillTable(stockOutTable, anchoColumnas, tmp);
		// The insufficient-stock warning shows whenever any allocation is still unassigned.
		insufficientStockLabel.setVisible(currentDialog.getUnassignedAllocations().size() != 0);
	}




	/**
	 * Fills stockInTable with the stock behind the selected allocation row, then redraws.
	 */
	final void refrescarTablaSecundaria()
	{
		int tableRow = stockOutTable.getSelectedRow();
		Table tmp;
		try { tmp = currentDialog.toStockTable(tableRow); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		int anchoColumnas[] = { 60, 40 };
		UtilI.fillTable(stockInTable, anchoColumnas, tmp);
		mostrarResumen();
	}





	/**
	 * The markup checkbox maps to 1 or 0 on the document, followed by a full recalculation so the
	 * totals reflect it.
	 */
	private void cambiarIncluirImpuesto(ItemEvent e)
	{
		if (applyMarkupCheck.isSelected())
			document.markup = 1;
		else
			document.markup = 0;
		document.recalculate();
		refreshSummary();
		mostrarResumen();
	}







	/**
	 * Chooses the primary price list; its name is shown and the include-others box is re-derived.
	 */
	private void seleccionarReferencia(ActionEvent e)
	{
		PriceListChooserDialog tmp = new PriceListChooserDialog(this, true, PriceList.KIND_PRIMARY, false);
		if (tmp.getResult() == null)
			return;
		this.destWarehouse = (PriceList) tmp.getResult();
		businessField.setText(destWarehouse.name);
		actualizarCheckboxEstado();
		mostrarResumen();
	}




	/**
	 * Checked only when the primary list includes others and the secondary list is either absent
	 * or also includes them. For example, primary 1 with no secondary is checked, while primary 1
	 * with secondary 0 is unchecked.
	 */
	private void actualizarCheckboxEstado()
	{
		chkIncluirOtros.setSelected(destWarehouse.includesOthers == 1
			&& (this.direccionFacturacion == null || direccionFacturacion.includesOthers == 1));
	}




	private void seleccionarReferenciaSecundaria(ActionEvent e)
	{
		PriceListChooserDialog tmp = new PriceListChooserDialog(this, true, PriceList.KIND_SECONDARY, false);
		if (tmp.getResult() == null)
			return;
		this.direccionFacturacion = (PriceList) tmp.getResult();
		contactNameField.setText(direccionFacturacion.name);
		actualizarCheckboxEstado();
		mostrarResumen();
	}





	/**
	 * Clearing the secondary list leaves only the primary list to decide the include-others box.
	 */
	private void limpiarReferenciaSecundaria(ActionEvent e)
	{
		this.direccionFacturacion = null;
		contactNameField.setText("");
		actualizarCheckboxEstado();
		mostrarResumen();
	}





	/**
	 * The referenced-document field is cleared both when showing and when hiding its panel, so no
	 * stale number survives a toggle.
	 */
	private void alternarPanelOpcional(ItemEvent e)
	{
		invoiceBoletaPanel.setVisible(referencedDocOption.isSelected());
		invoiceField.setText("");
		if (referencedDocOption.isSelected())
			invoiceField.requestFocus();
	}





	private void agregarCantidadProducto(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		// A text detail is added with a null first argument and the entered quantity.
		addTextDetail(null, dto);
	}





	private void agregarDesdeLista(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		Product3 tr = null;
		// tr always starts null, so the product always comes from the picker.
		if (tr == null)
		{
			SelectorProductoDialog sn = new SelectorProductoDialog(this, true);
			if (sn.getProduct() == null)
				return;
			tr = sn.getProduct();
		}
		addProductDetail(tr, dto);
	}




	/** Muestra la direcci\u00F3n del cliente, o la del contacto seleccionado si lo hay. */
	private void cargarDatosReferencia()
	{
		if (clienteActual == null)
		{
			addressField2.setText(cabecera.address);
			String tmpCm;
			try { tmpCm = AppContext.documentService.getCommuneName(AppContext.session, cabecera.communeId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			communeField.setText(tmpCm);
			phonesField.setText(cabecera.phone);
			phonesSecondaryField.setText(cabecera.phone2);
			arrowLabel1.setVisible(true);
			arrowLabel2.setVisible(false);
			defaultBillingAddressCheckBox.setSelected(true);
			for (int x = 0; x < cabecera.branches.size(); x++)
			{
				Branch cl = (Branch) cabecera.branches.elementAt(x);
				if (cl.preferred == 1)
				{
					defaultBillingAddressCheckBox.setSelected(false);
					break;
				}
			}
		}
		else
		{
			addressField2.setText(clienteActual.address);
			String tmpCm;
			try { tmpCm = AppContext.documentService.getCommuneName(AppContext.session, clienteActual.communeId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			communeField.setText(tmpCm);
			phonesField.setText(clienteActual.phone);
			phonesSecondaryField.setText(clienteActual.phone2);
			arrowLabel1.setVisible(false);
			arrowLabel2.setVisible(true);
			defaultBillingAddressCheckBox.setSelected(clienteActual.defaultBilling == 1);
		}
		cargarTiposPago();
	}



	private void cambiarReferencia(ActionEvent e)
	{
		ContactPickerDialog cp = new ContactPickerDialog(this, true, cabecera.code);
		if (cp.getResult() == null)
			return;
		clienteActual = cp.getResult();
		// Branches are reloaded after picking a contact so later id and preferred checks see the
		// current list.
		try { cabecera.branches = AppContext.documentService.getBranches(AppContext.session, cabecera.code); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		cargarDatosReferencia();
	}




	private void quitarReferencia(ActionEvent e)
	{
		clienteActual = null;
		cargarDatosReferencia();
	}




	/**
	 * Opens the customer editor on the current client code, then always reloads that client,
	 * whatever was done in the dialog.
	 */
	private void abrirSelectorCliente(ActionEvent e)
	{
		new CustomerDialog(this, true, cabecera.code, false);
		loadClient(cabecera.code, true);
		mostrarResumen();
	}



	private void seleccionarSucursal2(ActionEvent e)
	{
		ClientChooser ldb = new ClientChooser(this, true);
		// A code of -1 means the picker was cancelled.
		if (ldb.getCode() == -1)
			return;
		buscarPorNumero(ldb.getCode());
		nextButton.requestFocus();
	}

	private void buscarClienteAlternativo(ActionEvent e)
	{
		CustomerDialog ldb = new CustomerDialog(this, true, -1, true);
		if (ldb.getResult() == null)
			return;
		buscarPorNumero(((Client2) ldb.getResult()).code);
		nextButton.requestFocus();
	}




	/** M\u00E9todo para editar una l\u00EDnea de detalle.
	*
	*  @param e El evento que caus\u00F3 llamar a este m\u00E9todo.
	*/
	private void editarLinea(MouseEvent e)
	{
		if (e.getClickCount() != 2)
			return;
		int viRow = detailsTable.getSelectedRow();
		if (viRow == -1)
			return;
		java.util.Vector lines = document.getLines();
		LineItem de = (LineItem) lines.elementAt(viRow);
		if (de.kind == 10)
		{
			TextEditDialog dlg = new TextEditDialog(this, true, "Texto Inicial", de.text, currentIndex, false);
			if (dlg.getText() == null)
				return;
			document.initialText = dlg.getText();
			habilitarControles();
			mostrarResumen();
			return;
		}
		else
		if (de.kind == 11)
		{
			TextEditDialog dlg = new TextEditDialog(this, true, "Texto Final", de.text, currentIndex, false);
			if (dlg.getText() == null)
				return;
			document.finalText = dlg.getText();
			habilitarControles();
			mostrarResumen();
			return;
		}
		int iRow = document.lineIndex(viRow);
		boolean cao = referencedDocOption.isSelected() && Permisos.has(7010);
		LineEditDialog dlg = new LineEditDialog(this, true, de, document, currentIndex, cao);
		if (dlg.getResult() == null)
			return;
		de = (LineItem) dlg.getResult();
		document.setLine(de, iRow);
		refreshSummary();
		mostrarResumen();
	}



	/**
	 * Steps back once, and once more when that lands on step 3 with cuenta at 0. For example, step
	 * 4 becomes 3 and then 2, and the dialog is redrawn after each change.
	 */
	private void retrocederPaso(ActionEvent e)
	{
		step--;
		mostrarResumen();
		// con cuenta 0 el paso 3 tambi\u00E9n se retrocede
		if (step == 3 && cuenta == 0)
		{
			step--;
			mostrarResumen();
		}
	}




	/** Carga un cliente por su c\u00F3digo.
	* @param i El c\u00F3digo a buscar.
	*/
	private boolean buscarPorNumero(int i)
	{
		// Returns loadClient's result, called with false as its second argument, unlike
		// abrirSelectorCliente.
		return loadClient(i, false);
	}
}
