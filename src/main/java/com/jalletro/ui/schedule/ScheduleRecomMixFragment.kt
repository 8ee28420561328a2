/*
 * Builds a recommendation page with three short lists: a few recommended schedules, up to two
 * recommended teachers and a two-column grid of training classes. Each list has its own request
 * and adapter. The first data load or a pull-to-refresh fires all three requests at once. Each
 * reply clears the refresh spinner on its own and replaces its adapter's data. Every callback
 * checks for a live view first, since it touches synthetic view references. The "more" links open
 * the full course or teacher list screen, or a web page for classes.
 */
package com.jalletro.ui.schedule

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import com.draleria.common.fragment.BaseFragment
import com.telbenex.bean.TeacherBeanData
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse
import com.jalletro.http.TeacherListResponse
import com.jalletro.ui.home.BaseWebContentActivity
import kotlinx.android.synthetic.main.fragment_schedule_recom_mix_recycleview.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleRecomMixFragment : BaseFragment() {
    val PAGE_SIZE = 10

    /**
     * These adapters are set in initView and the request callbacks write into them, so initView
     * must run before any request is made.
     */
    lateinit var mAdapter: ScheduleComListAdapter
    lateinit var teacherAdapter: TeacherComListAdapter
    lateinit var classAdapter: ClassComListAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_schedule_recom_mix_recycleview
    }


    override fun initView(savedInstanceState: Bundle?) {
        // A pull reloads all three sections together.
        swipeRefresh.setOnRefreshListener {
            getListByIsRecommend()
            getRecommendTeacherList()
            getTrainClassList()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ScheduleComListAdapter(ArrayList())
        recyclerView.adapter = mAdapter


        recyclerView1.layoutManager = LinearLayoutManager(context)
        teacherAdapter = TeacherComListAdapter(ArrayList())
        recyclerView1.adapter = teacherAdapter

        // Two columns, so the four classes that getTrainClassList asks for fill two rows.
        recyclerView2.layoutManager = GridLayoutManager(context,2)
        classAdapter = ClassComListAdapter(ArrayList())
        recyclerView2.adapter = classAdapter

        // Type 0 makes the list screen show the paged recommended schedules, with an empty name.
        tvMore.setOnClickListener {
            //课程列表
            ScheduleRecomMoreListActivity.show(mContext,"",0)
        }

        // Type 1 opens the teacher list, given an empty name.
        tvMore1.setOnClickListener {
            ScheduleRecomMoreListActivity.show(mContext,"",1)
        }
        tvMore2.setOnClickListener {
            // The class list opens as a web page with its own title rather than a native screen.
            BaseWebContentActivity.show(mContext,"http://m.edu.example/classList.html","班级列表")
        }



    }

    override fun getDataFromServer() {

        getListByIsRecommend()
        getRecommendTeacherList()
        getTrainClassList()
    }


    fun getListByIsRecommend() {
        // Asks only for the first page of three items, as a preview.
        EduonlineService.instance.getListByIsRecommend(1, 3)
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        // The reply may come after the view is gone.
                        if (view == null) return
                        swipeRefresh.isRefreshing = false
                        var body = response.body() ?: return
                        var data = body.data ?: return
                        // Replaces rather than appends, so a refresh shows only the newest items;
                        // records are passed even if null.
                        mAdapter.setNewData(data.records)
                    }

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        if (view == null) return
                        swipeRefresh.isRefreshing = false
                    }
                })
    }

    fun getRecommendTeacherList() {
        EduonlineService.instance.getRecommendTeacherList()
                .enqueue(object : Callback<TeacherListResponse> {
                    override fun onResponse(call: Call<TeacherListResponse>, response: Response<TeacherListResponse>) {
                        if (view == null) return
                        swipeRefresh.isRefreshing = false
                        var body = response.body() ?: return
                        if(body.data !=null){
                            var data = body.data
                            // More than two teachers are cut to the first two; for example, five
                            // teachers give items 0 and 1. Two or fewer are shown as they are.
                            if(data!!.size>2){
                                val list = mutableListOf<TeacherBeanData>()
                                for (i in 0..1){
                                    list.add(data[i])
                                }
                                teacherAdapter.setNewData(list)
                            }else{
                                teacherAdapter.setNewData(body.data)
                            }


                        }

                    }

                    override fun onFailure(call: Call<TeacherListResponse>, t: Throwable) {
                        if (view == null) return
                        swipeRefresh.isRefreshing = false
                    }
                })
    }



    fun getTrainClassList() {
        // Asks for the first page of four classes to fill the two-row grid.
        EduonlineService.instance.getTrainClassList(1, 4,1)
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        if (view == null) return
                        swipeRefresh.isRefreshing = false

                        var body = response.body() ?: return
                        var data = body.data ?: return
                        classAdapter.setNewData(data.records)
                    }

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        if (view == null) return
                        swipeRefresh.isRefreshing = false
                    }
                })

    }
}
