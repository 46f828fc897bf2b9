/*
 * Printable section that reserves a fixed-size box for the electronic stamp, centred on the page,
 * and writes three small caption lines below it. The InvoicePrinter7 passed in supplies the page
 * width and the stamp content. calcularAlto reports the height the section needs so the layout can
 * place it, and dibujar draws it from the given y using the same offsets.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import facturacion.ent.Formato;
import facturacion.ent.TipoDocumento;
import facturacion.app.AppContext;
import reutil.Canvas;
import reutil.OptionalSection;
import reutil.TextBlock;
import reutil.UtilI;

/**
 * Sección de texto que informa como esta el timbre del SII en el doc,
 * y que tiene el URL donde se puede verificar.
 */

class TimbreSection extends OptionalSection
{
    boolean activo = false;
    int ancho, alto;
    /**
     * Shared printer; dibujar reads its format.width and its documentText on every
     * call.
     */
    final InvoicePrinter7 formato;

    TimbreSection(InvoicePrinter7 formato, Object configuracion)
    {
        super (configuracion);
        this.formato = formato;
        // Box size in scaled units; the stamp text block is drawn into exactly this area.
        ancho = Formato.escalar(50);
        alto = Formato.escalar(21);
    }


    public void inicializar()
    {
        System.out.println ("init secTimbre");
        System.out.println ("fin secTimbre");
    }


    public int calcularAlto (Canvas canvas, int anchoDocumento)
    {
        System.out.println ("getAlto secTimbre INI");

        ((Boolean) obtenerValor()).booleanValue();

        // Height is the box height, plus 10 for the first caption's offset, plus escalar(6) for
        // the two later captions. These are the same offsets dibujar uses, so the last caption
        // lands on the section's bottom edge.
        int alto = this.alto;

        // texto de timbre
        alto += 10;

        // texto de pie
        alto += Formato.escalar(6);

        System.out.println ("getAlto secTimbre FIN");

        return alto;
    }

    public void dibujar (Canvas canvas, int y)
    {
        // Centres the box horizontally: half the page width minus half the box width.
        int x = formato.format.width/2 - ancho/2;
        int yDibujo = y;

        // With no stamp text, two red lines, VISTA and PREVIA, are centred in the box instead, the
        // second 13 pixels lower.
        if (formato.documentText != null)
        {
            try
            {
                new TextBlock().generar (formato.documentText)
                    .dibujar ((Graphics2D) canvas.graphics, x, yDibujo, ancho, alto);
            }
            catch (Exception ex)
            {
                // A stamp that fails to render is only logged; the captions below are still drawn.
                ex.printStackTrace();
            }
        }
        else
        {
            canvas.fijarColor (Color.red);
            canvas.fijarFuente (new Font ("Tahoma", Font.PLAIN, 11));
            // (x+x+ancho)/2 is the horizontal centre of the box; subtracting half the text width
            // centres each string on it.
            canvas.escribir ("VISTA", (x+x+ancho)/2 - UtilI.anchoTexto ("VISTA", canvas)/2,
                           yDibujo + alto/2);
            canvas.escribir ("PREVIA", (x+x+ancho)/2 - UtilI.anchoTexto ("PREVIA", canvas)/2,
                           yDibujo + alto/2 + 13);
        }

        canvas.fijarColor (Color.black);

        String texto1 = "Timbre Electrónico SII";
        String texto2 = "Res. "+TipoDocumento.resolucionSii.numero+" del "+TipoDocumento.resolucionSii.fecha;
        String texto3 = "Verifique documento: "+AppContext.getVerificationSite();

        // Captions start below the box, at the offsets calcularAlto reserved.
        yDibujo += alto;

        canvas.fijarFuente (new Font ("Tahoma", Font.PLAIN, 6));
        canvas.escribir (texto1, (x+x+ancho)/2 - UtilI.anchoTexto (texto1, canvas)/2, yDibujo+10);
        canvas.escribir (texto2, (x+x+ancho)/2 - UtilI.anchoTexto (texto2, canvas)/2, yDibujo+10+Formato.escalar(3));
        canvas.escribir (texto3, (x+x+ancho)/2 - UtilI.anchoTexto (texto3, canvas)/2, yDibujo+10+Formato.escalar(6));
   }
}
