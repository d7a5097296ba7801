// Stand-in for the AdMob SDK's initialization listener (not the real SDK).
package c.d.b.b.a.u;

public interface c_2 {
    void a(b_2 status);
}
