/*
 * Stand-in for the maker's shared library class PrintOrigin (package reutil): a printer as the
 * company configures it: the system printer to use, whether it prints through the driver
 * (mode 1, drawing) or directly as text (mode 0, with a PrinterEncoding), its font, adjustments
 * and copies, and where the output goes. Written from its callers.
 */
package reutil;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

public class PrintOrigin implements Serializable, Cloneable {
  public int id;
  public String name = "", description = "";
  /** 1 prints through the system driver (drawing), 0 sends text directly. */
  public int mode = 1;
  /** Text printers: the encoding, and the one used for drafts. */
  public PrinterEncoding encoding, draftEncoding;
  /** Text printers: 1 ejects the sheet at the end (form feed), 0 feeds lines. */
  public int formFeed;
  public String fontName = "Tahoma";
  public int fontSize = 10;
  /** Adjustments in tenths of millimetre: right edge, and the whole page on x and y. */
  public int rightAdjust, offsetX, offsetY;
  /** Ticket paper: 8 cm, 58 mm (1 when set). */
  public int ticket80, ticket58;
  /** The system printer (print service) name; null asks. */
  public String printerName;
  /** The paper reports are printed on. */
  public PageSettings formato = new PageSettings();
  public int copies = 1;
  /** When set, the output is written to this file instead of a printer. */
  public String outputFile;
  /** The preprinted form the page is printed on, if any (then no rule lines are drawn). */
  public String form;
  public String defaultPrinter, selectedPrinter;
  public Point origin = new Point(), position = new Point();
  /** Per client: whether dispatch guides and milestones are printed. */
  public int guiasImpresas, hitoImpreso;

  /** The printer of the list with that id, null if none. */
  public static PrintOrigin find(Vector printers, int id) {
    if (printers != null) for (Object o : printers) if (o instanceof PrintOrigin && ((PrintOrigin) o).id == id) return (PrintOrigin) o;
    return null;
  }

  public PrintOrigin copy() {
    try {
      PrintOrigin c = (PrintOrigin) super.clone();
      c.origin = new Point(origin);
      c.position = new Point(position);
      return c;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
  public PrintOrigin copiar() { return copy(); }
  /** Takes the settings of another printer (the one chosen to print). */
  void copyFrom(PrintOrigin o) {
    id = o.id; name = o.name; description = o.description; mode = o.mode; encoding = o.encoding; draftEncoding = o.draftEncoding;
    formFeed = o.formFeed; fontName = o.fontName; fontSize = o.fontSize; rightAdjust = o.rightAdjust; offsetX = o.offsetX;
    offsetY = o.offsetY; ticket80 = o.ticket80; ticket58 = o.ticket58; printerName = o.printerName; copies = o.copies; form = o.form;
  }

  /** Points a character takes in text mode (from the encoding's characters per inch). */
  public int charWidth() {
    return encoding != null && encoding.pitch > 0 ? Math.max(1, 72 / encoding.pitch) : 6;
  }
  /** Points a line takes in text mode. */
  public int lineHeight() {
    return encoding != null && encoding.interlineado > 0 ? Math.max(1, 72 * encoding.interlineado / Math.max(1, encoding.interlineadoBase)) : 12;
  }

  public String toString() { return name; }
}
