/*
 * Count plus a nullable ComStudy list; count defaults to zero and data to null.
 */
package com.jalletro.http

import com.telbenex.bean.ComStudy

import java.util.ArrayList

class ComStudyResponse {
    var count: Int = 0
    var data: ArrayList<ComStudy> ?= null
}
