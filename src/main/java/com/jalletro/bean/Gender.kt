/*
 * Gender option for a picker list that shows its text label while carrying an integer value.
 */
package com.jalletro.bean

import com.contrarywind.interfaces.IPickerViewData

class Gender(val text:String, val value:Int):IPickerViewData {
    companion object {
        const val GENDER_MALE="男"
        const val GENDER_FEMALE="女"
    }

    override fun getPickerViewText(): String = text
}
