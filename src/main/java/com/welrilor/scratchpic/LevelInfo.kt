/*
 * Holds one level's answer strings and its letter choices.
 */
package com.welrilor.scratchpic

data class LevelInfo(val ans: List<String>, val letters: List<String>)
