/*
 * Stand-in server helpers (the billing server can't be had): reads and writes the stored rows'
 * public fields by name, so one lookup serves the several entity classes the client names its
 * records with, and keeps each company's settings objects.
 */
package facturacion.servicio;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Vector;
import reutil.Session;

class Rows {

    private static Field field(Object row, String name) {
        try {
            Field f = row.getClass().getField(name);
            return Modifier.isStatic(f.getModifiers()) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** The value of the first of the fields that the row has and holds a value in, else null. */
    static Object get(Object row, String... names) {
        if (row == null)
            return null;
        for (String n : names) {
            Field f = field(row, n);
            try {
                if (f != null && f.get(row) != null)
                    return f.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    static String text(Object row, String... names) {
        Object v = get(row, names);
        return v == null ? "" : v.toString();
    }

    static long num(Object row, String... names) {
        Object v = get(row, names);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static BigDecimal decimal(Object row, String... names) {
        Object v = get(row, names);
        return v instanceof BigDecimal ? (BigDecimal) v
                : v instanceof Number ? BigDecimal.valueOf(((Number) v).doubleValue()) : BigDecimal.ZERO;
    }

    /** Sets the named field where the row has it, converting numbers to the field's type. */
    static void set(Object row, String name, Object value) {
        Field f = field(row, name);
        if (f == null)
            return;
        try {
            Class<?> t = f.getType();
            if (value instanceof Number && t != value.getClass()) {
                Number n = (Number) value;
                if (t == int.class || t == Integer.class) value = n.intValue();
                else if (t == long.class || t == Long.class) value = n.longValue();
                else if (t == short.class) value = n.shortValue();
                else if (t == double.class || t == Double.class) value = n.doubleValue();
                else if (t == BigDecimal.class) value = new BigDecimal(n.toString());
                else if (t == boolean.class) value = n.intValue() != 0;
            } else if (t == String.class && value != null && !(value instanceof String)) {
                value = value.toString();
            } else if (value instanceof String && (t == int.class || t == long.class)) {
                value = t == int.class ? (Object) Integer.valueOf((String) value) : (Object) Long.valueOf((String) value);
            } else if (value instanceof Boolean && (t == int.class || t == Integer.class)) {
                value = ((Boolean) value) ? 1 : 0;
            }
            f.set(row, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException(row.getClass().getName() + "." + name, e);
        }
    }

    /** True when the row's first present field among names equals value (numbers by value). */
    static boolean is(Object row, Object value, String... names) {
        Object v = get(row, names);
        if (v instanceof Number && value instanceof Number)
            return ((Number) v).longValue() == ((Number) value).longValue();
        return v != null && v.toString().equalsIgnoreCase(String.valueOf(value));
    }

    /** The row of type whose field among names equals value. */
    static <T> T by(Class<T> type, Object value, String... names) {
        return Store.db.first(type, r -> is(r, value, names));
    }

    /** The name of the row of type with this id, "" if there is none. */
    static String name(Class<?> type, long id) {
        return text(Store.db.find(type, id), "name", "nombre", "description", "descripcion");
    }

    /** The rows of type whose ids are among ids (Numbers). */
    static <T> Vector<T> byIds(Class<T> type, Vector ids) {
        Vector<T> out = new Vector<>();
        for (Object id : ids) {
            T row = Store.db.find(type, ((Number) id).longValue());
            if (row != null)
                out.add(row);
        }
        return out;
    }

    /**
     * Copies of the rows of type, of the kind given in the first present field among names (-1:
     * all; a row with none of those fields is of every kind).
     */
    static <T> Vector<T> list(Class<T> type, int kind, String... names) {
        Vector<T> out = new Vector<>();
        for (T row : Store.db.where(type, r -> kind < 0 || names.length == 0 || get(r, names) == null || is(r, kind, names)))
            out.add(copy(row));
        return out;
    }

    static <T> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName(), e);
        }
    }

    /** A new object of the row's class with the same field values. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T row) {
        if (row == null)
            return null;
        T c = (T) create(row.getClass());
        for (Field f : row.getClass().getFields())
            try {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                    f.set(c, f.get(row));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        return c;
    }

    /**
     * A copy of the company's settings object kept under key, or a new one (the settings as they
     * start) when none has been saved.
     */
    @SuppressWarnings("unchecked")
    static <T> T config(Session s, Class<T> type, String key) {
        Object v = Parametro.get(s, key);
        return type.isInstance(v) ? copy((T) v) : create(type);
    }

    /** The classes the client keeps documents in, where the document services store them. */
    static final Class<?>[] DOCUMENTOS = {facturacion.ent.Invoice2.class, facturacion.ent.Documento.class,
        facturacion.ent.Documento2.class, facturacion.ent.DispatchGuide.class, facturacion.ent.Boleta.class,
        facturacion.ent.Invoice.class, facturacion.ent.Quote.class, facturacion.ent.PurchaseOrder.class,
        facturacion.ent.DispatchOrder.class};
    static final String[] NUMERO = {"number", "folio", "numero"};
    static final String[] TIPO = {"type", "documentType", "docType", "tipo", "tipoDoc", "tipoDocumento"};

    /** The stored document with this number and type (the company's before a supplier's), else null. */
    static Object documento(long number, int type) {
        // a document whose number is blank goes by its folio (a guide keeps its number so)
        return DocumentService.propio(DocumentService.documentos(r -> DocumentService.numero(r) == number && is(r, type, TIPO)));
    }

    /** The stored document a key (number and type) names, else null. */
    static Object documento(Object key) {
        return documento(num(key, NUMERO), (int) num(key, TIPO));
    }

    /** The stored document with this id, else null. */
    static Object documento(long id) {
        for (Class<?> c : DOCUMENTOS) {
            Object d = Store.db.find(c, id);
            if (d != null)
                return d;
        }
        return null;
    }

    static void saveConfig(Session s, String key, Object settings) {
        Parametro.set(s, key, copy(settings));
    }
}
