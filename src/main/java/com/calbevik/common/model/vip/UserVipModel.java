/*
 * VIP envelope, which VipActivity unwraps with ConvertUtil to a UserVipData.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.model.PublicData;

public class UserVipModel extends PublicData<UserVipData> {
}
