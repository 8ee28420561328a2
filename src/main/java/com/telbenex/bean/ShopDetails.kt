/*
 * Wraps one product, its spec list as a raw string and its lowest discounted price; each can be
 * null.
 */
package com.telbenex.bean

class ShopDetails {

    var  product: ShopDetailsList?=null//商品详情
    var  list: String?=null//规格列表
    var favorablePrice:String?=null//最低优惠价
}
