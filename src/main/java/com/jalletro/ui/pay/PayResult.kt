package com.jalletro.ui.pay

/**
 * Alipay's pay() result, "resultStatus={9000};result={...};memo={...}", split into its fields.
 */
class PayResult(rawResult: String) {
    private val fields = rawResult.split(";").associate {
        it.substringBefore("=") to it.substringAfter("=").removePrefix("{").removeSuffix("}")
    }

    fun getResultStatus(): String? = fields["resultStatus"]
}
