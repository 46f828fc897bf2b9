/*
 * Stand-in for the billing server's copy of a company's logo files (the server can't be had):
 * the client keeps its logo folder in step with these.
 */
package facturacion.servicio;

public class Logo {
    public int id, companyId;
    public reutil.Archivo archivo;
}
