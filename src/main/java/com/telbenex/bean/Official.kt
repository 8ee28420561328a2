package com.telbenex.bean

//实名认证
class Official {
    //是否成功 false未实名
    var success: Boolean = false
    //文化程度
    var be: String = ""

    var en: String = ""
    //级别 1:一般 2:良好 3:优秀
    var level: Int = 0
    //是否超过20000名同照（榜上无名）
    var outpace: Boolean = false
    //本次考试总人数
    var nums: Int = 0
    //考试时长
    var duration: Int = 0
    /**
     * level keeps 0 until assigned, which is outside its 1–3 range, so 0 marks an unset grade.
     */
    var msg: String = ""
    //模考证图片
    var identityfrontimg: String = ""
    //身份证图片
    var identitybackimg: String = ""
}
