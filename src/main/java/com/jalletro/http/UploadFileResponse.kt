/*
 * Extends BaseResponse and adds one nullable UploadFileModel in data.
 */
package com.jalletro.http

import com.telbenex.bean.UploadFileModel

class UploadFileResponse: BaseResponse() {
    var data: UploadFileModel? = null

}
