package com.zoho.desk.asap.livechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.kb.ZDPortalKB;
import com.zoho.desk.asap.livechat.database.ChatSession;
import com.zoho.desk.asap.livechat.database.SessionRepository;
import com.zoho.desk.asap.livechat.database.ZDGCDatabase;
import com.zoho.desk.asap.livechat.network.ZDGCDownloadService;
import com.zoho.desk.asap.livechat.network.ZDGCFileDownloadService;
import com.zoho.desk.asap.livechat.util.ZDGCSessionInfo;
import com.zoho.desk.conversation.chatwindow.ZDChatWindow;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;
import com.zoho.desk.filechooser.ZDFileChooserActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit2.Call;

/**
 * Hosts the live chat in ZDChatActivity: starts or resumes the session through ChatViewModel and
 * carries out what the user does in the chat window (send, skip, attach, rate, page back).
 */
public class ChatFragment extends Fragment implements ZDChatInteractionEventInterface {

    public ChatViewModel viewModel;
    public ZohoDeskPortalSDK sdk;
    public ArrayList<ZDMessage> messages = new ArrayList<>();

    private static final int DOWNLOAD_JOB_ID = 2001;
    private static final int LAYOUT_DOWNLOAD_JOB_ID = 2002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_livechat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext().getApplicationContext();
        ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(context);
        sdk = ZohoDeskPortalSDK.getInstance(context);
        // The chat app is the portal's app, in the portal's organisation.
        ChatViewModelFactory factory = new ChatViewModelFactory(prefUtil.getAppId(), String.valueOf(prefUtil.getOrgId()), "DESK",
                new SessionRepository(ZDGCDatabase.companion.getInstance(context).sessionDao()),
                new ZDChatLocalDataSource(ZDChatDatabase.getInstance(context).chatDao()));
        viewModel = new ViewModelProvider(this, factory).get(ChatViewModel.class);
        viewModel.language = DeskCommonUtil.getInstance().getLanguage();
        View loader = view.findViewById(R.id.zd_chat_loader);
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), loading ->
                loader.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        viewModel.sessionInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            // An expired session is started again under the same id; a failed start is only logged.
            if (info == ZDGCSessionInfo.SESSION_EXPIRED) {
                viewModel.reinitiateChat(new HashMap<>());
            } else {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("Chat session: " + info);
            }
        });
        viewModel.messagesLiveData.observe(getViewLifecycleOwner(), list -> messages.addAll(list));
        // A failed send, upload or rating is shown on its message, which is answerable again with what was typed.
        viewModel.fetchError().observe(getViewLifecycleOwner(), error -> {
            if (error.getChat() != null) {
                error.getChat().setErrorMessage(String.valueOf(error.getException().getMessage()));
                error.getChat().setStatus("ERROR");
                error.getChat().setClickable(true);
                viewModel.insertChat(error.getChat(), new ArrayList<>());
            }
        });
        // The chat window shows the session's messages once the session is known.
        viewModel.getSessionIdLiveData().observe(getViewLifecycleOwner(), sessionId -> {
            if (sessionId != null && getChildFragmentManager().findFragmentByTag("chatWindow") == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.zd_chat_window_container, ZDChatWindow.newInstance(sessionId, viewModel.appId), "chatWindow")
                        .commit();
            }
        });
        viewModel.loadSession(sdk, 0L, savedInstanceState != null);
    }

    private ChatSession currentSession() {
        ChatSession session = new ChatSession();
        session.sessionId = viewModel.getSessionIdLiveData().getValue();
        session.appId = viewModel.appId;
        session.wmsId = viewModel.wmsId;
        return session;
    }

    @Override
    public void goForPage(long index) {
        viewModel.fetchConversationAuthorized(sdk, currentSession(), index, 50L);
    }

    @Override
    public void notifyAvailableData(ArrayList<ZDMessage> messages) {
        this.messages = messages;
    }

    @Override
    public void onMessageItemSubmitted(ZDMessage message, ZDMessageType type) {
        ZDChat chat = message.getChat();
        if (type == ZDMessageType.SKIP) {
            viewModel.skipChat(chat, new HashMap<>());
        } else {
            // The answer (the labels of the tapped buttons, else the value the window stored, else the typed text; for a
            // file, uploaded when it was picked, its name, with its attachment id as the value) goes as the message text,
            // with the message it answers.
            StringBuilder labels = new StringBuilder();
            for (ZDLayoutDetail layout : message.getLayouts()) {
                if (layout.isSelected() && "BUTTON".equals(layout.getType())) {
                    labels.append(labels.length() > 0 ? ", " : "").append(new Gson().fromJson(layout.getContent(), Hashtable.class).get("text"));
                }
            }
            HashMap<String, Object> body = new HashMap<>();
            body.put("message", type == ZDMessageType.FILE ? chat.getAttachment().getName() : labels.length() > 0 ? labels.toString()
                    : TextUtils.isEmpty(chat.getValue()) ? chat.getMessage() : chat.getValue());
            body.put("value", chat.getValue() == null ? "" : chat.getValue());
            body.put("replyTo", chat.getMessageId() == null ? "" : chat.getMessageId());
            viewModel.sendChatAuthorized(sdk, chat, body);
        }
    }

    @Override
    public void downloadAttachment(ZDMessage message, String layoutId) {
        // A bot's video or audio clip: the file at its source is saved and recorded as its layout's value.
        for (ZDLayoutDetail layout : message.getLayouts()) {
            if (layout.getId().equals(layoutId)) {
                String url = String.valueOf(new Gson().fromJson(layout.getContent(), Hashtable.class).get("source"));
                Intent intent = new Intent(requireContext(), ZDGCDownloadService.class).putExtra("message", message).putExtra("layoutId", layoutId)
                        .putExtra("url", url).putExtra("fileName", message.getChat().getMessageId() + "_" + layoutId + "_" + Uri.parse(url).getLastPathSegment());
                JobIntentService.enqueueWork(requireContext(), ZDGCDownloadService.class, LAYOUT_DOWNLOAD_JOB_ID, intent);
                return;
            }
        }
        // Else the window passes a chat attachment's file name; the file is saved under it.
        Intent intent = new Intent(requireContext(), ZDGCFileDownloadService.class);
        intent.putExtra("message", message);
        intent.putExtra("url", message.getChat().getAttachment().getUrl());
        intent.putExtra("fileName", layoutId);
        JobIntentService.enqueueWork(requireContext(), ZDGCFileDownloadService.class, DOWNLOAD_JOB_ID, intent);
    }

    @Override
    public void uploadAttachment(String acceptedTypes, ZDMessage message) {
        // The window's file input passes the MIME types it accepts: the user picks such a file in the file chooser.
        Intent intent = new Intent(requireContext(), ZDFileChooserActivity.class).setType(acceptedTypes)
                .putExtra("MIME_TYPES", new ArrayList<>(Arrays.asList(acceptedTypes.split(","))))
                .putExtra("payLoad", message);
        startActivityForResult(intent, ZDFileChooserUtil.SEND_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked file is uploaded for the message whose input asked for it.
        if (requestCode == ZDFileChooserUtil.SEND_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.attachFileAuthorized(sdk, new File(data.getStringExtra("uri")), data.getParcelableExtra("payLoad"));
        }
    }

    @Override
    public void cancelUpload(String messageId) {
        Call<?> call = viewModel.getUploadCalls().remove(messageId);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void giveRating(String rating, ZDMessage message) {
        viewModel.rateMessage(rating, message, new HashMap<>());
    }

    @Override
    public void openKb(String permalink) {
        // The window passes the link's path (".../kb/articles/<permalink>").
        ZDPortalKB.showArticleWithPermalink(requireActivity(), permalink.substring(permalink.lastIndexOf('/') + 1));
    }

    @Override
    public void submitTicket(ZDMessage message, String subject, String description) {
        ArrayList<PreFillTicketField> fields = new ArrayList<>();
        fields.add(new PreFillTicketField("subject", subject));
        fields.add(new PreFillTicketField("description", description));
        ZDPortalSubmitTicket.preFillTicketFields(fields, null, null);
        ZDPortalSubmitTicket.show(requireActivity());
    }

    @Override
    public boolean isSaleIqEnabled() {
        return false;
    }

    @Override
    public void openSaleIqChat() {
    }
}
