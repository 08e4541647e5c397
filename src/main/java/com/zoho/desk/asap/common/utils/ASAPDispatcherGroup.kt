package com.zoho.desk.asap.common.utils

/**
 * Waits for a set of requests: each enter() is matched by a leave(), and the block given to
 * notify runs once every entered request has left (at once when none is pending).
 */
class ASAPDispatcherGroup {

    private var pending = 0
    private var onDone: (() -> Unit)? = null

    @Synchronized
    fun enter() {
        pending++
    }

    fun leave() {
        val done = synchronized(this) {
            if (pending > 0) pending--
            if (pending == 0) onDone.also { onDone = null } else null
        }
        done?.invoke()
    }

    fun notify(block: () -> Unit) {
        val runNow = synchronized(this) {
            if (pending == 0) true else { onDone = block; false }
        }
        if (runNow) block()
    }
}
