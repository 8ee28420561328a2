/*
 * Static screen for applying for a certificate: it only sets the title, closes on back, and leaves
 * handleTokenExpired empty.
 */
package com.jalletro.ui.user

import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import kotlinx.android.synthetic.main.activity_apply_credentials_info.*

class ApplyCredentialInfoActivity : BaseActivity(){
    override fun init() {
        tvTitle.text ="申请证书"
        ivBack.setOnClickListener {
            finish()
        }
    }
    override fun handleTokenExpired() {
    }
    override fun getViewLayoutId(): Int = R.layout.activity_apply_credentials_info

}
