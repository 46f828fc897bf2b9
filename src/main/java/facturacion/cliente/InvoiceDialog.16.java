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

/**
 * Each handler below is a private method that takes the event but mostly ignores it, and a service
 * failure is always shown to the user before the handler returns.
 */
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {
	private facturacion.ent.DocumentoOrigen documentoOrigen = null;

	private LotPanel panelLotes = null;
}
