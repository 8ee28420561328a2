/*
 * Immutable node with a code, a name and CCodePO children, with value-based equals and copy.
 */
package com.telbenex.bean

data class PCACodePO(
    val code: String,
    val name: String,
    val children: List<CCodePO>
) {
}
