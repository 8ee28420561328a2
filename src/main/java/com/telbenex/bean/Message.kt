package com.telbenex.bean

/**
 * 消息model
 */
class Message {
    //type为1时场景 0最后show 2注册协议，3分享消消乐（0root下 1新手专享  2好友分享
    /*
    * dict_register 系统消息
    * dict_system 注册回复
    * dict_share 分享
     */
    var type: Int = 0
    /**
     * All fields default to empty text or 0, so an unset isread reads as unread and bandState as
     * unbound.
     */
    var id: String = ""
    var isread: Int = 0//是否已读 0未读 1已读
    var title: String = ""//消息标题
    var sendTime: String = ""//发送时间 yyyy-MM-dd HHmmss
    var content: String = ""//消息内容
    //跳转ID？
    var targetId: String = ""
    //分享消消乐
    var source: String = ""//来源  0root下 1新手专享  2好友分享
    var bandState: Int = 0//邦定状态 0未绑定 1已绑定
    var bandUserId: String = ""//邦定人ID
    var sex: String = ""//性别
    var roleName: String = ""//状态名称
    var realname: String = ""//真实姓名

}
