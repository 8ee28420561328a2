/*
 * Serves as UserntegralResponse's data payload: Int fields start at zero and the list starts null.
 */
package com.jalletro.http

import com.telbenex.bean.Integral
import java.util.ArrayList

class UserIntegral {
    var count:Int =0
    var myIntegral=0
    var getjf=0
    var pages=0
    var lose=0
    var picUrl=""
    var realname=""
    var list: ArrayList<Integral>? = null
}
