package app.ui.adapter

/**
 * 通用 RecyclerView - OnItemClickListener
 *
 */
interface OnItemClickListener<M> {
    /**
     * on item click
     *
     * @param position Int
     * @param item     M
     */
    fun onItemClick(position: Int, item: M)
}
