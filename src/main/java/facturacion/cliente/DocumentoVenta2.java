/*
 * Runs a wizard dialog that builds a dispatch guide in guia_de_despacho. Each call to advanceStep
 * checks the fields of the current step and copies them into that guide. A failed check or a
 * declined prompt returns early and leaves step unchanged, so the user stays on the same screen.
 * Step 0 fixes the document type, the dispatch kind and any linked sale document. Step 1 checks
 * details, prices, stock and credit. Step 2 copies the transport and receiver data, rebuilds the
 * references and gets the next number. Step 3 sets the save and print labels, and any later call
 * closes the wizard. The steps share the client, the linked-document key, the stock-request state
 * and the credit result, so they must run in order.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import reutil.Util;
import reutil.UtilI;

// Dialog that walks the user step by step through issuing a dispatch guide.
public class DocumentoVenta2 extends JDialog implements ActionListener,ComponentListener,
        ItemListener,KeyListener,MouseListener,MouseMotionListener,WindowListener{
    /**
     * Position of the wizard, read by advanceStep to pick a branch. It is only increased after a
     * branch finishes without returning.
     */
    private int step=0,nodocu;
    private boolean activo = true;
    /**
     * When true, step 0 skips the check that rejects the company's own RUT as the client.
     */
    private boolean cargando=false;
    private facturacion.ent.Client cli = new facturacion.ent.Client();
    private reutil.Branch pto = new reutil.Branch();
    /**
     * The guide being assembled. Every step writes into it, and later steps read what earlier
     * steps stored, such as docType, dispatchKind and details.
     */
    facturacion.ent.DispatchGuide guia_de_despacho;
    /**
     * Passed to DocumentOpener.fillOrigin in step 2 to fill the guide's origin.
     */
    private reutil.Branch dir_despacho_cliente = null;
    private facturacion.ent.PriceList dirFactura = null;
    /**
     * Stock-movement request built in step 1 when the guide moves stock. Step 2 applies it after a
     * confirmed shortage, and its movement list is checked on entering step 3.
     */
    private RequestState dlgMosStock=null;
    /**
     * comodetalledeguia is 1 when this guide moves stock. Step 0 sets it from cliAfin or to 0,
     * based on the stock decision dialog. cliAfin equal to 1 makes step 0 check whether the linked
     * document already moved stock.
     */
    private int comodetalledeguia=0, cliAfin=0;
    private LineDetailHelper detalles;
    private InvoicePrinter detallesegunsii;
    /**
     * While false, the final call asks for confirmation before finishing, because nothing was
     * printed.
     */
    private boolean impresion_directa=false;    
    /**
     * When not null, its key is the only entry taken into referencedKeys in step 2, and dctosrefe
     * is ignored.
     */
    private facturacion.ent.DetailSelection co=null;
    /**
     * SourceDocument entries whose keys step 2 references when co is null.
     */
    private Vector dctosrefe = new Vector();
    /**
     * Key of the invoice or receipt dispatched by the guide. Step 0 requires it when
     * mercaderiaencomienda1 is selected, and step 2 always adds a copy of it to referencedKeys.
     */
    private facturacion.ent.DocumentKey dctoreferidoanular=null;
    private int cantidadnotascredito=0;
    private facturacion.ent.AppConfig config;
    /**
     * In edit mode, step 2 does not request a new document number.
     */
    private boolean modo_edicion=false;
    /**
     * Client credit data used across steps: the blocked flag in step 0, availableCredit and
     * creditMode in step 1, and requiredReferences in step 2.
     */
    private facturacion.ent.PaymentSummary clientResult=new facturacion.ent.PaymentSummary();
    /**
     * Approval window for credit overruns. A new one is created only when none exists or the
     * current one is hidden.
     */
    private ChildWindow dlgBotonesSi=null;
    /**
     * Second threshold in step 1's credit check. The guide total must exceed both availableCredit
     * and this value before the amount worker runs.
     */
    long lastid=0;
    /**
     * Set in step 1 when an authorized user accepts a stock shortage. It makes step 2 apply the
     * stock request.
     */
    private boolean impresionStockActiva=false;
    public DialogoConfirmacion beneficiario=null;
    public AmountDialog fcliDialog=null;
    private JButton botonSiguiente;
    private JButton bottomBtn;
    private JCheckBox pago_inherente;
    private JCheckBox estoyseguroque;
    private JCheckBox chkIncluirDetalle;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel9;
    private JPanel Iden_Fact_Elect;
    private JPanel panelFactura;
    private JRadioButton originalquedario;
    private JRadioButton indicaguia;
    private JRadioButton mercaderiadescliente;
    private JRadioButton nosolicitoguia;
    private JRadioButton mercaderiaencomienda1;
    private JTextField otro_trans;
    private JTextField acargo_de_id;
    private JTextField codfut;
    private JTextField comentario;
    private JTextField comuna;
    private JTextField referencia;
    private JTextField direccion;
    private JTextField direcc;
    private JTextField destino;
    private JTextField ordenquedespacho;
    private JTextField transporte;
    private JTextField un_bultos;
    private JTextField victima;
    private JTextField acargo_id;
    private JTextField numeroDocumento;
    private JTextField contacto;
    private JTextField ordencompra;
    private JTextField rut;
    private JTextField glosadespacho;


    // Validates the current step and moves the dialog on to the next one.
    public void advanceStep(boolean doble_click,boolean autnomatico){
        UtilI.prepareDialog(this);
        // Step 0 decides the electronic or manual document type from the indicaguia radio button.
        if(step==0){
            if(indicaguia.isSelected()) guia_de_despacho.docType=TipoDocumento.GUIA_ELECTRONICA;
            else guia_de_despacho.docType=TipoDocumento.GUIA_MANUAL;
            // The dispatch-kind radios are read only while still enabled, and the end of this step
            // disables them. Clearing the linked documents first means a retry after an early
            // return does not keep a link from the failed attempt.
            if(nosolicitoguia.isEnabled()){
                guia_de_despacho.linkedDocuments.clear();
                guia_de_despacho.linkedCount=0;                
                if(nosolicitoguia.isSelected() || originalquedario.isSelected()){
                    // Only sale and consignment kinds are stopped for a blocked client.
                    if(clientResult.client.blocked == 1){
                        UtilI.showError((Window)this,"El Cliente se encuentra BLOQUEADO.");
                        return;
                    }
                    comentario.setText("");
                    if(nosolicitoguia.isSelected())
                        guia_de_despacho.dispatchKind=facturacion.ent.DispatchGuide.KIND_SALE;
                    else guia_de_despacho.dispatchKind=facturacion.ent.DispatchGuide.KIND_CONSIGNMENT;
                }
                else if(this.mercaderiaencomienda1.isSelected()){
                    guia_de_despacho.dispatchKind=facturacion.ent.DispatchGuide.KIND_SALE;
                    comentario.setText("");
                    // A linked invoice or receipt must be chosen before this kind can go on.
                    if(this.dctoreferidoanular==null){
                        UtilI.showWarning((Window)this,"Indique la factura o boleta relacionada");
                        return;
                    }
                    facturacion.ent.Invoice2 fact;
                    try{
                        // Invoices and other document types are read by different service calls,
                        // and both results are handled as Invoice2.
                        if(TipoDocumento.isInvoice(dctoreferidoanular.type))
                            fact=AppContext.documentService.findInvoice(AppContext.session,dctoreferidoanular.number,
                                    dctoreferidoanular.type);
                        else fact=AppContext.documentService.findDocument(AppContext.session,dctoreferidoanular.number,
                                dctoreferidoanular.type);
                    }
                    catch(Exception e){UtilI.showException(this,e);return;}
                    if(fact==null){
                        UtilI.showError((Window)this,"NO EXISTE "+TipoDocumento.getName(
                                dctoreferidoanular.type)+" indicada");
                        return;
                    }
                    // A found document whose clientId is 1 or less is accepted for any client.
                    // Otherwise it must belong to the guide's client: for example, clientId 57
                    // against guide client 60 is rejected.
                    if(fact.clientId>1 && fact.clientId!=guia_de_despacho.clientId){
                        UtilI.showError((Window)this,"La "+TipoDocumento.getName(
                                dctoreferidoanular.type)+
                                " indicada no corresponde al cliente indicado.");
                        return;
                    }
                    if(cliAfin==1){
                        reutil.Table rs0=null,rs1=null;
                        try{
                            // Stock lines of the document are fetched only when stock movements
                            // exist for its id. The decision dialog needs both tables.
                            rs0=AppContext.PrintConfigDao.findStockMovements(AppContext.session,fact.id);
                            if(rs0!=null && rs0.rowCount()>0){
                                if(TipoDocumento.isInvoice(fact.type))
                                    rs1=AppContext.documentService.findInvoiceLines(AppContext.session,
                                    fact.number,fact.type);
                                else rs1=AppContext.documentService.findDocumentLines(AppContext.session,
                                    fact.number,fact.type);
                            } 
                        }
                        catch(Exception e){UtilI.showException(this,e);return;}
                        if(rs0!=null && rs0.rowCount()>0 && rs1!=null){
                            // Column widths for the two tables, given in the same order as rs1 and
                            // rs0 are passed to the dialog.
                            int anchos1[]={4,10,12,44,11,8,11};
                            int anchos2[]={14,10,13,22,10,10,10,10};
                            String s=TipoDocumento.getShortName(fact.type);
                            reutil.StockDecisionDialog dlgListadoStock=new reutil.StockDecisionDialog(this,
                                true,"La "+s+" YA MOVIÓ STOCK. Qué hacer?",
                                "Detalles de la "+s,
                                "Movimiento de Stock relacionado a la "+s,
                                "Desea MOVER STOCK CON LA GUÍA?",
                                rs1,rs0,anchos1,anchos2);
                            // MOVE_WITH_GUIDE copies cliAfin (1 here) into comodetalledeguia,
                            // DO_NOT_MOVE sets it to 0, and any other choice abandons the step.
                            if(dlgListadoStock.getChoice()==reutil.StockDecisionDialog.MOVE_WITH_GUIDE) 
                                comodetalledeguia=cliAfin;
                            else{
                                if(dlgListadoStock.getChoice() != 
                                        reutil.StockDecisionDialog.DO_NOT_MOVE) return;
                                comodetalledeguia=0;
                            }
                        }
                    }
                    // Links the found document to the guide. linkedCount mirrors the single entry
                    // just added.
                    facturacion.ent.GuideLink dxd=new facturacion.ent.GuideLink(fact,guia_de_despacho.getId(),0);
                    guia_de_despacho.linkedDocuments.add(dxd);
                    guia_de_despacho.linkedCount=1;
                    Vector dets;
                    try{dets=AppContext.documentService.findPendingDetails(AppContext.session,fact.getKey(),
                             false);}catch(Exception e){UtilI.showException(this,e);return;}
                    // With no lines returned, a user without permission 7010 may confirm and
                    // continue, while a user with 7010 is stopped.
                    if(dets.size()==0){
                        if(!reutil.Permisos.has(7010)){
                            if(!UtilI.confirm(this,
                                "Al parecer TODO el contenido de la "+
                                TipoDocumento.getName(fact.type)+
                                " ha sido despachado ya con guías.\n"+
                                "Desea aún así continuar?") ) return;
                        }
                        else{
                            UtilI.showError((Window)this,"TODO el contenido de la "+
                                TipoDocumento.getName(fact.type)+
                                " ha sido despachado ya con guías.\n"+
                                "No podrá continuar.") ;
                            return;
                        }
                    }
                    else if(reutil.Permisos.has(7010) ||
                        UtilI.confirm(this,"Desea cargar a la guía los detalles de la "+
                        TipoDocumento.getName(fact.type)+"?\n"+
                        "(que no parezcan estar presentes en ninguna otra guía)")){
                        for(int i=0;i<dets.size();i++){
                            facturacion.ent.LineItem fs=(facturacion.ent.LineItem)dets.get(i);
                            if(fs.guideCount==0)
                                guia_de_despacho.addDetail(fs);
                        }
                        facturacion.ent.LineItem.applyAdjustments(guia_de_despacho,
                                guia_de_despacho.details,
                                fact.getAdjustments());
                    }
                    // Recomputes the summary because the detail list may have just changed.
                    refreshSummary();
                    ordencompra.setText(fact.purchaseOrder);
                    // The assignment copies the document's order date into the guide. The date
                    // field is filled only when that date is not null.
                    if((guia_de_despacho.purchaseOrderDate=fact.purchaseOrderDate)!=null){
                        ordenquedespacho.setText(""+guia_de_despacho.purchaseOrderDate);
                    }
                }
                else if(mercaderiadescliente.isSelected()){
                    // A transfer guide starts with the configured transfer text as its comment.
                    guia_de_despacho.dispatchKind=facturacion.ent.DispatchGuide.KIND_TRANSFER;
                    comentario.setText(config.transferText);
                }
                if(pto==null){}
            }
            // For a guide linked to a sale document, the delivery destination is read from that
            // document. Receipts use a separate lookup.
            if(mercaderiaencomienda1.isSelected()){
                facturacion.ent.Destination destinoCliente;
                try{
                    if(TipoDocumento.isReceipt(dctoreferidoanular.type))
                        destinoCliente=AppContext.PrintConfigDao.findReceiptDestination(AppContext.session,
                        dctoreferidoanular.number,
                        dctoreferidoanular.type);
                    else
                        destinoCliente=AppContext.PrintConfigDao.findDestination(AppContext.session,
                        dctoreferidoanular.number,
                        dctoreferidoanular.type);
                }catch(Exception e){UtilI.showException(this,e);return;}
                setDestination(destinoCliente);
            }
            // The company's own RUT cannot be the client unless cargando is set. The message sends
            // the user to the other-transfers menu option.
            if(!cargando && cli.rut.equals(AppContext.session.rut)) {
                UtilI.showError((Window)this,"No puede marcarse como Cliente. "+
                    "Favor use opción del menú: Guías->Despachar por otros traslados.");
                return;
            }
            try{
                // Copies the client and its branch into the guide's recipient before the step is
                // locked.
                DocumentOpener.fillRecipient(guia_de_despacho.recipient,cli,this.pto);
            }catch(Exception e){UtilI.showException(this,e);return;}
            // Disabling these controls fixes the chosen kind and keeps the reset block above from
            // running again.
            nosolicitoguia.setEnabled(false);
            mercaderiaencomienda1.setEnabled(false);
            mercaderiadescliente.setEnabled(false);
            originalquedario.setEnabled(false);
            bottomBtn.setEnabled(false);
            botonSiguiente.setEnabled(false);
            // The shown card depends on whether the chosen type is electronic.
            if(TipoDocumento.isElectronic(guia_de_despacho.docType))
                UtilI.showCard(panelFactura,"elec");
            else UtilI.showCard(panelFactura,"normal");
            // The issue-date checkbox appears only when today is on or after the configured issue
            // date. When visible, step 1 requires it to be checked.
            if(TipoDocumento.settings.issueDate!=null
                    && new reutil.CurrentDate().compare(TipoDocumento.settings.issueDate)>=0)
                estoyseguroque.setVisible(true);
            else estoyseguroque.setVisible(false);
        }
        else if(step==1){
            // Step 1 computes the visibility again so the check below uses today's date.
            if(TipoDocumento.settings.issueDate!=null
                    && new reutil.CurrentDate().compare(TipoDocumento.settings.issueDate)>=0)
                    estoyseguroque.setVisible(true);
            else estoyseguroque.setVisible(false);
            // A guide with a payment condition needs the pago_inherente box ticked before it can
            // go on.
            if(pago_inherente.isSelected() == false && (guia_de_despacho.hasPaymentCondition())){
                UtilI.showWarning((Window)this,"Confirme la CONDICIÓN DE PAGO");
                return;
            }
            if(guia_de_despacho.getDetails().size()==0){
                UtilI.showError((Window)this,"Debe agregar algún Detalle.");
                return;
            }
            if(estoyseguroque.isVisible() && !estoyseguroque.isSelected()){
                UtilI.showWarning((Window)this,"Confirme la FECHA de EMISIÓN");
                return;
            }
            // Gross amounts cannot be combined with specific taxes on types that restrict gross
            // amounts. For example, grossAmounts 1 with specificTaxes 150 is rejected.
            if(guia_de_despacho.grossAmounts==1 && TipoDocumento.restrictsGross(
                            guia_de_despacho.docType)&&
                            guia_de_despacho.totals.specificTaxes.compareTo(BigDecimal.ZERO)>0){
                UtilI.showError((Window)this,
                    TipoDocumento.getName(guia_de_despacho.docType)+
                    " no puede llevar montos brutos y a la vez tener "+
                    "impuestos adicionales o específicos");
                return;
            }
            if(this.mercaderiaencomienda1.isSelected()){
                try{
                    // Checks the guide against the balance of the linked document not yet
                    // dispatched. It follows the same pattern as step 0: without permission 7010
                    // the user may confirm, and with 7010 the step stops.
                    if(AppContext.documentService.fitsBalance(AppContext.session,guia_de_despacho,
                            this.dctoreferidoanular.number,this.dctoreferidoanular.type) == false){
                        if(!reutil.Permisos.has(7010)){
                            if(!UtilI.confirm(this,
                                         "La presente guía sobrepasa el saldo de la\n"+
                                         TipoDocumento.getName(dctoreferidoanular.type)+
                                         " N°"+dctoreferidoanular.number+" que no ha sido registrado en "+
                                         "guías de despacho.\n\n"+
                                         "Desea aún asi continuar?") )
                                return;
                        } else {
                                UtilI.showError((Window)this,
                                         "La presente guía sobrepasa el saldo de la\n"+
                                         TipoDocumento.getName(dctoreferidoanular.type)+
                                         " N°"+dctoreferidoanular.number+" que no ha sido registrado en "+
                                         "guías de despacho.\n\n"+
                                         "No podrá continuar.") ;
                            return;                            
                       }
                    }
                }
                catch(Exception e){UtilI.showException(this,e);return;}
            }
            else if((guia_de_despacho.hasPaymentCondition()
                        || guia_de_despacho.dispatchKind == facturacion.ent.DispatchGuide.KIND_CONSIGNMENT)
                        && !this.mercaderiaencomienda1.isSelected()
                        && doble_click==false){
                Vector vec=new Vector();
                for(int i=0;i<guia_de_despacho.getDetails().size();i++)
                    vec.add(new facturacion.ent.DetailSnapshot(
                        (facturacion.ent.LineItem)(guia_de_despacho.getDetails().get(i))));
                facturacion.ent.Documento2 docu;
                try{
                    docu=AppContext.documentService.checkPrices(AppContext.session,
                        guia_de_despacho.docType,guia_de_despacho.series,
                        vec,guia_de_despacho.clientId,guia_de_despacho.grossAmounts,
                        guia_de_despacho.totals.ivaRate);
                }catch(Exception e){UtilI.showException(this,e);return;}
                // If the price check finds issues, the form is reset and ListLoadWorker takes over
                // in the background. The return keeps step at 1.
                if(docu.hasIssues()){
                    reiniciarFormulario();
                    new ListLoadWorker(this,this,docu,autnomatico).execute();
                    return;
                }
             }
            // The stock request is rebuilt when the guide moves stock and the call is not
            // automatic. Short-circuiting means the regeneration prompt appears only when a
            // request already exists and the user holds permission 530.
            if(comodetalledeguia==1 && autnomatico == false && (dlgMosStock==null
                    || !(reutil.Permisos.has(530))
                    || UtilI.confirm(this,"Desea regenerar automáticamente la actualización de stock?"))){
                try{    
                    dlgMosStock=new RequestState(guia_de_despacho.docType,
                            dctoreferidoanular,
                            guia_de_despacho.details,
                            new Vector(),false,
                            config.warehouse);
                    // Records the guide movement type on both the request and the guide.
                    dlgMosStock.setMovement(TipoDocumento.MOVIMIENTO_GUIA);
                    guia_de_despacho.stockMovementType=TipoDocumento.MOVIMIENTO_GUIA;
                }catch(Exception e){UtilI.showException(this,e);return;}
                actualizarEstado();
            }
            // The missing-stock query runs only when config.checkStock is 1.
            if(comodetalledeguia==1 && config.checkStock==1 && autnomatico == false){
                reutil.Table rs;
                try{
                    rs=AppContext.documentService.findMissingStock(AppContext.session,
                      guia_de_despacho.getStockItems(),
                      false);
                }catch(Exception e){UtilI.showException(this,e);return;}
                // If any rows come back, users with permission 530 or 532 may accept the shortage
                // (result 1), which sets impresionStockActiva. Others see the shortage list and
                // are stopped.
                if(rs.rowCount()>0){
                    if(reutil.Permisos.has(530) || reutil.Permisos.has(532)){
                        StockConfirmDialog listaDeStock = new StockConfirmDialog(this,true,
                                guia_de_despacho.docType,rs,new int[]{12,49,13,13,13}); 
                        if(listaDeStock.getResult()!=1) 
                            return;
                        impresionStockActiva=true;
                    }
                    else{
                        new reutil.StockShortageDialog(this, true, "Falta Stock", 
                                "NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:",
                                "No podrá proseguir con este despacho", rs,new int[]{12,49,13,13,13});
                        return;
                    }
                }
            }
            // The comment is stored before the credit checks, so it is saved even when the amount
            // worker takes over.
            guia_de_despacho.comment=comentario.getText();
            // For a non-automatic sale guide whose total exceeds both availableCredit and lastid,
            // the form is reset and AmountLoadWorker runs with step unchanged. For example, a
            // total of 500000 with credit 300000 and lastid 0 takes this path.
            if(autnomatico == false && this.nosolicitoguia.isSelected() && (guia_de_despacho.totals.total.
                            longValue()>clientResult.availableCredit &&
                            guia_de_despacho.totals.total.longValue()>lastid ||
                            0 != 0)){
                reiniciarFormulario();
                new AmountLoadWorker(this,this,guia_de_despacho,doble_click).execute();
                return;
            }
            // Reached when the worker path did not return. An approval credit mode opens
            // ChildWindow. Otherwise, positive credit shows the shortfall: a total of 120000
            // against credit 100000 asks for at least 20000. No return follows, so the step still
            // advances.
            if((nosolicitoguia.isSelected()) &&
                    (guia_de_despacho.totals.total.longValue()>clientResult.availableCredit)){
                        if(clientResult.creditMode==TipoDocumento.CREDIT_WITH_APPROVAL && (dlgBotonesSi==null ||
                                !dlgBotonesSi.isVisible()))
                        dlgBotonesSi=new ChildWindow(this,false
                        ,guia_de_despacho.docType,
                        cli.code);
                        else if(clientResult.availableCredit>0L) {
                            UtilI.showMessage(this,false,"Crédito sobrepasado",
                                    "El cliente "+cli.name+"\n"+
                                    "no tiene suficiente saldo de crédito.\n\n"+
                                    "El monto de la factura es $ " + Util.formatAmount(guia_de_despacho.totals.total) + "\n\n"
                                    + "Debiera abonar al menos   $ " + Util.formatNumber(guia_de_despacho.totals.total.longValue() - clientResult.availableCredit),400,190);
                        } else UtilI.showMessage(this,false,"Crédito sobrepasado",
                                "El cliente "+cli.name+"\n"+
                                "no tiene saldo de crédito.\n\n"+
                                "Debe cancelar la factura en su totalidad",400,190);
            }
            puedeFacturar();
        }
        else if(step==2){
            // The RUT is formatted in place before it is validated and stored further down.
            rut.setText(Util.formatRut(rut.getText()));
            guia_de_despacho.recipient.detail=
                    destino.getText();
           guia_de_despacho.address=direccion.getText();
           guia_de_despacho.transport.contact=contacto.getText();
           if(chkIncluirDetalle.isSelected()){
               // With detail included, a typed street and commune matching the guide address
               // (compared as "street, commune", ignoring case) resets the transport address.
               // Otherwise the stored transport address must match, or the user must pick the
               // address again.
               if((direcc.getText()+", "+comuna.getText()).equalsIgnoreCase(guia_de_despacho.address)){
                   guia_de_despacho.transport.resetAddress();
               }
               else if(!(guia_de_despacho.transport.street +", "+
                               guia_de_despacho.transport.commune).equalsIgnoreCase(
                               guia_de_despacho.address)){
                   UtilI.showNotice(this,true,"Por favor, vuelva a seleccionar la dirección de despacho,\n"
                                   + "pues el documento original sólo la tenía escrita como texto libre.");
                   return;              
               }
           }
           guia_de_despacho.transportNote=otro_trans.getText();
           guia_de_despacho.reference = referencia.getText();
           guia_de_despacho.purchaseOrder=ordencompra.getText();
           // An order number that Util.clean reduces to nothing is rejected, while an empty order
           // is allowed here.
           if(guia_de_despacho.purchaseOrder.length()>0 &&
                    Util.clean(guia_de_despacho.purchaseOrder).length()==0){
                UtilI.showError((Window)this,
                        "Indique una Orden de Compra válida");
                ordencompra.requestFocus();
                return;
            }
           // Orders longer than 18 characters need confirmation. Such an order stays on the guide
           // but is not added as a reference below, because that reference requires 18 characters
           // or fewer.
           if(guia_de_despacho.purchaseOrder.length()>18 && !UtilI.confirm(this,
                "La Orden de compra tiene más de 18 caracteres (tiene "+guia_de_despacho.purchaseOrder.length()+")\n\n"+
                "Si es tan larga, no se podrá informar en archivo XML, y podría ser rechazado el documento.\n\n"+
                "Desea aún así continuar?")){
                ordencompra.requestFocus();
                return;
            }
            // The order number and its date must be both present or both absent.
            if(DocumentOpener.hasText(guia_de_despacho.purchaseOrder) && guia_de_despacho.purchaseOrderDate==null){
                UtilI.showError((Window)this,
                        "Indique Fecha de la Orden de Compra");
                return;
            }
            if(guia_de_despacho.purchaseOrderDate!=null && guia_de_despacho.purchaseOrder.length()==0){
                UtilI.showError((Window)this,
                        "Si indica fecha de la Orden de Compra, favor indique la Orden de Compra");
                ordencompra.requestFocus();
                return;
            }
           // A sale guide without an order follows cli.purchaseOrderPolicy: 1 makes it mandatory,
           // 2 asks for confirmation, and any other value allows it.
           if(guia_de_despacho.purchaseOrder.length()==0 &&
               nosolicitoguia.isSelected()){
                if(cli.purchaseOrderPolicy==1){
                    UtilI.showError((Window)this,
                    "Indique ORDEN de COMPRA (para este cliente es obligatorio)");
                    ordencompra.requestFocus();
                    return;
                }
                else if(cli.purchaseOrderPolicy==2 && !UtilI.confirm(this,"No ha indicado ORDEN de COMPRA. Está seguro de no indicarla?")){
                    ordencompra.requestFocus();
                    return;
                }
            }
           // Keeps copies of the order and its date in the referenced fields.
           guia_de_despacho.referencedPurchaseOrder = guia_de_despacho.purchaseOrder;
           guia_de_despacho.referencedPurchaseOrderDate = guia_de_despacho.purchaseOrderDate;
           guia_de_despacho.transport.description=this.glosadespacho.getText();
           guia_de_despacho.transport.carrierId=this.acargo_de_id.getText();
           guia_de_despacho.transport.otherTransport=this.transporte.getText();
           // Reset first so a cleared field also clears a previously stored package count.
           guia_de_despacho.transport.packageCount=0;
           if(un_bultos.getText().length()!=0){
                   if(!reutil.NumberValidator.isNumber(un_bultos.getText(),1)){
                       UtilI.showError((Window)this,"Indique un correcto N° de BULTOS");
                       return;
                   }
                   guia_de_despacho.transport.packageCount = UtilI.parseInteger(un_bultos);
           }
           guia_de_despacho.receiverNote=victima.getText();
           guia_de_despacho.receiverName=acargo_id.getText();
           guia_de_despacho.receiverRut=rut.getText();
           // An empty receiver RUT is accepted, and only a non-empty one is validated.
           if(rut.getText().length()!=0 &&
                !reutil.NumberValidator.isValidRut(rut.getText())){
                UtilI.showWarning((Window)this, "El RUT indicado del recibidor es incorrecto. Revíselo por favor.");
                rut.requestFocus();
                return;
           }
            // The stock request is applied only when a shortage was accepted in step 1.
            if (comodetalledeguia == 1 && this.impresionStockActiva) {
                try {
                    dlgMosStock.apply(true);
                } catch (Exception e) {
                    UtilI.showException(this, e);
                    return;
                }
                actualizarEstado();
            }
            // Only the first allocation of each line is checked. For staff clothing, the person id
            // is found from its code, and the description becomes the person's name when the id is
            // positive, or stays "Ropa de Personal" otherwise.
            for(int i=0;i<guia_de_despacho.details.size();i++){
                facturacion.ent.LineItem f=(facturacion.ent.LineItem)guia_de_despacho.details.get(i);
                if(f.allocations.size()>0 && 
                        ((facturacion.ent.Allocation)f.allocations.get(0)).kind==TipoDocumento.KIND_STAFF_CLOTHING){
                    facturacion.ent.Allocation df=(facturacion.ent.Allocation)f.allocations.get(0);
                    try{
                        df.personId=AppContext.documentService.findPersonId(AppContext.session,
                            df.code,
                            df.kind);
                        df.description="Ropa de Personal";
                        if(df.personId>0)
                            df.description=AppContext.documentService.findPersonName(AppContext.session,
                            df.personId);
                    }catch(Exception e){UtilI.showException(this,e);return;}
                }
            }
            try{
                DocumentOpener.fillOrigin(guia_de_despacho.origin,
                                                 dir_despacho_cliente);
            }catch(Exception e){UtilI.showException(this,e);return;}
            // referencedKeys is rebuilt on every pass: co alone, or else every dctosrefe key, plus
            // a copy of dctoreferidoanular when set.
            guia_de_despacho.referencedKeys.clear();
            if(co!=null){
                guia_de_despacho.referencedKeys.add(co.getKey());
            }
            else if(this.dctosrefe.size()>0){
                for(int i=0;i<dctosrefe.size();i++){
                    guia_de_despacho.referencedKeys.add(
                            ((facturacion.ent.SourceDocument)dctosrefe.get(i)).getKey());
                }
            }
            if(this.dctoreferidoanular!=null){
                guia_de_despacho.referencedKeys.add(dctoreferidoanular.copy());
            }
            // Removes every reference type this step regenerates, so repeating step 2 does not
            // duplicate them. References of other types are kept.
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_FACTURA);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_FACTURA_ELEC);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_EXENTA);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_EXENTA_ELEC);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_BOLETA_ELEC);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_BOLETA);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_GUIA);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_GUIA_ELEC);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_NOTA_CREDITO);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_NOTA_CREDITO_ELEC);
            facturacion.ent.DocumentNote.removeByType(guia_de_despacho.references,
                    TipoDocumento.REF_ORDEN_COMPRA);
            // Only invoice and receipt keys not already present become references. Each is
            // numbered one past the current list size, so the third added gets 3 when two exist.
            for(int i=0;i<guia_de_despacho.referencedKeys.size() ;i++){
                facturacion.ent.DocumentKey p=(facturacion.ent.DocumentKey)
                        guia_de_despacho.referencedKeys.get(i);
                if(!facturacion.ent.DocumentNote.contains(guia_de_despacho.references,p)){
                    if(TipoDocumento.isInvoice(p.type)||
                    TipoDocumento.isReceipt(p.type)){
                    // El dcto que se hará referencia
                        facturacion.ent.DocumentNote ref1=
                            new facturacion.ent.DocumentNote(
                        guia_de_despacho.getId(),
                        p);
                        ref1.lineNumber=guia_de_despacho.references.size()+1;
                        ref1.reason="Despacha mercadería";
                        guia_de_despacho.references.add(ref1);
                    }
                }
            }
            // The purchase-order reference needs an order of 1 to 18 characters and a date, and it
            // is placed first in the list.
            if(guia_de_despacho.purchaseOrder.length()>0 && guia_de_despacho.purchaseOrder.length()<=18 &&
                            guia_de_despacho.purchaseOrderDate!=null){
                facturacion.ent.DocumentNote ref1=new facturacion.ent.DocumentNote();
                ref1.date=guia_de_despacho.purchaseOrderDate;
                ref1.folio=guia_de_despacho.purchaseOrder;
                ref1.typeCode=""+TipoDocumento.REF_ORDEN_COMPRA;
                ref1.documentNumber=guia_de_despacho.number;
                ref1.documentType=guia_de_despacho.docType;
                ref1.reason="Despacha mercadería";
                 // Es el primer elemento de la lista
                guia_de_despacho.references.insertElementAt(ref1,0);
            }
            // Client-required reference types are enforced here: mode 1 blocks the step, mode 2
            // asks for confirmation, and other modes are ignored.
            for(int i=0;i<this.clientResult.requiredReferences.size();i++){
                reutil.RequiredReference notacambio=(reutil.RequiredReference)clientResult.requiredReferences.get(i);
                if(!facturacion.ent.DocumentNote.containsType(guia_de_despacho.references,notacambio.typeCode)){
                    if(notacambio.mode == 1){
                        UtilI.showAlert(this, true, "Según opciones en ficha del cliente, debe indicar documento "
                           + "referido del tipo código "+notacambio.typeCode);
                        return;
                    } else if(notacambio.mode == 2 && !UtilI.confirmWarning(this, 
                         "No ha indicado documento referido del tipo código "+notacambio.typeCode+
                                   ". Desea aún así continuar?") ){
                          return;
                    }
                }
            }
            // Manual guides load into detalles. Electronic ones load into detallesegunsii and must
            // fit one page unless their type allows several pages.
            if(!TipoDocumento.isElectronic(guia_de_despacho.docType))
                this.detalles.load(guia_de_despacho);
            if(TipoDocumento.isElectronic(guia_de_despacho.docType)){
                detallesegunsii.setGuiaDespacho(guia_de_despacho);
                if(!TipoDocumento.allowsSeveralPages(guia_de_despacho.docType) &&
                    !detallesegunsii.solo1Pagina()){
                    UtilI.showError((Window)this,
                        "El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
                        return;
                }
            }
            // A new number is requested only outside edit mode and is shown to the user.
            if(!modo_edicion){
                long td;
                try{
                    td=AppContext.documentService.nextNumber(AppContext.session,
                        guia_de_despacho.docType,guia_de_despacho.series);
                }catch(Exception e){UtilI.showException(this,e);return;}
                numeroDocumento.setText(""+td);
            }
            }
            else if (step==3){
                // If the guide moves stock and esPagoValido returns true, the wizard stays on this
                // step.
                if(comodetalledeguia == 1 && this.esPagoValido()) return;
                // With automatic electronic numbering, saving and printing are the only two steps.
                // Otherwise, entering the number comes first, giving three.
                if(AppContext.usesElectronicNumbering() &&
                    TipoDocumento.numbersAutomatically(AppContext.session,guia_de_despacho.docType)) {
                    jLabel10.setText("NÚMERO de la Guía de Despacho.");
                    jLabel11.setText("PASO 1: GUARDAR");
                    jLabel9.setText("PASO 2: IMPRIMIR");
                }
                else{
                    jLabel10.setText("PASO 1: Ingresar el NÚMERO de la Guía.");
                    jLabel11.setText("PASO 2: GUARDAR");
                    jLabel9.setText("PASO 3: IMPRIMIR");
                }
            }
            else{
            // Any step past 3 ends the wizard. Without direct printing the user must confirm, then
            // the selection is cleared and step is not increased.
            if(!this.impresion_directa && !UtilI.confirm(this,
                    "No ha impreso, desea aún así terminar?")) return;
                limpiarSeleccion();
                return;
        }
        // Reached only when the current branch finished without returning.
        step++;
        mostrarResumen();
        // On entering step 3, mostrarMensajeError runs when the guide does not move stock. It also
        // runs when the user lacks permission 530 and the stock request holds no movements.
        if(step == 3){
            if(comodetalledeguia==0)
                mostrarMensajeError();
            else if(!(reutil.Permisos.has(530)) && 
                    dlgMosStock.getMovements().size()==0)
                mostrarMensajeError();
        }
        // On entering step 1, focus goes to codfut when the electronic identification panel is
        // shown.
        if(step==1 && Iden_Fact_Elect.isVisible()) {
            codfut.requestFocus();
        }
    }

}
