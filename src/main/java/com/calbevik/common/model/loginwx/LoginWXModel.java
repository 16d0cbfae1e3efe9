/*
 * Login envelope, which ConvertUtil unwraps to LoginWXData on code 200.
 */
package com.calbevik.common.model.loginwx;

import com.calbevik.common.model.PublicData;

public class LoginWXModel extends PublicData<LoginWXData> {
}
