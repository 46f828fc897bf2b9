/*
 * Draws a customer box for a printed invoice: first a rectangle outline for every graphic cell
 * with a non-negative colour index, then a one-column text table below the left margin. The table
 * lists the company name, the tax id, the address, detail 13, the payment condition with the
 * seller, and the observation. medirAlto builds the same table without drawing so the layout can
 * reserve the height. Any row added to or dropped from one method must be matched in the other, or
 * the reserved height will not fit the drawn content.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;

import facturacion.ent.CeldaGrafica;
import reutil.Block;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;
import reutil.UtilI;

class CeldaReporte extends OptionalSection{
    final InvoicePrinter7 formulario;

    CeldaReporte(InvoicePrinter7 formulario) {
        super();
        this.formulario=formulario;
    }
    
    @Override public void pintar(Canvas area,int y){
        area.setColor(Color.black);
        // Cells whose indiceColor is negative are skipped, so only coloured cells get an outline,
        // each in the colour UtilI.colorDe maps from its index.
        for(int iBox=0;iBox<formulario.format.celdas.size();iBox++){
            CeldaGrafica c=(CeldaGrafica)formulario.format.celdas.get(iBox);
            if(c.indiceColor<0)continue;
            area.setColor(UtilI.colorDe(c.indiceColor));
            area.dibujarRectangulo(c.x, c.y, c.ancho, c.alto);
        }
        // Colour is reset to black because the loop leaves the canvas in the last cell's colour.
        area.setColor(Color.black);
        // The block starts at marginLeft and takes format.ancho minus marginLeft as its
        // second value, so with marginLeft 20 and ancho 300 it gets 20 and 280.
        Block b=new Block(formulario.marginLeft,formulario.format.ancho-formulario.marginLeft);
        Table table=new Table();
        table.setNumeroColumnas(1);
        table.setAjusteColumna(0,true);
        table.setTiposColumna(new int[]{ Util.TIPO_TEXTO});
        table.agregarFila(new Object[]{formulario.invoice.customer.name});
        // El RUT genérico no se imprime
        if(!formulario.invoice.customer.rut.equals("66.666.666-6"))
            table.agregarFila(new Object[]{formulario.invoice.customer.rut});
        // The address row appears only when direccion is non-empty; comuna and ciudad are appended
        // after single spaces even if they are empty.
        if(formulario.invoice.customer.address.length()>0)
            table.agregarFila(new Object[]{
                formulario.invoice.customer.address+" "+
                        formulario.invoice.customer.commune+" "+formulario.invoice.customer.city});
        // Detail 13 is drawn only when format.getFieldValue returns a non-empty string.
        String labelDetail13=formulario.format.getFieldValue(formulario.invoice,13);
        if(labelDetail13.length()>0)
            table.agregarFila(new Object[]{ "ctto:"+labelDetail13 });
        table.agregarFila(new Object[]{
            "cp:"+formulario.invoice.condicionPago+"   v:"+formulario.invoice.seller.name});
        table.agregarFila(new Object[]{formulario.invoice.observations});
        TableRenderer tr=new TableRenderer(table);
        tr.setAnchos(new int[]{formulario.marginLeft-2,formulario.format.ancho-formulario.marginLeft});
        // Razón social, the payment row and the observation are always added, so the first and
        // last marked rows are never the same row.
        tr.marcarFila(0);
        tr.marcarFila(table.numeroFilas()-1);
        tr.setEstilo(TableRenderer.ESTILO_SIMPLE);
        tr.formato=formulario.format.formatoTexto;
        tr.setFuente(new Font("Tahoma", Font.PLAIN, formulario.format.tamanoFuente));
        b.agregar(tr);
        // All elements from 0 to numeroElementos()-1 are drawn starting at y; here that is just
        // the one table renderer.
        b.dibujar(area,y,0,b.numeroElementos()-1);
    }
    @Override public int medirAlto(Canvas area,int y){
        Block b=new Block(formulario.marginLeft,formulario.format.ancho-formulario.marginLeft);
        Table table=new Table();
        table.setNumeroColumnas(1);
        table.setAjusteColumna(0,true);
        table.setTiposColumna(new int[]{ Util.TIPO_TEXTO});
        table.agregarFila(new Object[]{formulario.invoice.customer.name});
        if(!formulario.invoice.customer.rut.equals("66.666.666-6"))
            table.agregarFila(new Object[]{formulario.invoice.customer.rut});
        if(formulario.invoice.customer.address.length()>0)
            table.agregarFila(new Object[]{
                formulario.invoice.customer.address+" "+
                    formulario.invoice.customer.commune+" "+formulario.invoice.customer.city});
        String labelDetail13=formulario.format.getFieldValue(formulario.invoice,13);
        if(labelDetail13.length()>0) table.agregarFila(new Object[]{ "ctto:"+labelDetail13 });
        table.agregarFila(new Object[]{
            "cp:"+formulario.invoice.condicionPago+
                "   v:"+formulario.invoice.seller.name});
        table.agregarFila(new Object[]{formulario.invoice.observations});
        TableRenderer tr=new TableRenderer(table);
        tr.setAnchos(new int[]{formulario.marginLeft-2,formulario.format.ancho-formulario.marginLeft});
        tr.marcarFila(0);
        tr.marcarFila(table.numeroFilas()-1);
        tr.setEstilo(TableRenderer.ESTILO_SIMPLE);
        tr.formato=formulario.format.formatoTexto;
        tr.setFuente(new Font("Tahoma", Font.PLAIN, formulario.format.tamanoFuente));
        b.agregar(tr);
        // The height covers the same element range that pintar draws, starting from y.
        int sizeInternal=b.calcularAlto(y, 0, b.numeroElementos()-1);
        return sizeInternal;
    }
}
