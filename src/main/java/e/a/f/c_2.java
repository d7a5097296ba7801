package e.a.f;

import javax.xml.bind.DatatypeConverter;

/**
 * This encoder pads with '='. Only non-Android VMs select it.
 */
public class c_2 extends a_2 {
    @Override
    public String a(byte[] data) {
        return DatatypeConverter.printBase64Binary(data);
    }
}
