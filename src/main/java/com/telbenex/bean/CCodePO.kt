/*
 * Holds a code and a name together with a mutable list of AddressInfoPO children, one level above
 * those entries.
 */
package com.telbenex.bean

data class CCodePO(
     val code: String,
        val name: String,
     val children: MutableList<AddressInfoPO>
)
