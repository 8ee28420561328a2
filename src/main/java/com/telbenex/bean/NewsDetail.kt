package com.telbenex.bean

//详情model

class NewsDetail {
    //标题
    var title: String = ""
    //内容
    var content: String = ""
    //看过数量
    var reading: Int = 0
    //内容总结
    var summary: String = ""
    //添加时间
    var addtime: String = ""
    //状态
    var status: Int = 0
    //点赞数
    var likeNum: Int = 0
    //是否收藏 0未收藏 1收藏
    var isCollect: String = ""
    //栏目名称
    var columnName: String = ""
    //资讯来源
    var source: String = ""
    //资讯id
    var id: String = ""
    //编码
    var projectid: String = ""
    //作者
    var author: String = ""
//    头像
    var picrealaddress: String = ""
}
