// The format invoices are printed with: paper, fonts, which columns and texts show, and the
// options (codes) it has switched on. The page and positions are in points (scale() turns
// millimetres into points); the page is ancho by alto, which the printers also read as
// width/paperWidth/pageWidth and height/paperHeight/pageHeight.
package facturacion.ent;

import java.util.Vector;

public class Formato {
  public int alignMode;
  public int alto;
  public int ancho;
  public int anchoCodigo;
  public int aplicarEstilo;
  public int bordeTabla;
  public int colorScheme;
  public int defaultPageCount;
  public int descripcionMultilinea;
  public int filasMinimas;
  public int firstPages;
  public int fontSize;
  public int footerFontSize;
  public String footerText = "";
  public int formatKind;
  public String fuente = "";
  public int height;
  public int horizontal;
  public int incluyeEmails;
  public int layoutMode;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoMode;
  public int logoX;
  public int logoY;
  public int maxDescriptionLines;
  public int modoMarco;
  public int montoEnPalabras;
  public int montoEnPalabrasGuia;
  public int mostrarCodigo;
  public int mostrarDescuento;
  public int mostrarNumero;
  public int noteFontSize;
  public String noteText = "";
  public int pageHeight;
  public int pageWidth;
  public int paginado;
  public int paperMode;
  public int paperWidth;
  public String prefijoNumero = "";
  public int printMode;
  public int sectionMode;
  public int signoPeso;
  public String siiOffice = "";
  public int tamanoFuente;
  public int tamanoNota;
  public String textoNota = "";
  public Vector texts = new Vector();
  public String titulo = "";
  public int width;
  /** 1 heads the page with its title only, without the R.U.T. box. */
  public int titleOnly;
  /** 1 puts the receipt acknowledgement at the foot of the page, beside the totals otherwise. */
  public int layout;
  /** 1 prints the receipt acknowledgement box under the totals. */
  public int receiptMode;
  /** 1 prints the destination row of the transport box even without a dispatch address. */
  public int addressMode;
  public int paperHeight;
  /** Boxes drawn on the page (CeldaGrafica). */
  public Vector celdas = new Vector();
  public FontSpec formatoTexto = new FontSpec();
  /** Codes of the options switched on (Integer). */
  public Vector opciones = new Vector();

  public static int puntos(int mm) { return Medidas.puntos(mm); }
  public static int escalar(int mm) { return Medidas.puntos(mm); }
  public static int scale(int mm) { return Medidas.puntos(mm); }
  public static int toPoints(int mm) { return Medidas.puntos(mm); }
  public int indent(int mm) { return Medidas.puntos(mm); }

  public boolean tieneOpcion(int code) {
    return opciones.contains(Integer.valueOf(code));
  }
  public boolean hasOption(int code) { return tieneOpcion(code); }
  public boolean isEnabled(int code) { return tieneOpcion(code); }

  /** Guides print how many items they carry. */
  public boolean showsItemCount(int type) {
    return TipoDocumento.isDispatchDocument(type);
  }

  /**
   * The text of a numbered field of the form for a document: for field 14 its transfer type (a
   * guide's kind of dispatch), else the format's own text for it, or "".
   */
  public String getFieldValue(Invoice2 document, int field) {
    if (field == 14)
      return DispatchGuide.kindName(document.dispatchKind);
    ReportText t = findText(field);
    return t == null ? "" : t.text;
  }

  /** The format's text of a numbered field (texts are kept by field number), null if it has none. */
  public ReportText findText(int field) {
    return field >= 0 && field < texts.size() ? (ReportText) texts.get(field) : null;
  }
  public ReportText findField(int field) { return findText(field); }

  /** The lines of a text printed in a box: split where it says "\n" or "//". */
  public static Vector splitLines(String text) {
    Vector v = new Vector();
    String[] parts = text.split("\n|//");
    for (int i = 0; i < parts.length; i++)
      if (parts[i].trim().length() > 0)
        v.add(parts[i].trim());
    if (v.isEmpty())
      v.add("");
    return v;
  }

  /**
   * The page under each of its names (letter size when the format gives none), and the base sizes
   * a new format leaves empty.
   */
  public void inicializar() {
    if (tamanoFuente == 0) tamanoFuente = 10;
    if (fontSize == 0) fontSize = tamanoFuente;
    if (tamanoNota == 0) tamanoNota = fontSize;
    if (maxDescriptionLines == 0) maxDescriptionLines = 2; // the ticket's lines print up to two
    if (noteFontSize == 0) noteFontSize = tamanoNota;
    if (ancho == 0) ancho = width > 0 ? width : 612;
    if (alto == 0) alto = height > 0 ? height : 792;
    width = paperWidth = pageWidth = ancho;
    height = paperHeight = pageHeight = alto;
    if (defaultPageCount == 0) defaultPageCount = firstPages > 0 ? firstPages : 1;
    firstPages = defaultPageCount;
  }
  public void prepare() { inicializar(); }
}
