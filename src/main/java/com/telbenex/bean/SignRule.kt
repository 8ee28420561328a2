/*
 * Holds the check-in rule text, which stays empty until it is assigned.
 */
package com.telbenex.bean

class SignRule{
    var content: String = ""//规则内容
}
