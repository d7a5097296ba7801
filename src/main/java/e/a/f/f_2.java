package e.a.f;

import java.util.LinkedHashMap;
import java.util.Map;

public class f_2<T extends e.a.a_2<T>> extends i_2 implements e.a.a_2 {
    public f_2() {
        // With no map given, keys iterate in insertion order.
        super((Map) new LinkedHashMap());
    }

    public f_2(Map<String, Object> map) {
        super(map);
    }
}
