package e.a;

public interface b_2<T extends b_2<T>> extends a_2<T> {
    /**
     * Returns T so calls can be chained.
     */
    T a(String str);
}
