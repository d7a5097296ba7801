package e.a.f;

import java.util.Map;

/**
 * A plain i_2 backed by a new LinkedHashMap, with nothing added.
 */
public class e_2 extends i_2 implements Map {
}
