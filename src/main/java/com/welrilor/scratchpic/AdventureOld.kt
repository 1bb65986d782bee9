/*
 * Reads every world's level resources and turns them into JSON, then prints and logs the result.
 * onCreate switches the locale to Hebrew ("iw") so the resources resolve in that language. It then
 * walks each world and level index and calls levelInfoByIndex to split each level's string array
 * into letters and answer. Two JSON structures come out: the json field collects one answer/image
 * object per level, while a local object nests the levels inside named worlds.
 */
package com.welrilor.scratchpic

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import com.welrilor.scratchpic.adventure.AdventureActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class AdventureOld : Activity() {
    var gameCenter: GameCenter? = null


    /**
     * Flat list of answer entries across all worlds, in level order, filled in onCreate.
     */
    val json = JSONArray()

    private fun levelInfoByIndex(world: Int, level: Int): LevelInfo? {
        val stringArray = (application as PicScratchApplication).levelRes.get(world)
        // Entry 1 of the level's typed array is the resource id of the array that holds the letter
        // and answer strings.
        val level_level = resources.obtainTypedArray(stringArray.getResourceId(level, -1))
        val answerArray= resources.obtainTypedArray(level_level.getResourceId(1, -1))
        val strings = ArrayList<String>(answerArray.length())

        for (i in 0.until(answerArray.length())) {
            strings.add(answerArray.getString(i))
        }

        // The first 14 entries are the letters, the rest is the answer
        var ans: List<String> = strings.subList(14, strings.size)

        val letters = strings.subList(0, 14)
        if (letters.size != 14) {
            throw RuntimeException(("shit"))
        } else {
            // Empty strings stand for gaps in the answer and become spaces, so "A", "", "B" later
            // joins to "A B".
            ans = ans.map {
                if(it == ""){
                    " "
                } else {
                    it
                }
            }
        }

        level_level.recycle()
        answerArray.recycle()
        return LevelInfo(ans, letters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val newConfig = Configuration(resources.configuration)
        newConfig.locale = Locale("iw")
        resources.updateConfiguration(newConfig, resources.displayMetrics)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.adventure_activity)




        val worldLength = (application as PicScratchApplication).worldRes.length()
        // Levels are numbered from 1 across all worlds, so the next world's first level continues
        // after the last level of the previous world; the number names the image, as in level1.
        var levelId = 1
        val world_it = JSONArray()
        for (world_i in 0.until(worldLength)) {
            val leveLength = (application as PicScratchApplication).levelRes.get(world_i).length()

            val levels = JSONArray()
            for (level_i in 0.until(leveLength)) {
                val ans = levelInfoByIndex(world_i, level_i) ?: continue
                val answer = JSONObject()
                val level = JSONObject()

                answer.put("answer", ans.ans.joinToString(separator = "", prefix = "", postfix = "", limit = -1, truncated = "...", transform = null))
                answer.put("image", "")
                json.put(answer)


                level.put("image", "level" + levelId)
                // Unlike the flat list, these joins use the default ", " separator, so letters
                // come out as "a, b, c".
                level.put("answer", ans.ans.joinToString { it })
                level.put("letters", ans.letters.joinToString { it  })

                levels.put(level)
                levelId++
            }
            val world = JSONObject()

            world.put("name", "world_${world_i + 1}")
            world.put("mandatory_pass_levels", 20)
            world.put("background_color", 20)
            world.put("levels", levels)
            world_it.put(world)

        }
        val json = JSONObject()
        json.put("worlds", world_it)
        print(json.toString())

        this.json.toString()
        AdventureActivity.LOG.warning(this.json.toString())
        print(this.json)


    }


}
