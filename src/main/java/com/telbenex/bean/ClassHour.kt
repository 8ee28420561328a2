package com.telbenex.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable; a non-null testList also needs TestList to be Serializable.
 */
class ClassHour : Serializable {

    /**
     * second : 课时时长——秒
     * addTime : 课时新增时间
     * abstracts : 课时描述
     * mediaPic : 课时背景图
     * title : 课时名称
     * testList : 考试列表
     * id : 课时ID
     * point : 课时详情富文本内容
     * minute : 课时时长——分钟
     */

    var minute: Int = 0
    var second: Int = 0
    var addTime: String = ""
    var abstracts: String = ""
    var mediaPic: String = ""
    var title: String = ""  // 课时名称
    var id: String = ""
    var point: String = ""  // 课时详情富文本内容
    var type: String = ""  // 课时类型
    var video: String = ""  // 视频文件ID
    var classHourId: String = ""  // 课时ID
    /**
     * Starts at 2, not 0, until set.
     */
    var state: Int = 2  // 课时状态
    var isSelect: Boolean = false
    var testList: ArrayList<TestList>? = null //考试列表
    var picUrl: String = ""  //课时背景图
    var testNum: Int = 0  // 考试数量
    /**
     * Starts at 1, not 0, until set.
     */
    var isAudition: Int = 1  // 是否可试听
    var isYuGao: Boolean = false // 是否是预告
    var videoUrl: String = ""  // 视频地址
}
