/*
 * Stand-in for the maker's shared library interface ImageSource (package reutil): the images an
 * ImageViewer shows (numbered from 1), with adding and removing. Written from its callers.
 */
package reutil;

import java.awt.Window;
import java.awt.image.BufferedImage;

public interface ImageSource {
  BufferedImage getImage(int index) throws Exception;
  Archivo getFile(int index) throws Exception;
  int getCount();
  boolean addImage(Window parent) throws Exception;
  void removeImage(int index) throws Exception;
  boolean canAdd();
  boolean canRemove();
}
