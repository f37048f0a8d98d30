package com.selnenia.nettool

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.report.PrefsStore
import com.selnenia.nettool.view.activity.OneClickPowerSavingActivity
import com.selnenia.nettool.view.activity.OneClickPowerSavingResultActivity
import com.selnenia.nettool.widget.ProgressWheel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class PowerSavingTest : BackendTest() {

    private val rows = listOf("one", "two", "three", "four", "five", "six", "seven")

    /** Frames come as the clock moves, so the endless spinners don't hold the looper. */
    @Before
    fun frameByClock() {
        ShadowChoreographer.setPaused(true)
    }

    /** Moves the clock in 10 ms steps, so each tick's next post lands in time. */
    private fun idleFor(ms: Long) = repeat((ms / 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    private fun savings() = PrefsStore.getInstance().prefs.getInt("power_saving_count", 0)

    private fun startScreen(): ActivityController<OneClickPowerSavingActivity> {
        val app = RuntimeEnvironment.getApplication()
        val battery = app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50)
        return Robolectric.buildActivity(OneClickPowerSavingActivity::class.java).setup()
    }

    private fun startResult(type: Int): ActivityController<OneClickPowerSavingResultActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), OneClickPowerSavingResultActivity::class.java)
            .putExtra("type", type)
        return Robolectric.buildActivity(OneClickPowerSavingResultActivity::class.java, intent).setup()
    }

    /** A spinner or pulse of a destroyed screen turns and scales no more. */
    private fun assertStill(view: View) {
        val before = listOf(view.rotation, view.scaleX)
        idleFor(300)
        assertEquals(before, listOf(view.rotation, view.scaleX))
    }

    private fun OneClickPowerSavingActivity.view(name: String): View =
        findViewById(resources.getIdentifier(name, "id", packageName))

    @Test
    fun savingRunsEveryRowThenOpensTheResult() {
        val activity = startScreen().get()
        assertEquals("优化中", activity.findViewById<TextView>(R.id.toolbar_close_title).text)
        assertEquals("32小时20分钟", activity.findViewById<TextView>(R.id.tv_time_left).text)

        idleFor(900)
        assertEquals(View.VISIBLE, activity.view("iv_main_opt_3").visibility)
        assertEquals(View.GONE, activity.view("iv_opt_pending_one").visibility)
        assertTrue((activity.view("progress_wheel_one") as ProgressWheel).isSpinning)

        idleFor(11_500)
        assertTrue(activity.isFinishing)
        for (n in 1..6) assertEquals(View.GONE, activity.view("iv_main_opt_$n").visibility)
        for (row in rows) {
            assertEquals(View.GONE, activity.view("rl_item_$row").visibility)
            assertTrue((activity.view("progress_wheel_$row") as ProgressWheel).isFinished)
        }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OneClickPowerSavingResultActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("type", -1))
        idleFor(10_000)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun closeIconFinishesTheScreenAndItsSpinnerStops() {
        val screen = startScreen()
        val activity = screen.get()
        activity.findViewById<ImageView>(R.id.toolbar_close_iv).performClick()
        assertTrue(activity.isFinishing)
        screen.destroy()
        assertStill(activity.view("iv_zhuanquan"))
    }

    @Test
    fun resultForTypeZeroRecordsOneSavingAndClosesAfterFourSeconds() {
        val activity = startResult(0).get()
        assertEquals("省电效果已达最佳", activity.findViewById<TextView>(R.id.tv_type).text)
        assertEquals(1, savings())
        idleFor(3_900)
        assertFalse(activity.isFinishing)
        idleFor(200)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultForAnotherTypeRecordsNothingAndStopsWhenLeft() {
        val screen = startResult(1)
        val activity = screen.get()
        assertEquals("刚刚完成省电", activity.findViewById<TextView>(R.id.tv_type).text)
        assertEquals(0, savings())
        screen.pause().stop().destroy()
        assertStill(activity.findViewById(R.id.iv_result_zhuanquan))
        assertStill(activity.findViewById(R.id.iv_cool_dow_scan))
    }
}
