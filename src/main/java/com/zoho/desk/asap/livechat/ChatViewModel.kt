/*
 * Runs a live chat session over a REST chat API and a WMS socket, keeping a local chat database
 * and LiveData streams in step for the UI. loadSession either resumes a stored session or starts a
 * new one; both paths reach onSessionResumed, which calls connectWms to open the socket and
 * install handlers. Outgoing actions (send, skip, transfer, rate, attach) each build a query map
 * from sessionId, appId, integOrgId and integOrgType and enqueue one request. Successful replies
 * go through convertChats into database rows, and failures become ZDGCErrorMessage values on
 * errorLiveData. Socket messages are parsed into the same rows in registerWmsHandlers, and
 * timerSubject drives a debounced fallback poll that runs whenever no socket message arrives in
 * time. Signed-in users first fetch a token that becomes an Authorization header, while guests
 * send empty headers.
 */
package com.zoho.desk.asap.livechat

import android.util.Log
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.livechat.chatinterface.MessageListener
import com.zoho.desk.asap.livechat.database.ChatSession
import com.zoho.desk.asap.livechat.database.SessionDao
import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback
import com.zoho.desk.asap.livechat.network.ErrorListener
import com.zoho.desk.asap.livechat.network.ProgressFileRequestBody
import com.zoho.desk.asap.livechat.network.ZDGCCallbackWrapper
import com.zoho.desk.asap.livechat.network.ZDGCNetwork
import com.zoho.desk.asap.livechat.pojo.ZDGCAttachment
import com.zoho.desk.asap.livechat.pojo.ZDGCChat
import com.zoho.desk.asap.livechat.pojo.ZDGCErrorMessage
import com.zoho.desk.asap.livechat.pojo.ZDGCFile
import com.zoho.desk.asap.livechat.pojo.ZDGCSession
import com.zoho.desk.asap.livechat.util.ChatUtils.ChatDataHelper
import com.zoho.desk.asap.livechat.util.ChatMessageTask
import com.zoho.desk.asap.livechat.util.ErrorLogConsumer
import com.zoho.desk.asap.livechat.util.InsertChatMessagesTask
import com.zoho.desk.asap.livechat.util.ZDGCSessionInfo
import com.zoho.desk.asap.livechat.wms.PexChatBridge
import com.zoho.desk.asap.livechat.wms.WmsSettings
import com.zoho.desk.conversation.database.ZDTimeZoneEntity
import com.zoho.desk.conversation.database.ZDChatDaoInterface
import com.zoho.desk.conversation.database.ZDChatLocalDataSource
import com.zoho.desk.conversation.database.ZDLabelEntity
import com.zoho.desk.conversation.pojo.ZDActorInfo
import com.zoho.desk.conversation.pojo.ZDAttachment
import com.zoho.desk.conversation.pojo.ZDChat
import com.zoho.desk.conversation.pojo.ZDLayoutDetail
import com.zoho.desk.conversation.pojo.ZDMessage
import com.zoho.desk.conversation.util.ZDDateUtil
import com.zoho.desk.conversation.util.ZDUtil
import com.zoho.messenger.api.BaseChatAPI
import com.zoho.messenger.comm.WMSPEXAdapter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import wms.client.ConnectionManager
import wms.client.ChatManager
import wms.client.listener.CustomMessageListener
import wms.protocol.Token
import wms.sdk.common.core.auth.token.WmsGuestCredentials
import wms.protocol.error.WmsException
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import wms.client.config.Credentials
import wms.client.listener.DefaultMessageListener
import wms.client.listener.NoopMessageListener
import java.io.IOException
import java.net.SocketException
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Hashtable
import java.util.concurrent.TimeUnit

/**
 * Holds the state of one chat app's session. appId is fixed, but integOrgId and integOrgType can
 * be reassigned and are read each time a request is built. localDataSource stores sessions, and
 * chatZDChatLocalDataSource stores messages, layouts, labels and time zones.
 */
class ChatViewModel(@JvmField val appId: String, var integOrgId: String, var integOrgType: String,
                    localDataSource: SessionDao, chatZDChatLocalDataSource: ZDChatLocalDataSource): ViewModel() {

    /**
     * Receives every id passed to setSessionId. The value is posted, so it may be set from network
     * or io threads.
     */
    var sessionIdLiveData: MutableLiveData<String> = MutableLiveData()
    @JvmField var sessionInfoLiveData: MutableLiveData<ZDGCSessionInfo> = MutableLiveData()
    @JvmField var connectedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField var pairLiveData: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    @JvmField var progressLiveData: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    var pendingIds = ArrayList<String>()
    @JvmField var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * sendChat and transferChat post the lists they convert here. The initial messages from
     * initiateChat are only written to the database and are not posted here.
     */
    @JvmField var messagesLiveData: MutableLiveData<ArrayList<ZDMessage>> = MutableLiveData()
    var chatListener: MessageListener? = null
    var errorLiveData: MutableLiveData<ZDGCErrorMessage> = MutableLiveData()
    /**
     * Holds upload calls in flight, keyed by chat messageId. attachFile adds the entry right after
     * enqueueing, and progress rows are written only while the key is present, so removing a key
     * stops further progress writes for that message.
     */
    var uploadCalls: HashMap<String, Call<ZDGCFile>> = HashMap()
    /**
     * The socket endpoint id of the current session, set by onSessionResumed. registerWmsHandlers
     * uses it as the key for its ConnectionManager, ChatManager and adapter lookups.
     */
    @JvmField var wmsId: String = ""
    val apiService: ZDGCNetwork = ZDGCNetwork.instance
    /**
     * Private, so updates go through setSessionId, which also posts the value. Each request
     * builder reads it, and convertChats and the socket path stamp it on every row they create.
     */
    private var sessionId: String = ""
    /**
     * Holds the subscriptions that onCleared disposes: session lookups and observers, the
     * debounced poll, socket acknowledgements and session saves.
     */
    @JvmField val disposables = CompositeDisposable()
    var retryCount = 0
    /**
     * Sent as the language preference whenever a session is created or reinitiated.
     */
    @JvmField var language: String = ""
    var extraData: String = ""
    val sessionDataSource: SessionDao = localDataSource
    val chatDao: ZDChatDaoInterface = chatZDChatLocalDataSource

    init {
        // Loading starts as false, so observers see a defined value before any request runs.
        loadingLiveData.value = false
    }

    /**
     * Tells the server that the user skipped the prompt in chat, sending chat.messageId with
     * action skip. A typing indicator is inserted at chat.index + 1 before the request is sent.
     * Errors are posted through ChatErrorHandler together with the skipped chat.
     */
    fun skipChat(chat: ZDChat, headerMap: HashMap<String, Any>) {

        addTypingIndicator(chat, sessionId, chat.index + 1)
        val skipChatResponseHandler = ChatErrorHandler(chat, this)
        val callBackWrapper = ZDGCCallbackWrapper(skipChatResponseHandler, object : ZDGCResponseCallback<ZDGCChat> {
            override fun onResponse(response: Response<ZDGCChat>) {
                // Checks the raw HTTP status. Any code other than 200 leaves loadingLiveData as it
                // was.
                if(response.raw().code == 200) {
                    loadingLiveData.postValue(false)
                }
            }
        })
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["sessionId"] = sessionId
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["messageId"] = chat.messageId
        paramMap["action"] = "skip"
        apiService.api.fetchChat(paramMap, headerMap).enqueue(callBackWrapper)
    }

    /**
     * Asks the server to transfer the session, sending transferTo in the body as "to". Errors are
     * posted with only the exception set, because no chat is attached to this request.
     */
    fun transferChat(headerMap: HashMap<String, Any>, transferTo: String) {
        val sendChatErrorHandler = object : ErrorListener {
            override fun onError(e: Exception) {
                val errorMessage = ZDGCErrorMessage()
                errorMessage.exception = e
                errorLiveData.postValue(errorMessage)
            }
        }
        val callBackWrapper = ZDGCCallbackWrapper(sendChatErrorHandler, object : ZDGCResponseCallback<ZDGCChat> {
            override fun onResponse(response: Response<ZDGCChat>) {
                val body = response.body()
                // A null body or an empty messageId means nothing is converted or posted. A
                // returned chat is marked showLoading before conversion, so that flag goes into
                // the stored row.
                if(body != null && body.messageId.isNotEmpty()) {
                    body.showLoading = true
                    val arrayList = ArrayList<ZDGCChat>()
                    arrayList.add(body)
                    messagesLiveData.postValue(convertChats(arrayList, appId))
                }
                // Pushed whether or not a message came back. It restarts the 3 second debounce in
                // connectWms, so a conversation fetch follows unless a socket message pushes -1
                // first.
                timerSubject.onNext(1000L)
            }
        })
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["sessionId"] = sessionId
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["action"] = "transfer"
        val bodyParamMap: HashMap<String, Any> = HashMap()
        bodyParamMap["to"] = transferTo
        apiService.api.updateChat(paramMap, bodyParamMap, headerMap).enqueue(callBackWrapper)
    }

    /**
     * Feeds the debounced poll set up in connectWms. Three kinds of value are pushed: typing
     * indicator indexes, 1000 from transferChat, and -1 from each socket message. Only the last
     * value after 3 quiet seconds counts, and -1 cancels the fetch. Example: index 8 is pushed,
     * then -1 arrives within 3 s, so no fetch runs. Without the -1, the 8 triggers a fetch of 5
     * messages starting from 0.
     */
    @JvmField val timerSubject: PublishSubject<Long> = PublishSubject.create()

    // Shows a typing indicator that is removed again after four seconds.
    fun addTypingIndicator(chat: ZDChat, sessionId: String, index: Long) {
        // The indicator is a local incoming row of type ANIMATION, keyed by index. It reuses the
        // actor and appId of the chat it follows, and ZDDateUtil derives its time from
        // chat.createdTime.
        val msg = ZDChat().apply {
            this.index = index
            actorInfo = chat.actorInfo
            createdTime = ZDDateUtil.getCurrentDateAsStringForTyping(chat.createdTime)
            appId = chat.appId
            this.sessionId = sessionId
            direction = "in"
            type = "ANIMATION"
        }
        // Stored with no layouts, through the same serial insert queue that real messages use.
        insertChat(msg, ArrayList())
        // Also restarts the debounced poll, so a fetch follows if no socket message arrives within
        // 3 seconds.
        timerSubject.onNext(index)
        // After 4000 ms on an io thread, the row with this same index is deleted. The timer
        // belongs to a throwaway CompositeDisposable rather than disposables, so onCleared does
        // not cancel it.
        CompositeDisposable().add(Completable.timer(4000, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe {
                deleteTypingChat(index)
            })
    }


    /**
     * Uploads file as a multipart part named "file" with action attach. A clone of message is
     * written to the database after each progress callback and once more when the server responds.
     * If the file does not exist, nothing happens: no request is made and no error is posted.
     * Errors go to MessageNetworkErrorHandler, which drops IO failures.
     */
    fun attachFile(file: File, message: ZDMessage, headerMap: HashMap<String, Any>) {
        if(file.exists()) {
            val callBackWrapper = ZDGCCallbackWrapper(MessageNetworkErrorHandler(message, this), object :
                ZDGCResponseCallback<ZDGCFile> {
                override fun onResponse(response: Response<ZDGCFile>) {
                    val body = response.body()
                    val filePath = file.absolutePath
                    try {
                        // Works on a clone of the message. Its value first becomes "100" and is
                        // then replaced by the server's attachment id when one is returned;
                        // errorMessage is cleared, and url points at the local file.
                        val msg = message.clone() as ZDMessage
                        msg.chat.value = "100"
                        msg.chat.errorMessage = ""
                        msg.chat.attachment.url = filePath
                        // Only the first returned attachment is used. With a null body or an empty
                        // list, the row keeps "100" and the local file path.
                        if(body != null && !body.attachmentList.isEmpty()) {
                            msg.chat.value = body.attachmentList[0].id
                            msg.chat.attachment.name = body.attachmentList[0].name
                            msg.chat.attachment.type = body.attachmentList[0].type
                            msg.chat.attachment.size = body.attachmentList[0].size
                        }
                        insertChat(msg.chat, ArrayList(msg.layouts))
                    } catch (e: CloneNotSupportedException) {

                    }
                }
            })

            val progressListener = object : ProgressFileRequestBody.ProgressListener {

                override fun onProgress(progress: Int) {
                    // A progress row is written only once the call has been stored in uploadCalls,
                    // and only while its key stays there.
                    if(uploadCalls.containsKey(message.chat.messageId)) {
                        val fileData = ZDGCFile()
                        val attachment = ZDGCAttachment()
                        val attachmentList = ArrayList<ZDGCAttachment>()
                        attachmentList.add(attachment)
                        attachment.url = file.absolutePath
                        attachment.name = file.name
                        attachment.type = ZDUtil.getMimeType(file.name)
                        fileData.attachmentList = attachmentList
                        val filePath = file.absolutePath
                        try {
                            val msg = message.clone() as ZDMessage
                            // The row's value holds the percentage as text, so 42 becomes "42".
                            // The name and MIME type come from the local file name.
                            msg.chat.value = "" + progress
                            msg.chat.errorMessage = ""
                            msg.chat.attachment.url = filePath
                            if (!fileData.attachmentList.isEmpty()) {
                                msg.chat.attachment.name = fileData.attachmentList[0].name
                                msg.chat.attachment.type = fileData.attachmentList[0].type
                                msg.chat.attachment.size = fileData.attachmentList[0].size
                            }

                            insertChat(msg.chat, ArrayList(msg.layouts))
                        } catch (e: CloneNotSupportedException) {

                        }
                    }
                }
            }

            val queryParamMap: HashMap<String, Any> = HashMap()
            val paramMap: HashMap<String, Any> = HashMap()
            paramMap["sessionId"] = sessionId
            paramMap["appId"] = appId
            paramMap["integOrgId"] = integOrgId
            paramMap["integOrgType"] = integOrgType
            paramMap["action"] = "attach"
            paramMap.putAll(queryParamMap)
            // Wraps the file so that progressListener receives upload progress as the request body
            // is written.
            val requestBody = ProgressFileRequestBody(file, progressListener)
            val filePart =
                MultipartBody.Part.createFormData("file", file.name, requestBody)
            val call = apiService.api.uploadAttachment(filePart, paramMap, headerMap)
            call.enqueue(callBackWrapper)
            // Stored after enqueue. Any progress callback that fires before this line finds no key
            // and is skipped.
            uploadCalls.put(message.chat.messageId, call)
        }
    }

    /**
     * Looks up the stored session for appId on an io thread. A found session is resumed, and
     * isResume decides whether history is fetched when the socket is already up. An empty result
     * starts a new session. A lookup error is ignored and leaves the chat idle.
     */
    fun loadSession(sdk: ZohoDeskPortalSDK, recentLastZuid: Long, isResume: Boolean) {

        val sessionMaybe = sessionDataSource.getSessionByAppId(appId).subscribeOn(
            Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({ onSessionResumed(sdk, recentLastZuid, isResume, it) },
                { },
                { startChatSession(sdk, recentLastZuid) })
        disposables.add(sessionMaybe)
    }

    /**
     * Adopts a stored session: sessionId, wmsId and the global ZDPortalLiveChat.userId all take
     * their values from it before the socket state is checked.
     */
    fun onSessionResumed(sdk: ZohoDeskPortalSDK, recentLastZuid: Long, isFetchRequired: Boolean, session: ChatSession) {
        setSessionId(session.sessionId)
        wmsId = session.wmsId
        ZDPortalLiveChat.userId = session.wmsId
        connectWms(session, sdk, wmsId, recentLastZuid, isFetchRequired)
    }

    /**
     * Subscribes to session changes for appId first, so a session saved later is delivered to
     * onSessionResumed with fetching turned on. Signed-in users with the enhanced scope need a
     * token first, and a token failure posts SESSION_CREATE_FAILED. Guests initiate straight away
     * with empty headers.
     */
    fun startChatSession(sdk: ZohoDeskPortalSDK, recentLastZuid: Long) {
        disposables.add(sessionDataSource.observeSessionByAppId(appId).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ onSessionResumed(sdk, recentLastZuid, true, it) }, { }))

        if(sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced) {
            getToken2(object : ZDPortalCallback.ZDPortalTokenCallback {
                override fun onTokenSuccess(token: String) {
                    val headerMap = HashMap<String, Any>()
                    // The token becomes an Authorization header. The Authorized methods below
                    // build the same header shape.
                    headerMap["Authorization"] = "Zoho-oauthtoken $token"
                    initiateChat(headerMap)
                }

                override fun onException(e: ZDPortalException) {
                    sessionInfoLiveData.postValue(ZDGCSessionInfo.SESSION_CREATE_FAILED)
                }
            })
        } else {
            initiateChat(HashMap())
        }
    }

    /**
     * When the socket for wmsId is down, this connects and installs the fallback poll. When the
     * socket is already up, it fetches up to 50 messages from recentLastZuid if isFetchRequired is
     * set. With the socket up and no fetch required, it does nothing.
     */
    fun connectWms(session: ChatSession, sdk: ZohoDeskPortalSDK, wmsId: String, recentLastZuid: Long, isFetchRequired: Boolean) {
        if(!ConnectionManager.isConnected(wmsId)) {
            // Signed-in users connect through a token callback that receives the socket event
            // listener. Guests connect directly with guest credentials in the branch below.
            if(sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced) {
                val socketEventListener = SocketEventListener(this, sdk, session, recentLastZuid)
                ZohoDeskAPIImpl.getInstance().getToken(WmsTokenCallback(this, socketEventListener))
            }else{
                // Guest path: the shared WmsSettings endpoint is set to wmsId, and this adapter's
                // socket events are routed through PexChatBridge to SocketEventListener.
                val instance = WmsSettings.instance
                val prdKey = Token("IM")
                val mobilistener = SocketEventListener(this, sdk, session, recentLastZuid)
                instance.endpoint = wmsId
                ConnectionManager.getAdapter(wmsId).handler = PexChatBridge(mobilistener)
                try {
                    if (!ConnectionManager.isConnected(wmsId)) {
                        val authData = WmsGuestCredentials(wmsId)
                        authData.userId = wmsId
                        ConnectionManager.connect(wmsId, null, authData, prdKey, instance.createOptions(), Hashtable<Any, Any>())
                    }
                } catch (e: WmsException){
                    // A connection failure is only logged. Handlers are still registered
                    // afterwards, and the poll below is still installed.
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("WMSCommunicationException " + e.message)
                }
                // Only the guest path registers handlers in this method.
                registerWmsHandlers()
            }
            // A value of -1 marks a message that already arrived over the socket; other values trigger a fetch.
            val disposable = timerSubject.debounce(3000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The fallback fetch always starts from 0 and asks for 5 messages, whatever
                    // recentLastZuid was. It runs on the main thread after 3 quiet seconds.
                    if(it != -1L) {
                        fetchConversationAuthorized(sdk, session, 0, 5)
                    }
                }
            disposables.add(disposable)
        } else if(isFetchRequired) {
            // The socket is already connected, so this only catches up, fetching up to 50 messages
            // from recentLastZuid.
            fetchConversationAuthorized(sdk, session, recentLastZuid, 50)
        }
    }


    /**
     * Writes synchronously through the chat DAO. insertChats calls it on a single background
     * thread.
     */
    fun insertMessages(messages: ArrayList<ZDChat>, layouts: ArrayList<ZDLayoutDetail>) {
        chatDao.insertMessage(messages, layouts)
    }

    /**
     * Maps server chats into ZDChat rows plus flattened layout rows. It queues all of them in one
     * insert and returns one ZDMessage per input, in input order. An empty list still queues an
     * empty insert and returns an empty list. Each row's sessionId is the view model's current
     * one, not a value taken from the message.
     */
    fun convertChats(data: ArrayList<ZDGCChat>, appId: String): ArrayList<ZDMessage> {
        val messageList = ArrayList<ZDMessage>()
        val layoutsList = ArrayList<ZDLayoutDetail>()
        val chats = ArrayList<ZDChat>()
        val len = data.size
        if(len > 0) {
            for (index in 0 until len) {
                val message = data[index]
                val messageObj = ZDChat()
                messageObj.appId = appId
                messageObj.message = message.message
                messageObj.messageId = message.messageId
                messageObj.createdTime = message.createdTime
                messageObj.direction = message.direction
                // Each meta entry sets its part of the state, in any order. A message without meta is
                // clickable, while one with meta leaves clickable at its default unless
                // GC_SELECTED or GC_SKIPPED sets it false.
                if(message.meta != null && !message.meta.isEmpty()) {
                    for (meta in message.meta) {
                    if(meta.name == "GC_SELECTED") {
                        messageObj.value = meta.value
                        messageObj.skipped = false
                        messageObj.clickable = false
                    } else if(meta.name == "GC_SKIPPED") {
                        messageObj.skipped = true
                        messageObj.clickable = false
                    } else if(meta.name == "REACTION") {
                        messageObj.rated = true
                        // A REACTION value must parse as an Int. Anything else throws
                        // NumberFormatException out of convertChats.
                        messageObj.rating = meta.value.toInt()
                    } else if(meta.name == "BOT_REPLY_STATUS" && meta.value == "NO_ANSWER" && message.message != "Can you please elaborate your query ?") {
                        messageObj.showSubmitTicket = true
                    }
                    }
                } else {
                    messageObj.clickable = true
                }
                messageObj.type = message.type
                // A field is copied only when its string form is non-empty. info and externalInfo
                // are stored as Gson JSON text.
                if(message.text.toString().length > 0) {
                    messageObj.text = message.text.toString()
                }
                if(message.info.toString().length > 0) {
                    messageObj.info = Gson().toJson(message.info)
                }
                if(message.externalInfo.toString().length > 0) {
                    messageObj.externalInfo = Gson().toJson(message.externalInfo)
                }
                if(message.layout.toString().length > 0) {
                    messageObj.layout = message.layout.toString()
                }
                messageObj.index = message.index
                messageObj.sessionId = sessionId
                messageObj.submitted = false
                val actorInfo = ZDActorInfo()
                actorInfo.id = message.actor.id
                actorInfo.name = message.actor.name
                actorInfo.type = message.actor.type
                actorInfo.service = message.actor.service
                actorInfo.photoUrl = message.actor.photoUrl
                messageObj.actorInfo = actorInfo
                if(message.attachment != null) {
                    val attachment = ZDAttachment()
                    attachment.url = message.attachment?.url
                    attachment.id = message.attachment?.id
                    attachment.createdTime = message.attachment?.createdTime
                    attachment.type = message.attachment?.type
                    attachment.name = message.attachment?.name
                    attachment.size = message.attachment?.size
                    messageObj.attachment = attachment
                }
                val layoutsObject: String = message.layout.toString()
                val layoutDetails = ArrayList<ZDLayoutDetail>()
                if(layoutsObject.isNotEmpty()) {
                    val jsonParser = Gson()
                    // The layout JSON nests key, then rows, then columns, then objects, and each
                    // object becomes one ZDLayoutDetail carrying its row index. It is parsed as a
                    // raw Hashtable, so Gson returns nested objects as LinkedTreeMap and arrays as
                    // ArrayList, which is what the casts below rely on.
                    val ldMap = jsonParser.fromJson(layoutsObject,
                            Hashtable::class.java) as Hashtable<String, Any>
                    for (key in ldMap.keys) {
                        val itemList: ArrayList<LinkedTreeMap<String, Any>> = ldMap[key] as ArrayList<LinkedTreeMap<String, Any>>
                        for (rowIndex in 0..(itemList.size - 1)) {
                            val columnList: LinkedTreeMap<String, Any> = itemList[rowIndex]
                            val columns: Set<String> = columnList.keys
                            // arrngmnt carries the row's arrangement to the columns iterated after
                            // it. Columns that come before the arrangement key in the row's key
                            // order get an empty string.
                            var arrngmnt = ""
                            for (column in columns) {
                                if (column == "arrangement") {
                                    arrngmnt = columnList.get(column).toString()
                                    continue
                                }
                                val objectList: ArrayList<LinkedTreeMap<String, Any>> = columnList[column] as ArrayList<LinkedTreeMap<String, Any>>
                                for (objectIndex in 0..(objectList.size - 1)) {
                                    val columnObj: LinkedTreeMap<String, Any> = objectList[objectIndex]
                                    val layoutDetail = ZDLayoutDetail()
                                    layoutDetail.arrangement = arrngmnt

                                    // Bot objects get ids qualified by position, so repeated ids
                                    // stay distinct. For example, id "opt" at row 1, object 2
                                    // becomes "opt_1_2".
                                    if (messageObj.actorInfo.service != "DESK_ZIA_BOT") {
                                        layoutDetail.id = columnObj["id"].toString()
                                    } else {
                                        layoutDetail.id = "${columnObj["id"]}_${rowIndex}_${objectIndex}"
                                    }
                                    layoutDetail.messageId = messageObj.messageId
                                    if (columnObj["type"] != null) {
                                        layoutDetail.type = columnObj["type"].toString()
                                    }
                                    layoutDetail.rowIndex = rowIndex
                                    // The content checks run in a fixed order and the last key
                                    // present wins. An object with both text and button stores the
                                    // button JSON.
                                    if (columnObj["html"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["html"])
                                    }
                                    if (columnObj["text"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["text"])
                                    }
                                    if (columnObj["url"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["url"])
                                    }
                                    if (columnObj["button"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["button"])
                                        // A selected flag is computed only for button, emoji,
                                        // image, video, audio and card. When more than one of
                                        // these is present, the later key's result replaces the
                                        // earlier one.
                                        layoutDetail.selected = selectedIn(columnObj, "button", messageObj)
                                    }
                                    if (columnObj["emoji"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["emoji"])
                                        layoutDetail.selected = selectedIn(columnObj, "emoji", messageObj)
                                    }
                                    if (columnObj["input"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["input"])
                                    }
                                    if (columnObj["image"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["image"])
                                        layoutDetail.selected = selectedIn(columnObj, "image", messageObj)
                                    }
                                    if (columnObj["video"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["video"])
                                        layoutDetail.selected = selectedIn(columnObj, "video", messageObj)
                                    }
                                    if (columnObj["audio"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["audio"])
                                        layoutDetail.selected = selectedIn(columnObj, "audio", messageObj)
                                    }
                                    if (columnObj["card"] != null) {
                                        layoutDetail.content =
                                            jsonParser.toJson(columnObj["card"])
                                        layoutDetail.selected = selectedIn(columnObj, "card", messageObj)
                                    }
                                    ChatDataHelper.applyLayoutFlags(layoutDetail, messageObj)
                                    layoutDetails.add(layoutDetail)
                                }
                            }
                        }
                    }
                }
                layoutsList.addAll(layoutDetails)
                chats.add(messageObj)
                val msg = ZDMessage()
                msg.chat = messageObj
                msg.layouts = layoutDetails
                messageList.add(msg)
            }
        }
        // Every converted message is persisted, even when the caller only wants the returned list.
        insertChats(chats, layoutsList)
        return messageList
    }

    // A layout entry is selected when its value is among the comma separated values of the chat.
    private fun selectedIn(
        columnObj: LinkedTreeMap<String, Any>,
        key: String,
        messageObj: ZDChat
    ): Boolean {
        var result = false
        // The entry under key must be a JSON object. Any other kind of value throws
        // ClassCastException.
        val sibling = columnObj[key] as LinkedTreeMap<String, String>

        // Example: with value "a,b" and a sibling value of "b", the entry is selected. A value of
        // ["b"], a JSON array of one string, also selects "b". A null sibling value never matches.
        val selectedArray =
            messageObj.value.split(",")
        val selectedObject = sibling["value"] as String?

        if (selectedArray.contains(selectedObject) || selectedArray.contains("[\"" + selectedObject + "\"]")) {
            result = true
        }
        return result
    }

    /**
     * Fetches up to pollSize messages, starting from lastZuid, for the given session; that
     * session's id is used instead of the view model's. Responses go to
     * ConversationsResponseHandler and errors to SessionExpiryHandler.
     */
    fun fetchConversation(session: ChatSession, headerMap: HashMap<String, Any>, lastZuid: Long, pollSize: Long) {
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["limit"] = pollSize
        paramMap["from"] = lastZuid
        val conversationsResponseHandler = ConversationsResponseHandler(this)
        val sessionExpiryHandler = SessionExpiryHandler(this)
        val callbackWrapper = ZDGCCallbackWrapper(sessionExpiryHandler, conversationsResponseHandler)
        val sessionId: String = session.sessionId
        val sessionParamMap: HashMap<String, Any> = HashMap()
        sessionParamMap["sessionId"] = sessionId
        sessionParamMap["appId"] = appId
        sessionParamMap["integOrgId"] = integOrgId
        sessionParamMap["integOrgType"] = integOrgType
        sessionParamMap["action"] = "conversation"
        sessionParamMap.putAll(paramMap)
        apiService.api.fetchConversation(sessionParamMap, headerMap).enqueue(callbackWrapper)
    }

    /**
     * End of the delivery slot given to the latest socket message, in epoch milliseconds. The
     * custom listener uses it to space out processing.
     */
    var lastMessageTime = 0L

    var pollCount = 0

    /**
     * Installs three listeners on the socket for wmsId. The first is a no-op chat listener, and
     * the second is the custom listener that turns imTalk messages into stored chats. The third is
     * a no-op entity chat handler that replaces any handlers registered earlier.
     */
    fun registerWmsHandlers() {

        ChatManager.addListener(wmsId, ChatEventCallbacks())
        val customMapBasedMobilisten = object : CustomMessageListener {
            override fun onCustomMessage(msg: Any) {

                val messageTable = msg as Hashtable<String, Any>
                // Only imTalk messages for this appId are handled. Every other custom message is
                // ignored.
                if(messageTable.containsKey("type") && messageTable["type"] == "imTalk"
                    && messageTable["appId"].toString() == appId) {
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("onCustomMessage : " + messageTable)
                    // Pushes -1 on the main thread, so the pending debounced poll sees that a
                    // socket message arrived and skips its fetch.
                    disposables.add(Completable.fromAction {
                        timerSubject.onNext(-1L)
                    }.subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe())
                    // Incoming messages are handled at least one second apart.
                    val curTime = Date().time
                    // Example: with a last slot of 10000 and the time now 10300, the delay is 700
                    // and the slot moves to 11000. If the time is 12500 instead, the delay is
                    // negative, so it is clamped to 0 and the slot becomes 12500.
                    var delay = lastMessageTime + 1000 - curTime
                    if (delay < 0) {
                        delay = 0
                    }
                    lastMessageTime = curTime + delay

                    CompositeDisposable().add(Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe {
                            // The session id, DAO and listener are read when the timer fires, not
                            // when the message arrived.
                            val currentSessionId: String = sessionId
                            val localDataSource: ZDChatDaoInterface = chatDao
                            val msgListener = chatListener
                            if (messageTable.containsKey("message") && messageTable.get("message") is Hashtable<*, *>) {
                                val messageObj: Hashtable<String, Any> =
                                    messageTable["message"] as Hashtable<String, Any>
                                val layoutsObject: Hashtable<String, Any>? =
                                    messageObj.get("layout") as Hashtable<String, Any>?
                                val arrList = ArrayList<ZDChat>()
                                val messageObjScr = ZDChat()
                                val appId = messageTable.get("appId").toString()
                                // This is the same object as messageObj. The layout was read from
                                // messageObj above, and every other field is read from here.
                                val messageObj2 = messageTable.get("message") as Hashtable<String, Any>?
                                messageObjScr.appId = appId
                                if (messageObj2!!.containsKey("id")) {
                                    messageObjScr.messageId = messageObj2["id"].toString()
                                }
                                if (messageObj2.containsKey("displayMessage")) {
                                    messageObjScr.message = messageObj2["displayMessage"].toString()
                                }
                                if (messageObj2.containsKey("index")) {
                                    messageObjScr.index = messageObj2["index"].toString().toLong()
                                }
                                if (messageObj2.containsKey("type")) {
                                    messageObjScr.type = messageObj2["type"].toString()
                                }
                                if (messageObj2.containsKey("createdTime")) {
                                    messageObjScr.createdTime = messageObj2["createdTime"].toString()
                                }
                                if (messageObj2.containsKey("direction")) {
                                    messageObjScr.direction = messageObj2["direction"].toString()
                                }
                                if (messageObj2.containsKey("meta")) {
                                    val meta = messageObj2["meta"] as ArrayList<Hashtable<String, String>>
                                    // Each meta entry sets its part of the state, in any order.
                                    for (metaObj in meta) {
                                    val name = metaObj["name"]
                                    val value = metaObj["value"]
                                    if (name == "GC_SELECTED") {
                                        // Unlike convertChats, a selection here also replaces the
                                        // displayed message with the selected value.
                                        messageObjScr.message = value
                                        messageObjScr.value = value
                                        messageObjScr.skipped = false
                                        messageObjScr.clickable = false
                                    } else if (name == "GC_SKIPPED") {
                                        messageObjScr.skipped = true
                                        messageObjScr.clickable = false
                                    } else if (name == "REACTION") {
                                        messageObjScr.rated = true
                                        // REACTION needs a value that parses as an int. A null
                                        // value or non-numeric text throws.
                                        messageObjScr.rating = Integer.parseInt(value!!)
                                    } else if(name == "BOT_REPLY_STATUS" && value == "NO_ANSWER" && messageObjScr.message != "Can you please elaborate your query ?") {
                                        messageObjScr.showSubmitTicket = true
                                    }
                                    }
                                } else {
                                    messageObjScr.clickable = true
                                }
                                if (messageObj2.containsKey("actor")) {
                                    val actor =
                                        messageObj2["actor"] as Hashtable<String, String>
                                    val actorInfo = ZDActorInfo()
                                    if (actor.containsKey("service")) {
                                        actorInfo.service = actor["service"]
                                    }
                                    if (actor.containsKey("name")) {
                                        actorInfo.name = actor["name"]
                                    }
                                    if (actor.containsKey("type")) {
                                        actorInfo.type = actor["type"]
                                    }
                                    if (actor.containsKey("id")) {
                                        actorInfo.id = actor["id"]
                                    }
                                    if (actor.containsKey("photoUrl")) {
                                        actorInfo.photoUrl = actor["photoUrl"]
                                    }
                                    messageObjScr.actorInfo = actorInfo
                                }
                                if (messageObj2.containsKey("attachment")) {
                                    val attachObj =
                                        messageObj2["attachment"] as Hashtable<String, Any>
                                    val attachment = ZDAttachment()
                                    if (attachObj.containsKey("url")) {
                                        attachment.url = attachObj["url"].toString()
                                    }
                                    if (attachObj.containsKey("name")) {
                                        attachment.name = attachObj["name"].toString()
                                    }
                                    if (attachObj.containsKey("size")) {
                                        attachment.size = attachObj["size"].toString()
                                    }
                                    if (attachObj.containsKey("type")) {
                                        attachment.type = attachObj["type"].toString()
                                    }
                                    if (attachObj.containsKey("createdTime")) {
                                        attachment.createdTime =
                                            attachObj["createdTime"].toString()
                                    }
                                    if (attachObj.containsKey("id")) {
                                        attachment.id = attachObj["id"].toString()
                                    }
                                    messageObjScr.attachment = attachment
                                }
                                // After the meta loop, any message with no GC_SELECTED or
                                // GC_SKIPPED entry is made clickable. So a message whose only meta
                                // entry is REACTION ends up clickable here, while convertChats
                                // leaves it at its default.
                                if (!messageObj2.containsKey("meta") || (messageObj2["meta"] as ArrayList<Hashtable<String, String>>).none { it["name"] == "GC_SELECTED" || it["name"] == "GC_SKIPPED" }) {
                                    messageObjScr.clickable = true
                                }
                                messageObjScr.submitted = false
                                messageObjScr.sessionId = currentSessionId
                                // Each field is stored as Gson JSON of the raw socket value.
                                val jsonParser = Gson()
                                if (messageObj2.containsKey("text")) {
                                    messageObjScr.text = jsonParser.toJson(messageObj2["text"])
                                }
                                if (messageObj2.containsKey("info")) {
                                    messageObjScr.info = jsonParser.toJson(messageObj2["info"])
                                }
                                if (messageObj2.containsKey("externalInfo")) {
                                    messageObjScr.externalInfo =
                                        jsonParser.toJson(messageObj2["externalInfo"])
                                }
                                if (messageObj2.containsKey("layout")) {
                                    messageObjScr.layout =
                                        jsonParser.toJson(messageObj2["layout"])
                                }
                                arrList.add(messageObjScr)
                                val layoutDetails = ArrayList<ZDLayoutDetail>()
                                if (layoutsObject != null) {
                                    for (key in layoutsObject.keys) {
                                        val itemList: ArrayList<Hashtable<String, Any>> =
                                            layoutsObject[key] as ArrayList<Hashtable<String, Any>>
                                        for (rowIndex in 0..(itemList.size - 1)) {
                                            val columnList: Hashtable<String, Any> =
                                                itemList[rowIndex]
                                            val columns: Set<String> = columnList.keys
                                            var arrngmnt = ""
                                            for (column in columns) {
                                                if (column == "arrangement") {
                                                    arrngmnt = columnList.get(column).toString()
                                                    continue
                                                }
                                                val objectList: ArrayList<Hashtable<String, Any>> =
                                                    columnList[column] as ArrayList<Hashtable<String, Any>>
                                                for (objectIndex in 0..(objectList.size - 1)) {
                                                    val columnObj: Hashtable<String, Any> =
                                                        objectList[objectIndex]
                                                    val layoutDetail = ZDLayoutDetail()
                                                    layoutDetail.arrangement = arrngmnt

                                                    // Uses the same id rule as convertChats: bot objects
                                                    // get ids of the form id_row_object.
                                                    if (messageObjScr.actorInfo.service != "DESK_ZIA_BOT") {
                                                        layoutDetail.id = columnObj["id"].toString()
                                                    } else {
                                                        layoutDetail.id = "${columnObj["id"]}_${rowIndex}_${objectIndex}"
                                                    }
                                                    layoutDetail.messageId =
                                                        messageObjScr.messageId
                                                    if (columnObj.containsKey("type")) {
                                                        layoutDetail.type =
                                                            columnObj["type"].toString()
                                                    }
                                                    layoutDetail.rowIndex = rowIndex
                                                    // The last key present wins. Here url is checked
                                                    // last, so it beats card, which is the reverse of
                                                    // convertChats. No selected flag is computed on this
                                                    // path.
                                                    val columnList2 = listOf<String>("html", "text", "button", "emoji", "input", "image", "video", "audio", "card", "url")
                                                    for(columnp in columnList2) {
                                                        if (columnObj.containsKey(columnp)) {
                                                            layoutDetail.content =
                                                                Gson().toJson(columnObj[columnp])
                                                        }

                                                    }
                                                    ChatDataHelper.applyLayoutFlags(layoutDetail, messageObjScr)
                                                    layoutDetails.add(layoutDetail)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The insert runs on an io thread. ChatMessageTask then runs on
                                // the main thread with the stored row, its layouts and the
                                // listener. Insert errors go to ErrorLogConsumer.
                                CompositeDisposable().add(Completable.fromRunnable(
                                    InsertChatMessagesTask(
                                        localDataSource,
                                        arrList,
                                        layoutDetails
                                    )
                                ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        ChatMessageTask(
                                            messageObjScr,
                                            layoutDetails,
                                            msgListener
                                        ), ErrorLogConsumer()
                                    ))
                            }
                        })
                }
            }

            override fun onMessage(type: Int, msg: Any) {
            }

            override fun onEvent(type: String, data: Any) {
            }

            override fun onProductMessage(prd: Token, msg: Any) {
            }

            override fun onNotification(prd: Token, msg: Any, url: String, urlstring: String, category: String,
                                        sender: String, attachments: Any, params: String, id: String, dname: String,
                                        orgs: String, groups: String) {
            }

        }
        // Replaces any custom listener previously set on this adapter.
        ConnectionManager.getAdapter(wmsId).customListener = customMapBasedMobilisten

        // Replace any previously registered entity chat handlers with this one.
        val dummyActiveCallBack = ChatEventListener()
        val entityChatType = BaseChatAPI.handlerType.ENTITYCHAT
        if (ConnectionManager.adapters.containsKey(wmsId)) {
            val existingAdapter: WMSPEXAdapter = ConnectionManager.adapters[wmsId]!!
            if (existingAdapter.handlers.containsKey(entityChatType.type)) {
                // The old list is emptied as well as removed, so anything else still holding that
                // list sees it empty too.
                existingAdapter.handlers[entityChatType.type]?.clear()
                existingAdapter.handlers.remove(entityChatType.type)
            }
        }
        val adapter: WMSPEXAdapter = ConnectionManager.getAdapter(wmsId)
        val handlerList: ArrayList<wms.client.listener.MessageListener> = if (adapter.handlers.containsKey(entityChatType.type)) {
            adapter.handlers[entityChatType.type]!!
        } else {
            ArrayList()
        }
        // Adds the new listener only if the list does not already contain an equal one. The list
        // is then stored under the entity chat type.
        if (!handlerList.contains(dummyActiveCallBack)) {
            handlerList.add(dummyActiveCallBack)
            adapter.handlers[entityChatType.type] = handlerList
        }
    }

    fun updateLabels(labelList: ArrayList<ZDLabelEntity>) {
        chatDao.updateResource(labelList)
    }

    fun updateTimeZones(timezones: ArrayList<ZDTimeZoneEntity>) {
        chatDao.updateTimeZone(timezones)
    }

    /**
     * initiateChat calls this on an io thread after a session has been created.
     */
    fun saveSession(chatSession: ChatSession) {
        sessionDataSource.insert(chatSession)
    }

    /**
     * Updates the field and then posts the same id to sessionIdLiveData, so callers on any thread
     * can use it.
     */
    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
        sessionIdLiveData.postValue(sessionId)
    }

    /**
     * Requests a portal access token. The result arrives through the callback's success or
     * exception method.
     */
    fun getToken2(callback : ZDPortalCallback.ZDPortalTokenCallback){
        ZohoDeskAPIImpl.getInstance().getToken(callback)
    }

    /**
     * Adds the token header for signed-in users. A token failure is dropped, so no fetch happens
     * and nothing is reported.
     */
    fun fetchConversationAuthorized(sdk: ZohoDeskPortalSDK, session: ChatSession, lastUid: Long, pollSize: Long) {
        if(sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced) {
            getToken2(object : ZDPortalCallback.ZDPortalTokenCallback {
                override fun onTokenSuccess(token: String) {
                    val headerMap = HashMap<String, Any>()
                    headerMap["Authorization"] = "Zoho-oauthtoken $token"
                    fetchConversation(session, headerMap, lastUid, pollSize)
                }

                override fun onException(e: ZDPortalException) {

                }
            })
        } else {
            fetchConversation(session, HashMap(), lastUid, pollSize)
        }
    }
    /**
     * Same token flow as fetchConversationAuthorized, but a token failure is posted as an error
     * for chat.
     */
    fun sendChatAuthorized(sdk: ZohoDeskPortalSDK, chat: ZDChat, body: HashMap<String, Any>){
        if(sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced) {
            getToken2(object : ZDPortalCallback.ZDPortalTokenCallback {
                override fun onTokenSuccess(token: String) {
                    val headerMap = HashMap<String, Any>()
                    headerMap["Authorization"] = "Zoho-oauthtoken $token"
                    sendChat(chat, body, headerMap)
                }

                override fun onException(e: ZDPortalException) {
                    ChatErrorNotifier(chat, this@ChatViewModel).onError(e)
                }
            })
        } else {
            sendChat(chat, body, HashMap())
        }
    }

    /**
     * A token failure goes through MessageNetworkErrorHandler, so IO failures are not reported on
     * this path either.
     */
    fun attachFileAuthorized(sdk: ZohoDeskPortalSDK, file: File, message: ZDMessage){
        if(sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced) {
            getToken2(object : ZDPortalCallback.ZDPortalTokenCallback {
                override fun onException(e: ZDPortalException) {
                    MessageNetworkErrorHandler(message, this@ChatViewModel).onError(e)
                }

                override fun onTokenSuccess(token: String) {
                    val headerMap = HashMap<String, Any>()
                    headerMap["Authorization"] = "Zoho-oauthtoken $token"
                    attachFile(file, message, headerMap)
                }
            })
        } else {
            attachFile(file, message, HashMap())
        }
    }


    /**
     * Posts a rating for the message. The response body is ignored, and failures are posted
     * together with the message's chat.
     */
    fun rateMessage(rating: String, message: ZDMessage, headerMap: HashMap<String, Any>) {
        val rateResponseHandler = EmptyResponseCallback()
        val messageErrorHandler = MessageErrorHandler(message, this)
        val callbackWrapper = ZDGCCallbackWrapper(messageErrorHandler, rateResponseHandler)
        val messageId = message.chat.messageId
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["sessionId"] = sessionId
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["messageId"] = messageId
        paramMap["action"] = "rate"
        val bodyParamMap: HashMap<String, Any> = HashMap()
        bodyParamMap["rating"] = rating
        apiService.api.postEvent(paramMap, bodyParamMap, headerMap).enqueue(callbackWrapper)
    }

    /**
     * Restarts the current session on the server, using the current language. Results are handled
     * by SessionResponseCallback and SessionErrorCallback, not by the inline handlers in
     * initiateChat.
     */
    fun reinitiateChat(headerMap: HashMap<String, Any>) {
        val createSessionParams: HashMap<String, Any> = HashMap()
        val createSessionPreferenceParams: HashMap<String, Any> = HashMap()
        createSessionPreferenceParams["language"] = language
        createSessionParams["preferences"] = createSessionPreferenceParams
        val sessionResponseCallBack = SessionResponseCallback(this)
        val sessionErrorCallBack = SessionErrorCallback()
        val callbackWrapper = ZDGCCallbackWrapper(sessionErrorCallBack, sessionResponseCallBack)
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["sessionId"] = sessionId
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["action"] = "reinitiate"
        apiService.api
            .createSession(paramMap, createSessionParams, headerMap)
            .enqueue(callbackWrapper)
    }

    /**
     * Creates a new session; no sessionId is sent. On success, the session built from the response
     * is saved on an io thread and becomes the current sessionId. Its initial messages are then
     * converted and stored, and loading is set to true. Any error posts SESSION_CREATE_FAILED, and
     * a null body does nothing.
     */
    fun initiateChat(headerMap: HashMap<String, Any>) {
        val createSessionParams: HashMap<String, Any> = HashMap()
        val createSessionPreferenceParams: HashMap<String, Any> = HashMap()
        createSessionPreferenceParams["language"] = language
        createSessionParams["preferences"] = createSessionPreferenceParams
        val sessionResponseHandler = object : ZDGCResponseCallback<ZDGCSession> {
            override fun onResponse(response: Response<ZDGCSession>) {
                val body = response.body()
                if (body != null) {
                    val session = ChatSession()
                    session.sessionId = body.id
                    session.appId = body.appId
                    session.isInitiated = true
                    session.scopeId = body.scopeId
                    // user is a JSON object. A missing type or wmsId becomes an empty string.
                    val userType = body.user?.get("type")?.asString
                    session.type = userType ?: ""
                    val userWmsId = body.user?.get("wmsId")?.asString
                    session.wmsId = userWmsId ?: ""
                    disposables.add(Completable.fromAction { saveSession(session) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe())
                    setSessionId(body.id)
                    val data = body.data
                    if (data != null) {
                        // The converted messages are stored but not posted to messagesLiveData.
                        convertChats(data, body.appId)
                    }
                    loadingLiveData.postValue(true)
                }
            }
        }
        val sessionErrorListener = object: ErrorListener {
            override fun onError(e: Exception) {
                sessionInfoLiveData.postValue(ZDGCSessionInfo.SESSION_CREATE_FAILED)
            }
        }
        val callbackWrapper = ZDGCCallbackWrapper(sessionErrorListener, sessionResponseHandler)
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["action"] = "initiate"
        apiService.api
            .createSession(paramMap, createSessionParams, headerMap)
            .enqueue(callbackWrapper)
    }

    /**
     * Only work added to disposables is cancelled. Timers and inserts held in their own
     * CompositeDisposable instances keep running.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Posts a user chat, with queryMap as the request body. On success the reply is stored, a
     * typing indicator is placed at the reply's index + 1, the converted reply is posted, and
     * loading is cleared. Failures are posted together with chat.
     */
    fun sendChat(chat: ZDChat, queryMap: HashMap<String, Any>, headerMap: HashMap<String, Any>) {
        val successResponseHandler = object : ZDGCResponseCallback<ZDGCChat> {
            override fun onResponse(response: Response<ZDGCChat>) {
                val body = response.body()
                if(body != null) {
                    body.showLoading = true
                    val dataArray = ArrayList<ZDGCChat>()
                    dataArray.add(body)
                    val messages = convertChats(dataArray, appId)
                    // messages has exactly one entry, built from the single body added above.
                    addTypingIndicator(messages[0].chat, sessionId, body.index + 1)
                    messagesLiveData.postValue(messages)
                    loadingLiveData.postValue(false)
                }
            }
        }
        val errorHandler = ChatErrorNotifier(chat, this)
        val callbackWrapper = ZDGCCallbackWrapper(errorHandler, successResponseHandler)
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["sessionId"] = sessionId
        paramMap["appId"] = appId
        paramMap["integOrgId"] = integOrgId
        paramMap["integOrgType"] = integOrgType
        paramMap["action"] = "chat"
        apiService.api.createChat(paramMap, queryMap, headerMap).enqueue(callbackWrapper)
    }

    /**
     * Wraps one chat in a list and passes it to insertChats.
     */
    fun insertChat(chat: ZDChat, ldList: ArrayList<ZDLayoutDetail>) {
        val arrList = ArrayList<ZDChat>()
        arrList.add(chat)
        insertChats(arrList, ldList)
    }

    fun insertChats(chats: ArrayList<ZDChat>, ldList: ArrayList<ZDLayoutDetail>) {
        // Inserts run one at a time, in the order they are made (an upload's last progress before
        // its result). A failure is only logged and never reaches callers.
        val disposable = Completable.fromAction ( {
            insertMessages(chats, ldList)
        })
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }) { throwable -> Log.e("Error ", throwable.localizedMessage) }
        CompositeDisposable().add(disposable)
    }

    /**
     * Appends one label entity per map entry to labelFetchList. The list is not cleared first, so
     * calling this twice appends duplicates.
     */
    fun buildLabelEntities(labelList: HashMap<String, String>, labelFetchList: ArrayList<ZDLabelEntity>) {
        val keys = ArrayList(labelList.keys)
        for(key in keys) {
            val labelEntity = ZDLabelEntity()
            labelEntity.key = key
            labelEntity.value = labelList[key]
            labelFetchList.add(labelEntity)
        }
    }

    /**
     * addTypingIndicator calls this with the index it used when it created the typing row.
     */
    fun deleteTypingChat(time: Long) {
        chatDao.deleteTypingMessage(time)
    }


    /**
     * Each is created on first request by its factory below and reused after that.
     */
    private var errorNotifier: ErrorListener? = null
    private var networkErrorNotifier: ErrorListener? = null

    fun fetchError(): MutableLiveData<ZDGCErrorMessage> {
        return errorLiveData
    }
    /**
     * Returns the cached notifier if there is one. Otherwise it creates a notifier for chat,
     * caches it and returns it.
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
     * Returns the cached handler if there is one. Otherwise it creates a handler for chat, caches
     * it and returns it.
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
     * Creates a new handler on every call; nothing is cached.
     */
    fun createMessageErrorHandler(chat: ZDMessage): ErrorListener? {
        return MessageErrorHandler(chat, this)
    }
    /**
     * Posts the exception together with the message's chat. rateMessage uses it.
     */
    internal class MessageErrorHandler(val message: ZDMessage, val viewModel: ChatViewModel): ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.postValue(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = message.chat
            })
        }
    }
    /**
     * Posts the exception with the chat it was created for. sendChat uses it, and so does
     * sendChatAuthorized on a token failure.
     */
    internal class ChatErrorNotifier(
        private val chat: ZDChat,
        private val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.postValue(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = this@ChatErrorNotifier.chat
            })
        }
    }

    /**
     * Posts the same way as ChatErrorNotifier. skipChat uses it.
     */
    internal class ChatErrorHandler(
        private val chat: ZDChat,
        private val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            viewModel.errorLiveData.postValue(ZDGCErrorMessage().apply {
                this.exception = exception
                this.chat = this@ChatErrorHandler.chat
            })
        }
    }

    /**
     * Handles errors from uploads and from upload token failures.
     */
    internal class MessageNetworkErrorHandler(
        val message: ZDMessage,
        val viewModel: ChatViewModel
    ) :
        ErrorListener {
        override fun onError(exception: Exception?) {
            // Connection failures are not reported as chat errors
            if((exception is IOException).not() && (exception is SocketException).not()) {
                // Every other exception, including a null one, is posted together with the
                // message's chat.
                viewModel.errorLiveData.postValue(ZDGCErrorMessage().apply {
                    this.exception = exception
                    this.chat = message.chat
                })
            }
        }
    }

    /**
     * Provides empty handlers for every chat event. registerWmsHandlers adds an instance to
     * ChatManager for wmsId.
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
     * Ignores the response, for calls where only the error path matters.
     */
    internal class EmptyResponseCallback  : ZDGCResponseCallback<Void?> {
        override fun onResponse(response: Response<Void?>) {

        }
    }

    /**
     * An entity chat handler with empty overrides. registerWmsHandlers adds a new instance on each
     * call.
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
