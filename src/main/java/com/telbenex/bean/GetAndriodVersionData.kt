/*
 * Holds three nullable strings that stay null until assigned, unlike the empty-default holders.
 */
package com.telbenex.bean

class GetAndriodVersionData {

    var andriodVorsionCode: String? = null
    var andriodVersion: String? = null
    var andriodUrl: String? = null
}
