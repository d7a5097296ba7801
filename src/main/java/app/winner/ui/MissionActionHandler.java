/*
 * Mission listener that carries the missions fragment and the raw missions list, which
 * MissionCompleteCallback edits after a confirmed mission.
 */
package app.winner.ui;

import java.util.ArrayList;

public class MissionActionHandler implements MissionAdapter.MissionListener {

    public final MissionsFragment fragment;
    public final ArrayList missions;

    public MissionActionHandler(MissionsFragment fragment, ArrayList missions) {
        this.fragment = fragment;
        this.missions = missions;
    }
}
