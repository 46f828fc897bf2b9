/*
 * Stand-in for the maker's shared library class UtilI (package reutil): the Swing helpers of the
 * client: message, confirm and input dialogs (JOptionPane), showing and centring windows, filling
 * JTables from a Table, selections, scrolling, file choosers, opening files and links, text
 * measuring and wrapping for printing, and a few image helpers. Written from its callers.
 */
package reutil;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.text.JTextComponent;

public class UtilI {
  public static BufferedImage appIcon;
  /** Background of the windows (appearance options); null keeps the look and feel's. */
  public static Color colorFondoPantallas;
  public static Color colorResaltado = new Color(255, 255, 160);
  /** Company settings read at login. */
  public static boolean numeracionAutomatica, otrosImpuestos = true;
  /**
   * Whether this copy runs as an evaluation version. No licence can be checked here, so the
   * stand-in answers as an unlicensed copy.
   */
  public static boolean evaluationVersion = true;

  // ---- messages
  static Component parent(Object o) { return o instanceof Component ? (Component) o : null; }
  static void message(Object owner, String text, int type) {
    JOptionPane.showMessageDialog(parent(owner), text, type == JOptionPane.ERROR_MESSAGE ? "Error" : "Mensaje", type);
  }
  public static void showMessage(Component c, String text) { message(c, text, JOptionPane.INFORMATION_MESSAGE); }
  /** The flag of the callers (modal) does not change the message. */
  public static void showMessage(Component c, boolean modal, String text) { showMessage(c, text); }
  public static void showInfo(Component c, String t) { showMessage(c, t); }
  public static void showInfo(Component c, boolean m, String t) { showMessage(c, t); }
  public static void showNotice(Component c, String t) { showMessage(c, t); }
  public static void showNotice(Component c, boolean m, String t) { showMessage(c, t); }
  public static void informar(Component c, String t) { showMessage(c, t); }
  public static void mensaje(Component c, String t) { showMessage(c, t); }
  public static void mostrarMensaje(Component c, String t) { showMessage(c, t); }
  public static void mostrarMensaje(Component c, boolean m, String t) { showMessage(c, t); }
  public static void mostrarInformacion(Component c, String t) { showMessage(c, t); }
  public static void mostrarInfo(Component c, boolean m, String t) { showMessage(c, t); }
  public static void avisar(Component c, String t) { showMessage(c, t); }

  public static void showWarning(Component c, String text) { message(c, text, JOptionPane.WARNING_MESSAGE); }
  public static void showWarning(Component c, boolean m, String t) { showWarning(c, t); }
  public static void advertir(Component c, String t) { showWarning(c, t); }
  public static void mostrarAdvertencia(Component c, String t) { showWarning(c, t); }
  public static void mostrarAviso(Component c, String t) { showWarning(c, t); }
  public static void mostrarAviso(Component c, boolean m, String t) { showWarning(c, t); }
  public static void showAlert(Component c, String t) { showWarning(c, t); }
  public static void showAlert(Component c, boolean m, String t) { showWarning(c, t); }
  public static void alertar(Component c, String t) { showWarning(c, t); }

  public static void showError(Component c, String text) { message(c, text, JOptionPane.ERROR_MESSAGE); }
  /** The exception's message (its class when it has none); the trace goes to the console. */
  public static void showError(Component c, Throwable e) {
    e.printStackTrace();
    showError(c, e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
  }
  public static void showException(Component c, Throwable e) { showError(c, e); }
  public static void showError(Component c, String where, Throwable e) { showSectionError(c, where, e); }
  public static void mostrarError(Component c, Throwable e) { showError(c, e); }
  public static void showSectionError(Component c, String where, Throwable e) {
    e.printStackTrace();
    showError(c, "Error " + where + ": " + e.getMessage());
  }
  public static void showMessage(Component c, boolean modal, String title, String text, int w, int h) { showLargeMessage(c, modal, title, text, w, h); }
  /** A long text in a scrolling area of the given size; a message that isn't modal lets its caller go on. */
  public static void showLargeMessage(Component c, boolean modal, String title, String text, int w, int h) {
    JTextArea a = new JTextArea(text);
    a.setEditable(false);
    JScrollPane sp = new JScrollPane(a);
    sp.setPreferredSize(new Dimension(w, h));
    JDialog d = new JOptionPane(sp, JOptionPane.INFORMATION_MESSAGE).createDialog(c, title);
    d.setModal(modal);
    d.setVisible(true);
  }

  // ---- questions
  public static boolean confirm(Component c, String text) {
    return JOptionPane.showConfirmDialog(c, text, "Confirmar", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }
  public static boolean confirmar(Component c, String t) { return confirm(c, t); }
  public static boolean askYesNo(Component c, String t) { return confirm(c, t); }
  public static boolean confirmWarning(Component c, String text) {
    return JOptionPane.showConfirmDialog(c, text, "Confirmar", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
  }
  /** The index of the chosen option, -1 if the dialog was closed. */
  public static int askOption(Component c, String text, String[] options) {
    return JOptionPane.showOptionDialog(c, text, "Seleccione", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
  }
  public static int showOptions(Component c, String t, String[] o) { return askOption(c, t, o); }
  /** 1 yes, 0 no, -1 cancelled. */
  public static int preguntarSiNo(Component c, String text) {
    int r = JOptionPane.showConfirmDialog(c, text, "Pregunta", JOptionPane.YES_NO_CANCEL_OPTION);
    return r == JOptionPane.YES_OPTION ? 1 : r == JOptionPane.NO_OPTION ? 0 : -1;
  }
  public static int preguntar(Component c, String t) { return preguntarSiNo(c, t); }

  /** A typed text of at least minLength characters, null if cancelled. */
  public static String askText(Component c, String text, String initial, int minLength) {
    while (true) {
      Object r = JOptionPane.showInputDialog(c, text, "Ingrese", JOptionPane.QUESTION_MESSAGE, null, null, initial == null ? "" : initial);
      if (r == null) return null;
      if (("" + r).trim().length() >= minLength) return ("" + r).trim();
      if (minLength > 1) showWarning(c, "Ingrese al menos " + minLength + " caracteres.");
    }
  }
  /** Asks again while empty unless empty is allowed. */
  public static String askText(Component c, String text, String initial, boolean emptyAllowed) { return askText(c, text, initial, emptyAllowed ? 0 : 1); }
  public static String pedirTexto(Component c, String t, String i, int minLength) { return askText(c, t, i, minLength); }
  public static String askText(Component c, String t) { return askText(c, t, "", false); }
  public static String askText(Component c, String t, boolean emptyAllowed) { return askText(c, t, "", emptyAllowed); }
  public static String askString(Component c, String t, String i, boolean e) { return askText(c, t, i, e); }
  public static String inputText(Component c, String t) { return askText(c, t); }
  /** Edits a multi-line text; null if cancelled. */
  public static String editText(Component c, String title, String initial) {
    JTextArea a = new JTextArea(initial == null ? "" : initial, 8, 40);
    a.setLineWrap(true);
    int r = JOptionPane.showConfirmDialog(c, new JScrollPane(a), title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    return r == JOptionPane.OK_OPTION ? a.getText() : null;
  }

  /** A number of at most the given decimals and at least min; null if cancelled. */
  public static BigDecimal askDecimal(Component c, String text, Object initial, long min, boolean emptyAllowed, int decimals) {
    String v = initial == null ? "" : initial instanceof Number ? Util.formatDecimal(initial, Math.max(decimals, 0)) : "" + initial;
    while (true) {
      v = askText(c, text, v, emptyAllowed);
      if (v == null) return null;
      if (v.length() == 0) return BigDecimal.ZERO;
      if (NumberValidator.isDecimal(v, min, decimals)) return Util.parseDecimal(v);
      showWarning(c, "Ingrese un número válido" + (decimals > 0 ? " (hasta " + decimals + " decimales)" : "") + ", mayor o igual a " + min + ".");
    }
  }
  public static BigDecimal pedirDecimal(Component c, String t, Object i, long m, boolean e, int d) { return askDecimal(c, t, i, m, e, d); }
  public static BigDecimal inputDecimal(Component c, String t, Object i, long m, boolean e, int d) { return askDecimal(c, t, i, m, e, d); }
  public static BigDecimal pedirMonto(Component c, String t, Object i, long m, boolean e, int d) { return askDecimal(c, t, i, m, e, d); }
  /** A whole number of at least min; null if cancelled. */
  public static Long askLong(Component c, String text, Object initial, long min) {
    BigDecimal b = askDecimal(c, text, initial, min, false, 0);
    return b == null ? null : b.longValue();
  }
  public static Integer pedirEntero(Component c, String text, Object initial, int min) {
    Long l = askLong(c, text, initial, min);
    return l == null ? null : l.intValue();
  }
  /** The number typed, -1 if cancelled. */
  public static int askInteger(Component c, String t, Object i, int m) { Integer v = pedirEntero(c, t, i, m); return v == null ? -1 : v; }
  public static int askInt(Component c, String t, Object i, int m) { return askInteger(c, t, i, m); }
  public static int askNumber(Component c, String t, Object i, int m) { return askInteger(c, t, i, m); }
  public static int pedirNumero(Component c, String t, Object i, int m) { return askInteger(c, t, i, m); }

  /** Lays out body over Aceptar/Cancelar in the dialog, shows it and tells whether it was accepted. */
  static boolean runModal(final JDialog d, JComponent body) {
    final boolean[] ok = {false};
    JPanel buttons = new JPanel();
    JButton accept = new JButton("Aceptar"), cancel = new JButton("Cancelar");
    accept.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { ok[0] = true; d.dispose(); } });
    cancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { d.dispose(); } });
    buttons.add(accept);
    buttons.add(cancel);
    JPanel p = new JPanel(new BorderLayout(8, 8));
    p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    p.add(body, BorderLayout.CENTER);
    p.add(buttons, BorderLayout.SOUTH);
    d.getContentPane().removeAll();
    d.getContentPane().add(p);
    d.getRootPane().setDefaultButton(accept);
    d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    d.pack();
    d.setLocationRelativeTo(d.getOwner());
    d.setVisible(true);
    return ok[0];
  }

  // ---- windows
  /** Centres the window and shows it: the windows that end their set-up with it are shown by it. */
  public static void center(Window w) { showWindow(w); }
  public static void centrar(Window w) { center(w); }
  public static void centerWindow(Window w) { center(w); }
  public static void centrarVentana(Window w) { center(w); }
  /** Centres the window on the screen and shows it (a modal one blocks here). */
  public static void centerOnScreen(Window w) {
    if (w.getWidth() == 0 || w.getHeight() == 0) w.pack();
    w.setLocationRelativeTo(null);
    w.setVisible(true);
  }
  public static void entreMedio(Window w) { center(w); }
  /** Gives the window the appearance background, centres and shows it (a modal one blocks here). */
  public static void showWindow(Window w) {
    if (colorFondoPantallas != null && w instanceof RootPaneContainer) ((RootPaneContainer) w).getContentPane().setBackground(colorFondoPantallas);
    if (w.getWidth() == 0 || w.getHeight() == 0) w.pack();
    w.setLocationRelativeTo(w.getOwner());
    w.setVisible(true);
  }
  public static void display(Window w) { showWindow(w); }
  public static void show(Window w) { showWindow(w); }
  public static void mostrar(Window w) { showWindow(w); }
  public static void mostrarVentana(Window w) { showWindow(w); }
  public static void mostrarCentrado(Window w) { showWindow(w); }
  public static void showCentered(Window w) { showWindow(w); }
  public static void initWindow(Window w) { showWindow(w); }
  public static void setupWindow(Window w) { showWindow(w); }
  public static void setupWindow(Window w, boolean show) { if (show) showWindow(w); else w.setLocationRelativeTo(w.getOwner()); }
  public static void prepareWindow(Window w) { showWindow(w); }
  public static void ajustarVentana(Window w) { showWindow(w); }
  /** Shows the window with that width (and height, unless -1). */
  public static void display(Window w, int width, int height) {
    if (height < 0 && w.getHeight() == 0) w.pack();
    w.setSize(width, height < 0 ? w.getHeight() : height);
    showWindow(w);
  }
  public static void adjustSize(Window w, int width, int height) { display(w, width, height); }
  public static void inicializarVentana(Window w, int width, int height) { display(w, width, height); }
  public static void configureWindow(Window w, boolean resizable, int width, int height) {
    if (w instanceof Dialog) ((Dialog) w).setResizable(resizable);
    display(w, width, height);
  }

  /** Ends cell editing of the tables and commits the formatted fields, before a form is read. */
  public static void commitEdits(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTable && ((JTable) k).isEditing()) ((JTable) k).getCellEditor().stopCellEditing();
      if (k instanceof JFormattedTextField) try { ((JFormattedTextField) k).commitEdit(); } catch (java.text.ParseException e) { }
      if (k instanceof Container) commitEdits((Container) k);
    }
    if (c instanceof RootPaneContainer) commitEdits(((RootPaneContainer) c).getContentPane());
  }
  public static void stopEditing(Container c) { commitEdits(c); }
  public static void detenerEdicion(Container c) { commitEdits(c); }
  public static void finalizarEdicion(Container c) { commitEdits(c); }
  public static void confirmarEdicion(Container c) { commitEdits(c); }
  public static void prepararGuardado(Container c) { commitEdits(c); }
  public static void prepararConsulta(Container c) { commitEdits(c); }
  public static void prepareInput(Container c) { commitEdits(c); }
  public static void prepareForValidation(Container c) { commitEdits(c); }
  public static void prepareQuery(Container c) { commitEdits(c); }
  public static void prepare(Container c) { commitEdits(c); }
  public static void prepareDialog(Container c) { commitEdits(c); }
  public static void beginAction(Container c) { commitEdits(c); }

  /** A wait cursor until the current event has been handled. */
  public static void setWaitCursor(final Component c) {
    c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    SwingUtilities.invokeLater(new Runnable() { public void run() { c.setCursor(Cursor.getDefaultCursor()); } });
  }
  public static void setBusy(Component c) { setWaitCursor(c); }
  public static void mostrarEspera(Component c) { setWaitCursor(c); }

  private static java.util.List<JTextComponent> textFields(Container c, java.util.List<JTextComponent> out) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTextComponent) out.add((JTextComponent) k);
      else if (k instanceof Container) textFields((Container) k, out);
    }
    if (c instanceof RootPaneContainer) textFields(((RootPaneContainer) c).getContentPane(), out);
    return out;
  }
  /** Empties the text fields and areas; with all false, only the editable ones. */
  public static void clearFields(Container c, boolean all) {
    for (JTextComponent t : textFields(c, new java.util.ArrayList<JTextComponent>())) if (all || t.isEditable()) t.setText("");
  }
  public static void limpiarCampos(Container c, boolean all) { clearFields(c, all); }
  /** Takes the thousands separators out of the numeric text fields (1.234 -> 1234). */
  public static void unformatFields(Container c) {
    for (JTextComponent t : textFields(c, new java.util.ArrayList<JTextComponent>()))
      if (t instanceof JTextField && t.getText().trim().matches("-?\\d{1,3}(\\.\\d{3})+(,\\d+)?")) t.setText(t.getText().trim().replace(".", ""));
  }
  private static final Color ERROR_BACKGROUND = new Color(255, 210, 210);
  /** Puts back the normal background of fields marked by warnIfEmpty. */
  public static void clearErrors(Container c) {
    for (JTextComponent t : textFields(c, new java.util.ArrayList<JTextComponent>()))
      if (ERROR_BACKGROUND.equals(t.getBackground())) t.setBackground(UIManager.getColor("TextField.background"));
  }
  /** True (after marking the field and warning) when the field is empty. */
  public static boolean warnIfEmpty(Component c, JTextField f, String text) {
    if (f.getText().trim().length() > 0) return false;
    f.setBackground(ERROR_BACKGROUND);
    showWarning(c, text);
    f.requestFocus();
    return true;
  }

  public static void showCard(JPanel p, String name) { ((CardLayout) p.getLayout()).show(p, name); }
  public static void tagPanel(JPanel p, String name) { showCard(p, name); }
  /** Puts the panel, centred, inside the host panel. */
  public static void embed(JPanel panel, JPanel host) {
    host.removeAll();
    host.setLayout(new GridBagLayout());
    host.add(panel);
    host.revalidate();
    host.repaint();
  }
  public static void embedPanel(JPanel p, JPanel h) { embed(p, h); }
  public static void centrarEn(JPanel p, JPanel h) { embed(p, h); }

  public static void scrollToBottom(final JScrollPane sp) {
    SwingUtilities.invokeLater(new Runnable() { public void run() { sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMaximum()); } });
  }
  public static void desplazarAlFinal(JScrollPane sp) { scrollToBottom(sp); }
  public static void scrollToEnd(JScrollPane sp) { scrollToBottom(sp); }
  public static void bajarScroll(JScrollPane sp) { scrollToBottom(sp); }
  public static void updateScroll(JScrollPane sp) { scrollToBottom(sp); }
  public static void scrollToTop(final JScrollPane sp) {
    SwingUtilities.invokeLater(new Runnable() { public void run() { sp.getVerticalScrollBar().setValue(0); } });
  }
  public static void irAlInicio(JScrollPane sp) { scrollToTop(sp); }

  // ---- values of fields
  public static BigDecimal getDecimal(JTextField f) { return Util.parseDecimal(f.getText()); }
  public static BigDecimal readDecimal(JTextField f) { return getDecimal(f); }
  public static BigDecimal getAmount(JTextField f) { return getDecimal(f); }
  public static long leerLong(JTextField f) { return Util.parseAmount(f.getText()); }
  public static int parseInteger(JTextField f) { return (int) Util.parseAmount(f.getText()); }
  public static void setDecimal(JTextField f, BigDecimal v, boolean formatted) {
    f.setText(v == null ? "" : formatted ? Util.format(v) : Util.toPlainString(v));
  }
  public static int toInt(AbstractButton b) { return b.isSelected() ? 1 : 0; }
  /** Shows a rich text (HTML, as VObtTextoRico returns it) in the pane; anything else as plain text. */
  public static void setRichText(JEditorPane pane, Object body) {
    String t = body == null ? "" : body instanceof java.util.Collection ? Util.toText(body) : "" + body;
    pane.setContentType(t.trim().startsWith("<") ? "text/html" : "text/plain");
    pane.setText(t);
  }

  // ---- tables
  /** Renders a Table's cells in the JTable: formats, alignment, marks, and the saved appearance (Table.configVisual). */
  static class CellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable jt, Object v, boolean sel, boolean focus, int row, int col) {
      super.getTableCellRendererComponent(jt, v, sel, focus, row, col);
      if (!(jt.getModel() instanceof Table)) return this;
      Table t = (Table) jt.getModel();
      int r = jt.convertRowIndexToModel(row), c = jt.convertColumnIndexToModel(col);
      setText(t.format(r, c));
      ConfigVisual cv = Table.configVisual;
      int a = cv != null && cv.alinearDerecha == 1 ? Util.ALIGN_RIGHT : t.alignment(c);
      setHorizontalAlignment(a == Util.ALIGN_RIGHT ? RIGHT : a == Util.ALIGN_CENTER ? CENTER : LEFT);
      Integer m = t.marks.get(Table.cell(r, c));
      if (m == null) m = t.marks.get(Table.cell(r, -1));
      if (cv != null) setFont(jt.getFont().deriveFont((float) cv.tamanoTexto));
      Color plain = cv != null && cv.intercalarFilas == 1 && row % 2 == 1 ? new Color(235, 235, 235) : jt.getBackground();
      if (!sel) setBackground(m == null ? plain : m == 1 ? colorResaltado : m == 2 ? new Color(255, 240, 170) : new Color(255, 190, 190));
      return this;
    }
  }

  /**
   * Shows the Table in the JTable: hidden columns left out, the visible ones sized by the
   * relative widths (spread over total pixels when total is above 0); rows as high as the saved
   * text size needs, and white headers when the appearance options ask for them.
   */
  public static void fillTable(JTable jt, int[] widths, Table t, int total) {
    // a totals row given a grid of two columns (label, amount) shows one line per column totalled
    if (t != null && widths.length == 2 && t.getRowCount() == 1 && t.visibleCount() > 2) t = t.totalsAsLines();
    jt.setModel(t == null ? new Table() : t);
    ConfigVisual cv = Table.configVisual;
    if (cv != null) {
      jt.setRowHeight(jt.getFontMetrics(jt.getFont().deriveFont((float) cv.tamanoTexto)).getHeight() + 2);
      if (jt.getTableHeader() != null) jt.getTableHeader().setBackground(cv.cabecerasBlancas == 1 ? Color.WHITE : UIManager.getColor("TableHeader.background"));
    }
    if (t == null) return;
    TableColumnModel cm = jt.getColumnModel();
    for (int c = Math.min(cm.getColumnCount(), t.getColumnCount()) - 1; c >= 0; c--)
      if (t.getColumn(c).hidden) cm.removeColumn(cm.getColumn(c));
    int sum = 0;
    for (int w : widths) sum += w;
    CellRenderer renderer = new CellRenderer();
    for (int i = 0; i < cm.getColumnCount(); i++) {
      TableColumn tc = cm.getColumn(i);
      if (i < widths.length && sum > 0) tc.setPreferredWidth(total > 0 ? widths[i] * total / sum : widths[i] * 10);
      if (t.getColumnClass(tc.getModelIndex()) != Boolean.class) tc.setCellRenderer(renderer);
    }
  }
  public static void fillTable(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void fillTableToWidth(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void fillTableWithWidth(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void cargarTabla(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void cargarTabla(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void cargarTablaConAncho(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void llenarTabla(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void llenarTabla(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void llenarTablaAncho(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void loadTable(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void loadTable(JTable jt, int[] w, Table t, int total) { fillTable(jt, w, t, total); }
  public static void configurarTabla(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void configureTable(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void setTableModel(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void applyModel(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void mostrarTabla(JTable jt, int[] w, Table t) { fillTable(jt, w, t, 0); }
  public static void fillTotals(JTable jt, int[] w, Table totals) { fillTable(jt, w, totals, 0); }
  public static void fillTotalsTable(JTable jt, int[] w, Table totals) { fillTable(jt, w, totals, 0); }
  public static void cargarTotales(JTable jt, int[] w, Table totals) { fillTable(jt, w, totals, 0); }
  /** The totals row of the data. */
  public static void loadTotals(JTable jt, int[] w, Table data) { fillTable(jt, w, data.getTotals(), 0); }

  /** Sizes each column of the scroll pane's table to its widest content. */
  public static void adjustColumns(JScrollPane sp) {
    if (!(sp.getViewport().getView() instanceof JTable)) return;
    JTable jt = (JTable) sp.getViewport().getView();
    for (int c = 0; c < jt.getColumnCount(); c++) {
      int w = 40;
      for (int r = 0; r < jt.getRowCount(); r++)
        w = Math.max(w, jt.prepareRenderer(jt.getCellRenderer(r, c), r, c).getPreferredSize().width + 8);
      jt.getColumnModel().getColumn(c).setPreferredWidth(w);
    }
  }

  /** Selected rows as model (Table) rows. */
  public static int[] getSelectedRows(JTable jt) {
    int[] v = jt.getSelectedRows();
    for (int i = 0; i < v.length; i++) v[i] = jt.convertRowIndexToModel(v[i]);
    return v;
  }
  public static int[] selectedRows(JTable jt) { return getSelectedRows(jt); }
  public static int[] selectedModelRows(JTable jt) { return getSelectedRows(jt); }
  public static int[] filasSeleccionadas(JTable jt) { return getSelectedRows(jt); }
  public static int[] getFilasSeleccionadas(JTable jt) { return getSelectedRows(jt); }
  public static void selectRows(JTable jt, int[] rows) {
    jt.clearSelection();
    for (int r : rows) if (r >= 0 && r < jt.getRowCount()) jt.addRowSelectionInterval(jt.convertRowIndexToView(r), jt.convertRowIndexToView(r));
  }
  /** Lets the user edit a column (by name or number) of the JTable's Table. */
  public static void setColumnEditable(JTable jt, String column, boolean editable) {
    Table t = (Table) jt.getModel();
    int c = t.getColumnIndex(column);
    if (c < 0) c = Integer.parseInt(column.trim());
    t.getColumn(c).editable = editable;
  }
  public static void markCell(Table t, JTable jt, int row, int col) { t.marks.put(Table.cell(row, col), 1); jt.repaint(); }
  public static void highlightCell(Table t, JTable jt, int row, int col) { markCell(t, jt, row, col); }
  public static void markRowWarning(Table t, JTable jt, int row, int col) { t.marks.put(Table.cell(row, -1), 2); jt.repaint(); }
  public static void markRowError(Table t, JTable jt, int row, int col) { t.marks.put(Table.cell(row, -1), 3); jt.repaint(); }

  // ---- files and links
  public static void openFile(String path) {
    try {
      Desktop.getDesktop().open(new File(path));
    } catch (Exception e) {
      showError(null, "No se pudo abrir " + path + ": " + e.getMessage());
    }
  }
  public static void abrirArchivo(File f) { openFile(f.getPath()); }
  public static void openUrl(String url) {
    try {
      Desktop.getDesktop().browse(new java.net.URI(url.trim()));
    } catch (Exception e) {
      showError(null, "No se pudo abrir " + url + ": " + e.getMessage());
    }
  }
  public static void abrirUrl(String u) { openUrl(u); }
  public static void abrirEnlace(String u) { openUrl(u); }

  /** A file to open, null if cancelled; extensions like "jpg;png" or ".xml" filter the list. */
  public static File chooseFile(Component c, String title, String extensions) {
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(title);
    if (extensions != null && extensions.trim().length() > 0)
      fc.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(extensions, extensions.replace(".", "").split("[;,]")));
    return fc.showOpenDialog(c) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
  }
  public static File chooseFile(Component c, String title) { return chooseFile(c, title, null); }
  public static File abrirArchivo(Component c, String title) { return chooseFile(c, title, null); }
  public static File elegirArchivo(Component c, String t, String e) { return chooseFile(c, t, e); }
  public static File elegirArchivoAbrir(Component c, String t, String e) { return chooseFile(c, t, e); }
  public static File elegirCarpeta(Component c, String title) {
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(title);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return fc.showOpenDialog(c) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
  }
  public static File elegirDirectorio(Component c, String t) { return elegirCarpeta(c, t); }
  /** Where to save, proposing a name; null if cancelled or if an existing file is not to be replaced. */
  public static File chooseSaveFile(Component c, String title, String name) {
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(title);
    fc.setSelectedFile(new File(name));
    if (fc.showSaveDialog(c) != JFileChooser.APPROVE_OPTION) return null;
    File f = fc.getSelectedFile();
    return f.exists() && !confirm(c, "El archivo " + f.getName() + " ya existe. Desea reemplazarlo?") ? null : f;
  }
  public static File elegirArchivoGuardar(Component c, String t, String n) { return chooseSaveFile(c, t, n); }
  /** Saves a file's content where the user chooses (proposing the name); false if cancelled. */
  public static boolean saveFile(Component c, boolean ask, String title, Archivo file, String name) throws Exception {
    File f = ask ? chooseSaveFile(c, title, name) : new File(name);
    if (f == null) return false;
    file.saveTo(f);
    return true;
  }

  public static void beep() { Toolkit.getDefaultToolkit().beep(); }
  /** A picture of the component as it is on screen. */
  public static BufferedImage capture(Component c, File saveTo) throws Exception {
    BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    c.paint(g);
    g.dispose();
    if (saveTo != null) javax.imageio.ImageIO.write(img, "png", saveTo);
    return img;
  }
  /** The same, for callers that only capture to the screen: a file that can't be written fails unchecked. */
  public static BufferedImage capturar(Component c, File saveTo) {
    try { return capture(c, saveTo); } catch (Exception e) { throw new IllegalStateException(e); }
  }

  // ---- text for printing
  private static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
  static FontMetrics metrics(Font f) { return SCRATCH.getFontMetrics(f); }
  public static int textWidth(String s, Font f) { return SCRATCH.getFontMetrics(f).stringWidth(s); }
  public static int stringWidth(String s, Font f) { return textWidth(s, f); }
  /** Width of a text on the page: by the font when drawing, by the printer's character width in text mode. */
  public static int textWidth(String s, Graphics g, PrintOrigin o) {
    return g != null ? g.getFontMetrics().stringWidth(s) : s.length() * (o == null ? 6 : o.charWidth());
  }
  public static int stringWidth(String s, Graphics g, PrintOrigin o) { return textWidth(s, g, o); }
  public static int stringWidth(String s, Canvas c) { return c.textWidth(s); }
  public static int anchoTexto(String s, Canvas c) { return stringWidth(s, c); }

  /** The text cut into lines no wider than width (words kept whole where they fit). */
  public static Vector wrapText(String text, FontMetrics fm, int width) {
    Vector lines = new Vector();
    for (String para : Util.decodeText(text).split("\n", -1)) {
      String line = "";
      for (String w : para.split(" ")) {
        String t = line.isEmpty() ? w : line + " " + w;
        if (fm.stringWidth(t) <= width || line.isEmpty() && fm.stringWidth(w) <= width) { line = t; continue; }
        if (!line.isEmpty()) lines.add(line);
        line = w;
        while (fm.stringWidth(line) > width && line.length() > 1) {
          int n = line.length();
          while (n > 1 && fm.stringWidth(line.substring(0, n)) > width) n--;
          lines.add(line.substring(0, n));
          line = line.substring(n);
        }
      }
      lines.add(line);
    }
    return lines;
  }
  public static Vector wrapText(String text, Font f, int width, PrintOrigin o) {
    if (o != null && o.mode == 0) {
      FontMetrics fm = new FontMetrics(f) {
        public int stringWidth(String s) { return s.length() * o.charWidth(); }
      };
      return wrapText(text, fm, width);
    }
    return wrapText(text, SCRATCH.getFontMetrics(f), width);
  }
  public static Vector wrapLines(String t, Font f, int w, PrintOrigin o) { return wrapText(t, f, w, o); }
  public static Vector wrap(String t, Font f, int w, PrintOrigin o) { return wrapText(t, f, w, o); }

  // ---- colours and images
  private static final Color[] PALETTE = {Color.black, Color.red, Color.blue, new Color(0, 128, 0), Color.gray, Color.orange, Color.magenta, Color.darkGray};
  public static Color colorDe(int index) { return PALETTE[Math.abs(index) % PALETTE.length]; }
  /** A colour given as RGB number, "r,g,b" text, a Vector of three components or a Color. */
  public static Color toColor(Object o) {
    if (o instanceof Color) return (Color) o;
    if (o instanceof Number) return new Color(((Number) o).intValue());
    if (o instanceof Vector) { Vector v = (Vector) o; return new Color(((Number) v.get(0)).intValue(), ((Number) v.get(1)).intValue(), ((Number) v.get(2)).intValue()); }
    if (o != null && ("" + o).contains(",")) { Vector v = Util.split("" + o, ",", 1); return toColor(v); }
    return Color.black;
  }
  /** The image with its opacity lowered to the given percent. */
  public static BufferedImage applyTransparency(BufferedImage img, int percentOpaque) {
    BufferedImage r = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = r.createGraphics();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(100, percentOpaque)) / 100f));
    g.drawImage(img, 0, 0, null);
    g.dispose();
    return r;
  }
  /** The size of the image scaled to the width. */
  public static ImageSize fitImage(Image img, int width) {
    if (img == null) return new ImageSize(0, 0);
    int w = img.getWidth(null), h = img.getHeight(null);
    return w <= 0 ? new ImageSize(0, 0) : new ImageSize(width, h * width / w);
  }
  public static ImageSize scaleToWidth(Image img, int width) { return fitImage(img, width); }
  public static ImageSize escalar(Image img, int width) { return fitImage(img, width); }
}
