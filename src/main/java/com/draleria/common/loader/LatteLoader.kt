package com.draleria.common.loader

import android.content.Context
import android.support.v7.app.AppCompatDialog
import com.draleria.common.R

/**
 * 加载框：showLoading 在给定界面上显示一个模态的加载对话框，stopLoading 关闭所有已显示的加载框
 * (calling it with none shown does nothing).
 */
object LatteLoader {

    private val loaders = ArrayList<AppCompatDialog>()

    fun showLoading(context: Context) {
        val dialog = AppCompatDialog(context, R.style.common_LoaderDialog)
        dialog.setContentView(R.layout.common_loader)
        dialog.setCanceledOnTouchOutside(false)
        loaders.add(dialog)
        dialog.show()
    }

    fun stopLoading() {
        for (dialog in loaders) {
            // The screen may already be gone; its window is then no longer attached.
            try {
                if (dialog.isShowing) dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        loaders.clear()
    }
}
