/*
 * One of the main window's helpers: Programa keeps a field of this type, and the files call none
 * of its members, so it has none.
 */
package facturacion.cliente;

class ActualizadorEstados {
}
