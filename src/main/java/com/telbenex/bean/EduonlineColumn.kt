package com.telbenex.bean

import java.io.Serializable

/**
 * Serializable; isSelect is serialized along with the data fields.
 */
class EduonlineColumn : Serializable {

    /**
     * parentId : 父级类型ID
     * columnId : 类型ID
     * picUrl：专辑图片
     * type：专辑类型
     */

    var name: String = ""
    var id: String = ""
    var parentId: String = ""
    var columnId: String = ""
    var picUrl: String = ""
    var resourceslink: String = ""  // 资源位跳转网页链接
    var linkurl: String = ""  // 资源位app跳转拼接参数
    var type: String = ""  // 专辑类型
    var isSelect = false
}
