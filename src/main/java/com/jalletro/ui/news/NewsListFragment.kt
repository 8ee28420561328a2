/*
 * Shows a paged list of news articles for one category, with an optional strip of sub-category
 * labels above it. Setting up the adapter starts a sub-category request; its reply builds the
 * labels when there are any, and then the article request runs even when the reply is empty or
 * fails. The private id is shared state: it starts as the category itself, then the first label or
 * a clicked label replaces it, and every article page request uses it. Each page of articles is
 * turned into multi-type list items whose type depends on how many pictures an article has.
 */
package com.jalletro.ui.news

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draleria.common.fragment.RefreshPagingSecBaseFragment
import com.telbenex.bean.ChildCategory
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsListResponse
import com.jalletro.http.NewsService

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Items are MultiItemEntity so the adapter can pick a layout per article; newInstance stores the
 * category in the arguments, where getExtraData reads it back.
 */
class NewsListFragment : RefreshPagingSecBaseFragment<MultiItemEntity, NewsListAdapter>() {

    /**
     * The next page reuses getArticalPageList, which reads the page number from mPageController
     * and uses the current id.
     */
    override fun searchForMore() {
        getArticalPageList()
    }

    override fun setLayoutManagerAndAdapter() {
        // parentId is read here, so it holds whatever getExtraData stored before this call; the
        // sub-category request at the end starts the first article load.
        mAdapter = NewsListAdapter(context, mList, parentId)
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
        getThreeChildCategorys()
    }

    /**
     * Requests the sub-categories of parentId; each branch of the reply, except the one for a
     * detached view, ends by loading articles, so the list fills even when the request fails or
     * returns nothing.
     */
    fun getThreeChildCategorys() {
        NewsService.instance.getThreeChildCategorys(parentId)
            .enqueue(object : Callback<NewsListColumnResponse> {
                override fun onResponse(
                    call: Call<NewsListColumnResponse>,
                    response: Response<NewsListColumnResponse>
                ) {
                    // The user may have left before the reply; the view is then gone.
                    if (view == null) return
                    val body = response.body()
                    // With no body, articles for the current id are loaded and the label strip is
                    // hidden.
                    if (body == null) {
                        getArticalPageList()
                        view!!.findViewById<HorizontalScrollView>(R.id.scroll_view_second).visibility = (View.GONE)
                        return
                    }
                    val columnList = body.data
                    // Labels are built only for a non-empty list, which initSecLabels relies on
                    // when it reads columnList[0].
                    if (columnList != null && columnList.size > 0) {
                        view!!.findViewById<HorizontalScrollView>(R.id.scroll_view_second).visibility = (View.VISIBLE)
                        initSecLabels(columnList)
                    } else {
                        view!!.findViewById<HorizontalScrollView>(R.id.scroll_view_second).visibility = (View.GONE)

                    }
                    getArticalPageList()
                }

                // On failure the strip keeps the visibility the layout gives it, and articles
                // still load.
                override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
                    getArticalPageList()
                }
            })
    }

    /**
     * Category whose articles are requested. getExtraData sets it to parentId, and a label click
     * replaces it with that sub-category's id.
     */
    private var id = ""
    /**
     * Rebuilds the label strip from scratch: the container is emptied and labelViews is replaced,
     * so a second call leaves no stale labels. Each label's tag is its index, which the click
     * handler reads back to find its category. It ends by making the first category current; for
     * example, ids [a, b, c] give id = a and select(0).
     */
    fun initSecLabels(columnList: ArrayList<ChildCategory>) {
        view!!.findViewById<LinearLayout>(R.id.lin_columns).removeAllViews()
        labelViews = arrayListOf()
        for (i in 0..(columnList.size - 1)) {
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.textSize = 13f
            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            // setMargins and setPadding take pixels, while textSize is in sp.
            layoutParams.setMargins(15, 8, 15, 8)
            textView.layoutParams = layoutParams
            textView.setPadding(18, 10, 18, 10)

            textView.text = columnList[i].name
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorBackground))
            textView.setBackgroundResource(R.color.trans)


            textView.tag = i

            // A click first resets every label to the unselected look, then makes the tapped
            // label's category the current id and highlights it, so only one label looks selected.
            textView.setOnClickListener {
                for (label in labelViews) {
                    label.isSelected = false
                    label.textSize = 13f
                    label.setBackgroundResource(R.color.trans)
                    label.setTextColor(ContextCompat.getColor(mContext, R.color.colorBackground))
                }
                val index = (it?.tag as Int)
                id = columnList[index].id
                select(index)
            }

            labelViews.add(textView)

            view!!.findViewById<LinearLayout>(R.id.lin_columns).addView(textView)
        }
        id = columnList[0].id

        select(0)
    }

    /**
     * Highlights the label at position with the white-corner background, larger text and primary
     * colour, then calls refresh. It does not reset the other labels, so callers either clear them
     * first or have just built them.
     */
    fun select(position: Int) {
        labelViews[position].setBackgroundResource(R.drawable.common_base_white_corner)
        labelViews[position].textSize = 14f
        labelViews[position].setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        refresh()
    }

    /**
     * Holds the labels in column order, so an index from a tag or from select points to the same
     * entry in columnList.
     */
    var labelViews: ArrayList<TextView> = arrayListOf()
    override fun getExtraData() {
        // Read from the arguments, which survive the fragment's recreation.
        parentId = arguments?.getString(PARENT_ID) ?: ""
        // Only an empty id is replaced, so a sub-category already chosen on this instance is kept
        // if getExtraData runs again.
        if (id.isEmpty()) id = parentId
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_child
    }


    override fun initExtraView() {
    }

    companion object {
        /**
         * Sent with each article request and also used to derive the total page count.
         */
        private const val PAGE_SIZE = 20
        private const val PARENT_ID = "parentId"

        fun newInstance(mId: String): NewsListFragment {
            val fragment = NewsListFragment()
            // id and parentId both start as mId (see getExtraData), so the first load shows
            // articles of the category itself.
            fragment.arguments = Bundle().apply { putString(PARENT_ID, mId) }
            return fragment
        }
    }

    private var parentId = ""
    /**
     * Loads one page for the current id. The reply stops the refresh indicator on success and on
     * failure, and a missing body or data ends handling there.
     */
    fun getArticalPageList() {
        println("id==$id")
        NewsService.instance
            .getArticalPageList(id, mPageController.currentPage, PAGE_SIZE)
            .enqueue(object : Callback<NewsListResponse> {
                override fun onResponse(
                    call: Call<NewsListResponse>,
                    response: Response<NewsListResponse>
                ) {
                    stopRefreshing()
                    val body = response.body() ?: return
                    val data = body.data ?: return
                    // Total pages rounds total / PAGE_SIZE up; for example, 45 records give 3 and
                    // 40 give 2.
                    mPageController.setTotalPages((data.total + PAGE_SIZE - 1) / PAGE_SIZE)
                    // Null records still call displayContent, so the screen leaves its loading
                    // state even without items.
                    if (data.records == null) {
                        displayContent()
                    } else {
                        val newsItemList = arrayListOf<MultiItemEntity>()
                        for (news in data.records!!) {
                            // Layout type follows the picture count: blank pictures give ITEM_1,
                            // three or more comma-separated pictures give ITEM_4, and one or two
                            // take the random branch. For example, "a.jpg,b.jpg" splits into 2 and
                            // takes the random branch.
                            if (news.pictures.isBlank()) {
                                newsItemList.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_1,
                                        news
                                    )
                                )
                            } else if (news.pictures.split(",").size >= 3) {
                                newsItemList.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_4,
                                        news
                                    )
                                )
                            } else {
                                // Pick one of the two single-picture layouts at random
                                if (Random().nextInt(2) % 2 == 0) {
                                    newsItemList.add(
                                        BaseMultiItemEntity(
                                            BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                            news
                                        )
                                    )
                                } else {
                                    newsItemList.add(
                                        BaseMultiItemEntity(
                                            BaseMultiItemEntity.COMMON_TYPE_ITEM_3,
                                            news
                                        )
                                    )
                                }
                            }
                        }
                        // The whole page is handed to loadData at once.
                        loadData(newsItemList)
                    }

                }

                override fun onFailure(call: Call<NewsListResponse>, t: Throwable) {
                    stopRefreshing()
                }
            })
    }

}
