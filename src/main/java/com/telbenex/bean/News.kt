package com.telbenex.bean

/**
 * 首页新闻
 */
class News {

    //id
    var id: String = ""
    //标题
    var title: String = ""
    //添加时间
    var addtime: String = ""
    //新闻图片
    var pictures: String = ""
    //新闻总结
    var summary: String = ""
    //详情内容
    var content: String = ""
    //看过数量
    var readNum: Int = 0
    //点赞数
    var likeNum: Int = 0
    //头像
    var picrealaddress: String = ""
    //评论
    var commnetnum = 0

    /**
     * Typed as String from its empty default; commnetnum and commentareaNum are separate comment
     * counters.
     */
    var linkUrl = ""
    //评论
    var commentareaNum = 0
}
