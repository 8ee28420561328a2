/*
 * Gson target wrapping a nullable Role list under data.
 */
package com.jalletro.http

import com.telbenex.bean.Role

import java.util.ArrayList

class RoleListResponse {
    var data: ArrayList<Role>? = null
}
