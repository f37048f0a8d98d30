/*
 * Base fragment that inflates the layout named by getLayoutId, lets subclasses set up views and
 * data, and offers an activity-result launcher. onCreate registers the launcher. onCreateView
 * inflates the layout and calls initView before returning the view. onActivityCreated then calls
 * initData, so the views already exist when data is loaded.
 */
package app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.AppConstants

abstract class BaseFragment : Fragment() {

    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here, before the fragment is started; every result from this
        // contract goes to handleActivityResult. Subclasses launch it through
        // activityResultLauncher.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handleActivityResult
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(getLayoutId(), container, false)
        initView(contentView)
        return contentView
    }

    companion object {
        /**
         * Sets both AppConstants flags for every result, without looking at its result code or
         * data.
         */
        private fun handleActivityResult(result: ActivityResult) {
            AppConstants.hasActivityResult = true
            AppConstants.activityResultReturned = true
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView(contentView: View) {

    }

    abstract fun initData()

    /**
     * Emptied in onDestroyView, so no entry outlives the fragment's view.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    // 清除View缓存
    fun clearCachedViews() {
        cachedViews.clear()
    }


}
