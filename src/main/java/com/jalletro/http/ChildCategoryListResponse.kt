/*
 * Response carrying one nullable ChildCategoryListModel alongside BaseResponse's error code and
 * message.
 */
package com.jalletro.http

import com.telbenex.bean.ChildCategoryListModel

class ChildCategoryListResponse : BaseResponse() {

    var data: ChildCategoryListModel?=null
}
