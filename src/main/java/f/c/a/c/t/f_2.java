package f.c.a.c.t;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared static helpers the files call under this merged name; each member says what it is.
 */
public final class f_2 {

    /**
     * The value, or 0 when it is null (a radius that is not set draws no corners).
     */
    public static Float floatOrZero(Number value) {
        return value != null ? value.floatValue() : 0f;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The sign-in client's code for an error value the accounts server sends, or general_error for any other.
     */
    public static com.zoho.accounts.clientframework.IAMErrorCodes toIAMErrorCode(String error) {
        for (com.zoho.accounts.clientframework.IAMErrorCodes code : com.zoho.accounts.clientframework.IAMErrorCodes.values()) {
            if (code.name().equals(error)) {
                return code;
            }
        }
        return com.zoho.accounts.clientframework.IAMErrorCodes.general_error;
    }

    /**
     * Whether the caller runs on the main thread, where network work must go to a background task.
     */
    public static boolean isOnMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /**
     * A stored sign-in credential as it is used.
     */
    public static String credentialAsUsed(String value) {
        return value;
    }

    /**
     * The query string of an accounts-server call as it is sent.
     */
    public static String queryAsSent(String query) {
        return query;
    }

    /**
     * A colour as a state list of its own (tints).
     */
    public static android.content.res.ColorStateList colorStateListOf(int color) {
        return android.content.res.ColorStateList.valueOf(color);
    }

    /**
     * A colour as "#rrggbb" (the chat's web views take colours in this form).
     */
    public static String toHexColor(int color) {
        return String.format("#%06x", 0xFFFFFF & color);
    }

    /**
     * Density-independent pixels to pixels.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Density-independent pixels to whole pixels.
     */
    public static int dpToPxRounded(float dp, Context context) {
        return Math.round(dpToPx(dp, context));
    }

    /** A rounded background of the colour, the corners given in dp (top-left, top-right, bottom-right, bottom-left). */
    private static android.graphics.drawable.GradientDrawable rounded(int color, android.view.View view, float tl, float tr, float br, float bl) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(color);
        Context context = view.getContext();
        drawable.setCornerRadii(new float[]{dpToPx(tl, context), dpToPx(tl, context), dpToPx(tr, context), dpToPx(tr, context), dpToPx(br, context), dpToPx(br, context), dpToPx(bl, context), dpToPx(bl, context)});
        return drawable;
    }

    /**
     * The plain background of a row.
     */
    public static void setPlainBackground(int color, android.view.View view) {
        view.setBackgroundColor(color);
    }

    /**
     * The user's bubble: rounded but for the corner next to the sender (top right).
     */
    public static void setUserBubbleBackground(int color, android.view.View view) {
        view.setBackground(rounded(color, view, 16, 4, 16, 16));
    }

    /**
     * A rounded field background (inputs, date and time fields, links).
     */
    public static void setRoundedFieldBackground(int color, android.view.View view) {
        view.setBackground(rounded(color, view, 8, 8, 8, 8));
    }

    /**
     * The caption under a media item: rounded bottom corners.
     */
    public static void setMediaCaptionBackground(int color, android.view.View view) {
        view.setBackground(rounded(color, view, 0, 0, 8, 8));
    }

    /**
     * A file row's background.
     */
    public static void setFileRowBackground(int color, android.view.View view) {
        view.setBackground(rounded(color, view, 8, 8, 8, 8));
    }

    /**
     * An outlined button: the fill colour with a border and text in the stroke colour. A theme's background tint
     * (a material button's) would paint over these colours and the states addPressedAndSelectedStates adds, so it is cleared.
     */
    public static void styleOutlinedButton(int fill, int stroke, android.widget.Button button) {
        android.graphics.drawable.GradientDrawable drawable = rounded(fill, button, 18, 18, 18, 18);
        drawable.setStroke(dpToPxRounded(1, button.getContext()), stroke);
        button.setBackgroundTintList(null);
        button.setBackground(drawable);
        button.setTextColor(stroke);
    }

    /**
     * A button's look while pressed or selected: the fill colour behind text of the other colour.
     */
    public static void addPressedAndSelectedStates(int fill, int text, android.widget.Button button) {
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(fill, button, 18, 18, 18, 18));
        states.addState(new int[]{android.R.attr.state_selected}, rounded(fill, button, 18, 18, 18, 18));
        states.addState(new int[]{}, button.getBackground());
        button.setBackground(states);
        button.setTextColor(new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{text, text, button.getCurrentTextColor()}));
    }

    /**
     * A selectable item: the fill colour outlined in the accent colour, filled with the selected colour once selected.
     */
    public static void setSelectableItemBackground(int fill, int selected, int accent, android.view.View view) {
        android.graphics.drawable.GradientDrawable normal = rounded(fill, view, 18, 18, 18, 18);
        normal.setStroke(dpToPxRounded(1, view.getContext()), accent);
        android.graphics.drawable.GradientDrawable chosen = rounded(selected, view, 18, 18, 18, 18);
        chosen.setStroke(dpToPxRounded(1, view.getContext()), accent);
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, chosen);
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    /**
     * A selectable item's text: the accent colour when selected, else the text colour.
     */
    public static void setSelectableItemTextColor(int accent, int text, android.view.View view) {
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTextColor(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}}, new int[]{accent, text}));
        }
    }

    /**
     * A filled button of the colour with corners of the given dp.
     */
    public static void styleFilledButton(int color, android.widget.Button button, int radius) {
        button.setBackground(rounded(color, button, radius, radius, radius, radius));
        button.setTextColor(android.graphics.Color.WHITE);
    }

    /**
     * The horizontal carousel of a bot message's media and cards, added to the container.
     */
    public static android.widget.LinearLayout addCarousel(android.view.LayoutInflater inflater, android.view.View view, android.view.ViewGroup container) {
        android.widget.HorizontalScrollView scrollView = new android.widget.HorizontalScrollView(view.getContext());
        scrollView.setId(com.zoho.desk.conversation.R.id.h_scroll);
        scrollView.setHorizontalScrollBarEnabled(false);
        android.widget.LinearLayout carousel = new android.widget.LinearLayout(view.getContext());
        carousel.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        scrollView.addView(carousel);
        container.addView(scrollView);
        return carousel;
    }

    /**
     * The carousel index a media item's gradient view was tagged with.
     */
    public static int getCarouselIndex(android.widget.ImageView gradient) {
        return (Integer) gradient.getTag();
    }

    /**
     * How many of the layouts are selected.
     */
    public static int countSelected(java.util.List<com.zoho.desk.conversation.pojo.ZDLayoutDetail> layouts) {
        int count = 0;
        for (com.zoho.desk.conversation.pojo.ZDLayoutDetail layout : layouts) {
            if (layout.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Saves the chat again as it is (an upload cancelled or retried).
     */
    public static void resaveChat(com.zoho.desk.conversation.pojo.ZDChat chat, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel) {
        java.util.ArrayList<com.zoho.desk.conversation.pojo.ZDChat> chats = new java.util.ArrayList<>();
        chats.add(chat);
        viewModel.insertChats(chats);
    }

    /**
     * Submits the message's answer (its chat's value) with the given error text: stored as submitted, which hands it to
     * the host to send. An empty answer that was not skipped stays unsubmitted.
     */
    public static void submitAnswer(com.zoho.desk.conversation.pojo.ZDMessage message, String errorMessage, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel, Context context) {
        try {
            com.zoho.desk.conversation.pojo.ZDMessage clonedMessage = message.clone();
            com.zoho.desk.conversation.pojo.ZDChat chat = clonedMessage.getChat();
            chat.setErrorMessage(errorMessage);
            if (chat.getValue().isEmpty() && !chat.isSkipped()) {
                chat.setSubmitted(false);
            } else {
                chat.setStatus("IN_PROGRESS");
                chat.setClickable(false);
                chat.setSubmitted(true);
            }
            java.util.ArrayList<com.zoho.desk.conversation.pojo.ZDChat> chats = new java.util.ArrayList<>();
            chats.add(chat);
            viewModel.insertChatsWithLayouts(chats, new java.util.ArrayList<>(clonedMessage.getLayouts()));
        } catch (CloneNotSupportedException ignored) {
        }
    }

    /**
     * A reply option was tapped: its value becomes the answer, the option is marked selected and the answer submitted.
     */
    public static void submitReplyOption(com.zoho.desk.conversation.pojo.ZDMessage message, java.util.Hashtable content, com.zoho.desk.conversation.pojo.ZDLayoutDetail detail, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel) {
        try {
            com.zoho.desk.conversation.pojo.ZDMessage clonedMessage = message.clone();
            Object value = content.get("value");
            clonedMessage.getChat().setValue(value != null ? value.toString() : "");
            java.util.ArrayList<com.zoho.desk.conversation.pojo.ZDLayoutDetail> layouts = com.zoho.desk.conversation.util.ZDUtil.cloneList(new java.util.ArrayList<>(message.getLayouts()));
            for (com.zoho.desk.conversation.pojo.ZDLayoutDetail layout : layouts) {
                layout.setSelected(layout.getId().equals(detail.getId()));
            }
            clonedMessage.setLayouts(layouts);
            submitAnswer(clonedMessage, "", viewModel, null);
        } catch (CloneNotSupportedException ignored) {
        }
    }

    /**
     * A REPLY or SELECT button of a bot message, added once (tagged with its layout id) to the row's button container.
     */
    public static void bindReplyOrSelectButton(android.view.LayoutInflater inflater, android.view.View view, com.zoho.desk.conversation.pojo.ZDMessage message, com.zoho.desk.conversation.pojo.ZDLayoutDetail layout, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel) {
        android.widget.LinearLayout buttonContainer = view.findViewById(com.zoho.desk.conversation.R.id.button_container);
        android.widget.Button button = buttonContainer.findViewWithTag(layout.getId());
        if (button == null) {
            button = (android.widget.Button) inflater.inflate(com.zoho.desk.conversation.R.layout.zd_skip_button, buttonContainer, false);
            button.setTag(layout.getId());
            buttonContainer.addView(button);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.Hashtable params = gson.fromJson(layout.getContent(), java.util.Hashtable.class);
        button.setText((String) params.get("text"));
        button.setSelected(layout.isSelected());
        button.setEnabled(message.getChat().isClickable());
        styleOutlinedButton(com.zoho.desk.conversation.util.ZDThemeUtil.getColor(com.zoho.desk.conversation.util.ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), com.zoho.desk.conversation.util.ZDThemeUtil.getColor(com.zoho.desk.conversation.util.ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), button);
        addPressedAndSelectedStates(com.zoho.desk.conversation.util.ZDThemeUtil.getColor(com.zoho.desk.conversation.util.ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), com.zoho.desk.conversation.util.ZDThemeUtil.getColor(com.zoho.desk.conversation.util.ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), button);
        Object value = params.get("value");
        // A REPLY submits the tapped option's value at once; a SELECT only marks it, for the message's submit button.
        button.setOnClickListener("REPLY".equals(params.get("action")) ? new com.zoho.desk.conversation.util.MessageClickListener(message, params, layout, viewModel)
                : new com.zoho.desk.conversation.chatwindow.adapter.viewtype.LayoutOptionClickListener(params, message.getChat(), value != null ? value.toString() : "", message, layout, viewModel, gson));
        buttonContainer.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * A media item's preview (its "source" or "url") and selection.
     */
    public static void bindMediaPreview(android.view.View item, java.util.Hashtable<String, Object> content, com.zoho.desk.conversation.pojo.ZDLayoutDetail layout, com.zoho.desk.conversation.pojo.ZDMessage message, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel) {
        android.widget.ImageView preview = item.findViewById(com.zoho.desk.conversation.R.id.preview_image);
        Object source = content.get("source") != null ? content.get("source") : content.get("url");
        if (preview != null && source != null) {
            com.bumptech.glide.Glide.with(preview).load(source.toString()).into(preview);
        }
        item.setSelected(layout.isSelected());
    }

    /**
     * A card of a bot message in the carousel (tagged with its layout id): its text, and a tap replies with it.
     */
    public static void bindCarouselCard(android.view.LayoutInflater inflater, com.zoho.desk.conversation.chatwindow.adapter.MessageActionListener callback, android.widget.LinearLayout carousel, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel, com.zoho.desk.conversation.pojo.ZDMessage message, com.zoho.desk.conversation.pojo.ZDLayoutDetail layout, com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface interactionListener) {
        android.widget.TextView card = carousel.findViewWithTag(layout.getId());
        if (card == null) {
            card = (android.widget.TextView) inflater.inflate(com.zoho.desk.conversation.R.layout.zd_text_view_item, carousel, false);
            card.setTag(layout.getId());
            carousel.addView(card);
        }
        java.util.Hashtable content = new com.google.gson.Gson().fromJson(layout.getContent(), java.util.Hashtable.class);
        Object text = content.get("text");
        card.setText(text != null ? text.toString() : "");
        setRoundedFieldBackground(com.zoho.desk.conversation.util.ZDThemeUtil.getColor(com.zoho.desk.conversation.util.ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), card);
        if (message.getChat().isClickable()) {
            card.setOnClickListener(new com.zoho.desk.conversation.util.MessageClickListener(message, content, layout, viewModel));
        } else {
            card.setOnClickListener(null);
        }
    }

    /**
     * The choices for a message that failed or is being answered again: a sheet to send it again (when it may be)
     * or remove it, which makes the previous message answerable again.
     */
    public static void showRetryOrRemoveSheet(com.zoho.desk.conversation.pojo.ZDMessage message, com.zoho.desk.conversation.pojo.ZDMessage previousMessage, android.view.LayoutInflater inflater, android.view.ViewGroup container, com.zoho.desk.conversation.chatwindow.ChatViewModel viewModel, boolean canRetry) {
        Context context = container.getContext();
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        android.widget.LinearLayout options = new android.widget.LinearLayout(context);
        options.setOrientation(android.widget.LinearLayout.VERTICAL);
        int padding = dpToPxRounded(16, context);
        if (canRetry) {
            android.widget.TextView retry = new android.widget.TextView(context);
            retry.setText(context.getString(com.zoho.desk.conversation.R.string.zd_chat_retry));
            retry.setPadding(padding, padding, padding, padding);
            retry.setOnClickListener(new com.zoho.desk.conversation.util.SubmitClickListener(message, viewModel, dialog));
            options.addView(retry);
        }
        android.widget.TextView remove = new android.widget.TextView(context);
        remove.setText(com.zoho.desk.conversation.util.ZDResourceUtil.renderLabel(com.zoho.desk.conversation.util.ZDResourceUtil.ZDResourceName.REMOVE));
        remove.setPadding(padding, padding, padding, padding);
        remove.setOnClickListener(new com.zoho.desk.conversation.util.RetryClickListener(viewModel, previousMessage, message, dialog));
        options.addView(remove);
        dialog.setContentView(options);
        dialog.show();
    }
}
