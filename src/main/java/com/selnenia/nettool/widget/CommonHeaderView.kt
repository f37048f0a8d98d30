/*
 * Each setter looks up its child by id on every call. If the layout lacks iv_header_icon or
 * tv_header_title, the call throws.
 */
package com.selnenia.nettool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.selnenia.nettool.R

/**
 * Title bar: a left icon (iv_header_icon) and a title (tv_header_title), given as children in
 * the layout.
 */
class CommonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * The Kotlin lambda becomes the View.OnClickListener and receives the clicked icon view.
     */
    fun setOnIconClickListener(listener: (View?) -> Unit) {
        findViewById<ImageView>(R.id.iv_header_icon).setOnClickListener(listener)
    }

    fun setLeftIcon(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.iv_header_icon).setImageResource(resId)
    }

    fun setTitleColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.tv_header_title).setTextColor(color)
    }
}
