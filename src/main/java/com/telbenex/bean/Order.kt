/*
 * Holds one order as plain mutable fields. Each defaults to an empty string, zero or an empty
 * list, so a fresh instance can be read before anything is assigned. Its per-product lines are
 * OrderProduct entries collected in orderitemList.
 */
package com.telbenex.bean

import android.text.TextUtils

class Order(){
    var state = 0
    var payNum = ""
    var payWay = 0
    var productprice = 0.0
    var totalprice = 0.0
    var payprice = 0.0
    var quantity = 0
    var orderitemList = ArrayList<OrderProduct>()
    var picUrl = ""// 订单图片
    var code = ""// 订单号
    var money = ""// 订单价格
    var name = ""// 订单名称
    var payTime = "" //购买时间
    var id = ""
    var amount = ""// 支付积分
    var getJF = ""
    var remark = ""
    var orderStatus = ""
    var itemName = ""
    /**
     * Reading returns a fixed placeholder string while the stored value is empty. The backing
     * field itself stays empty.
     */
    var teacherName: String = ""
        get() = if (TextUtils.isEmpty(field)){
            "暂无"
        }else{
            field
        }
    var ondemandId: String = ""

    class OrderProduct() {
        var productName = ""//商品名称
        var productPicture = ""
        var buyPrice = 0.0//购买价格
        var count = 0//购买数量
        var productId = ""//商品id
        var source = 0//类型
        var productPrice = 0.0//原价
        var id = ""
        var payType = 0//支付类型
    }
}
