/*
 * Holds a total count plus a nullable list of UserAddress records.
 */
package com.telbenex.bean

import java.util.ArrayList

class UserAddressListModel {

    var total: Int = 0
    var records: ArrayList<UserAddress>? = null


}
