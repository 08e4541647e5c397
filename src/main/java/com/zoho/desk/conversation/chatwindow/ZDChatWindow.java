/*
 * Shows a conversation's messages in a reversed RecyclerView backed by a ChatViewModel built from
 * the session and app ids in the fragment arguments. The lifecycle callbacks wire it up in order:
 * onAttach finds the interaction listener, onCreate builds the view model and loads time zones and
 * labels, onViewCreated binds and themes the views, and onActivityCreated sets up scrolling, the
 * adapter and the observers. Each list the view model emits gets MISSED gap markers and display
 * flags, plus an empty leading item, before it is diffed into the adapter. Scrolling toward older
 * messages requests earlier pages, and the adapter's hasMore flag marks a request in flight.
 */
package com.zoho.desk.conversation.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.carousel.ZDCarouselActivity;
import com.zoho.desk.conversation.chatwindow.adapter.ChatMessageAdapter;
import com.zoho.desk.conversation.chatwindow.adapter.MessageActionListener;
import com.zoho.desk.conversation.chatwindow.adapter.MessageDiffCallback;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;

import f.c.a.c.t.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the chat message list of a conversation
 */
public class ZDChatWindow extends Fragment {
    public RecyclerView chatList;
    public FloatingActionButton scrollDownButton;
    public ChatViewModel viewModel;
    public ChatViewModelFactory viewModelFactory;
    public ChatMessageAdapter adapter;
    public ZDChatInteractionEventInterface interactionListener;
    public String sessionId;
    public String appId;
    public MessageActionListener adapterCallbacks;
    public EditText dummyInput;
    /**
     * Disposed in onStop; under RxJava's rules, anything added after that is disposed at once.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set by the instance initializer below, so both exist before onCreate builds the factory from
     * localDataSource.
     */
    public ZDChatDatabase database;
    public ZDChatLocalDataSource localDataSource;

    public void createTemporaryViewData(ZDMessage zdMessage) {
        // Index 1 is the first message after the empty leading item; null when there is none.
        ZDMessage message = adapter.messages.size() > 1 ? adapter.messages.get(1) : null;
        viewModel.addTicketMessage(zdMessage, "DEFAULT", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance; without them getArguments() is null and this line
        // throws.
        sessionId = getArguments().getString("sessionId");
        appId = getArguments().getString("appId");
        viewModelFactory = new ChatViewModelFactory(localDataSource, sessionId, appId);
        // A ViewModelProvider scoped to this fragment returns the already stored ChatViewModel
        // after a configuration change, so the factory builds one only the first time.
        ViewModel storedModel = new androidx.lifecycle.ViewModelProvider(this, viewModelFactory).get(ChatViewModel.class);
        viewModel = (ChatViewModel) storedModel;
        // Load time zones and resources in the background and deliver them on the main thread
        viewModel.disposables.add(viewModel.dataSource.getTimeZones().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TimeZoneListConsumer(viewModel), new TimeZoneErrorConsumer(viewModel)));
        viewModel.disposables.add(viewModel.dataSource.getResources().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LabelsListConsumer(viewModel), new LabelsErrorConsumer(viewModel)));
    }

    {
        // Runs during construction, before any lifecycle callback, so the SDK singleton's context
        // must already be set.
        database = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().context);
        localDataSource = new ZDChatLocalDataSource(database.chatDao());
    }

    public static void forwardMessageFlags(ZDChatWindow chatWindow, List<ZDMessage> zdMessages) {
        // Static entry used by the messages observer; the flags are set on the given messages in
        // place.
        chatWindow.updateMessageFlags(zdMessages);
    }

    public static ZDChatWindow newInstance(String sessionId, String appId) {
        ZDChatWindow chatWindow = new ZDChatWindow();
        // The keys must match those read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("appId", appId);
        chatWindow.setArguments(bundle);
        return chatWindow;
    }

    public void scrollTo(int position) {
        chatList.smoothScrollToPosition(position);
    }

    public void setChatList(ZDMessage zdMessage) {
        ArrayList<ZDMessage> zdMessageList = new ArrayList<>();
        // Wraps a single message so it takes the same storage path as a batch.
        zdMessageList.add(zdMessage);
        submitMessages(zdMessageList);
    }

    public final void setupScrollListener() {
        // Shared by the layout listener and every ScrollRunnable it posts.
        AtomicInteger inititalScroll = new AtomicInteger(0);
        chatList.addOnLayoutChangeListener(new LayoutChangeListener(ZDChatWindow.this, inititalScroll));
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) chatList.getLayoutManager());
                // The layout is reversed, so positions 0 (the empty leading item) and 1 (the
                // newest message) sit at the bottom; the jump button hides there and shows at any
                // higher position.
                if (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() <= 1) {
                    if (scrollDownButton.isShown())
                        scrollDownButton.hide();
                } else {
                    if (!scrollDownButton.isShown())
                        scrollDownButton.show();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) rv.getLayoutManager());
                // A negative dy in this reversed list means moving toward older messages.
                if (dy < 0) {
                    // Fires once the last visible item comes within 10 of the end: with 100 items,
                    // from position 90 on.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 10) {
                        // The last entry holds the oldest loaded index, and index 1 is treated as
                        // the start of the conversation, so no page is asked for beyond it.
                        if (!adapter.messages.isEmpty() && adapter.messages.get(adapter.messages.size() - 1).getChat().getIndex() != 1) {
                            // hasMore works as a request-in-flight flag, so repeated scroll events
                            // ask for a page only once; the messages observer clears it when older
                            // data arrives.
                            if (!adapter.hasMore) {
                                adapter.hasMore = true;
                                interactionListener.goForPage(adapter.messages.get(adapter.messages.size() - 1).getChat().getIndex());
                            }
                        }
                    }
                }
            }
        });
    }

    public final void submitMessages(ArrayList<ZDMessage> messages) {
        // Gathers every message's chat, and all of its layouts, into two flat lists and stores
        // both in one view model call.
        ArrayList<ZDLayoutDetail> layouts = new ArrayList<>();
        ArrayList<ZDChat> chats = new ArrayList<>();
        for (ZDMessage message : messages) {
            layouts.addAll(message.getLayouts());
            chats.add(message.getChat());
        }
        viewModel.insertChatsWithLayouts(chats, layouts);
    }

    /**
     * Sets per-message display flags in place; entry i-1 is the one just before entry i in the
     * list, which is the next newer message.
     */
    public final void updateMessageFlags(List<ZDMessage> messages) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            ZDMessage zdMessage = messages.get(i);

            // Check is message contains date info
            zdMessage.setCanShowDate(i != 0);
            // This decides the date flag: it is set for every DESK_ZIA_BOT message and for
            // DESK_GC_BOT messages other than the first entry, and left off for other services.
            zdMessage.setCanShowDate(zdMessage.getChat().getActorInfo().getService().equals("DESK_ZIA_BOT") || (zdMessage.getChat().getActorInfo().getService().equals("DESK_GC_BOT") && i != 0));
            // Only the first entry can stay clickable, and only if it already was.
            zdMessage.getChat().setClickable(i == 0 && zdMessage.getChat().isClickable());

            boolean canShowActor = true;
            int prevIndex = i - 1;
            if (prevIndex >= 0) {
                ZDMessage prevZDMessage = messages.get(prevIndex);

                // The actor is hidden when its id repeats the previous entry's actor id, unless
                // this message was skipped or the previous one is EXTERNAL_INFO; the first entry
                // always shows its actor.
                if (!zdMessage.getChat().isSkipped() && zdMessage.getChat().getActorInfo().getId().equals(prevZDMessage.getChat().getActorInfo().getId())
                        && !prevZDMessage.getChat().getType().equals("EXTERNAL_INFO")) {
                    canShowActor = false;
                }
            }
            zdMessage.setCanShowActor(canShowActor);
        }
    }

    public final void setupScrollDownButton() {

        scrollDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the leading item at the bottom of the reversed list, so this
                // scrolls to the newest message.
                chatList.smoothScrollToPosition(0);
            }
        });
    }

    public final void setupAdapterCallbacks() {
        // Must be built before the adapter is created in onActivityCreated, since the adapter
        // receives these callbacks.
        adapterCallbacks = new MessageActionListener() {

            @Override
            public ZDMessage getSelectedMessage() {
                // Position 1 is the first real message after the empty leading item.
                return adapter.messages.get(1);
            }

            @Override
            public void removeItem(int position) {
                // Scrolls to the entry after the given position.
                chatList.scrollToPosition(position + 1);
            }

            @Override
            public void onMessageAction(ZDMessage selectedMessage, int index, String type) {
                Intent carouselIntent = new Intent(getContext(), ZDCarouselActivity.class);
                carouselIntent.putExtra("messageId", selectedMessage.getChat().getMessageId());
                carouselIntent.putExtra("position", index);
                carouselIntent.putExtra("type", type);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(carouselIntent, 100);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the carousel started in onMessageAction is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ZDMessage message = data.getParcelableExtra("message");
            if (message != null) {
                f_2.submitAnswer(message, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.EMPTY), viewModel, getContext());
            }
        }
    }

    public final void observeViewModel() {
        // Needs the adapter to exist and the view lifecycle owner to be available, which is why
        // onActivityCreated calls this last.
        viewModel.messages.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object value) {
                final ArrayList<ZDMessage> messages = (ArrayList<ZDMessage>) value;
                // The listener gets the raw list, before gap markers and the leading item are
                // added.
                interactionListener.notifyAvailableData(messages);
                ArrayList<ZDMessage> messagesWithMissed = new ArrayList<>();
                // Indices 10, 7, 6 become 10, MISSED(10), 7, 6.
                messagesWithMissed.addAll(onMessageMissed(messages));
                // Flags are set before the leading item is added, so that item never affects actor
                // or date grouping.
                forwardMessageFlags(ZDChatWindow.this, messagesWithMissed);
                // A pending page stays pending only while the new oldest index is not below the
                // previous one: a previous oldest of 40 and a new oldest of 20 clear hasMore and
                // allow the next request, while 40 again keeps it set.
                if (adapter.hasMore) {
                    ZDMessage lastMessage = messagesWithMissed.get(messagesWithMissed.size() - 1);
                    adapter.hasMore = adapter.selectedMessage != null && (lastMessage.getChat().getIndex() >= adapter.selectedMessage.getChat().getIndex());
                }
                // Empty leading item, then diff against the current list before replacing it
                ZDMessage leadingMessage = new ZDMessage();
                leadingMessage.setChat(new ZDChat());
                messagesWithMissed.add(0, leadingMessage);
                // calculateDiff runs right away, while the old list is still intact; the adapter's
                // list is replaced only afterwards.
                androidx.recyclerview.widget.DiffUtil.calculateDiff(new MessageDiffCallback(adapter.messages, messagesWithMissed)).dispatchUpdatesTo(adapter);
                adapter.messages.clear();
                adapter.messages.addAll(messagesWithMissed);
                if (!adapter.messages.isEmpty()) {
                    // The last entry is kept for the next hasMore check.
                    adapter.selectedMessage = adapter.messages.get(adapter.messages.size() - 1);
                }
            }
        });

        viewModel.lastMessage.observe(ZDChatWindow.this.getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object value) {
                final ZDMessage zdMessage = (ZDMessage) value;

                // Null is also the value this observer posts below, so those callbacks do nothing.
                if (zdMessage != null) {
                    ZDChat zdChat = null;
                    try {
                        // Only a clone of the chat is inspected; if cloning is not supported, the
                        // message is not reported but the value is still cleared.
                        zdChat = (ZDChat) zdMessage.getChat().clone();
                    } catch (CloneNotSupportedException ignored) {
                    }

                    if (zdChat != null) {

                        // Input is enabled again (onPause disables it) unless the message went to
                        // ZIA_BOT.
                        if (!zdChat.getZdSentTo().equals("ZIA_BOT")) {
                            dummyInput.setEnabled(true);
                            dummyInput.requestFocus();
                        }


                        // Skipped is checked before type, so a skipped attachment is reported as
                        // SKIP.
                        if (zdChat.isSkipped()) {
                            interactionListener.onMessageItemSubmitted(zdMessage, ZDMessageType.SKIP);
                        } else if (zdChat.getType().equals("ATTACHMENT")) {
                            interactionListener.onMessageItemSubmitted(zdMessage, ZDMessageType.FILE);
                        } else {
                            interactionListener.onMessageItemSubmitted(zdMessage, ZDMessageType.MESSAGE);
                        }
                    }
                    // Clearing the value keeps LiveData from redelivering the same message to an
                    // observer attached later, such as after the view is recreated.
                    viewModel.lastMessage.postValue(null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.zd_fragment_chat_window, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already bound chatList and the button; callbacks must exist before the
        // adapter, and the adapter before the observers.
        setupScrollListener();
        setupAdapterCallbacks();
        // reverseLayout is true, so position 0 sits at the bottom with the newest message, and
        // older pages extend upward.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(false);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setItemViewCacheSize(500);
        chatList.setHasFixedSize(false);
        adapter = new ChatMessageAdapter(viewModel, interactionListener, adapterCallbacks);
        chatList.setAdapter(adapter);
        setupScrollDownButton();
        observeViewModel();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface wins over the activity; attaching to
        // neither throws, before onCreate runs.
        if (getParentFragment() instanceof ZDChatInteractionEventInterface) {
            interactionListener = (ZDChatInteractionEventInterface) getParentFragment();
        } else if (getActivity() instanceof ZDChatInteractionEventInterface) {
            interactionListener = (ZDChatInteractionEventInterface) getActivity();
        } else {
            throw new RuntimeException(context.toString() + " must implement ZDChatInteractionEventInterface");
        }
    }

    /**
     * Returns the input list itself when it is empty; otherwise returns a new list with a MISSED
     * marker, carrying the newer message's index, inserted wherever consecutive indices do not
     * drop by exactly one.
     */
    public List<ZDMessage> onMessageMissed(List<ZDMessage> list) {
        if (list.isEmpty()) return list;
        ArrayList<ZDMessage> list2 = new ArrayList<>();
        list2.add(list.get(0));
        for (int i = 0; i < list.size() - 1; i++) {
            ZDMessage zdMessage1 = list.get(i);
            ZDMessage zdMessage2 = list.get(i + 1);

            // No marker is added when either neighbour is a DEFAULT or ANIMATION entry.
            if (zdMessage1.getChat().getIndex() - 1 != zdMessage2.getChat().getIndex() && !zdMessage1.getChat().getType().equals("DEFAULT") && !zdMessage2.getChat().getType().equals("DEFAULT") && !zdMessage1.getChat().getType().equals("ANIMATION") && !zdMessage2.getChat().getType().equals("ANIMATION")) {

                ZDMessage zdMessage3 = new ZDMessage();
                zdMessage3.setChat(new ZDChat());
                zdMessage3.getChat().setType("MISSED");
                zdMessage3.getChat().setIndex(zdMessage1.getChat().getIndex());

                list2.add(zdMessage3);
            }

            list2.add(zdMessage2);
        }
        return list2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatList = view.findViewById(R.id.chat_list);
        scrollDownButton = view.findViewById(R.id.scroll_down_button);
        // The button's background and icon take their tints from theme colors.
        scrollDownButton.setBackgroundTintList(f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND)));
        scrollDownButton.setImageTintList(f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY)));
        dummyInput = view.findViewById(R.id.dummy);
        view.findViewById(R.id.chat_window_bg).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND));
        chatList.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Input stays disabled while paused until the lastMessage observer enables it again.
        dummyInput.setEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes only this fragment's composite; the load subscriptions from onCreate are held
        // in the view model's own composite.
        disposables.dispose();
    }
}
