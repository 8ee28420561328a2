/*
 * Groups the lists that fill one recommendation screen. Every field is nullable and starts null,
 * so each section must be null-checked before use. A section that is never assigned simply stays
 * null.
 */
package com.telbenex.bean

class RecommendBean() {
    var productList: ArrayList<Product>? = null
    var headlineNews: News? = null//活动快讯
    var topAdvList: ArrayList<Banner>? = null//顶部广告
    var middleAdvList: ArrayList<Banner>? = null// 中部广告
    var belowAdvList: ArrayList<Banner>? = null// 底部菜单
    var courseList: ArrayList<ScheduleBean>? = null// 今日课程
    var mediaNewsList: ArrayList<News>? = null// 附带点赞数量
    var recommendNewsList: ArrayList<News>? = null// 推荐咨询
    var areaList: ArrayList<Area>? = null
    var recommendCourseList: ArrayList<Banner>? = null//推荐上架
    var imageList: ArrayList<News>? = null
}
