/*
 * Is returned by both WXApi calls, with String fields starting non-null and sex starting at 0.
 */
package com.jalletro.http

class WxREsponse {
    var access_token =""
    var openid = ""
    var unionid = ""
    var headimgurl = ""
    var nickname = ""
    var sex =0
}
