/*
 * Starts the activity under Robolectric and checks that the options menu brings up the About
 * dialog, with the title set by the caller and both raw texts loaded into their views.
 */
package com.dordefen.copernicanorrery;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the menu opens the About dialog with the info and legal texts. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void menuShowsAbout() {
        CopernicanOrrery activity = Robolectric.buildActivity(CopernicanOrrery.class).setup().get();

        // The test expects the activity to show the dialog from onCreateOptionsMenu and to return
        // false, so no menu itself appears.
        assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
        // Robolectric keeps the last dialog that was shown; this is how the test gets the dialog
        // without a reference from the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof About);
        assertTrue(dialog.isShowing());
        assertEquals("About Copernican Orrery", shadowOf(dialog).getTitle());
        // Only the start of the info text and one phrase of the legal text are checked, so other
        // edits to those resources do not break the test.
        assertTrue(((TextView) dialog.findViewById(R.id.info_text)).getText().toString().startsWith("Copernican Orrery shows the Sun"));
        assertTrue(((TextView) dialog.findViewById(R.id.legal_text)).getText().toString().contains("DejaVu Sans Bold"));
    }
}
