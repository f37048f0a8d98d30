/*
 * Subclasses supply only a layout id and their view setup; onCreate fixes the order of the two.
 */
package com.selnenia.nettool.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout of getLayoutId, then calls initViews.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // initViews runs after setContentView, so findViewById inside it finds the layout's views.
        initViews()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews()
}
