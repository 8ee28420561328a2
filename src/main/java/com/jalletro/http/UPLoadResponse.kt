/*
 * Has three mutable String fields that start non-null, so readers need no null checks.
 */
package com.jalletro.http

class UPLoadResponse{
    var state = ""
    var url = ""
    var fileName = ""
}
