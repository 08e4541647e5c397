/*
 * Shows one image page of a carousel message: the picture loaded by Glide, its description, a page
 * label, and a radio button or checkbox for choosing it. newInstance packs the layout, page label
 * and message into arguments. onCreate unpacks them and gets the activity-scoped
 * CarouselViewModel, so every page shares one layouts LiveData. onActivityCreated, which needs the
 * view built in onCreateView, reads the layout's JSON content, binds the views and forwards user
 * taps to the selection helpers in ArrayExtensionsKt. It also observes the shared list so this
 * page's check state is redrawn when any page changes a selection.
 */
package com.zoho.desk.conversation.carousel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.chatwindow.ChatViewModelFactory;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import common.chat.ui.layout.selection.ArrayExtensionsKt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

public class ImageCarouselFragment extends Fragment {

    /**
     * The carousel item this page shows. Its id matches it against entries in the shared list, and
     * its JSON content supplies source, value and action.
     */
    public ZDLayoutDetail layout;
    /**
     * Page label text, set on pageText exactly as passed in.
     */
    public String position;
    public ImageView previewImage;
    public ZDMessage message;
    public ZDChat chat;
    public TextView pageText;
    public RadioButton radioButton;
    public CheckBox checkBox;
    public TextView descriptionText;
    public CarouselViewModel viewModel;
    /**
     * Copy of the message's layouts, pushed into the shared LiveData when the view is built.
     */
    public ArrayList<ZDLayoutDetail> layouts;
    public ProgressBar loader;
    public ImageView imageTypeIcon;

    public final Gson jsonParser = new Gson();
    public final ChatViewModelFactory viewModelFactory = new ChatViewModelFactory();

    public ImageCarouselFragment() {
        // Required empty public constructor
    }

    public static ImageCarouselFragment newInstance(
            ZDLayoutDetail layout, ZDMessage message, String page) {
        ImageCarouselFragment fragment = new ImageCarouselFragment();
        Bundle args = new Bundle();
        args.putParcelable("layout", layout);
        args.putString("position", page);
        args.putParcelable("message",message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity rather than the fragment is what lets sibling pages see each
        // other's selection changes.
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(CarouselViewModel.class);
        if (getArguments() != null) {
            layout = getArguments().getParcelable("layout");
            position = getArguments().getString("position");
            message = getArguments().getParcelable("message");
            chat = message.getChat();
            // A new list holding the same layout objects, so adding or removing entries here
            // leaves the message's own list alone.
            layouts = new ArrayList<>(message.getLayouts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.zd_fragment_image_carousel_viewer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.carousel_bg).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND));
        previewImage = view.findViewById(R.id.preview);
        imageTypeIcon = view.findViewById(R.id.image_type);
        loader = view.findViewById(R.id.loader);
        descriptionText = view.findViewById(R.id.description);
        radioButton = view.findViewById(R.id.radio_button);
        checkBox = view.findViewById(R.id.checkbox);
        pageText = view.findViewById(R.id.page);
        pageText.setText(position);
        pageText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        descriptionText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        // Gson yields a raw Hashtable. The keys source (the image handed to Glide), value (the
        // description) and action are each read and cast to String.
        final Hashtable content = jsonParser.fromJson(layout.getContent(), Hashtable.class);
        String source = (String) content.get("source");
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(previewImage).load(source)
                        .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.FitCenter()));
        // Both outcomes hide the loader and the type icon. Returning false leaves Glide to finish
        // its normal handling on previewImage.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource) {
                loader.setVisibility(View.GONE);
                imageTypeIcon.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                loader.setVisibility(View.GONE);
                imageTypeIcon.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(previewImage);
        String description = (String) content.get("value");
        descriptionText.setText(description);
        // REPLY shows a radio button and SELECT a checkbox. Both take their enabled state from
        // chat.isClickable and their initial check from layout.isSelected. Any other action leaves
        // both controls as the inflated layout defines them.
        if (((String) content.get("action")).equals("REPLY")) {
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setEnabled(chat.isClickable());
            radioButton.setClickable(chat.isClickable());
            radioButton.setChecked(layout.isSelected());
            checkBox.setVisibility(View.GONE);
        } else if (((String) content.get("action")).equals("SELECT")) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(layout.isSelected());
            checkBox.setEnabled(chat.isClickable());
            checkBox.setClickable(chat.isClickable());
            radioButton.setVisibility(View.GONE);
        }
        // Listening to clicks rather than check changes means the observer's programmatic
        // setChecked calls never reach onReplyClicked.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hashtable content = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                ArrayExtensionsKt.onReplyClicked(message, content,layout,viewModel);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from the observer also fires this listener. isPressed filters out
                // those programmatic changes, so only a user's touch reaches onSelectChanged.
                if (checkBox.isPressed()) {
                    ArrayExtensionsKt.onSelectChanged(message,layout,viewModel,buttonView);
                }
            }
        });

        // Setting the value before observing means each newly built page replaces the shared list
        // with its own copy. The observer then receives that value once the view lifecycle starts.
        viewModel.layouts.setValue(layouts);
        viewModel.layouts.observe(getViewLifecycleOwner(), new Observer<ArrayList<ZDLayoutDetail>>() {
            @Override
            public void onChanged(ArrayList<ZDLayoutDetail> zdLayoutDetails) {
                // The page's next tick starts from the selection the carousel stored last, on any page.
                message.setLayouts(zdLayoutDetails);
                // The loop variable shadows the layout field, hence
                // ImageCarouselFragment.this.layout. Only the entry with the same id updates the
                // control, so on page b of items a, b and c only b's selected flag is applied. The
                // action still comes from the content parsed at view creation.
                for (ZDLayoutDetail layout : zdLayoutDetails) {
                    if (ImageCarouselFragment.this.layout.getId().equals(layout.getId())) {
                        if (((String) content.get("action")).equals("REPLY")) {
                            radioButton.setChecked(layout.isSelected());
                        } else if (((String) content.get("action")).equals("SELECT")) {
                            checkBox.setChecked(layout.isSelected());
                        }
                    }
                }
            }
        });
    }
}
