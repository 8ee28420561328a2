/*
 * Models one course or lesson record as a mutable bean that can be passed through Java
 * serialization and filled from JSON by Gson. Most fields just hold defaults; only the two
 * teacher-name properties normalise their input, and one field is bound to a differently cased
 * JSON key.
 */
package com.telbenex.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ScheduleBean : Serializable {
    var id: String = ""
    var name: String = ""
    var courseName: String = ""
    var teacherName: String = "暂无"
        set(value) {
            if (value.isEmpty() || value == "null") {
                field = "暂无"
            } else {
                field = value
            }
        }
    /**
     * A separate lowercase variant with the same rule; it is not kept in sync with teacherName.
     */
    var teachername: String = "暂无"
        set(value) {
            if (value.isEmpty() || value == "null") {
                field = "暂无"
            } else {
                field = value
            }
        }
    var presentPrice: Double = 0.0
    var status: Int = 0
    var price: Double = 0.0
    var originalPrice: Double = 0.0
    var hourCount: Int = 0
    var classHourNum: Int = 0
    var isWk: Boolean = false
    var classHour: Int = 0
    var creationTime: String = ""
    var introduce: String = ""
    @SerializedName("IsGratis")
    var isGratis: Int = 0
    var founder: Int = 0
    var state: Int = 0
    var title: String = ""
    var minute: String = ""
    var second: String = ""
    var ondemandId: String = ""
    var videoUrl: String = ""
    var videoName: String = ""
    var picUrl: String = ""
    var teacherPic: String = ""
    var nodeId: String = ""
    var priceR: String = ""
    var viewTime: String = ""
    var classHourId: String = ""
    var isRecommend: Int = 0
    var integral: Int = 0
    var point: String = ""
    var mediaPic: String = ""
    /**
     * The default -1 lies outside the listed codes, so it marks an unset state.
     */
    var isLearn: Int = -1 //0：可听课，1：可观看,2：可学习
    var upNum: Int = 0    //学习人数
    var buyPrice: Double = 0.0//购买价格
    var startTime: String = ""
    var endTime: String = ""
    var project: ClassProject = ClassProject()
    var description: String = ""
    var projectId: String = ""
    var picture: String = ""//图片
    var isNewEmployee: Int = 0 //0:非新员工特价1：新员工特价
}
