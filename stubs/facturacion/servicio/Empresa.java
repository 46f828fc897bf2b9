/*
 * Stand-in for the billing server's company record (the server can't be had): what it knows of
 * each company that signs in, and the company settings the client reads from it.
 */
package facturacion.servicio;

public class Empresa {
    public int id;
    public String codigo, rut, nombre, giro, direccion, comuna, ciudad, telefono, email, web;
    /** Electronic documents (DTE), XML sent to receivers by e-mail. */
    public boolean electronica, envioReceptores;
    /**
     * How its electronic documents reach the SII: sent straight by the server, which follows the
     * SII's answer (direct); made and opened on this side (local); printable once the SII checked
     * them (check).
     */
    public boolean modoSiiDirecto, modoLocal, modoRevisionSii;
    public String sitioVerificacion = "www.sii.cl";
    /** The SII resolution that authorises its electronic documents: number and date. */
    public int resolucionSii;
    public reutil.DateValue fechaResolucionSii;
    /** The branch and warehouse a user starts in. */
    public int sucursalId, bodegaId;
}
