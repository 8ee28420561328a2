/*
 * Shows a course-selection screen whose column lists are filled by a chain of asynchronous
 * Retrofit calls. The first id returned for "0" yields the left-side labels. The selected label's
 * children fill a wrapping grid, and the selected child's children fill a horizontal row. Each
 * level stores its selected id in activity fields (parentId, childId, lastContentId) before
 * calling the next level, so the paged course request filters by the deepest column currently
 * chosen. Taps at any level re-enter the chain from that level down, and initFirLabels must build
 * labelViews and lineViews before getSelChildColumn indexes them.
 */
package com.jalletro.ui.schedule

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.PageController
import com.draleria.common.view.ScaleRoundedImageView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.telbenex.bean.Banner
import com.telbenex.bean.EduonlineColumn
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleColumnsResponse
import com.jalletro.http.ScheduleListModel
import com.jalletro.http.ScheduleListResponse
import com.jalletro.ui.OpenHander
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT713399
import com.jalletro.utils.Utils

import kotlinx.android.synthetic.main.activity_schedule_cate_mix.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleCateComActivity : BaseActivity() {

    /**
     * Builds all adapters before starting the network chain, because every callback below reads
     * these lateinit fields and would throw if a response arrived first.
     */
    override fun init() {
        tvTitle.text = "选课中心"
        ivBack.setOnClickListener { finish() }

        // linkurl and type are copied from the selected left column by getSelChildColumn, so the
        // banner opens whatever that column points to.
        ivBanner.setOnClickListener {
            var banner = Banner("", "", linkurl, type, linkurl)
            OpenHander().bannerIntent(banner, this)
        }

        intentName = intent.getStringExtra("intentName")

        // Child columns lay out in left-aligned rows that wrap instead of scrolling sideways.
        var layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }

        childRecycleview.layoutManager = layoutManager

        childAdapter = ChildColumnListAdapter(ArrayList())
        // Keeps at most one child selected: the tapped item's flag flips, every other item is
        // cleared, and the whole list rebinds so colors update. The tapped id becomes both childId
        // and the course filter until getThirdColumn narrows it to a third-level id.
        childAdapter.setOnItemClickListener { adapter, view, position ->
            var data = adapter.data as ArrayList<EduonlineColumn>
            var item = data[position]
            item.isSelect = !item.isSelect
            for (itemNotShow in data) {
                if (itemNotShow != item) {
                    itemNotShow.isSelect = false
                }
            }
            childAdapter.notifyDataSetChanged()
            //加载三级标题
            childId = item.id
            lastContentId = childId
            getThirdColumn()
        }
        childRecycleview.adapter = childAdapter

        var lnLayoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }

        thirdAdapter = ThirdColumnListAdapter(ArrayList())
        thirdRecycleview.layoutManager = lnLayoutManager
        // Applies the same single-selection rule as the child list, but a third-level tap only
        // changes the course filter and reloads page one; childId stays unchanged.
        thirdAdapter.setOnItemClickListener { adapter, view, position ->
            var data = adapter.data as ArrayList<EduonlineColumn>
            var item = data[position]
            item.isSelect = !item.isSelect
            for (itemNotShow in data) {
                if (itemNotShow != item) {
                    itemNotShow.isSelect = false
                }
            }
            thirdAdapter.notifyDataSetChanged()
            lastContentId = item.id
            refreshData()
        }
        thirdRecycleview.adapter = thirdAdapter

        //构造PageController
        page = PageController()
        adapter = StudyScheduleListAdapter(ArrayList())
        recyclerView1.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh reloads the first page with the current lastContentId.
        swipeRefresh.setOnRefreshListener { refreshData() }
        // Load-more advances the page before requesting, so the request carries the next page
        // number.
        adapter.setOnLoadMoreListener({ loadMore() }, recyclerView1)

        adapter.setEmptyView(R.layout.include_empty_view)
        val emptyView = adapter.emptyView
        emptyView.findViewById<TextView>(R.id.emptyText).text = "请加入你的企业观看"

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // A missing divider drawable throws here during init instead of adding an empty divider.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_line) ?: throw NullPointerException())
        recyclerView1.addItemDecoration(divider)
        recyclerView1.adapter = adapter

        // The course list stays empty until this chain reaches refreshData.
        getEduonParentColumns()
    }

    lateinit var adapter: StudyScheduleListAdapter
    lateinit var page: PageController

    /**
     * Rewinds paging and requests replace mode, so the response overwrites the list instead of
     * appending.
     */
    fun refreshData() {
        page.reset()
        getCoursePageList(true)
    }

    fun loadMore() {
        page.nextPage()
        getCoursePageList(false)
    }

    //当前父栏目ID
    var parentId = ""
    /**
     * Banner image of the selected left column; when it is empty, ivBanner is hidden.
     */
    var parentResourceLink = ""
    var linkurl = ""
    var type = ""
    /**
     * Id of the selected second-level column; getThirdColumn requests its children.
     */
    var childId = ""

    /**
     * Name of a left column to preselect, read from the launching intent and compared exactly
     * against column names.
     */
    var intentName = ""

    /**
     * Column id sent with every course request: first set to the child id, then replaced by the
     * first third-level id when one exists.
     */
    var lastContentId = ""

    /**
     * Selection state lives on the EduonlineColumn items, not in the adapter, so click handlers
     * flip the flags and then rebind.
     */
    inner class ChildColumnListAdapter(child: ArrayList<EduonlineColumn>) : BaseQuickAdapter<EduonlineColumn, BaseViewHolder>(R.layout.item_single_column_text, child) {

        override fun convert(helper: BaseViewHolder, item: EduonlineColumn) {
            var itemTitle = helper.getView<TextView>(R.id.tvTitle)
            itemTitle.text = item.name
            if (item.isSelect) {
                itemTitle.setTextColor(ContextCompat.getColor(this@ScheduleCateComActivity, R.color.colorPrimary))
            } else {
                itemTitle.setTextColor(ContextCompat.getColor(this@ScheduleCateComActivity, R.color.colorBaseTitle))
            }
        }
    }

    lateinit var childAdapter: ChildColumnListAdapter

    /**
     * Each branch sets both background and text color, so a recycled view never keeps half of the
     * other state.
     */
    inner class ThirdColumnListAdapter(child: ArrayList<EduonlineColumn>) : BaseQuickAdapter<EduonlineColumn, BaseViewHolder>(R.layout.item_third_column_text, child) {

        override fun convert(helper: BaseViewHolder, item: EduonlineColumn) {
            var itemTitle = helper.getView<TextView>(R.id.tvTitle)
            itemTitle.text = item.name
            if (item.isSelect) {
                itemTitle.setBackgroundResource(R.drawable.common_base_theme_corner)
                itemTitle.setTextColor(ContextCompat.getColor(this@ScheduleCateComActivity, R.color.colorWhite1))
            } else {
                itemTitle.setBackgroundResource(R.drawable.common_base_white_corner1)
                itemTitle.setTextColor(ContextCompat.getColor(this@ScheduleCateComActivity, R.color.colorBaseTitle))
            }
        }
    }

    lateinit var thirdAdapter: ThirdColumnListAdapter

    inner class StudyScheduleListAdapter(datas: ArrayList<ScheduleBean>) : BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_schedule_video_small, datas) {

        override fun convert(helper: BaseViewHolder, item: ScheduleBean) {
            var ivVideoImg = helper.getView<ScaleRoundedImageView>(R.id.ivVideoImg)
            Glide.with(mContext)
                    .load(item.picUrl)
                    .apply(GLIDE_OPTIONS_DEFAULT713399)
                    .into(ivVideoImg)

            var tvTitle = helper.getView<TextView>(R.id.tvTitle)
            // Keeps the course name on one line regardless of length.
            tvTitle.setSingleLine()
            helper.setText(R.id.tvTitle, item.courseName)
            helper.setText(com.draleria.common.R.id.tvInfo, item.introduce)

            // An empty or null teacher name shows a placeholder after the label instead of a bare
            // prefix.
            if (!TextUtils.isEmpty(item.teacherName)) {
                helper.setText(R.id.tvTeacher, "讲师：" + item.teacherName)
            } else {
                helper.setText(R.id.tvTeacher, "讲师：" + "暂无")
            }
            helper.setText(R.id.tvClassHour, "总课时数：" + item.classHourNum)

            var tvPrice = helper.getView<TextView>(R.id.tvPrice)
            tvPrice.textSize =14f

            // An item counts as free when isGratis is 1 or the price is exactly 0.0. For example,
            // isGratis 0 with price 0.0 is still free, while price 12.5 is formatted by
            // Utils.getTwoPrice.
            if (item.isGratis == 1 || item.price == 0.0) {
                helper.setText(R.id.tvPrice, "免费")

            } else {
                helper.setText(R.id.tvPrice, Utils.getTwoPrice(item.price))
            }

            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows.
            helper.itemView.setOnClickListener {
                ScheduleDetailActivity.show(mContext, item)
            }
        }
    }

    //获取父栏目
    fun getEduonParentColumns() {
        // Shows the loader that both callbacks stop; later course callbacks also call stopLoading.
        LatteLoader.showLoading(this)
        // Only the first returned column's id is passed on; a null body or empty list ends the
        // chain, leaving no labels and no courses.
        EduonlineService.instance.getEduonChildColumns("0").enqueue(object : Callback<ScheduleColumnsResponse> {
            override fun onFailure(call: Call<ScheduleColumnsResponse>, t: Throwable) {
                LatteLoader.stopLoading()
            }

            override fun onResponse(call: Call<ScheduleColumnsResponse>, response: Response<ScheduleColumnsResponse>) {
                var parentColumnsResult = response.body()
                LatteLoader.stopLoading()
                if (parentColumnsResult != null && parentColumnsResult.data != null && parentColumnsResult.data!!.size > 0) {
                    getByPrentIdWithAdver(parentColumnsResult.data!!.get(0).id)
                }
            }
        })
    }

    fun getByPrentIdWithAdver(parentID: String) {
        EduonlineService.instance.getByPrentIdWithAdver(parentID).enqueue(object : Callback<ScheduleColumnsResponse> {
            // A failed request is ignored, so the left panel stays empty.
            override fun onFailure(call: Call<ScheduleColumnsResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<ScheduleColumnsResponse>, response: Response<ScheduleColumnsResponse>) {
                var parentColumnsResult = response.body()
                if (parentColumnsResult != null && parentColumnsResult.data != null) {
                    var topColumns = parentColumnsResult.data ?: throw  NullPointerException()
                    initFirLabels(topColumns)
                }
            }
        })
    }

    /**
     * Parallel to topColumns by index: entry i is the label and underline for topColumns[i], which
     * getSelChildColumn relies on.
     */
    lateinit var labelViews: ArrayList<TextView>
    lateinit var lineViews: ArrayList<View>

    fun initFirLabels(topColumns: ArrayList<EduonlineColumn>) {
        // Removing old views and replacing both lists lets a repeated call rebuild the panel
        // without stale labels.
        linFisrt.removeAllViews()
        labelViews = ArrayList<TextView>()
        lineViews = ArrayList<View>()
        // Holds the last index, so the loop covers every column: 3 columns give size 2 and i runs
        // 0, 1, 2. An empty list gives -1 and skips the loop.
        val size = topColumns.size - 1
        var selPosition=0
        if (size >= 0) {
            for (i in 0..size) {
                var itemView = LayoutInflater.from(this).inflate(R.layout.item_schedule_left_category, null)
                var tvLabel = itemView.findViewById<TextView>(R.id.tvTitle)
                var ivLine = itemView.findViewById<View>(R.id.ivLine)
                ivLine.visibility = View.INVISIBLE
                tvLabel.setBackgroundResource(R.color.colorWhite1)
                tvLabel.text = topColumns[i].name
                // The tag carries the index, so the shared click code knows which column was
                // tapped.
                tvLabel.tag = i
                tvLabel.setOnClickListener {
                    // Clears every highlight first, because getSelChildColumn only turns the new
                    // one on.
                    for (itemLabel in labelViews) {
                        itemLabel.setBackgroundResource(R.color.colorWhite1)
                    }
                    for (line in lineViews) {
                        line.visibility = View.INVISIBLE
                    }
                    var position = it.tag as Int
                    getSelChildColumn(topColumns, position)
                }
                labelViews.add(tvLabel)
                lineViews.add(ivLine)
                linFisrt.addView(itemView)
            }
        }
        //选择具体的分类
        // With no top columns there is nothing to select.
        if (topColumns.isEmpty()) return
        // The loop keeps overwriting selPosition, so the last name match wins. When no name equals
        // intentName, selPosition stays 0 and the first column is chosen.
        var hasIntentName = intentName.length > 0
        if (hasIntentName) {
            for (item in topColumns) {
                if (item.name.equals(intentName)) {
                    selPosition = topColumns.indexOf(item)
                }
            }
            getSelChildColumn(topColumns, selPosition)
        } else {
            getSelChildColumn(topColumns, 0)
        }

    }

    /**
     * position must be valid in topColumns, labelViews and lineViews alike, so initFirLabels must
     * have built the views from this same list.
     */
    fun getSelChildColumn(topColumns: ArrayList<EduonlineColumn>, position: Int) {
        parentId = topColumns[position].id
        parentResourceLink = topColumns[position].resourceslink
        if (TextUtils.isEmpty(parentResourceLink)) {
            ivBanner.visibility = View.GONE
        } else {
            ivBanner.visibility = View.VISIBLE
            Glide.with(this)
                    .load(parentResourceLink)
                    .apply(GLIDE_OPTIONS_DEFAULT)
                    .into(ivBanner)
        }
        // Stored for the banner click handler in init, which reads them only when tapped.
        linkurl = topColumns[position].linkurl
        type = topColumns[position].type
        lineViews[position].visibility = View.VISIBLE
        labelViews[position].setBackgroundResource(R.color.colorBackground)
        // The child request uses the parentId just set above, so this assignment must come first.
        getChildColumn()
    }

    fun showLeftLine(label: TextView) {
        // setCompoundDrawables draws nothing without bounds, so the bounds come from the
        // drawable's minimum size.
        var img_down = resources.getDrawable(R.drawable.schedule_left_label_focus)
        img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight())
        label.setCompoundDrawables(img_down, null, null, null)

    }

    //加载子栏目
    fun getChildColumn() {
        // On failure nothing further happens, so the child, third-level and course lists keep
        // their previous contents.
        EduonlineService.instance.getEduonChildColumns(parentId).enqueue(object : Callback<ScheduleColumnsResponse> {
            override fun onFailure(call: Call<ScheduleColumnsResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<ScheduleColumnsResponse>, response: Response<ScheduleColumnsResponse>) {
                var parentColumnsResult = response.body()
                if (parentColumnsResult != null && parentColumnsResult.data != null) {
                    childAdapter.setNewData(parentColumnsResult.data)
                    // The first child is preselected, and its id drives the third-level request.
                    // A top column without children stands in for its own child.
                    parentColumnsResult.data!!.firstOrNull()?.isSelect = true
                    childId = parentColumnsResult.data!!.firstOrNull()?.id ?: parentId
                    lastContentId = childId
                    getThirdColumn()
                }
            }
        })
    }

    //加载三级标题
    fun getThirdColumn() {
        // Every outcome ends in refreshData, so courses reload even when this request fails or
        // returns no children; in those cases lastContentId keeps the child id.
        EduonlineService.instance.getEduonChildColumns(childId).enqueue(object : Callback<ScheduleColumnsResponse> {
            override fun onFailure(call: Call<ScheduleColumnsResponse>, t: Throwable) {
                refreshData()
            }

            override fun onResponse(call: Call<ScheduleColumnsResponse>, response: Response<ScheduleColumnsResponse>) {
                var parentColumnsResult = response.body()
                if (parentColumnsResult != null && parentColumnsResult.data != null && parentColumnsResult.data!!.size > 0) {
                    thirdAdapter.setNewData(parentColumnsResult.data)
                    // The first third-level column is preselected and becomes the course filter,
                    // replacing the child id.
                    parentColumnsResult.data!!.get(0).isSelect = true
                    lastContentId = parentColumnsResult.data!!.get(0).id
                    thirdRecycleview.visibility = View.VISIBLE
                    refreshData()
                } else {
                    // Without third-level columns the row is hidden and courses are filtered by
                    // the child column alone.
                    thirdRecycleview.visibility = View.GONE
                    refreshData()
                }
            }
        })
    }


    //获取课程列表
    fun getCoursePageList(isRefresh: Boolean) {
        // Requests pages of 20 filtered by lastContentId; the caller has already reset or advanced
        // page.currentPage.
        EduonlineService.instance.getCourseListByAPP(page.currentPage, 20, lastContentId).enqueue(object : Callback<ScheduleListResponse> {
            override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                LatteLoader.stopLoading()
                swipeRefresh.isRefreshing = false
            }

            override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                LatteLoader.stopLoading()
                swipeRefresh.isRefreshing = false
                var scheduleListResult: ScheduleListResponse? = response.body()
                if (null != scheduleListResult) {
                    var scheduleInfo: ScheduleListModel? = scheduleListResult.data
                    // A refresh replaces the list and a load-more appends, which is why
                    // refreshData and loadMore pass opposite flags.
                    if (isRefresh) {
                        adapter.setNewData(scheduleInfo!!.records)
                    } else {
                        adapter.addData(scheduleInfo!!.records)
                    }
                    // Paging ends once the loaded count reaches the server total. With total 45,
                    // pages of 20 give 20 and 40 (complete), then 45 (end).
                    if (adapter.data.size >= scheduleInfo.total) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
            }
        })
    }

    override fun getViewLayoutId(): Int {
        // This layout supplies the synthetic views used throughout, such as linFisrt, ivBanner and
        // recyclerView1.
        return R.layout.activity_schedule_cate_mix
    }

    override fun handleTokenExpired() {
    }

    companion object {
        /**
         * Passes an empty name, so initFirLabels skips name matching and selects the first column.
         */
        fun show(context: Context) {
            val i = Intent(context, ScheduleCateComActivity::class.java)
            i.putExtra("intentName", "")
            context.startActivity(i)
        }

        /**
         * Preselects the left column whose name equals intentName, falling back to the first
         * column when none matches.
         */
        fun show(context: Context, intentName: String) {
            val i = Intent(context, ScheduleCateComActivity::class.java)
            i.putExtra("intentName", intentName)
            context.startActivity(i)
        }
    }


}
