/*
 * Stand-in for the maker's shared library class Archivo (package reutil): a file as a name and its
 * bytes, to read, save, send to the server, build as text line by line, or handle as an image.
 * Written from its callers.
 */
package reutil;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.Iterator;
import javax.imageio.*;
import javax.imageio.stream.ImageOutputStream;

public class Archivo implements Serializable {
  public static final int FORMATO_BINARIO = 0, FORMATO_TEXTO = 1, MODO_LECTURA = 1;
  public String nombre = "";
  public byte[] contenido = new byte[0];
  public int formato = FORMATO_BINARIO;

  public Archivo() { }
  public Archivo(byte[] contenido) { this.contenido = contenido; }
  public Archivo(File f) throws IOException { load(f); }
  /** MODO_LECTURA reads the file now; otherwise only its name is kept. */
  public Archivo(File f, int modo) throws IOException {
    nombre = f.getName();
    if (modo == MODO_LECTURA) load(f);
  }

  public void load(File f) throws IOException { nombre = f.getName(); contenido = Files.readAllBytes(f.toPath()); }
  public void cargar(File f) throws IOException { load(f); }
  public void setData(byte[] data) { contenido = data; }
  public InputStream openStream() { return new ByteArrayInputStream(contenido); }
  public String getExtension() { int i = nombre.lastIndexOf('.'); return i < 0 ? "" : nombre.substring(i + 1).toLowerCase(); }

  public void saveTo(File f) throws IOException {
    if (f.getParentFile() != null) f.getParentFile().mkdirs();
    Files.write(f.toPath(), contenido);
  }
  public void guardar(File f) throws IOException { saveTo(f); }
  public void grabar(File f) throws IOException { saveTo(f); }
  /** Saves under its own name in the folder. */
  public void guardar(String folder) throws IOException { saveTo(new File(folder, nombre)); }
  public void guardarEn(String folder) throws IOException { guardar(folder); }
  public void guardarEn(File f) throws IOException { saveTo(f); }

  /** Appends a line to a text file being built. */
  public void agregarLinea(String line) {
    byte[] l = (line + System.lineSeparator()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    byte[] r = java.util.Arrays.copyOf(contenido, contenido.length + l.length);
    System.arraycopy(l, 0, r, contenido.length, l.length);
    contenido = r;
    formato = FORMATO_TEXTO;
  }
  public static int countLines(File f) throws IOException {
    try (BufferedReader r = new BufferedReader(new FileReader(f))) {
      int n = 0;
      while (r.readLine() != null) n++;
      return n;
    }
  }

  public BufferedImage toImage() throws IOException { return ImageIO.read(openStream()); }
  /** Re-encodes the image as JPEG with the given quality (percent). */
  public void compress(int quality) throws IOException {
    BufferedImage img = toImage();
    if (img == null) throw new IOException("El archivo " + nombre + " no es una imagen");
    BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
    rgb.createGraphics().drawImage(img, 0, 0, java.awt.Color.white, null);
    ImageWriter w = ImageIO.getImageWritersByFormatName("jpg").next();
    ImageWriteParam p = w.getDefaultWriteParam();
    p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    p.setCompressionQuality(Math.max(1, Math.min(100, quality)) / 100f);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
      w.setOutput(ios);
      w.write(null, new IIOImage(rgb, null, null), p);
    }
    w.dispose();
    contenido = out.toByteArray();
    nombre = nombre.replaceAll("\\.[^.]*$", "") + ".jpg";
  }
  /** Scales the image down so that its larger side is at most the given pixels. */
  public void redimensionar(int maxSide) throws IOException {
    BufferedImage img = toImage();
    if (img == null) throw new IOException("El archivo " + nombre + " no es una imagen");
    if (Math.max(img.getWidth(), img.getHeight()) <= maxSide) return;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(Util.scaleImage(img, maxSide, maxSide), "png", out);
    contenido = out.toByteArray();
    nombre = nombre.replaceAll("\\.[^.]*$", "") + ".png";
  }
  public void setTamano(int maxSide) throws IOException { redimensionar(maxSide); }

  public String toString() { return nombre; }
}
