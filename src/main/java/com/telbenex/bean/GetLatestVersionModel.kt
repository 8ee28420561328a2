/*
 * Holds version text, a package URL and a force-update flag that defaults to false.
 */
package com.telbenex.bean

class GetLatestVersionModel {

    var version: String = ""
    var packageurl: String = ""
    var isforceupdate: Boolean = false
}
