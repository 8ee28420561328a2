/*
 * Binds news rows of five layouts in a multi-type list. init maps each BaseMultiItemEntity item
 * type to a layout, and convert fills in the title and humanized time and loads each type's images
 * with Glide. Tapping a row opens NewsDetailActivity with the news id. The exception is a
 * single-image row whose adapter parent id equals one fixed value: it opens its pictures in an
 * image browser through albumInit and albumOpen. The parentId constructor argument is kept in id
 * and read only when a row is tapped.
 */
package com.jalletro.ui.news

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draleria.common.util.GlideImageEngine
import com.draleria.common.view.ScaleRoundedImageView
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBean
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT179125
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT713399
import com.jalletro.utils.Utils

class NewsListAdapter(mContext: Context?, datas: List<MultiItemEntity>, parentId: String)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {

    /**
     * Holds the parentId constructor argument; it is compared in every row's click listener.
     */
    var id = ""

    init {
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_0, R.layout.item_news_img_right)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_1, R.layout.item_news_single_text)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_2, R.layout.item_news_video)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_3, R.layout.item_news_img_width)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_4, R.layout.item_news_img_three)
        id = parentId
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // The cast requires every item to be a BaseMultiItemEntity; any other MultiItemEntity
        // throws ClassCastException here.
        val multiItemEntity = (item as BaseMultiItemEntity)
        val news = multiItemEntity.news
        when (item.itemType) {
            BaseMultiItemEntity.COMMON_TYPE_ITEM_0, BaseMultiItemEntity.COMMON_TYPE_ITEM_3 -> {
                helper.setText(R.id.tvNewTitle, news.title)
                helper.setText(R.id.tvNewTime, Utils.getHumanizationTime(news.addtime))
                val ivNewImg = helper.getView<ScaleRoundedImageView>(R.id.ivNewImg)
                // ITEM_0 and ITEM_3 share the title, time and image views and differ only in the
                // Glide options applied to the picture.
                when (multiItemEntity.itemType) {
                    BaseMultiItemEntity.COMMON_TYPE_ITEM_0 -> {
                        Glide.with(mContext)
                                .load(news.pictures)
                                .apply(GLIDE_OPTIONS_DEFAULT179125)
                                .into(ivNewImg)
                    }
                    BaseMultiItemEntity.COMMON_TYPE_ITEM_3 -> {
                        Glide.with(mContext)
                                .load(news.pictures)
                                .apply(GLIDE_OPTIONS_DEFAULT713399)
                                .into(ivNewImg)
                    }
                }
            }
            BaseMultiItemEntity.COMMON_TYPE_ITEM_1 -> {
                helper.setText(R.id.tvNewTitle, news.title)
                helper.setText(R.id.tvNewTime, Utils.getHumanizationTime(news.addtime))
            }
            BaseMultiItemEntity.COMMON_TYPE_ITEM_4 -> {
                helper.setText(R.id.tvNewTitle, news.title)
                helper.setText(R.id.tvNewTime, Utils.getHumanizationTime(news.addtime))
                val iv1 = helper.getView<ScaleRoundedImageView>(R.id.ivImg1)
                val iv2 = helper.getView<ScaleRoundedImageView>(R.id.ivImg2)
                val iv3 = helper.getView<ScaleRoundedImageView>(R.id.ivImg3)
                // pictures is comma-separated, and this layout reads exactly the first three
                // entries, so it needs at least three; e.g. "a,b,c" puts a, b and c into the three
                // views.
                val list = news.pictures.split(",")
                Glide.with(mContext).load(list[0]).apply(GLIDE_OPTIONS_DEFAULT).into(iv1)
                Glide.with(mContext).load(list[1]).apply(GLIDE_OPTIONS_DEFAULT).into(iv2)
                Glide.with(mContext).load(list[2]).apply(GLIDE_OPTIONS_DEFAULT).into(iv3)
            }

            BaseMultiItemEntity.COMMON_TYPE_ITEM_2 -> {
                helper.itemView.setOnClickListener {
                    mContext.startActivity(Intent(mContext, ScheduleDetailActivity::class.java))
                }
            }
        }
        // Set on every row whatever its type, and evaluated only when tapped, using the id and
        // news captured for this bind.
        helper.itemView.setOnClickListener {
            if ("779261136561677086" == id) {
                when (multiItemEntity.itemType) {
                    BaseMultiItemEntity.COMMON_TYPE_ITEM_0, BaseMultiItemEntity.COMMON_TYPE_ITEM_3 -> {

                        // The picture string is split on commas and the browser opens at index 0,
                        // using the row's image view as its anchor.
                        albumInit(news.pictures.split(","), helper.getView<ScaleRoundedImageView>(R.id.ivNewImg), news.title, 0)
                    }
                    else -> NewsDetailActivity.show(mContext, news.id)
                }
            } else {
                NewsDetailActivity.show(mContext, news.id)
            }
        }
    }

    /**
     * 查看大图
     */
    fun albumInit(imgsList: List<String>, ivAlbum: ImageView, title: String, position: Int) {
        //图片浏览器配置
        val imageBeanList = ArrayList<ImageBean>()
        // Each URL gets the news title as its caption; an empty input list builds no beans, so
        // nothing opens.
        if (imgsList.isNotEmpty()) {
            imgsList.forEach {
                imageBeanList.add(ImageBean(it, title))
            }
        }
        if (imageBeanList.isNotEmpty())
            albumOpen(imageBeanList, ivAlbum, position)

    }


    fun albumOpen(imgsList: List<ImageBean>, ivAlbum: View, position: Int) {
        // Opens at the given position with Glide loading images and the screen locked to portrait,
        // with a long-click listener that does nothing; show opens from ivAlbum.
        MNImageBrowser.with(mContext)
                .setCurrentPosition(position)
                .setImageEngine(GlideImageEngine())
                .setImageList(ArrayList(imgsList))
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                .setOnLongClickListener { _, _, _, _ -> }
                .show(ivAlbum)
    }
}
