package e.a.f;

import java.util.Map;

public class g_2 extends f_2 implements e.a.b_2 {
    @Override
    public e.a.b_2 a(String str) {
        if (str == null) {
            this.c.remove("alg");
        } else {
            this.c.put("alg", str);
        }
        return this;
    }

    public g_2(Map<String, Object> map) {
        super(map);
    }
}
