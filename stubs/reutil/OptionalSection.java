/*
 * Stand-in for the maker's shared library class OptionalSection (package reutil): a printed
 * section drawn by its own code, with an optional value it was created with. Sections implement
 * one paint method and one height method; the names the sections use hand on to each other, so
 * the layout reaches whichever one a section overrides. Written from its callers.
 */
package reutil;

public abstract class OptionalSection extends PrintConstants {
  private final Object value;

  protected OptionalSection() { this(null); }
  protected OptionalSection(Object value) { this.value = value; }

  public Object getValor() { return value; }
  public Object obtenerValor() { return value; }
  public Object getParameter() { return value; }
  /** Items the section shows (0 when it has nothing to print). */
  public int itemCount() { return getHeight(new Canvas(null), 0) > 0 ? 1 : 0; }
  public int rowCount() { return itemCount(); }

  public int height(Canvas c, int from, int to) { return getHeight(c, 0); }
  public void paint(Canvas c, int y, int from, int to) { paint(c, y); }

  // paint: one overridden, the others hand on
  public void paint(Canvas c, int y) { pintar(c, y); }
  public void pintar(Canvas c, int y) { dibujar(c, y); }
  public void dibujar(Canvas c, int y) { paintTicket(c, y); }
  public void paintTicket(Canvas c, int y) { paintHeader(c, y); }
  public void paintHeader(Canvas c, int y) { paintBody(c, y); }
  public void paintBody(Canvas c, int y) { drawPage(c, y); }
  public void drawPage(Canvas c, int y) { drawContent(c, y); }
  public void drawContent(Canvas c, int y) { paintPart(c, y); }
  public void paintPart(Canvas c, int y) { drawDispatchInfo(c, y); }
  public void drawDispatchInfo(Canvas c, int y) { }

  // height: one overridden, the others hand on
  public int getHeight(Canvas c, int y) { return medirAlto(c, y); }
  public int medirAlto(Canvas c, int y) { return getAlto(c, y); }
  public int getAlto(Canvas c, int y) { return calcularAlto(c, y); }
  public int calcularAlto(Canvas c, int y) { return computeHeight(c, y); }
  public int computeHeight(Canvas c, int y) { return getHeaderHeight(c, y); }
  public int getHeaderHeight(Canvas c, int y) { return measureBody(c, y); }
  public int measureBody(Canvas c, int y) { return measureHeight(c, y); }
  public int measureHeight(Canvas c, int y) { return measurePart(c, y); }
  public int measurePart(Canvas c, int y) { return 0; }
}
