/*
 * Shows the list of worlds and opens an unlocked one in ImageOverlayBitmap, passing the world
 * index and the name of its preferences file; a locked world only shows a toast.
 */
package com.welrilor.scratchpic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

public class WorldPage extends Activity {

    private WorldListAdapter adapter;

    public static final String CURRENTWORLD = "currentWorld";

    public static final String KEY_WORLD = "key_world";

    public static final String[] KEY_WORLD_PREF = {"WORLD_1_PREF", "WORLD_2_PREF", "WORLD_3_PREF", "WORLD_4_PREF",
            "WORLD_5_PREF", "WORLD_6_PREF", "WORLD_7_PREF", "WORLD_8_PREF", "WORLD_9_PREF", "WORLD_10_PREF"};

    public static final String KEY_WORLDS_PREF = "keyWorldPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with the stored language.
        Setting.setActivityLocleSetting(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.world_page);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume so the unlock state reflects progress made while the game screen
        // was open.
        adapter = new WorldListAdapter(this);
        ListView listview = (ListView) findViewById(R.id.world_list_view);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getLockLevelByIndex(position)) {
                    Intent intent = new Intent(WorldPage.this, ImageOverlayBitmap.class);
                    intent.putExtra(CURRENTWORLD, position);
                    // The row position doubles as the index into KEY_WORLD_PREF, matching how the
                    // adapter read each world's progress.
                    intent.putExtra(KEY_WORLD, KEY_WORLD_PREF[position]);
                    startActivity(intent);
                } else
                    Toast.makeText(WorldPage.this, WorldPage.this.getResources().getString(R.string.lock_level),
                            Toast.LENGTH_SHORT).show();
            }

        });

    }
}
