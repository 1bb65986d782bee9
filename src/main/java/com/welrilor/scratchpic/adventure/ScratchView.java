/*
 * A grey cover bitmap is drawn over the view, and touch strokes clear round holes in it with a
 * CLEAR-mode paint. A grid of cells, each half a brush radius wide, counts how much has been
 * uncovered. Each stroke is logged as PathLog points. The log is replayed whenever the cover is
 * rebuilt, on a size change or a load, and can be stored as JSON in shared preferences under a
 * name. Touch erasing stops at maxPercent, and the listener hears of progress, of the first usable
 * size and of reaching the cap.
 */
package com.welrilor.scratchpic.adventure;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * An opaque cover over the picture behind it; a finger's stroke erases a round brush's width of it.
 * The erased share is counted on a coarse grid of cells that the brush has passed over, and stops
 * at the max percent. The strokes are kept as PathLog points, so a state can be saved and replayed.
 */
public class ScratchView extends View {

    /**
     * Callbacks from touch handling and sizing: onProgress when a touch changes the percent and
     * after each load, onSurfaceViewReady once at the first non-zero size, and onCompleted once
     * each time the cap is reached.
     */
    public interface EraseStatusListener {
        void onProgress(int percent);

        void onSurfaceViewReady();

        void onCompleted(View v);
    }

    private static final int COVER_COLOR = Color.rgb(158, 158, 158);
    private static final float BRUSH_RADIUS_DP = 15f;

    /**
     * Brush radius in pixels is 15 dp times the screen density, e.g. 45 px at density 3.
     */
    private final float brushRadius;
    /**
     * Half the radius, so at density 3 a 1080 px wide view has ceil(1080 / 22.5) = 48 columns.
     */
    private final float cellSize;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private boolean[][] erasedCells;
    private int erasedCount;
    /**
     * Every stroke in touch order: one MOVE_TO at each press, then one LINE_TO per move holding
     * the point actually reached.
     */
    private ArrayList<PathLog> pathLogs = new ArrayList<>();
    private float lastX, lastY;
    /**
     * True while the current press may still erase; a lift, a cancel or the cap turns it off.
     */
    private boolean stroking;
    private boolean ready;
    /**
     * Keeps onCompleted to one call until the cover is rebuilt or the cap is raised above the
     * current percent.
     */
    private boolean completed;
    private int maxPercent = 100;
    private EraseStatusListener listener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushRadius = BRUSH_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        cellSize = brushRadius / 2;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeWidth(brushRadius * 2);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Raising the cap above what is already erased re-arms completion, so reaching the new cap
     * reports again; a lower cap takes effect at the next touch.
     */
    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
        if (perecent() < maxPercent)
            completed = false;
    }

    /** The share of the cover erased so far, 0 to 100. */
    public int perecent() {
        if (erasedCells == null)
            return 0;
        // Integer division rounds down, so 100 is reached only when every cell is marked; e.g. 10
        // of 98 cells gives 1000 / 98 = 10.
        return erasedCount * 100 / (erasedCells.length * erasedCells[0].length);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero side, so the rebuild waits for a real size.
        if (w == 0 || h == 0)
            return;
        // A new size discards the old pixels and grid, so the logged strokes are redrawn onto the
        // fresh cover without the cap.
        resetCover(w, h);
        replay();
        if (!ready) {
            ready = true;
            if (listener != null)
                listener.onSurfaceViewReady();
        }
    }

    private void resetCover(int w, int h) {
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cover.eraseColor(COVER_COLOR);
        coverCanvas = new Canvas(cover);
        // Rows follow the height and columns the width, rounded up so a partial last cell still
        // counts.
        erasedCells = new boolean[(int) Math.ceil(h / cellSize)][(int) Math.ceil(w / cellSize)];
        erasedCount = 0;
        completed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null)
            canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null)
            return false;
        // Comparing the percent before and after the event decides whether onProgress fires, so a
        // touch that marks no new cell reports nothing.
        int before = perecent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press made once the cap is met starts no stroke and logs nothing.
                stroking = perecent() < maxPercent;
                if (stroking) {
                    pathLogs.add(new PathLog(event.getX(), event.getY(), PathLog.PathAction.MOVE_TO));
                    // A zero-length line makes one dab: a round-capped dot plus the cells around
                    // the press.
                    eraseLine(event.getX(), event.getY(), event.getX(), event.getY(), true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroking) {
                    // Continues from the last point erased; when the cap cuts the line short, the
                    // rest of this press stays inert.
                    stroking = eraseLine(lastX, lastY, event.getX(), event.getY(), true);
                    // Logged after eraseLine so lastX and lastY hold where erasing actually
                    // stopped, and replay draws no further than the screen did.
                    pathLogs.add(new PathLog(lastX, lastY, PathLog.PathAction.LINE_TO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stroking = false;
                break;
        }
        int now = perecent();
        if (now != before && listener != null)
            listener.onProgress(now);
        // Checked after every event, the lift included.
        if (now >= maxPercent && !completed) {
            completed = true;
            stroking = false;
            if (listener != null)
                listener.onCompleted(this);
        }
        return true;
    }

    /**
     * Erases the brush along the line, dab by dab, until the max percent is reached when capped.
     * lastX and lastY are left at the last point erased; returns false when the cap stopped it.
     */
    private boolean eraseLine(float x0, float y0, float x1, float y1, boolean capped) {
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        // Dabs are a quarter of a cell apart so no cell between two touch samples is skipped; e.g.
        // 100 px with 7.5 px cells gives ceil(100 / 3.75) = 27 dabs.
        int steps = Math.max(1, (int) Math.ceil(length / (cellSize / 2)));
        float fromX = x0, fromY = y0;
        boolean open = true;
        for (int i = 1; i <= steps; i++) {
            // The cap is checked before each dab, so the last dab may carry the percent a little
            // past maxPercent.
            if (capped && perecent() >= maxPercent) {
                open = false;
                break;
            }
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            markCells(x, y);
            coverCanvas.drawLine(fromX, fromY, x, y, erasePaint);
            fromX = x;
            fromY = y;
        }
        lastX = fromX;
        lastY = fromY;
        invalidate();
        return open;
    }

    private void markCells(float x, float y) {
        // Every cell is tested at each dab; a whole row is skipped when its centre is farther than
        // the radius from the dab vertically.
        for (int row = 0; row < erasedCells.length; row++) {
            float cy = (row + 0.5f) * cellSize;
            if (Math.abs(cy - y) > brushRadius)
                continue;
            for (int col = 0; col < erasedCells[row].length; col++) {
                float cx = (col + 0.5f) * cellSize;
                // A cell counts once its centre lies inside the brush circle, and only the first
                // time.
                if (!erasedCells[row][col] && Math.hypot(cx - x, cy - y) <= brushRadius) {
                    erasedCells[row][col] = true;
                    erasedCount++;
                }
            }
        }
    }

    /**
     * Redraws the log uncapped and without listener calls; each LINE_TO starts from where the
     * previous entry left lastX and lastY, so entries must stay in touch order.
     */
    private void replay() {
        for (PathLog log : pathLogs) {
            if (log.action == PathLog.PathAction.MOVE_TO)
                eraseLine(log.x, log.y, log.x, log.y, false);
            else
                eraseLine(lastX, lastY, log.x, log.y, false);
        }
    }

    private SharedPreferences states() {
        return getContext().getSharedPreferences(PathLog.PATH_LOG_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Stores the stroke log rather than pixels, so a later load redraws the strokes at the same
     * coordinates on whatever cover size is current.
     */
    public void saveState(String name) {
        states().edit().putString(name, new Gson().toJson(pathLogs)).apply();
    }

    /** Replays the strokes saved under the name, cover and percent included. */
    public void loadState(String name) {
        String json = states().getString(name, null);
        // With nothing saved under the name, the current strokes are kept.
        if (json == null)
            return;
        pathLogs = new Gson().fromJson(json, new TypeToken<ArrayList<PathLog>>() {}.getType());
        // Before the first size the log is only held, and onSizeChanged replays it.
        if (cover == null)
            return;
        resetCover(getWidth(), getHeight());
        replay();
        // onProgress fires even if the percent is unchanged, and a load never calls onCompleted.
        if (listener != null)
            listener.onProgress(perecent());
    }

    /** Forgets the strokes saved under the name and covers this view again. */
    public void clearState(String name) {
        // The view's own log is cleared whether or not anything was saved under the name.
        states().edit().remove(name).apply();
        pathLogs.clear();
        if (cover != null)
            resetCover(getWidth(), getHeight());
    }

    /**
     * Wipes every saved name in the preferences file but leaves this view's strokes and cover as
     * they are.
     */
    public void clearAllStates() {
        states().edit().clear().apply();
    }
}
