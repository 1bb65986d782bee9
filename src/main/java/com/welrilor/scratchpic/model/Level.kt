/*
 * A level model whose answer text and image name carry the Gson keys "Answer" and "Image". It
 * builds a board of 14 letter tiles from the answer. Each non-space answer character goes into a
 * random free slot, and later characters avoid the neighbours of the previous placement. Empty
 * slots are then filled with distinct letters from the alef_bet array resource, minus the ones
 * already used. getImageRes resolves imageStr to a drawable id by name, and levelsFromRes builds
 * one Level for each object in a JSON array string resource.
 */
package com.welrilor.scratchpic.model

import android.content.Context

import com.welrilor.scratchpic.R
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.Random

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Size of the board: answer letters plus filler letters fill exactly this many slots.
 */
val NUM_OF_LETTERS = 14

class Level {

    @SerializedName("Answer")
    var answerStr : String = ""
    /**
     * Cache that answerArray fills on its first call, so later changes to answerStr are not
     * reflected.
     */
    private var answer : Array<String> ? = null

    @SerializedName("Image")
    var imageStr : String = ""

    fun answerArray() : Array<String> ? {
        if (answer == null) {
            // Placeholders are overwritten by the loop below; for example, "abc" gives
            // ["a","b","c"].
            answer = Array(answerStr.length, { "it" })
            for (i in 0 until answerStr.length) {
                answer!![i] = answerStr[i].toString()
            }
        }
        return answer
    }

    fun generateLetterString(context: Context):Array<String> {
        val alef_bet = context.resources.getStringArray(R.array.alef_bet).toCollection(ArrayList<String>())
        // Spaces are dropped, so "ab c" places three letters.
        var tmp = answerArray()?.filter { it.compareTo(" ") != 0 }
        var numOfRandomLetters = tmp?.size

        var result = Array<String>(NUM_OF_LETTERS, {i -> ""})

        if (numOfRandomLetters != null) {
            val deadZone: IntArray = IntArray(2)

            for (letter in 0 until numOfRandomLetters) {
                // nextInt(NUM_OF_LETTERS - 1) yields 0..12, so the start is never 13, though the
                // probe below can reach it.
                var index: Int = Random().nextInt(NUM_OF_LETTERS - 1)

                /* Avoid adding letters with more than 2 letters in succession */
                while (result[index]  != "" || indexInDeadZone(deadZone, index) && (letter + 3 < NUM_OF_LETTERS)) {
                    // Linear probe to the right, wrapping from 13 to 0. The dead-zone test applies
                    // only while letter + 3 < 14, that is, for the first 11 letters; after that
                    // only occupancy matters.
                    index ++
                    index %= NUM_OF_LETTERS
                }

                var char = tmp?.get(letter)

                // Removes one matching entry from the filler pool, so that letter is not drawn
                // again as filler.
                alef_bet.remove(char)

                result[index] = char!!


                /* Set deadzone to avoid 2 or more letters in succession */
                if (letter != 0) {
                    // The dead zone becomes the slots next to the one just filled, with -1 marking
                    // no neighbour; index 0 gives [-1, 1]. Both entries start at 0, so slot 0
                    // counts as dead for the first two letters.
                    deadZone[0] = if (index > 0) index - 1; else -1
                    deadZone[1] = if (index < NUM_OF_LETTERS - 1) index + 1; else -1
                }
            }

            /* Fill the rest of the empty space with random letters */
            for (i in 0 until NUM_OF_LETTERS) {
                if (result[i].compareTo("") == 0) {
                    // A random pick from the remaining pool, removed below, so each filler letter
                    // appears at most once.
                    val index = Random().nextInt(alef_bet.size);
                    result[i] = alef_bet[index]
                    alef_bet.remove(alef_bet[index])
                }
            }

            return result
        }

        // Fallback of a single empty string when there is no answer list.
        return Array<String>(1, {i -> ""})
    }

    private fun indexInDeadZone(deadZone:IntArray, index:Int) : Boolean {
        var result = false

        // Entries of -1 never match any index.
        result = if (deadZone[0]  != -1) deadZone[0] == index else false

        result = if (deadZone[1] != -1 && deadZone[1] == index) true else result

        return result
    }

    fun getImageRes(context: Context) : Int {
        val pkgName = context.packageName
        // Looks up the drawable by resource name and returns 0 when no drawable has that name.
        val imageId = context.resources.getIdentifier(imageStr, "drawable", pkgName)
        return imageId
    }

    @Throws(JSONException::class)
    fun levelsFromRes(context: Context): ArrayList<Level> {
        // The level data is stored as a JSON array inside a string resource.
        val resource = R.string.level_json_res
        val levelsStr = context.getString(resource)

        var levels = arrayListOf<Level>()
        val jsonArray = JSONArray(levelsStr)
        var i = 0
        while(i < jsonArray.length()) {
            // The post-increment advances the loop after fetching element i.
            val jsonObject = jsonArray.getJSONObject(i++)
            val level = Level(jsonObject)

            levels.add(level)
        }
        return levels
    }

    constructor(res:JSONObject): super() {
    }

}
