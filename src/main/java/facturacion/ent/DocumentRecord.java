// The company record used for printing: its code, font and page template.
package facturacion.ent;

public class DocumentRecord {
  public int codigoEmpresa;
  public int fontCode;
  public PageTemplate template;
}
