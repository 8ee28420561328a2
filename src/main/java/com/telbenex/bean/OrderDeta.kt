/*
 * Holds a money amount kept as text and an integer integral count.
 */
package com.telbenex.bean

class OrderDeta() {
    var money = ""
    var integral = 0
}
