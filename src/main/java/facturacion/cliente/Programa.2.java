/*
 * Builds the main Swing window of the billing client and loads the per-company logo images it and
 * the printed documents use. The constructor lays out the window and hides some controls. As its
 * last step it starts a thread that runs run(). That thread logs in, derives the company's logos
 * and image-cache paths, puts a logo panel in the root panel, disables most top-level menus, shows
 * the window and hands off to a StartupWorker. The static save and load helpers share appTitle and
 * mainPanel with run() and the constructor, so they only give correct paths and panels after login
 * has set them. Saving a logo writes its file; loadLogos reads the files back into static fields
 * of TipoDocumento.
 */
package facturacion.cliente;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import facturacion.app.AppContext;
import reutil.Archivo;
import reutil.Util;
import reutil.UtilI;

public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable {
  /**
   * Holds the per-company logos directory, not a window title, ending in a separator. With company
   * 12 and '/' as separator it is "datos/emp_12/logos/". It stays null until run() passes login.
   */
  private static String appTitle;
  /**
   * The panel shown in the CENTER of the root panel. run() creates it and loadLogos replaces it,
   * so it always refers to the one currently added.
   */
  private static reutil.PrinterSettings logoPanel;
  /**
   * Static alias of panelRaiz, set in the constructor, so that the static loadLogos can reach the
   * window's root panel.
   */
  private static JPanel mainPanel;
  private ActualizadorEstados actualizadorEstados;
  private FormHelper formHelper;
  /**
   * Set to this window at the end of run(), just before the StartupWorker is created.
   */
  Programa appInstance;

  public static boolean busy = false;
  public static boolean debugMode = false;
  public static boolean fastMode = false;
  boolean busy2 = false;

  public static facturacion.ent.Cliente config;
  private JButton buttonV;
  public JButton buttonE;
  public JButton buttonF;
  private JButton buttonAa;
  private JButton buttonAg;
  private JCheckBox checkBoxAm;
  public JCheckBox checkBoxG;
  public JCheckBox checkBoxH;
  private JCheckBox checkBoxAq;
  private JCheckBox checkBoxAr;
  private JCheckBox checkBoxAs;
  JCheckBox checkBoxAt;
  JCheckBox checkBoxAu;
  private JSeparator separatorEd;
  private JLabel labelFd;
  private JMenuItem menuClientesBaja;
  private JMenuItem menuItemFM;
  private JMenuItem addPaymentMethod;
  private JMenuItem menuItemNe;
  private JMenuItem menuItemNf;
  private JMenuItem menuItemNg;
  private JMenuItem menuItemNh;
  private JMenuItem menuItemNi;
  private JMenuItem menuItemNj;
  private JMenuItem menuItemNk;
  private JMenuItem menuItemNl;
  private JMenuItem menuItemNm;
  private JMenuItem menuItemNn;
  private JMenuItem menuItemNo;
  private JMenuItem menuItemNp;
  private JMenuItem menuItemNq;
  private JMenuItem menuItemNr;
  private JMenuItem menuItemNs;
  private JMenuItem menuItemNt;
  private JMenuItem menuItemNu;
  private JMenuItem menuItemNv;
  private JMenuItem menuItemNw;
  private JMenuItem menuItemNx;
  private JMenuItem menuItemNy;
  private JMenuItem menuItemNz;
  private JMenuItem menuItemNA;
  private JMenuItem menuItemNB;
  private JMenuItem menuItemNC;
  private JMenuItem menuItemND;
  private JMenuItem menuItemNE;
  private JMenuItem menuItemNF;
  private JMenuItem menuItemNG;
  private JMenuItem menuItemNH;
  private JMenuItem menuItemNI;
  private JMenuItem menuItemNJ;
  private JMenuItem menuItemNK;
  private JMenuItem menuItemNL;
  private JMenuItem menuItemNM;
  private JMenuItem menuItemNN;
  private JMenuItem menuItemNO;
  private JMenuItem menuItemNP;
  private JMenuItem menuItemNQ;
  private JMenuItem menuItemNR;
  private JMenuItem menuItemNS;
  private JMenuItem menuItemNT;
  private JMenuItem menuItemNU;
  private JMenuItem menuItemNV;
  private JMenuItem menuItemNW;
  private JMenuItem menuItemNX;
  private JMenuItem menuItemNY;
  private JMenuItem menuItemNZ;
  private JMenuItem menuItemOa;
  private JMenuItem menuItemOb;
  private JMenuItem menuItemOc;
  private JMenuItem menuItemOd;
  private JMenuItem menuItemOe;
  private JMenuItem menuItemOf;
  private JMenuItem menuItemOg;
  private JMenuItem menuItemOh;
  private JMenuItem menuItemOi;
  private JMenuItem menuItemOj;
  private JMenuItem menuItemOk;
  private JMenuItem menuItemOl;
  private JMenuItem menuItemOm;
  private JMenuItem menuItemOn;
  private JMenuItem menuItemOo;
  private JMenuItem menuItemOp;
  private JMenuItem menuItemOq;
  private JMenuItem menuItemOr;
  private JMenuItem menuItemOs;
  private JMenuItem menuItemOt;
  private JMenuItem menuItemOu;
  private JMenuItem menuItemOv;
  private JMenuItem menuItemOw;
  private JMenuItem menuItemOx;
  private JMenuItem menuItemOy;
  private JMenuItem menuItemOz;
  private JMenuItem menuItemOA;
  private JMenuItem menuItemOB;
  private JMenuItem menuItemOC;
  private JMenuItem menuItemOD;
  private JMenuItem menuItemOE;
  private JMenuItem menuItemOF;
  private JMenuItem menuItemOG;
  private JMenuItem menuItemOH;
  private JMenuItem menuItemOI;
  private JMenuItem menuItemOJ;
  private JMenuItem menuItemOK;
  private JMenuItem menuItemOL;
  private JMenuItem menuItemOM;
  private JMenuItem menuItemON;
  private JMenuItem menuItemOO;
  private JMenuItem menuItemOP;
  private JMenuItem menuItemOQ;
  private JMenuItem menuItemOR;
  private JMenuItem menuItemOS;
  private JMenuItem menuItemOT;
  private JMenuItem menuItemOU;
  private JMenuItem menuItemOV;
  private JMenuItem menuItemOW;
  private JMenuItem menuItemOX;
  private JMenuItem menuItemOY;
  private JMenuItem menuItemOZ;
  private JMenuItem menuItemPa;
  private JMenuItem menuItemPb;
  private JMenuItem menuItemPc;
  private JMenuItem menuItemPd;
  private JMenuItem menuItemPe;
  private JMenuItem menuItemPf;
  private JMenuItem menuItemPg;
  private JMenuItem menuItemPh;
  private JMenuItem menuItemPi;
  private JMenuItem menuItemPj;
  private JMenuItem menuItemPk;
  private JMenuItem menuItemPl;
  private JMenuItem menuItemPm;
  private JMenuItem menuItemPn;
  private JMenuItem menuItemPo;
  private JMenuItem menuItemPp;
  private JMenuItem menuItemPq;
  private JMenuItem menuItemPr;
  private JMenuItem menuItemPs;
  private JMenuItem menuItemPt;
  private JMenuItem menuItemPu;
  private JMenuItem menuItemPv;
  private JMenuItem menuItemPw;
  private JMenuItem menuItemPx;
  private JMenuItem menuItemPy;
  private JMenuItem menuItemPz;
  private JMenuItem menuItemPA;
  private JMenuItem menuItemPB;
  private JMenuItem menuItemPC;
  private JMenuItem menuItemPD;
  private JMenuItem menuItemPE;
  private JMenuItem menuItemPF;
  private JMenuItem menuItemPG;
  private JMenuItem menuItemPH;
  private JMenuItem menuItemPI;
  private JMenuItem menuItemPJ;
  private JMenuItem menuItemPK;
  private JMenuItem menuItemPL;
  private JMenuItem menuItemPM;
  private JMenuItem menuItemPN;
  private JMenuItem menuItemPO;
  private JMenuItem menuItemPP;
  private JMenuItem menuItemPQ;
  private JMenuItem menuItemPR;
  private JMenuItem menuItemPS;
  private JMenuItem menuItemPT;
  private JMenuItem menuItemPU;
  private JMenuItem menuItemPV;
  private JMenuItem menuItemPW;
  private JMenuItem menuItemPX;
  private JMenuItem menuItemPY;
  private JMenuItem menuItemPZ;
  private JMenuItem menuItemQa;
  private JMenuItem menuItemQb;
  private JMenuItem menuItemQc;
  private JMenuItem menuItemQd;
  private JMenuItem menuItemQe;
  private JMenuItem menuItemQf;
  private JMenuItem menuItemQg;
  private JMenuItem menuItemQh;
  private JMenuItem menuItemQi;
  private JMenuItem menuItemQj;
  private JMenuItem menuItemQk;
  private JMenuItem menuItemQl;
  private JMenuItem menuItemQm;
  private JMenuItem menuItemQn;
  private JMenuItem menuItemQo;
  private JMenuItem menuItemQp;
  private JMenuItem menuItemQq;
  private JMenuItem menuItemQr;
  private JMenuItem menuItemQs;
  private JMenuItem menuItemQt;
  private JMenuItem menuItemQu;
  private JMenuItem menuItemQv;
  private JMenuItem menuItemQw;
  private JMenuItem menuItemQx;
  private JMenuItem menuItemQy;
  private JMenuItem menuItemQz;
  private JMenuItem menuItemQA;
  private JMenuItem menuItemQB;
  private JMenuItem menuItemQC;
  private JMenuItem menuItemQD;
  private JMenuItem menuItemQE;
  private JMenuItem menuItemQF;
  private JMenuItem menuItemQG;
  private JMenuItem menuItemQH;
  private JMenuItem menuItemQI;
  private JMenuItem menuItemQJ;
  private JMenuItem menuItemQK;
  private JMenuItem menuItemQL;
  private JMenuItem menuItemQM;
  private JMenuItem menuItemQN;
  private JMenuItem menuItemQO;
  private JMenuItem menuItemQP;
  private JMenuItem menuItemQQ;
  private JMenuItem menuItemQR;
  private JMenuItem menuItemQS;
  private JMenuItem menuItemQT;
  private JMenuItem menuItemQU;
  private JMenuItem menuItemQV;
  private JMenuItem menuItemQW;
  private JMenuItem menuItemQX;
  private JMenuItem menuItemQY;
  private JMenuItem menuItemQZ;
  private JMenuItem menuItemRa;
  private JMenuItem menuItemRb;
  private JMenuItem menuItemRc;
  private JMenuItem menuItemRd;
  private JMenuItem menuItemRe;
  private JMenuItem menuItemRf;
  private JMenuItem menuItemRg;
  private JMenuBar menuBar;
  private JMenu menuRi;
  JMenu menuRj;
  private JMenu menuRk;
  private JMenu menuRl;
  private JMenu menuRm;
  private JMenu menuRn;
  private JMenu menuRo;
  JMenu menuRp;
  private JMenu menuRq;
  JMenu menuCompras;
  private JMenu menuRs;
  private JMenu menuRt;
  JMenu menuRu;
  private JMenu menuRv;
  private JMenu menuRw;
  JMenu menuBancos;
  private JMenu menuRy;
  JMenu menuInventario;
  JMenu menuProveedores;
  private JMenu menuRB;
  private JMenu menuRC;
  private JMenu menuRD;
  private JMenu menuRE;
  private JMenu menuRF;
  private JMenu menuRG;
  private JMenu menuRH;
  JMenu menuRI;
  JMenu menuImpuestos;
  JMenu menuRK;
  JMenu menuRL;
  JMenu menuCierre;
  JMenu menuRN;
  JMenu menuRO;
  private JMenu menuRP;
  private JMenu menuRQ;
  private JMenu menuRR;
  private JMenu menuRS;
  private JMenu menuRT;
  private JMenu menuRU;
  JMenu menuRV;
  private JMenu menuRW;
  JMenu menuRX;
  private JMenu menuRY;
  private JMenu menuRZ;
  private JMenu menuSa;
  private JMenu menuSb;
  private JMenu menuSc;
  private JMenu menuSd;
  private JMenu menuSe;
  JMenu menuFacturacion;
  JMenu menuNotas;
  JMenu menuPedidos;
  JMenu menuCheques;
  JMenu menuSj;
  JMenu menuSk;
  JMenu menuSl;
  private JMenu menuSm;
  private JMenu menuSn;
  private JMenu menuSo;
  private JMenu menuSp;
  private JMenu menuSq;
  private JMenu menuSr;
  private JMenu menuSs;
  JMenu menuSt;
  private JMenu menuSu;
  JMenu menuPagos;
  private JMenu menuSw;
  JMenu menuSx;
  JMenu menuSy;
  private JMenu menuSz;
  private JMenu menuSA;
  JMenu menuEmpresa;
  private JMenu menuSC;
  private JMenu menuSD;
  private JMenu menuSE;
  JMenu menuClientes;
  private JMenu menuSG;
  private JMenu menuSH;
  private JMenu menuSI;
  JMenu menuSJ;
  private JMenu menuSK;
  private JMenu menuSL;
  private JMenu menuSM;
  private JMenu menuSN;
  private JMenu menuSO;
  private JMenu menuSP;
  private JMenu menuSQ;
  JMenu menuSR;
  JMenu menuLogos;
  private JPanel panelST;
  private JPanel panelSU;
  private JPanel panelSV;
  private JPanel panelSW;
  private JPanel panelSX;
  private JPanel panelSY;
  JPanel panelSZ;
  private JPanel panelTa;
  private JPanel panelTb;
  private JPanel panelRaiz;
  private JPanel panelTd;
  private JPanel panelTe;
  private JPanel panelTf;
  private JPanel panelTg;
  private JPopupMenu popupMenuTh;
  private JPopupMenu popupMenuTi;
  private JPopupMenu.Separator separatorTj;
  private JPopupMenu.Separator separatorTk;
  private JPopupMenu.Separator separatorTl;
  private JPopupMenu.Separator separatorTm;
  private JPopupMenu.Separator separatorTn;
  private JSeparator separatorTo;
  private JPopupMenu.Separator separatorTp;
  private JPopupMenu.Separator separatorTq;
  private JSeparator separatorTr;
  private JPopupMenu.Separator separatorTs;
  private JSeparator separatorTt;
  private JPopupMenu.Separator separatorTu;

  /**
   * Builds the frame on the caller's thread and returns at once; login and the rest of the startup
   * continue on the thread started at the end.
   */
  public Programa() {
    // Must come first: every following line dereferences fields that initComponents fills in, and
    // would throw NullPointerException if they were still null.
    this.initComponents();
    this.menuClientesBaja.setVisible(false);
    this.menuRV.setVisible(false);
    this.checkBoxAm.setVisible(false);

    // The ToolTipManager instance is shared by the whole JVM, so these delays apply to every
    // tooltip in the program. Tips appear at once, reappear at once, and stay up for 20000 ms,
    // which is 20 seconds.
    javax.swing.ToolTipManager tm = javax.swing.ToolTipManager.sharedInstance();
    tm.setInitialDelay(0);
    tm.setReshowDelay(0);
    tm.setDismissDelay(20000);

    // The flag is true only when a file of this name exists in the current working directory. A
    // relative File resolves against that directory, so the result depends on where the program is
    // launched. AppContext and Util receive the same value in one chained assignment.
    AppContext.devEnvironment = Util.devEnvironment = new File(
        "ambiente_desarrollo.txt").exists();
    if (AppContext.devEnvironment) {
    }
    this.setTitle("'Layges'");
    this.addPaymentMethod.setVisible(false);
    this.menuRq.setVisible(false);
    this.checkBoxAq.setVisible(false);
    this.menuItemFM.setVisible(false);
	Util.flagE = true;
	Util.flagF = false;
    Util.flagH = false;
    Util.flagG = false;
    Util.flagI = true;
    this.panelTb.setVisible(false);
    // Must be set before loadLogos runs, because loadLogos removes and adds the logo panel through
    // this static reference.
    mainPanel = panelRaiz;
    // Outside full mode only two rows of panels remain
    if (!AppContext.fullMode) {
      // The four panels are detached before the row count changes. A GridLayout with a nonzero row
      // count derives its columns as ceil(components / rows), so with 2 rows and 4 remaining
      // panels the grid becomes 2×2. The cast assumes panelSX uses a GridLayout and throws
      // ClassCastException otherwise.
      this.panelSX.remove(this.panelTd);
      this.panelSX.remove(this.panelTe);
      this.panelSX.remove(this.panelTf);
      this.panelSX.remove(this.panelTg);
      ( (java.awt.GridLayout) this.panelSX.getLayout()).setRows(2);
    }
    // Any read failure, such as a missing or unreadable icono.gif, is swallowed. UtilI.appIcon
    // then keeps its earlier value and run() tries again.
    try {
      UtilI.appIcon = javax.imageio.ImageIO.read(new File("icono.gif"));
    }
    catch (Exception ex) {}
    (new Thread(this)).start();
  }

  /**
   * Runs on the thread started by the constructor, off the event dispatch thread, so a blocking
   * login does not stall the constructor's caller.
   */
  @Override
  public void run() {
    // With no session after login, the window is disposed and the JVM exits. System.exit does not
    // return normally, so nothing below runs without a session.
    AppContext.login(this, AppContext.credentials);
    if (AppContext.session == null) {
      dispose();
      System.exit(0);
      return;
    }
	// Each of the three controls is shown only when hasExtras holds for the session's companyId.
	// hasExtras is called separately for each control.
	this.checkBoxAr.setVisible(AppContext.hasExtras(AppContext.session.companyId));
    this.checkBoxAs.setVisible(AppContext.hasExtras(AppContext.
        session.companyId));
    this.labelFd.setVisible(AppContext.hasExtras(AppContext.
        session.companyId));
    // Builds the same per-company base "datos/emp_<id>/" used below for the image cache, here with
    // "logos" appended. reutil.Table receives the identical string.
    appTitle = "datos" + File.separator + "emp_" +
        AppContext.session.companyId + File.separator + "logos" +
        File.separator;
    reutil.Table.logosPath = appTitle;
    // The cache directory sits beside the logos directory under the same company folder. init() is
    // called right after construction and before the limit of 150 is set. Any code that uses
    // TipoDocumento.imageCache depends on this block having run.
    facturacion.ent.TipoDocumento.imageCache = new reutil.ImageCache(1,
        "datos" + File.separator + "emp_" +
        AppContext.session.companyId + File.separator + "img_cache" +
        File.separator, 90);
    facturacion.ent.TipoDocumento.imageCache.init();
    facturacion.ent.TipoDocumento.imageCache.setLimit(150);
    // In headless mode no icon is loaded or set. Otherwise the file is read again only if the
    // constructor's attempt left appIcon null.
    if (!facturacion.ent.TipoDocumento.headless) {
      if (UtilI.appIcon == null) {
        try {
          UtilI.appIcon = javax.imageio.ImageIO.read(new File("icono.gif"));
        }
        catch (Exception ex1) {}
      }
      if (UtilI.appIcon != null) {
        this.setIconImage(UtilI.appIcon);
      }
    }

    // The first logo panel is built from whatever TipoDocumento.logo holds at this point; a later
    // loadLogos call replaces it with one built from the freshly loaded file.
    logoPanel = new reutil.PrinterSettings(panelRaiz, facturacion.ent.TipoDocumento.logo);
    panelRaiz.add(logoPanel, java.awt.BorderLayout.CENTER);
    logoPanel.repaint();
    // The menus disabled below are set after applyPermissions, so any enabled state it gave them
    // is overwritten here.
    this.applyPermissions();
    this.panelSZ.setVisible(false);
    this.menuSl.setEnabled(false);
    this.menuClientes.setEnabled(false);
    this.menuCompras.setEnabled(false);
    this.menuRI.setEnabled(false);
    this.menuCierre.setEnabled(false);
    this.menuSJ.setEnabled(false);
    this.menuEmpresa.setEnabled(false);
    this.menuInventario.setEnabled(false);
    this.menuRp.setEnabled(false);
    this.menuRL.setEnabled(false);
    this.menuNotas.setEnabled(false);
    this.menuPedidos.setEnabled(false);
    this.menuCheques.setEnabled(false);
    this.menuSj.setEnabled(false);
    this.menuFacturacion.setEnabled(false);
    this.menuSk.setEnabled(false);
    this.menuProveedores.setEnabled(false);
    this.menuRK.setEnabled(false);
    this.menuBancos.setEnabled(false);
    this.menuSx.setEnabled(false);
    this.menuSy.setEnabled(false);
    this.menuRO.setEnabled(false);
    this.menuSR.setEnabled(false);
    this.menuPagos.setEnabled(false);
    this.menuRu.setEnabled(false);
    this.menuSt.setEnabled(false);
    this.menuRV.setEnabled(false);
    this.menuRN.setEnabled(false);
    this.menuRX.setEnabled(false);
    this.menuImpuestos.setEnabled(false);
    this.menuLogos.setEnabled(false);
    this.menuRj.setEnabled(false);
    // buttonAa and buttonV are hidden, while checkBoxAu and checkBoxAt stay visible but cannot be
    // used.
    this.buttonAa.setVisible(false);
    this.buttonV.setVisible(false);
    this.checkBoxAu.setEnabled(false);
    this.checkBoxAt.setEnabled(false);
    // The frame is shown only once the session, paths, cache and logo panel are ready.
    this.setVisible(true);
	// Prints the current time in milliseconds prefixed with "2: " to standard output.
	System.out.println("2: "+System.currentTimeMillis());
    appInstance = this;
    // The worker receives this window, and appInstance is already set by the time it is created.
    new StartupWorker(this).execute();
  }
  
  /**
   * Loads company data before updating states, so actualizarEstados sees the newly loaded data.
   * Any exception from either step propagates to the caller.
   */
  final void initialize() throws Exception {
	loadCompanyData();
    actualizarEstados();
  }
  
  //Cargar logotipos
  
  public static void saveLogo(Archivo archivo) throws Exception {
    // Calls Util.deleteFiles on the logos directory with the base name, then writes the new file
    // as base + "." + extension; a PNG upload becomes logo.png. If appTitle is still null, string
    // concatenation yields the path "nulllogo.png".
    Util.deleteFiles(appTitle, "logo");
    archivo.saveTo(new File(appTitle + "logo" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtes(Archivo archivo) throws Exception {
    // Same delete-then-save pattern as saveLogo, with base name logo_dtes; loadLogos reads it back
    // into TipoDocumento.logoDtes.
    Util.deleteFiles(appTitle, "logo_dtes");
    archivo.saveTo(new File(appTitle + "logo_dtes" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtesCentro(Archivo archivo) throws Exception {
    // Same pattern with base logo_dtes_centro. loadLogos also applies transparency to this image
    // after loading it.
    Util.deleteFiles(appTitle, "logo_dtes_centro");
    archivo.saveTo(new File(appTitle + "logo_dtes_centro" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtesProvs(Archivo archivo) throws Exception {
    // Same pattern with base logo_dtes_provs, read back into TipoDocumento.logoDtesProvs.
    Util.deleteFiles(appTitle, "logo_dtes_provs");
    archivo.saveTo(new File(appTitle + "logo_dtes_provs" + "." + archivo.getExtension()));
  }

  public static void saveLogoDocsArriba(Archivo archivo) throws Exception {
    // Same pattern with base logo_docs_arriba, read back into TipoDocumento.logoDocsArriba.
    Util.deleteFiles(appTitle, "logo_docs_arriba");
    archivo.saveTo(new File(appTitle + "logo_docs_arriba" + "." + archivo.getExtension()));
  }

  public static void saveLogoDocsCentro(Archivo archivo) throws Exception {
    // Same pattern with base logo_docs_centro. loadLogos also applies transparency to this image
    // after loading it.
    Util.deleteFiles(appTitle, "logo_docs_centro");
    archivo.saveTo(new File(appTitle + "logo_docs_centro" + "." + archivo.getExtension()));
  }

  public static void saveLogoCotAbajo(Archivo archivo) throws Exception {
    // Same pattern with base logo_cot_abajo, read back into TipoDocumento.logoCotAbajo.
    Util.deleteFiles(appTitle, "logo_cot_abajo");
    archivo.saveTo(new File(appTitle + "logo_cot_abajo" + "." + archivo.getExtension()));
  }
  
  /**
   * Reloads every logo into the static fields of TipoDocumento and rebuilds the on-screen logo
   * panel. It needs appTitle, mainPanel and logoPanel, which run() sets, so it must not be called
   * before login.
   */
  public static void loadLogos() {
    // In headless mode no field is touched, so every image keeps its earlier value.
    if (facturacion.ent.TipoDocumento.headless) {
      return;
    }
    // Each load takes a base path and a semicolon-separated list of accepted extensions, so
    // logo.jpg, logo.jpeg or logo.png can all match.
    facturacion.ent.TipoDocumento.logo = Util.loadImage(appTitle + "logo", "jpg;jpeg;png");
    // The old panel is removed before the new one is added. Otherwise both would stay children of
    // mainPanel, and BorderLayout would only lay out the last one added to CENTER.
    mainPanel.remove(logoPanel);
    logoPanel = new reutil.PrinterSettings(mainPanel, facturacion.ent.TipoDocumento.logo);
    mainPanel.add(logoPanel, java.awt.BorderLayout.CENTER);
    logoPanel.repaint();
    facturacion.ent.TipoDocumento.logoDtes = Util.loadImage(appTitle + "logo_dtes", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDtesProvs = Util.loadImage(appTitle + "logo_dtes_provs", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDtesCentro = Util.loadImage(appTitle + "logo_dtes_centro", "jpg;jpeg;png");
    // Transparency is applied only when a file was found, so a missing image stays null instead of
    // being passed to applyTransparency.
    if (facturacion.ent.TipoDocumento.logoDtesCentro != null) {
      facturacion.ent.TipoDocumento
          .logoDtesCentro = UtilI.applyTransparency(facturacion.ent.TipoDocumento.logoDtesCentro, 90);
    }
    facturacion.ent.TipoDocumento.logoCotizacion = Util.loadImage(appTitle + "cotizacion", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoOrdenCompra = Util.loadImage(appTitle + "orden_compra", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoTickets = Util.loadImage(appTitle + "logo_tickets", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDocsArriba = Util.loadImage(appTitle + "logo_docs_arriba", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoInformes = Util.loadImage(appTitle + "logo_informes", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDocsCentro = Util.loadImage(appTitle + "logo_docs_centro", "jpg;jpeg;png");
    // Same null guard as logoDtesCentro, with its own transparency argument.
    if (facturacion.ent.TipoDocumento.logoDocsCentro != null) {
      facturacion.ent.TipoDocumento
          .logoDocsCentro = UtilI.applyTransparency(facturacion.ent.TipoDocumento.logoDocsCentro, 89);
    }
    facturacion.ent.TipoDocumento.logoCotAbajo = Util.loadImage(appTitle + "logo_cot_abajo", "jpg;jpeg;png");
    // One transparency argument shared by the six numbered images below.
    int k = 20;

    // Each numbered image 1 to 6 is loaded from a file with that number as its base name, scaled
    // with the arguments 100 and 150, and only then made transparent. A missing file leaves its
    // field null and skips both steps.
    facturacion.ent.TipoDocumento.imagen1 = Util.loadImage(appTitle + "1", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen1 != null) {
      facturacion.ent.TipoDocumento.imagen1 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen1,
          100, 150);
      facturacion.ent.TipoDocumento.imagen1 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen1,
          k);
    }
    facturacion.ent.TipoDocumento.imagen2 = Util.loadImage(appTitle + "2", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen2 != null) {
      facturacion.ent.TipoDocumento.imagen2 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen2,
          100, 150);
      facturacion.ent.TipoDocumento.imagen2 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen2,
          k);
    }
    facturacion.ent.TipoDocumento.imagen3 = Util.loadImage(appTitle + "3", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen3 != null) {
      facturacion.ent.TipoDocumento.imagen3 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen3,
          100, 150);
      facturacion.ent.TipoDocumento.imagen3 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen3,
          k);
    }
    facturacion.ent.TipoDocumento.imagen4 = Util.loadImage(appTitle + "4", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen4 != null) {
      facturacion.ent.TipoDocumento.imagen4 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen4,
          100, 150);
      facturacion.ent.TipoDocumento.imagen4 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen4,
          k);
    }
    facturacion.ent.TipoDocumento.imagen5 = Util.loadImage(appTitle + "5", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen5 != null) {
      facturacion.ent.TipoDocumento.imagen5 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen5,
          100, 150);
      facturacion.ent.TipoDocumento.imagen5 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen5,
          k);
    }
    facturacion.ent.TipoDocumento.imagen6 = Util.loadImage(appTitle + "6", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen6 != null) {
      facturacion.ent.TipoDocumento.imagen6 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen6,
          100, 150);
      facturacion.ent.TipoDocumento.imagen6 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen6,
          k);
    }

    // A new array of 15 slots replaces the old one on every call, so supplier logos removed from
    // disk vanish after a reload.
    facturacion.ent.TipoDocumento.logosProveedor = new java.awt.image.BufferedImage[15];
    // Loads logo_proveedor_1 to logo_proveedor_15 into indices 0 to 14. Numbering must be
    // contiguous: with _1, _2 and _4 present, indices 0 and 1 are filled, the loop stops at the
    // missing _3, and every later slot, including _4, stays null.
    for (int j = 0; j < facturacion.ent.TipoDocumento.logosProveedor.length; j++) {
      facturacion.ent.TipoDocumento.logosProveedor[j] = Util.
          loadImage(appTitle + "logo_proveedor_" + (j + 1),
            "jpg;jpeg;png");
      if (facturacion.ent.TipoDocumento.logosProveedor[j] == null) {
        break;
      }
    }
  }
}
