/*
 * Stand-in for the maker's shared library class LectorArchTab (package reutil): reads a delimited
 * text file (tabs, or the given separator) into a Table whose columns are named A, B, C...
 * Written from its callers.
 */
package reutil;

import java.io.File;
import java.nio.charset.*;
import java.nio.file.Files;
import java.util.*;

public class LectorArchTab {
  private final File file;
  private final int columns;

  public LectorArchTab(File file) { this(file, 0); }
  /** columns: the least number of columns the table gets. */
  public LectorArchTab(File file, int columns) { this.file = file; this.columns = columns; }

  private List<String> lines() throws Exception {
    byte[] b = Files.readAllBytes(file.toPath());
    try {
      return Arrays.asList(StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(b)).toString().split("\r?\n"));
    } catch (CharacterCodingException e) {
      return Arrays.asList(new String(b, StandardCharsets.ISO_8859_1).split("\r?\n"));
    }
  }

  /** Rows first..last (0-based, both included) of the file. */
  public Table readRange(char separator, int first, int last) throws Exception {
    List<String> lines = lines();
    Table t = new Table(file.getName());
    t.setColumnCount(columns);
    for (int i = 0; i < t.getColumnCount(); i++) t.setColumnName(i, Table.columnLetter(i));
    for (int i = Math.max(0, first); i <= last && i < lines.size(); i++) {
      if (lines.get(i).trim().isEmpty() && i == lines.size() - 1) break;
      t.addRow(new Vector(Arrays.asList((Object[]) lines.get(i).split(java.util.regex.Pattern.quote("" + separator), -1))));
    }
    t.normalize();
    return t;
  }
  public Table readRows(char separator, int count) throws Exception { return readRange(separator, 0, count - 1); }
  public Table leer(char separator) throws Exception { return readRange(separator, 0, Integer.MAX_VALUE - 1); }
  public Table read() throws Exception { return leer('\t'); }
  public Table leer() throws Exception { return read(); }
}
