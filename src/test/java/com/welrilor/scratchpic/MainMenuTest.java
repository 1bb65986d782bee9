/*
 * Exercises the main menu activity under Robolectric: the Hebrew layout, points from a
 * notification extra, the help guide, and where New Game leads the first time and after. It also
 * covers the WhatsApp-only coin share and its limit, the sound and language settings, and the
 * more-apps links. Packages and viewer activities are registered on the shadow package manager so
 * share and view intents can resolve. Setting's static fields and stored preferences are read back
 * after each action.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainScratch menu() {
        return Robolectric.buildActivity(MainScratch.class).setup().get();
    }

    private static void installWhatsApp(Context context) {
        // Registers a package under WhatsApp's name so the coin share finds an app to target.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
    }

    private void installViewerOf(String scheme) {
        // Registers an activity whose VIEW filter accepts the scheme, so URIs with that scheme
        // resolve once activity checking is on.
        ComponentName viewer = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    @Config(qualifiers = "iw")
    public void hebrewMenuShowsMoreAppsRowAndAClickableBanner() {
        MainScratch menu = menu();

        // The iw qualifier runs the menu in Hebrew, which shows the more-apps row and the banner.
        assertTrue(Setting.isHebrew);
        assertTrue(menu.findViewById(R.id.more_apps_rl).isShown());
        assertTrue(menu.findViewById(R.id.banner).isShown());
        menu.findViewById(R.id.banner).performClick();
        // The banner opens a market link to a store page.
        assertEquals("market://details?id=iandhapps.headandtail",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationExtraAddsItsPointsOnce() {
        Intent fromNotification = new Intent(app, MainScratch.class).putExtra(PicScratchService.SERVICE_NOTIFICATION, 100);
        Robolectric.buildActivity(MainScratch.class, fromNotification).setup();

        // The extra's 100 points are added to the starting 100, and the total is stored.
        assertEquals(200, Setting.score);
        assertEquals(200, app.getSharedPreferences(Setting.SETTING_PREF, Context.MODE_PRIVATE).getInt(Setting.SETTING_SCORE, 0));
        // A later start without the extra adds nothing.
        menu();
        assertEquals(200, Setting.score);
    }

    @Test
    public void helpOpensTheGuideAndATapClosesIt() {
        menu().findViewById(R.id.help).performClick();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof IntroDiolog);
        assertTrue(help.isShowing());
        // A tap on the guide's root layout dismisses it.
        help.findViewById(R.id.intro_help_rel).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void firstNewGameOpensWorldOneWithTheGuideThenTheWorldList() {
        MainScratch menu = menu();
        menu.findViewById(R.id.new_game).performClick();

        Intent first = shadowOf(menu).getNextStartedActivity();
        assertEquals(ImageOverlayBitmap.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra(WorldPage.CURRENTWORLD, -1));
        assertEquals(WorldPage.KEY_WORLD_PREF[0], first.getStringExtra(WorldPage.KEY_WORLD));
        // Building the game from that intent shows the guide dialog over the first level.
        Robolectric.buildActivity(ImageOverlayBitmap.class, first).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IntroDiolog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        menu.findViewById(R.id.new_game).performClick();
        // A second press of New Game goes to the world list instead of world 0.
        assertEquals(WorldPage.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getCoinsPaysForAWhatsAppShareUpToFiveShares() {
        MainScratch menu = menu();
        menu.findViewById(R.id.get_coins).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_rl).performClick();
        // Without WhatsApp installed, the share is refused with a toast and pays nothing.
        assertEquals(app.getString(R.string.whatsapp_share), ShadowToast.getTextOfLatestToast());
        assertEquals(100, Setting.score);

        installWhatsApp(app);
        menu.findViewById(R.id.get_coins).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_rl).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is aimed at WhatsApp's package and wrapped in a chooser.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_msg)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Scratch Pic: https://"));
        // Each share pays 10 points and bumps the stored share count.
        assertEquals(110, Setting.score);
        assertEquals(1, app.getSharedPreferences(Setting.SETTING_PREF, Context.MODE_PRIVATE).getInt(Setting.SHARE, 0));

        // Four more bumps make five shares, after which the share row is disabled.
        for (int i = 0; i < 4; i++)
            Setting.shareCounterInc();
        menu.findViewById(R.id.get_coins).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.share_rl).isEnabled());
    }

    @Test
    public void soundTogglesItsIconAndStoredValue() {
        menu().findViewById(R.id.settings).performClick();
        ImageView sound = ShadowDialog.getLatestDialog().findViewById(R.id.sound);
        // The icon shows the stored value, which starts as on.
        assertEquals(R.drawable.volume_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertFalse(Setting.sound);
        assertFalse(app.getSharedPreferences(Setting.SETTING_PREF, Context.MODE_PRIVATE).getBoolean(Setting.SOUND, true));
        assertEquals(R.drawable.volume_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheMenuInIt() {
        MainScratch menu = menu();
        menu.findViewById(R.id.settings).performClick();
        Spinner languages = ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView1);
        // Idling first lets pending selection callbacks run before the starting position is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, languages.getSelectedItemPosition());

        languages.setSelection(1);
        // The selection callback runs on this idle, storing the choice and restarting the menu.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("ru", app.getSharedPreferences(Setting.SETTING_PREF, Context.MODE_PRIVATE).getString("selected_language", null));
        assertTrue(menu.isFinishing());
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainScratch.class.getName(), restart.getComponent().getClassName());
        MainScratch restarted = Robolectric.buildActivity(MainScratch.class, restart).setup().get();
        // The restarted menu's resources resolve in the stored language.
        assertEquals("ru", restarted.getString(R.string.language));
    }

    @Test
    public void moreAppsRowsOpenTheStorePageWithTheWebPageAsFallback() {
        // With activity checking on, starting an intent that no registered activity accepts throws
        // ActivityNotFoundException, so at first only the https viewer can take links.
        shadowOf(app).checkActivities(true);
        installViewerOf("https");
        MainScratch menu = menu();

        List<String> opened = new ArrayList<>();
        for (int row : new int[]{R.id.relativeLayout_indexisrael, R.id.relativeLayout_mabatmona, R.id.relativeLayout_head_and_tail}) {
            menu.findViewById(R.id.more_apps).performClick();
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            opened.add(shadowOf(menu).getNextStartedActivity().getDataString());
        }
        // While no market viewer exists, each row opens its store page as an https web page.
        assertEquals(Arrays.asList("https://play.google.com/store/apps/details?id=com.welrilor.indexisrael",
                "https://play.google.com/store/apps/details?id=com.welrilor.piccontext",
                "https://play.google.com/store/apps/details?id=iandhapps.headandtail"), opened);

        installViewerOf("market");
        menu.findViewById(R.id.more_apps).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout_mabatmona).performClick();
        // With a market viewer present, the market URI opens, and the following null shows the web
        // page was not started as well.
        assertEquals("market://details?id=com.welrilor.piccontext", shadowOf(menu).getNextStartedActivity().getDataString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
