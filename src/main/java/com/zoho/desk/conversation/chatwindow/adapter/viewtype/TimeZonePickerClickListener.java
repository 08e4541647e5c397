/*
 * Opens a searchable time-zone picker dialog on click. A themed custom title and an inflated list
 * layout go into an AlertDialog builder. A TimeZoneAdapter fills the ListView from a copy of
 * ZDResourceUtil.timeZoneList, and typing in the search field filters it. Picking a zone shows and
 * stores it, sends a combined chat value once date and time are also set, and dismisses the
 * dialog. The keyboard is forced open when the dialog is built and hidden on scroll, on pick and
 * on cancel.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.util.TimeZoneAdapter;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class TimeZonePickerClickListener implements View.OnClickListener {

    public final View rootView;
    public final LayoutInflater inflater;
    public final ConstraintLayout container;
    public final TextView timeZoneView;
    public final AtomicReference<String> selectedTimeZone;
    public final AtomicReference<String> selectedDate;
    public final AtomicReference<String> selectedTime;
    public final ZDChat chat;
    public final ChatViewModel chatListener;


    public TimeZonePickerClickListener(View rootView, LayoutInflater inflater, ConstraintLayout container, TextView timeZoneView, AtomicReference<String> selectedTimeZone, AtomicReference<String> selectedDate, AtomicReference<String> selectedTime, ZDChat chat, ChatViewModel chatListener) {
        this.rootView = rootView;
        this.inflater = inflater;
        this.container = container;
        this.timeZoneView = timeZoneView;
        this.selectedTimeZone = selectedTimeZone;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
        this.chat = chat;
        this.chatListener = chatListener;
    }

    @Override
    public void onClick(View v) {
        // The builder takes the root view's context, while the title TextView uses the clicked
        // view's context.
        AlertDialog.Builder dialog = ZDDateUtil.getAlertDialog(rootView.getContext());
        TextView title = new TextView(v.getContext());
        title.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SELECT_TIME_ZONE));
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20F);
        title.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
        title.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
        dialog.setCustomTitle(title);


        // Passing false keeps the inflated layout out of the container; the container only
        // supplies layout parameters. The layout then becomes the dialog's content view.
        final LinearLayout timeZoneContainer = (LinearLayout) inflater.inflate(R.layout.zd_chat_time_zone_list, container, false);
        final ListView listView = timeZoneContainer.findViewById(R.id.list);
        final TextView invalidText = timeZoneContainer.findViewById(R.id.invalid_timezone);
        invalidText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        invalidText.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TIME_ZONE_NO_MATCH));

        final EditText searchArea = timeZoneContainer.findViewById(R.id.search_area);
        final Drawable drawable = searchArea.getBackground();
        // mutate() gives this field's background its own drawable state, so the hint-colour filter
        // is not shared with other views using the same background.
        drawable.mutate().setColorFilter(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT), PorterDuff.Mode.SRC_ATOP);
        searchArea.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        InputMethodManager manager = (InputMethodManager) searchArea.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is forced open here, before the dialog is shown. The scroll, pick and
        // cancel paths each hide it again.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // A new ArrayList copy is given to the adapter, so its filtering works on this list and
        // not on ZDResourceUtil.timeZoneList itself.
        final ArrayList<String> timeZones = new ArrayList<>(ZDResourceUtil.timeZoneList);
        // The "no match" text view is handed to the adapter along with the list.
        final TimeZoneAdapter adapter = new TimeZoneAdapter(rootView.getContext(), 0, timeZones, invalidText);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hide the keyboard as soon as the list is scrolled
                InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter calls this handler on an item pick. `which` is used as an index into
        // adapter.items to read the chosen zone.
        adapter.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = adapter.items.get(which);
                InputMethodManager manager = (InputMethodManager) listView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                timeZoneView.setText(value);
                // The zone is stored before the check below, so a later date or time choice can
                // complete the combined value.
                selectedTimeZone.set(value);
                // Send the combined value only once the other two parts are chosen as well
                if (!selectedDate.get().isEmpty() && !selectedTime.get().isEmpty()) {
                    try {
                        ArrayList<ZDChat> chats = new ArrayList<>();
                        ZDChat timeZonChat = chat.clone();
                        timeZonChat.setValue(selectedTime.get() + " " + selectedDate.get() + " " + selectedTimeZone.get());
                        chats.add(timeZonChat);
                        chatListener.insertChats(chats);
                    } catch (CloneNotSupportedException ignore) {
                    }
                }
                // Dismissal happens only when the adapter passes a non-null dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // Every text change re-filters the adapter with the full current text, so clearing the
        // field brings the whole list back.
        searchArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setView(timeZoneContainer);
        // Cancel hides the keyboard using the root view's window token, then closes the dialog
        // without changing any stored value.
        dialog.setNegativeButton("cancel", (dialog1, which) -> {
            InputMethodManager manager1 = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager1.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            dialog1.dismiss();
        });

        // Window and button styling happen after show(), since the dialog and its negative button
        // exist only once it has been shown.
        android.app.AlertDialog dialog1 = dialog.show();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND)));
        dialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
        // The shown dialog is handed to the adapter after display, so item picks made from then on
        // can reach it.
        adapter.dialog = dialog1;

    }
}
