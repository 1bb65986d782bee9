/*
 * Checks three game rules under Robolectric. A ScratchView stops erasing at its cap, reports
 * completion at each cap reached, and keeps no state after clearAllStates. A Hebrew locale fills
 * the answer cells from the right. Both letter-tile generators give fourteen tiles holding every
 * answer letter. It reuses GameScreenTest's helpers to scratch a view, start the game at a level
 * and tap tiles.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrilor.scratchpic.adventure.ScratchView;
import com.welrilor.scratchpic.model.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void scratchingStopsAtTheCapWithOneCompletionUntilTheCapIsRaised() {
        ScratchView view = new ScratchView(RuntimeEnvironment.getApplication());
        List<Integer> completions = new ArrayList<>();
        view.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSurfaceViewReady() {
            }

            @Override
            public void onCompleted(View v) {
                // Records the percent at each completion so the test can check it fired at the
                // capped value.
                completions.add(((ScratchView) v).perecent());
            }
        });
        // Gives the view a 300 by 200 area; without a layout it has zero size and nothing to
        // scratch.
        view.layout(0, 0, 300, 200);
        view.setMaxPercent(10);

        GameScreenTest.scratchAll(view);
        int capped = view.perecent();
        // The cap is 10, but the check allows up to 14, since the last stroke may carry the erased
        // share past the cap.
        assertTrue(capped >= 10 && capped < 15);
        assertEquals(Arrays.asList(capped), completions);

        view.setMaxPercent(100);
        GameScreenTest.scratchAll(view);
        assertEquals(100, view.perecent());
        // Raising the cap lets scratching go on to 100, which fires a second completion.
        assertEquals(2, completions.size());

        view.saveState("a");
        // Clearing after saving "a" means the fresh view below loads nothing for "a" and starts at
        // 0.
        view.clearAllStates();
        ScratchView fresh = new ScratchView(RuntimeEnvironment.getApplication());
        fresh.layout(0, 0, 300, 200);
        fresh.loadState("a");
        assertEquals(0, fresh.perecent());
    }

    @Test
    @Config(qualifiers = "iw")
    public void hebrewFillsTheCellsFromRightToLeft() {
        ImageOverlayBitmap game = GameScreenTest.start(0).get();
        ViewGroup cells = game.findViewById(R.id.answer_frame);

        GameScreenTest.tapTiles(game, "T");
        // Child index 2 is the last of three cells, yet the win screen below reads the answer in
        // tap order as TAC.
        assertEquals("T", ((TextView) cells.getChildAt(2).findViewById(R.id.letter_text)).getText().toString());
        GameScreenTest.tapTiles(game, "AC");
        ViewGroup win = game.findViewById(R.id.win_screen_container);
        assertEquals("TAC", ((TextView) win.findViewById(R.id.answer_string)).getText().toString());
    }

    @Test
    public void bothTileGeneratorsKeepEveryAnswerLetterAmongFourteenTiles() {
        ImageOverlayBitmap game = GameScreenTest.start(0).get();
        // A Level from an empty JSON object, with its answer set directly to the phrase with a
        // space.
        Level level = new Level(new org.json.JSONObject());
        level.setAnswerStr("HOT DOG");
        for (int round = 0; round < 100; round++) {
            for (String[] tiles : new String[][]{game.generateLetterString(new String[]{"H", "O", "T", " ", "D", "O", "G"}),
                    level.generateLetterString(game)}) {
                assertEquals(14, tiles.length);
                // Removing each letter from a copy means the repeated O must appear twice among
                // the tiles; the space is not required.
                List<String> left = new ArrayList<>(Arrays.asList(tiles));
                for (String letter : new String[]{"H", "O", "T", "D", "O", "G"})
                    assertTrue(Arrays.toString(tiles), left.remove(letter));
            }
        }
    }
}
