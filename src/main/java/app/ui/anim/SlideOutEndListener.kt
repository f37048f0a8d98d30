package app.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.selnenia.nettool.R
import com.selnenia.nettool.view.activity.OneClickPowerSavingResultActivity

/**
 * Hides a row once it has slid out. After the last row the result screen opens with type 0 and
 * the power saving screen closes.
 */
class SlideOutEndListener(
    private val layout: RelativeLayout,
    private val activity: Activity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
        if (layout.id == R.id.rl_item_seven) {
            activity.startActivity(
                Intent(activity, OneClickPowerSavingResultActivity::class.java).putExtra("type", 0)
            )
            activity.finish()
        }
    }
}
