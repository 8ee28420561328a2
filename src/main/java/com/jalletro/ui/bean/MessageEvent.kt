/*
 * Carries an integer event type plus an optional list position or title. The companion object
 * holds the type codes, and each constructor sets only its own fields, so the rest keep their
 * defaults of 0 or an empty string.
 */
package com.jalletro.ui.bean

class MessageEvent {
    /**
     * The value is meant to match one of the companion codes, for example INTENT_NEWS = 1.
     */
    var type: Int=0 //1: news;
    var position: Int =0
    /**
     * No constructor sets this, so it stays empty unless it is assigned after construction.
     */
    var topID: String=""
    var title: String=""

    constructor(mType: Int) {
        this.type = mType
    }

    constructor(type: Int, position: Int) {
        this.type = type
        this.position = position
    }

    constructor(type: Int, title: String) {
        this.type = type
        this.title = title
    }

    companion object {
        var INTENT_NEWS = 1
        var INTENT_SHOP = 2
        var INTENT_STYDY = 3
        var INTENT_NEWS_INNER = 4
        var SCHEDULE_CLASSHOUR_CLICK = 5
        var INTENT_LOGIN_SUCCESS = 6
        var INTENT_ADDRESS_SAVE_SUCCESS = 7
        var INTENT_SCHEDUL_EPAY_SUCCESS = 8 //课表中电子缴费
        var INTENT_SIGN_EPAY_SUCCESS_CALLBACK = 9 //报名中电子缴费
        var INTENT_SIGN_EPAY_FAIL_CALLBACK = 10 //报名中电子缴费
    }
}
