package com.jalletro.utils

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 封装：register skips a subscriber that is already registered (a fragment's view may be
 * created again), unregister skips one that is not.
 */
object EventBusUtil {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * A sticky event also reaches a subscriber that registers later.
     */
    fun postStickyEvent(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
