/*
 * Extends BaseResponse with the account's profile, identity, company, role and membership fields,
 * and keeps one shared User in a companion object. getInstance hands back that shared object, so
 * changes made through it are seen by every caller of getInstance.
 */
package com.telbenex.bean

import com.jalletro.http.BaseResponse

import java.util.ArrayList

class User : BaseResponse() {
     var vipId = ""
     var vipValidity = ""
     var parent = ParentBean()
     var userId = ""
     var realName = ""
     var headUrl = ""
     var identityfrontimg = ""
     var identitybackimg = ""
     var gender = ""
     var birth = ""
     var type = 2
     var sex = 1
     var industry = ""
     var parentId = ""
     var telephone = ""
     var blicense = ""
     var blicenseimg = ""
     var termImg = ""
     var taxCode = ""
     var orgCode = ""
     var orgName = ""
     var icode = ""
     var bandState = ""
     var releaseNum = 1
     var personNum = 1
     var Authentication = ""
     var userName = ""
     var companyAuth = 0
     var isPhone = false
     var isauth = 0
     var roles: ArrayList<Role>? = null
     var vipGrade = 0
     var nickName = ""
     var collectCount = ""


    companion object {
        /**
         * Created eagerly when the companion initialises, so getInstance finds it already set.
         */
        private var instance: User? = User()
        @Synchronized
        fun getInstance(): User {
            if (instance == null) {
                instance = User()
            }
            return instance!!
        }
    }


}
