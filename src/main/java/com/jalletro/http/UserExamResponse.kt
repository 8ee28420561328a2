/*
 * Pairs a nullable UserExam list with an Int count, an Int maxScore and a picUrl string.
 */
package com.jalletro.http

import com.telbenex.bean.UserExam
import java.util.ArrayList

class UserExamResponse {
    var count=0
    var maxScore=0
    var picUrl=""
    var data:ArrayList<UserExam>? = null
}
