/*
 * Carries a single nullable realname, which stays null until it is assigned.
 */
package com.telbenex.bean

class ParentBean() {
    var realname: String? = null
}
