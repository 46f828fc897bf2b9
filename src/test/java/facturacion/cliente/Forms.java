package facturacion.cliente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;

import facturacion.app.AppContext;

/**
 * What the window tests share: the program started as its users start it (Programa.main, signed
 * in as the seed user), its main window's items clicked, and the windows they open worked as a
 * user works them. Clicks arrive on the event thread; the test thread waits for the windows they
 * open, and for the event thread and the program's own loads to finish, before it reads a result.
 */
class Forms {

    /** The main window, once started. */
    static Programa main;

    /** The texts of a question's buttons, in the language the program runs in. */
    static final String YES = javax.swing.UIManager.getString("OptionPane.yesButtonText"),
            NO = javax.swing.UIManager.getString("OptionPane.noButtonText");

    /** Windows already worked by the test, so that waiting for the next one skips them. */
    private static final Set<Window> done = new HashSet<>();

    /** Starts the program as main does, signs in as ADMIN, and waits for its cells and menus. */
    static synchronized Programa start() {
        if (main != null)
            return main;
        AppContext.credentials = new String[] { "ADMIN", "admin" };
        Programa.main(new String[0]);
        for (int i = 0; i < 600 && main == null; i++) {
            // read on the event thread, which builds the window, so that its parts are seen whole
            main = onEdt(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof Programa && f.isShowing() && menusOpen(((Programa) f).getJMenuBar()))
                        return (Programa) f;
                return null;
            });
            if (main == null)
                sleep(100);
        }
        if (main == null)
            throw new IllegalStateException("the main window did not open: " + showing());
        idle();
        return main;
    }

    /** The menus beside Opciones and Ayuda open once the start has loaded the user's permissions. */
    private static boolean menusOpen(JMenuBar bar) {
        int open = 0;
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i).isVisible() && bar.getMenu(i).isEnabled() && bar.getMenu(i).getItemCount() > 0)
                open++;
        return open > 2;
    }

    /**
     * Clicks the main window's menu item or button with this text (the last of the path; the ones
     * before it name the menus it hangs under, where several items share a text); what it opens
     * is waited for apart.
     */
    static void menu(String... path) {
        AbstractButton b = item(start().getJMenuBar(), path, 0);
        if (b == null && path.length == 1)
            b = button(main, path[0]);
        if (b == null || !b.isEnabled() || !b.isVisible())
            throw new IllegalArgumentException("no enabled item " + java.util.Arrays.toString(path) + " in the main window");
        SwingUtilities.invokeLater(b::doClick);
    }

    /** The main window's menu item with this text, wherever it hangs. */
    static JMenuItem item(MenuElement menu, String text) {
        return item(menu, new String[] { text }, 0);
    }

    /** The item at the end of the path under menu, path[from] being the next menu or item to find. */
    private static JMenuItem item(MenuElement menu, String[] path, int from) {
        for (MenuElement e : menu.getSubElements()) {
            boolean named = e instanceof JMenuItem && path[from].equals(((JMenuItem) e).getText());
            if (named && from == path.length - 1 && !(e instanceof JMenu))
                return (JMenuItem) e;
            JMenuItem found = item(e, path, named && from < path.length - 1 ? from + 1 : from);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Waits for a showing window of the type, not yet handed to the test, and hands it over. */
    static <T extends Window> T window(Class<T> type) {
        return type.cast(waitFor(w -> type.isInstance(w), type.getSimpleName()));
    }

    /** Waits for a showing window whose title holds the text. */
    static Window window(String title) {
        return waitFor(w -> title(w).contains(title), "'" + title + "'");
    }

    private static Window waitFor(java.util.function.Predicate<Window> wanted, String what) {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != main && !done.contains(w) && wanted.test(w)) {
                    done.add(w);
                    idle();
                    return w;
                }
            sleep(50);
        }
        throw new IllegalStateException("no window " + what + "; showing: " + showing());
    }

    /**
     * Waits for the message box (an option pane) that the last step opens, types the answer if one
     * is given, presses the button with the text (or the first one), and gives back its message.
     */
    static String answer(String input, String button) {
        Window w = waitFor(x -> find(x, JOptionPane.class, null) != null, "with a message");
        JOptionPane pane = find(w, JOptionPane.class, null);
        String message = message(pane.getMessage());
        if (input != null)
            onEdt(() -> find(pane, JTextComponent.class, null).setText(input));
        AbstractButton b = button == null ? find(pane, AbstractButton.class, null) : button(pane, button);
        SwingUtilities.invokeLater(b::doClick);
        idle();
        return message;
    }

    /**
     * Presses the first button of every message box that shows until, with the event thread and
     * the program's loads done, none is left; their messages.
     */
    static List<String> answerAll() {
        List<String> messages = new ArrayList<>();
        while (true) {
            idle();
            boolean open = false;
            for (Window x : Window.getWindows())
                open |= x.isShowing() && !done.contains(x) && find(x, JOptionPane.class, null) != null;
            if (!open)
                return messages;
            messages.add(answer());
        }
    }

    /** Presses OK in the next message box and gives back its message. */
    static String answer() {
        return answer(null, null);
    }

    private static String message(Object m) {
        if (m instanceof Object[]) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Object[]) m)
                b.append(message(o)).append(' ');
            return b.toString().trim();
        }
        if (m instanceof Container) {
            StringBuilder b = new StringBuilder();
            for (Component c : all((Container) m, Component.class))
                if (c instanceof javax.swing.JLabel || c instanceof JTextComponent)
                    b.append(text(c)).append(' ');
            return b.toString().trim();
        }
        return String.valueOf(m);
    }

    /** In a picker: types the filter into its first text field and accepts the row it leaves chosen. */
    static void choose(Class<? extends Window> picker, String filter) {
        Window w = window(picker);
        if (filter != null)
            type(find(w, JTextComponent.class, null), filter);
        click(w, "Aceptar");
    }

    /** In the file chooser the last step opens: chooses the file and approves it. */
    /** Loads an EnvioDTE with these documents (type, folio, issuer's RUT, net, VAT, total, item) through "Cargar manualmente XML recibido". */
    static void receiveXml(Object[]... docs) throws Exception {
        StringBuilder x = new StringBuilder("<EnvioDTE><SetDTE><Caratula><RutEmisor>" + docs[0][2] + "</RutEmisor></Caratula>");
        for (Object[] d : docs)
            x.append("<DTE><Documento><TipoDTE>" + d[0] + "</TipoDTE><Folio>" + d[1] + "</Folio><FchEmis>" + java.time.LocalDate.now()
                    + "</FchEmis><RUTEmisor>" + d[2] + "</RUTEmisor><RznSoc>Ferreteria Central</RznSoc><MntNeto>" + d[3] + "</MntNeto><IVA>"
                    + d[4] + "</IVA><MntTotal>" + d[5] + "</MntTotal><Detalle><NmbItem>" + d[6] + "</NmbItem><QtyItem>1</QtyItem><MontoItem>"
                    + d[3] + "</MontoItem></Detalle></Documento></DTE>");
        File f = File.createTempFile("envio", ".xml");
        f.deleteOnExit();
        java.nio.file.Files.write(f.toPath(), x.append("</SetDTE></EnvioDTE>").toString().getBytes("UTF-8"));
        menu("Cargar manualmente XML recibido");
        answer();
        chooseFile(f);
        expect("Listo.", answer());
    }

    /** Registers the received documents of these folios from "Revisar DTEs recibidos...". */
    static void register(long... folios) {
        menu("Revisar DTEs recibidos / dar Acuse Recibo o Aceptaci\u00f3n Comercial");
        Window d = window(DteRecibidosDialog.class);
        click(d, "Consultar");
        JTable t = field(d, "tablaDocumentos");
        onEdt(() -> {
            t.clearSelection();
            for (long folio : folios)
                t.addRowSelectionInterval(row(t, "Folio", folio), row(t, "Folio", folio));
        });
        click(d, "Registrar");
        answer();
        expect("Listo", answer());
        close(d);
    }

    private static void expect(String expected, String got) {
        if (!expected.equals(got))
            throw new AssertionError("expected " + expected + " but was " + got);
    }

    static void chooseFile(File file) {
        chooseFile(proposed -> file);
    }

    /** In the file chooser the last step opens: chooses the file made from the one it proposes, and approves it; that file. */
    static File chooseFile(java.util.function.UnaryOperator<File> choice) {
        Window w = waitFor(x -> find(x, JFileChooser.class, null) != null, "with a file chooser");
        JFileChooser chooser = find(w, JFileChooser.class, null);
        File file = choice.apply(onEdt(chooser::getSelectedFile));
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        idle();
        return file;
    }

    /** Saves what the print preview of this title shows as a PDF and closes it; the texts of its pages, each followed by "|". */
    static String printed(String preview) throws Exception {
        File pdf = File.createTempFile("impreso", ".pdf");
        pdf.delete();
        pdf.deleteOnExit();
        return printed(preview, pdf);
    }

    /** Saves what the print preview of this title shows as this PDF file and closes it; the texts of its pages, each followed by "|". */
    static String printed(String preview, File pdf) throws Exception {
        Window w = window(preview);
        click(w, "PDF...");
        chooseFile(pdf);
        close(w);
        return pdfTexts(pdf);
    }

    /** The texts the page a printable prints first shows, written to a PDF: each followed by "|". */
    static String printed(java.awt.print.Printable page) throws Exception {
        File pdf = File.createTempFile("pagina", ".pdf");
        pdf.deleteOnExit();
        com.lowagie.text.Document doc = new com.lowagie.text.Document(com.lowagie.text.PageSize.LETTER);
        com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(doc, new java.io.FileOutputStream(pdf));
        doc.open();
        java.awt.Graphics2D g = writer.getDirectContent().createGraphics(612, 792);
        onEdt(() -> page.print(g, new java.awt.print.PageFormat(), 0));
        g.dispose();
        doc.close();
        return pdfTexts(pdf);
    }

    /** The text of the first page that the PDF queue (in ~/PDF) printed for the job named since the time given. */
    static String queued(String job, long from) throws Exception {
        for (int i = 0; i < 150; i++, sleep(200)) {
            File[] printed = new File(System.getProperty("user.home"), "PDF").listFiles((d, n) -> n.startsWith(job + "-job_"));
            for (File f : printed == null ? new File[0] : printed)
                if (f.lastModified() >= from - 1000 && f.length() > 0) {
                    long size = f.length();
                    sleep(500);
                    if (f.length() == size)
                        return new com.lowagie.text.pdf.parser.PdfTextExtractor(new PdfReader(f.getPath())).getTextFromPage(1);
                }
        }
        throw new IllegalStateException("the PDF queue printed nothing for " + job);
    }

    /** The texts a PDF file shows, each followed by "|". */
    static String pdfTexts(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder(), shown = new StringBuilder();
        for (int i = 1; i < reader.getXrefSize(); i++)
            if (reader.getPdfObject(i) instanceof PRStream)
                text.append(new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)Tj").matcher(text);
        while (m.find())
            shown.append(m.group(1).replace("\\", "")).append('|');
        return shown.toString();
    }

    /** Clicks the button with this text (or tool tip) in the window, on the event thread, and lets it run. */
    static void click(Container window, String text) {
        AbstractButton b = button(window, text);
        if (b == null)
            throw new IllegalArgumentException("no button '" + text + "' in " + window.getClass().getSimpleName());
        click(b);
    }

    /** Clicks the button, on the event thread, and lets what it starts run. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
        idle();
    }

    /**
     * Clicks the window's button kept in the field of that name (a main window's item whose text
     * others share, too); a label, such as the main window's status cells, with the mouse.
     */
    static void press(Object window, String field) {
        Component c = field(window, field);
        if (c instanceof AbstractButton) {
            click((AbstractButton) c);
            return;
        }
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        idle();
    }

    /** Types the text into the window's text field kept in the field of that name. */
    static void type(Object window, String textField, String text) {
        type((JTextComponent) field(window, textField), text);
    }

    /** Types the text into the field, as a user does.*/
    static void type(JTextComponent f, String text) {
        onEdt(() -> {
            f.requestFocusInWindow();
            f.setText(text);
        });
    }

    /** Types the text into the field and presses Enter in it. */
    static void enter(javax.swing.JTextField f, String text) {
        type(f, text);
        SwingUtilities.invokeLater(f::postActionEvent);
        idle();
    }

    static void select(JComboBox<?> box, Object item) {
        onEdt(() -> box.setSelectedItem(item));
        idle();
    }

    static void selectRow(JTable t, int row) {
        onEdt(() -> t.setRowSelectionInterval(row, row));
        idle();
    }

    /** Double-clicks the row of the table, as a user opens it. */
    static void open(JTable t, int row) {
        selectRow(t, row);
        SwingUtilities.invokeLater(() -> {
            java.awt.Rectangle r = t.getCellRect(row, 0, true);
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 2, false));
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 1, r.y + 1, 2, false));
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
        });
        idle();
    }

    /** The first row of the table whose cell in the column (by header) reads as the value; -1 if none. */
    static int row(JTable t, String column, Object value) {
        int c = column(t, column);
        for (int r = 0; r < t.getRowCount(); r++)
            if (String.valueOf(value).equals(String.valueOf(t.getValueAt(r, c))))
                return r;
        return -1;
    }

    /** The cell of the table at the row, in the column of that header. */
    static Object cell(JTable t, int row, String column) {
        return t.getValueAt(row, column(t, column));
    }

    private static int column(JTable t, String header) {
        for (int c = 0; c < t.getColumnCount(); c++)
            if (header.equals(t.getColumnName(c)))
                return c;
        throw new IllegalArgumentException("no column '" + header + "'");
    }

    /** The window's own field (a widget, or what it loaded) of that name. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object window, String name) {
        for (Class<?> c = window.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(window);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The first component of the type inside c, with the text (of a button or label) if one is given. */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (T found : all(c, type))
            if (text == null || text.equals(text(found)))
                return found;
        return null;
    }

    /** The button with this text, tool tip or name inside c. */
    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()) || text.equals(b.getName()))
                return b;
        return null;
    }

    /** Every component of the type under c, menus included, in the order Swing holds them. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> list = new ArrayList<>();
        walk(c, type, list);
        return list;
    }

    private static <T> void walk(Component c, Class<T> type, List<T> list) {
        if (type.isInstance(c))
            list.add(type.cast(c));
        if (c instanceof JMenu)
            for (Component k : ((JMenu) c).getMenuComponents())
                walk(k, type, list);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                walk(k, type, list);
    }

    private static String text(Component c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
    }

    static String title(Window w) {
        String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
        return t == null ? "" : t;
    }

    /** The showing windows, for a failure's message. */
    static List<String> showing() {
        List<String> list = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w.isShowing()) {
                JOptionPane p = find(w, JOptionPane.class, null);
                list.add(w.getClass().getSimpleName() + " '" + title(w) + "'" + (p == null ? "" : ": " + message(p.getMessage())));
            }
        return list;
    }

    /** Runs the step on the event thread and waits for it. */
    static void onEdt(Runnable step) {
        onEdt(() -> {
            step.run();
            return null;
        });
    }

    static <T> T onEdt(Callable<T> step) {
        Object[] result = new Object[1];
        RuntimeException[] failure = new RuntimeException[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = step.call();
                } catch (RuntimeException e) {
                    failure[0] = e;
                } catch (Exception e) {
                    failure[0] = new IllegalStateException(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null)
            throw failure[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Waits until the event thread has nothing queued, no thread is running the program's code
     * (its loads and workers) and no progress window is open on a task, twice in a row.
     */
    static void idle() {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        for (int quiet = 0, i = 0; quiet < 2 && i < 600; i++) {
            onEdt(() -> { });
            sleep(20);
            quiet = queue.peekEvent() == null && !programBusy() && !inProgress() ? quiet + 1 : 0;
        }
    }

    /** A progress window stays open until its timer sees the task's thread ended. */
    private static boolean inProgress() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof reutil.ProgressDialog)
                return true;
        return false;
    }

    /**
     * A thread other than the event thread is running the program's code, or a worker the program
     * started (a SwingWorker's task). One that sleeps between looks doesn't count when it loops on
     * its own (a clock, a status poll: never done), nor while a window the test hasn't taken yet is
     * open (it waits for the user to close that window).
     */
    private static boolean programBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            boolean sleeps = t.getState() == Thread.State.TIMED_WAITING && stack.length > 0 && "sleep".equals(stack[0].getMethodName());
            if (t == Thread.currentThread() || t.getName().startsWith("AWT-EventQueue") || t.getState() == Thread.State.WAITING
                    || sleeps && (loops(stack) || newWindow()))
                continue;
            for (StackTraceElement f : stack)
                if (f.getClassName().startsWith("facturacion.") || f.getClassName().startsWith("reutil.")
                        || f.getClassName().startsWith("javax.swing.SwingWorker"))
                    return true;
        }
        return false;
    }

    /** A window other than the main one is showing that the test hasn't taken yet. */
    private static boolean newWindow() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w != main && !done.contains(w) && !(w instanceof reutil.ProgressDialog))
                return true;
        return false;
    }

    /** A thread of the program that sleeps in a loop of its own (a clock) is never done: not busy. */
    private static boolean loops(StackTraceElement[] stack) {
        for (StackTraceElement f : stack)
            if (f.getMethodName().equals("run") && f.getClassName().startsWith("facturacion."))
                return true;
        return false;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Issues a boleta through "Boletear Corto" as a cashier does: its number, then each line as a
     * description and its total (VAT included); saves it and closes the window.
     */
    static void boleta(int number, String... lines) {
        menu("Boletear Corto");
        ReceiptDialog w = window(ReceiptDialog.class);
        type(w, "receiptNumberField", String.valueOf(number));
        for (int i = 0; i < lines.length; i += 2) {
            type(w, "descriptionField", lines[i]);
            enter((javax.swing.JTextField) field(w, "totalField"), lines[i + 1]);
        }
        press(w, "saveButton");
        close(w);
    }

    /** Another user of the company, kept as Definir Usuarios y Permisos keeps one. */
    static void user(String nick, String name) throws Exception {
        reutil.User u = new reutil.User();
        u.nick = nick;
        u.name = name;
        java.util.Vector none = new java.util.Vector();
        AppContext.servicioUsuarios.insertUser(AppContext.session, u, none, none, none, none, none, none, none, none);
    }

    /** A client added in "Ficha Clientes" with this RUT and name; the window stays open on it. */
    static CustomerDialog newClient(String rut, String name) {
        menu("Ficha Clientes");
        CustomerDialog d = window(CustomerDialog.class);
        press(d, "addButton");
        type(d, "rutField", rut);
        type(d, "nameField", name);
        type(d, "businessField", "Comercio");
        type(d, "addressField", "Los Aromos 120");
        press(d, "saveButton");
        return d;
    }

    /**
     * Types a sale through the main window's "Boleta" or "Factura" as a seller does: the client
     * found by the text (null: none), a boleta made electronic if asked, the products by their
     * codes, no dispatch; gives back the window at its payment step.
     */
    static InvoiceDialog sale(String button, String client, boolean electronic, String... codes) {
        menu(button);
        InvoiceDialog w = window(InvoiceDialog.class);
        if (client != null) {
            click(w, "BUSCAR");
            choose(ClientChooser.class, client);
        }
        if (electronic)
            press(w, "debitRadio");
        press(w, "btnNextStep");
        for (String code : codes)
            enter(field(w, "detailField"), code);
        press(w, "btnNextStep");
        press(w, "cashRadio");
        press(w, "btnNextStep");
        return w;
    }

    /**
     * A paper "Boleta" of the codes paid with the card amount by credit card and the cash amount
     * with EFECTIVO, split as the window says into a boleta and the C.P.E. it opens, both saved;
     * gives back the C.P.E.'s folio.
     */
    static String splitBoleta(String card, String cash, String... codes) {
        InvoiceDialog d = sale("Boleta", null, false, codes);
        press(d, "btnTarjetaCredito");
        ChargeDialog charge = window(ChargeDialog.class);
        type(charge, "amountField", card);
        click(charge, "Aceptar");
        press(d, "btnEfectivo");
        answer(cash, null);
        press(d, "btnNextStep");
        answer();
        InvoiceDialog cpe = window(InvoiceDialog.class);
        press(cpe, "btnNextStep");
        String folio = ((JTextComponent) field(cpe, "folioField")).getText();
        close(cpe);
        close(d);
        return folio;
    }

    /** Compras > "Facturar" with the supplier found by the text, paper or electronic, past its first step. */
    static PurchaseInvoiceDialog2 purchaseFor(String supplier, boolean electronic) {
        menu("Compras", "Facturar");
        PurchaseInvoiceDialog2 w = window(PurchaseInvoiceDialog2.class);
        press(w, "searchButton");
        choose(SupplierPicker.class, supplier);
        press(w, electronic ? "electronicaRadio" : "facturaRadio");
        press(w, "nextButton");
        return w;
    }

    /**
     * Types a purchase invoice through Compras > "Facturar" as a buyer does: the supplier found by
     * the text, paper or electronic, its lines (each a quantity, a product found by the text, or a
     * free item's text when free, and the unit price); gives back the window at its last step, where
     * the number is typed and the invoice saved.
     */
    static PurchaseInvoiceDialog2 purchase(String supplier, boolean electronic, boolean free, String... lines) {
        PurchaseInvoiceDialog2 w = purchaseFor(supplier, electronic);
        for (int i = 0; i < lines.length; i += 3) {
            press(w, free ? "freeItemButton" : "productButton");
            answer(lines[i], null);
            if (!free)
                choose(SelectorProductoDialog.class, lines[i + 1]);
            DetailEditor line = window(DetailEditor.class);
            if (free)
                type(line, "descriptionField", lines[i + 1]);
            type(line, "priceField", lines[i + 2]);
            press(line, "acceptButton");
        }
        while ((Integer) field(w, "step") < 5)
            press(w, "nextButton");
        return w;
    }

    /**
     * Issues a dispatch guide through the main window's Guías item as a user does: the client found
     * by the text, the kind of guide and of dispatch (the radios kept in the fields named), its
     * lines (each a quantity and a product's code), saved; gives back the window.
     */
    static DispatchGuideDialog guide(String item, String client, String[] radios, String... lines) {
        DispatchGuideDialog d = guideLines(item, client, radios, lines);
        for (int i = 0; i < 3; i++)
            press(d, "nextButton");
        press(d, "saveButton");
        return d;
    }

    /** The guide window of the item, with the client, the radios and the lines given, left at its lines' step. */
    static DispatchGuideDialog guideLines(String item, String client, String[] radios, String... lines) {
        menu(item);
        DispatchGuideDialog d = window(DispatchGuideDialog.class);
        press(d, "searchClientButton");
        choose(ClientChooser.class, client);
        for (String radio : radios)
            press(d, radio);
        press(d, "nextButton");
        for (int i = 0; i < lines.length; i += 2) {
            press(d, "addProductButton");
            answer(lines[i], "OK");
            choose(SelectorProductoDialog.class, lines[i + 1]);
            click(window(LineItemDialog.class), "Aceptar");
        }
        return d;
    }

    /** The stock that the product card shows for the product found by the code, in its first warehouse. */
    static java.math.BigDecimal stock(String code) {
        menu("Productos y Otros (Fichas)...", "Productos");
        DetalleProducto d = window(DetalleProducto.class);
        press(d, "searchButton");
        choose(SelectorProductoDialog.class, code);
        String shown = String.valueOf(((JTable) field(d, "stockTable")).getValueAt(0, 1));
        close(d);
        return new java.math.BigDecimal(shown.replace(".", "").replace(',', '.'));
    }

    /** Closes the window. */
    static void close(Window w) {
        onEdt(w::dispose);
        idle();
    }
}
