package com.calbevik.common.model.commonlist;

import com.calbevik.common.model.PublicData;

import java.util.List;

/** The app's common settings list. */
public class CommonModel extends PublicData<List<Object>> {
}
