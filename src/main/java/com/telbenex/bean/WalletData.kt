/*
 * Wraps one WalletRechargeData under data, which stays null until filled in.
 */
package com.telbenex.bean

class WalletData {
    var data:WalletRechargeData ?= null
}
