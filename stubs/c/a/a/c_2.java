// Stand-in for the AdColony SDK's ad options (not the real SDK): none are read.
package c.a.a;

public class c_2 {
}
