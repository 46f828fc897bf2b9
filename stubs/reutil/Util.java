/*
 * Stand-in for the maker's shared library class Util (package reutil, not served anywhere):
 * number, money, RUT, text, list, file and image helpers with the Chilean formats the client
 * expects (1.234.567 and decimals with ','). Written from its callers.
 */
package reutil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.*;

public class Util {
  public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2, ALINEACION_DEFECTO = -1;
  public static final int LEFT = ALIGN_LEFT, CENTER = ALIGN_CENTER, RIGHT = ALIGN_RIGHT;
  public static final int IZQUIERDA = ALIGN_LEFT, CENTRO = ALIGN_CENTER, DERECHA = ALIGN_RIGHT;
  /** Currency codes of the documents: pesos, UF, dollars, euros (the receipt's 1 is pesos). */
  public static final int PESO = 1, UF = 2, USD = 3, EURO = 4;
  public static final int PESOS = PESO, CLP = PESO, CURRENCY_CLP = PESO, CURRENCY_PESO = PESO, MONEDA_LOCAL = PESO,
      localCurrency = PESO, CURRENCY_UF = UF, CURRENCY_USD = USD, EUR = EURO, CURRENCY_EUR = EURO, CURRENCY_EURO = EURO;
  public static final int CURRENCY_DECIMALS = 2, amountFormat = 0, TIPO_TEXTO = 0;
  public static final String[] DAY_NAMES = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};
  private static final String[] CURRENCY_LABELS = {"$", "UF", "US$", "EUR"};
  private static final String[] CURRENCY_NAMES = {"pesos", "UF", "dólares", "euros"};
  private static final int[] CURRENCY_SCALE = {0, 2, 2, 2};

  /** Settings the program sets at start. decimalMode 1: prices printed with two decimals. */
  public static int decimalMode, language, context, puntoGuionFinal;
  public static boolean devEnvironment, flagE, flagF, flagG, flagH, flagI;
  public static Object restricciones;
  /** Style of heading text pieces (TextRun.style: bold). */
  public static int headerStyle = 1;
  public static String directorioBase = System.getProperty("user.dir");
  /** Factor applied by scale(int) to print measures (1 = as given). */
  public static double scaleFactor = 1;

  // ---- numbers
  static BigDecimal big(Object v) {
    if (v == null) return null;
    if (v instanceof BigDecimal) return (BigDecimal) v;
    if (v instanceof Double || v instanceof Float) return BigDecimal.valueOf(((Number) v).doubleValue());
    if (v instanceof Number) return BigDecimal.valueOf(((Number) v).longValue());
    String s = v.toString().trim();
    if (s.length() == 0) return BigDecimal.ZERO;
    s = s.replace("$", "").replace(" ", "");
    // a plain dot decimal (12.50) that is not a thousands grouping (1.234) keeps its dot
    if (s.matches("-?\\d+\\.\\d+") && !s.matches("-?\\d{1,3}(\\.\\d{3})+")) return new BigDecimal(s);
    return new BigDecimal(s.replace(".", "").replace(',', '.'));
  }

  /** Chilean format with at most the given decimals: 1.234.567,5 */
  public static String formatDecimal(Object v, int decimals) {
    BigDecimal b = big(v);
    if (b == null) return "";
    DecimalFormatSymbols s = new DecimalFormatSymbols();
    s.setDecimalSeparator(Formato.separadorDecimal);
    s.setGroupingSeparator(Formato.separadorMiles);
    DecimalFormat f = new DecimalFormat("#,##0", s);
    f.setMaximumFractionDigits(Math.max(0, decimals));
    f.setRoundingMode(RoundingMode.HALF_UP);
    return f.format(b);
  }

  /** Number in Chilean format keeping the decimals it has. */
  public static String format(Object v) {
    BigDecimal b = big(v);
    return formatDecimal(b, b == null ? 0 : Math.max(0, b.scale()));
  }

  /** Exactly the given decimals: 19,00 */
  public static String formatFixed(Object v, int decimals) {
    String s = formatDecimal(v, decimals);
    if (decimals <= 0) return s;
    int i = s.indexOf(Formato.separadorDecimal);
    if (i < 0) { s += Formato.separadorDecimal; i = s.length() - 1; }
    while (s.length() - i - 1 < decimals) s += "0";
    return s;
  }

  public static String format(Object v, int d) { return formatDecimal(v, d); }
  public static String formatDecimal(Object v) { return format(v); }
  public static String formatNumber(Object v, int d) { return formatDecimal(v, d); }
  public static String formatPercent(Object v, int d) { return formatDecimal(v, d); }
  public static String formatAmount(Object v) { return format(v); }
  public static String formatNumber(Object v) { return format(v); }
  public static String formatMoney(Object v) { return format(v); }
  public static String formatDiscount(Object v) { return format(v); }
  public static String formatear(Object v) { return format(v); }
  public static String formatearNumero(Object v) { return format(v); }
  public static String formatearEntero(Object v) { return formatDecimal(v, 0); }
  public static String formatearSimple(Object v) { return format(v); }
  public static String formatQuantity(Object v) { return format(v); }
  public static String formatDimension(Object v) { return format(v); }
  public static String formatPercent(Object v) { return formatDecimal(v, 2); }
  public static String formatear(Object v, int d) { return formatDecimal(v, d); }
  public static String formatDecimals(Object v, int d) { return formatDecimal(v, d); }
  public static String formatWithDecimals(Object v, int d) { return formatDecimal(v, d); }
  public static String formatRate(Object v, int d) { return formatDecimal(v, d); }
  public static String formatearPorcentaje(Object v, int d) { return formatDecimal(v, d); }
  public static String formatoNumero(Object v, int d) { return formatDecimal(v, d); }
  public static String formatoTasa(Object v, int d) { return formatDecimal(v, d); }
  public static String formatoPorcentaje(Object v) { return formatDecimal(v, 2); }

  /** Price in the currency's decimals, never fewer than the price decimals asked for. */
  public static String formatPrice(Object v, int currency, int decimals) {
    return formatDecimal(v, Math.max(decimals, currencyScale(currency)));
  }
  public static String formatDecimals(Object v, int currency, int decimals) { return formatPrice(v, currency, decimals); }
  public static String formatearMonto(Object v, int currency, int decimals) { return formatPrice(v, currency, decimals); }
  public static String formatTotal(Object v, int currency) { return formatDecimal(v, currencyScale(currency)); }
  public static String formatAmount(Object v, int currency) { return formatTotal(v, currency); }

  public static long parseAmount(String s) {
    BigDecimal b = big(s == null ? "" : s.replace("%", ""));
    return b.setScale(0, RoundingMode.HALF_UP).longValue();
  }
  public static long parseLong(String s) { return parseAmount(s); }
  public static long parseNumber(String s) { return parseAmount(s); }
  public static long parsearLong(String s) { return parseAmount(s); }
  public static long toLong(String s) { return parseAmount(s); }
  public static BigDecimal parseDecimal(String s) { return big(s == null ? "" : s.replace("%", "")); }

  public static BigDecimal round(BigDecimal b, int d) { return b == null ? null : b.setScale(Math.max(0, d), RoundingMode.HALF_UP); }
  public static BigDecimal round(BigDecimal b) { return round(b, 0); }
  public static BigDecimal redondear(BigDecimal b, int d) { return round(b, d); }
  public static BigDecimal redondear(BigDecimal b) { return round(b, 2); }
  public static BigDecimal scale(BigDecimal b, int d) { return round(b, d); }
  public static BigDecimal scaled(BigDecimal b, int d) { return round(b, d); }
  public static BigDecimal roundTo(BigDecimal b, int d) { return round(b, d); }
  public static BigDecimal roundAmount(BigDecimal b, int d) { return round(b, d); }
  public static BigDecimal roundPercent(BigDecimal b, int d) { return round(b, d); }
  /** A fraction as a percentage with the given decimals: 0.255 -> 25.5 */
  public static BigDecimal toPercent(BigDecimal fraction, int d) { return round(fraction.multiply(BigDecimal.valueOf(100)), d); }
  public static BigDecimal copy(BigDecimal b) { return b == null ? null : new BigDecimal(b.unscaledValue(), b.scale()); }
  public static int scale(int measure) { return (int) Math.round(measure * scaleFactor); }

  /** An amount rounded to the decimals its currency uses (0 for pesos). */
  public static BigDecimal toCurrency(Object v, int currency) { return round(big(v), currencyScale(currency)); }
  public static BigDecimal convert(Object v, int currency) { return toCurrency(v, currency); }
  public static BigDecimal convertir(Object v, int currency) { return toCurrency(v, currency); }
  public static BigDecimal roundCurrency(Object v, int currency) { return toCurrency(v, currency); }
  public static BigDecimal roundToCurrency(Object v, int currency) { return toCurrency(v, currency); }
  public static BigDecimal redondearMonto(Object v, int currency) { return toCurrency(v, currency); }
  static int currencyScale(int c) { return c >= PESO && c - PESO < CURRENCY_SCALE.length ? CURRENCY_SCALE[c - PESO] : 2; }
  public static String currencyLabel(int c) { return c >= PESO && c - PESO < CURRENCY_LABELS.length ? CURRENCY_LABELS[c - PESO] : ""; }
  public static String currencySymbol(int c) { return currencyLabel(c); }
  public static String sufijoMoneda(int c) { return " " + currencyLabel(c); }
  public static String currencyName(int c) { return c >= PESO && c - PESO < CURRENCY_NAMES.length ? CURRENCY_NAMES[c - PESO] : ""; }
  public static String nombreMoneda(int c) { return currencyName(c); }

  /** The tax of an amount at a rate in percent, rounded to pesos. */
  public static long taxOf(Object amount, Object ratePercent) {
    return big(amount).multiply(big(ratePercent)).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
  }
  public static long computeIva(Object amount, Object rate) { return taxOf(amount, rate); }
  public static long computeTax(Object amount, Object rate) { return taxOf(amount, rate); }
  public static long calcularIva(Object amount, Object rate) { return taxOf(amount, rate); }
  public static long calcularRetencion(Object amount, Object rate) { return taxOf(amount, rate); }

  // ---- amounts in words (Spanish)
  private static final String[] UNITS = {"", "un", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez",
      "once", "doce", "trece", "catorce", "quince", "dieciséis", "diecisiete", "dieciocho", "diecinueve", "veinte", "veintiún",
      "veintidós", "veintitrés", "veinticuatro", "veinticinco", "veintiséis", "veintisiete", "veintiocho", "veintinueve"};
  private static final String[] TENS = {"", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"};
  private static final String[] HUNDREDS = {"", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos",
      "seiscientos", "setecientos", "ochocientos", "novecientos"};

  private static String words999(int n) {
    if (n == 100) return "cien";
    int r = n % 100;
    String t = r < 30 ? UNITS[r] : TENS[r / 10] + (r % 10 > 0 ? " y " + UNITS[r % 10] : "");
    return (HUNDREDS[n / 100] + " " + t).trim();
  }

  /** 1250300 -> "un millón doscientos cincuenta mil trescientos" */
  public static String amountInWords(long n) {
    if (n == 0) return "cero";
    if (n < 0) return "menos " + amountInWords(-n);
    String s = "";
    long millions = n / 1000000, thousands = n / 1000 % 1000, rest = n % 1000;
    if (millions > 0) s = millions == 1 ? "un millón" : amountInWords(millions) + " millones";
    if (thousands > 0) s += " " + (thousands == 1 ? "mil" : words999((int) thousands) + " mil");
    if (rest > 0) s += " " + words999((int) rest);
    return s.trim();
  }
  public static String amountInWords(Object amount) { return amountInWords(round(big(amount)).longValue()); }
  /** The style (the callers' currency or language code) does not change the words. */
  public static String amountInWords(int style, Object amount) { return amountInWords(amount); }
  public static String toWords(int style, Object amount) { return amountInWords(amount); }
  public static String montoEnPalabras(long n) { return amountInWords(n); }

  // ---- RUT
  /** "12.345.678-5" -> "12345678-5" */
  public static String normalizeRut(String s) {
    if (s == null) return "";
    String r = s.replace(".", "").replace(" ", "").replace("-", "").toUpperCase();
    return r.length() < 2 ? r : r.substring(0, r.length() - 1) + "-" + r.charAt(r.length() - 1);
  }
  public static String normalizarRut(String s) { return normalizeRut(s); }
  public static String normalizeId(String s) { return normalizeRut(s); }
  /** "123456785" -> "12.345.678-5"; a number with other than digits stays as normalizeRut gives it, to be refused as no RUT. */
  public static String formatRut(String s) {
    String r = normalizeRut(s);
    int i = r.indexOf('-');
    if (i < 0 || !r.substring(0, i).matches("\\d+")) return r;
    return formatDecimal(r.substring(0, i), 0) + r.substring(i);
  }

  // ---- texts
  /** Multi-line text as stored: line breaks become the two characters \n. */
  public static String encodeText(String s) {
    return s == null ? "" : s.replace("\\", "\\\\").replace("\r\n", "\n").replace("\n", "\\n");
  }
  public static String decodeText(String s) {
    if (s == null) return "";
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) { char n = s.charAt(++i); b.append(n == 'n' ? '\n' : n); }
      else b.append(c);
    }
    return b.toString();
  }
  public static String toStorage(String s) { return encodeText(s); }
  public static String toStoredText(String s) { return encodeText(s); }
  public static String toStorageText(String s) { return encodeText(s); }
  public static String escapeLines(String s) { return encodeText(s); }
  public static String codificarTexto(String s) { return encodeText(s); }
  public static String fromEditable(String s) { return encodeText(s); }
  public static String toSingleLine(String s) { return encodeText(s); }
  public static String convertirTexto(String s) { return encodeText(s); }
  public static String fromStorage(String s) { return decodeText(s); }
  public static String fromStoredText(String s) { return decodeText(s); }
  public static String toDisplayText(String s) { return decodeText(s); }
  public static String unescapeLines(String s) { return decodeText(s); }
  public static String decodificarTexto(String s) { return decodeText(s); }
  public static String toEditable(String s) { return decodeText(s); }
  public static String toMultiline(String s) { return decodeText(s); }
  /** A stored text for an HTML tooltip: line breaks become <br>. */
  public static String withLineBreaks(String s, boolean html) {
    String t = decodeText(s);
    return html ? t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") : t;
  }
  public static String formatearTexto(String s, boolean html) { return withLineBreaks(s, html); }
  /** Tooltip HTML with the stored line breaks shown. */
  public static String fixHtml(String html) { return html.replace("\\n", "<br>").replace("\n", "<br>"); }
  public static String ajustarHtml(String html) { return fixHtml(html); }

  /** Drops control characters and the ones that break XML or the server's texts; trims. */
  public static String clean(String s) {
    if (s == null) return "";
    return s.replaceAll("[\\p{Cntrl}<>&\"'|]", " ").replaceAll(" +", " ").trim();
  }
  public static String cleanText(String s) { return clean(s); }
  public static String limpiar(String s) { return clean(s); }
  public static String normalizar(String s) { return clean(s); }
  public static String normalizarTexto(String s) { return clean(s); }
  public static String sanitize(String s) { return clean(s); }
  public static String safeText(String s) { return s == null ? "" : s; }
  public static String noNulo(String s) { return safeText(s); }
  public static String truncar(String s, int max) { return s == null ? "" : s.length() <= max ? s : s.substring(0, max); }
  /** Without accents and surrounding spaces. */
  public static String normalizeText(String s) {
    return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim();
  }
  public static String normalize(String s) { return normalizeText(s).toLowerCase(); }
  public static String normalizeNick(String s) { return normalize(s).replaceAll("\\s", ""); }
  public static String digitsOnly(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
  public static String stripFormat(String s) { return s == null ? "" : s.replaceAll("[^0-9,\\-]", ""); }
  /** Every word of the search appears in the text (both already normalized). */
  public static boolean containsWords(String search, String text) {
    for (String w : search.trim().split("\\s+")) if (w.length() > 0 && !text.contains(w)) return false;
    return true;
  }
  public static boolean matchesFilter(String filter, String text) {
    return filter == null || filter.trim().length() == 0 || containsWords(normalize(filter), normalize(text));
  }
  public static String padNumber(int n, int width) { return String.format("%0" + width + "d", n); }
  public static String padWithZeros(int n, int width) { return padNumber(n, width); }
  public static String zeroPad(int n, int width) { return padNumber(n, width); }
  public static String toPlainString(BigDecimal b) { return b == null ? "" : b.stripTrailingZeros().toPlainString(); }
  /** A value as text: lists joined with ", ", decimals without trailing zeros and with a decimal comma (1,2345). */
  public static String toText(Object o) {
    if (o == null) return "";
    if (o instanceof Collection) {
      StringBuilder b = new StringBuilder();
      for (Object e : (Collection) o) b.append(b.length() > 0 ? ", " : "").append(toText(e));
      return b.toString();
    }
    if (o instanceof BigDecimal) return toPlainString((BigDecimal) o).replace('.', ',');
    return o.toString();
  }

  // ---- lists
  /** Pieces of a text between separators, trimmed; type 1 gives Integers. */
  public static Vector split(String s, String sep, int type) {
    Vector v = new Vector();
    if (s == null || s.trim().length() == 0) return v;
    for (String p : s.split(java.util.regex.Pattern.quote(sep))) {
      p = p.trim();
      if (p.length() > 0) v.add(type == 1 ? (Object) Integer.valueOf(p) : p);
    }
    return v;
  }
  public static Vector split(String s, String sep) { return split(s, sep, 0); }
  public static Vector separar(String s, String sep) { return split(s, sep, 0); }
  public static Vector toList(String csv) { return split(csv, ",", 0); }
  public static String unir(Vector v) {
    StringBuilder b = new StringBuilder();
    for (Object o : v) b.append(b.length() > 0 ? "," : "").append(o);
    return b.toString();
  }
  public static Vector list(Object... items) { return new Vector(Arrays.asList(items)); }
  public static Vector toVector(Object[] a) { return list(a); }
  public static Vector aVector(Object[] a) { return list(a); }
  public static Vector comoLista(Object[] a) { return list(a); }
  public static Vector toVector(int[] a) {
    Vector v = new Vector();
    for (int i : a) v.add(i);
    return v;
  }
  public static boolean contains(Object x, Collection c) { return c != null && c.contains(x); }
  public static boolean containsText(String x, Collection c) { return contains(x, c); }
  public static int indexOf(int x, int[] a) {
    for (int i = 0; i < a.length; i++) if (a[i] == x) return i;
    return -1;
  }
  /** Positions in codes of the given code values. */
  public static Vector indicesOf(Vector values, int[] codes) {
    Vector v = new Vector();
    for (Object o : values) { int i = indexOf(((Number) o).intValue(), codes); if (i >= 0) v.add(i); }
    return v;
  }
  /** The codes at the given positions. */
  public static Vector valuesAt(int[] codes, Vector positions) {
    Vector v = new Vector();
    for (Object o : positions) v.add(codes[((Number) o).intValue()]);
    return v;
  }
  public static void sort(Vector v) { Collections.sort(v); }
  public static void sortUniqueIntegers(Vector v) { TreeSet s = new TreeSet(v); v.clear(); v.addAll(s); }
  public static void sortUniqueStrings(Vector v) { sortUniqueIntegers(v); }

  /** Pixel boundaries (n+1 of them) of columns sharing left..right by percentages. */
  public static int[] columnPositions(int left, int right, int[] percents) {
    int[] x = new int[percents.length + 1];
    x[0] = left;
    int acc = 0;
    for (int i = 0; i < percents.length; i++) { acc += percents[i]; x[i + 1] = left + (right - left) * acc / 100; }
    return x;
  }
  public static int[] splitColumns(int left, int right, int[] p) { return columnPositions(left, right, p); }
  public static int[] splitWidths(int left, int right, int[] p) { return columnPositions(left, right, p); }
  public static int[] splitWidth(int left, int right, int[] p) { return columnPositions(left, right, p); }
  public static int[] columnWidths(int left, int right, int[] p) { return columnPositions(left, right, p); }

  // ---- time, ids
  public static long currentTime() { return System.currentTimeMillis(); }
  public static long timestamp() { return currentTime(); }
  public static String newId() { return UUID.randomUUID().toString(); }
  public static void sleep(int ms) {
    try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }
  public static void dormir(int ms) { sleep(ms); }

  // ---- files
  public static String getTempDir() { return System.getProperty("java.io.tmpdir"); }
  public static String getDirectorioTemporal() { return getTempDir(); }
  public static String getCarpetaTemporal() { return getTempDir(); }
  public static String getTempDirectory() { return getTempDir(); }
  /** Deletes dir/base.* (any extension). */
  public static void deleteFiles(String dir, String base) {
    File[] fs = new File(dir).listFiles();
    if (fs != null) for (File f : fs) {
      String n = f.getName();
      if (f.isFile() && (n.equals(base) || n.startsWith(base + ".") && n.indexOf('.', base.length() + 1) < 0)) f.delete();
    }
  }
  public static void deleteFilesStartingWith(String dir, Object prefixes) {
    Collection ps = prefixes instanceof Object[] ? Arrays.asList((Object[]) prefixes) : prefixes instanceof Collection ? (Collection) prefixes : list(prefixes);
    File[] fs = new File(dir).listFiles();
    if (fs != null) for (File f : fs) for (Object p : ps) if (f.isFile() && f.getName().startsWith("" + p)) f.delete();
  }
  public static void limpiarDirectorio(String dir) { deleteFilesStartingWith(dir, ""); }
  /** The files of a folder whose names start with the prefix, read into Archivo objects. */
  public static Vector listarArchivos(String dir, String prefix) throws Exception {
    Vector v = new Vector();
    File[] fs = new File(dir).listFiles();
    if (fs != null) for (File f : fs) if (f.isFile() && f.getName().startsWith(prefix)) v.add(new Archivo(f));
    return v;
  }
  public static String calcularHash(byte[] data) throws Exception {
    byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(data);
    StringBuilder b = new StringBuilder();
    for (byte x : d) b.append(String.format("%02x", x));
    return b.toString();
  }

  // ---- images
  /** Reads base.ext for the first extension (of "jpg;png"...) that exists; null if none. */
  public static BufferedImage loadImage(String base, String extensions) {
    for (String e : extensions.split(";")) {
      File f = new File(base + "." + e);
      if (f.isFile()) try { return javax.imageio.ImageIO.read(f); } catch (Exception ex) { return null; }
    }
    return null;
  }
  /** The largest size with the image's proportions that fits in maxW x maxH. */
  public static Dimension fitDimension(int w, int h, int maxW, int maxH) {
    if (w <= 0 || h <= 0) return new Dimension(0, 0);
    double f = Math.min((double) maxW / w, (double) maxH / h);
    return new Dimension((int) Math.round(w * f), (int) Math.round(h * f));
  }
  public static Dimension fitDimension(java.awt.Image img, int maxW, int maxH) {
    return img == null ? new Dimension(0, 0) : fitDimension(img.getWidth(null), img.getHeight(null), maxW, maxH);
  }
  public static Dimension fitSize(int w, int h, int maxW, int maxH) { return fitDimension(w, h, maxW, maxH); }
  public static Dimension fitImage(java.awt.Image img, int maxW, int maxH) { return fitDimension(img, maxW, maxH); }
  public static Dimension scaleToFit(java.awt.Image img, int maxW, int maxH) { return fitDimension(img, maxW, maxH); }
  public static BufferedImage scaleImage(BufferedImage img, int maxW, int maxH) {
    Dimension d = fitDimension(img, maxW, maxH);
    BufferedImage r = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = r.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(img, 0, 0, r.getWidth(), r.getHeight(), null);
    g.dispose();
    return r;
  }
}
