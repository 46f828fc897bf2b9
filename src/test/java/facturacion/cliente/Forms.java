package facturacion.cliente;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import facturacion.app.AppContext;

/** What the window tests share: the signed-in session and reaching into a window's widgets. */
class Forms {

    static {
        AppContext.login(null, new String[] { "ADMIN", "admin" });
        try {
            reutil.Permisos.actuales = AppContext.servicioUsuarios.getUserPermissions(AppContext.session, "ADMIN");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void signIn() {
    }

    /** The window's own field (a widget, or its state) of that name. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object window, String name) {
        for (Class<?> c = window.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(window);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Works the first showing window of the type, on the event thread, once a modal one opens. */
    static void whenShown(Class<? extends Window> type, Consumer<Window> steps) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        try {
                            SwingUtilities.invokeAndWait(() -> steps.accept(w));
                        } catch (Exception e) {
                            w.dispose();
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
