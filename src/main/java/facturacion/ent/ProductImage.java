// An image of a product, kept as a file on the server.
package facturacion.ent;

public class ProductImage {
  /** The product the image belongs to, and the image itself, as the server keeps them. */
  public int productId;
  public reutil.Archivo archivo;
  public int fileId;
  public int id;
}
