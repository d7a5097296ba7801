/*
 * Holds the HomeFragment as the question adapter's mission listener, adding no methods of its own.
 */
package app.winner.ui;

/**
 * The question list's way back to its HomeFragment, whose bottom navigation "make more points"
 * switches to the missions tab.
 */
public class MissionsHost implements QuestionAdapter.MissionListener {
    public final HomeFragment outer;

    public MissionsHost(HomeFragment outer) {
        this.outer = outer;
    }
}
