/*
 * The document types a date block can be excepted for, in the order the type picker lists them:
 * the documents the company issues and receives.
 */
package facturacion.cliente;

import facturacion.ent.TipoDocumento;

class DocumentTypeList {

    static final int[] codes = { TipoDocumento.FACTURA, TipoDocumento.FACTURA_EXENTA,
            TipoDocumento.FACTURA_ELECTRONICA, TipoDocumento.FACTURA_EXENTA_ELECTRONICA,
            TipoDocumento.BOLETA, TipoDocumento.BOLETA_EXENTA, TipoDocumento.BOLETA_ELECTRONICA,
            TipoDocumento.BOLETA_EXENTA_ELECTRONICA, TipoDocumento.FACTURA_COMPRA,
            TipoDocumento.FACTURA_COMPRA_ELECTRONICA, TipoDocumento.GUIA_MANUAL,
            TipoDocumento.GUIA_ELECTRONICA, TipoDocumento.NOTA_DEBITO,
            TipoDocumento.NOTA_DEBITO_ELECTRONICA, TipoDocumento.NOTA_CREDITO,
            TipoDocumento.NOTA_CREDITO_ELECTRONICA, TipoDocumento.EXPORTACION,
            TipoDocumento.EXPORTACION_ELECTRONICA };
}
