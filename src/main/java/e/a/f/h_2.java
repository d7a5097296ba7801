package e.a.f;

import c.c.a.c.k;
import c.c.a.c.r;

import java.io.IOException;

public class h_2 {
    /**
     * A single shared instance serves every call.
     */
    public static final r e = new r(null, null, null);
    public e.a.a_2 a;
    public e_2 b;
    public e.a.d_2 c_4;
    public byte[] d;

    /**
     * Writes val into a byte buffer as UTF-8 and returns a copy of the bytes. The buffer's block
     * is then put back in slot 2 of the recycler so a later call can reuse it.
     */
    public byte[] a(Object val) {
        try {
            r mapper = e;
            c.c.a.b.t.b_2 buffer = new c.c.a.b.t.b_2(mapper.c_4.a());
            try {
                mapper.a(mapper.c_4.a(buffer, c.c.a.b.c_2.UTF8), val);
            } catch (c.c.a.b.i_2 ex) {
                // This type is rethrown as is. Any other IOException is wrapped with its class
                // name and message.
                throw ex;
            } catch (IOException ex) {
                throw new k(null, String.format("Unexpected IOException (of type %s): %s", ex.getClass().getName(), ex.getMessage()));
            }
            byte[] bytes = buffer.n();
            buffer.l();
            c.c.a.b.t.a_2 recycler = buffer.c;
            if (recycler != null) {
                byte[] block = buffer.f;
                if (block != null) {
                    recycler.a[2] = block;
                    buffer.f = null;
                }
            }
            return bytes;
        } catch (Throwable thrown) {
            // rethrow$ always throws. The leading throw only tells the compiler this path ends.
            throw rethrow$(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so a checked exception leaves without being
        // declared.
        throw (T) thrown;
    }
}
