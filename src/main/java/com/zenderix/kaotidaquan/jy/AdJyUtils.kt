package com.zenderix.kaotidaquan.jy

/**
 * Ad state shared by the screens: backFromSec is set when a subject button opens a second-level
 * screen.
 */
object AdJyUtils {
    /**
     * This is held in memory only, so it is false again in a new process.
     */
    var backFromSec = false
}
