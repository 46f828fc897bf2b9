/*
 * Stand-in for the billing server's sales options (the server can't be had), kept as the
 * company's parameters.
 */
package facturacion.servicio;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DataRecord;
import reutil.IdValuePair;
import reutil.Session;
import reutil.Table;

public class ConfigService {

    private static final String[] OPCIONES = {"usarUltimoPrecio", "subdividirBotonDescuento",
        "vendedorEsQuienRegistra", "idVendedorPD", "colCodigoEnPantalla", "habServiciosV"};

    /** The sales options, with each branch's closing hour (infConfFecha: the branch and its hour, keyed by idSucursal). */
    public DataRecord getSalesOptions(Session s) throws Exception {
        DataRecord r = Parametro.getAll(s, OPCIONES, new DataRecord());
        Object margin = Parametro.get(s, "minimoMargenVentas");
        r.put("minimoMargenVentas", margin instanceof BigDecimal ? margin : BigDecimal.ZERO);
        Vector<Object[]> rows = new Vector<>();
        Object saved = Parametro.get(s, "infConfFecha");
        for (Object o : saved instanceof Vector ? (Vector) saved : new Vector()) {
            IdValuePair p = (IdValuePair) o;
            rows.add(new Object[] {p.id, Rows.name(reutil.Branch.class, p.id), p.value});
        }
        r.put("infConfFecha", DocumentService.tabla("Horas", new String[] {"#idSucursal", "Sucursal", "Hora"}, rows));
        return r;
    }

    public void saveSalesOptions(Session s, int lastPrice, BigDecimal minimumMargin, int splitDiscount,
            int sellerRegisters, int sellerId, int codeColumn, int services, Vector branchHours) throws Exception {
        Parametro.setAll(s, OPCIONES, lastPrice, splitDiscount, sellerRegisters, sellerId, codeColumn, services);
        Parametro.set(s, "minimoMargenVentas", minimumMargin);
        Parametro.set(s, "infConfFecha", new Vector(branchHours));
    }
}
