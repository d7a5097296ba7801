/*
 * Checks that launching from the manifest yields MainActivity under WinnerApplication, with the
 * four main-screen buttons visible and the language button reading English.
 */
package com.bellerio.winnerapp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsFromTheManifestOnTheMainScreen() throws Exception {
        MainActivity activity = launch("start-device-0001");
        assertEquals(WinnerApplication.class, activity.getApplication().getClass());
        // A missing view would throw here rather than fail the assertion.
        for (int id : new int[] {R.id.start_playing_btn, R.id.tutorial_btn, R.id.referral_code_btn, R.id.lang_btn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("English", ((android.widget.Button) activity.findViewById(R.id.lang_btn)).getText().toString());
    }
}
