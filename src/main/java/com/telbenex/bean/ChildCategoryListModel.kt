/*
 * Holds a total count and a nullable list of ChildCategory records.
 */
package com.telbenex.bean

import java.util.ArrayList

class ChildCategoryListModel {

    var total = 0
    var records: ArrayList<ChildCategory>? = null

}
