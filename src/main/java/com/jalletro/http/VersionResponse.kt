/*
 * Extends BaseResponseVer, not BaseResponse, and holds the GetLatestVersionModel under msg.
 */
package com.jalletro.http

import com.telbenex.bean.GetLatestVersionModel

class VersionResponse : BaseResponseVer(){
    var msg: GetLatestVersionModel? = null
}
