/*
 * Previews the media layouts of one chat message, limited to one layout type, and lets the user
 * confirm a selection. onCreate themes the bars and buttons and obtains the view model from a
 * factory over the local chat data source. It then starts loading the message named by the
 * messageId extra, reads the type and position extras, and only then attaches the pager observers.
 * When the message arrives, MessageObserver builds the pages and button listeners. Confirming
 * sends back the selected media URLs, while back, cancel and the home arrow just finish.
 */
package com.zoho.desk.conversation.carousel;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.chatwindow.ChatViewModelFactory;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;
import com.zoho.desk.conversation.util.ZDUtil;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;

import java.util.Hashtable;

public class ZDCarouselActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Page to show: taken from the position extra, then updated by every page selection and read
     * by PageSelectTask.
     */
    public int position = 0;
    public CarouselPagerAdapter adapter;
    public ViewPager viewPager;
    public ImageView backButton;
    public Button cancelButton;
    public Button doneButton;
    /**
     * Layout type kept in the pager; null without the type extra, in which case no layout matches
     * and the pager stays empty.
     */
    public String type;
    /**
     * Null until MessageObserver stores the loaded message; updateConfirmButton and
     * collectSelectedMediaUrls read it, so they must only run after that.
     */
    public ZDMessage message;
    public CarouselViewModel viewModel;
    public ChatViewModelFactory chatWindow;
    public final ZDChatLocalDataSource dataSource;

    /**
     * Runs before onCreate, so it takes its context from ZDChatSDK, which must already hold one;
     * the factory made here is replaced in onCreate.
     */
    public ZDCarouselActivity() {
        Context context = ZDChatSDK.getInstance().getContext();
        this.dataSource = new ZDChatLocalDataSource(ZDChatDatabase.getInstance(context).chatDao());
        this.chatWindow = new ChatViewModelFactory();
    }

    /**
     * Needs viewModel and viewPager assigned first. Both observers are tied to this activity's
     * lifecycle and receive any value the LiveData already holds once the activity starts.
     */
    public final void setupViewPager() {
        this.adapter = new CarouselPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.adapter);
        this.viewModel.message.observe(this, new MessageObserver(this));
        this.viewModel.layouts.observe(this, new LayoutListObserver(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setStatusBarColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_PRIMARY_DARK));
        this.setContentView(R.layout.activity_zd_carousel);
        ChatViewModelFactory zdVMFactory = new ChatViewModelFactory(this.dataSource);
        this.chatWindow = zdVMFactory;
        ViewModelStore localViewModelStore = this.getViewModelStore();
        String canonicalName = CarouselViewModel.class.getCanonicalName();
        // getCanonicalName is null only for local and anonymous classes, the same case
        // ViewModelProvider rejects.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            Class<CarouselViewModel> modelClass = CarouselViewModel.class;
            // The provider keeps one CarouselViewModel per view model store, so an activity
            // recreated after a configuration change gets the existing instance back.
            ViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this, zdVMFactory).get(modelClass);
            this.viewModel = (CarouselViewModel)viewModel;
            // Any exception from here on is swallowed, leaving whatever was set up so far in
            // place.
            try {
                this.backButton = (ImageView) this.findViewById(R.id.back);
                // One state and one colour, so the back icon is tinted with the theme's primary
                // text colour.
                int[][] states = new int[][]{{android.R.attr.state_enabled}};
                int[] colors = new int[]{ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY)};
                ColorStateList myList = new ColorStateList(states, colors);
                backButton.setImageTintList(myList);
                Toolbar toolbar = findViewById(R.id.desktoolbar);
                toolbar.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_PRIMARY));
                TextView toolbarTitle = findViewById(R.id.title);
                toolbarTitle.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                // When the theme already supplies an action bar, that bar gets the back arrow and
                // preview label and the layout's toolbar is hidden. Otherwise the layout's toolbar
                // becomes the action bar. The next three calls apply to whichever bar is active.
                if (getSupportActionBar() != null) {
                    ZDUtil.setActionBarIcon(R.drawable.zd_baseline_arrow_back_24, getSupportActionBar(), ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW));
                    toolbar.setVisibility(View.GONE);
                } else
                    setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                cancelButton = findViewById(R.id.cancel);
                cancelButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CANCEL));
                toolbarTitle.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW));
                doneButton = findViewById(R.id.done);
                doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM));
                f.c.a.c.t.f_2.styleOutlinedButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), cancelButton);
                f.c.a.c.t.f_2.addPressedAndSelectedStates(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), cancelButton);
                f.c.a.c.t.f_2.styleOutlinedButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), doneButton);
                f.c.a.c.t.f_2.addPressedAndSelectedStates(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY), doneButton);
                viewPager = this.findViewById(R.id.pager);
                Intent intent = this.getIntent();
                // Without an intent, setup stops before the observers are attached, so no message
                // is ever shown.
                if (intent == null) return;
                if (intent.hasExtra("messageId")) {
                    String messageId = intent.getStringExtra("messageId");
                    // The query runs on the io scheduler and its results reach
                    // FirstMessageConsumer on the main thread; the subscription is kept in the
                    // view model's composite.
                    this.viewModel.disposables.add(this.viewModel.localDataSource.getMessage(messageId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new FirstMessageConsumer(this.viewModel), new ErrorConsumer(this.viewModel))
                    );
                }
                if (intent.hasExtra("type")) {
                    this.type = intent.getStringExtra("type");
                }
                // Defaults to the first page.
                this.position = intent.getIntExtra("position", 0);
                // Called last so that type and position are set before MessageObserver first reads
                // them.
                this.setupViewPager();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int onItemSelect = item.getItemId();
        // The home arrow finishes without a result, like the back and cancel buttons.
        if (onItemSelect == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void updateConfirmButton() {
        String selectedMediaUrls = this.collectSelectedMediaUrls();
        // Both need a clickable chat and at least one selected media URL; for example, a clickable
        // chat with no media selected leaves the button disabled.
        this.doneButton.setClickable(this.message.getChat().isClickable() && !selectedMediaUrls.isEmpty());
        this.doneButton.setEnabled(this.message.getChat().isClickable() && !selectedMediaUrls.isEmpty());
        int selectionCount = f.c.a.c.t.f_2.countSelected(this.message.getLayouts());
        // With a count of 2 the label reads the confirm label followed by " (2)"; with 0 it is the
        // plain label.
        if(selectionCount > 0)
            this.doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM)+" ("+selectionCount+")");
        else
            this.doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM));
    }

    /**
     * Walks all layouts of the message, not only those of the current type. For each selected
     * image, video or audio layout it parses the JSON content and takes "value". Selected
     * {"value":"a.png"} and {"value":"b.mp3"} give "a.png,b.mp3", and no selection gives an empty
     * string.
     */
    public final String collectSelectedMediaUrls() {
        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
        StringBuilder mediaUrlsBuilder = new StringBuilder();
        for (ZDLayoutDetail layoutDetail : this.message.getLayouts()) {
            if (layoutDetail.isSelected() && (
                    layoutDetail.getType().equals("IMAGE") ||
                            layoutDetail.getType().equals("VIDEO") ||
                            layoutDetail.getType().equals("AUDIO")
            )) {
                String urlValue = (String) jsonParser.fromJson(layoutDetail.getContent(), Hashtable.class).get("value");
                if (!mediaUrlsBuilder.toString().isEmpty())
                    mediaUrlsBuilder.append(",");
                mediaUrlsBuilder.append(urlValue);
            }
        }
        return mediaUrlsBuilder.toString();
    }

    /**
     * Static accessors used by the listener and observer classes of this package.
     */
    public static String selectedMediaUrls(final ZDCarouselActivity activity) {
        return activity.collectSelectedMediaUrls();
    }

    public static void refreshConfirmButton(final ZDCarouselActivity activity) {
        activity.updateConfirmButton();
    }
}
