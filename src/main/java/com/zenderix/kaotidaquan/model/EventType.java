package com.zenderix.kaotidaquan.model;

/** Posted when the interstitial before a subject screen is over: the screen may now open. */
public class EventType {
}
