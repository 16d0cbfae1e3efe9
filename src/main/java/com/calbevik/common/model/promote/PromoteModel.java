/*
 * Promotion envelope whose data on code 200 is a PromoteWebData.
 */
package com.calbevik.common.model.promote;

import com.calbevik.common.model.PublicData;

public class PromoteModel extends PublicData<PromoteWebData> {
}
