package app.event

/**
 * 事件通知
 */
class EmptyEvent()
