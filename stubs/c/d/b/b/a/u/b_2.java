// Stand-in for the AdMob SDK's initialization status (not the real SDK).
package c.d.b.b.a.u;

public class b_2 {
}
