/*
 * Holder that caches child views by id, so repeated lookups skip findViewById.
 */
package app.ui.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用 RecyclerView - ViewHolder
 */
class ItemViewHolder(
    context: Context,
    itemView: View,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(itemView) {
    /**
     * 以SparseArray这一关键字来动态声明views
     */
    val views: SparseArray<View?> = SparseArray<View?>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        // A missing id is stored as null, so it is searched again on every call, and view!! then
        // throws.
        if (view == null) {
            view = this.itemView.findViewById<View>(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked here; asking for the wrong type fails with ClassCastException
        // where the result is used.
        return view!! as T
    }

    fun setImageResource(viewId: Int, res: Int): ItemViewHolder {
        val view = getView<ImageView>(viewId)
        view.setImageResource(res)
        return this
    }
}
