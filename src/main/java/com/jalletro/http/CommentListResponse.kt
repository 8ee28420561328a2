/*
 * Nullable Comment list with count and pages integers that default to zero; it has no error
 * fields.
 */
package com.jalletro.http

import com.telbenex.bean.Comment

import java.util.ArrayList

class CommentListResponse {
    var data: ArrayList<Comment> ?= null
    var count: Int = 0
    var pages: Int = 0
}
