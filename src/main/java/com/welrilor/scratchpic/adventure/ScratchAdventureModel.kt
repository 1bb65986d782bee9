/*
 * Holds a mutable scratch value, with a factory that starts it at 100.
 */
package com.welrilor.scratchpic.adventure

class ScratchAdventureModel(var scratchValue: Int = 0) {
    companion object {
        fun default(): ScratchAdventureModel {
               return ScratchAdventureModel(100)
        }
    }

}
