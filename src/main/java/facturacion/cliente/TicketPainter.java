/*
 * Draws the header of a printed ticket and reports its height, using the PrintPreviewer's settings
 * and document. paintTicket places an optional logo, then a double-outlined box centered on the
 * paper. For non-electronic documents the box holds the sale number; for electronic boletas it
 * holds the issuer's R.U.T., title and number, with the S.I.I. office printed under it. The
 * configured free texts follow. computeHeight repeats the same geometry without drawing, so the
 * two methods must change together.
 */
package facturacion.cliente;

import java.awt.Dimension;

import facturacion.app.AppContext;
import facturacion.ent.Formato;
import facturacion.ent.ReportText;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Util;
import reutil.UtilI;

class TicketPainter extends OptionalSection {
    
    final PrintPreviewer renderer;
    
    TicketPainter(PrintPreviewer renderer) {
        this.renderer = renderer;
    }
    
    /**
     * Skips the logo unless logoMode is 1 and a logo is loaded; a logo within both maximums is
     * drawn at its own size, and a larger one is scaled to fit them at the same corner.
     */
    public void paintTicket(Canvas g, int valor) {
        if( renderer.settings.logoMode==1 && TipoDocumento.logo!=null ) {
            if( TipoDocumento.logo.getWidth()<=renderer.settings.logoMaxWidth
             && TipoDocumento.logo.getHeight()<=renderer.settings.logoMaxHeight ) {
                g.drawImage(TipoDocumento.logo, renderer.settings.logoX, renderer.settings.logoY);
            } else {
                Dimension dim = Util.scaleToFit(TipoDocumento.logo, renderer.settings.logoMaxWidth,
                                        renderer.settings.logoMaxHeight);
                g.drawScaledImage(TipoDocumento.logo,
                        renderer.settings.logoX, renderer.settings.logoY,
                        dim.width, dim.height);
            }
        }
        // Box width and height in scaled units: the box is wider for BOLETA_EXENTA to fit its
        // longer title, and shorter for non-electronic types, which print a single line.
        int costadoBoletaL=Formato.scale(54);
        int costadoBoletaA=Formato.scale(19);
        if( renderer.document.type==TipoDocumento.BOLETA_EXENTA ) {
            costadoBoletaL=Formato.scale(66);
        }
        if( !TipoDocumento.isElectronicBoleta(renderer.document.type) ) {
            costadoBoletaA=Formato.scale(7);
        }
        // Centers the box on the paper: with paperWidth 300 and a scaled width of 108, xb is 150 -
        // 54 = 96, and each text's x below works out to 96 + 54 - w/2 = 150 - w/2.
        int xb = (renderer.settings.paperWidth/2 - costadoBoletaL/2);
        int yb = Formato.scale(14);
        // Border and text colors are chosen separately: colorScheme 1 gives a red border,
        // colorScheme 3 gives black text, and any other value gives a black border with red text.
        if( renderer.settings.colorScheme != 1 ) {
            g.setColor(java.awt.Color.BLACK);
        } else {
            g.setColor(java.awt.Color.RED);
        }
        g.drawRect(xb, yb, costadoBoletaL, costadoBoletaA);
        // The second rectangle is inset one pixel on every side, which gives the box a two-pixel
        // border.
        g.drawRect(xb+1, yb+1, costadoBoletaL-2, costadoBoletaA-2);
        if( renderer.settings.colorScheme != 3 ) {
            g.setColor(java.awt.Color.RED);
        } else {
            g.setColor(java.awt.Color.BLACK);
        }
        g.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        if( !TipoDocumento.isElectronicBoleta(renderer.document.type) ) {
            String leyenda="Detalle Venta N°"+Util.formatNumber(renderer.document.number);
            int w=UtilI.stringWidth(leyenda, g);
            g.drawString(leyenda, (xb+xb+costadoBoletaL) / 2 - w / 2, yb+Formato.scale(5));
        } else {
            String leyenda="R.U.T.: "+AppContext.session.rut;
            int w=UtilI.stringWidth(leyenda, g);
            g.drawString(leyenda, (xb+xb+costadoBoletaL) / 2 - w / 2, yb+Formato.scale(5));
            leyenda="BOLETA ELECTRÓNICA";
            if( renderer.document.type==TipoDocumento.BOLETA_EXENTA ) {
                leyenda="BOLETA EXENTA ELECTRÓNICA";
            }
            w=UtilI.stringWidth(leyenda, g);
            g.drawString(leyenda, (xb+xb+costadoBoletaL) / 2 - w / 2, yb+Formato.scale(11)+1);
            leyenda="N° "+Util.formatNumber(renderer.document.number);
            w=UtilI.stringWidth(leyenda, g);
            g.drawString(leyenda, (xb+xb+costadoBoletaL) / 2 - w / 2, yb+Formato.scale(17));
            leyenda="S.I.I. - "+renderer.settings.siiOffice;
            w=UtilI.stringWidth(leyenda, g);
            // This last line sits below the box, scale(5) past its bottom edge, which is why
            // computeHeight adds that amount for electronic boletas.
            g.drawString(leyenda, (xb+xb+costadoBoletaL) / 2 - w / 2, yb+costadoBoletaA+Formato.scale(5));
        }
        int y=yb+costadoBoletaA;
        if( TipoDocumento.isElectronicBoleta(renderer.document.type) ) {
            y+=Formato.scale(5);
        }
        g.setColor(java.awt.Color.black);
        // Free texts with a negative color are skipped; the rest use their own color, weight and
        // size and are shifted 2 pixels right of their stored x.
        for( int i=0; i<renderer.settings.texts.size(); i++ ) {
            ReportText str=(ReportText )renderer.settings.texts.get(i);
            if( str.color>=0 ) {
                g.setColor(UtilI.toColor(str.color));
                if( str.bold==1 )
                    g.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, str.fontSize));
                else
                    g.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, str.fontSize));
                g.drawString(str.text, 2+str.x, str.y);
                if( str.y>y ) y=str.y;
            }
        }
    }
    
    /**
     * Returns the header height measured from the top margin: the largest of the box bottom (plus
     * the S.I.I. line for electronic boletas), the lowest text baseline and the logo bottom, plus
     * scale(4), minus renderer.marginTop.
     */
    public int computeHeight(Canvas g, int valor) {
        System.out.println("getAlto parte rec.arriba INI");
        // Here the scale(14) term equals yb in paintTicket, the box's top offset, not its width; y
        // below therefore starts at the box bottom plus scale(5).
        int costadoBoletaL=Formato.scale(14);
        int costadoBoletaA=Formato.scale(19);
        if( !TipoDocumento.isElectronicBoleta(renderer.document.type) ) {
            costadoBoletaA=Formato.scale(7);
        }
        int imgHeight=0;
        if( renderer.settings.logoMode==1 && TipoDocumento.logo!=null ) {
            if( TipoDocumento.logo.getWidth()<=renderer.settings.logoMaxWidth
             && TipoDocumento.logo.getHeight()<=renderer.settings.logoMaxHeight ) {
                imgHeight=(renderer.settings.logoY+TipoDocumento.logo.getHeight());
            } else {
                // The reserved height comes from Util.fitDimension, while paintTicket scales the
                // logo with Util.scaleToFit.
                Dimension dim=Util.fitDimension(TipoDocumento.logo.getWidth(), TipoDocumento.logo.getHeight(), renderer.settings.logoMaxWidth, renderer.settings.logoMaxHeight);
                imgHeight=renderer.settings.logoY+dim.height;
            }
        }
        int y=costadoBoletaL+costadoBoletaA+Formato.scale(5);
        if( !TipoDocumento.isElectronicBoleta(renderer.document.type) ) {
            y-=Formato.scale(5);
        }
        for( int i=0; i<renderer.settings.texts.size(); i++ ) {
            ReportText element=(ReportText )renderer.settings.texts.get(i);
            if( element.color>=0 && element.y>y ) y=element.y;
        }
        if( imgHeight>y ) y=imgHeight;
        System.out.println("getAlto parte rec.arriba FIN");
        // Worked case with scale taken as 1: an electronic boleta gives 14 + 19 + 5 = 38, a drawn
        // text at y 60 raises that to 60, a logo ending at 50 does not raise it further, and with
        // marginTop 10 the result is 60 + 4 - 10 = 54.
        y+=Formato.scale(4)-renderer.marginTop;        
        return y;
    }
}
