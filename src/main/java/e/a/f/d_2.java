package e.a.f;

public class d_2 extends a_2 {
    @Override
    public String a(byte[] data) {
        // Example: bytes 0xFB 0xFF encode to "+/8=". With the '=' stripped and the alphabet
        // swapped, the result is "-_8".
        byte[] bytes = j.a.a(data).getBytes(d);
        int length = bytes.length - 1;
        int i = 0;
        int padding = 0;
        // count trailing '=' padding characters
        while (length > 0 && bytes[length] == 61) {
            padding++;
            length--;
        }
        byte[] trimmed = bytes;
        if (padding > 0) {
            trimmed = new byte[(bytes.length - padding)];
            System.arraycopy(bytes, 0, trimmed, 0, bytes.length - padding);
        }
        // switch to the URL-safe alphabet: '+' -> '-', '/' -> '_'
        while (i < trimmed.length) {
            if (trimmed[i] == 43) {
                trimmed[i] = 45;
            } else if (trimmed[i] == 47) {
                trimmed[i] = 95;
            }
            i++;
        }
        return new String(trimmed, d);
    }
}
