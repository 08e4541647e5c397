/*
 * Binds an agent-side chat row: a group date header, sender name, actor photo, time line and a
 * rich text editor cached in container under the message id. bind calls updateHeaders first, which
 * compares the row with the previous message to decide header visibility, then loadActorPicture,
 * and then fills or reuses the editor. Header colours are set once in the constructor, while
 * visibility and content are set on every bind because rows are recycled.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDEditorUtils;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import java.util.Hashtable;

public class RichTextViewHolder extends RecyclerView.ViewHolder {

    public final LayoutInflater inflater;
    public final LinearLayout container;
    public final TextView dateView;
    public final TextView groupDate;
    public final TextView senderName;
    public final ImageView actorPicture;

    public RichTextViewHolder(View itemView, ChatViewModel chatWindow) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
        container = itemView.findViewById(R.id.container);
        dateView = itemView.findViewById(R.id.date);
        groupDate = itemView.findViewById(R.id.group_date);
        senderName = itemView.findViewById(R.id.sender_name);
        actorPicture = itemView.findViewById(R.id.actor_picture);

        // The hint colour is applied to the three header texts once, since it does not depend on
        // the bound message.
        senderName.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        groupDate.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
    }


    /**
     * The picture is hidden with INVISIBLE rather than GONE, so it keeps its space when
     * isCanShowActor is false. A non-empty photo URL is loaded with Glide even while hidden;
     * otherwise Glide clears the view, so a recycled row drops the earlier image.
     */
    public final void loadActorPicture(ZDMessage message) {
        ZDChat zdChat = message.getChat();
        actorPicture.setVisibility(message.isCanShowActor() ? View.VISIBLE : View.INVISIBLE);
        if (zdChat.getActorInfo().getPhotoUrl() != null && !zdChat.getActorInfo().getPhotoUrl().isEmpty()) {
            com.bumptech.glide.Glide.with(actorPicture).load(zdChat.getActorInfo().getPhotoUrl()).into(actorPicture);
        } else {
            com.bumptech.glide.Glide.with(actorPicture).clear(actorPicture);
        }
    }

    public void bind(ZDMessage message, ZDMessage prevMsg) {

        updateHeaders(message, prevMsg);

        ZDChat zdChat = message.getChat();

        dateView.setText("");

        // The time line is filled, with the pattern "hh:mm a", only when the chat has a non-empty
        // message id; otherwise it stays empty.
        if (!zdChat.getMessageId().isEmpty()) {
            dateView.setText(ZDDateUtil.convertMillisToString(zdChat.getCreatedTime(), "hh:mm a"));
        } else {
            dateView.setText("");
        }

        loadActorPicture(message);

        senderName.setText(message.getChat().getActorInfo().getName());
        dateView.setVisibility(message.isCanShowDate() ? View.VISIBLE : View.GONE);

        String messageId = zdChat.getMessageId();
        // The editor is looked up by a tag equal to the message id, and it is inflated and added
        // to container only when no such child exists, so rebinding reuses it.
        ZDRichTextEditor richTextView = container.findViewWithTag(messageId);

        if (richTextView == null) {
            richTextView = (ZDRichTextEditor) inflater.inflate(R.layout.zd_richtext_item, container, false);
            richTextView.setTag(messageId);
            container.addView(richTextView);
        }

        richTextView.setBackgroundColor(Color.TRANSPARENT);
        String text = zdChat.getText();
        // Gson returns null for null or empty text; the method then returns here, before the
        // editor's content and listener are updated.
        Hashtable source = new com.google.gson.Gson().fromJson(text, Hashtable.class);
        if (source == null) {
            return;
        }
        Object obj = source.get("message");
        String themedMessage;
        // The "message" entry of the JSON is preferred, else the chat's plain message; it goes to
        // the editor as is, whereas ChatMessageViewHolder HTML-escapes its summary first.
        if (obj != null) {
            themedMessage = obj.toString();
        } else {
            themedMessage = zdChat.getMessage();
        }
        // The content is set only when it differs from the current content, so an unchanged
        // message is not set again.
        if (!themedMessage.equals(richTextView.getContent())) {
            richTextView.setContent(themedMessage);
        }
        richTextView.setOnEditListener(new ZDEditorUtils.EditorListener() {
            @Override
            public String bubbleBackground() {
                // The window background is formatted as "#%06x" of its low 24 bits, which drops
                // alpha and zero-pads the digits: 0xFF0000FF gives "#0000ff".
                return String.format("#%06x",
                        Integer.valueOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND) & 0xffffff));
            }

            @Override
            public String bubbleDirection() {
                // A left-to-right locale puts the agent bubble on the "left", the mirror of the
                // user bubble.
                return androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(itemView.getResources().getConfiguration().locale) == 0 ? "left" : "right";
            }

            @Override
            public String getEditorTextColor() {
                return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
            }

            @Override
            public String showMoreTextColor() {
                return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
            }
        });
    }

    /**
     * With a previous message, the sender name shows when that message was skipped or came from
     * another actor id, and hides for consecutive messages from the same actor. Without one, only
     * a 20 dp top margin, rounded from f_2.dpToPx, is set.
     */
    public final void updateHeaders(ZDMessage message,ZDMessage prevMsg){
        if (prevMsg != null) {
            if (prevMsg.getChat().isSkipped() || !message.getChat().getActorInfo()
                    .getId().equals(prevMsg.getChat().getActorInfo().getId())) {
                senderName.setVisibility(View.VISIBLE);
            } else {
                senderName.setVisibility(View.GONE);
            }

        } else {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) senderName.getLayoutParams();
            layoutParams.topMargin = Math.round(f.c.a.c.t.f_2.dpToPx(20f,
                    senderName.getContext()));
            senderName.setLayoutParams(layoutParams);
        }

        if(prevMsg != null) {
            // A group date header appears when ZDDateUtil.canShowDate accepts the two creation
            // times; it then shows the relative date and forces the sender name visible,
            // overriding the choice above. For the first row the group date's visibility is left
            // as it was.
            if (ZDDateUtil.canShowDate(prevMsg.getChat().getCreatedTime(), message.getChat().getCreatedTime())) {
                groupDate.setText(ZDDateUtil.relativeTime(
                        ZDDateUtil.convertStringToDate(message.getChat().getCreatedTime()), groupDate.getContext()));
                groupDate.setVisibility(View.VISIBLE);
                senderName.setVisibility(View.VISIBLE);
            } else {
                groupDate.setVisibility(View.GONE);
            }
        }
    }
}
