package e.a;

import java.util.Map;

/**
 * A string-keyed map whose type parameter names its own subtype.
 */
public interface a_2<T extends a_2<T>> extends Map<String, Object> {}
