package com.telbenex.bean

//付费列表MODEL

class MyPayMock {
    //微课ID
    var ondemandId: String = ""
    //课程名称
    var name: String = ""
    /**
     * Starts false, so every paid course begins unselected.
     */
    var isSelect = false

}
