/*
 * Stand-in for the maker's shared library class ImageCache (package reutil): product images kept
 * on disk (one file per image id), dropped after some days and beyond a count. Written from its
 * callers.
 */
package reutil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class ImageCache {
  private final File dir;
  private final int version, maxDays;
  private int limit = Integer.MAX_VALUE;

  /** version tags the files (a new version ignores older ones); files older than maxDays are dropped. */
  public ImageCache(int version, String dir, int maxDays) { this.version = version; this.dir = new File(dir); this.maxDays = maxDays; }

  private File file(int id) { return new File(dir, id + ".v" + version + ".img"); }

  /** Creates the folder and drops the files that are too old. */
  public void init() {
    dir.mkdirs();
    File[] fs = dir.listFiles();
    long oldest = System.currentTimeMillis() - maxDays * 86400000L;
    if (fs != null) for (File f : fs) if (f.lastModified() < oldest) f.delete();
  }
  public void setLimit(int limit) { this.limit = limit; }

  /** For each image id, the spec of its cached copy, or null when not cached. */
  public Vector specsFor(Vector ids) throws Exception {
    Vector v = new Vector();
    for (Object o : ids) {
      File f = file(((Number) o).intValue());
      v.add(f.isFile() ? new ImageSpec(((Number) o).intValue(), Util.calcularHash(Files.readAllBytes(f.toPath()))) : null);
    }
    return v;
  }
  /** The cached copy matching the spec, or null. */
  public Archivo load(int id, ImageSpec spec) throws Exception {
    File f = file(id);
    if (spec == null || !f.isFile()) return null;
    Archivo a = new Archivo(f);
    return Util.calcularHash(a.contenido).equals(spec.hash) ? a : null;
  }
  /** Keeps a copy, dropping the least recently stored ones beyond the limit. */
  public void store(int id, Archivo a) throws Exception {
    dir.mkdirs();
    a.saveTo(file(id));
    File[] fs = dir.listFiles();
    if (fs != null && fs.length > limit) {
      Arrays.sort(fs, Comparator.comparingLong(File::lastModified));
      for (int i = 0; i < fs.length - limit; i++) fs[i].delete();
    }
  }
}
