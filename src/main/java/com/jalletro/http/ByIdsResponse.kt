/*
 * Response that adds a nullable ShoppingCarList list to BaseResponse's error fields.
 */
package com.jalletro.http

import com.telbenex.bean.ShoppingCarList

import java.util.ArrayList

class ByIdsResponse : BaseResponse() {

    var data: ArrayList<ShoppingCarList>? = null


}
