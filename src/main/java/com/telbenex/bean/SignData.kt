package com.telbenex.bean

class SignData {
    var date: String= ""//日期
    /**
     * 0 means signed in and 1 means not signed in.
     */
    var status: Int= 0//状态 0:已签到 1：未签到
    var index:Int=0; //0 从左上到右下,表格开始 1：从周日开始
    var integral:String= ""//累计未签到章币
}
