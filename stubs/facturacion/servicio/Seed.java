/*
 * Stand-in for the billing server's initial data (the server can't be had): the plainest data a
 * user needs to begin, planted once in the store: one company, its branch and warehouse, a
 * printer (the machine's default one), the document types it issues, the country, price list,
 * payment condition and term and product classification new records start with, a cash and a bank
 * account with their account types, bank and analytic account, the banks, the sales options, the e-mail
 * accounts notices go out from and documents come in at, the kinds of bank charge,
 * the accounting concept fee receipts are booked under, a warehouse for returns, blank logos,
 * a partial price list (the discount list), the ways of contacting a client, a specific tax,
 * the permission catalogue (every code the client checks) and one user, ADMIN (password admin),
 * who holds all of them but the ones that only restrict, and is also its seller (a user's
 * seller record has the user's id).
 */
package facturacion.servicio;

import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;

class Seed {

    /** Every permission code the client checks. */
    static final int[] PERMISOS = {
        1, 2, 3, 4, 100, 101, 102, 103, 104, 105, 106, 107, 108, 110, 111, 112, 113, 114, 115, 116,
        117, 118, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 135, 136, 137, 138,
        139, 140, 142, 144, 145, 146, 147, 148, 149, 152, 155, 156, 157, 160, 161, 162, 164, 168, 170,
        171, 175, 176, 177, 179, 180, 182, 184, 186, 189, 195, 196, 200, 201, 203, 204, 205, 206, 207,
        208, 209, 210, 211, 212, 213, 214, 215, 216, 218, 219, 220, 221, 222, 223, 225, 226, 227, 228,
        232, 233, 234, 235, 237, 238, 300, 305, 310, 311, 313, 315, 400, 401, 402, 403, 404, 405, 406,
        407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421, 423, 425, 426, 427,
        428, 429, 431, 432, 433, 434, 435, 436, 437, 438, 439, 440, 450, 451, 452, 453, 454, 455, 456,
        457, 459, 460, 461, 462, 463, 464, 467, 468, 470, 501, 502, 503, 504, 506, 507, 508, 509, 510,
        512, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523, 525, 528, 529, 530, 531, 532, 540,
        541, 542, 543, 550, 551, 552, 553, 560, 561, 562, 563, 565, 570, 571, 572, 573, 580, 581, 582,
        583, 590, 591, 592, 593, 599, 600, 601, 602, 603, 604, 605, 606, 607, 608, 609, 610, 615, 616,
        617, 619, 625, 627, 628, 629, 630, 631, 632, 633, 634, 635, 636, 637, 638, 650, 651, 652, 653,
        655, 660, 661, 662, 663, 664, 666, 667, 668, 670, 671, 672, 673, 674, 675, 676, 677, 678, 679,
        680, 681, 682, 683, 684, 685, 686, 687, 689, 690, 691, 692, 693, 694, 695, 696, 697, 698, 699,
        701, 702, 703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717, 718, 719,
        720, 721, 722, 723, 724, 725, 726, 728, 730, 731, 732, 733, 735, 736, 740, 742, 743, 744, 745,
        746, 747, 750, 752, 753, 754, 756, 759, 760, 761, 762, 763, 764, 765, 766, 767, 769, 770, 771,
        772, 773, 774, 775, 776, 777, 778, 779, 780, 781, 782, 784, 785, 786, 787, 788, 789, 790, 792,
        795, 800, 801, 802, 803, 804, 805, 806, 807, 808, 809, 810, 811, 812, 814, 815, 816, 818, 819,
        820, 821, 822, 823, 824, 826, 827, 829, 830, 832, 833, 834, 835, 840, 842, 844, 853, 854, 855,
        880, 881, 882, 883, 900, 901, 905, 906, 907, 910, 920, 921, 925, 960, 1100, 1101, 1102, 1103,
        1104, 1105, 1106, 1107, 1108, 1110, 1113, 1115, 1126, 1128, 1130, 1131, 1134, 1135, 1136, 1139,
        1140, 1142, 1144, 1145, 1146, 1149, 1150, 1151, 1152, 1154, 1155, 1156, 1158, 1160, 1161, 1162,
        1165, 1166, 1170, 1172, 1174, 1175, 1180, 1182, 1184, 1185, 1190, 1192, 1194, 1195, 1199, 1200,
        1201, 1202, 1203, 1204, 1205, 1206, 1207, 1208, 1215, 1216, 1219, 1220, 1221, 1222, 1223, 1231,
        1232, 1233, 1234, 1235, 1236, 1300, 1301, 1305, 1310, 1345, 1350, 1351, 1355, 1360, 1361, 1363,
        1400, 1401, 1402, 1403, 1404, 1405, 1406, 1407, 1408, 1433, 1435, 1440, 1442, 1444, 1515, 1516,
        1750, 1751, 1752, 1753, 1754, 1800, 1801, 1802, 1804, 1805, 1810, 1816, 1820, 1821, 1822, 1823,
        1824, 2000, 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2100, 2101, 2102, 2103, 2200, 2205,
        2206, 2314, 2315, 2316, 2317, 2318, 2400, 2401, 3000, 3002, 3003, 3005, 3006, 3010, 3020, 3566,
        3569, 3570, 3571, 3573, 3574, 3575, 3583, 3584, 4001, 4002, 4005, 4007, 4008, 4009, 4020, 5700,
        5701, 5702, 5703, 7001, 7004, 7005, 7007, 7010, 7011, 7012, 7014, 7016, 7022, 7023, 7026, 8888,
        8889, 9500, 9550, 9551, 9552, 9553, 9554, 10000, 20003
    };

    /** The codes that only take something away when held (hide, disable or refuse): ADMIN holds none. */
    static final java.util.List<Integer> RESTRICTIVOS = java.util.List.of(7001, 7004, 7005, 7007, 7010, 7011, 7012, 7016, 7022, 7023);

    static void plant(Store db) {
        Empresa e = new Empresa();
        e.id = 1;
        e.codigo = "1";
        e.rut = "76.543.210-3";
        e.nombre = "Mi Empresa";
        e.giro = "Comercio";
        e.direccion = "Av. Principal 100";
        e.comuna = "Santiago";
        e.ciudad = "Santiago";
        e.electronica = true;
        // the modes of the windows' "feReal" card, which hides "Mandar al SII": sent straight to
        // the SII, whose answer governs printing (direct), and opened on this side (local)
        e.modoSiiDirecto = true;
        e.modoLocal = true;
        e.resolucionSii = 80;
        e.fechaResolucionSii = new reutil.DateValue(2014, 8, 22);
        e.sucursalId = 1;
        e.bodegaId = 1;
        db.save(e);

        reutil.Branch b = new reutil.Branch();
        b.id = 1;
        b.code = "1";
        b.name = "Casa Matriz";
        db.save(b);

        facturacion.ent.Warehouse w = new facturacion.ent.Warehouse();
        w.id = 1;
        Rows.set(w, "name", "Bodega Principal");
        db.save(w);
        // Where returned goods go.
        facturacion.ent.Warehouse returns = new facturacion.ent.Warehouse();
        returns.id = 2;
        Rows.set(returns, "name", "Bodega Devoluciones");
        db.save(returns);

        reutil.PrintOrigin printer = new reutil.PrintOrigin();
        printer.id = 1;
        // named by the machine's print service it prints on: here Debian's CUPS-PDF queue (README)
        printer.name = printer.printerName = "PDF";
        printer.description = "Impresora Principal";
        db.save(printer);

        // The company's default print profile: every document type goes to that printer.
        facturacion.ent.ClientRecord profile = new facturacion.ent.ClientRecord();
        profile.nombre = printer.description;
        for (java.lang.reflect.Field f : profile.getClass().getFields())
            if (f.getName().startsWith("origen") && f.getType() == int.class)
                Rows.set(profile, f.getName(), printer.id);
        db.save(profile);
        Parametro param = new Parametro();
        param.companyId = e.id;
        param.nombre = "impresionPorDefecto";
        param.valor = profile;
        db.save(param);

        // Plain print layouts on a letter page (points), the invoice's and the one of the
        // documents the company record prints (fee receipts).
        diseño(db, e, "diseñoImpresion", new facturacion.ent.PrintLayout(), "folioX 470 folioY 90 dateX 470 dateY 110 "
                + "nameLabelX 40 nameX 120 nameY 150 rutLabelX 40 rutX 120 rutY 165 businessLabelX 330 businessX 390 businessY 165 "
                + "addressLabelX 40 addressX 120 addressY 180 communeLabelX 330 communeX 390 communeY 180 cityLabelX 40 cityX 120 "
                + "cityY 195 phoneLabelX 330 phoneX 390 phoneY 195 paymentTermsLabelX 40 paymentTermsX 140 paymentTermsY 210 "
                + "dueDateLabelX 330 dueDateX 440 dueDateY 210 purchaseOrderLabelX 40 purchaseOrderX 140 purchaseOrderY 225 "
                + "dispatchGuideLabelX 330 dispatchGuidesX 440 dispatchGuidesY 225 columnHeaderY 255 quantityHeaderX 40 "
                + "priceHeaderX 420 totalHeaderX 520 firstRowY 275 quantityX 40 descriptionX 95 descriptionRightX 400 "
                + "unitPriceRightX 470 lineAmountRightX 560 detailBottomY 570 taxLabelRightX 470 taxAmountRightX 560 taxFirstY 585 "
                + "taxLineSpacing 15 exemptLabelRightX 470 exemptLabelY 600 exemptRightX 560 exemptY 600 discountLabelRightX 470 "
                + "discountLabelY 615 discountRightX 560 discountY 615 netLabelRightX 470 netRightX 560 netY 630 vatLabelRightX 430 "
                + "vatRateRightX 470 vatRateY 645 vatRightX 560 vatY 645 totalLabelRightX 470 totalRightX 560 totalY 660 "
                + "amountInWordsPrefix 1 amountInWordsX 40 amountInWordsRightX 400 amountInWordsY 690 amountInWords2X 40 "
                + "amountInWords2Y 702 commentX 40 commentY 720 taxSlot1Type -1 taxSlot2Type -1 taxSlot3Type -1");
        diseño(db, e, "plantillaPagina", new facturacion.ent.PageTemplate(), "numberX 470 numberY 90 dateX 470 dateY 110 "
                + "customerNameX 120 customerNameY 150 rutLabelX 40 rutX 120 rutY 165 businessLineX 390 businessLineY 165 "
                + "addressX 120 addressY 180 districtX 390 districtY 180 cityLabelX 40 cityX 120 cityY 195 phoneLabelX 330 "
                + "phoneX 390 phoneY 195 headerRowY 255 quantityHeaderX 40 priceHeaderX 420 totalHeaderX 520 firstRowY 275 "
                + "itemQuantityX 40 descriptionX 95 descriptionEndX 400 unitPriceX 430 itemTotalX 560 itemsBottomY 570 "
                + "summaryLabelX 470 summaryValueX 560 summaryY 600 summaryLineHeight 15 exemptLabelX 470 exemptLabelY 585 "
                + "exemptX 560 exemptY 585 discountLabelX 470 discountLabelY 570 discountX 560 discountY 570 netLabelX 470 "
                + "netX 560 netY 630 taxLabelX 430 taxRateX 470 taxRateY 645 taxX 560 taxY 645 totalLabelX 470 totalX 560 "
                + "totalY 660 wordsPrefix 1 wordsX 40 wordsEndX 400 wordsY 690 wordsLine2X 40 wordsLine2Y 702 footerNoteX 40 "
                + "footerNoteY 720");

        // The server updates the SII's list of electronic billers on its own when it starts (it
        // has none to take here): the date of that run.
        Parametro billers = new Parametro();
        billers.companyId = e.id;
        billers.nombre = "fechaUltActEmails";
        billers.valor = new reutil.DateValue();
        db.save(billers);

        for (int type : new int[] {TipoDocumento.FACTURA_ELECTRONICA, TipoDocumento.FACTURA_EXENTA_ELECTRONICA,
                TipoDocumento.BOLETA_ELECTRONICA, TipoDocumento.BOLETA_EXENTA_ELECTRONICA,
                TipoDocumento.GUIA_ELECTRONICA, TipoDocumento.NOTA_DEBITO_ELECTRONICA,
                TipoDocumento.NOTA_CREDITO_ELECTRONICA, TipoDocumento.FACTURA_COMPRA_ELECTRONICA,
                TipoDocumento.COTIZACION, TipoDocumento.NOTA_VENTA, TipoDocumento.ORDEN_COMPRA}) {
            Tablas.TipoDoc t = new Tablas.TipoDoc();
            t.id = type;
            t.nombre = TipoDocumento.getName(type);
            t.electronico = TipoDocumento.isElectronic(type);
            db.save(t);
        }

        for (int code : PERMISOS) {
            reutil.Permisos p = new reutil.Permisos();
            p.id = code;
            p.description = "Permiso " + code;
            db.all(reutil.Permisos.class).add(p);
        }

        facturacion.ent.Account2 disponible = new facturacion.ent.Account2();
        disponible.id = 1;
        disponible.name = "Disponible";
        db.save(disponible);
        String[] tiposCuenta = {"Caja", "Banco"};
        for (int i = 0; i < tiposCuenta.length; i++) {
            DocumentService.Nombre t = new DocumentService.Nombre();
            t.id = i + 1;
            t.tipo = "tipoCuenta";
            t.nombre = tiposCuenta[i];
            db.save(t);

            facturacion.ent.Account a = new facturacion.ent.Account();
            a.id = i + 1;
            a.code = "110" + (i + 1);
            a.name = a.description = tiposCuenta[i];
            a.typeId = t.id;
            a.account2Id = disponible.id;
            a.type = i == 1 ? MaestroDao.BANCO : MaestroDao.CAJA;
            db.save(a);
        }
        // The banks a cheque names; the bank account is held at one of them, under its number there.
        facturacion.ent.Account cuentaBanco = db.find(facturacion.ent.Account.class, 2);
        for (String nombre : new String[] {"Banco de Chile", "Banco del Estado", "Banco Santander", "BCI", "Scotiabank"}) {
            DocumentService.Nombre n = new DocumentService.Nombre();
            n.tipo = "banco";
            n.nombre = nombre;
            db.save(n);
            if (nombre.equals("Banco del Estado"))
                cuentaBanco.entityId = n.id;
        }
        cuentaBanco.number = 1234567;
        // The sales channels a sale names (the window that defines them is not in the build).
        for (String nombre : new String[] {"Local", "Teléfono", "Internet"}) {
            facturacion.ent.Reference canal = new facturacion.ent.Reference();
            canal.name = nombre;
            db.save(canal);
        }
        // The sales options (Ventas > Opciones...): every kind of factura, note and boleta allowed,
        // the electronic factura and notes and the paper boleta by default, one copy, a boleta with
        // or without a client.
        String[] opciones = ("tipoFacturaPD " + TipoDocumento.FACTURA_ELECTRONICA + " tipoNotaCreditoPD " + TipoDocumento.NOTA_CREDITO_ELECTRONICA
                + " tipoNotaDebitoPD " + TipoDocumento.NOTA_DEBITO_ELECTRONICA + " tipoBoletaPorDefecto " + TipoDocumento.BOLETA
                + " nCopiasN 1 nCopiasBE 1 habF 1 habFE 1 habFEX 1 habFEXE 1 habFExp 1 habNC 1 habNCE 1 habNCExp 1"
                + " habND 1 habNDE 1 habNDExp 1 habB 1 habBE 1 habBEX 1 habBEXE 1 habCPE 1 omitirClienteBV 1").split(" ");
        for (int i = 0; i < opciones.length; i += 2) {
            Parametro o = new Parametro();
            o.companyId = e.id;
            o.nombre = opciones[i];
            o.valor = Integer.valueOf(opciones[i + 1]);
            db.save(o);
        }

        String[] cargos = {"Otros", "Comisión", "Intereses", "Impuesto"};
        for (int i = 0; i < cargos.length; i++) {
            facturacion.ent.ChargeType t = new facturacion.ent.ChargeType();
            t.code = i + 1;
            t.name = cargos[i];
            db.all(facturacion.ent.ChargeType.class).add(t);
        }

        facturacion.ent.Country chile = new facturacion.ent.Country();
        chile.id = 1;
        chile.name = "Chile";
        db.save(chile);

        facturacion.ent.PriceList lista = new facturacion.ent.PriceList();
        lista.name = "General";
        lista.active = 1;
        db.save(lista);

        // The partial list a client's prices may take before the global one: the discount list.
        facturacion.ent.PriceList descuentos = new facturacion.ent.PriceList();
        descuentos.name = "Descuentos";
        descuentos.type = facturacion.ent.PriceList.PARTIAL;
        descuentos.active = 1;
        db.save(descuentos);

        facturacion.ent.Clasificacion general = new facturacion.ent.Clasificacion();
        general.id = 1;
        general.name = general.nombre = "General";
        db.save(general);

        facturacion.ent.PaymentCondition contado = new facturacion.ent.PaymentCondition();
        contado.name = "Contado";
        db.save(contado);
        facturacion.ent.ExemptTerm terminoContado = new facturacion.ent.ExemptTerm();
        terminoContado.description = "Contado";
        db.save(terminoContado);

        // The e-mail accounts: the one notices are sent from, and the exchange mailbox the
        // electronic documents of suppliers and their answers arrive at.
        reutil.CuentaEmail remitente = new reutil.CuentaEmail();
        remitente.nombre = "Avisos";
        remitente.address = "avisos@miempresa.cl";
        db.save(remitente);
        reutil.CuentaEmail intercambio = new reutil.CuentaEmail();
        intercambio.nombre = "Intercambio DTE";
        intercambio.address = "intercambio@miempresa.cl";
        db.save(intercambio);
        Parametro cuentaIntercambio = new Parametro();
        cuentaIntercambio.companyId = e.id;
        cuentaIntercambio.nombre = "cuentaIntercambio";
        cuentaIntercambio.valor = intercambio.id;
        db.save(cuentaIntercambio);

        reutil.User u = new reutil.User();
        u.nick = "ADMIN";
        u.name = "Administrador";
        u.password = "admin";
        db.all(reutil.User.class).add(u);
        Cuenta c = new Cuenta();
        c.id = 1;
        c.nick = u.nick;
        c.nivel = 2;
        c.companyId = e.id;
        for (int code : PERMISOS)
            if (!RESTRICTIVOS.contains(code))
                c.permisos.add(code);
        c.warehouses.add(w.id);
        c.warehouses.add(returns.id);
        db.save(c);

        Seller seller = new Seller();
        seller.id = c.id;
        Rows.set(seller, "code", 1);
        Rows.set(seller, "name", u.name);
        Rows.set(seller, "branchId", b.id);
        db.save(seller);

        // The communes offered for addresses (their id is the SII code), each in its city, and a dispatch sector.
        String[] comunas = {"13101:Santiago:Santiago", "13123:Providencia:Santiago", "13114:Las Condes:Santiago", "5101:Valparaíso:Valparaíso"};
        java.util.Map<String, DocumentService.Nombre> ciudades = new java.util.HashMap<>();
        for (String co : comunas) {
            reutil.Commune k = new reutil.Commune();
            k.id = Integer.parseInt(co.split(":")[0]);
            k.nombre = co.split(":")[1];
            k.ciudadId = ciudades.computeIfAbsent(co.split(":")[2], nombre -> {
                DocumentService.Nombre ciudad = new DocumentService.Nombre();
                ciudad.tipo = "ciudad";
                ciudad.nombre = nombre;
                return db.save(ciudad);
            }).id;
            db.save(k);
        }
        facturacion.ent.ConceptRef honorarios = new facturacion.ent.ConceptRef();
        honorarios.nombre = "Honorarios";
        db.save(honorarios);
        // The ways a contact with a client is made, and a specific tax (the one on petrol) that
        // formulas can be registered for.
        for (String modo : new String[] {"Teléfono", "Visita", "E-mail"}) {
            facturacion.ent.ContactMode m = new facturacion.ent.ContactMode();
            m.name = modo;
            db.save(m);
        }
        facturacion.ent.ImpuestoEntidad especifico = new facturacion.ent.ImpuestoEntidad();
        especifico.code = "35";
        especifico.name = "Impuesto Específico Gasolinas";
        especifico.type = facturacion.ent.ImpuestoEntidad.TYPE_SPECIFIC;
        db.save(especifico);
        // Client id 1 is the generic client, which the program takes for no client: real ones start at 2.
        db.reset("id:" + facturacion.ent.Client.class.getName(), 1);

        facturacion.ent.DispatchSector sector = new facturacion.ent.DispatchSector();
        sector.id = sector.code = 1;
        sector.name = sector.nombre = "Centro";
        db.save(sector);

        Parametro diseno = new Parametro();
        diseno.companyId = e.id;
        diseno.nombre = "diseñoGuia";
        diseno.valor = guideLayout();
        db.save(diseno);
        // The company's logos on the server, blank until the company uploads its own.
        for (String name : new String[] {"logo.png", "logo_dtes.png"}) {
            Logo l = new Logo();
            l.companyId = e.id;
            l.archivo = new reutil.Archivo(blankPng());
            l.archivo.nombre = name;
            db.save(l);
        }
    }

    /** A transparent 300x100 image, as a PNG file's bytes. */
    static byte[] blankPng() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 100, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", out);
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }

    /**
     * Where a dispatch guide prints its data on a letter page (in points, from the top left): the
     * company's plainest form, folio and date at the top right, the receiver's data, the lines and
     * the totals. 3000 leaves a datum out.
     */
    static facturacion.ent.GuideLayout guideLayout() {
        facturacion.ent.GuideLayout l = new facturacion.ent.GuideLayout();
        l.folioX = 480; l.folioY = 70;
        l.dateX = 420; l.dateY = 110;
        l.dayX = l.monthX = l.monthNameX = l.yearDigitX = l.shortYearX = l.yearX = 3000;
        l.nameLabelX = 40; l.nameX = 110; l.nameY = 140;
        l.rutLabelX = 400; l.rutX = 440; l.rutY = 140;
        l.addressLabelX = 40; l.addressX = 110; l.addressY = 155;
        l.comunaLabelX = 400; l.comunaX = 450; l.comunaY = 155;
        l.cityLabelX = 40; l.cityX = 110; l.cityY = 170;
        l.giroLabelX = 400; l.giroX = 440; l.giroY = 170;
        l.phoneLabelX = 40; l.phoneX = 110; l.phoneY = 185; l.phone2X = 200; l.phone2Y = 185;
        l.faxLabelX = 400; l.faxX = 440; l.faxY = 185;
        l.purchaseOrderLabelX = 40; l.purchaseOrderX = 130; l.purchaseOrderY = 200;
        l.paymentConditionLabelX = 400; l.paymentConditionX = 460; l.paymentConditionY = 200;
        l.sellerLabelX = 40; l.sellerX = 110; l.sellerY = 215;
        l.paymentFormX = l.observationX = l.linksX = l.deliveryAddressX = l.deliveryPlaceX = l.referenceX = 3000;
        l.costCenterX = l.extraInfoX = l.remarkX = l.discountRightX = l.exemptAmountRightX = l.exemptLabelRightX = 3000;
        l.headerY = 245; l.quantityHeaderX = 40; l.codeHeaderX = 100; l.detailHeaderX = 190;
        l.priceHeaderX = 440; l.totalHeaderX = 530;
        l.rowNumberX = 3000; l.quantityX = 45; l.codeX = 100; l.unitX = 160; l.detailX = 190; l.detailRightX = 420;
        l.priceRightX = 490; l.lineTotalRightX = 570;
        l.detailTopY = 265; l.detailBottomY = 560;
        l.vehicleLabelRightX = 100; l.vehicleX = 110; l.vehicleY = l.vehicleLabelY = 590;
        l.driverLabelRightX = 100; l.driverX = 110; l.driverY = l.driverLabelY = 605;
        l.transportLabelRightX = 100; l.transportModeX = 110; l.transportModeY = l.transportLabelY = 620;
        l.packageLabelRightX = 100; l.packageCountX = 110; l.packageCountY = l.packageLabelY = 635;
        l.signatureLabelRightX = 100; l.signatureLabelY = 700;
        l.taxLabelRightX = 480; l.taxAmountRightX = 570; l.taxBottomY = 650; l.taxLineHeight = 12;
        l.subtotalRightX = 570; l.subtotalY = 590;
        l.netRightX = 570; l.netY = 605;
        l.ivaRightX = 570; l.ivaY = 620;
        l.totalRightX = 570; l.totalY = 670;
        l.wordsX = 40; l.wordsY = 740; l.wordsRightX = 570; l.wordsLine2X = 40; l.wordsLine2Y = 752;
        l.stampX = 40; l.stampY = 770;
        return l;
    }

    /** Keeps a print layout for the company under name: a position of 3000 leaves a text off the page, then "name value" pairs. */
    static void diseño(Store db, Empresa e, String name, Object layout, String posiciones) {
        for (java.lang.reflect.Field f : layout.getClass().getFields())
            if (f.getType() == int.class && f.getName().matches(".*[XY]"))
                Rows.set(layout, f.getName(), 3000);
        String[] pos = posiciones.split(" ");
        for (int i = 0; i < pos.length; i += 2)
            Rows.set(layout, pos[i], Integer.valueOf(pos[i + 1]));
        Parametro p = new Parametro();
        p.companyId = e.id;
        p.nombre = name;
        p.valor = layout;
        db.save(p);
    }
}
