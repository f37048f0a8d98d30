/*
 * Six listeners tie the shared end-of-flight behaviour to one icon id each. The Item numbers do
 * not follow the opt icon numbers: item one hides iv_main_opt_3 and item four hides iv_main_opt_1.
 */
package app.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import com.selnenia.nettool.R

/**
 * Hides a flying icon of the power saving screen when its flight ends.
 */
open class FlyingIconEndListener(
    private val activity: Activity,
    @IdRes private val iconId: Int
) : AnimatorListenerAdapter() {

    /**
     * findViewById returns a platform type here. If the current layout lacks the id, setting
     * visibility throws a NullPointerException when the animation ends.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<View>(iconId).visibility = View.GONE
    }
}

class ItemOneEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_3)

class ItemTwoEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_5)

class ItemThreeEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_4)

class ItemFourEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_1)

class ItemFiveEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_6)

class ItemSixEndListener(activity: Activity) : FlyingIconEndListener(activity, R.id.iv_main_opt_2)
