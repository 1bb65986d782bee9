/*
 * Runs the adventure game, in which a shuffled list of levels is played in turn. Each level shows
 * an image under a scratch surface and a letter board run by GameCenter. Winning a level changes a
 * running scratch allowance by the scratch view's percent and the seconds left on the level timer.
 * It then clears that level's saved scratch state and loads the next level, wrapping to the first
 * after the last. Scratch state is saved per answer string on pause and restored when the surface
 * reports ready, so currentLevel must be set before either callback runs.
 */
package com.welrilor.scratchpic.adventure

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.welrilor.scratchpic.GameCenter
import com.welrilor.scratchpic.R
import com.welrilor.scratchpic.Setting
import com.welrilor.scratchpic.model.Level
import java.util.logging.Logger

class AdventureActivity : Activity(), GameCenter.GameCenterCallBack, ScratchView.EraseStatusListener, LevelTimer.LevelTimerUpdated {
    private var levelModel: AdventureModel? = null
    private lateinit var currentLevels: ArrayList<Level>
    private var gameCenter: GameCenter? = null
    private var currentLevelIndex = 0
    private lateinit var currentLevel: Level
    private val scratchModel = ScratchAdventureModel.default()
    private lateinit var mainLevelImage: AppCompatImageView
    var timer: LevelTimer? = null


    companion object {
        val LOG: Logger = Logger.getLogger(AdventureActivity::class.java.getName())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Setting.setActivityLocleSetting(this)

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.adventure_activity)
        levelModel = AdventureModel(this)

        findViewById<ScratchView>(R.id.scratchView).clearAllStates()
        findViewById<ScratchView>(R.id.scratchView).setEraseStatusListener(this)
        mainLevelImage = findViewById(R.id.main_level_image)

        currentLevels = levelModel?.levels!!
        initializeLevel(currentLevelIndex)
    }

    private fun initializeLevel(levelIndex: Int) {
        this.currentLevel = currentLevels[levelIndex]
        this.gameCenter = GameCenter(this, findViewById<ViewGroup>(R.id.gameCenterLayout), currentLevel.generateLetterString(this), currentLevel.answerArray())
        mainLevelImage.setImageResource(currentLevel.getImageRes(this))
        gameCenter?.addOnWinCallback(this)

        //set scratch surfview
        findViewById<ScratchView>(R.id.scratchView)?.setMaxPercent(scratchModel.scratchValue)
        // Each level gets a fresh GameCenter, and the previous level's timer is cancelled before a
        // new 30-second one starts, so only one countdown reports to this activity.
        timer?.stop()
        timer = LevelTimer(30000)
        timer?.delegate = this

        findViewById<TextView>(R.id.levesCounter).also {
            // The on-screen level counter is incremented from its own text; if that text is not a
            // number it stays unchanged.
            it.text.toString().toIntOrNull()?.let { current_level ->
                it.text = (current_level + 1).toString()
            }
        }
    }

    override fun onWinGame() {
        /**
         * 1. substract percent
         * 2. add time
         */


        val uncaveredPercent = findViewById<ScratchView>(R.id.scratchView)?.perecent()!!
        // The allowance drops by the percent read from the scratch view and rises by the whole
        // seconds left, e.g. 50 - 20 + 12 = 42.
        scratchModel.scratchValue = scratchModel.scratchValue - uncaveredPercent
        scratchModel.scratchValue = scratchModel.scratchValue + timer?.score()!!

        findViewById<ScratchView>(R.id.scratchView)?.clearState(currentLevel.answerStr)
        // currentLevelIndex keeps growing and only the passed index wraps, e.g. with 5 levels
        // index 4 becomes 5 % 5 = 0.
        initializeLevel(++currentLevelIndex % currentLevels.size)
    }


    override fun onCompleted(view: View?) {
    }

    override fun onPause() {
        super.onPause()
        findViewById<ScratchView>(R.id.scratchView)?.saveState(currentLevel.answerStr)
    }

    override fun onDestroy() {
        timer?.stop()
        super.onDestroy()
    }

    override fun onProgress(percent: Int) {
        LOG.warning("percent has changed" + percent)
        // Displays the stored allowance minus the percent just reported, without changing the
        // stored value.
        findViewById<TextView>(R.id.totalScratchValue).text = (scratchModel.scratchValue - percent).toString()
    }

    override fun onNotWinGame() {
    }

    override fun onSurfaceViewReady() {
        findViewById<ScratchView>(R.id.scratchView)?.loadState(currentLevel.answerStr)

    }

    override fun timeUpdated(millisUntilFinished: Long) {
        findViewById<TextView>(R.id.leveTimeValue).text = (millisUntilFinished / 1000).toString()
    }

    override fun timeFinished() {
        findViewById<TextView>(R.id.leveTimeValue).text = (0).toString()
    }

}
