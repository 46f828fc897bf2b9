/*
 * Holds the product images of one record and opens an ImageViewer over them. The constructor loads
 * the list from printConfigDao before creating the viewer, so the ImageSourceAdapter has something
 * to serve; the adapter calls loadImages again after each add.
 */
package facturacion.cliente;

import java.util.Vector;

import javax.swing.JDialog;

import facturacion.app.AppContext;
import reutil.ImageSource;
import reutil.ImageViewer;

public class ImageCollection
{
    public int recordId;
    public Vector images;
    ImageSource imageSource = new ImageSourceAdapter(this);

    public ImageCollection(JDialog dlg, boolean modal, int id)
            throws Exception
    {
        recordId = id;
        loadImages();
        ImageViewer zoomer =
                new ImageViewer(dlg, modal, imageSource);
    }

    final void loadImages()
            throws Exception
    {
        images = AppContext.PrintConfigDao.getProductImages(AppContext.session, recordId);
    }
}
