package com.telbenex.bean

class Role() {
    var roleid = ""//id
    var roleName = ""//对应品牌名字
    var identify = ""//对应品牌角色
    /**
     * Defaults to 1, so a role counts as not concurrent unless set to 0.
     */
    var isFixation: Int = 1//是否兼任0是1否
}
