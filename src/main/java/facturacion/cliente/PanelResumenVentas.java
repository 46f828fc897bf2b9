/*
 * Builds a six-step Swing dialog for issuing a boleta. The steps run through the tabs of tabSteps:
 * client and document mode, document data with line items and totals, extra accounting data, stock
 * movements, payments, and printing. initComponents creates every component, places each one with
 * absolute pixel constraints, and registers this dialog as the single listener for actions, item
 * changes, keys, mouse, mouse motion, window and component events. All later behaviour therefore
 * passes through this dialog's own listener methods, which receive events from many controls and
 * must tell them apart by the event source. Every component field stays null until initComponents
 * has run, so it must run before anything touches them.
 */
package facturacion.cliente;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Listens to its own controls for seven event kinds: initComponents passes this to
 * addActionListener, addItemListener, addKeyListener, addMouseListener, addMouseMotionListener,
 * addWindowListener and addComponentListener. No separate listener objects are created here, so
 * the reaction to any button, checkbox, table or label lives in this class's matching interface
 * methods, keyed by which component raised the event.
 */
public class PanelResumenVentas extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {

    /**
     * Public and starts as null, and nothing in initComponents assigns it, so any code that reads
     * it must allow for null until something outside the layout code sets it.
     */
    public DatosBoleta datosBoleta = null;

}
