/*
 * Draws the top of a receipt: an optional logo, then a box centred on the page, then the free
 * texts set in the format. For electronic document types the box holds the company R.U.T., the
 * document title and number, with an S.I.I. line under it. Other types get a single "Detalle Venta
 * N°" line. Every position comes from the InvoicePrinter7's format, scaled through escalar, and
 * from its invoice's tipo and numero. getHeaderHeight repeats the same vertical layout without
 * drawing to find the lowest point that the box, texts and logo reach.
 */
package facturacion.cliente;

import java.awt.Dimension;

import facturacion.app.AppContext;
import facturacion.ent.ReportText;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Util;
import reutil.UtilI;

class TicketHeaderPainter extends OptionalSection {
    final InvoicePrinter7 ticket;
    TicketHeaderPainter (InvoicePrinter7 ticket) {
        super ();
        this.ticket = ticket;
    }
    public void paintHeader (Canvas c, int alto) {
        // logo drawn as is when it fits the box, otherwise scaled down
        if (ticket.format.logoMode == 1) {
            if (TipoDocumento.logo != null) {
                if (TipoDocumento.logo.getWidth () <= ticket.format.logoMaxWidth && TipoDocumento.logo.getHeight () <= ticket.format.logoMaxHeight)
                    c.drawImage (TipoDocumento.logo, ticket.format.logoX, ticket.format.logoY);
                else {
                    Dimension dim = Util.fitImage (TipoDocumento.logo, ticket.format.logoMaxWidth, ticket.format.logoMaxHeight);
                    // The logo is stretched into the width and height that Util.fitImage returns
                    // for the logoMaxWidth by logoMaxHeight bounds, keeping the top-left corner at
                    // logoX, logoY.
                    c.drawScaledImage (TipoDocumento.logo, ticket.format.logoX, ticket.format.logoY, dim.width, dim.height);
                }
            }
        }

        int x, y, ancho, alto1;

        // The box is 51 scaled units wide. Its height is 19, or 24 for EXENTA, but the
        // non-electronic check comes last and forces 7 whatever the type.
        ancho = ticket.format.escalar (51);
        alto1 = ticket.format.escalar (19);
        if (ticket.invoice.type == TipoDocumento.EXENTA)
            alto1 = ticket.format.escalar (24);
        if (!TipoDocumento.isElectronic (ticket.invoice.type)) {
            alto1 = ticket.format.escalar (7);
        }
        // The box is centred on the page: its left edge is half its width left of the page's
        // middle.
        x = ticket.format.pageWidth/2 - ancho / 2;
        y = ticket.format.escalar (14);
        // colorScheme 1 draws the frame red and colorScheme 3 draws the text black; any other value
        // gives a black frame with red text.
        if (ticket.format.colorScheme != 1)
            c.setColor (java.awt.Color.BLACK);
        else
            c.setColor (java.awt.Color.RED);
        // double frame around the electronic document box
        if (TipoDocumento.isElectronic (ticket.invoice.type)) {
            c.drawRect (x  , y  , ancho  , alto1  );
            // The inner rectangle is inset one pixel on each side, so the frame is two pixels
            // thick.
            c.drawRect (x+1, y+1, ancho-2, alto1-2);
        }
        if (ticket.format.colorScheme != 3)
            c.setColor (java.awt.Color.RED);
        else
            c.setColor (java.awt.Color.BLACK);

        if (! TipoDocumento.isElectronic (ticket.invoice.type)) {
            c.setFont (new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
            String s = "Detalle Venta N°" + Util.formatNumber(ticket.invoice.number);
            int nx = UtilI.stringWidth(s, c);
            // This is the box's midpoint less half the text width. A box at x=100 with width 60
            // has its middle at 130, so a 40-wide string starts at 110.
            int ny = (x + x + ancho) / 2 - nx / 2;
            c.drawString (s, ny, y + ticket.format.escalar (5));
        } else {
            c.setFont (new java.awt.Font ("Tahoma", java.awt.Font.BOLD, 10));
            String s = "R.U.T.: " + AppContext.session.rut;
            int nx = UtilI.stringWidth(s, c);
            int ny = (x + x + ancho) / 2 - nx / 2;
            c.drawString(s, ny, y + ticket.format.escalar(5));

            s = "BOLETA ELECTRÓNICA";
            if (ticket.invoice.type == TipoDocumento.EXENTA)
                s = "BOLETA EXENTA ELECTRÓNICA";
            // Only BOLETA fits its title on one line. Every other electronic type, EXENTA
            // included, replaces s and writes "BOLETA EXENTA" and "ELECTRÓNICA" on two lines at
            // offsets 11 and 16.
            if (ticket.invoice.type == TipoDocumento.BOLETA) {
                nx = UtilI.stringWidth (s, c);
                ny = (x + x + ancho) / 2 - nx / 2;
                c.drawString(s, ny, y + ticket.format.escalar (11) + 1);
            } else {
                s = "BOLETA EXENTA";
                nx = UtilI.stringWidth (s, c);
                ny = (x + x + ancho) / 2 - nx / 2;
                c.drawString(s, ny, y + ticket.format.escalar (11) + 1);
                s = "ELECTRÓNICA";
                nx = UtilI.stringWidth (s, c);
                ny = (x + x + ancho) / 2 - nx / 2;
                c.drawString(s, ny, y + ticket.format.escalar (16) + 1);
            }
            s = "N° " + Util.formatNumber (ticket.invoice.number);
            nx = UtilI.stringWidth (s, c);
            ny = (x + x + ancho) / 2 - nx / 2;
            // The number sits escalar(2) above the box's lower edge, while the S.I.I. line goes
            // escalar(5) below it.
            c.drawString(s, ny, y + alto1 - ticket.format.escalar (2));
            s = "S.I.I. - " + ticket.format.siiOffice;
            nx = UtilI.stringWidth (s, c);
            ny = (x + x + ancho) / 2 - nx / 2;
            c.drawString(s, ny, y + alto1 + ticket.format.escalar (5));
        }

        // y moves to the baseline of the S.I.I. line. Non-electronic types have no such line, so
        // that offset is taken back.
        y = y + alto1 + ticket.format.escalar (5);
        if (!TipoDocumento.isElectronic (ticket.invoice.type))
            y -= ticket.format.escalar (5);
        c.setColor (java.awt.Color.black);
        // free texts configured in the format; negative color hides the text
        for (int i = 0; i < ticket.format.texts.size(); i++) {
            ReportText e = (ReportText) ticket.format.texts.get (i);
            if (e.color >= 0) {
                c.setColor (UtilI.toColor(e.color));
                if (e.bold == 1) {
                    c.setFont (new java.awt.Font("Tahoma", java.awt.Font.BOLD , e.size));
                } else {
                    c.setFont (new java.awt.Font("Tahoma", java.awt.Font.PLAIN, e.size));
                }
                // Text coordinates come straight from the format and are not scaled; only a
                // two-pixel left shift is applied.
                c.drawString (e.text, e.x + 2, e.y);
                if (e.y > y)
                    y = e.y;
            }
        }
    }
    public int getHeaderHeight (Canvas c, int top) {
        // Progress messages go to standard output at the start and end of the measurement.
        System.out.println ("getAlto parte rec.arriba INI");

        int y, alto, iymax;

        y = ticket.format.escalar (14);
        // Box height is taken as 20 scaled units for electronic types, 24 for EXENTA, and 7 for the rest.
        alto = ticket.format.escalar (20);
        if (ticket.invoice.type == TipoDocumento.EXENTA)
            alto = ticket.format.escalar (24);
        if (!TipoDocumento.isElectronic (ticket.invoice.type))
            alto = ticket.format.escalar (7);
        iymax = 0;
        if (ticket.format.logoMode == 1) {
            if (TipoDocumento.logo != null) {
                if (TipoDocumento.logo.getWidth () <= ticket.format.logoMaxWidth && TipoDocumento.logo.getHeight () <= ticket.format.logoMaxHeight)
                    iymax = ticket.format.logoY + TipoDocumento.logo.getHeight ();
                else {
                    // Util.fitSize gives the scaled logo size from the raw dimensions, so only its
                    // height is needed to find the logo's bottom.
                    Dimension dim = Util.fitSize (TipoDocumento.logo.getWidth (), TipoDocumento.logo.getHeight (), ticket.format.logoMaxWidth, ticket.format.logoMaxHeight);
                    iymax = ticket.format.logoY + dim.height;
                }
            }
        }

        y += alto + ticket.format.escalar (5);
        if (!TipoDocumento.isElectronic (ticket.invoice.type))
            y -= ticket.format.escalar (5);
        // Every shown text counts here (a negative color hides it), and the lowest baseline wins.
        for (int i = 0; i < ticket.format.texts.size(); i++) {
            ReportText e = (ReportText) ticket.format.texts.get (i);
            if (e.color >= 0 && e.y > y) {
                y = e.y;
            }
        }
        if (iymax > y)
            y = iymax;
        System.out.println ("getAlto parte rec.arriba FIN");
        // Adds an escalar(4) margin below the lowest point and subtracts ticket.headerHeight. With
        // a bottom at 80, a margin of 4 and a headerHeight of 60, the result is 24.
        return y + ticket.format.escalar (4) - ticket.headerHeight;
    }
}
