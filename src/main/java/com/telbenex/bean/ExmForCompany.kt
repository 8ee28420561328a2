/*
 * Holds seven strings that are empty by default; the rate, score and counts stay as text.
 */
package com.telbenex.bean

class ExmForCompany {

    var examRate: String = ""
    var avgScore: String = ""
    var id: String = ""
    var exNum: String = ""
    var passNum: String = ""
    var exmTime: String = ""
    var exmStatus: String = ""
}
