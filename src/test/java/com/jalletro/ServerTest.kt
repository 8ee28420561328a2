/*
 * Calls MyUserService with blocking execute() against the server that AppTest provides. It checks
 * SMS-code registration, one registration per phone, login, and user lookup by token.
 */
package com.jalletro

import com.jalletro.http.MyUserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's own Retrofit services against the stand-in server: the account rules. */
class ServerTest : AppTest() {
    private val users = MyUserService.instance

    @Test
    fun registerWithSentCodeThenLogInAndReadUser() {
        assertTrue(users.SendMessageToRegister("13900000002").execute().body()!!.success)
        val wrong = users.getUserRegister("13900000002", "secret1", "000000x").execute().body()!!
        assertFalse(wrong.success)
        // server.sentCode reads the code the server issued for this phone, so the test never has
        // to know it in advance.
        val code = server.sentCode("13900000002")
        assertTrue(users.getUserRegister("13900000002", "secret1", code).execute().body()!!.success)
        assertFalse("a phone registers once", users.getUserRegister("13900000002", "secret1", code).execute().body()!!.success)

        assertFalse(users.getUserLogin("13900000002", "wrong").execute().body()!!.success)
        val login = users.getUserLogin("13900000002", "secret1").execute().body()!!
        val token = login.data!!.Authentication
        // The Authentication value from login is the token that getUserInfo takes.
        val user = users.getUserInfo(token).execute().body()!!
        assertTrue(user.success)
        assertEquals("13900000002", user.data!!.telephone)
        assertEquals(login.data!!.userId, user.data!!.userId)
        // An empty token is answered with errorCode 0004 rather than user data.
        assertEquals("0004", users.getUserInfo("").execute().body()!!.errorCode)
    }
}
