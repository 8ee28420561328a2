/*
 * Wraps a ProductListModel under data, which stays null when the reply lacks that key.
 */
package com.jalletro.http

class ProductListResponse {
    var data: ProductListModel? = null
}
