package com.telbenex.bean

class Comment {

    var id: String = ""
    var userUrl: String = "" //头像
    var createtime: String = "" //发表时间
    var comments: String = ""  // 评论内容
    /**
     * This total is a String, unlike the Int likeNum below.
     */
    var giveMovNum: String = ""  //点赞总数
    var realname: String = ""  // 用户名称
    var liked: Int = 0  // 用户是否点赞
    var likeNum: Int = 0 //点赞数
}
