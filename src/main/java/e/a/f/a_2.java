package e.a.f;

import java.nio.charset.Charset;

public abstract class a_2 implements j {
    /**
     * Base64 text is pure ASCII, so d is enough to turn it into bytes and back.
     */
    public static final Charset d = Charset.forName("US-ASCII");
    public static final Charset c = Charset.forName("UTF-8");
}
