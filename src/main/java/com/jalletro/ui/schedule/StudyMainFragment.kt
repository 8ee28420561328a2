package com.jalletro.ui.schedule

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.draleria.common.fragment.BaseFragment
import com.jalletro.R

import kotlinx.android.synthetic.main.fragment_study_main.*

/**
 * 学习: tabs over the study pages (recommended courses/teachers/classes, company courses, my study).
 */
class StudyMainFragment : BaseFragment() {

    val titles = arrayOf("推荐", "企业课程", "我的学习")

    override fun getLayoutId(): Int = R.layout.fragment_study_main

    override fun initView(savedInstanceState: Bundle?) {
        // The pages live in the child fragment manager, so they follow this fragment's view.
        studyViewPager.adapter = StudyPagerAdapter(childFragmentManager)
        studyViewPager.offscreenPageLimit = titles.size
        studyTab.setViewPager(studyViewPager)
    }

    override fun getDataFromServer() {
        // Each page loads its own data.
    }

    inner class StudyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> ScheduleRecomMixFragment()
            1 -> ScheduleComFragment()
            else -> StudyScheduleFragment()
        }

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
