/*
 * Holds an id, a title, state as text and a certificate picture URL.
 */
package com.telbenex.bean

class Credentials {

    var id: String =""
    var title: String = ""
    var state: String = ""
    var picUrl: String = "" // 证书图片Url
}
