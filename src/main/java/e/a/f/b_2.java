package e.a.f;

import android.util.Base64;

/**
 * Flags 3 mean no '=' padding and no line breaks, so the output is one line.
 */
public class b_2 extends a_2 {
    @Override
    public String a(byte[] data) {
        // NO_PADDING | NO_WRAP
        return Base64.encodeToString(data, 3);
    }
}
