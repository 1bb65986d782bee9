package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrilor.scratchpic.adventure.ScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private ActivityController<ImageOverlayBitmap> start(int world) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOverlayBitmap.class);
        intent.putExtra(WorldPage.CURRENTWORLD, world);
        intent.putExtra(WorldPage.KEY_WORLD, WorldPage.KEY_WORLD_PREF[world]);
        return Robolectric.buildActivity(ImageOverlayBitmap.class, intent).setup();
    }

    static ScratchView scratchView(ImageOverlayBitmap a) {
        ViewGroup host = a.findViewById(R.id.gess_image_host_laout);
        return (ScratchView) host.getChildAt(host.getChildCount() - 1);
    }

    static void stroke(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void probe() {
        ImageOverlayBitmap a = start(0).get();
        ScratchView s = scratchView(a);
        System.out.println("size " + s.getWidth() + "x" + s.getHeight() + " root " + a.getWindow().getDecorView().getHeight());
        stroke(s, 0, 50, 300, 50);
        ProgressBar bar = a.findViewById(R.id.percentage1);
        System.out.println("percent " + s.perecent() + " bar " + bar.getProgress() + "/" + bar.getMax());
        ViewGroup ad = a.findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ad children " + ad.getChildCount() + " vis " + ad.getVisibility() + " top " + ad.getTop() + " letters bottom " + a.findViewById(R.id.letters_layout).getBottom());
        System.out.println("level " + ((TextView) a.findViewById(R.id.level_num)).getText() + " tiles " + ((ViewGroup) a.findViewById(R.id.letter_line1)).getChildCount() + " answer " + ((ViewGroup) a.findViewById(R.id.answer_frame)).getChildCount());
    }
}
