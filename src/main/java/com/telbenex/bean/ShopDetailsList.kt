package com.telbenex.bean

class ShopDetailsList{
    var id:String?=""
    var name:String?=""
    var description:String?=""
    var categoryId:String?=""
    var pictures:String?=""//商品图片多张
    var weight:String?=null//商品重量 数值+单位
    var stock:Int?=null//商品库存
    var saleType:Int?=null//商品规格 1:标准规格 2多规格
    var addtime:String?=""
    var storeId:String?=""
    var parentId:String?=""
    var gradeKey:String?=""//多规格列表属性key
    var saleCount:Int?=null//售出数量
    /**
     * Prices default to 0.0 rather than null, so a missing price reads as zero.
     */
    var marketPrice:Double=0.0//划线价格/原价
    var status:Int?=null//商品状态 0下架 1正常
    var price:Double=0.0//价格
}
