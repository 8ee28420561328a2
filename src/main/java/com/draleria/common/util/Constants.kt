package com.draleria.common.util

/**
 * FileProvider统一
 */
const val C_FILE_PROVIDER_AUTHORITIES = "com.jalletro.provider"
