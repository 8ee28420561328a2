/*
 * Immutable code and name pair, which a picker shows by its name.
 */
package com.telbenex.bean

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(
        val code: String,
        val name: String
) : IPickerViewData{
    override fun getPickerViewText(): String {
        return name
    }

}
