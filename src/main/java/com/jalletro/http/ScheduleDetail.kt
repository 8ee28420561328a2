/*
 * Holds one course's detail fields as mutable properties with non-null defaults, so an instance
 * built by the no-arg constructor has empty strings, isGratis 1, zero prices, buy false and an
 * empty classhourList. It implements Serializable, so every ClassHour in classhourList must also
 * be serializable for Java serialization of the whole object to succeed.
 */
package com.jalletro.http

import com.telbenex.bean.ClassHour

import java.io.Serializable
import java.util.ArrayList

/**
 * 课程详情
 *
 */
class ScheduleDetail : Serializable {

    /**
     * 课程ID
     */
    var id = ""
    /**
     * 课程图片
     */
    var picUrl = ""
    /**
     * 课程名称
     */
    var name = ""
    /**
     * 课时数量
     */
    var classHourNum = ""
    /**
     * 老师ID
     */
    var teacherId = ""

    /**
     * 老师名称
     */
    var teachername = ""
    /**
     * 是否免费
     */
    var isGratis = 1

    /**
     * 课程内容
     */
    var appcontent = ""

    /**
     * 老师介绍
     */
    var teacherIntroduce = ""

    /**
     * 创建时间
     */
    var creationTime = ""

    /**
     * 课程介绍
     */
    var introduce = ""

    var hourCount = ""

    /**
     * 老师头像URL
     */
    var teacherUrl = ""


    var videoUrl = ""

    var videoName = ""

    var mediaPic = ""

    var collectOrNot = ""

    var classhourList = ArrayList<ClassHour>()
    var type = ""
    var buy=false
    var originalPrice=0.0
    var presentPrice=0.0

}
