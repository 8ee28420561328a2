/*
 * Wraps one row of a mixed-type list for the BaseRecyclerViewAdapter library, which reads
 * getItemType to choose the row's layout. Each constructor fixes the type code, usually a column
 * size, and at most one payload such as a title, a News or a list of banners. Payload fields are
 * lateinit, so readers must touch only the one set for that row's type.
 */
package com.telbenex.ui.multiitem

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telbenex.bean.Area
import com.telbenex.bean.Banner
import com.telbenex.bean.EduonlineColumn
import com.telbenex.bean.News
import com.telbenex.bean.Product
import com.telbenex.bean.ScheduleBean

class BaseMultiItemEntity : MultiItemEntity {
    /**
     * Type codes 0 to 16 and span sizes 1, 2, 3 and 6; the vars have private setters, so only this
     * class can reassign them.
     */
    companion object {
        val COMMON_TYPE_ITEM_0 = 0
        var COMMON_TYPE_ITEM_1 = 1
            private set
        var COMMON_TYPE_ITEM_2 = 2
            private set
        var COMMON_TYPE_ITEM_3 = 3
            private set
        var COMMON_TYPE_ITEM_4 = 4
            private set
        var COMMON_TYPE_ITEM_5 = 5
            private set
        var COMMON_TYPE_ITEM_6 = 6
            private set
        var COMMON_TYPE_ITEM_7 = 7
            private set
        var COMMON_TYPE_ITEM_8 = 8
            private set
        var COMMON_TYPE_ITEM_9 = 9
            private set
        var COMMON_TYPE_ITEM_10 = 10
            private set
        var COMMON_TYPE_ITEM_11 = 11
            private set
        var COMMON_TYPE_ITEM_12 = 12
            private set
        var COMMON_TYPE_ITEM_13 = 13
            private set
        var COMMON_TYPE_ITEM_14 = 14
            private set
        var COMMON_TYPE_ITEM_15 = 15
            private set
        var COMMON_TYPE_ITEM_16 = 16
            private set


        var LIST_COLUMN_SPAN_SIZE_ONE = 1
            private set
        var LIST_COLUMN_SPAN_SIZE_TWO = 2
            private set
        var LIST_COLUMN_SPAN_SIZE_THREE = 3
            private set
        var LIST_COLUMN_SPAN_SIZE_SIX = 6
            private set
    }

    /**
     * Returns the code passed to the constructor; no member reassigns it, so a row keeps its type.
     */
    override fun getItemType(): Int {
        return type
    }

    /**
     * Has no initializer, which Kotlin allows only because every constructor assigns it.
     */
    private var type: Int
    var columnSize: Int = 0
    var title: String = ""
    /**
     * Reading one that is unset throws UninitializedPropertyAccessException; ::news.isInitialized
     * can test first.
     */
    lateinit var news: News
    lateinit var area: Area
    lateinit var product: Product
    lateinit var eduColumn: EduonlineColumn
    lateinit var banner: Banner
    lateinit var schedule: ScheduleBean
    /**
     * No constructor sets this, so it stays 0 until assigned.
     */
    var position: Int = 0
    lateinit var bannerList: ArrayList<Banner>
    lateinit var newsList: java.util.ArrayList<News>

    constructor(mItemType: Int) {
        this.type = mItemType
    }

    constructor(mItemType: Int, mColumnSize: Int) {
        this.type = mItemType
        this.columnSize = mColumnSize
    }

    /**
     * The only constructor that sets title; every other leaves it empty.
     */
    constructor(mItemType: Int, mColumnSize: Int, mTitle: String) {
        this.type = mItemType
        this.title = mTitle
        this.columnSize = mColumnSize

    }

    constructor(mItemType: Int, mColumnSize: Int, mBannerList: ArrayList<Banner>) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.bannerList = mBannerList
    }

    /**
     * ArrayList<Banner> and ArrayList<News> erase to the same JVM type, so the extra String keeps
     * this signature apart from the banner-list one; it is not stored, so title stays empty.
     */
    constructor(mItemType: Int, mColumnSize: Int, mNewsList: ArrayList<News>, tt: String) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.newsList = mNewsList

    }

    /**
     * Unlike the next overload, this leaves columnSize at 0.
     */
    constructor(mItemType: Int, mNews: News ) {
        this.type = mItemType
        news = mNews
    }

    /**
     * This and the following overloads differ only in the third argument's type; the compiler
     * picks one by its static type.
     */
    constructor(mItemType: Int, mColumnSize: Int, mNews: News) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.news = mNews
    }

    constructor(mItemType: Int, mColumnSize: Int, mArea: Area) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.area = mArea
    }

    constructor(mItemType: Int, mColumnSize: Int, mProduct: Product) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.product = mProduct
    }

    constructor(mItemType: Int, mColumnSize: Int, mEduonlineColumn: EduonlineColumn) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.eduColumn = mEduonlineColumn
    }

    /**
     * Fills banner, not bannerList, so a row built here must not read bannerList.
     */
    constructor(mItemType: Int, mColumnSize: Int, mBanner: Banner) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.banner = mBanner
    }
    constructor(mItemType: Int, mColumnSize: Int, mSchedule: ScheduleBean) {
        this.type = mItemType
        this.columnSize = mColumnSize
        this.schedule = mSchedule
    }

}
