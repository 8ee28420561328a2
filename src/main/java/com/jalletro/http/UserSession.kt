package com.jalletro.http

/**
 * The logged-in user's id and token, read from ConfigKeep's "config" file at each use.
 */
val userId: String
    get() = getUserId()

val userToken: String
    get() = getUserToken()
