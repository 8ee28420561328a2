/*
 * Gson target wrapping a nullable Product list under the data key.
 */
package com.jalletro.http

import com.telbenex.bean.Product

import java.util.ArrayList

class ProductCateResponse {
    var data: ArrayList<Product>? = null
 }
