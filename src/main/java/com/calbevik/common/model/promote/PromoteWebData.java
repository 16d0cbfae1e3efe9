package com.calbevik.common.model.promote;

import java.util.List;

/** The multi-platform promotion settings for this app and channel. */
public class PromoteWebData {
    /**
     * The element type is Object, so Gson reads each item as maps, lists or primitives.
     */
    private List<Object> promoteActionList;

    public List<Object> getPromoteActionList() {
        return promoteActionList;
    }
}
