/*
 * Works out how much of each product must leave which warehouse for a document. It either loads a
 * document's existing allocations or builds per-product quantities from invoice line items, less
 * what earlier documents already allocated. The DAO turns those quantities into StockLine objects
 * that carry each warehouse's stock. computeAllocations then gives each line either wholly to the
 * first warehouse in the bodegas list, or spreads it across the list in order, with a shortfall
 * row for warehouse -1. The allocations, lines and bodegas vectors are shared state. Every change
 * rebuilds lines and recomputes through setSelectedId, and the result is exposed as display tables
 * or StockAllocation vectors.
 */
package facturacion.cliente;

import java.math.BigDecimal;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.ItemQuantity;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.StockAllocation;
import facturacion.ent.StockLine;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Warehouse;
import facturacion.ent.WarehouseStock;
import reutil.Table;

public class StockAllocator {

   /**
    * Las cantidades por ítem que se deben asignar
    */
   private java.util.Vector allocations;
   /**
    * Las asignaciones de stock por item de factura
    */
   private java.util.Vector lines = new java.util.Vector();
   /**
    * Los documentos cuyas asignaciones se descuentan
    */
   private java.util.Vector previous;
   /**
    * La bodega en la que se rebajará el stock
    */
   private int selectedId = -1;
   /**
    * Las bodegas según prioridad
    */
   private java.util.Vector bodegas = new java.util.Vector();
   /**
    * ¿Se rebaja el stock en una sola bodega?
    * (Caso contrario, se reparte entre varias bodegas) 
    */
   private boolean singleBodega = true;
   /**
    * El id del documento.
    */
   private int documentId;
   /**
    * El documento sobre el que se asignó.
    */
   private DocumentKey documento = null;
   /**
    * Se pasa a la consulta de las asignaciones del documento.
    */
   private boolean includeAll = true;

  public boolean isMultiBodega() {
    return !singleBodega;
  }


   public StockAllocator(java.util.Vector items, java.util.Vector previous, boolean fromDatabase) throws Exception {
     initialize(-1, null, items, previous, fromDatabase, null, false);
   }

   
   public StockAllocator(DocumentKey documento, boolean includeAll) throws Exception {
     // includeAll is set before initialize because initialize reads it when loading the document's
     // allocations.
     this.includeAll = includeAll;
     initialize(-1, documento, new java.util.Vector(), new java.util.Vector(), true, null, true);
   }

   
   public StockAllocator(java.util.Vector items, java.util.Vector toIgnore, boolean fromDatabase, 
                         java.util.Vector allowed) throws Exception {
     initialize(-1, null, items, toIgnore, fromDatabase, allowed, false);
   }

   public StockAllocator(int idDocumento, DocumentKey documento, java.util.Vector allowed,
                         java.util.Vector items, boolean singleBodega, java.util.Vector allowed2) throws Exception {
     initialize(idDocumento, documento, allowed, items, singleBodega, allowed2, false);
   }

   /**
    * Fills allocations, builds lines and computes a first allocation. The cedibles flag picks
    * between loading the document's saved allocations and deriving them from items minus previous.
    */
   private void initialize(int idDocumento, DocumentKey documento, java.util.Vector items,
                           java.util.Vector previous, boolean singleBodega, java.util.Vector allowed, 
                           boolean cedibles) throws Exception {
     this.documentId   = idDocumento;
     this.documento = documento;
     this.previous     = previous;
     this.singleBodega = singleBodega;
     bodegas = new java.util.Vector();
     // The priority list starts with only the default warehouse; setBodega or selectBodega replace
     // it.
     bodegas.add(TipoDocumento.defaultWarehouse);
     if (cedibles) {
       this.allocations = AppContext.PrintConfigDao.getDocumentAllocations(AppContext.session, documento, includeAll);
     }
     else {
       allocations = new java.util.Vector();
       for (Object li : items) {
         // Only lines with itemType 0 and a non-zero productId produce a quantity to allocate; all
         // other lines leave stock untouched.
         if ((((LineItem)li).kind==0) && (((LineItem)li).productId !=0)) {
           ItemQuantity whatToAllocate = new ItemQuantity();
           whatToAllocate.productId = ((LineItem) li).productId;
           whatToAllocate.quantity    = ((LineItem) li).quantity;
           allocations.add(whatToAllocate);
         }
       }
       allocations = AppContext.PrintConfigDao.completeAllocations(AppContext.session, idDocumento, documento, allocations);
       if (previous.size()>0) {
         java.util.Vector substract;
         // The first key alone decides for the whole vector: a non-positive id reads pending
         // allocations, otherwise saved ones.
         if ((((DocumentKey)previous.get(0))).id <= 0)
           substract = AppContext.PrintConfigDao.getPendingAllocations(AppContext.session, previous);
         else
           substract = AppContext.PrintConfigDao.getSavedAllocations(AppContext.session, previous);
         // Each earlier quantity consumes matching product entries in order. For example, entries
         // of 5 and 3 for one product against a previous 6: the 5 is removed, leaving 1 to take,
         // and the 3 becomes 2.
         for (int substIndex=0; substIndex < substract.size(); substIndex++) {
           ItemQuantity subtractor = (ItemQuantity)substract.get(substIndex);
           for (int callIndex=0; callIndex < allocations.size(); callIndex++) {
             ItemQuantity called = (ItemQuantity)allocations.get(callIndex);
             if (called.productId == subtractor.productId) {
               if (called.quantity.compareTo(subtractor.quantity) > 0) {
                 //El stock previsto es mayor al precedentemente asignado.
                 called.quantity = called.quantity.subtract(subtractor.quantity);
                 subtractor.quantity  = BigDecimal.ZERO;
                 break;
               }
               else if (called.quantity.compareTo(subtractor.quantity) == 0) {
                 //El stock previsto es igual al precedentemente asignado.
                 subtractor.quantity  = BigDecimal.ZERO;
                 allocations.removeElementAt(callIndex);
                 break;
               }
               else {
                 //El stock previsto es menor al precedentemente asignado.
                 subtractor.quantity = subtractor.quantity.subtract(called.quantity);
                 allocations.removeElementAt(callIndex);
                 // Stepping back re-reads the entry that shifted into the removed slot, so the
                 // subtractor carries on into later entries of the same product; anything left
                 // once all entries are used up is dropped.
                 callIndex--;
               }
             }
           }
         }
       }
     }
     buildLines();
     // A selection of -1 sorts the warehouses with Warehouse.sort and then computes the
     // allocations.
     setSelectedId(-1);
   }

   private void buildLines() throws Exception {
     // Lines are replaced wholesale, so their allocations are empty of results until
     // computeAllocations runs again.
     lines = AppContext.PrintConfigDao.buildStockLines(AppContext.session, allocations);
   }

   public void setBodega(Warehouse bodega) throws Exception {
     bodegas.clear();
     bodegas.add(bodega);
     setSelectedId(-1);
   }
   
   /**
    * Unlike setBodega, this records the warehouse as selected and recomputes without sorting or
    * reordering.
    */
   public void selectBodega(Warehouse bodega) throws reutil.AppException {
     bodegas.clear();
     bodegas.add(bodega);
     selectedId = bodega.id;
     computeAllocations();
   }

   public void setSelectedId(int id) throws reutil.AppException {
     selectedId = id;
     moveSelectedFirst();
     computeAllocations();
   }

   /**
    * Rewrites the allocations of every line from its quantity, the warehouse order and the
    * singleBodega flag; the line's quantity and stocks stay unchanged.
    */
   public void computeAllocations() {
     for(int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
       StockLine line = (StockLine)lines.get(lineIndex);
       //Ahora inicio el cálculo de las asignaciones de stock en las bodegas
       java.util.Vector subAllocations = new java.util.Vector();
       if (!singleBodega) { //Repartir en varias bodegas
         // Example: a quantity of 10 with warehouses stocking 4 and then 3 gives 4, 3 and a
         // shortfall of 3 on warehouse -1.
         BigDecimal remaining = line.quantity;
         for(int selIndex = 0; selIndex < bodegas.size(); selIndex++) {
           Warehouse bodega = (Warehouse)bodegas.get(selIndex);
           int stockIndex = 0;
           // Only the first stock entry for the warehouse counts; the break leaves the loop even
           // when that stock is zero or negative, so such a warehouse contributes nothing.
           while(stockIndex < line.stocks.size()) {
             WarehouseStock stock = (WarehouseStock)line.stocks.get(stockIndex);
             if (stock.warehouseId == bodega.id) {
               if(stock.quantity.compareTo(BigDecimal.ZERO) > 0) {
                 //Hay stock. Asigno
                 StockAllocation alloc = new StockAllocation();
                 alloc.productId = line.productId;
                 alloc.warehouseId = bodega.id;
                 // A line quantity of zero still yields a zero row for the first warehouse with
                 // positive stock, since 0 compares as not above that stock.
                 if (remaining.compareTo(stock.quantity) <= 0) {
                   //Mi stock alcanza
                   alloc.quantity = remaining;
                   remaining = BigDecimal.ZERO;
                 } else {
                   alloc.quantity = stock.quantity;
                   remaining = remaining.subtract(stock.quantity);
                 }
                 subAllocations.add(alloc);
               }
               break;
             }
             stockIndex++;
           }
           if (remaining.compareTo(BigDecimal.ZERO) <= 0) {
             break;
           }
         }
         // The unmet rest goes to warehouse -1, which toTable shows as "    !!" and
         // getUnassignedAllocations returns.
         if (remaining.compareTo(BigDecimal.ZERO) > 0) {
           //No he podido asignar todo! Asigno negativo.
           StockAllocation alloc = new StockAllocation();
           alloc.productId = line.productId;
           alloc.warehouseId = -1;
           alloc.quantity = remaining;
           subAllocations.add(alloc);
         }
         line.allocations = subAllocations;
       } else { //Repartir en una única bodega
         // Single mode checks no stock: the whole quantity goes to the first warehouse even when
         // it exceeds what that warehouse holds.
         StockAllocation alloc = new StockAllocation();
         alloc.productId = line.productId;
         alloc.quantity = line.quantity;
         alloc.warehouseId = ((Warehouse) bodegas.get(0)).id;
         subAllocations.add(alloc);
         line.allocations = subAllocations;
       }
     }
   }

   public reutil.Table toTable() {
     String[] titles =  {"Cantidad", "Ítem" , "Bodega", "Cantidad"} ;
     Table table = new Table("Generación de Actualización de Stock para Factura", titles);
     table.setColumnType(0, Table.NUMERIC);
     table.setColumnType(3, Table.NUMERIC);
     // Column 0 totals each line's quantity once, because only the first row of a line fills it.
     table.setTotalColumns(new int[] {0,3});
     for (int lineIndex=0; lineIndex < lines.size(); lineIndex++) {
       StockLine line = (StockLine) lines.get(lineIndex);
       for (int allocIndex=0; allocIndex < line.allocations.size(); allocIndex++) {
         StockAllocation alloc = (StockAllocation) line.allocations.get(allocIndex);
         java.util.Vector row = new java.util.Vector();
         if (allocIndex == 0) {
           row.add(line.quantity);
           row.add(line.description);
         }
         else {
           row.add("");
           row.add("");
         }
         if (alloc.warehouseId != -1) {
           // Names are looked up only in the priority list, not in every warehouse of the company.
           String warehouseName = Warehouse.findById(bodegas, alloc.warehouseId).name;
           row.add(warehouseName);
         }
         else
           row.add("    !!");
         row.add(alloc.quantity);
         // A fifth value, the product id, goes past the four titles; its column is named only
         // after all rows are added.
         row.add(alloc.productId);
         table.addRow(row);
       }
     }
     table.setColumnName(4, "idProducto");
     return table;
   }

   public int lineIndexOf(int allocIndex) {
     int count = 0;
     for (int lineIndex=0; lineIndex < lines.size(); lineIndex++) {
       count += ((StockLine)lines.get(lineIndex)).allocations.size();
       if (allocIndex < count) {
         return lineIndex;
       }
     }
     return -1;
   }

   /**
    * Para el ítem en <allocIndex>, devuelve el estado del stock
    * actual en cada una de las bodegas.
    */
   public reutil.Table toStockTable(int allocIndex) throws Exception {
     String[] titles = {"Bodega", "Stock"};
     Table table = new Table(titles);
     table.setColumnType(1, Table.NUMERIC);
     table.setTotalColumns(new int[] {1});
     // With no row selected, the table keeps its headers and has no rows.
     if (allocIndex == -1)
       return table;
     StockLine line = (StockLine) lines.get(lineIndexOf(allocIndex));
     // The line's stocks are wrapped in a Product3 so getStock can look up each warehouse id.
     Product3 prod = new Product3();
     prod.stocks = line.stocks;
     // This local list shadows the field and covers every warehouse of TipoDocumento.companyId,
     // not just the priority list.
     java.util.Vector bodegas = AppContext.documentService.getWarehouses(AppContext.session, AppContext.session.companyId);
     for(int index=0; index < bodegas.size(); index++) {
       Warehouse bodega = (Warehouse)bodegas.get(index);
       java.util.Vector row = new java.util.Vector();
       row.add(bodega.name);
       row.add(prod.getStock(bodega.id));
       table.addRow(row);
     }
     return table;
   }
   
   public void addItem(BigDecimal amount, Product3 product) throws Exception {
     // A product may appear only once; a second add throws instead of merging quantities.
     for(Object it : this.allocations) {
       if (((ItemQuantity)it).productId == product.id)
         throw new Exception("El ítem ya está agregado.");
     }
     ItemQuantity alloc = new ItemQuantity();
     alloc.quantity = amount;
     alloc.productId = product.id;
     this.allocations.add(alloc);
     buildLines();
     // The lines are rebuilt and the current selection is kept while recomputing.
     setSelectedId(selectedId);
   }
   

   public void removeItem(int lineIndex) {
     // The row index is turned into a line index, and that same position is removed from both
     // lines and allocations. An out-of-range row gives -1, and the removal throws.
     int allocsIndex = lineIndexOf(lineIndex);
     lines.remove(allocsIndex);
     allocations.remove(allocsIndex);
   }

   
   public StockLine getLine(int lineIndex) {
     return (StockLine) lines.get(lineIndex);
   }

   /**
    * The index here points into allocations, not into the flat table rows used by removeItem.
    */
   public void setItemAmount(int index, BigDecimal val) throws Exception {
     ((ItemQuantity)allocations.get(index)).quantity = val;
     buildLines();
     setSelectedId(selectedId);
   }

   /**
    * La asignación de stock por movimiento de inventario.
    * Es la asignación de las cantidades por ítem bodega.
    */
   public java.util.Vector getAllocations() {
     // Fresh objects are returned, so callers can change them without touching the lines;
     // shortfall rows on warehouse -1 are included.
     java.util.Vector result = new java.util.Vector();
     for (int i=0; i < this.lines.size(); i++) {
       StockLine line = (StockLine)lines.get(i);
       java.util.Vector items = line.allocations;
       for (int j=0; j < items.size(); j++) {
         StockAllocation invAlloc = new StockAllocation();
         invAlloc.quantity = ((StockAllocation)(items.get(j))).quantity;
         invAlloc.warehouseId = ((StockAllocation)(items.get(j))).warehouseId;
         invAlloc.productId = ((StockAllocation)(items.get(j))).productId;
         result.add(invAlloc);
       }
     }
     return result;
   }
   
   public java.util.Vector getUnassignedAllocations() {
     java.util.Vector result = new java.util.Vector();
     for (int i=0; i < this.lines.size(); i++) {
       StockLine line = (StockLine)lines.get(i);
       java.util.Vector items = line.allocations;
       for (Object item: items) {
         StockAllocation invAlloc = (StockAllocation) item;
         // Any non-positive warehouse id, including the -1 shortfall, counts as unassigned; these
         // are the same objects as in the lines, not copies.
         if (invAlloc.warehouseId < 1)
           result.add(invAlloc);
       }
     }
     return result;
   }
 
  
   private void moveSelectedFirst()  {
     // The search starts at 1 because index 0 is already first; an id not in the list leaves the
     // order as it is.
     if (selectedId > 0) {
       for (int bIndex = 1; bIndex < bodegas.size(); bIndex++) {
         Warehouse bodega = (Warehouse)bodegas.get(bIndex);
         if (bodega.id == selectedId) {
           bodegas.remove(bIndex);
           bodegas.add(0, bodega);
           break;
         }
       }
     } else {
       // With no positive selection, the order falls back to Warehouse.sort.
       Warehouse.sort(bodegas);
     }
   }

   /**
    * Establece si el stock será actualizado en una sola
    * o en varias bodegas.
    */
   public void setSingleBodega(boolean singleBodega) throws reutil.AppException {
     // Setting the same mode returns early and skips the recompute.
     if (this.singleBodega == singleBodega) return;
     this.singleBodega = singleBodega;
     setSelectedId(selectedId);
   }
  
   public void toggleSingleBodega() throws reutil.AppException {
     // Unlike setSingleBodega, this always recomputes.
     singleBodega = !singleBodega;
     setSelectedId(selectedId);
   }


   /** The stock movement type the allocations are saved as (TipoDocumento.MOVIMIENTO_GUIA...). */
   private int movementType;

   public void setMovement(int type) {
     movementType = type;
   }

   /**
    * Applies the request: with several warehouses allowed (true), a quantity one warehouse lacks
    * is taken from the next ones; the allocations are worked out again.
    */
   public void apply(boolean severalWarehouses) throws Exception {
     singleBodega = !severalWarehouses;
     setSelectedId(selectedId);
   }

   /** The movements the request makes: one allocation a product and warehouse. */
   public java.util.Vector getMovements() {
     return getAllocations();
   }
}
