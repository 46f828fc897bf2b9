// The format invoices are printed with: paper, fonts, which columns and texts show, and the
// options (codes) it has switched on. Sizes are kept in millimetres.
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

  /** The text of a numbered field of the form for a document: the format's own text for it, or "". */
  public String getFieldValue(Invoice2 document, int field) {
    return field >= 0 && field < texts.size() && texts.get(field) != null ? texts.get(field).toString() : "";
  }

  /** The page in points from the paper in millimetres, and the base sizes a new format leaves empty. */
  public void inicializar() {
    if (tamanoFuente == 0) tamanoFuente = 10;
    if (fontSize == 0) fontSize = tamanoFuente;
    if (tamanoNota == 0) tamanoNota = fontSize;
    if (noteFontSize == 0) noteFontSize = tamanoNota;
    if (width == 0) width = ancho;
    if (height == 0) height = alto;
    pageWidth = Medidas.puntos(horizontal == 1 ? height : width);
    pageHeight = Medidas.puntos(horizontal == 1 ? width : height);
  }
  public void prepare() { inicializar(); }
}
