// Stand-in for the AdColony SDK's reward listener (not the real SDK): the app adds nothing to it.
package c.a.a;

public interface m {
}
