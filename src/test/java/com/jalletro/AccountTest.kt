package com.jalletro

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.NumberPicker
import com.jalletro.http.MyUserService
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.user.UserAgreeMentActivity
import com.jalletro.ui.user.UserForgetActivity
import com.jalletro.ui.user.UserInfoActivity
import com.jalletro.ui.user.UserLoginActivity
import com.jalletro.ui.user.UserMainFragment
import com.jalletro.ui.user.UserRegisterActivity
import com.jalletro.ui.user.UserSettingActivity
import com.jalletro.utils.token
import com.jalletro.utils.userId as keptUserId
import com.telbenex.base.ConfigKeep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

class AccountTest : AppTest() {
    /** J2: 设置 → 用户协议 opens the agreement screen with its title and the article's HTML. */
    @Test
    fun readUserAgreement() {
        val settings = launch<UserSettingActivity>()
        settings.tap(R.id.tvRule)
        val agreement = launch<UserAgreeMentActivity>(shadowOf(settings).nextStartedActivity)
        assertEquals("《示例平台用户协议》", agreement.text(R.id.tvTitle))
        val html = shadowOf(agreement.findViewById<WebView>(R.id.webContent)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("注册即表示您同意遵守本协议的全部条款"))
    }

    /** J3: phone → 获取验证码 (countdown) → password and the SMS code → 注册; the new account can log in. */
    @Test
    fun registerWithSmsCode() {
        val activity = launch<UserRegisterActivity>()
        activity.type(R.id.etPhone, "13900000002")
        activity.tap(R.id.tvRandom)
        assertEquals("60秒后重新获取", activity.text(R.id.tvRandom))
        activity.type(R.id.etPsd, "pass88")
        activity.type(R.id.etCode, server.sentCode("13900000002"))
        activity.tap(R.id.tvRegister)
        assertEquals("注册成功", lastToast())
        assertTrue(activity.isFinishing)
        val login = MyUserService.instance.getUserLogin("13900000002", "pass88").execute().body()!!.data!!

        // The new account has no nickname yet: 我的 says so.
        ConfigKeep.putString(ConfigKeep.USERTOKEN, login.Authentication)
        ConfigKeep.putString(ConfigKeep.USERID, login.userId)
        val main = launch<MainTabActivity>()
        main.findViewById<TabLayout>(R.id.main_tab).getTabAt(4)!!.customView!!.performClick()
        settle()
        assertEquals("暂无昵称", main.text(R.id.tvUserName))
    }

    /** J4: 我的 → header → login; the token the server sent is kept in "config" and 我的 shows the user. */
    @Test
    fun logInFromUserTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        settle()
        main.get().findViewById<TabLayout>(R.id.main_tab).getTabAt(4)!!.customView!!.performClick()
        settle()
        main.get().tap(R.id.conUserInfo)
        val login = launch<UserLoginActivity>(shadowOf(main.get()).nextStartedActivity)
        login.type(R.id.et_phone, "13800000001")
        login.type(R.id.et_psd, "123456")
        login.tap(R.id.tvLogin)
        assertEquals("登录成功", lastToast())
        assertTrue(login.isFinishing)

        val config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
        val token = config.getString("Authentication", "")!!
        assertEquals("10001", config.getString("userId", ""))
        // The context extensions read the same kept values (aliased: the platform Context has a userId of its own).
        assertEquals(listOf("10001", token), listOf(login.keptUserId, login.token))
        // The server knows the kept token as the seeded user's session.
        assertEquals(token, MyUserService.instance.getUserInfo().execute().body()!!.data!!.Authentication)
        assertTrue(token.isNotEmpty())

        main.pause().resume()
        settle()
        assertEquals("学员小安", main.get().text(R.id.tvUserName))
        assertEquals("13800000001", main.get().text(R.id.tvUserPhone))
    }

    /** 我的 drops a profile reply that arrives after its view is gone. */
    @Test
    fun profileReplyAfterLeavingUserTabIsDropped() {
        loginSeededUser()
        val main = launch<MainTabActivity>()
        main.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 4
        settle()
        val user = main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_viewpager}:4") as UserMainFragment
        user.getUserInfo()
        main.supportFragmentManager.beginTransaction().remove(user).commitNow()
        settle()
    }

    /** J5: 忘记密码 → code → new password twice → 完成; the new password logs in. */
    @Test
    fun resetPassword() {
        val activity = launch<UserForgetActivity>()
        activity.type(R.id.et_phone, "13800000001")
        activity.tap(R.id.tv_getcode)
        assertEquals("60秒后重新获取", activity.text(R.id.tv_getcode))
        activity.type(R.id.et_code, server.sentCode("13800000001"))
        activity.type(R.id.et_psd, "654321")
        activity.type(R.id.et_comfirm, "654321")
        activity.tap(R.id.tvFinish)
        assertEquals("密码重置成功，请登录", lastToast())
        assertTrue(activity.isFinishing)
        assertNotNull(MyUserService.instance.getUserLogin("13800000001", "654321").execute().body()!!.data)
    }

    /** Passwords travel in a POST body, never in the URL. */
    @Test
    fun passwordsStayOutOfUrls() {
        val api = MyUserService.instance
        for (call in listOf(api.forgetPassword("13800000001", "1234", "secret1"), api.getForgetPassword("13800000001", "secret1", "1234"),
                api.getUserEditPwd("secret0", "secret1", "10001"))) {
            val request = call.request()
            assertEquals("POST", request.method())
            assertFalse(request.url().toString(), request.url().toString().contains("secret"))
        }
    }

    /** J6: 设置 → 退出 → 确定 clears the kept token and user id and closes the screen. */
    @Test
    fun logOut() {
        loginSeededUser()
        val activity = launch<UserSettingActivity>()
        activity.tap(R.id.tvExit)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定退出？", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("已退出登录", lastToast())
        assertEquals("", ConfigKeep.getUserToken())
        assertEquals("", ConfigKeep.getUserId())
        assertTrue(activity.isFinishing)
    }

    /** J7: 个人设置: nickname, gender, birthday and avatar each reach the server. */
    @Test
    fun editProfile() {
        loginSeededUser()
        val activity = launch<UserInfoActivity>()
        assertEquals("学员小安", activity.text(R.id.etNickName))
        assertEquals("13800000001", activity.text(R.id.tvPhone))

        activity.type(R.id.etNickName, "安同学")
        settle()
        assertEquals("修改成功", lastToast())
        activity.tap(R.id.relSex)
        pick(1)
        assertEquals("女", activity.text(R.id.tvSex))
        activity.tap(R.id.relBirth)
        pick(1991, 2, 3)
        assertEquals("1991-02-03", activity.text(R.id.tvBirth))

        // 从相册选择 asks the gallery for an image from the media store.
        activity.tap(R.id.ivheadImg)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf<Any?>(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), listOf(pick.action, pick.data, pick.type))
        // No camera or gallery here: the compressed file is handed over as the picker's result would be.
        val file = File(activity.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        activity.handleCompressedImageFile(file)
        settle()
        assertEquals("修改成功", lastToast())

        val user = MyUserService.instance.getUserInfo().execute().body()!!.data!!
        assertEquals(listOf("安同学", "女", "1991-02-03"), listOf(user.nickName, user.gender, user.birth))
        assertTrue(user.headUrl!!.startsWith(server.baseUrl() + "files/"))
    }

    /** J34: a stale token on 个人设置 → server 0004 → the login screen opens. */
    @Test
    fun expiredTokenOpensLogin() {
        ConfigKeep.putString(ConfigKeep.USERTOKEN, "stale")
        ConfigKeep.putString(ConfigKeep.USERID, "10001")
        val activity = launch<UserInfoActivity>()
        assertEquals(UserLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Checks the screens make before or after asking the server. */
    @Test
    fun wrongInputIsRefused() {
        val register = launch<UserRegisterActivity>()
        register.type(R.id.etPhone, "123")
        register.tap(R.id.tvRandom)
        assertEquals("请输入正确的手机号", lastToast())
        register.type(R.id.etPhone, "1390000000")
        register.type(R.id.etPsd, "pass88")
        register.type(R.id.etCode, "1234")
        register.tap(R.id.tvRegister)
        assertEquals("手机号格式不正确", lastToast())
        register.type(R.id.etPhone, "13900000002")
        register.tap(R.id.tvRandom)
        register.type(R.id.etCode, "x" + server.sentCode("13900000002"))
        register.tap(R.id.tvRegister)
        assertEquals("验证码错误", lastToast())
        assertFalse(register.isFinishing)

        val login = launch<UserLoginActivity>()
        login.type(R.id.et_phone, "13800000001")
        login.tap(R.id.tvLogin)
        assertEquals("账号密码不能为空", lastToast())
        assertEquals("", ConfigKeep.getUserToken())

        val forget = launch<UserForgetActivity>()
        listOf(R.id.et_phone to "13800000001", R.id.et_code to "123456", R.id.et_psd to "654321", R.id.et_comfirm to "654322")
                .forEach { (id, value) -> forget.type(id, value) }
        forget.tap(R.id.tvFinish)
        assertEquals("两次输入密码不一致", lastToast())
        assertNotNull(MyUserService.instance.getUserLogin("13800000001", "123456").execute().body()!!.data)
    }

    /** 取消 in 「确定退出？」 keeps the user logged in; clearing the nickname sends nothing. */
    @Test
    fun cancelledLogoutAndEmptyNicknameChangeNothing() {
        loginSeededUser()
        val settings = launch<UserSettingActivity>()
        settings.tap(R.id.tvExit)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals("10001", ConfigKeep.getUserId())
        assertFalse(settings.isFinishing)

        val info = launch<UserInfoActivity>()
        info.type(R.id.etNickName, "")
        settle()
        assertEquals("学员小安", MyUserService.instance.getUserInfo().execute().body()!!.data!!.nickName)
    }

    /** Sets the wheels of the latest picker dialog in order, then taps its 确定. */
    private fun pick(vararg values: Int) {
        val views = mutableListOf<View>()
        fun walk(v: View) { views += v; if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        views.filterIsInstance<NumberPicker>().zip(values.toList()).forEach { (wheel, value) -> wheel.value = value }
        views.filterIsInstance<Button>().first { it.text == "确定" }.performClick()
        settle()
    }
}
