package com.draleria.common.util

/**
 * 广播定义
 */
const val BA_TOKEN_EXPIRED = "com.hjayq.huiji.TOKEN_EXPIRED"
