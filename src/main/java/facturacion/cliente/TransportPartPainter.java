/*
 * Draws the transport and comment box of a printed document onto a Canvas, and reports how tall
 * that box is. paint and getHeight count lines from the same conditions on the document's
 * transport data, document type and page settings, so the height reserved for the box matches what
 * paint draws. Any change to one count must be made to the other. paint outlines the box first,
 * then writes labelled rows from the top down, moving locationY one scaled row at a time. Plate
 * and carrier are placed on a row already in use rather than on a new one.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;

import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.Util;

class TransportPartPainter extends OptionalSection {

    /**
     * Page being printed. It supplies the document, the settings, the emails and the side margin
     * pageWidth that both methods read.
     */
    final InvoicePrinter page;

    TransportPartPainter(InvoicePrinter page) {
        this.page = page;
    }

    /**
     * Draws the box at vertical offset y. Example: applicable transport with origin and
     * destination, a driver on a dispatch guide without field 14, and packages counts 1+1+2+1 = 5
     * lines. A comment makes 6, so the box is scale(4)*6 + scale(2) high.
     */
    public void paint(Canvas c, int y) {
        int linesCount, locationY;

        c.setColor(Color.black);
        linesCount = 0;
        // Counts rows for origin, destination, transfer type, driver and packages, using the same
        // tests as getHeight.
        if (page.document.transport.isApplicable(page.document.type, page.document.receiver)) {
            if (TipoDocumento.showsOrigin(page.document.type)) {
                linesCount++;
            }
            if (page.document.transport.hasDestination(page.document.receiver)
                    || page.settings.addressMode == 1) {
                linesCount++;
            }
            if (page.document.transport.driver.length() > 0
                    || page.document.transport.driverId.length() > 0) {
                // On a dispatch guide without field 14, the transfer type gets its own row above
                // the driver, so two lines are counted.
                if (TipoDocumento.isDispatchGuide(page.document.type)) {
                    if (page.settings.findField(14) == null) {
                        linesCount += 2;
                    } else {
                        linesCount++;
                    }
                } else {
                    linesCount++;
                }
            } else {
                // One line is still counted without a driver. When neither a driver row nor a
                // transfer-type row is drawn, plate and carrier go on the current locationY, which
                // is this row.
                linesCount++;
            }
            if (TipoDocumento.isDispatchGuide(page.document.type)
                    && (page.document.transport.packageCount > 0
                    || page.document.transport.transportMode.length() > 0)) {
                linesCount++;
            }
        } else if (TipoDocumento.isDispatchGuide(page.document.type)) {
            if (page.settings.findField(14) == null) {
                linesCount++;
            }
        }

        // comment line, optionally prefixed with the item count; it takes at least two lines
        String comentario = page.document.comment;
        if (page.settings.showsItemCount(page.document.type)) {
            comentario = "Cant art: " + Util.format(Util.round(page.document.getItemCount())) + ". " + page.document.comment;
        }
        if (comentario.length() > 0) {
            linesCount += 1;
            // A lone comment gets an empty row above it; the shift before the comment is drawn
            // depends on this.
            if (linesCount == 1) {
                linesCount = 2;
            }
        }

        // Row height in page units. Every drawn line advances locationY by this amount.
        int RENGLON = page.settings.scale(4);

        if (linesCount > 0) {
            // The box spans the width between the two pageWidth side margins, with scale(2) extra
            // below the last row.
            c.drawRect(page.pageWidth, y, page.settings.width - (2 * page.pageWidth),
                    RENGLON * linesCount + page.settings.scale(2));
        }

        // With no applicable transport and no comment, only the box is drawn. The exception is a
        // dispatch guide that still needs the transfer-type row.
        if (!page.document.transport.isApplicable(page.document.type,
                page.document.receiver) && comentario.length() <= 0) {
            if (!TipoDocumento.isDispatchGuide(page.document.type)) {
                return;
            }
            if (page.settings.findField(14) != null) {
                return;
            }
        }

        // Baselines start one row below y. So locationY == y + RENGLON later means no row has been
        // drawn yet.
        locationY = y + page.settings.scale(4);
        if (page.document.transport.isApplicable(page.document.type, page.document.receiver)) {
            if (TipoDocumento.showsOrigin(page.document.type)) {
                c.setFont(new Font("Tahoma", Font.BOLD, 8));
                c.drawString("Dir.Origen: ", page.pageWidth + page.settings.scale(2), locationY);
                c.setFont(new Font("Tahoma", Font.PLAIN, 8));

                String dirOrigen = page.document.issuer.address + ", " + page.document.issuer.city;
                // On dispatch guides, when incluyeEmails is 1, a non-empty first email is put in
                // parentheses before the issuer address. emails must hold a String at index 0.
                if (TipoDocumento.isDispatchGuide(page.document.type)
                        && page.settings.incluyeEmails == 1
                        && ((String) page.emails.get(0)).length() > 0) {
                    dirOrigen = "(" + (String) page.emails.get(0) + ") " + dirOrigen;
                }
                c.drawString(dirOrigen, page.pageWidth + page.settings.scale(25), locationY);
                locationY += RENGLON;
            }

            if (page.document.transport.hasDestination(page.document.receiver)
                    || page.settings.addressMode == 1) {
                c.setFont(new Font("Tahoma", Font.BOLD, 8));
                c.drawString("Dir.Destino: ", page.pageWidth + page.settings.scale(2), locationY);
                c.setFont(new Font("Tahoma", Font.PLAIN, 8));

                String dirDestino = page.document.transport.getDestinationAddress(page.document.receiver);
                // Same prefixing for the destination, using the email at index 1.
                if (TipoDocumento.isDispatchGuide(page.document.type)
                        && page.settings.incluyeEmails == 1
                        && ((String) page.emails.get(1)).length() > 0) {
                    dirDestino = "(" + (String) page.emails.get(1) + ") " + dirDestino;
                }

                c.drawString(dirDestino, page.pageWidth + page.settings.scale(25), locationY);
                locationY += RENGLON;
            }
        }

        // Rows used by the transfer type and by the driver, or -1 while not drawn. Plate and
        // carrier reuse these rows.
        int firstLocationY = -1;
        int secondLocarionY = -1;
        if (TipoDocumento.isDispatchGuide(page.document.type)) {
            if (page.settings.findField(14) == null) {
                c.setFont(new Font("Tahoma", Font.BOLD, 8));
                c.drawString("Tipo Traslado: ", page.pageWidth + page.settings.scale(2), locationY);
                c.setFont(new Font("Tahoma", Font.PLAIN, 8));
                String tipoTraslado = page.settings.getFieldValue(page.document, 14);
                c.drawString(tipoTraslado, page.pageWidth + page.settings.scale(25), locationY);
                firstLocationY = locationY;
                locationY += RENGLON;
            }
        }

        if (page.document.transport.isApplicable(page.document.type, page.document.receiver)
                && (page.document.transport.driver.length() > 0
                || page.document.transport.driverId.length() > 0)) {
            c.setFont(new Font("Tahoma", Font.BOLD, 8));
            c.drawString("Chofer: ", page.pageWidth + page.settings.scale(2), locationY);
            c.setFont(new Font("Tahoma", Font.PLAIN, 8));

            String chofer = page.document.transport.driver;
            // The name is cut to its first 31 characters before the id is appended.
            if (chofer.length() > 31) {
                chofer = chofer.substring(0, 31);
            }
            if (page.document.transport.driverId.length() > 0) {
                String choferAux = chofer + " " + page.document.transport.driverId;
                c.drawString(choferAux, page.pageWidth + page.settings.scale(25), locationY);
            } else {
                // Without an id, the name starts at scale(16) instead of scale(25).
                c.drawString(chofer, page.pageWidth + page.settings.scale(16), locationY);
            }
            secondLocarionY = locationY;
            locationY += RENGLON;
        }

        // plate and carrier share the line of the driver, else of the transfer type
        if (page.document.transport.vehicle.length() > 0) {
            int localAux = locationY;
            // With neither row drawn, the plate goes on the current row, and locationY is not
            // advanced for it.
            if (secondLocarionY != -1) {
                localAux = secondLocarionY;
            } else if (firstLocationY != -1) {
                localAux = firstLocationY;
            }
            c.setFont(new Font("Tahoma", Font.BOLD, 8));
            // Plate and carrier x positions are absolute scaled offsets, not measured from
            // pageWidth.
            c.drawString("Patente: ", page.settings.scale(106), localAux);
            c.setFont(new Font("Tahoma", Font.PLAIN, 8));
            c.drawString(page.document.transport.vehicle, page.settings.scale(106) + page.settings.scale(17), localAux);
        }

        if (page.document.transport.otherTransport.length() > 0) {
            int localAux = locationY;
            if (secondLocarionY != -1) {
                localAux = secondLocarionY;
            } else if (firstLocationY != -1) {
                localAux = firstLocationY;
            }
            c.setFont(new Font("Tahoma", Font.BOLD, 8));
            c.drawString("Transportista: ", page.settings.scale(150), localAux);
            c.setFont(new Font("Tahoma", Font.PLAIN, 8));
            c.drawString(page.document.transport.otherTransport, page.settings.scale(150) + page.settings.scale(23), localAux);
        }

        // Packages and medium share one line; for example, packageCount 3 with a medium gives
        // "N°Bultos: 3. Medio Transporte: " followed by the medium. This line is drawn only on a
        // dispatch guide with applicable transport that has either value.
        if (page.document.transport.isApplicable(page.document.type, page.document.receiver)
                && TipoDocumento.isDispatchGuide(page.document.type)
                && (page.document.transport.transportMode.length() > 0
                || page.document.transport.packageCount > 0)) {
            String medTransportado = "";

            if (page.document.transport.packageCount > 0) {
                medTransportado = "N°Bultos: " + page.document.transport.packageCount;
                if (page.document.transport.transportMode.length() > 0) {
                    medTransportado += ". Medio Transporte: " + page.document.transport.transportMode;
                }
            } else {
                medTransportado = "Medio de Transporte: " + page.document.transport.transportMode;
            }
            c.setFont(new Font("Tahoma", Font.PLAIN, 8));
            c.drawString(medTransportado, page.pageWidth + page.settings.scale(2), locationY);
            locationY += RENGLON;
        }

        if (comentario.length() > 0) {
            // If nothing was drawn above, one row is skipped so the comment sits on the second of
            // the two lines counted for it.
            if (locationY == y + RENGLON) {
                locationY += RENGLON;
            }
            c.setFont(new Font("Tahoma", Font.BOLD, 8));
            c.drawString("Comentario: ", page.pageWidth + page.settings.scale(2), locationY);
            c.setFont(new Font("Tahoma", Font.PLAIN, 8));
            c.drawString(comentario, page.pageWidth + page.settings.scale(25), locationY);
        }
    }

    /**
     * Returns the box height for the current document state: scale(4) per counted line plus
     * scale(4), or 0 when no line is counted. The counting must stay the same as in paint.
     */
    public int getHeight(Canvas c, int y) {
        int linesCount;

        System.out.println("getAlto parte transporte INI");

        linesCount = 0;
        if (page.document.transport.isApplicable(page.document.type, page.document.receiver)) {
            if (TipoDocumento.showsOrigin(page.document.type)) {
                linesCount++;
            }
            if (page.document.transport.hasDestination(page.document.receiver)
                    || page.settings.addressMode == 1) {
                linesCount++;
            }
            if (page.document.transport.driver.length() > 0
                    || page.document.transport.driverId.length() > 0) {
                if (TipoDocumento.isDispatchGuide(page.document.type)) {
                    if (page.settings.findField(14) == null) {
                        linesCount += 2;
                    } else {
                        linesCount++;
                    }
                } else {
                    linesCount++;
                }
            } else {
                linesCount++;
            }
            if (TipoDocumento.isDispatchGuide(page.document.type)
                    && (page.document.transport.packageCount > 0
                    || page.document.transport.transportMode.length() > 0)) {
                linesCount += 1;
            }
        } else if (TipoDocumento.isDispatchGuide(page.document.type)) {
            if (page.settings.findField(14) == null) {
                linesCount++;
            }
        }

        String comentario = page.document.comment;
        if (page.settings.showsItemCount(page.document.type)) {
            comentario = "Cant art: " + Util.format(Util.round(page.document.getItemCount())) + ". " + page.document.comment;
        }
        // A comment alone counts as two lines, as in paint.
        if (comentario.length() > 0) {
            linesCount += 1;
            if (linesCount == 1) {
                linesCount = 2;
            }
        }

        System.out.println("getAlto parte transporte FIN");

        if (linesCount > 0) {
            return page.settings.scale(4) * linesCount + page.settings.scale(4);
        } else {
            return 0;
        }
    }
}
