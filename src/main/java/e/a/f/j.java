package e.a.f;

public interface j {
    public static final j a = begin$a();
    public static final j b = new d_2();
    String a(byte[] data);

    // Picks the Android Base64 implementation on Dalvik/Android VMs, the JAXB one elsewhere
    public static j begin$a() {
        boolean isAndroid = true;
        boolean isDalvik = false;
        String property = System.getProperty("java.vm.name");
        if (property != null) {
            if (property.toLowerCase().contains("dalvik")) {
                isDalvik = true;
            }
            isAndroid = isDalvik;
        } else {
            property = System.getProperty("java.vm.vendor");
            if (property == null) {
                isAndroid = false;
            } else if (!property.toLowerCase().contains("android")) {
                isAndroid = false;
            }
        }
        return isAndroid ? new b_2() : new c_2();
    }
}
