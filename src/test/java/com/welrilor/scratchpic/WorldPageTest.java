/*
 * Checks that WorldPage lists ten worlds whose rows show either progress or a lock, and that
 * tapping a row starts ImageOverlayBitmap only for an open world. Progress comes from per-world
 * shared preferences named by WorldPage.KEY_WORLD_PREF. The test seeds them before the activity is
 * set up, then asks the list's adapter directly for rows and clicks them.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorldPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the adapter for a new row with no view to reuse, so each call returns a row filled from
     * that position's data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void rowsShowProgressOrALockAndOnlyOpenWorldsStartTheGame() {
        app.getSharedPreferences(WorldPage.KEY_WORLD_PREF[0], Context.MODE_PRIVATE).edit().putInt(ImageOverlayBitmap.KEY_LEVEL, 2).commit();
        // World 1 has a stored level of 2 and world 3 is marked done; both rows below read "2 /
        // 2", while world 2, with nothing stored, reads "0 / 2".
        app.getSharedPreferences(WorldPage.KEY_WORLD_PREF[2], Context.MODE_PRIVATE).edit().putBoolean(ImageOverlayBitmap.KEY_DONE, true).commit();
        WorldPage page = Robolectric.buildActivity(WorldPage.class).setup().get();
        ListView list = page.findViewById(R.id.world_list_view);

        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("World 1", ((TextView) first.findViewById(R.id.info)).getText().toString());
        assertEquals("2 / 2", ((TextView) first.findViewById(R.id.location_level)).getText().toString());
        assertEquals("0 / 2", ((TextView) row(list, 1).findViewById(R.id.location_level)).getText().toString());
        assertEquals("2 / 2", ((TextView) row(list, 2).findViewById(R.id.location_level)).getText().toString());
        // Row 4 is locked: the lock block is visible and the unlock block is gone.
        View locked = row(list, 4);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_rel).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.unlock_rel).getVisibility());

        // Clicking the open second world starts the game with its index 1 and its preference name
        // as extras.
        list.performItemClick(row(list, 1), 1, 0);
        Intent game = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageOverlayBitmap.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra(WorldPage.CURRENTWORLD, -1));
        assertEquals(WorldPage.KEY_WORLD_PREF[1], game.getStringExtra(WorldPage.KEY_WORLD));

        list.performItemClick(locked, 4, 0);
        // A locked world starts no activity and shows the lock_level toast instead.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(app.getString(R.string.lock_level), ShadowToast.getTextOfLatestToast());
    }
}
