/*
 * Builds a single block of small text for a printed document of InvoicePrinter7, covering dispatch
 * address, transfer type, driver, purchase order and item count or notes. It either draws the
 * block or measures its height. drawDispatchInfo and computeHeight build the text the same way, so
 * the height measured matches what is drawn, and any change must go into both. Both read the
 * invoice and the margins from the shared owner, and lay out a Tahoma 7 Note2 spanning from
 * owner.marginLeft to owner.format.width.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;

import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.Note2;
import reutil.OptionalSection;
import reutil.Util;

class DispatchInfoRenderer extends OptionalSection
{

    /**
     * The printer whose invoice, format and marginLeft supply all data and margins.
     */
    final InvoicePrinter7 owner;

    DispatchInfoRenderer(InvoicePrinter7 printer)
    {
        super();
        owner = printer;
    }

    /**
     * Draws the text at top, in black.
     */
    public void drawDispatchInfo(Canvas g, int top)
    {
        g.setColor(Color.black);
        String text = "";
        // The transfer type and the driver appear only when there is a dispatch address; without
        // one, both are left out.
        if(owner.invoice.dispatchAddress.length() > 0)
        {
            text += (new StringBuilder()).append("Despacho a: ").append(owner.invoice.dispatchAddress).append(". ").toString();
            if(TipoDocumento.isDispatchGuide(owner.invoice.type))
                text += (new StringBuilder()).append("Tipo Traslado: ").append(owner.format.getFieldValue(owner.invoice, 14)).append(". ").toString();
            if(owner.invoice.driver.name.length() > 0)
            {
                String driver = owner.invoice.driver.name;
                // The driver name is cut to 31 characters before the rut is added. For example, a
                // 40-character name becomes its first 31 characters, then a space, then the rut.
                if(driver.length() > 31)
                    driver = driver.substring(0, 31);
                if(owner.invoice.driver.rut.length() > 0)
                    driver = (new StringBuilder()).append(driver).append(" ").append(owner.invoice.driver.rut).toString();
                text += (new StringBuilder()).append("Chofer: ").append(driver).append(". ").toString();
            }
        }
        // The purchase order does not depend on the dispatch address; it needs only a document
        // type that has one and a non-empty value.
        if(TipoDocumento.hasPurchaseOrder(owner.invoice.type) && owner.invoice.purchaseOrder.length() != 0)
            text += (new StringBuilder()).append("OC: ").append(owner.invoice.purchaseOrder).append(". ").toString();
        String warehouseInfo = owner.invoice.notes;
        // When the document type shows an item count, the rounded, formatted count goes in front
        // of the notes. Otherwise the notes are used alone.
        if(owner.format.showsItemCount(owner.invoice.type))
        {
            warehouseInfo = (new StringBuilder()).append("Cant art: ").append(Util.format(Util.round(owner.invoice.getItemCount()))).append(". ").append(owner.invoice.notes).toString();
        }
        if(warehouseInfo.length() > 0)
            text += warehouseInfo;
        // The note width is the span between the owner's left edge and the right edge from
        // format.
        Note2 note = new Note2(owner.marginLeft, owner.format.width - owner.marginLeft);
        note.setFont(new Font("Tahoma", 0, 7));
        note.setText(text);
        note.draw(g, top, 0, note.getContent());
    }

    /**
     * Must build exactly the same text, font and width as drawDispatchInfo, so that the height it
     * returns fits the drawn block.
     */
    public int computeHeight(Canvas g, int top)
    {
        System.out.println("getAlto parte transporte INI");
        String text = "";
        if(owner.invoice.dispatchAddress.length() > 0)
        {
            text += (new StringBuilder()).append("Despacho a: ").append(owner.invoice.dispatchAddress).append(". ").toString();
            if(TipoDocumento.isDispatchGuide(owner.invoice.type))
                text += (new StringBuilder()).append("Tipo Traslado: ").append(owner.format.getFieldValue(owner.invoice, 14)).append(". ").toString();
            if(owner.invoice.driver.name.length() > 0)
            {
                String driver = owner.invoice.driver.name;
                if(driver.length() > 31)
                    driver = driver.substring(0, 31);
                if(owner.invoice.driver.rut.length() > 0)
                    driver = (new StringBuilder()).append(driver).append(" ").append(owner.invoice.driver.rut).toString();
                text += (new StringBuilder()).append("Chofer: ").append(driver).append(". ").toString();
            }
        }
        if(TipoDocumento.hasPurchaseOrder(owner.invoice.type) && owner.invoice.purchaseOrder.length() != 0)
            text += (new StringBuilder()).append("OC: ").append(owner.invoice.purchaseOrder).append(". ").toString();
        String warehouseInfo = owner.invoice.notes;
        if(owner.format.showsItemCount(owner.invoice.type))
        {
            warehouseInfo = (new StringBuilder()).append("Cant art: ").append(Util.format(Util.round(owner.invoice.getItemCount()))).append(". ").append(owner.invoice.notes).toString();
        }
        if(warehouseInfo.length() > 0)
            text += warehouseInfo;
        Note2 note = new Note2(owner.marginLeft, owner.format.width - owner.marginLeft);
        note.setFont(new Font("Tahoma", 0, 7));
        note.setText(text);
        // Measures with the same top and content arguments that draw uses.
        return note.getHeight(g, top, 0, note.getContent());
    }
}
