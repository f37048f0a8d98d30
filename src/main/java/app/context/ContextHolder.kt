package app.context

import android.content.Context

/**
 * Context 辅助持有
 */
class ContextHolder {

    /**
     * Keeps the given Context for as long as the holder lives.
     */
    val context: Context

    constructor(context: Context) {
        this.context = context
    }

}
