/*
 * Has the same shape as TopScheduleColumnResponse: a nullable EduonlineColumn list under tLevel.
 */
package com.jalletro.http

import com.telbenex.bean.EduonlineColumn
import java.util.ArrayList

class WXALLResponse {
    var tLevel: ArrayList<EduonlineColumn>? = null

}
