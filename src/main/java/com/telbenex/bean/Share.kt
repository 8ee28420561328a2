/*
 * Carries a single share link, which stays an empty string until it is set.
 */
package com.telbenex.bean

class Share {
    var shareUrl: String = ""
}
