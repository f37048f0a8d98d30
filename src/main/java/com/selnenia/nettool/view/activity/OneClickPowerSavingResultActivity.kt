/*
 * Shows a result screen with an endlessly rotating ring and a pulsing scan image. The message
 * comes from the "type" intent extra; only type 0 calls SavingStatsRecorder.record(1). A delayed
 * post closes the screen after 4 s, and onDestroy cancels both looping animators.
 */
package com.selnenia.nettool.view.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Handler
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.selnenia.nettool.R
import com.selnenia.nettool.base.BaseActivity
import app.report.SavingStatsRecorder

class OneClickPowerSavingResultActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return com.ydwlzs.android.R.layout.activity_one_click_power_saving_restlt
    }
    /**
     * Both animators loop forever, so they are held in fields for onDestroy to cancel.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var scaleAnimators: AnimatorSet? = null
    fun closeActivity() {
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // 创建一个无限循环的旋转动画
        rotateAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_result_zhuanquan),
            "rotation",
            0f,
            360f
        ).apply {
            // Rotation repeats without end at one turn per second; cancelled in onDestroy.
            duration = 1000  // 1000ms = 1秒转一圈
            repeatCount = ValueAnimator.INFINITE  // 无限循环
            repeatMode = ValueAnimator.RESTART     // 每次旋转后重新开始
            interpolator = LinearInterpolator()    // 线性插值器，使旋转匀速
            start()
        }
        // 创建一个AnimatorSet用于控制动画
        scaleAnimators = AnimatorSet()

        // 创建X方向的缩放动画
        val animatorX = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_cool_dow_scan),
            "scaleX",
            1.00f, 1.05f,0.95f, 1.1f,0.9f ,1f
        ).apply {
            // Six scale keyframes over 1600 ms give five 320 ms steps: 1 → 1.05 → 0.95 → 1.1 → 0.9
            // → 1. Ending at 1 lets each repeat restart without a jump.
            duration = 1600
            repeatCount = ValueAnimator.INFINITE
        }

        // 创建Y方向的缩放动画
        val animatorY = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_cool_dow_scan),
            "scaleY",
            1.00f, 1.05f,0.95f, 1.1f,0.9f ,1f
        ).apply {
            duration = 1600
            repeatCount = ValueAnimator.INFINITE
        }

        // 将X和Y的动画添加到AnimatorSet中
        scaleAnimators!!.playTogether(animatorX, animatorY)

        // 启动动画集合
        scaleAnimators?.start()
        // 获取传递过来的Bundle数据
        val bundle = intent.extras!!
        // Bundle.getInt returns 0 when the key is absent, so a missing "type" takes the first
        // branch.
        val type = bundle.getInt("type")
        if (type == 0) {
            findViewById<TextView>(R.id.tv_type).text = "省电效果已达最佳"
            SavingStatsRecorder.record(1)
        } else {
            findViewById<TextView>(R.id.tv_type).text = "刚刚完成省电"
        }

        // 4s后关闭页面
        Handler().postDelayed({ closeActivity() }, 4000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The infinite rotation and scale animations never end on their own, so they are cancelled
        // when the screen is destroyed.
        rotateAnimator?.cancel()
        scaleAnimators?.cancel()
    }


}
