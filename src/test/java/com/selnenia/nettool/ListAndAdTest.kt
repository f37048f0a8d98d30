/*
 * One test drives ItemListAdapter's holders by hand to check row binding and click reporting. The
 * other checks which ad status callbacks write log lines.
 */
package com.selnenia.nettool

import android.widget.FrameLayout
import android.widget.TextView
import app.report.CpuAdHolder
import app.report.CpuAdStatusListener
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.OnItemClickListener
import com.baidu.mobads.sdk.api.CpuAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ListAndAdTest : BackendTest() {

    @Test
    fun adapterBindsRowsAndReportsTheTappedOne() {
        val context = RuntimeEnvironment.getApplication()
        // An anonymous subclass supplies bindItem, using the platform's single-text row layout.
        val adapter = object : ItemListAdapter<String>(context, android.R.layout.simple_list_item_1, listOf("Wi-Fi", "省电")) {
            override fun bindItem(holder: ItemViewHolder, item: String) {
                holder.getView<TextView>(android.R.id.text1).text = item
            }
        }
        val taps = mutableListOf<Pair<Int, String>>()
        adapter.itemClickListener = object : OnItemClickListener<String> {
            override fun onItemClick(position: Int, item: String) {
                taps += position to item
            }
        }
        val parent = FrameLayout(context)
        // Creates and binds one holder per item without a RecyclerView, so each row's view can be
        // clicked directly.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals("省电", rows[1].itemView.findViewById<TextView>(android.R.id.text1).text)
        // The taps are out of order to show the listener gets each row's own position and item.
        rows[1].itemView.performClick()
        rows[0].itemView.performClick()
        assertEquals(listOf(1 to "省电", 0 to "Wi-Fi"), taps)
    }

    @Test
    fun adListenerLogsClicksAndImpressions() {
        // The holder's view is set before any listener callback is called.
        CpuAdHolder.cpuAdView = CpuAdView(RuntimeEnvironment.getApplication())
        val listener: CpuAdView.CpuAdViewInternalStatusListener = CpuAdStatusListener()
        listener.onAdClick()
        listener.onAdImpression("2")
        listener.onContentClick()
        listener.onContentImpression("5")
        listener.onExitLp()
        listener.loadDataError("no fill")
        val logged = ShadowLog.getLogsForTag("CpuBaiDuAdUtils").map { it.msg }
        // Only the ad and content click and impression callbacks log, in call order. onExitLp and
        // loadDataError add nothing under this tag.
        assertEquals(
            listOf("onAdClick: ", "onAdImpression: impressionAdNums 2", "onContentClick: ",
                "onContentImpression: impressionContentNums = 5"),
            logged
        )
    }
}
