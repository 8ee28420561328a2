/*
 * Pairs a nullable SignRule with a Boolean success flag that defaults to false.
 */
package com.jalletro.http

import com.telbenex.bean.SignRule

class SignRuleResponse {


    var data: SignRule?=null
    var success: Boolean = false

}
