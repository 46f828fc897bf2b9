/*
 * Stand-in for the billing server's configuration service (the server can't be had): the company
 * configuration the client applies after login, built from the company's record, parameters and
 * the signed-in user's permission codes, with the changes that bring the client's logo folder in
 * step with the server's logos.
 */
package facturacion.servicio;

import facturacion.ent.Cliente;
import facturacion.ent.ConfigGeneral;
import facturacion.ent.LogoSet;
import java.util.Vector;
import reutil.HashArchivo;
import reutil.Session;
import reutil.Util;

public class Servicio {

    /**
     * The configuration of the session's company. logos holds the hashes of the client's logo
     * files: the reply lists the ones to delete (not on the server) and the server's files the
     * client lacks or holds in another version.
     */
    public Cliente obtenerConfiguracion(Session s, LogoSet logos) throws Exception {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        Cuenta c = ServicioUsuarios.cuenta(s.userId);
        if (e == null || c == null)
            throw new Exception("Sesión no válida");
        Cliente config = new Cliente();
        config.nombreEmpresa = e.nombre;
        config.rucEmpresa = e.rut;
        config.direccion = e.direccion;
        config.telefono = e.telefono;
        config.email = e.email;
        config.web = e.web;
        config.formatoImpresion = Parametro.getInt(s, "formatoImpresion");
        config.boletaTicket80 = Parametro.getInt(s, "boletaTicket80");
        config.boletaTicket58 = Parametro.getInt(s, "boletaTicket58");
        config.configGeneral = new ConfigGeneral();
        config.configGeneral.autonumeracion = e.electronica ? 1 : 0;
        config.configGeneral.otrosImpuestos = Parametro.getInt(s, "otrosImpuestos");
        config.permisos = new Vector(c.permisos);
        config.moneda = "$";
        config.formato = new reutil.Formato();
        config.colorFondo = new PrintConfigDao().leerColorPrincipal(s);
        // The print profile the user chose to start with, else the company's default one.
        Object perfil = Parametro.get(s, "perfilImpresion:" + s.usuario);
        facturacion.ent.ClientRecord elegido = perfil instanceof Number
                ? Store.db.find(facturacion.ent.ClientRecord.class, ((Number) perfil).longValue()) : null;
        config.cliente = elegido != null ? Rows.copy(elegido) : Rows.config(s, facturacion.ent.ClientRecord.class, "impresionPorDefecto");
        config.cambiosLogos = new LogoSet();
        Vector<Logo> server = Store.db.where(Logo.class, l -> l.companyId == s.companyId);
        for (Object o : logos.hashes) {
            HashArchivo h = (HashArchivo) o;
            if (server.stream().noneMatch(l -> l.archivo.nombre.equals(h.nombre)))
                config.cambiosLogos.eliminados.add(h.nombre);
        }
        for (Logo l : server) {
            String hash = Util.calcularHash(l.archivo.contenido);
            if (logos.hashes.stream().noneMatch(o -> ((HashArchivo) o).nombre.equals(l.archivo.nombre)
                    && ((HashArchivo) o).hash.equals(hash)))
                config.cambiosLogos.nuevos.add(l.archivo);
        }
        return config;
    }
}
