/*
 * Fragment that renders an HTML string in a web view. The string is placed in the arguments bundle
 * by newInstance and read back in initView, where it is drawn with a hardware layer; nothing is
 * loaded from the server.
 */
package com.jalletro.ui.shop

import android.os.Bundle
import android.view.View

import com.draleria.common.fragment.BaseFragment
import com.draleria.common.view.MyWebView
import com.jalletro.R

class ProducDetailInfoFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_webview
    }

    private var detail: String = ""

    companion object {
        private const val DETAIL = "detail"

        fun newInstance(detail: String): ProducDetailInfoFragment {
            val fragment = ProducDetailInfoFragment();
            // detail is kept in the arguments bundle, so it survives the fragment's recreation.
            fragment.arguments = Bundle().apply { putString(DETAIL, detail) }
            return fragment
        }

    }


    override fun initView(savedInstanceState: Bundle?) {
        // A missing argument leaves an empty string, which is rendered as is.
        detail = arguments?.getString(DETAIL) ?: ""
        println("detail==" + detail)
        // view!! requires initView to run after the fragment's view has been created.
        view!!.findViewById<MyWebView>(R.id.webContent).setLayerType(
            View.LAYER_TYPE_HARDWARE, null
        );
        view!!.findViewById<MyWebView>(R.id.webContent).displayHtml(detail)
    }


    /**
     * Left empty because all content comes from the arguments.
     */
    override fun getDataFromServer() {

    }
}
