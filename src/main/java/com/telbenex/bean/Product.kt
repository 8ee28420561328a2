/*
 * Serializable product whose list holds child Product entries, forming a tree that starts with an
 * empty list.
 */
package com.telbenex.bean

import java.io.Serializable

class Product(): Serializable {
    var id = ""
    var parentid = ""
    var list = ArrayList<Product>()
    var name = ""
    var pictures = ""
    var price = 0.0// 价格
}
