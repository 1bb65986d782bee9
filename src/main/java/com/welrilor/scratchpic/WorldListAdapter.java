/*
 * Feeds the world-selection list. At construction it reads each world's own preferences file to
 * work out that world's progress and whether it is unlocked, and getView renders one row per world
 * from those arrays. Progress is the saved level, or the full capacity once the world is marked
 * done. A world unlocks if it is the first, if it is already done, or if the previous world's
 * progress has reached this world's threshold in lock_level_values. State is computed only once,
 * so a fresh adapter is needed to see new progress.
 */
package com.welrilor.scratchpic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WorldListAdapter extends BaseAdapter {

    public boolean[] lockLevelByPosition;
    TypedArray background;
    int[] lockValues, worldsCapacity,
            worldsCurrent;

    private int indexOfTheFirstWorldThetLock = -1;

    Activity activity;

    class LevelInfo {
        int current, capacity;
    }

    public class ViewHolder {

        RelativeLayout background;

        TextView info, levels;

        ImageView lock;

        boolean unlock;
    }

    public WorldListAdapter(Activity a) {
        super();

        background = a.getResources().obtainTypedArray(R.array.background_id);

        lockValues = a.getResources().getIntArray(R.array.lock_level_values);

        worldsCapacity = ((PicScratchApplication) a.getApplication()).levelResSize;
        // One entry per world; worldsCapacity must be no longer than KEY_WORLD_PREF or lockValues,
        // since both are indexed by i.
        worldsCurrent = new int[worldsCapacity.length];
        lockLevelByPosition = new boolean[worldsCapacity.length];

        boolean isStartWorld = true;

        for (int i = 0; i < worldsCapacity.length; i++) {
            SharedPreferences getSet = a.getSharedPreferences(WorldPage.KEY_WORLD_PREF[i], Context.MODE_PRIVATE);
            boolean done = getSet.getBoolean(ImageOverlayBitmap.KEY_DONE, false);
            worldsCurrent[i] = done ? worldsCapacity[i] : getSet.getInt(ImageOverlayBitmap.KEY_LEVEL, 0);

            if (worldsCurrent[i] == 0 && indexOfTheFirstWorldThetLock == -1)
                indexOfTheFirstWorldThetLock = i;

            // For example, with lockValues[2] = 5 and world 1 at 5 of 12, world 2 unlocks; at 4 it
            // stays locked unless its own done flag is set.
            if (i == 0 || worldsCurrent[i - 1] >= lockValues[i] || done)
                lockLevelByPosition[i] = true;

        }

        for (int i = 0; i < lockLevelByPosition.length; i++) {
            if (!lockLevelByPosition[i]) {
                isStartWorld = false;
                break;
            }
        }

        activity = a;
        // reported only when every world is unlocked
        if (isStartWorld) {
            InitAds.sendEvent(activity, InitAds.CATEGORY_APP_FLOW, InitAds.USER_OPEN_WORLD);
        }
    }

    public boolean getLockLevelByIndex(int index) {
        return lockLevelByPosition[index];
    }

    @Override
    public int getCount() {
        // The row count comes from the background array, so it must not exceed the number of
        // worlds or getView would index past lockLevelByPosition.
        return background.length();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int Index, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewHolder viewholder = new ViewHolder();
        // A new row is inflated on every call, so the recycled view is ignored and the holder is
        // only stored as a tag.
        view = layoutInflater.inflate(R.layout.world_box, null);

        // Only one of the two overlay layouts is made visible, chosen by lock state.
        int currentID = lockLevelByPosition[Index] ? R.id.unlock_rel : R.id.lock_rel;
        viewholder.unlock = lockLevelByPosition[Index];
        RelativeLayout lockly = ((RelativeLayout) view.findViewById(currentID));
        lockly.setVisibility(View.VISIBLE);

        viewholder.background = (RelativeLayout) view.findViewById(R.id.box_background);

        viewholder.info = (TextView) view.findViewById(R.id.info);
        viewholder.levels = (TextView) view.findViewById(R.id.location_level);

        view.setTag(viewholder);

        if (viewholder.unlock) { // unlock
            viewholder.background.setBackgroundResource(background.getResourceId(Index, -1));

            viewholder.levels.setText(getStringLevelInfo(Index));
            viewholder.info.setText(activity.getResources().getString(R.string.world) + " " + (Index + 1));

        } else { // lock
            // Locked rows leave their text views unset.
            viewholder.background.setBackgroundResource(R.drawable.lock_background);

        }
        return view;
    }

    private CharSequence getStringLevelInfo(int index) {

        // Gives text such as "3 / 12".
        return worldsCurrent[index] + " / " + worldsCapacity[index];
    }

}
