/*
 * Banner holds one banner entry's fields. Its nested BannerHolder gives ConvenientBanner one page
 * view per item: createView builds an ImageView stretched with FIT_XY, which ignores aspect ratio,
 * and UpdateUI loads resourceslink into that view through Glide using the shared default options.
 * createView must run before UpdateUI because the image view is lateinit. A null context or null
 * data leaves the image as it was.
 */
package com.telbenex.bean

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT227160

class Banner(val name: String = "", val resourceslink: String = "", val linkurl: String = "", val type: String = "", var id: String = "") {
    class BannerHolder : Holder<Banner> {
        private lateinit var mImageView : ImageView

        override fun UpdateUI(context: Context?, position: Int, data: Banner?) {
            context?.let {
                data?.let {
                    Glide.with(context).load(data.resourceslink)
                            .apply(GLIDE_OPTIONS_DEFAULT227160)
                            .into(mImageView)
                }
            }
        }

        override fun createView(context: Context?): View {
            mImageView = ImageView(context)
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            return mImageView
        }
    }
}
