package e.a.f;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.ByteArrayBuilder;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class h_2 {
    /**
     * A single shared instance serves every call.
     */
    public static final ObjectMapper e = new ObjectMapper(null, null, null);
    public e.a.a_2 a;
    public e_2 b;
    public io.jsonwebtoken.CompressionCodec c_4;
    public byte[] d;

    /**
     * Writes val into a byte buffer as UTF-8 and returns a copy of the bytes. The buffer's block
     * is then handed back to the recycler so a later call can reuse it.
     */
    public byte[] a(Object val) {
        try {
            ObjectMapper mapper = e;
            ByteArrayBuilder buffer = new ByteArrayBuilder(mapper.getFactory()._getBufferRecycler());
            try {
                mapper.writeValue(mapper.getFactory().createGenerator(buffer, JsonEncoding.UTF8), val);
            } catch (JsonProcessingException ex) {
                // This type is rethrown as is. Any other IOException is wrapped with its class
                // name and message.
                throw ex;
            } catch (IOException ex) {
                throw new JsonMappingException(null, String.format("Unexpected IOException (of type %s): %s", ex.getClass().getName(), ex.getMessage()));
            }
            byte[] bytes = buffer.toByteArray();
            buffer.release();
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
