/*
 * Counts down from totalTime milliseconds in one-second ticks, starting as soon as it is built,
 * and reports each tick and the end to its delegate.
 */
package com.welrilor.scratchpic.adventure

import android.os.CountDownTimer

class LevelTimer(val totalTime: Int) {

    var millisUntilFinishedLastUpdate: Long? = null;
    var cdt: CountDownTimer = object : CountDownTimer(totalTime.toLong(), 1000) {

        override fun onTick(millisUntilFinished: Long) {
            millisUntilFinishedLastUpdate = millisUntilFinished;
            delegate?.timeUpdated(millisUntilFinished)
        }

        override fun onFinish() {
            delegate?.timeFinished()
        }
    }

    init {
        cdt.start()
    }


    interface LevelTimerUpdated {
        fun timeUpdated(millisUntilFinished: Long);
        fun timeFinished();
    }


    var delegate: LevelTimerUpdated? = null

    fun stop() {
        cdt.cancel()
    }

    fun score(): Int {
        // Whole seconds left at the last tick; at least one tick must have run first, because the
        // value starts as null.
        return (millisUntilFinishedLastUpdate!! / 1000).toInt()
    }

}
