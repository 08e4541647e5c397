package com.zoho.desk.asap.livechat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.desk.asap.livechat.network.ErrorListener
import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback
import com.zoho.desk.asap.livechat.pojo.ZDGCErrorMessage
import com.zoho.desk.conversation.pojo.ZDChat
import com.zoho.desk.conversation.pojo.ZDMessage
import n.x
import wms.client.config.Credentials
import wms.client.listener.DefaultMessageListener
import wms.client.listener.NoopMessageListener
import java.io.IOException
import java.net.SocketException
import java.util.Hashtable

/**
 * Holds the error stream for the chat screen. Every handler below writes into the same
 * errorLiveData.
 */
internal class ChatViewModel: ViewModel() {
    private var errorNotifier: ErrorListener? = null
    private val errorLiveData = MutableLiveData<ZDGCErrorMessage?>()
    private var networkErrorNotifier: ErrorListener? = null

    /**
     * Returns the stored instance itself, so observers and handlers share one stream.
     */
    fun fetchError(): MutableLiveData<ZDGCErrorMessage?> {
        return errorLiveData
    }
    /**
     * Built once and then cached. Later calls return the first notifier, which stays bound to the
     * chat from the first call, whatever chat is passed now.
     */
    fun createChatErrorEvent(chat: ZDChat): ErrorListener? {
        errorNotifier?.run {
            return this
        }
        return ChatErrorNotifier(chat, this).also {
            errorNotifier = it
        }
    }

    /**
     * Cached like createChatErrorEvent. Every later network error reports the message given on the
     * first call, not the one passed now.
     */
    fun createNetworkErrorHandler(chat: ZDMessage): ErrorListener? {
        networkErrorNotifier?.run {
            return this
        }
        return MessageNetworkErrorHandler(chat, this).also {
            networkErrorNotifier = it
        }
    }
    /**
     * Not cached: each call gets a new handler bound to the given message.
     */
    fun createMessageErrorHandler(chat: ZDMessage): ErrorListener? {
        return MessageErrorHandler(chat, this)
    }
    /**
     * Reports the message's chat, not the message itself, with the exception, which may be null.
     */
    internal class MessageErrorHandler(val message: ZDMessage, val viewModel: ChatViewModel): ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.j(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = message.chat
            })
        }
    }
    /**
     * Pairs each exception with the chat fixed at construction, so one notifier always reports the
     * same chat.
     */
    internal class ChatErrorNotifier(
        private val chat: ZDChat,
        private val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.j(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = this@ChatErrorNotifier.chat
            })
        }
    }

    /**
     * Produces the same error shape as ChatErrorNotifier: the exception plus the chat given at
     * construction.
     */
    internal class ChatErrorHandler(
        private val chat: ZDChat,
        private val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.j(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = this@ChatErrorHandler.chat
            })
        }
    }

    internal class MessageNetworkErrorHandler(
        val message: ZDMessage,
        val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            // Connection failures are not reported as chat errors
            if((exception is IOException).not() && (exception is SocketException).not()) {
                viewModel.errorLiveData.j(ZDGCErrorMessage().apply {
                    this.exception = exception
                    this.chat = message.chat
                })
            }
        }
    }

    /**
     * Every override has an empty body, so subscription, membership and message events reaching
     * this listener cause no action here.
     */
    internal class ChatEventCallbacks :NoopMessageListener() {

        override fun onMessageEdited(
            chid: String, sender: String, dname: String,
            issecret: String, msg: Any, msgid: String,
            msguid: String, time: String, anonymous: Boolean,
            addinfo: String, meta: Any, m: String, hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onSubscribed(
            chid: String,
            wmsid: String,
            dname: String,
            status: Credentials
        ) {
        }

        override fun onUnsubscribed(chid: String, wmsid: String) {
        }

        override fun onPublished(
            chid: String,
            wmsid: String,
            dname: String,
            status: Credentials
        ) {
        }

        override fun onDeleted(chid: String, wmsid: String) {
        }

        override fun onUpdated(
            chid: String,
            wmsid: String,
            dname: String,
            msg: Any,
            msgid: String,
            msguid: String,
            history: String,
            mode: String,
            anonymous: Boolean,
            time: String,
            addinfo: String,
            meta: Any,
            m: String,
            hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onJoined(
            chid: String,
            wmsid: String,
            title: String,
            time: String
        ) {
        }

        override fun onLeft(chid: String, addedby: String, addedby_dname: String) {
        }

        override fun onTyping(chid: String, deletedby: String, deletedby_dname: String) {
        }

        override fun onRead(chid: String, wmsid: String) {
        }

        override fun onMembersAdded(
            chid: String,
            title: String,
            issecret: String,
            list: ArrayList<*>?,
            blockpnsinterval: String,
            addinfo: String,
            pcount: String,
            hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onMembersRemoved(
            chid: String,
            addedby: String,
            addedby_dname: String,
            list: ArrayList<*>?,
            pcount: String,
            time: String
        ) {
        }

        override fun onMessageSent(
            chid: String,
            mode: String,
            access: String,
            title: String,
            sender: String,
            dname: String,
            msg: Any,
            time: String,
            msguid: String,
            addinfo: Any,
            ctype: String,
            customgroup: String,
            extras: Any
        ) {
        }

        override fun onMembersUpdated(
            chid: String,
            deletedby: String,
            deletedby_dname: String,
            list: ArrayList<*>?,
            pcount: String,
            time: String
        ) {
        }
    }

    /**
     * The response is accepted and dropped. Nothing is read from it and no error is raised.
     */
    internal class EmptyResponseCallback  : ZDGCResponseCallback<Void?> {
        override fun onResponse(response: x<Void?>) {

        }
    }

    /**
     * Same empty overrides as ChatEventCallbacks, but this class extends DefaultMessageListener
     * rather than NoopMessageListener.
     */
    internal class ChatEventListener : DefaultMessageListener() {

        override fun onMessageEdited(
            chid: String, sender: String, dname: String,
            issecret: String, msg: Any, msgid: String,
            msguid: String, time: String, anonymous: Boolean,
            addinfo: String, meta: Any, m: String, hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onSubscribed(
            chid: String,
            wmsid: String,
            dname: String,
            status: Credentials
        ) {
        }

        override fun onUnsubscribed(chid: String, wmsid: String) {
        }

        override fun onPublished(
            chid: String,
            wmsid: String,
            dname: String,
            status: Credentials
        ) {
        }

        override fun onDeleted(chid: String, wmsid: String) {
        }

        override fun onUpdated(
            chid: String,
            wmsid: String,
            dname: String,
            msg: Any,
            msgid: String,
            msguid: String,
            history: String,
            mode: String,
            anonymous: Boolean,
            time: String,
            addinfo: String,
            meta: Any,
            m: String,
            hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onJoined(
            chid: String,
            wmsid: String,
            title: String,
            time: String
        ) {
        }

        override fun onLeft(chid: String, addedby: String, addedby_dname: String) {
        }

        override fun onTyping(chid: String, deletedby: String, deletedby_dname: String) {
        }

        override fun onRead(chid: String, wmsid: String) {
        }


        override fun onMembersAdded(
            chid: String,
            title: String,
            issecret: String,
            list: ArrayList<*>?,
            blockpnsinterval: String,
            addinfo: String,
            pcount: String,
            hashtable: Hashtable<*, *>?
        ) {
        }

        override fun onMembersRemoved(
            chid: String,
            addedby: String,
            addedby_dname: String,
            list: ArrayList<*>?,
            pcount: String,
            time: String
        ) {
        }

        override fun onMessageSent(
            chid: String,
            mode: String,
            access: String,
            title: String,
            sender: String,
            dname: String,
            msg: Any,
            time: String,
            msguid: String,
            addinfo: Any,
            ctype: String,
            customgroup: String,
            extras: Any
        ) {
        }

        override fun onMembersUpdated(
            chid: String,
            deletedby: String,
            deletedby_dname: String,
            list: ArrayList<*>?,
            pcount: String,
            time: String
        ) {
        }
    }

}
