/*
 * Loads the level list from a raw JSON resource with Gson and shuffles it once, so each
 * AdventureModel has its own random level order. The raw text is read into a StringWriter, parsed
 * as a list of Level through a TypeToken, then reordered in place.
 */
package com.welrilor.scratchpic.adventure

import android.content.Context
import com.welrilor.scratchpic.R
import com.welrilor.scratchpic.model.Level
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.io.Writer
import java.util.concurrent.ThreadLocalRandom

class AdventureModel(context: Context) {

    val levels: ArrayList<Level>

    init {
        val levelArray = getJsonString(context, R.raw.levels).toString()
        // The TypeToken keeps the generic element type, which Gson cannot get from ArrayList alone
        // at runtime.
        val type = object : TypeToken<ArrayList<Level>>() {}.getType()

        this.levels = Gson().fromJson<ArrayList<Level>>(levelArray, type)
        shuffleArray(this.levels)

    }

    private fun shuffleArray(ar: ArrayList<Level>) {
        val rnd = ThreadLocalRandom.current()
        // Each position from the end swaps with a random index at or below it, e.g. size 3 picks
        // from 0..2 and then from 0..1.
        for (i in ar.size - 1 downTo 1) {
            val index = rnd.nextInt(i + 1)
            // Simple swap
            val level = ar[index]
            ar[index] = ar[i]
            ar[i] = level
        }
    }

    private fun getJsonString(context: Context, fileRes: Int): Writer {
        val inputStream = context.getResources().openRawResource(fileRes)
        val writer = StringWriter()
        val buffer = CharArray(1024)
        try {
            val reader = BufferedReader(
                    InputStreamReader(inputStream, "UTF-8"))
            var n: Int
            while (true) {
                n = reader.read(buffer)
                if (n == -1) {
                    break
                }
                writer.write(buffer, 0, n)
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return writer
    }
}
