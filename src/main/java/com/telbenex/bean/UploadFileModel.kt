/*
 * Carries one nullable file path, which is null until set.
 */
package com.telbenex.bean

class UploadFileModel {

    var path: String? = null
}
