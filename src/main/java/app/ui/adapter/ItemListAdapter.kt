/*
 * Generic single-layout RecyclerView adapter; subclasses finish it by binding one item of type M
 * to a holder. onCreateViewHolder always inflates layoutId through createViewHolder, which
 * subclasses may override. onBindViewHolder stores the position in the row's tag, registers the
 * adapter as the row's click handler, and then calls bindItem. A click reads that tag back to find
 * the item and passes both to itemClickListener when one is set.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用 RecyclerView - Adapter
 */
abstract class ItemListAdapter<M>(
    context: Context,
    @LayoutRes layoutId: Int,
    items: List<M>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {
    val context: Context
    var items: List<M>

    /**
     * 得到Item的资源文件
     *
     */
    @get:LayoutRes
    val layoutId: Int
    /**
     * Optional; while it is null, clicks are ignored.
     */
    var itemClickListener: OnItemClickListener<M>? = null

    /**
     * 创建view
     *
     * @param parent ViewGroup
     */
    open fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutId, parent, false)
        return ItemViewHolder(context, view, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        // The tag holds the position at bind time. After items is reassigned, rows must be rebound
        // before clicks map to the right entry, or an index past the new list's end can be read.
        itemViewHolder.itemView.tag = position
        itemViewHolder.itemView.setOnClickListener(this)
        bindItem(itemViewHolder, items[position])
    }

    /**
     * 绑定Item
     *
     * @param holder ItemViewHolder
     * @param item   M
     */
    abstract fun bindItem(holder: ItemViewHolder, item: M)

    override fun onClick(view: View) {
        val position = view.tag as Int
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(position, items[position])
        }
    }

    /**
     * Constructor.
     *
     * @param context  Context
     * @param layoutId 资源文件
     * @param items    M
     */
    init {
        this.context = context
        this.layoutId = layoutId
        this.items = items
    }
}
