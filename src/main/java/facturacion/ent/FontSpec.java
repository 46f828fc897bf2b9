// The font texts are printed in. The printer's own font (no family) prints plain ASCII, so
// accented letters are mapped to their base letter for it.
package facturacion.ent;

public class FontSpec {
  public String family = "";
  public String fontName = "";
  public int fontSize;
  public int size;
  public String map(String text) {
    if (text == null) return "";
    if (family.length() > 0) return text;
    return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
  }
  public String format(String text) { return map(text); }
  public String formatText(String text) { return map(text); }
}
