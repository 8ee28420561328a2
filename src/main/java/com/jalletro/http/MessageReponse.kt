/*
 * Holds a nullable list of Message items and a count that defaults to zero.
 */
package com.jalletro.http

import com.telbenex.bean.Message

class MessageReponse {

    var data: ArrayList<Message>? = null

    var count: Int = 0

}
