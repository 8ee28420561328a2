/*
 * Adds a nullable ShoppingCar payload to BaseResponse; data is null until set.
 */
package com.jalletro.http

import com.telbenex.bean.ShoppingCar

class ShoppingCarResponse :BaseResponse(){
     var data: ShoppingCar? = null
}
