/*
 * Holds exam timing strings, an integer score starting at 0, and result text.
 */
package com.telbenex.bean

class UserExam {
     var beginHour = ""
     var score = 0
     var result = ""
     var beginTtime = ""
}
