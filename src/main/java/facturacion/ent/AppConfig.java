// The guide printing settings of the company: layout, font and what the guide shows.
package facturacion.ent;

public class AppConfig {
  public int checkStock;
  public int fontIndex;
  public GuideLayout layout;
  public String observation = "";
  public int printAsTicket;
  public String transferText = "";
  public String warehouse = "";
}
