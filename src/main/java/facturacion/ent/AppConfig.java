// The guide settings of a branch: how guides print (layout, font, what the guide shows) and what
// the dispatch-guide window starts from.
package facturacion.ent;

public class AppConfig {
  public int checkStock;
  public int fontIndex;
  public GuideLayout layout;
  public String observation = "";
  public int printAsTicket;
  public String transferText = "";
  /** The warehouses a guide may take its goods from (Warehouse). */
  public java.util.Vector warehouse = new java.util.Vector();

  // ---- the branch's guide settings, as the dispatch-guide window reads them ----

  /** The settings of the guide type and of the branch, copied into TipoDocumento when loaded. */
  public Settings documentSetting;
  public Object branchSetting;
  /** Copies of the dispatched notes; FLAGGED_MODE marks every guide (noteFlag). */
  public int noteCopies;
  /** 1: prices come first from the client's last prices (lots). */
  public int calcularLotes;
  /** 1: guides move stock by default (the window starts each guide so). */
  public int defaultClientId;
  /** 0: the payment term is always confirmed; 1: it is asked for each guide. */
  public int payTermOption;
  public int netCostEnabled, codeEnabled, tableMode;
  public int defaultDocumentType = TipoDocumento.GUIA_MANUAL;
  /** The print format of electronic guides (null: the company's default one). */
  public Formato electronicConfig;
  /** "D": margins over the cost (mark-up); otherwise over the sale. */
  public String marginMode = "";
  /** VAT rate of the day it was read. */
  public java.math.BigDecimal rate = new java.math.BigDecimal(19);
  public reutil.DateValue rateDate;
  /** Electronic guides may be printed before the SII received them. */
  public boolean printBeforeReceived;
}
