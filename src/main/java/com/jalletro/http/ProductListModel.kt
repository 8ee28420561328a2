/*
 * Holds a total count and nullable Product records, which Gson fills from JSON.
 */
package com.jalletro.http

import com.telbenex.bean.Product

import java.util.ArrayList

class ProductListModel {
    var total: Int = 0
    var records: ArrayList<Product>? = null
}
