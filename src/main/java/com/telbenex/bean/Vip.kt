/*
 * Mutable holder of plan terms: strings default to empty and counts to zero, so unset fields never
 * read as null.
 */
package com.telbenex.bean

class Vip {
    var beTime: String = ""
    var enTime: String = ""
    var jfRbackRate: String = ""
    var yearFee: String = ""//会员年费
    var itemName: String = ""
    var personNum: Int = 0//专属客户经理
    var industryNum: Int = 0//行业专家
    var giveMovNum: Int = 0//赠送免拍
    var exmNum: Int = 0//限时免审
    var releaseNum: Int = 0//个人/公司主页图 （免广告）
    var id: String = ""
}
