package com.telbenex.bean

class ShoppingCarList {
    var id: String = ""//购物车记录ID
    var userId: String = ""//用户ID
    var productId: String = ""//商品ID
    var productName: String = ""//名称
    var productPicture: String = ""//图片
    var addTime: String = ""//添加时间
    /**
     * A null status matches neither listed code.
     */
    var productStatus: Int? = null//商品状态(0已下架 1正常)
    var buyPrice: Double = 0.0//购买价格
    var payType: Int? = null//购买类型：1、章币 2、人名币
    var count: Int = 0//数量
    var version: String = ""//规格
    var source: Int? = null//来源: 1小程序2:h5 3:app
    /**
     * Every entry starts unselected.
     */
    var isSel: Boolean = false
}
