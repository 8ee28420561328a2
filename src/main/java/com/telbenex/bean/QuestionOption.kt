/*
 * One answer option linked to an optional Question, with isSelect marking whether it is chosen. It
 * starts unselected.
 */
package com.telbenex.bean

class QuestionOption() {
    var lec = ""
    var text = ""
    var question: Question? = null
    var isSelect = false
}
