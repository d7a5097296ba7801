// Stand-in for the AdColony SDK's zone (not the real SDK): what a request that was not filled reports.
package c.a.a;

public class n {
}
