/*
 * Serves an ImageCollection's product images to a viewer through ImageSource, turning the viewer's
 * one-based indexes into positions in the zero-based owner.images vector. Reads fetch file bytes
 * from documentService by each ProductImage's fileId. After an add the list is reloaded from the
 * server, while a removal deletes on the server and drops the local entry.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import facturacion.app.AppContext;
import facturacion.ent.ProductImage;
import reutil.Archivo;
import reutil.ImageSource;
import reutil.Permisos;
import reutil.UtilI;

class ImageSourceAdapter
    implements ImageSource
{
    ImageCollection owner;
    ImageSourceAdapter(ImageCollection owner) { this.owner = owner; }
    public BufferedImage getImage(int index)
        throws Exception
    {
        // Index 1 maps to element 0. The bytes are decoded with ImageIO.
        Archivo arc = AppContext.documentService.getImageFile(AppContext.session, ((ProductImage)owner.images.get(index - 1)).fileId);
        return ImageIO.read(new ByteArrayInputStream(arc.contenido));
    }
    public Archivo getFile(int index)
        throws Exception
    {
        return AppContext.documentService.getImageFile(AppContext.session, ((ProductImage)owner.images.get(index - 1)).fileId);
    }
    public int getCount()
    {
        return owner.images.size();
    }
    public boolean addImage(Window parent)
        throws Exception
    {
        File imgFile = UtilI.chooseFile(parent, "Seleccione imagen para el producto (formato JPG o PNG)", "jpg;jpeg;png");
        if (imgFile == null)
            return false;

        Archivo datos = new Archivo();
        datos.load(imgFile);
        BufferedImage img;
        try {
            // A decoding exception is replaced with a user-facing message before anything is
            // uploaded.
            img = ImageIO.read(datos.openStream());
            if (img == null)
                throw new Exception();
        } catch (Exception e) {
            throw new Exception("El formato espec\u00edfico de la imagen no se soporta, por favor intente con otra.");
        }
        //guardar bmp como png
        if (imgFile.getName().toLowerCase().endsWith(".bmp")) {
            // The decoded image is re-encoded as PNG and the name adjusted, so scan.bmp becomes
            // scan.png. Other files keep their original bytes.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", os);
            datos.setData(os.toByteArray());
            datos.nombre = datos.nombre.replaceAll("(?i)\\.bmp$", ".png");
        }
        datos.compress(70);
        AppContext.documentService.addProductImage(AppContext.session, owner.recordId, datos);
        // The list is reloaded so the viewer sees the new entry and its fileId.
        owner.loadImages();
        return true;
    }
    public void removeImage(int index)
        throws Exception
    {
        // The service receives the viewer's one-based index unchanged, while the local vector
        // drops element index - 1 without a reload.
        AppContext.documentService.deleteProductImage(AppContext.session, owner.recordId, index);
        owner.images.removeElementAt(index - 1);
    }
    public boolean canAdd()
    {
        // Adding requires permission 157; removal is always offered.
        return Permisos.hasPermission(157);
    }
    public boolean canRemove()
    {
        return true;
    }
}
