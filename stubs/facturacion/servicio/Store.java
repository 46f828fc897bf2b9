/*
 * Stand-in for the billing server's database (the server itself can't be had): one in-memory
 * store that every stand-in service shares. Rows are the entity objects themselves, kept per
 * class; saving gives a row without an id the next id of its class, and named counters hand out
 * folio numbers and other sequences. Requests the real server would pass to other hosts (the SII,
 * e-mail, banks) are kept in outbox. Seed fills it once, when it is first used.
 */
package facturacion.servicio;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

public class Store {

    public static final Store db = new Store();

    static {
        Seed.plant(db);
    }

    private final Map<Class<?>, Vector<Object>> tables = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    /** Requests meant for other hosts, in the order they were made. */
    public final Vector<Object> outbox = new Vector<>();

    /** The live rows of a class (and of its subclasses' own table only if saved as that class). */
    @SuppressWarnings("unchecked")
    public synchronized <T> Vector<T> all(Class<T> type) {
        return (Vector<T>) tables.computeIfAbsent(type, k -> new Vector<>());
    }

    /** The classes that have a table. */
    public synchronized Vector<Class<?>> classes() {
        return new Vector<>(tables.keySet());
    }

    public synchronized <T> Vector<T> where(Class<T> type, Predicate<T> test) {
        Vector<T> out = new Vector<>();
        for (T row : all(type))
            if (test.test(row))
                out.add(row);
        return out;
    }

    public synchronized <T> T first(Class<T> type, Predicate<T> test) {
        for (T row : all(type))
            if (test.test(row))
                return row;
        return null;
    }

    /** The row whose id field equals id, or null. */
    public synchronized <T> T find(Class<T> type, long id) {
        return first(type, row -> idOf(row) == id);
    }

    /**
     * Keeps row: a row whose id is 0 gets the next id of its class; a row with the id of a kept
     * row replaces it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T save(T row) {
        Vector<Object> table = (Vector<Object>) all(row.getClass());
        long id = idOf(row);
        if (id == 0) {
            setId(row, next("id:" + row.getClass().getName()));
            table.add(row);
            return row;
        }
        for (int i = 0; i < table.size(); i++)
            if (table.get(i) == row || idOf(table.get(i)) == id) {
                table.set(i, row);
                return row;
            }
        table.add(row);
        long seq = counters.getOrDefault("id:" + row.getClass().getName(), 0L);
        if (id > seq)
            counters.put("id:" + row.getClass().getName(), id);
        return row;
    }

    public synchronized boolean delete(Object row) {
        return all(row.getClass()).remove(row);
    }

    /** The next value of a named sequence, starting at 1. */
    public synchronized long next(String counter) {
        long n = counters.getOrDefault(counter, 0L) + 1;
        counters.put(counter, n);
        return n;
    }

    /** The last value a named sequence handed out, 0 if none. */
    public synchronized long last(String counter) {
        return counters.getOrDefault(counter, 0L);
    }

    /** Sets a sequence so that its next value is value + 1. */
    public synchronized void reset(String counter, long value) {
        counters.put(counter, value);
    }

    static long idOf(Object row) {
        try {
            Field f = row.getClass().getField("id");
            return ((Number) f.get(row)).longValue();
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            return 0;
        }
    }

    static void setId(Object row, long id) {
        try {
            Field f = row.getClass().getField("id");
            if (f.getType() == int.class || f.getType() == Integer.class)
                f.set(row, (int) id);
            else
                f.set(row, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(row.getClass().getName() + " has no public id", e);
        }
    }
}
