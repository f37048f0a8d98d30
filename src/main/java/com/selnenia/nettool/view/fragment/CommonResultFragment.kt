/*
 * The fragment shows a title and a subtitle taken from its arguments and loads no data.
 */
package com.selnenia.nettool.view.fragment

import android.view.View
import android.widget.TextView
import app.ui.fragment.BaseFragment
import com.selnenia.nettool.R

/**
 * A result page: args_title above args_subtitle.
 */
class CommonResultFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_common_result

    override fun initView(contentView: View) {
        // If there are no arguments, or a key is absent, the TextView is given null and shows
        // nothing.
        contentView.findViewById<TextView>(R.id.tv_result_title).text =
            arguments?.getCharSequence("args_title")
        contentView.findViewById<TextView>(R.id.tv_result_subtitle).text =
            arguments?.getCharSequence("args_subtitle")
    }

    override fun initData() {
    }
}
