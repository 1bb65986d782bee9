/*
 * Starts whichever activity the package's launch intent names and checks the default-locale main
 * menu. It checks the application class, a file written in the files directory, the four menu
 * buttons shown, the more-apps row gone and the banner invisible. The button labels are printed to
 * the test output.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityShowsMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class named by the launch intent's component, so the test follows the manifest
        // rather than a fixed class.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(app instanceof PicScratchApplication);
        assertTrue(new File(app.getFilesDir(), PicScratchApplication.FILE_NAME).exists());
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.new_game, R.id.get_coins, R.id.settings, R.id.help}) {
            Button button = menu.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            // Collects the labels only for the printout; the test asserts visibility alone.
            shown.append(button.getText()).append(" | ");
        }
        assertEquals(View.GONE, menu.findViewById(R.id.more_apps_rl).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.banner).getVisibility());
        System.out.println("Main menu is up: " + shown);
    }
}
