/*
 * Binds each row of a mixed home-screen list to the layout registered for its item type, filling
 * text, loading images with Glide and attaching click handlers. convert is the single entry point:
 * it switches on the entity's itemType, and each branch reads one field of BaseMultiItemEntity,
 * such as news, area, bannerList, banner, newsList, schedule or product. Clicks either start an
 * activity, post a MessageEvent through EventBusUtil, or swap a HomeTabAreaPlatFragment through
 * the shared FragmentManager. The album rows hand a flattened list of ImageBean to albumOpen,
 * which launches MNImageBrowser. The layouts registered in init must exist before any row binds.
 */
package com.jalletro.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draleria.common.util.GlideImageEngine
import com.draleria.common.view.ScaleRoundedImageView
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBean
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.telbenex.bean.News
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R
import com.jalletro.ui.OpenHander
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.ui.news.NewsPlatActivity
import com.jalletro.ui.schedule.ScheduleCateComActivity
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.ui.shop.ShopDetailsActivity
import com.jalletro.ui.shop.ShopProductCateActivity
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT179125
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT290267
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT712520
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT713399
import com.jalletro.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 首页多种类型列表
 */
class HomeListAdapter(mContext: Context?, datas: List<MultiItemEntity>, mManager: FragmentManager)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {

    /**
     * Only the ITEM_12 tab row reads this FragmentManager. It is a var, so it can be replaced
     * after construction, and whatever it holds when a tab row binds or a tab is tapped receives
     * the transaction.
     */
    var manager: FragmentManager? = mManager

    /**
     * The base adapter inflates, for each row, the layout paired here with its itemType. ITEM_0
     * and ITEM_8 share one title-with-more layout but bind differently. ITEM_10 and ITEM_11 have
     * layouts but no branch in convert, so those rows show their layout with nothing bound.
     */
    init {
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_0, R.layout.item_home_label_titile_more)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_1, R.layout.item_news_img_right)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_2, R.layout.item_home_stydy_platform)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_3, R.layout.item_home_schedule_recom)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_4, R.layout.item_home_wide_img)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_5, R.layout.item_home_safe_album)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_6, R.layout.item_schedule_video)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_7, R.layout.item_home_shop_line)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_8, R.layout.item_home_label_titile_more)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_9, R.layout.item_news_single_text)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_10, R.layout.include_divider_line) //分割线
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_11, R.layout.home_bottom_notice)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_12, R.layout.home_plat_tab)
    }

    /**
     * The cast means every item must be a BaseMultiItemEntity; any other MultiItemEntity, or null,
     * throws here. Rows are recycled, so each branch sets its text and listeners again on every
     * bind rather than relying on earlier state.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val entity = item as BaseMultiItemEntity
        when (entity.itemType) {
            BaseMultiItemEntity.COMMON_TYPE_ITEM_0 -> {
                helper.setText(R.id.tvTitle, entity.title)
                helper.getView<TextView>(R.id.tvMore).setOnClickListener {
                    // The "more" action depends on the exact title text, and a title matching none
                    // of these cases does nothing. Two titles open the same course category
                    // screen. Two others post INTENT_NEWS carrying the title, so an EventBus
                    // subscriber can decide which section to show.
                    when (entity.title) {
                        "推荐课程" -> {
                            ScheduleCateComActivity.show(mContext)
                        }
                        "媒体新闻"->{
                            EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS, "媒体新闻"))
                        }
                        "安全相册"->{
                            EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS, "安全相册"))
                        }
                        "视频讲解" -> {
                            ScheduleCateComActivity.show(mContext)
                        }
                        "全国学习平台" -> {
                            HomePlatTabActivity.show(mContext)
                        }
                        "线上商城" -> {
                            ShopProductCateActivity.show(mContext)
                        }
                    }

                }
            }
            // Unlike ITEM_0, this "more" always posts INTENT_NEWS with no title, whatever the
            // row's title says.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_8 ->{
                val tvMore = helper.getView<TextView>(R.id.tvMore)
                helper.setText(R.id.tvTitle, entity.title)
                tvMore.setOnClickListener {
                    EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS))
                }
            }
            // The pictures field holds comma-separated URLs, and only the first is loaded. For
            // "x.jpg,y.jpg" the thumbnail is x.jpg, and the other pictures are not used in this
            // row.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_1 -> {
                val news = entity.news
                helper.setText(R.id.tvNewTitle, news.title)
                helper.setText(R.id.tvTime, Utils.getHumanizationTime(news.addtime))
                val ivNewImg = helper.getView<ScaleRoundedImageView>(R.id.ivNewImg)
                Glide.with(mContext)
                        .load(news.pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT179125)
                        .into(ivNewImg)
                // The whole row opens the article by its id, so taps anywhere on the item count,
                // not just on the image.
                helper.itemView.setOnClickListener {
                    NewsDetailActivity.show(mContext, news.id)
                }
            }
            // This is the text-only version of ITEM_1: same title, time and click target, with no
            // image load.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_9 -> {
                val news = entity.news
                helper.setText(R.id.tvNewTitle, news.title)
                helper.setText(R.id.tvTime, Utils.getHumanizationTime(news.addtime))
                helper.itemView.setOnClickListener {
                    NewsDetailActivity.show(mContext, news.id)
                }
            }
            // This is a platform tile. The click passes both id and name to NewsPlatActivity, so
            // the opened screen can be titled without another lookup.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_2 -> {
                val labelPlat = entity.area
                helper.setText(R.id.tvTitle, labelPlat.name)
                val rivMain = helper.getView<CircleImageView>(R.id.rivMain)
                Glide.with(mContext)
                        .load(labelPlat.picture)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(rivMain)
                helper.itemView.setOnClickListener {
                    NewsPlatActivity.show(mContext,labelPlat.id,labelPlat.name)
                }
            }
            // The grid reads bannerList strictly by index 0 to 4, so the list must hold at least
            // five entries or indexing throws during bind. Entries after the fifth are ignored.
            // Slot n always maps to ads[n] for both its image and its click.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_3 -> {//课程推荐
                val ads = entity.bannerList
                val ivSchedule1 = helper.getView<ScaleRoundedImageView>(R.id.ivSchedule1)
                val ivSchedule2 = helper.getView<ScaleRoundedImageView>(R.id.ivSchedule2)
                val ivSchedule3 = helper.getView<ScaleRoundedImageView>(R.id.ivSchedule3)
                val ivSchedule4 = helper.getView<ScaleRoundedImageView>(R.id.ivSchedule4)
                val ivSchedule5 = helper.getView<ScaleRoundedImageView>(R.id.ivSchedule5)
                Glide.with(mContext)
                        .load(ads[0].resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivSchedule1)
                Glide.with(mContext)
                        .load(ads[1].resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivSchedule2)
                Glide.with(mContext)
                        .load(ads[2].resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivSchedule3)
                Glide.with(mContext)
                        .load(ads[3].resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivSchedule4)
                Glide.with(mContext)
                        .load(ads[4].resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivSchedule5)
                // Each tap builds a new OpenHander and hands it the banner entry at the same index
                // that supplied the image, so image and destination stay paired.
                ivSchedule1.setOnClickListener {
                    if (ads[0] !=null ){
                        OpenHander().bannerIntent(ads[0],mContext)
                    }
                }
                ivSchedule2.setOnClickListener {
                    if (ads[1] !=null ){
                        OpenHander().bannerIntent(ads[1],mContext)
                    }
                }
                ivSchedule3.setOnClickListener {
                    if (ads[2] !=null ){
                        OpenHander().bannerIntent(ads[2],mContext)
                    }
                }
                ivSchedule4.setOnClickListener {
                    if (ads[3] !=null ){
                        OpenHander().bannerIntent(ads[3],mContext)
                    }
                }
                ivSchedule5.setOnClickListener {
                    if (ads[4] !=null ){
                        OpenHander().bannerIntent(ads[4],mContext)
                    }
                }
            }
            // This is a single wide banner whose destination is chosen from the banner's name.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_4 -> {//banner
                val ad = entity.banner
                val ivImg = helper.getView<ScaleRoundedImageView>(R.id.ivImg)
                Glide.with(mContext)
                        .load(ad.resourceslink)
                        .apply(GLIDE_OPTIONS_DEFAULT712520)
                        .into(ivImg)
                // The name is checked in order: a name containing 直播 opens the live list first,
                // even if it also contains 答题. A 答题 banner opens the web page only when
                // openUserLogined returns true. Any other name is routed through bannerIntent.
                helper.itemView.setOnClickListener {
                    val name = ad.name
                    if (name.contains("直播")){
                        LiveListActivity.show(mContext)
                    } else if (name.contains("答题")){
                        if (OpenHander().openUserLogined(mContext)) {
                            BaseWebContentActivity.show(mContext,"linianzhenti",true)
                        }
                    }else{
                        OpenHander().bannerIntent(ad, mContext)
                    }

                }
            }
            // Like the course grid, this needs at least five news items in newsList. Each
            // thumbnail shows the first picture of the item with the same index.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_5 -> {
                val ivAlbum = helper.getView<ScaleRoundedImageView>(R.id.ivAlbum)
                val ivAlbum1 = helper.getView<ScaleRoundedImageView>(R.id.ivAlbum1)
                val ivAlbum2 = helper.getView<ScaleRoundedImageView>(R.id.ivAlbum2)
                val ivAlbum3 = helper.getView<ScaleRoundedImageView>(R.id.ivAlbum3)
                val ivAlbum4 = helper.getView<ScaleRoundedImageView>(R.id.ivAlbum4)
                val imgs = entity.newsList
                Glide.with(mContext)
                        .load(imgs[0].pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivAlbum)
                Glide.with(mContext)
                        .load(imgs[1].pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivAlbum1)
                Glide.with(mContext)
                        .load(imgs[2].pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivAlbum2)
                Glide.with(mContext)
                        .load(imgs[3].pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivAlbum3)
                Glide.with(mContext)
                        .load(imgs[4].pictures.split(",")[0])
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivAlbum4)
                // Each thumbnail passes its own item index to albumInit, which turns that index
                // into a position in the flattened picture list.
                ivAlbum.setOnClickListener {
                    albumInit(imgs,ivAlbum,0)}
                ivAlbum1.setOnClickListener {
                    albumInit(imgs,ivAlbum,1) }
                ivAlbum2.setOnClickListener {
                    albumInit(imgs,ivAlbum,2)  }
                ivAlbum3.setOnClickListener {
                    albumInit(imgs,ivAlbum,3)  }
                ivAlbum4.setOnClickListener {
                    albumInit(imgs,ivAlbum,4)  }
            }
            // This is a course row; schedule is also passed whole to ScheduleDetailActivity on
            // click.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_6 -> {
                val schedule = entity.schedule
                val ivAlbum = helper.getView<ScaleRoundedImageView>(R.id.ivVideoImg)
                Glide.with(mContext).load(schedule.picUrl).apply(GLIDE_OPTIONS_DEFAULT713399).into(ivAlbum)
                helper.setText(R.id.tvTitle, schedule.name)
                // tvInfo is resolved from the common module's R class, not the app's R, so the id
                // must exist in that module's layout resources.
                helper.setText(com.draleria.common.R.id.tvInfo, schedule.introduce)
                helper.setText(R.id.tvLecturer, "讲师：" + schedule.teachername)
                helper.setText(R.id.tvCount, "总课时数：" + schedule.hourCount)

                // The row shows 免费 if either condition holds. For example, isGratis 0 with
                // presentPrice 0.0 still shows 免费. isGratis 1 with presentPrice 59.0 also shows
                // 免费, and the price is not displayed.
                if (schedule.isGratis == 1 || schedule.presentPrice == 0.0) {
                    helper.setText(R.id.tvNowPrice, "免费")
                } else {
                    helper.setText(R.id.tvNowPrice, Utils.getTwoPrice(schedule.presentPrice))
                }

                helper.itemView.setOnClickListener {
                    ScheduleDetailActivity.show(mContext, schedule)
                }
            }
            // This is a product row; the price goes through Utils.getTwoPrice, the same formatter
            // as course prices.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_7 -> {//line
                val product = entity.product
                helper.setText(R.id.tvProTitle, product.name)
                helper.setText(R.id.tvNowPrice, Utils.getTwoPrice(product.price))
                val ivProImg = helper.getView<ImageView>(R.id.ivProImg)
                Glide.with(mContext)
                        .load(product.pictures)
                        .apply(GLIDE_OPTIONS_DEFAULT290267)
                        .into(ivProImg)
                helper.itemView.setOnClickListener {
                    // ShopDetailsActivity receives the product id under the extra key "shopId", so
                    // the receiving screen must read that exact key.
                    mContext.startActivity(Intent(mContext, ShopDetailsActivity::class.java).putExtra("shopId", product.id))
                }
            }
            // This is a two-tab platform section hosting a fragment inside the list row itself.
            BaseMultiItemEntity.COMMON_TYPE_ITEM_12 -> {
                val tvTitle1 = helper.getView<TextView>(R.id.tvTitle1)
                val divider1 = helper.getView<View>(R.id.divider1)
                val tvTitle2 = helper.getView<TextView>(R.id.tvTitle2)
                val divider2 = helper.getView<View>(R.id.divider2)
                val container = helper.getView<FrameLayout>(R.id.fragment_container)
                // manager must be non-null before an ITEM_12 row binds, because of the !!
                // dereference. Each bind replaces the fragment in fragment_container with a fresh one.
                val transaction1 = manager!!.beginTransaction()
                // The initial fragment uses the same id string as the first tab. The tab titles
                // and dividers keep their layout-defined styling until the user taps a tab.
                val homeFragment = HomeTabAreaPlatFragment.newInstance("779261136561677078")
                transaction1.replace(R.id.fragment_container, homeFragment)
                transaction1.commitAllowingStateLoss()
                // Tapping a tab bolds its title and shows its divider, and sets the other tab to
                // normal weight. INVISIBLE, not GONE, keeps the hidden divider's space, so the tab
                // bar does not shift between selections.
                tvTitle1.setOnClickListener {
                    divider1.visibility = View.VISIBLE
                    tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    divider2.visibility = View.INVISIBLE
                    tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    // Clears the views in the container and replaces the previous tab's fragment, so
                    // two tab pages don't stack. The two tabs differ only in the id string passed to
                    // newInstance.
                    container.removeAllViews()
                    val transaction = manager!!.beginTransaction()
                    val fragment = HomeTabAreaPlatFragment.newInstance("779261136561677078")
                    transaction.replace(R.id.fragment_container, fragment)
                    transaction.commitAllowingStateLoss()
                }
                // This mirrors the first tab's handler with the roles of the two titles and
                // dividers swapped and a different id string.
                tvTitle2.setOnClickListener {
                    divider2.visibility = View.VISIBLE
                    tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    divider1.visibility = View.INVISIBLE
                    tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    container.removeAllViews()
                    val transaction = manager!!.beginTransaction()
                    val fragment = HomeTabAreaPlatFragment.newInstance("779261136561677079")
                    transaction.replace(R.id.fragment_container, fragment)
                    transaction.commitAllowingStateLoss()
                }
                // "More" opens the full platform tab screen, the same target as the 全国学习平台 title
                // in ITEM_0.
                helper.getView<TextView>(R.id.tvMore).setOnClickListener {
                    HomePlatTabActivity.show(mContext)
                }
            }
        }
    }

    /**
     * 安全相册 点击跳转
     */
    fun albumInit(imgs: ArrayList<News>,ivAlbum:ImageView, position: Int) {
        // Flattens every picture of every news item into one list, in order, each tagged with its
        // own news title. For example, items with pictures "a,b" and "c" give [a, b, c]. position
        // is the tapped news item, and browsing starts at its first picture (item 1 starts at c).
        val list = ArrayList<ImageBean>()
        for (news in imgs) {
            var imgAlbum = news.pictures.split(",")
            for (img in imgAlbum) list.add(ImageBean(img, news.title))
        }
        // The start index is the total picture count of all items before position. With pictures
        // "a,b", "c", "d,e" and position 2, take(2) gives sizes 2 and 1, so browsing opens at
        // index 3, which is d. Since split always returns at least one element, the list is empty
        // only when imgs is empty.
        if (!list.isNullOrEmpty()) albumOpen(list,ivAlbum,imgs.take(position).sumOf { it.pictures.split(",").size })
    }

    /**
     * This overload is for a plain URL list where every image shares one title; it always opens at
     * the first image.
     */
    fun albumInit(imgsList: MutableList<String>, ivAlbum: ImageView, title: String) {
        val list = ArrayList<ImageBean>()
        if (imgsList.size > 0) {
            for (img in imgsList) list.add(ImageBean(img, title))
        }
        if (!list.isNullOrEmpty()) albumOpen(list,ivAlbum)
    }

    /**
     * This is a convenience overload that starts browsing at index 0.
     */
    fun albumOpen(imgsList: List<ImageBean>, ivAlbum: View) {
        albumOpen(imgsList, ivAlbum, 0)
    }

    /**
     * The browser gets a new ArrayList built from imgsList, so later changes to the caller's list
     * do not reach it. The view is passed to show as the launch anchor. The empty long-click
     * handler makes a long press do nothing. Orientation is fixed to portrait.
     */
    fun albumOpen(imgsList: List<ImageBean>, ivAlbum: View, position: Int) {
        MNImageBrowser.with(mContext)
                .setCurrentPosition(position)//从第几张开始查看
                .setImageEngine(GlideImageEngine())//加载方式
                .setImageList(ArrayList(imgsList))//全部资源
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)//竖屏
                //长按监听
                .setOnLongClickListener { _, _, _, _-> }
                //一切准备完毕，开始启动
                .show(ivAlbum)
    }
}
