package com.calbevik.common.model;

/** An EventBus event of the common screens. */
public class EventData {
}
