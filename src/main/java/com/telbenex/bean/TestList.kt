/*
 * Holds one test-question record: text fields start as empty strings and numeric or flag fields as
 * zero or false.
 */
package com.telbenex.bean

import java.io.Serializable

/**
 * Being Serializable lets Java serialization write and restore the whole object.
 */
class TestList : Serializable {
    var code  = ""
    var classHourId  = ""
    var dlId  = ""
    var analysis  = ""
    var selectsetimg = 0
    var content  = ""
    var selects  = ""
    var answer  = ""
    var createTime  = ""
    var id  = ""
    var categoryId  = ""

    var addPerson = 0
    var hasShow = false
    var state = 0
    var testId = 0
    var testTime = 0
}
