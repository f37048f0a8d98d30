/*
 * Runs an animated optimizing screen that is driven by a ticker. initViews starts an endless ring
 * rotation, logs BatteryManager readings and shows a time estimated from the charge percentage. It
 * then posts progressTicker on the shared handler every 100 ms. Each advanceProgress tick pushes
 * progressCount into the CircleProgressBar; at fixed counts it flies out and fades an icon and
 * starts the spinner of one row. The last row starts when the count reaches maxProgress. Row
 * spinners report through onWheelProgress, which marks the row finished and slides it away.
 * onDestroy removes pending ticks and cancels the rotation.
 */
package com.selnenia.nettool.view.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.selnenia.nettool.R
import com.selnenia.nettool.base.BaseActivity
import com.selnenia.nettool.widget.CircleProgressBar
import com.selnenia.nettool.widget.ProgressWheel
import app.ui.anim.ItemFourEndListener
import app.ui.anim.ItemOneEndListener
import app.ui.anim.ItemFiveEndListener
import app.ui.anim.ItemSixEndListener
import app.ui.anim.ItemThreeEndListener
import app.ui.anim.ItemTwoEndListener
import app.ui.anim.SlideOutEndListener

class OneClickPowerSavingActivity : BaseActivity() {

    // 动画相关变量
    private var progressCount: Int = 0
    /**
     * Kept as a field so onDestroy can cancel the endless rotation started in initViews.
     */
    private var spinAnimator: ObjectAnimator? = null
    /**
     * Created during construction, so it posts to the thread that built the activity. The ticker
     * is posted here and removed here.
     */
    private val handler = Handler()
    /**
     * Starts as a no-op so onDestroy can pass a valid Runnable to removeCallbacks even if
     * initViews never ran. initViews replaces it with the real tick before the first post, so
     * removals match the posted instance.
     */
    private var progressTicker: Runnable = Runnable { doNothing() }

    /**
     * Minutes estimated from the battery percentage in initViews; they are only passed to
     * formatDuration for tv_time_left.
     */
    private var savedMinutes: Int = 0


    private val TAG="OneClickPowerSavingActivity"
    override fun getLayoutId(): Int {
        return com.ydwlzs.android.R.layout.activity_one_click_power_saving
    }

    // 顶部关闭按钮点击事件，关闭页面
    fun onCloseClicked(view: View) {
        finish()
    }

    // 加载转圈进度到达0.5时更新转圈状态，并让该项滑出
    private fun onWheelProgress(wheel: ProgressWheel, layout: RelativeLayout, prog: Float) {
        // Exact float match against 0.5f, the same value startItemSpin assigns to the wheel's
        // progress. Any other reported value leaves the row spinning.
        if (prog == 0.5f) {
            // 更新转圈状态并重绘
            wheel.isFinished = true
            wheel.isSpinning = false
            wheel.spinProgress = 0f
            // Redraws the wheel so the finished, non-spinning state is shown during the 500 ms
            // pause before the slide-out.
            wheel.invalidate()

            // 延迟500ms后该项滑出
            Handler().postDelayed({
                startSlideOut(layout)
            }, 500)
        }
    }

    // 该项向左平移并渐隐
    private fun startSlideOut(layout: RelativeLayout) {
        // 在X轴平移，Y轴不动
        val xAnimator = ObjectAnimator.ofFloat(layout, "translationX", 0f, -500f)
        // A Y animation from 0 to 0 leaves the row's vertical position unchanged while it plays
        // alongside the X move.
        val yAnimator = ObjectAnimator.ofFloat(layout, "translationY", 0f, 0f)

        // 把X轴和Y轴的动画一起播放，动画的持续时间为800ms
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(xAnimator, yAnimator)
        animatorSet.duration = 800
        // The SlideOutEndListener is attached right after start(). Both calls run on the same
        // thread, so the listener is in place before the set can end.
        animatorSet.start()
        // 动画结束时的回调
        animatorSet.addListener(SlideOutEndListener(layout,this))

        // 再对该项的透明度进行渐出，将透明度从1-->0; 动画的持续时间为800ms
        val alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 1f, 1f,0.8f,0.6f, 0f)
        // Five alpha keyframes spread over 800 ms give 200 ms steps: the row stays fully opaque
        // for the first 200 ms, then goes 0.8, 0.6 and 0.
        alphaAnimator.duration = 800
        alphaAnimator.start()

    }

    // 每当进度到达指定的step，则跳出对应的item
    private fun advanceProgress() {
        // The view is looked up on every tick. The value shown is the count before incrementing:
        // tick k displays k − 1 and leaves progressCount at k.
        findViewById<CircleProgressBar>(R.id.my_progress).setProgress(progressCount)
        progressCount++
        if (progressCount < findViewById<CircleProgressBar>(R.id.my_progress).maxProgress) {
            // 未达到最大进度，100ms后再次更新进度
            handler.postDelayed(progressTicker, 100)
            // 下面的逻辑是为了实现每到达指定的step，则启动对应的动画效果
            when (progressCount) {
                // progressCount only grows by one per tick, so each case fires exactly once. With
                // a tick every 100 ms, step 8 is reached about 800 ms after initViews posts the
                // first tick. Steps whose value is not below maxProgress are never reached here,
                // because the when only runs in the if branch.
                8 -> {
                    // iv_main_opt_3为最先显示的段落，也就是动画序列为iv_main_opt_3、iv_main_opt_5......iv_main_opt_2
                    findViewById<ImageView>(R.id.iv_main_opt_3).visibility = View.VISIBLE

                    // Zero X travel, so this first icon moves straight down by 350 while fading.
                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_3), "translationX", 0f, 0f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_3), "translationY", 0f, 350f)
                    // X、Y平移同时播放，持续时间为2000ms
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration = 2000
                    animatorSet.start()
                    // 设置动画结束时的回调为 ItemOneEndListener
                    animatorSet.addListener(ItemOneEndListener(this))
                    // 渐变消失，持续时间为2000ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_3), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 2000
                    // The fade runs alongside the move. Its keyframes hold full opacity for the
                    // first quarter of the 2000 ms, about 500 ms.
                    alphaAnimator.start()

                    // 获取当前页面的控件对象
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_one)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_one)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_one)
                    // 显示该项的加载转圈
                    startItemSpin(myLayout, myProgress, myImage)
                }
                // Step 24 comes 16 ticks (about 1.6 s) after step 8, so this icon starts before
                // the first icon's 2000 ms animation ends.
                24 -> {

                    // iv_main_opt_5：0-->-350f;0-->280f
                    findViewById<ImageView>(R.id.iv_main_opt_5).visibility = View.VISIBLE

                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_5), "translationX", 0f, -350f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_5), "translationY", 0f, 280f)
                    // X、Y平移同时播放
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration =  2000
                    animatorSet.start()
                    // 动画结束回调
                    animatorSet.addListener(ItemTwoEndListener(this))
                    // 渐变消失，持续时间为2000ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_5), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 2000
                    alphaAnimator.start()

                    // 该项的控件
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_two)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_two)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_two)
                    startItemSpin(myLayout, myProgress, myImage)
                }
                // Step 40 is again 16 ticks later. This is the only case with a 1500 ms move and
                // fade; the others use 2000 ms.
                40 -> {

                    // 代表第三段动画
                    // iv_main_opt_4：0-->450f;0-->-220f
                    findViewById<ImageView>(R.id.iv_main_opt_4).visibility = View.VISIBLE

                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_4), "translationX", 0f, 450f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_4), "translationY", 0f, -220f)
                    // 播放动画，动画持续时间为1500ms
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration = 1500
                    animatorSet.start()
                    // 该动画的结束回调为ItemThreeEndListener
                    animatorSet.addListener(ItemThreeEndListener(this))
                    // 渐变消失，持续时间为1500ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_4), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 1500
                    alphaAnimator.start()

                    // 同上
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_three)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_three)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_three)
                    startItemSpin(myLayout, myProgress, myImage)
                }
                // Step 56 sends iv_main_opt_1 up and to the left, mirroring the X direction of
                // step 40.
                56 -> {

                    // iv_main_opt_1
                    findViewById<ImageView>(R.id.iv_main_opt_1).visibility = View.VISIBLE

                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_1), "translationX", 0f, -450f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_1), "translationY", 0f, -220f)
                    // X、Y平移同时播放
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration =  2000
                    animatorSet.start()
                    // 动画结束回调
                    animatorSet.addListener(ItemFourEndListener(this))
                    // 渐变消失，持续时间为2000ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_1), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 2000
                    alphaAnimator.start()

                    // 显示该项的加载转圈
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_four)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_four)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_four)
                    startItemSpin(myLayout, myProgress, myImage)

                }
                // Step 72 is the only case where the icon moves both right and down.
                72 -> {

                    // iv_main_opt_6
                    findViewById<ImageView>(R.id.iv_main_opt_6).visibility = View.VISIBLE

                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_6), "translationX", 0f, 380f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_6), "translationY", 0f, 180f)
                    // X、Y平移同时播放
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration =  2000
                    animatorSet.start()
                    // 动画结束回调
                    animatorSet.addListener(ItemFiveEndListener(this))
                    // 渐变消失，持续时间为2000ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_6), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 2000
                    alphaAnimator.start()


                    // 显示该项的加载转圈
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_five)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_five)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_five)
                    startItemSpin(myLayout, myProgress, myImage)
                }
                // Step 88 uses the same vector and duration as step 56's counterpart at step 40,
                // but moves iv_main_opt_2 and triggers ItemSixEndListener.
                88 -> {

                    // iv_main_opt_2
                    findViewById<ImageView>(R.id.iv_main_opt_2).visibility = View.VISIBLE

                    val animatorX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_2), "translationX", 0f, 450f)
                    val animatorY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_2), "translationY", 0f, -220f)
                    // X、Y平移同时播放
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration =  2000
                    animatorSet.start()
                    // 动画结束回调
                    animatorSet.addListener(ItemSixEndListener(this))
                    // 渐变消失，持续时间为2000ms
                    val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_main_opt_2), "alpha", 1f, 1f,0.8f,0.6f, 0f)
                    alphaAnimator.duration = 2000
                    alphaAnimator.start()

                    // 显示该项的加载转圈
                    val myLayout = findViewById<RelativeLayout>(R.id.rl_item_six)
                    val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_six)
                    val myImage = findViewById<ImageView>(R.id.iv_opt_pending_six)
                    // Row six is the last row started by a fixed step; row seven waits for the
                    // count to reach maxProgress.
                    startItemSpin(myLayout, myProgress, myImage)
                }
            }

        } else {
            // 递归不再调用handler.postDelayed
            findViewById<CircleProgressBar>(R.id.my_progress).setProgress(progressCount)

            // 进度结束，开启最后一项的加载转圈
            val myLayout = findViewById<RelativeLayout>(R.id.rl_item_seven)
            // Reached on the tick where progressCount equals maxProgress. Example: with
            // maxProgress 10, the tenth tick shows 9, raises the count to 10, shows 10 here and
            // posts nothing further.
            val myProgress = findViewById<ProgressWheel>(R.id.progress_wheel_seven)
            val myImage = findViewById<ImageView>(R.id.iv_opt_pending_seven)
            // Row seven then follows the same onWheelProgress path as the other rows.
            startItemSpin(myLayout, myProgress, myImage)
            // 停止handler对于progressTicker的递归
            handler.removeCallbacks(progressTicker)
        }
    }

    /**
     * 初始化：标题栏、旋转动画、电量信息与进度更新
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // 标题栏
        findViewById<TextView>(R.id.toolbar_close_title).setText("优化中")
        // ContextCompat.getColor resolves the colour resource for the current theme on all API
        // levels.
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(
            ContextCompat.getColor(this, com.ydwlzs.android.R.color.colorFFFF))
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener {
            // The close icon reuses onCloseClicked, so tapping it simply finishes the activity.
            onCloseClicked(it)
        }
        // Endless 1s linear spin of iv_zhuanquan, cancelled in onDestroy.
        spinAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_zhuanquan),
            "rotation", 0f, 360f)
        // A one-second linear 0–360° rotation with infinite RESTART repeats. It never ends by
        // itself and is cancelled only in onDestroy.
        spinAnimator?.apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE  // 无限循环
            repeatMode = ValueAnimator.RESTART     // 每次旋转后重新开始
            interpolator = LinearInterpolator()    // 线性插值器，使旋转匀速
            start()
        }

        // 获取电量管理器
        val batteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // 1. 当前剩余电量百分比
        val batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // 2. 当前剩余容量，单位为μAh，除以1000得到mAh
        val batteryChargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)

        // 3. 当前剩余能量，单位为nWh
        val batteryEnergyCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER).toLong()

        // 以下为瞬时以及平均电流，单位为微安，负值表示放电
        val batteryCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // Both current readings come from BatteryManager.getIntProperty, which returns an Int from
        // the battery driver. Some devices may not support every property.
        val batteryCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)

        // 4. 电池状态（读取后未使用）
        val batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)

        Log.d(TAG, "剩余电量百分比 batteryCapacity: $batteryCapacity")
        Log.d(TAG, "当前剩余容量(mAH) batteryChargeCounter: $batteryChargeCounter")
        Log.d(TAG, "当前剩余能量(nWH) batteryEnergyCounter: $batteryEnergyCounter")
        Log.d(TAG, "瞬时电流(mA)  batteryCurrentNow: $batteryCurrentNow")
        Log.d(TAG, "平均电流(mA)  batteryCurrentAverage: $batteryCurrentAverage")

        // 按电量估算可用时间，单位为分钟
        val time = Math.round(batteryCapacity*38.8)
        Log.d(TAG, "使用时间: $time")
        // Math.round on a Double returns a Long, hence toInt(). Example: capacity 50 gives 50 ×
        // 38.8 = 1940.0, so 1940 minutes, shown by formatDuration as 32小时20分钟.
        savedMinutes = time.toInt()
        findViewById<TextView>(R.id.tv_time_left).text=formatDuration(savedMinutes)
        // 延迟100ms开始更新进度
        progressTicker = Runnable { advanceProgress() }
        // Starts the chain: each advanceProgress call re-posts the same Runnable until the count
        // reaches maxProgress.
        handler.postDelayed(progressTicker, 100)
    }

    // 隐藏等待图标，显示加载转圈
    fun startItemSpin(myLayout: RelativeLayout, myProgress: ProgressWheel, myImage: ImageView) {
        // Swaps the row's pending icon for its ProgressWheel. The wheel is styled below before the
        // callback is set.
        myImage.visibility=View.GONE
        myProgress.visibility=View.VISIBLE
        // 进度
        myProgress.progress = 0.5f
        // 转的速度
        myProgress.spinSpeed = 1f
        // 圆的宽度
        myProgress.barWidth = 2
        // 圆环的宽度
        myProgress.rimWidth = 2
        // 圆环的颜色
        myProgress.barColor = ContextCompat.getColor(this, com.ydwlzs.android.R.color.color_01b949)
        // 灰圈的颜色
        myProgress.rimColor = ContextCompat.getColor(this, com.ydwlzs.android.R.color.color_cdcdcd)
        // Each row registers its own callback, capturing that row's wheel and layout. This routes
        // progress reports into onWheelProgress for this row only.
        myProgress.setCallback { prog ->
            onWheelProgress(myProgress, myLayout, prog)
        }
    }
    /**
     * Body of the placeholder Runnable held in progressTicker before initViews runs.
     */
    fun doNothing() {
        // 此方法不执行任何操作
    }
    // 根据传入的分钟数，格式化输出为"xx小时yy分钟"形式
    fun formatDuration(minutes: Int): String {
        // Integer division and remainder split the minutes. Example: 125 gives 2 and 5, so 2小时5分钟.
        val hours = minutes / 60
        val remainingMinutes = minutes % 60
        return "${hours}小时${remainingMinutes}分钟"
    }
    override fun onDestroy() {
        super.onDestroy()
        // 当Activity销毁时，移除任何未执行的回调
        handler.removeCallbacks(progressTicker)
        // Cancelling stops the infinite rotation, which would otherwise keep running. Removing the
        // ticker first stops further advanceProgress calls.
        spinAnimator?.cancel()
    }
}
