/*
 * Throttles incoming messages so observers get at most one every 500 ms. onMsgReceived queues
 * messages from any thread, and a scheduled task takes the oldest one per tick and posts it to
 * multiBigMsgObserver wrapped in an Event. init() ties this to the fragment: creation clears the
 * queues and starts the timer, and destruction stops it. updateStatus(false) pauses dispatch while
 * messages keep queueing.
 */
package com.fennevo.live.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import unnamed.Event

class LargeAnimationQueue<T> constructor(val fragment: Fragment) {


    private val bigMsgQueue = LinkedList<T>()

    private val tempQueue = LinkedList<T>()

    var multiBigMsgObserver = MutableLiveData<Event<T>>()

    /**
     * Set by startReceiveMsg; stopReceiveMsg checks it, so stopping without a start does not
     * throw.
     */
    private lateinit var futures: ScheduledFuture<*>

    private var receiving = false

    /**
     * Shut down by stopReceiveMsg, after which startReceiveMsg cannot schedule again on this
     * instance.
     */
    private val msgTimer = Executors.newScheduledThreadPool(2)

    companion object

    /**
     * 每隔500毫秒检测队列是否有消息需要处理，
     * 如果有，通过multiBigMsgObserver通知观察者执行队列
     */
    private inner class MessageDispatchTask : Runnable {
        override fun run() {
            // Each tick moves the head of bigMsgQueue through tempQueue. An empty queue posts
            // nothing. It holds the same lock as onMsgReceived.
            synchronized(this@LargeAnimationQueue) {
                if (receiving) {
                    if (bigMsgQueue.isEmpty())
                        return@synchronized
                    tempQueue.clear()
                    tempQueue.offer(bigMsgQueue.poll())
                    multiBigMsgObserver.postValue(Event(tempQueue.poll()))
                }
            }
        }
    }

    internal fun startReceiveMsg() {
        if (bigMsgQueue.isNotEmpty()) {
            bigMsgQueue.clear()
        }
        if (tempQueue.isNotEmpty()) {
            tempQueue.clear()
        }
        receiving = true
        futures =
            msgTimer.scheduleAtFixedRate(MessageDispatchTask(), 0, 500, TimeUnit.MILLISECONDS)
    }

    internal fun stopReceiveMsg() {
        receiving = false
        if (bigMsgQueue.isNotEmpty()) {
            bigMsgQueue.clear()
        }
        if (tempQueue.isNotEmpty()) {
            tempQueue.clear()
        }
        if (::futures.isInitialized) {
            // Passing true interrupts a tick that is running at that moment.
            futures.cancel(true)
        }
        msgTimer.shutdown()
    }

    fun init() {
        fragment.lifecycle.apply {
            addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_CREATE) {
                        startReceiveMsg()
                    }
                    // The state is already DESTROYED when ON_DESTROY is delivered.
                    if (currentState == Lifecycle.State.DESTROYED) {
                        stopReceiveMsg()
                    }
                }
            })
        }
    }


    /**
     * 清空队列并恢复接收状态
     */
    fun clearQueue() {
        if (bigMsgQueue.isNotEmpty()) {
            bigMsgQueue.clear()
        }
        if (tempQueue.isNotEmpty()) {
            tempQueue.clear()
        }
        updateStatus(true)
    }

    /**
     * Locks the instance, which is the same monitor the dispatch task uses.
     */
    @Synchronized
    fun onMsgReceived(msg: T) {
        bigMsgQueue.offer(msg)
    }

    fun updateStatus(status: Boolean) {
        // Setting false stops dispatch but leaves queued messages in place until it is set back to
        // true.
        receiving = status
    }

}
