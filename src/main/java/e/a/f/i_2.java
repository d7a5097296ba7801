package e.a.f;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every Map call goes to c. The map passed in is kept by reference, so changes show up on both
 * sides. The default LinkedHashMap keeps keys in insertion order.
 */
public class i_2 implements Map {
    public final Map<String, Object> c;

    public i_2() {
        this((Map<String, Object>) new LinkedHashMap());
    }

    public i_2(Map<String, Object> map2) {
        io.jsonwebtoken.lang.Assert.notNull(map2, "Map argument cannot be null.");
        this.c = map2;
    }

    public void clear() {
        this.c.clear();
    }

    public boolean containsKey(Object obj) {
        return this.c.containsKey(obj);
    }

    public boolean containsValue(Object obj) {
        return this.c.containsValue(obj);
    }

    public Set<Entry<String, Object>> entrySet() {
        return this.c.entrySet();
    }

    public boolean equals(Object obj) {
        return this.c.equals(obj);
    }

    public Object get(Object obj) {
        return this.c.get(obj);
    }

    public int hashCode() {
        return this.c.hashCode();
    }

    public boolean isEmpty() {
        return this.c.isEmpty();
    }

    public Set<String> keySet() {
        return this.c.keySet();
    }

    // A null value removes the key instead of storing it
    public Object put(Object key, Object val) {
        // A key that is not a String throws ClassCastException.
        String k = (String) key;
        return val == null ? c.remove(k) : c.put(k, val);
    }

    /**
     * Writes straight to c, so null values from map are stored instead of removing their keys. A
     * null map is ignored.
     */
    public void putAll(Map map) {
        if (map != null) {
            for (Object key : map.keySet()) {
                this.c.put((String) key, map.get(key));
            }
        }
    }
    public Object remove(Object obj) {
        return this.c.remove(obj);
    }

    public int size() {
        return this.c.size();
    }

    public String toString() {
        return this.c.toString();
    }

    public Collection<Object> values() {
        return this.c.values();
    }
}
