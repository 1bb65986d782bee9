/*
 * Plays the guessing screen under Robolectric, started with a world index and that world's
 * preference name. It checks scratching against the bar, tile taps against the answer cells and
 * win screen, stored level progress, hint prices, ads, sharing behind a storage permission, and
 * the saved scratch state. Static helpers are shared with other tests: start builds and resumes
 * the activity, stroke sends one press-move-lift gesture, scratchAll sweeps the view, and tapTiles
 * spells a word. Tests read and set Setting's static score and counters directly, and world
 * preferences set before a start decide which level opens.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.welrilor.scratchpic.adventure.ScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/** The game screen, started as WorldPage starts it, on world 0 ("CAT", then "DOG"). */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static ActivityController<ImageOverlayBitmap> start(int world) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOverlayBitmap.class);
        intent.putExtra(WorldPage.CURRENTWORLD, world);
        intent.putExtra(WorldPage.KEY_WORLD, WorldPage.KEY_WORLD_PREF[world]);
        // setup runs create, start, resume and makes the activity visible, so the scratch view has
        // its size when this returns.
        return Robolectric.buildActivity(ImageOverlayBitmap.class, intent).setup();
    }

    static ScratchView scratchView(ImageOverlayBitmap game) {
        ViewGroup host = game.findViewById(R.id.gess_image_host_laout);
        // The scratch view is taken as the host's last child, the one drawn over the picture.
        return (ScratchView) host.getChildAt(host.getChildCount() - 1);
    }

    /**
     * A single move event carries the finger from start to end, so ScratchView erases the whole
     * line in one eraseLine call.
     */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Strokes across the whole view, row by row, as far as the cap lets it. */
    static void scratchAll(ScratchView view) {
        // Rows are 10 px apart and each is a fresh press, so once the cap is reached the remaining
        // rows erase nothing.
        for (int y = 0; y < view.getHeight(); y += 10)
            stroke(view, 0, y, view.getWidth(), y);
    }

    /** Taps, for each letter, the first tile still shown that carries it. */
    static void tapTiles(android.app.Activity game, String letters) {
        for (char letter : letters.toCharArray()) {
            for (int line : new int[]{R.id.letter_line1, R.id.letter_line2}) {
                ViewGroup tiles = game.findViewById(line);
                View tile = null;
                // Tiles that are not VISIBLE are passed over; a letter found on neither line is
                // skipped without failing, which leaves the answer-cell checks to catch it.
                for (int i = 0; i < tiles.getChildCount() && tile == null; i++) {
                    View candidate = tiles.getChildAt(i);
                    TextView text = candidate.findViewById(R.id.letter_text);
                    if (candidate.getVisibility() == View.VISIBLE && text.getText().toString().equals(String.valueOf(letter)))
                        tile = candidate;
                }
                if (tile != null) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    private static String answerCells(ImageOverlayBitmap game) {
        ViewGroup cells = game.findViewById(R.id.answer_frame);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++)
            shown.append(((TextView) cells.getChildAt(i).findViewById(R.id.letter_text)).getText());
        return shown.toString();
    }

    private static WinView winScreen(ImageOverlayBitmap game) {
        ViewGroup container = game.findViewById(R.id.win_screen_container);
        // Null means nothing has been added to the win container.
        return container.getChildCount() == 0 ? null : new WinView(container.getChildAt(0));
    }

    private static class WinView {
        final View view;

        WinView(View view) {
            this.view = view;
        }

        String text(int id) {
            return ((TextView) view.findViewById(id)).getText().toString();
        }
    }

    private SharedPreferences world(int world) {
        return app.getSharedPreferences(WorldPage.KEY_WORLD_PREF[world], Context.MODE_PRIVATE);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scratchingMovesTheBarAndTheRightTilesWinTheLevel() {
        ImageOverlayBitmap game = start(0).get();
        ProgressBar bar = game.findViewById(R.id.percentage1);
        ScratchView scratch = scratchView(game);
        assertEquals("1", ((TextView) game.findViewById(R.id.level_num)).getText().toString());
        assertEquals(20, bar.getProgress());

        stroke(scratch, 0, 50, 100, 50);
        int scratched = scratch.perecent();
        assertTrue(scratched > 0);
        assertEquals(20 - scratched, bar.getProgress());

        tapTiles(game, "CAT");
        assertEquals("CAT", answerCells(game));
        // Points are the budget left times 1.5, rounded down, but at least 10; e.g. 4 scratched
        // gives 24, and 14 scratched gives 9, raised to 10.
        int points = Math.max(10, (int) ((20 - scratched) * 1.5));
        assertEquals(100 + points, Setting.score);
        assertEquals(2, world(0).getInt(ImageOverlayBitmap.KEY_LEVEL, -1));
        WinView win = winScreen(game);
        assertEquals("CAT", win.text(R.id.answer_string));
        assertEquals("X " + points, win.text(R.id.score_win));

        // Continuing from the win screen finishes this activity and starts the next level as a new
        // ImageOverlayBitmap.
        win.view.findViewById(R.id.relative).performClick();
        assertTrue(game.isFinishing());
        assertTrue(Setting.lastTimeUserWin(app) > 0);
        assertEquals(ImageOverlayBitmap.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongBoardDoesNotWinAndTheLastLevelEndsTheWorld() {
        // Opens world 0 at its second level, DOG, the one that ends the world.
        world(0).edit().putInt(ImageOverlayBitmap.KEY_LEVEL, 2).commit();
        ImageOverlayBitmap game = start(0).get();
        String wrong = "";
        // Takes the first three tiles whose letters are not in DOG, so the three cells fill but
        // spell a wrong word.
        for (String tile : game.getResources().getStringArray(R.array.level2_text))
            if (wrong.length() < 3 && !"DOG".contains(tile))
                wrong += tile;

        tapTiles(game, wrong);
        assertEquals(wrong, answerCells(game));
        assertNull(winScreen(game));
        ViewGroup cells = game.findViewById(R.id.answer_frame);
        for (int i = 0; i < cells.getChildCount(); i++)
            cells.getChildAt(i).performClick();
        assertEquals("", answerCells(game));

        tapTiles(game, "DOG");
        assertTrue(world(0).getBoolean(ImageOverlayBitmap.KEY_DONE, false));
        // Winning the last level marks the world done and sets its stored level back to 1.
        assertEquals(1, world(0).getInt(ImageOverlayBitmap.KEY_LEVEL, -1));
        winScreen(game).view.findViewById(R.id.relative).performClick();
        assertEquals(app.getString(R.string.well_done_end_of_world), ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aWorldFromTheSixthOnStopsScratchingAtItsLowerLimit() {
        ImageOverlayBitmap game = start(5).get();
        ScratchView scratch = scratchView(game);

        scratchAll(scratch);
        // Scratching stops between 15 and 19 percent, below the first world's 20; the range leaves
        // room for the last dab passing the cap.
        assertTrue(scratch.perecent() >= 15 && scratch.perecent() < 20);
    }

    @Test
    public void hintsCostTheirPointsAndTooFewPointsAreRefused() {
        ImageOverlayBitmap game = start(0).get();
        ProgressBar bar = game.findViewById(R.id.percentage1);

        // Prices traced from a score of 100: a letter costs 30, more scratch costs 50, and
        // skipping the level costs 80.
        game.findViewById(R.id.hint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_one_letter).performClick();
        assertEquals(70, Setting.score);
        assertEquals(1, answerCells(game).length());

        game.findViewById(R.id.hint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_more_scratch).performClick();
        assertEquals(20, Setting.score);
        // Buying more scratch takes the bar's maximum from 20 to 40, and the cover can now be
        // scratched that far.
        assertEquals(40, bar.getMax());
        scratchAll(scratchView(game));
        assertTrue(scratchView(game).perecent() >= 40);

        game.findViewById(R.id.hint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_next_level).performClick();
        // With 20 points left, the skip is refused with a toast naming its price, and the stored
        // level does not move.
        assertEquals(app.getString(R.string.not_enougth_score_for_hint) + " 80 " + app.getString(R.string.point),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, world(0).getInt(ImageOverlayBitmap.KEY_LEVEL, -1));

        Setting.setScore(100);
        game.findViewById(R.id.hint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_next_level).performClick();
        assertEquals(0, Setting.score);
        assertEquals(2, world(0).getInt(ImageOverlayBitmap.KEY_LEVEL, -1));
        // A skipped level earns no points on its win screen.
        assertEquals("X 0", winScreen(game).text(R.id.score_win));
    }

    @Test
    public void letterHintsAloneSpellAnAnswerWithASpace() {
        Setting.setScore(1000);
        // Each round clears world 6's preferences so it opens again at its first level, HOT DOG;
        // six letter hints fill its six letters and win without a tap, and the game places the
        // space itself.
        for (int round = 0; round < 5; round++) {
            world(6).edit().clear().commit();
            ImageOverlayBitmap game = start(6).get();
            for (int hint = 0; hint < 6; hint++)
                game.hintOneLetter();
            assertEquals("HOT DOG", winScreen(game).text(R.id.answer_string));
        }
    }

    @Test
    public void moreScratchIsRefusedAboveEightyPercent() {
        Setting.setScore(1000);
        ImageOverlayBitmap game = start(0).get();
        ScratchView scratch = scratchView(game);
        // Scratches to the cap and buys more scratch, repeating until more than 80 percent is
        // uncovered.
        while (scratch.perecent() <= 80) {
            scratchAll(scratch);
            game.hintMoreScratch();
        }
        int score = Setting.score;

        // Past 80 percent the purchase is refused with a toast and no points are taken.
        game.hintMoreScratch();
        assertEquals(app.getString(R.string.scratch_screen_max_scratch), ShadowToast.getTextOfLatestToast());
        assertEquals(score, Setting.score);
    }

    @Test
    public void aRewardedVideoPlayedToTheEndPaysThirtyPoints() {
        ImageOverlayBitmap game = start(0).get();
        game.findViewById(R.id.hint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_ad).performClick();
        // The reward is checked only after the main looper has run its pending work.
        idle();

        assertEquals(130, Setting.score);
        assertEquals("130", ((TextView) game.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void theInterstitialShowsOnEveryThirdLevelBeforeTheWinScreen() {
        ImageOverlayBitmap game = start(0).get();
        tapTiles(game, "CAT");
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertTrue(winScreen(game) != null);

        // With the counter at 2, the next win is the third, and it logs one interstitial before
        // the win screen.
        Setting.levelCounter = 2;
        game = start(0).get();
        tapTiles(game, "DOG");
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(winScreen(game) != null);
    }

    @Test
    public void theBannerAdSitsAtTheBottomWhenThereIsRoom() {
        ImageOverlayBitmap game = start(0).get();
        idle();
        ViewGroup banner = game.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // A fresh start is built to see the flag's effect on the banner.
        Setting.setEnuoghForBottomAds(false);
        assertEquals(View.GONE, start(0).get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingAsksForMediaPermissionThenSharesAStoredScreenshot() throws Exception {
        ImageOverlayBitmap game = start(0).get();
        ScratchView scratch = scratchView(game);
        int centerX = scratch.getWidth() / 2, centerY = scratch.getHeight() / 2;
        // A 40 px stroke across the centre uncovers the picture there.
        stroke(scratch, centerX - 20, centerY, centerX + 20, centerY);
        game.findViewById(R.id.share).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The share waits for the permission result, so no screenshot has been stored yet.
        assertFalse(ShareScreen.getOutputMediaFile(game).exists());
        // Drops anything started so far, so only the share is seen below.
        shadowOf(game).clearNextStartedActivities();

        // Denied: a toast and no share. Allowed: the share that asked goes on without a second tap.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.share_not_available_without_media_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        // Also grants in the shadow application, so permission checks agree with the result passed
        // in.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File image = ShareScreen.getOutputMediaFile(game);
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_msg)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Scratch Pic: https://"));

        // The stored screenshot shows the picture where it was scratched, as the screen does.
        int[] at = new int[2];
        // The screenshot is of the whole window, so the view's window offset turns its centre into
        // screenshot coordinates.
        scratch.getLocationInWindow(at);
        int picture = BitmapFactory.decodeResource(app.getResources(), R.drawable.level1).getPixel(32, 32);
        try (FileInputStream stored = new FileInputStream(image)) {
            assertEquals(picture, BitmapFactory.decodeStream(stored).getPixel(at[0] + centerX, at[1] + centerY));
        }
    }

    @Test
    public void scratchStateIsSavedOnPauseLoadedWhenReadyAndClearedOnAWin() {
        ActivityController<ImageOverlayBitmap> first = start(0);
        stroke(scratchView(first.get()), 0, 50, 150, 50);
        int scratched = scratchView(first.get()).perecent();
        // Pausing saves the strokes; destroying makes the second start build a new view that has
        // to load them.
        first.pause().stop().destroy();

        ActivityController<ImageOverlayBitmap> second = start(0);
        ImageOverlayBitmap again = second.get();
        assertEquals(scratched, scratchView(again).perecent());
        assertEquals(20 - scratched, ((ProgressBar) again.findViewById(R.id.percentage1)).getProgress());
        // The loading image is gone once the loaded state is in place.
        assertEquals(View.GONE, again.findViewById(R.id.loading_image).getVisibility());

        tapTiles(again, "CAT");
        second.pause();
        // After the win, the pause leaves nothing stored under the world's key.
        assertFalse(app.getSharedPreferences("PATH_LOG", Context.MODE_PRIVATE).contains("0"));
    }
}
