/*
 * A task that asks for focus on the controller's focusTarget when it runs.
 */
package facturacion.cliente;

class FocusRequester implements Runnable {
	final PrintController pac;
	FocusRequester(PrintController pac) {
		this.pac = pac;
	}
	@Override
	public void run() {
		pac.focusTarget.requestFocus();
	}
}
