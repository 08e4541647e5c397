/*
 * Binds one chat message into a RecyclerView row by walking the message's layout items, parsing
 * each item's JSON content with Gson and creating or reusing child views that are found again by
 * tags built from layout or message ids. bind makes two passes over a copy of the layouts: the
 * first only decides whether the container gets a plain window background, and the second renders
 * each item type and hands INPUT items to renderInputItem. renderInputItem returns the input type
 * for text-like and FILE inputs, and a later SUBMIT item in the same pass uses it to choose the
 * length range that enables its confirm button. The shared ZDChat object carries the entered
 * value, the clickable and skipped flags and the rating, and these, together with the static
 * ZDChatSDK.removeView flag, decide whether a view is shown, locked, removed or never added. A URL
 * item switches on a helpfulness rating row, which is built after the loop.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.AttachmentCancelClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.AttachmentOpenClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.AttachmentRetryClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.AttachmentUploadClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.AudioClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.CalendarDateClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.ChatTextWatcher;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.ClearChatClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.DateMessageListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.DatePickerClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.DateSelectionListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.EditorThemeListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.ImageClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.ImageLoadStatusListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.LayoutOptionClickListener2;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.NoOpTouchListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.ChildCountClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.NonClickableTouchListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.OpenKbClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.SkipChatClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.SliderProgressListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.SubmitTicketClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.TimePickerClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.TimePickerClickListener2;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.TimeSelectionListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.TimeSetListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.TimeZonePickerClickListener;
import com.zoho.desk.conversation.chatwindow.adapter.viewtype.VideoClickListener;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.NoUnderlineURLSpan;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;
import com.zoho.desk.filechooser.util.ZDUIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the views of one message row and the three callbacks that the click, text and picker
 * listeners created during binding are given.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Made from the row's context once per holder; only the rating row uses it, because bind and
     * renderInputItem inflate item views with an inflater taken from the view passed to bind.
     */
    public final LayoutInflater inflater;
    /**
     * container receives the item views that bind and the helpers add, and buttonContainer holds
     * the confirm and skip buttons; both are looked up once here, so bind does not search the row
     * for them again.
     */
    public final LinearLayout container,buttonContainer;
    public final TextView dateView,groupDateView;
    public final TextView senderNameView;
    public String currentValue=""; //No I18n
    /**
     * Its visibility is set on every bind from isCanShowActor, using INVISIBLE rather than GONE,
     * so the picture's space stays reserved in the row.
     */
    public final ImageView actorPictureView;
    /**
     * Passed into most listeners and helpers built while binding, so any state change they make
     * goes through this one view model.
     */
    public final ChatViewModel chatListener;
    /**
     * Host-side callbacks used for opening links, submitting a ticket, uploads, cancelling uploads
     * and downloading attachments; its isSaleIqEnabled answer picks the submit-ticket labels.
     */
    public final ZDChatInteractionEventInterface interactionListener;
    /**
     * Handed to the audio, video, image and card click listeners together with the item's carousel
     * index.
     */
    public final MessageActionListener viewTypeCallback;

    /**
     * Resolves the row's fixed child views by id once and keeps the three callbacks; nothing is
     * bound until bind is called with a message.
     */
    public MessageViewHolder(View itemView, ChatViewModel chatListener, ZDChatInteractionEventInterface interactionListener, MessageActionListener messageActionListener) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
        container = itemView.findViewById(R.id.container);
        buttonContainer = itemView.findViewById(R.id.button_container);
        dateView = itemView.findViewById(R.id.date);
        groupDateView = itemView.findViewById(R.id.group_date);
        senderNameView = itemView.findViewById(R.id.sender_name);
        actorPictureView = itemView.findViewById(R.id.actor_picture);
        this.chatListener = chatListener;
        this.interactionListener = interactionListener;
        this.viewTypeCallback = messageActionListener;
    }

    /**
     * Each call may rebind a holder that already holds views from an earlier bind, so every item
     * view is first looked up by its tag and only inflated when absent. previousMessage is used
     * only by the error-icon and submit-ticket click listeners.
     */
    public final void bind(ZDMessage chatMessage, View view, ZDMessage previousMessage) {

        // This local inflater, built from the passed view's context, shadows the field of the same
        // name; the item views in both passes are inflated with it.
        LayoutInflater inflater=LayoutInflater.from(view.getContext());
        TextView errorMessage=itemView.findViewById(R.id.error_message);
        ImageView errorIcon=itemView.findViewById(R.id.error_icon);
        LinearLayout linearLayout=itemView.findViewById(R.id.container);
        // An empty error message hides both error views. A non-empty one always shows its text,
        // while the icon appears only for a skipped chat and gets a click listener that receives
        // this holder, both messages and the container.
        if(chatMessage.getChat().getErrorMessage().isEmpty()){
            errorMessage.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
        }else{
            if (!chatMessage.getChat().isSkipped()){
                errorIcon.setVisibility(View.GONE);
            }else{
                errorIcon.setVisibility(View.VISIBLE);
            }
            errorMessage.setText(chatMessage.getChat().getErrorMessage());
            errorMessage.setVisibility(View.VISIBLE);
            errorIcon.setOnClickListener(new AttachmentClickListener(this, chatMessage,previousMessage,linearLayout));
        }

        // Both flags come from the message itself, so the date header and actor picture are reset
        // on every bind rather than kept from a recycled row.
        dateView.setVisibility(chatMessage.isCanShowDate() ? View.VISIBLE : View.GONE);
        actorPictureView.setVisibility(chatMessage.isCanShowActor()?View.VISIBLE:View.INVISIBLE);
        // Both passes iterate this copy, so they see the same items in the same order even if the
        // message's own layout list changes while listeners are being created.
        ArrayList<ZDLayoutDetail> layouts = new ArrayList<>(chatMessage.getLayouts());
        // This local shadows the holder's itemView field, so the background and padding set just
        // below apply to the message container, not to the whole row.
        LinearLayout itemView = container;
        // The first pass only records these two flags; nothing is inflated until the second loop.
        boolean hasUrl = false, hasInput = false;
        // Any INPUT item whose type is not one of the listed ten leaves hasInput unchanged; TEXT,
        // HTML and SUBMIT items never set either flag.
        for (ZDLayoutDetail layout : layouts) {
            switch (layout.getType()) {
                case "INPUT": {
                    com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                    Hashtable<String, Object> ht = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                    String inputResult = ht.get("type").toString();
                    switch (inputResult) {
                        case "NUMBER": case "TEXT": case "EMAIL": case "CURRENCY": case "URL": {
                            hasInput =true;
                            // a text input does not end the scan, later URL items are still counted
                            break;
                        }

                        case "SLIDER": case "DATETIME": case "DATE": case "TIME": case "FILE": {
                            hasInput=true;
                            break;
                        }

                    }

                    break;
                }
                // Media, card, emoji and plain button items count as input for the background
                // choice even though they have no text field.
                case "CARD": case "AUDIO": case "EMOJI": case "IMAGE": case "VIDEO": case "BUTTON":
                    hasInput = true;
                    break;
                // A URL item sets both flags, and hasUrl alone is enough to force the plain
                // background whatever the clickable state.
                case "URL":
                    hasInput = true;
                    hasUrl = true;
                    break;
            }

        }
        // For example, a message holding only TEXT items gets zero padding, while a message with
        // one IMAGE gets the plain background if its chat is still clickable or removeView is off,
        // and loses its padding when the chat is read-only and removeView is on.
        if (chatMessage.getChat().isShowSubmitTicket() || hasUrl||(hasInput && (chatMessage.getChat().isClickable()||!ZDChatSDK.removeView))) {
            // setPlainBackground gets the WINDOW_BACKGROUND colour together with the container.
            f.c.a.c.t.f_2.setPlainBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND),itemView);
        } else {
            // Only the padding is reset here; any background set on an earlier bind is left as it
            // was.
            itemView.setPaddingRelative(0, 0, 0, 0);
        }
        // showRating is set by URL items; inputResult keeps the value returned by the most recent
        // INPUT item so a later SUBMIT item can read it, which is why INPUT must precede SUBMIT in
        // the layout order to affect the confirm button.
        boolean showRating = false;
        String inputResult = "";
        for (ZDLayoutDetail layout : layouts) {
            switch (layout.getType()) {

                case "INPUT": {
                    // For SLIDER, DATETIME, DATE and TIME, or an unknown input type, the returned
                    // value is empty, and SUBMIT then falls back to its plain non-empty rule.
                    inputResult = renderInputItem(inflater, view, chatMessage, layout, chatListener);
                    break;
                }
                // Audio, video and image items share one horizontal scroll per container: the
                // first media item of a bind creates it through addCarousel and sets the row's id
                // for its type, and later items find the row again by that id inside h_scroll.
                case "AUDIO": {
                    HorizontalScrollView hs = container.findViewById(R.id.h_scroll);
                    LinearLayout lv;
                    if (hs == null) {
                        lv = f.c.a.c.t.f_2.addCarousel(inflater, view, container);
                        lv.setId(R.id.audio_carousel);
                    } else {
                        lv = hs.findViewById(R.id.audio_carousel);
                    }
                    MessageActionListener actionListener = viewTypeCallback;
                    ChatViewModel chatViewModel = chatListener;
                    String layoutId = layout.getId();
                    // Items are found by layout id, so rebinding the same message reuses each
                    // audio view instead of adding a duplicate.
                    ConstraintLayout audioView = lv.findViewWithTag(layoutId);
                    if (audioView == null) {
                        audioView = (ConstraintLayout) inflater.inflate(R.layout.zd_audio_item, lv, false);
                        audioView.setTag(layoutId);
                        ((ImageView) audioView.findViewById(R.id.gradient)).setTag(lv.getChildCount());
                        // When the chat is read-only and removeView is on, a newly inflated view
                        // is never attached, and break skips the rest of this item's binding.
                        if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                            break;
                        }
                        lv.addView(audioView);
                    } else if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                        lv.removeView(audioView);
                    }
                    ImageView gradient = audioView.findViewById(R.id.gradient);
                    // The JSON content is parsed into a Hashtable; its "text" entry becomes the
                    // caption shown under the audio preview.
                    Hashtable<String, Object> audioDetails = new com.google.gson.Gson().fromJson(layout.getContent(), Hashtable.class);
                    f.c.a.c.t.f_2.bindMediaPreview(audioView, audioDetails, layout, chatMessage, chatViewModel);
                    TextView description = audioView.findViewById(R.id.description);
                    description.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                    description.setText((String) audioDetails.get("text")); //No I18n
                    f.c.a.c.t.f_2.setMediaCaptionBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), description);
                    // An empty layout value means the audio file is not yet stored, so the loader
                    // spins until a later bind sees a value.
                    audioView.findViewById(R.id.loader).setVisibility(layout.getValue().isEmpty() ? View.VISIBLE : View.GONE);
                    downloadUnsaved(chatMessage, layout);
                    // getCarouselIndex is given the gradient view that was tagged above with this item's carousel
                    // index.
                    int position = f.c.a.c.t.f_2.getCarouselIndex(gradient);
                    audioView.setOnClickListener(new AudioClickListener(actionListener, chatMessage, position));
                    break;
                }
                // Follows the same find, inflate or detach rules as the audio case, inside a
                // carousel row given the video id.
                case "VIDEO": {
                    HorizontalScrollView hs = container.findViewById(R.id.h_scroll);
                    LinearLayout lv;
                    if (hs == null) {
                        lv = f.c.a.c.t.f_2.addCarousel(inflater, view, container);
                        lv.setId(R.id.video_carousel);
                    } else {
                        lv = hs.findViewById(R.id.video_carousel);
                    }
                    MessageActionListener actionListener = viewTypeCallback;
                    ChatViewModel chatViewModel = chatListener;
                    String layoutId = layout.getId();
                    ConstraintLayout videoView = lv.findViewWithTag(layoutId);
                    if (videoView == null) {
                        videoView = (ConstraintLayout) inflater.inflate(R.layout.zd_video_item, lv, false);
                        videoView.setTag(layoutId);
                        ((ImageView) videoView.findViewById(R.id.gradient)).setTag(lv.getChildCount());
                        if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                            break;
                        }
                        lv.addView(videoView);
                    } else if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                        lv.removeView(videoView);
                    }
                    ImageView thumbnail = videoView.findViewById(R.id.image);
                    Hashtable<String, Object> videoDetails = new com.google.gson.Gson().fromJson(layout.getContent(), Hashtable.class);
                    f.c.a.c.t.f_2.bindMediaPreview(videoView, videoDetails, layout, chatMessage, chatViewModel);
                    TextView description = videoView.findViewById(R.id.description);
                    description.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                    description.setText((String) videoDetails.get("text")); //No I18n
                    f.c.a.c.t.f_2.setMediaCaptionBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), description);
                    // The download request depends only on the layout value, so a rebind while it
                    // is still empty asks for the download again.
                    downloadUnsaved(chatMessage, layout);
                    ImageView playIcon;
                    int playIconResource;
                    // A non-empty layout value is treated as the loaded video and becomes the
                    // thumbnail source, cropped to the centre with corners rounded by 18 pixels;
                    // while it is empty the loader shows and the play slot shows the video-type
                    // icon instead of the play icon.
                    if (!layout.getValue().isEmpty()) {
                        com.bumptech.glide.Glide.with(thumbnail).load(layout.getValue())
.apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(18))).into(thumbnail);
                        videoView.findViewById(R.id.loader).setVisibility(View.GONE);
                        videoView.findViewById(R.id.play).setVisibility(View.VISIBLE);
                        playIcon = videoView.findViewById(R.id.play);
                        playIconResource = R.drawable.zd_baseline_play_circle_filled_24;
                    } else {
                        videoView.findViewById(R.id.loader).setVisibility(View.VISIBLE);
                        videoView.findViewById(R.id.play).setVisibility(View.VISIBLE);
                        playIcon = videoView.findViewById(R.id.play);
                        playIconResource = R.drawable.zd_attachment_video_type;
                    }
                    playIcon.setImageResource(playIconResource);
                    // The index comes from the gradient tag set when this view was first inflated,
                    // so the click listener reports the same position on every rebind.
                    int position = f.c.a.c.t.f_2.getCarouselIndex((ImageView) videoView.findViewById(R.id.gradient));
                    videoView.setOnClickListener(new VideoClickListener(actionListener, chatMessage, position));
                    break;
                }
                // Images use the same carousel and tag rules as audio and video but need no
                // download step: the picture is fetched straight from the "source" entry of the
                // content.
                case "IMAGE": {
                    HorizontalScrollView hs = container.findViewById(R.id.h_scroll);
                    LinearLayout lv;
                    if (hs == null) {
                        lv = f.c.a.c.t.f_2.addCarousel(inflater, view, container);
                        lv.setId(R.id.image_carousel);
                    } else {
                        lv = hs.findViewById(R.id.image_carousel);
                    }
                    MessageActionListener actionListener = viewTypeCallback;
                    ChatViewModel chatViewModel = chatListener;
                    String layoutId = layout.getId();
                    ConstraintLayout imageLayout = lv.findViewWithTag(layoutId);
                    if (imageLayout == null) {
                        imageLayout = (ConstraintLayout) inflater.inflate(R.layout.zd_image_item, lv, false);
                        imageLayout.setTag(layoutId);
                        ((ImageView) imageLayout.findViewById(R.id.gradient)).setTag(lv.getChildCount());
                        if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                            break;
                        }
                        lv.addView(imageLayout);
                    } else if (!chatMessage.getChat().isClickable() && ZDChatSDK.removeView) {
                        lv.removeView(imageLayout);
                    }
                    ImageView imageView = imageLayout.findViewById(R.id.image);
                    ProgressBar loader = imageLayout.findViewById(R.id.loader);
                    ImageView preview = imageLayout.findViewById(R.id.preview);
                    Hashtable<String, Object> imageDetails = new com.google.gson.Gson().fromJson(layout.getContent(), Hashtable.class);
                    f.c.a.c.t.f_2.bindMediaPreview(imageLayout, imageDetails, layout, chatMessage, chatViewModel);
                    TextView description = imageLayout.findViewById(R.id.description);
                    description.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                    String text = (String) imageDetails.get("text"); //No I18n
                    String source = (String) imageDetails.get("source"); //No I18n
                    description.setText(text);
                    f.c.a.c.t.f_2.setMediaCaptionBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), description);
                    com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(imageView).load(source)
.apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(18)));
                    // ImageLoadStatusListener receives the loader and preview views so they can be
                    // updated when the request finishes.
                    requestBuilder.listener(new ImageLoadStatusListener(loader, preview));
                    requestBuilder.into(imageView);
                    int position = f.c.a.c.t.f_2.getCarouselIndex((ImageView) imageLayout.findViewById(R.id.gradient));
                    imageLayout.setOnClickListener(new ImageClickListener(actionListener, chatMessage, position));
                    break;
                }
                // All URL items of a message share one url_group inside the container, created the
                // first time any URL item is bound; each link then gets its own row found by its
                // layout id.
                case "URL": {
                    ZDChatInteractionEventInterface interactionEventInterface = interactionListener;
                    LinearLayout lv = view.findViewById(R.id.container);
                    LinearLayout urlLayoutGroup = lv.findViewById(R.id.url_group);
                    if (urlLayoutGroup == null) {
                        urlLayoutGroup = (LinearLayout) inflater.inflate(R.layout.zd_url_group, lv, false);
                        lv.addView(urlLayoutGroup);
                    }
                    // The group's rounded background is applied on every bind, not only when the
                    // group is first created.
                    f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),urlLayoutGroup);
                    String tag = layout.getId();
                    ConstraintLayout l = lv.findViewWithTag(tag);
                    if (l == null) {
                        l = (ConstraintLayout) inflater.inflate(R.layout.zd_text_view_item, lv, false);
                        ImageView iconView=l.findViewById(R.id.type_icon);
                        // The tint is applied only when the row is inflated; a reused row keeps
                        // the icon colour it was given then.
                        iconView.setImageTintList(f.c.a.c.t.f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT)));
                        l.setTag(tag);
                        urlLayoutGroup.addView(l);
                    }
                    String content = layout.getContent();
                    Hashtable<String, Object> hash = new com.google.gson.Gson().fromJson(content, Hashtable.class);
                    // A null parse result leaves the row without text or click handling, though
                    // showRating is still switched on below.
                    if (hash != null) {
                        String source = (String) hash.get("source");
                        String text = (String) hash.get("text");

                        if (source != null && text != null) {
                            // The span covers the whole caption, from index 0 to text.length(),
                            // and is built from the "text" value; the "source" value is what the
                            // click listener receives.
                            SpannableString displaySpannableString = new SpannableString(text);
                            displaySpannableString.setSpan(new NoUnderlineURLSpan(text), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView t1 = l.findViewById(R.id.url);
                            t1.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
                            t1.setText(displaySpannableString);
                        }
                        // Set whenever the content parses, even if source is null, so a row whose
                        // text was never filled can still be given a listener.
                        l.setOnClickListener(new OpenKbClickListener(interactionEventInterface, source));
                    }
                    // Any URL item, parsed or not, turns on the rating row that is added once
                    // after the loop.
                    showRating = true;
                    break;
                }
                // Emoji options reuse the generic button layout, one per layout id, placed
                // directly in the container rather than in buttonContainer.
                case "EMOJI": {
                    ChatViewModel chatViewModel = chatListener;
                    ZDChat chat = chatMessage.getChat();
                    LinearLayout lv = view.findViewById(R.id.container);
                    String layoutId = layout.getId();
                    ConstraintLayout l = lv.findViewWithTag(layoutId);
                    if (l == null) {
                        l = (ConstraintLayout) inflater.inflate(R.layout.zd_button_item, lv, false);
                        l.setTag(layoutId);
                        if (!chat.isClickable() && ZDChatSDK.removeView) {
                            break;
                        }
                        lv.addView(l);
                    } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                        lv.removeView(l);
                    }
                    TextView emojiView = l.findViewById(R.id.button);
                    f.c.a.c.t.f_2.setSelectableItemBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), emojiView);
                    f.c.a.c.t.f_2.setSelectableItemTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY), emojiView);
                    com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                    Hashtable<String, Object> emojiDetails = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                    // "text" and "value" must both be present, because toString is called on each;
                    // "labels" is serialised and parsed again into its own Hashtable.
                    String defaultLabel = emojiDetails.get("text").toString();
                    String defaultLabelValue = emojiDetails.get("value").toString();
                    Hashtable<String, String> emojiLabel = jsonParser.fromJson(emojiDetails.get("labels").toString(), Hashtable.class);
                    // Without an "emoji" label the button keeps whatever text it had, since only
                    // this branch sets it; with one, the emoji and the "text" caption are joined
                    // by a single space.
                    if (emojiLabel != null && emojiLabel.containsKey("emoji")) {
                        emojiView.setText(emojiLabel.get("emoji") + " " + defaultLabel); //no i18n
                    }
                    // setTypeface(null) drops the bold style from an earlier bind when this option
                    // is no longer selected.
                    if (layout.isSelected()) {
                        emojiView.setTypeface(emojiView.getTypeface(), Typeface.BOLD);
                    } else {
                        emojiView.setTypeface(null);
                    }
                    emojiView.setSelected(layout.isSelected());
                    // The listener gets the parsed details, the chat, the label map, the caption,
                    // both message and layout, the view model and the same Gson instance.
                    emojiView.setOnClickListener(new LayoutOptionClickListener2(emojiDetails, chat, emojiLabel, defaultLabel, chatMessage, layout, chatViewModel, jsonParser));
                    // A chat that is no longer clickable leaves the option visible but disabled,
                    // so earlier answers stay readable.
                    emojiView.setClickable(chat.isClickable());
                    emojiView.setEnabled(chat.isClickable());
                    break;
                }
                // A confirm button is drawn only when the chat asks for confirmation; otherwise
                // the SUBMIT item adds nothing.
                case "SUBMIT": {
                    ChatViewModel chatViewModel = chatListener;
                    ZDChat chat = chatMessage.getChat();
                    if (chat.isShowConfirmation()) {
                        // Tagged with the message id plus "confirm", so each message has at most
                        // one confirm button in buttonContainer across rebinds.
                        String submitTag = chatMessage.getChat().getMessageId() + "confirm"; //No I18n
                        LinearLayout buttonContainer = view.findViewById(R.id.button_container);
                        Button submitButton = buttonContainer.findViewWithTag(submitTag);
                        if (submitButton == null) {
                            submitButton = (Button) inflater.inflate(R.layout.zd_submit_button, buttonContainer, false);
                            submitButton.setTag(submitTag);
                            buttonContainer.addView(submitButton);
                        }
                        // For example, with 2 selected layouts the label reads the CONFIRM text
                        // followed by " (2)", and with none it is the plain CONFIRM text.
                        int count = f.c.a.c.t.f_2.countSelected(chatMessage.getLayouts());
                        submitButton.setText(count > 0 ? (ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM) + " (" + count + ")") : ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM));
                        // Both states use the accent colour; the disabled shape differs only by
                        // alpha 127 out of 255, so it appears about half transparent.
                        int disabledColor = ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT),
                                enabledColor = ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT);
                        StateListDrawable mStateListDrawable = new StateListDrawable();
                        GradientDrawable disabledDrawable = new GradientDrawable();
                        disabledDrawable.setShape(GradientDrawable.RECTANGLE);
                        // dpToPx converts 18 dp for this button's context, and the same value is
                        // used for all eight corner radii, four corner pairs of x and y.
                        float cornerRadius = f.c.a.c.t.f_2.dpToPx(18.0F, submitButton.getContext());
                        disabledDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                        disabledDrawable.setColor(disabledColor);
                        disabledDrawable.setStroke(3, disabledColor);
                        disabledDrawable.setAlpha(127);
                        GradientDrawable enableDrawable = new GradientDrawable();
                        enableDrawable.setShape(GradientDrawable.RECTANGLE);
                        enableDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                        enableDrawable.setColor(enabledColor);
                        enableDrawable.setStroke(3, enabledColor);

                        // The disabled state is listed first, so a disabled button matches it
                        // before the enabled entry is checked.
                        mStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
                        mStateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
                        submitButton.setBackground(mStateListDrawable);
                        // Text colour follows the same enabled and disabled split, using the
                        // colorEnabled and colorDisabled resources.
                        int[][] states = new int[][]{
                                new int[]{android.R.attr.state_enabled}, // enabled
                                new int[]{-android.R.attr.state_enabled} // disabled
                        };

                        int[] colors = new int[]{
                                submitButton.getResources().getColor(R.color.colorEnabled), // enabled
                                submitButton.getResources().getColor(R.color.colorDisabled) // disabled
                        };

                        ColorStateList myList = new ColorStateList(states, colors);
                        submitButton.setTextColor(myList);
                        // Attached on every bind; it receives the button, the message and the view
                        // model.
                        submitButton.setOnClickListener(new ClearChatClickListener(submitButton, chatMessage, chatViewModel));
                        // The length is measured on the trimmed value, so an input of only spaces
                        // counts as 0 and keeps the button disabled.
                        int currentInputLength = chat.getValue().trim().length();
                        boolean isEnable;
                        // For example, a TEXT value of 1200 characters disables the button, while
                        // the same value under URL, whose limit is 3000, enables it; an empty
                        // inputResult from a slider or picker only needs one character.
                        switch (inputResult) {
                            case "NUMBER": case "EMAIL": case "CURRENCY": {
                                isEnable = (currentInputLength > 0 && currentInputLength <= 200);
                                break;
                            }
                            case "TEXT": {
                                isEnable = currentInputLength > 0 && currentInputLength <= 1000;
                                break;
                            }
                            case "URL": {
                                isEnable = currentInputLength > 0 && currentInputLength <= 3000;
                                break;
                            }
                            case "FILE": {
                                isEnable = currentInputLength > 3;
                                break;
                            }
                            default: {
                                isEnable = currentInputLength > 0;
                                break;
                            }
                        }
                        submitButton.setClickable(isEnable);
                        submitButton.setEnabled(isEnable);
                        // Selected and shown are derived from the same two chat flags: the button
                        // is visible only while the chat is not skipped and still clickable.
                        submitButton.setSelected(!chat.isSkipped() && !chat.isClickable());
                        if (!chat.isSkipped() && chat.isClickable()) {
                            submitButton.setVisibility(View.VISIBLE);
                        } else {
                            submitButton.setVisibility(View.GONE);
                        }
                        buttonContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // The content is parsed here to read "action", then once more below to read the
                // skip button's text and value.
                case "BUTTON": {
                    com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                    Hashtable<String, Object> ht = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                    String action = (String) ht.get("action");
                    // Only a layout with action SKIP or id "skip" gets a skip button. REPLY and
                    // SELECT buttons are handed to bindReplyOrSelectButton, and any other action draws nothing.
                    if (!action.equals("SKIP") && !layout.getId().equals("skip")) {
                        if (action.equals("REPLY") || action.equals("SELECT")) {
                            f.c.a.c.t.f_2.bindReplyOrSelectButton(inflater, view, chatMessage, layout, chatListener);
                        }
                        break;
                    }
                    ChatViewModel chatViewModel1 = chatListener;
                    int position = this.getAdapterPosition();
                    ZDChat chat = chatMessage.getChat();
                    LinearLayout buttonContainer = view.findViewById(R.id.button_container);
                    String skipTag = layout.getId();
                    // The skip button is found by layout id inside buttonContainer, so rebinding
                    // reuses it rather than adding another.
                    Button skipButton = buttonContainer.findViewWithTag(skipTag);
                    if (skipButton == null) {
                        skipButton = (Button) inflater.inflate(R.layout.zd_skip_button, buttonContainer, false);
                        skipButton.setTag(skipTag);
                        buttonContainer.addView(skipButton);
                    }
                    Hashtable<String, Object> buttonInfo = new com.google.gson.Gson().fromJson(layout.getContent(), Hashtable.class);
                    String skipValue = (String) buttonInfo.get("value");
                    String skipText = (String) buttonInfo.get("text");
                    // The button shows its "text" caption, skipped or not.
                    skipButton.setText(skipText);

                    // Only when both "value" and "text" are empty does the label switch to the
                    // built-in SKIPPED or SKIP text, chosen by the chat's skipped flag.
                    if (TextUtils.isEmpty(skipValue) && TextUtils.isEmpty(skipText)) {
                        skipButton.setText(chat.isSkipped() ? ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SKIPPED) : ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SKIP));
                    }

                    // Clickable is set again after the listener is attached below, because setting
                    // an OnClickListener on a View makes it clickable.
                    skipButton.setClickable(chat.isClickable());

                    f.c.a.c.t.f_2.styleOutlinedButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), skipButton);
                    f.c.a.c.t.f_2.addPressedAndSelectedStates(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), skipButton);

                    skipButton.setOnClickListener(new SkipChatClickListener(skipButton, chatMessage, chatViewModel1));
                    skipButton.setClickable(chat.isClickable());
                    skipButton.setEnabled(chat.isClickable());
                    skipButton.setSelected(chat.isSkipped());
                    // The button stays visible while the chat is clickable or already skipped, so
                    // a skipped chat keeps showing its selected skip button; only a read-only,
                    // unskipped chat hides it.
                    if (!chat.isSkipped() && !chat.isClickable()) {
                        skipButton.setVisibility(View.GONE);
                    } else {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                    buttonContainer.setVisibility(View.VISIBLE);
                    break;
                }
                // Text and HTML items are drawn in one ZDRichTextEditor per layout id; the
                // container also gets a 2-pixel bottom padding on every bind.
                case "TEXT": case "HTML": {
                    ZDChatInteractionEventInterface interactionEventInterface = interactionListener;
                    LinearLayout lv = view.findViewById(R.id.container);
                    com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                    lv.setPaddingRelative(0, 0, 0, 2);
                    String layoutId = layout.getId();
                    ZDRichTextEditor viewHolder = lv.findViewWithTag(layoutId);
                    if (viewHolder == null) {
                        viewHolder = (ZDRichTextEditor) inflater.inflate(R.layout.zd_richtext_item, lv, false);
                        viewHolder.setTag(layoutId);
                        lv.addView(viewHolder);
                    } else if (ZDChatSDK.removeView) {
                        lv.setBackground(null);
                        viewHolder.setBackground(null);
                    }
                    // The submit-ticket block is tagged "submitTicket" and only built when the
                    // chat asks for it and none exists yet, so a message with several text items
                    // still gets one block.
                    LinearLayout ticketLayout = lv.findViewWithTag("submitTicket");
                    if (chatMessage.getChat().isShowSubmitTicket() && ticketLayout == null) {
                        ticketLayout = (LinearLayout) inflater.inflate(R.layout.zd_submit_ticket, lv, false);
                        ticketLayout.setTag("submitTicket");
                        TextView submitAsTicket = ticketLayout.findViewById(R.id.submit_as_ticket);
                        submitAsTicket.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                        lv.addView(ticketLayout);
                        // The labels are chosen when the block is inflated, so a later change in
                        // isSaleIqEnabled is not reflected on a reused block.
                        if (interactionEventInterface.isSaleIqEnabled()) {
                            ((TextView) ticketLayout.findViewById(R.id.submit_ticket)).setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CHAT_WITH_AGENT));
                            submitAsTicket.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.ASK_AGENT));
                        } else {
                            ((TextView) ticketLayout.findViewById(R.id.submit_ticket)).setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SUBMIT_TICKET));
                            submitAsTicket.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SUBMIT_AS_TICKET));
                        }
                        Button submitTicketButton = ticketLayout.findViewById(R.id.submit_ticket);
                        f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), submitTicketButton, 5);
                        submitTicketButton.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                        ticketLayout.findViewById(R.id.submit_ticket).setOnClickListener(new SubmitTicketClickListener(interactionEventInterface, chatMessage, jsonParser, previousMessage));
                    }
                    // The editor gets a NoOpTouchListener and a transparent background on every
                    // bind, even when its content is not set below.
                    viewHolder.setOnTouchListener(new NoOpTouchListener());
                    viewHolder.setBackgroundColor(Color.TRANSPARENT);
                    Hashtable<String, Object> ht = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                    // Content that parses to null leaves the editor with whatever it showed before
                    // and skips the edit listener.
                    if (ht == null) {
                        break;
                    }
                    Object source = ht.get("source"); //No I18n
                    Object text = ht.get("text"); //No I18n
                    String content;
                    // Both values are HTML-encoded before being placed in the anchor, so a source
                    // of a&b with text Go becomes <a href="a&amp;b">Go</a>.
                    if (source != null && text != null) {
                        content = "<a href=\"" + TextUtils.htmlEncode(source.toString()) + "\">" + TextUtils.htmlEncode(text.toString()) + "</a>"; //No I18n
                        viewHolder.setContent(content);
                    } else if (source != null) {
                        content = source.toString();
                        viewHolder.setContent(content);
                    } else if (text != null) {
                        content = text.toString();
                        viewHolder.setContent(content);
                    }

                    // EditorThemeListener receives the row's root view.
                    viewHolder.setOnEditListener(new EditorThemeListener(view));
                    break;
                }
                // Cards use the carousel row that carries the audio id, so on a message that mixes
                // cards and audio both are found through that same row.
                case "CARD": {
                    HorizontalScrollView hs = container.findViewById(R.id.h_scroll);
                    LinearLayout lv;
                    if (hs == null) {
                        lv = f.c.a.c.t.f_2.addCarousel(inflater, view, container);
                        lv.setId(R.id.audio_carousel);
                    } else {
                        lv = hs.findViewById(R.id.audio_carousel);
                    }
                    // Card rendering is handed to bindCarouselCard together with the carousel resolved above.
                    f.c.a.c.t.f_2.bindCarouselCard(inflater, viewTypeCallback, lv, chatListener, chatMessage, layout,interactionListener);
                    break;
                }
            }
        }
        // The rating row is tagged with the message id plus "rating" and is built once, after
        // every layout item has been handled, so it sits below them in the container.
        if(showRating){
            String tag=chatMessage.getChat().getMessageId()+"rating";
            ConstraintLayout r=container.findViewWithTag(tag);
            if(r==null) {
                r = (ConstraintLayout) this.inflater.inflate(R.layout.zd_happiness_rating, container, false);
                r.setTag(tag);
                container.addView(r);
            }

            ImageView likeBtn=r.findViewById(R.id.up);
            ImageView dislikeBtn=r.findViewById(R.id.down);
            f.c.a.c.t.f_2.setSelectableItemBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY),ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT),likeBtn);
            f.c.a.c.t.f_2.setSelectableItemBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY),ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT),dislikeBtn);
            TextView helpMessage=r.findViewById(R.id.help);
            helpMessage.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
            helpMessage.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.IS_HELPFUL));
            // Each thumb listener gets this holder, the opposite thumb, the help text, its own
            // thumb and the message.
            likeBtn.setOnClickListener(new ThumbsUpClickListener(this,dislikeBtn,helpMessage,likeBtn,chatMessage));
            dislikeBtn.setOnClickListener(new ThumbsDownClickListener(this,likeBtn,helpMessage,dislikeBtn,chatMessage));
            // Both thumbs are locked once the chat is rated; the checks below then mark which one
            // was chosen.
            likeBtn.setClickable(!chatMessage.getChat().isRated());
            dislikeBtn.setClickable(!chatMessage.getChat().isRated());
            // A rating of 0 shows the thanks text, disables the thumbs-up and leaves the
            // thumbs-down selected and unclickable; a rating of 1 is the mirror image, and any
            // other value keeps the "is helpful" prompt.
            if(chatMessage.getChat().getRating()==0){
                showRatedState(likeBtn,helpMessage);
                dislikeBtn.setClickable(false);
                dislikeBtn.setSelected(true);

            }else if(chatMessage.getChat().getRating()==1){
                showRatedState(dislikeBtn,helpMessage);
                likeBtn.setClickable(false);
                likeBtn.setSelected(true);

            }

        }

    }

    /**
     * Renders one INPUT item into the container passed in through view and returns the input type
     * for NUMBER, URL, TEXT, EMAIL, CURRENCY and FILE. SLIDER, DATETIME, DATE, TIME and unknown
     * types end at the final return and give an empty string.
     */
    public final String renderInputItem(LayoutInflater inflater, View view, ZDMessage chatMessage, ZDLayoutDetail layout, ChatViewModel chatViewModel) {
        ZDChat chat = chatMessage.getChat();
        // The content must carry a "type" entry; toString is called on it without a null check.
        Hashtable<String, Object> inputDetails = new com.google.gson.Gson().fromJson(layout.getContent(), Hashtable.class);
        String inputType = inputDetails.get("type").toString(); //No I18n
        switch (inputType) {
            // All five text-like types share one input box layout, found again by the layout id.
            case "NUMBER": case "URL": case "TEXT": case "EMAIL": case "CURRENCY": {
                LinearLayout lv = view.findViewById(R.id.container);
                String tag = layout.getId();
                ConstraintLayout inputView = lv.findViewWithTag(tag);
                // Hints, input types and the text watcher are set only when the box is first
                // inflated, so rebinding never adds a second watcher or resets typed text from the
                // chat value.
                if (inputView == null) {
                    inputView = (ConstraintLayout) inflater.inflate(R.layout.zd_input_box_item, lv, false);
                    inputView.setTag(tag);
                    // A read-only chat with removeView on returns before the box is attached or
                    // configured.
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        return inputType;
                    }
                    lv.addView(inputView);
                    EditText inputBox = inputView.findViewById(R.id.input_box);
                    inputBox.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                    inputBox.setHintTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
                    // Every INPUT layout of the message is applied to this one box, so if a
                    // message has more than one, the last INPUT item decides the box's type tag,
                    // hint and text.
                    for (ZDLayoutDetail inputLayout : chatMessage.getLayouts()) {
                        if (inputLayout.getType().equals("INPUT")) {
                            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                            Hashtable<String, Object> details = jsonParser.fromJson(inputLayout.getContent(), Hashtable.class);
                            String type = details.get("type").toString(); //No I18n
                            // Filters are cleared before each type is applied, so no length filter
                            // from an earlier setup stays on the box.
                            inputBox.setFilters(new InputFilter[0]);
                            // The tag stores the input type and is read back below to decide the
                            // line limit for TEXT boxes.
                            inputBox.setTag(type);
                            switch (type) {
                                case "NUMBER": {
                                    inputBox.setHint(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_PLACEHOLDER));
                                    String step = details.get("step").toString(); //No I18n
                                    // decimal input for a step of 1 or 2, plain number otherwise
                                    inputBox.setInputType(!step.equals("1") && !step.equals("2") ? 2 : 8194);
                                    inputBox.setText(chat.getValue());
                                    break;
                                }
                                case "URL": {
                                    inputBox.setInputType(208);
                                    inputBox.setHint(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.URL_PLACEHOLDER));
                                    inputBox.setText(chat.getValue().isEmpty() ? "https://" : chat.getValue()); //No I18n
                                    break;
                                }
                                case "TEXT": {
                                    inputBox.setText(chat.getValue());
                                    inputBox.setHint(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_PLACEHOLDER));
                                    break;
                                }
                                case "EMAIL": {
                                    inputBox.setInputType(32);
                                    inputBox.setHint(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.EMAIL_PLACEHOLDER));
                                    inputBox.setText(chat.getValue());
                                    inputBox.setFilters(new InputFilter[0]);
                                    break;
                                }
                                // With a step of 1 or 2 the box gets the same input type that the
                                // NUMBER case uses for those steps; for other steps the input type
                                // is left as it is.
                                case "CURRENCY": {
                                    String step = details.get("step").toString(); //No I18n
                                    if (step.equals("1") || step.equals("2")) {
                                        inputBox.setInputType(8194);
                                    }
                                    Hashtable<String, Object> labels = jsonParser.fromJson(details.get("labels").toString(), Hashtable.class); //No I18n
                                    // A "currency" label fills the currency placeholder, for
                                    // example a label of USD gives that placeholder with USD
                                    // inserted; without it the plain text placeholder is used.
                                    inputBox.setHint(labels != null && labels.containsKey("currency")
                                            ? ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CURRENCY_PLACEHOLDER, (String) labels.get("currency"))
                                            : ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_PLACEHOLDER));
                                    inputBox.setText(chat.getValue());
                                    break;
                                }
                                default: {
                                    inputBox.setInputType(1);
                                    inputBox.setHint(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_PLACEHOLDER));
                                    inputBox.setText(chat.getValue());
                                    break;
                                }
                            }
                            // Places the cursor after any prefilled text.
                            inputBox.setSelection(inputBox.getText().length());
                        }
                    }
                    // The selectable background is applied once, right after the box is first
                    // configured.
                    f.c.a.c.t.f_2.setSelectableItemBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), inputBox);
                    inputBox.addTextChangedListener(new ChatTextWatcher(chat, inputBox, chatViewModel));
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(inputView);
                }
                // Clickable, focusable and selected all follow the chat's clickable flag on every
                // bind, so answered inputs are locked even on a reused box.
                EditText inputBox = inputView.findViewById(R.id.input_box);
                inputBox.setClickable(chat.isClickable());
                inputBox.setFocusable(chat.isClickable());
                inputBox.setSelected(chat.isClickable());
                inputBox.setFocusableInTouchMode(chat.isClickable());
                // A locked TEXT box is limited to 5 lines with the cursor moved to the start, so a
                // long answer is shown from its beginning; an editable one may grow without limit.
                if (inputBox.getTag().toString().equals("TEXT")) {
                    int maxLines;
                    if (inputBox.isClickable()) {
                        maxLines = Integer.MAX_VALUE;
                    } else {
                        inputBox.setSelection(0);
                        maxLines = 5;
                    }
                    inputBox.setMaxLines(maxLines);
                }
                return inputType;
            }
            // Missing "min", "max" or "value" entries default to 0; each entry's string form goes
            // through Integer.parseInt.
            case "SLIDER": {
                int position = this.getAdapterPosition();
                LinearLayout lv = view.findViewById(R.id.container);
                Object minVal = inputDetails.get("min"); //No I18n
                Object maxVal = inputDetails.get("max"); //No I18n
                Object defaultVal = inputDetails.get("value"); //No I18n
                int min = Integer.parseInt(minVal != null ? minVal.toString() : "0"), //No I18n
                        max = Integer.parseInt(maxVal != null ? maxVal.toString() : "0"), //No I18n
                        value = Integer.parseInt(defaultVal != null ? defaultVal.toString() : "0"); //No I18n

                // One slider per layout id, with the same inflate, skip and detach rules as the
                // text box.
                String tag = layout.getId();
                ConstraintLayout l = lv.findViewWithTag(tag);
                if (l == null) {
                    l = (ConstraintLayout) inflater.inflate(R.layout.zd_seek_bar, lv, false);
                    l.setTag(tag);
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(l);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(l);
                }
                SeekBar seekBar = l.findViewById(R.id.seek_bar);
                TextView headText = l.findViewById(R.id.head);
                headText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                int headerColor = ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT);
                // Selected and unselected states use the same rounded accent drawable with 8 dp
                // corners, so the value bubble looks the same in both.
                StateListDrawable bgStroke = new StateListDrawable();
                GradientDrawable hrederDrawable = new GradientDrawable();
                hrederDrawable.setShape(GradientDrawable.RECTANGLE);
                float cornerRadius = f.c.a.c.t.f_2.dpToPx(8.0F, headText.getContext());
                hrederDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                hrederDrawable.setColor(headerColor);
                bgStroke.addState(new int[]{android.R.attr.state_selected}, hrederDrawable);
                bgStroke.addState(new int[]{-android.R.attr.state_selected}, hrederDrawable);
                headText.setBackground(bgStroke);
                TextView minValue = l.findViewById(R.id.min_value);
                TextView maxValue = l.findViewById(R.id.max_value);
                TextView minLabel = l.findViewById(R.id.min_label);
                TextView maxLabel = l.findViewById(R.id.max_label);
                minValue.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                maxValue.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                minLabel.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                maxLabel.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));

                // The accent colour is multiplied onto the track and used as the thumb tint on
                // every bind.
                seekBar.getProgressDrawable().setColorFilter(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), PorterDuff.Mode.MULTIPLY);
                seekBar.getThumb().setTint(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
                minValue.setText(String.format("%d", min)); //No i18n
                maxValue.setText(String.format("%d", max)); //No i18n
                // Nested JSON objects come back from Gson as LinkedTreeMap, so the "labels" map is
                // read directly rather than parsed again.
                com.google.gson.internal.LinkedTreeMap labelInfo = (com.google.gson.internal.LinkedTreeMap) inputDetails.get("labels"); //No I18n

                if (labelInfo != null) {
                    // Labels are keyed by the bound's number as text; for min 0 the key is "0".
                    String minTag = (String) labelInfo.get("" + min); //No I18n
                    String maxTag = (String) labelInfo.get("" + max); //No I18n
                    // A label equal to the number itself, or absent, hides the label view instead
                    // of repeating the number shown beside it.
                    if (minTag != null && !minTag.equals("" + min)) {
                        minLabel.setText(minTag);
                    } else {
                        minLabel.setVisibility(View.GONE);
                    }
                    if (maxTag != null && !maxTag.equals("" + max)) {
                        maxLabel.setText(maxTag);
                    } else {
                        maxLabel.setVisibility(View.GONE);
                    }
                }
                // setMin is only called on API 26 (O) and later, where SeekBar supports it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekBar.setMin(0);
                }

                // The bar counts steps from 0, so min 10 and max 50 give a bar of 0 to 40.
                seekBar.setMax(max - min);
                headText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headText.getLayoutParams();
                // A stored numeric chat value wins; for example with min 0, max 40 and value 20
                // the progress is 20, the bubble reads 20 and its horizontal bias is 20 / 40 =
                // 0.5. The value is written back to the chat as text.
                try {
                    int inputValue = Integer.parseInt(chat.getValue());
                    seekBar.setProgress(inputValue);
                    headText.setText(String.format("%d", inputValue)); //No i18n
                    chat.setValue("" + inputValue);
                    layoutParams.horizontalBias = (inputValue) / ((max - min) * 1.f);

                } catch (Exception e) {
                    seekBar.setProgress(value);
                    headText.setText(String.format("%d", value)); //No i18n
                    chat.setValue("" + value);
                    layoutParams.horizontalBias = (value) / ((max - min) * 1.f);

                }
                // The progress listener gets both bounds, the chat and the bubble text view.
                SliderProgressListener mProgressChangedListener = new SliderProgressListener(min, chat, headText, max);
                seekBar.setOnSeekBarChangeListener(mProgressChangedListener);
                seekBar.setClickable(chat.isClickable());
                seekBar.setEnabled(chat.isClickable());
                headText.setEnabled(chat.isClickable());
                // The touch listener receives the chat, separately from the enabled and clickable
                // flags set above.
                seekBar.setOnTouchListener(new NonClickableTouchListener(chat));
                break;
            }
            // Date-time input is three separate views, zone, date and time, each found again by
            // the layout id plus a suffix.
            case "DATETIME": {
                int position = this.getAdapterPosition();
                LinearLayout lv = view.findViewById(R.id.container);
                // The stored value is split on spaces; the code reads token 0 as the date, tokens
                // 1 and 2 as the time and tokens 3 and 4 as the zone.
                String[] tempDate = chat.getValue().split(" "); //No i18n
                // These three references are shared by the zone, date and time listeners created
                // below, so a change made through one picker is seen by the other two when they
                // rebuild the value.
                AtomicReference<String> tempTimeZone = new AtomicReference<>("");
                AtomicReference<String> tempInCurrentDate = new AtomicReference<>("");
                AtomicReference<String> tempInCurrentTime = new AtomicReference<>("");
                String timeZoneTag = layout.getId() + "zone"; //No i18n
                ConstraintLayout timeZoneView = lv.findViewWithTag(timeZoneTag);
                if (timeZoneView == null) {
                    timeZoneView = (ConstraintLayout) inflater.inflate(R.layout.zd_time_zone_view, lv, false);
                    timeZoneView.setTag(timeZoneTag);
                    // A read-only chat with removeView on that has no zone view yet leaves without
                    // building the date and time views either.
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(timeZoneView);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(timeZoneView);
                }
                TextView timeZoneTv = timeZoneView.findViewById(R.id.time_zone);
                timeZoneTv.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),timeZoneTv);
                // With no value the zone shows the TIME_ZONE prompt and its reference stays empty.
                if (chat.getValue().isEmpty()) {
                    timeZoneTv.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TIME_ZONE));
                } else {
                    try {
                        // A value with fewer than five tokens throws
                        // ArrayIndexOutOfBoundsException here; it is caught and the zone text
                        // keeps what it showed before, which is then copied into the reference.
                        timeZoneTv.setText(tempDate[3] + " " + tempDate[4]); //No i18n
                    } catch (Exception ignored) {

                    }
                    tempTimeZone.set(timeZoneTv.getText().toString());
                }
                timeZoneTv.setOnClickListener(new TimeZonePickerClickListener(view, inflater, timeZoneView, timeZoneTv, tempTimeZone, tempInCurrentTime, tempInCurrentDate, chat, chatViewModel));

                timeZoneTv.setClickable(chat.isClickable());
                String inputDateTag = layout.getId() + "date"; //No i18n
                ConstraintLayout inputDate = lv.findViewWithTag(inputDateTag);
                if (inputDate == null) {
                    inputDate = (ConstraintLayout) inflater.inflate(R.layout.zd_date_view, lv, false);
                    inputDate.setTag(inputDateTag);
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(inputDate);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(inputDate);
                }
                TextView date = inputDate.findViewById(R.id.date);
                date.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),date);
                // With no value the date shows today, but unlike the DATE case the chat value is
                // not filled in.
                if (chat.getValue().isEmpty()) {
                    date.setText(ZDDateUtil.getCurrentDate());
                } else {
                    try {
                        date.setText(tempDate[0]);
                    } catch (Exception ignored) {

                    }
                }
                // The date reference is seeded from whatever the view shows, whether today's date,
                // token 0 or an earlier text.
                tempInCurrentDate.set(date.getText().toString());
                Calendar calendar = Calendar.getInstance(); // creates calendar
                // The date listener gets the date view, all three references, the chat and the
                // view model.
                DateSelectionListener dateSetListener = new DateSelectionListener(date, tempInCurrentDate, tempInCurrentTime, tempTimeZone, chat, chatViewModel);
                // The same Calendar instance is handed to the date picker here and to the time
                // picker below.
                date.setOnClickListener(new CalendarDateClickListener(lv, calendar, dateSetListener));
                date.setClickable(chat.isClickable());
                String inputTimeTag = layout.getId() + "time"; //No i18n
                ConstraintLayout inputTimeView = lv.findViewWithTag(inputTimeTag);
                if (inputTimeView == null) {
                    inputTimeView = (ConstraintLayout) inflater.inflate(R.layout.zd_clock_view, lv, false);
                    inputTimeView.setTag(inputTimeTag);
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(inputTimeView);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(inputTimeView);
                }
                TextView inputTime = inputTimeView.findViewById(R.id.time);
                inputTime.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),inputTime);
                // Tokens 1 and 2 are joined with a space, so a stored time of two parts is shown
                // as it was saved.
                if (chat.getValue().isEmpty()) {
                    inputTime.setText(ZDDateUtil.getCurrentTime());
                } else {
                    try {
                        inputTime.setText(tempDate[1] + " " + tempDate[2]);
                    } catch (Exception ignored) {

                    }
                }
                tempInCurrentTime.set(inputTime.getText().toString());

                // The time listener mirrors the date listener with its own view and the same three
                // references, listed time first.
                TimeSelectionListener timeSetListener = new TimeSelectionListener(inputTime, tempInCurrentTime, tempInCurrentDate, tempTimeZone, chat, chatViewModel);
                inputTime.setOnClickListener(new TimePickerClickListener2(lv, calendar, timeSetListener));
                inputTime.setClickable(chat.isClickable());
                break;
            }
            // A single date field per layout id; with no stored value today's date is shown and
            // also written into the chat, so a later confirm check sees a non-empty value.
            case "DATE": {
                int position = this.getAdapterPosition();
                LinearLayout lv = view.findViewById(R.id.container);
                String layoutId = layout.getId();
                ConstraintLayout viewHolder = lv.findViewWithTag(layoutId);
                if (viewHolder == null) {
                    viewHolder = (ConstraintLayout) inflater.inflate(R.layout.zd_date_view, lv, false);
                    viewHolder.setTag(layoutId);
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(viewHolder);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(viewHolder);
                }
                TextView dateView = viewHolder.findViewById(R.id.date);
                dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),dateView);
                if (chat.getValue().isEmpty()) {
                    String inputDate = ZDDateUtil.getCurrentDate();
                    dateView.setText(inputDate);
                    chat.setValue(inputDate);
                } else {
                    dateView.setText(chat.getValue());
                }
                Calendar calendar = Calendar.getInstance(); // creates calendar
                // DateMessageListener receives the date view, the chat and the view model, and is
                // started through DatePickerClickListener with a fresh Calendar.
                DateMessageListener dateMessageListener = new DateMessageListener(dateView, chat, chatViewModel);
                dateView.setOnClickListener(new DatePickerClickListener(lv, calendar, dateMessageListener));
                dateView.setClickable(chat.isClickable());
                break;
            }
            // The "accept" entry must be present; it is cast to String and then searched for
            // "image", "video" and "audio".
            case "FILE": {
                ZDChatInteractionEventInterface interactionEventInterface = interactionListener;
                String acceptedTypes = (String) inputDetails.get("accept"); //No I18n
                ZDMessage currentMessage = chatMessage;
                LinearLayout lv = view.findViewById(R.id.container);
                // Tagged with the message id rather than the layout id, so a message has at most
                // one file view.
                String fileTag = chat.getMessageId() + "file"; //No I18n
                ConstraintLayout fileView = lv.findViewWithTag(fileTag);
                if (fileView == null) {
                    fileView = (ConstraintLayout) inflater.inflate(R.layout.zd_input_media, lv, false);
                    fileView.setTag(fileTag);
                    // Unlike the slider and picker cases, this early exit returns the input type,
                    // so a later SUBMIT still applies the FILE rule.
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        return inputType;
                    }
                    lv.addView(fileView);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(fileView);
                }
                Button button = (Button) fileView.findViewById(R.id.add);
                ImageView imageView = fileView.findViewById(R.id.preview_image);
                TextView attachmentName = fileView.findViewById(R.id.attachment_name);
                TextView splitView = fileView.findViewById(R.id.info);
                ConstraintLayout inputMediaBg = (ConstraintLayout) fileView.findViewById(R.id.file_layout_bg);
                inputMediaBg.setBackgroundTintList(f.c.a.c.t.f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND)));
                imageView.setBackgroundTintList(f.c.a.c.t.f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND)));
                splitView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
                // ChildCountClickListener is given the container itself.
                lv.setOnClickListener(new ChildCountClickListener(lv));
                f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), button, 5);
                button.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                // Upload clicks hand the host the accepted types and this message.
                button.setOnClickListener(new AttachmentUploadClickListener(interactionEventInterface, acceptedTypes, currentMessage));

                // The branches are checked in order, so an accept list naming both image and video
                // types gets the image label; a skipped chat always falls to the generic upload
                // label.
                if (!chat.isSkipped() && acceptedTypes.contains("image")) {
                    button.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.UPLOAD_IMAGE));
                    if (!chat.getAttachment().getUrl().isEmpty()) {
                        com.bumptech.glide.Glide.with(imageView).load(chat.getAttachment().getUrl()).into(imageView);
                    }
                } else if (!chat.isSkipped() && acceptedTypes.contains("video")) {
                    button.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.UPLOAD_VIDEO));
                    if (!chat.getAttachment().getUrl().isEmpty()) {
                        com.bumptech.glide.Glide.with(imageView).load(chat.getAttachment().getUrl()).into(imageView);
                    }
                } else if (!chat.isSkipped() && acceptedTypes.contains("audio")) {
                    button.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.UPLOAD_AUDIO));
                    imageView.setImageResource(R.drawable.zd_file_music);
                } else {
                    button.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.UPLOAD_FILE));
                    imageView.setImageResource(acceptedTypes.isEmpty() ? R.drawable.zd_file : R.drawable.zd_file);
                }
                imageView.setOnClickListener(new AttachmentOpenClickListener(chat, view));
                attachmentName.setText(chat.getAttachment().getName());
                // Strips each MIME prefix and rejoins with ", .", so image/png,image/jpeg becomes
                // png, .jpeg for the ACCEPTED_TYPE label.
                String uiTypes = acceptedTypes.replaceAll("[a-zA-Z]+/", "").replaceAll(",", ", .");
                splitView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.ACCEPTED_TYPE, uiTypes));

                Group beforeUpload = fileView.findViewById(R.id.upload);
                ImageView preview = fileView.findViewById(R.id.preview_image);
                TextView name = fileView.findViewById(R.id.attachment_name);
                Button cancelButton = fileView.findViewById(R.id.cancel);
                Button deleteButton = fileView.findViewById(R.id.delete);
                ProgressBar bar = fileView.findViewById(R.id.attachmentProgress);
                deleteButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.REMOVE));
                cancelButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CANCEL));
                f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), cancelButton, 5);
                f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), deleteButton, 5);
                cancelButton.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                deleteButton.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                // A skipped chat's preview stops responding to clicks, although the preview's
                // click listener was still attached above.
                if (chat.isSkipped()) {
                    preview.setClickable(false);
                }
                // The chat value encodes upload progress: empty shows only the upload group, 1 or
                // 2 characters are a percentage in progress with the cancel button, and more than
                // 3 characters mean a finished upload with the remove button.
                if (chat.getValue().length() == 0) {
                    beforeUpload.setVisibility(View.VISIBLE);
                    preview.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                } else if (chat.getValue().length() > 0 && chat.getValue().length() < 3) {
                    preview.setVisibility(View.VISIBLE);
                    beforeUpload.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    // For example, a value of 45 fills the bar to 45; a short non-numeric value
                    // falls back to 0.
                    try {
                        bar.setProgress(Integer.parseInt(chat.getValue()));
                    } catch (NumberFormatException nume) {
                        bar.setProgress(0);
                    }

                    // Cancel is wired only in the in-progress state, with every view it has to
                    // reset plus the host callbacks.
                    cancelButton.setOnClickListener(new AttachmentCancelClickListener(interactionEventInterface, chat, beforeUpload, preview, name, cancelButton, deleteButton, bar, chatViewModel));
                } else if (chat.getValue().length() > 3) {
                    // A finished upload switches the chat's type to ATTACHMENT and fills the
                    // hidden bar to 100 before wiring the remove button.
                    chat.setType("ATTACHMENT"); //No I18n
                    preview.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    beforeUpload.setVisibility(View.GONE);
                    bar.setProgress(100);
                    bar.setVisibility(View.GONE);
                    deleteButton.setOnClickListener(new AttachmentRetryClickListener(beforeUpload, preview, name, cancelButton, deleteButton, bar, chat, chatViewModel));
                }

                // When the chat is skipped or its attachment has no URL, the preview falls back to
                // a type icon, the progress bar is tinted and hidden, and the host is told to
                // cancel any upload for this message id.
                if (chat.isSkipped() || chat.getAttachment().getUrl().isEmpty()) {
                    if (acceptedTypes.contains("image")) {
                        imageView.setImageResource(R.drawable.zd_file_image);
                    } else if (acceptedTypes.contains("video")) {
                        imageView.setImageResource(R.drawable.zd_file_video);
                    } else if (acceptedTypes.contains("audio")) {
                        imageView.setImageResource(R.drawable.zd_file_music);
                    }
                    ProgressBar attachmentProgress = fileView.findViewById(R.id.attachmentProgress);
                    attachmentProgress.setProgressTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT)));
                    attachmentProgress.setVisibility(View.GONE);
                    interactionEventInterface.cancelUpload(chat.getMessageId());
                }
                // The same views are looked up again here so that the read-only rules below apply
                // to them regardless of which state branch ran above.
                Button cancelBtn = fileView.findViewById(R.id.cancel);
                Button deleteBtn = fileView.findViewById(R.id.delete);
                Button uploadBtn = fileView.findViewById(R.id.add);
                ImageView imageIcon = fileView.findViewById(R.id.preview_image);
                Group mediaLayout = fileView.findViewById(R.id.upload);
                TextView attachName = fileView.findViewById(R.id.attachment_name);
                f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), cancelBtn, 5);
                f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), deleteBtn, 5);
                cancelBtn.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                deleteBtn.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                // A read-only chat disables every file control and keeps only the preview and the
                // file's name on screen.
                deleteBtn.setClickable(chat.isClickable());
                uploadBtn.setClickable(chat.isClickable());
                cancelBtn.setClickable(chat.isClickable());
                deleteBtn.setEnabled(chat.isClickable());
                uploadBtn.setEnabled(chat.isClickable());
                cancelBtn.setEnabled(chat.isClickable());
                if (!chat.isClickable()) {
                    cancelBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);
                    imageIcon.setVisibility(View.VISIBLE);
                }
                return inputType;
            }
            // A single time field per layout id, built like the DATE case: an empty value is
            // replaced by the current time both on screen and in the chat.
            case "TIME": {
                int position = this.getAdapterPosition();
                LinearLayout lv = view.findViewById(R.id.container);
                String tag = layout.getId();
                ConstraintLayout l = lv.findViewWithTag(tag);
                if (l == null) {
                    l = (ConstraintLayout) inflater.inflate(R.layout.zd_clock_view, lv, false);
                    l.setTag(tag);
                    if (!chat.isClickable() && ZDChatSDK.removeView) {
                        break;
                    }
                    lv.addView(l);
                } else if (!chat.isClickable() && ZDChatSDK.removeView) {
                    lv.removeView(l);
                }
                TextView inputTime = l.findViewById(R.id.time);
                inputTime.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
                f.c.a.c.t.f_2.setRoundedFieldBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND),inputTime);
                if (chat.getValue().isEmpty()) {
                    String inputTimeDate = ZDDateUtil.getCurrentTime();
                    inputTime.setText(inputTimeDate);
                    chat.setValue(inputTimeDate);
                } else {
                    inputTime.setText(chat.getValue());
                }
                Calendar calendar = Calendar.getInstance(); // creates calendar
                // TimeSetListener gets the time view, the chat and the view model, and is started
                // through TimePickerClickListener with a fresh Calendar.
                TimeSetListener timeSetListener = new TimeSetListener(inputTime, chat, chatViewModel);
                inputTime.setOnClickListener(new TimePickerClickListener(lv, calendar, timeSetListener));
                inputTime.setClickable(chat.isClickable());
                break;
            }
            default:
                break;
        }
        // Reached by SLIDER, DATETIME, DATE, TIME, their early breaks and any unknown type, so the
        // caller's inputResult becomes empty.
        return "";
    }

    /**
     * Used by bind for a stored rating: replaces the prompt with the thanks text and disables the
     * given thumb so it can no longer be pressed.
     */
    public final void showRatedState(ImageView thumbIcon,TextView info){
        info.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.THANKS_FOR_RATING));
        thumbIcon.setClickable(false);
        thumbIcon.setEnabled(false);
    }

    /** A bot's video or audio clip shows once its file is saved: until its layout holds the file, the host downloads it. */
    private void downloadUnsaved(ZDMessage message, ZDLayoutDetail layout) {
        // A non-empty value means the file is already stored and nothing is requested; otherwise a
        // clone of the message and the layout id go to the host, and if cloning throws
        // CloneNotSupportedException no download is asked for.
        if (layout.getValue().isEmpty()) {
            try {
                interactionListener.downloadAttachment(message.clone(), layout.getId());
            } catch (CloneNotSupportedException e) {
            }
        }
    }
}
