/*
 * Holds an item's ids, labels, image URLs, a selection flag and a nullable list of IndustryChild
 * entries.
 */
package com.telbenex.bean

import java.util.ArrayList

class Industry {

    var id: String = ""
    var text: String = ""
    var select: Boolean = false
    var itemId: String = ""
    var itemName: String = ""
    /**
     * Null until assigned, so readers must check it before iterating.
     */
    var children: ArrayList<IndustryChild>? = null
    var picUrl: String = ""
    var iconUrl: String = ""
}
