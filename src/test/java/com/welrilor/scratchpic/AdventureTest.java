/*
 * Drives the adventure screen under Robolectric. The first test plays a timed level and checks
 * that the scratch budget shrinks by what is scratched and grows by the seconds left at a win. It
 * then wins through the whole level list to see it wrap. The second test captures the
 * java.util.logging output of the companion LOG while the older adventure activity starts, and
 * parses the last record as the level list in JSON.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilor.scratchpic.adventure.AdventureActivity;
import com.welrilor.scratchpic.adventure.AdventureModel;
import com.welrilor.scratchpic.adventure.ScratchView;
import com.welrilor.scratchpic.model.Level;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

@RunWith(RobolectricTestRunner.class)
public class AdventureTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Level shownLevel(AdventureActivity adventure) {
        ImageView picture = adventure.findViewById(R.id.main_level_image);
        // Finds the level on screen by matching the resource entry name of the picture's drawable
        // against each level's image name, and fails if none matches.
        String image = adventure.getResources().getResourceEntryName(shadowOf(picture.getDrawable()).getCreatedFromResId());
        for (Level level : new AdventureModel(adventure).getLevels())
            if (level.getImageStr().equals(image))
                return level;
        throw new AssertionError("no level shows " + image);
    }

    @Test
    public void aTimedLevelWonChangesTheScratchBudgetAndMovesOn() {
        AdventureActivity adventure = Robolectric.buildActivity(AdventureActivity.class).setup().get();
        Level level = shownLevel(adventure);
        assertEquals("1", text(adventure, R.id.levesCounter));
        // One answer cell per character of the answer, and 14 letter tiles across the two lines.
        assertEquals(level.getAnswerStr().length(), ((ViewGroup) adventure.findViewById(R.id.gameCenterLayout)).getChildCount());
        assertEquals(14, ((ViewGroup) adventure.findViewById(R.id.letter_line1)).getChildCount()
                + ((ViewGroup) adventure.findViewById(R.id.letter_line2)).getChildCount());
        int started = Integer.parseInt(text(adventure, R.id.leveTimeValue));
        // Running the main looper two seconds ahead lets the countdown tick twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int secondsLeft = Integer.parseInt(text(adventure, R.id.leveTimeValue));
        assertTrue(started >= 29 && secondsLeft == started - 2);

        ScratchView scratch = adventure.findViewById(R.id.scratchView);
        GameScreenTest.stroke(scratch, 0, 50, 100, 50);
        int scratched = scratch.perecent();
        // The budget label starts at 100 and falls by the scratched percent; e.g. 6 scratched
        // shows 94.
        assertEquals(String.valueOf(100 - scratched), text(adventure, R.id.totalScratchValue));

        // Spaces are dropped because the tiles carry only letters.
        GameScreenTest.tapTiles(adventure, level.getAnswerStr().replace(" ", ""));
        assertEquals("2", text(adventure, R.id.levesCounter));
        assertEquals(0, scratch.perecent());
        GameScreenTest.stroke(scratch, 0, 50, 50, 50);
        // The seconds left at the win are added to what remained, and the new level's scratch is
        // taken off; e.g. 94 + 28 - 3 shows 119.
        assertEquals(String.valueOf(100 - scratched + secondsLeft - scratch.perecent()), text(adventure, R.id.totalScratchValue));

        // Winning the last level of the list goes back to its first one, and the counter carries on.
        int levels = new AdventureModel(adventure).getLevels().size();
        // Starting from 1, this wins levels - 1 more, making levels wins in all, so the list is
        // back at its first level and the counter reads levels + 1.
        for (int won = 1; won < levels; won++) {
            // Runs pending main-looper work before the shown level is read and its tiles are
            // tapped.
            shadowOf(Looper.getMainLooper()).idle();
            GameScreenTest.tapTiles(adventure, shownLevel(adventure).getAnswerStr().replace(" ", ""));
        }
        assertEquals(level.getAnswerStr(), shownLevel(adventure).getAnswerStr());
        assertEquals(String.valueOf(levels + 1), text(adventure, R.id.levesCounter));
    }

    @Test
    public void theLevelExportLogsEveryLevelAsJsonInLevelOrder() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler capture = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        AdventureActivity.Companion.getLOG().addHandler(capture);
        try {
            Robolectric.buildActivity(AdventureOld.class).setup();
        } finally {
            // Removal in finally keeps the handler off the shared logger even if setup throws.
            AdventureActivity.Companion.getLOG().removeHandler(capture);
        }

        // Only the last record is parsed, so earlier log lines do not matter.
        JSONArray levels = new JSONArray(logged.get(logged.size() - 1));
        assertEquals(20, levels.length());
        assertEquals("CAT", levels.getJSONObject(0).getString("answer"));
        assertEquals("DOG", levels.getJSONObject(1).getString("answer"));
        assertEquals("HOT DOG", levels.getJSONObject(12).getString("answer"));
        assertEquals("CAR", levels.getJSONObject(19).getString("answer"));
    }
}
