/*
 * Stand-in for the maker's shared library class ZIP (package reutil): compressing a file into a
 * zip archive. Written from its callers.
 */
package reutil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZIP {
  /** Writes zipPath holding the file (under its own name). */
  public static void comprimir(String file, String zipPath) throws Exception {
    File f = new File(file);
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zipPath))) {
      z.putNextEntry(new ZipEntry(f.getName()));
      z.write(Files.readAllBytes(f.toPath()));
      z.closeEntry();
    }
  }
}
