/*
 * Holds six immutable values for one challenge; isHot and isUnLock default to false when omitted.
 */
package com.zenderix.kaotidaquan.model

data class ChallengeData(val bgColor: Int,
                         val pic: Int,
                         val title: String,
                         val content: String,
                         val isHot: Boolean = false,
                         val isUnLock: Boolean = false)
