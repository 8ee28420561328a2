/*
 * Holds the outcome of a news like request, plus message text.
 */
package com.telbenex.bean

class NewsLike {
    //点赞后返回true ，取消点赞后返回false,重复点赞返回false
    var liked: Boolean = false
    var msg: String = ""
    //取消点赞是返回true，该属性仅当取消点赞时接口返回真值
    var cancelLiked: Boolean = false

}
