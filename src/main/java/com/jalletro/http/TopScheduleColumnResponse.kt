/*
 * Carries a nullable list of EduonlineColumn under the tLevel field.
 */
package com.jalletro.http

import com.telbenex.bean.EduonlineColumn
import java.util.ArrayList

class TopScheduleColumnResponse {
    var tLevel: ArrayList<EduonlineColumn>? = null
}
