// A font of a report printer, by name and size. Printer fonts (name starting with 'printer')
// only take ASCII.
package facturacion.ent;

public class PrintFont {
  public String name = "";
  public int size;
  public String encode(String text) {
    if (text == null) return "";
    if (!name.startsWith("printer")) return text;
    return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
  }
}
