package com.zoho.desk.asap.livechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.livechat.database.ZDGCDatabase;
import com.zoho.desk.asap.livechat.network.ZDGCDownloadService;
import com.zoho.desk.asap.livechat.util.ZDGCSessionInfo;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.carousel.ImageCarouselFragment;
import com.zoho.desk.conversation.carousel.VideoCarouselFragment;
import com.zoho.desk.conversation.carousel.ZDCarouselActivity;
import com.zoho.desk.conversation.chatwindow.ZDChatWindow;
import com.zoho.desk.conversation.chatwindow.adapter.ChatMessageViewHolder;
import com.zoho.desk.conversation.chatwindow.adapter.MessageViewHolder;
import com.zoho.desk.conversation.chatwindow.adapter.RichTextViewHolder;
import com.zoho.desk.conversation.chatwindow.adapter.SyncViewHolder;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDMessageType;
import com.zoho.desk.filechooser.ZDFileChooserActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import portalstub.ImTalkRoutes;
import portalstub.PortalServer;
import portalstub.WmsStandIn;
import wms.client.ConnectionManager;

/**
 * Live chat opened the way the SDK opens it (ZDPortalLiveChat.show -> ZDChatActivity -> ChatFragment), against the
 * chat server stand-in and the push socket stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    private static PortalServer portal;
    private static WmsStandIn wms;

    private ChatFragment chat;
    private String sessionId;

    @BeforeClass
    public static void startServers() throws Exception {
        SdkTestSupport.resetSdk();
        portal = PortalServer.start(0);
        wms = WmsStandIn.start();
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, portal.url());
        System.setProperty("asap.wms.host", wms.host());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, SdkTestSupport.NO_PORTAL);
        System.clearProperty("asap.wms.host");
        portal.stop();
        wms.stop();
    }

    @Before
    public void openChat() throws Exception {
        ZDChatDatabase.instance = null;
        ZDGCDatabase.instance = null;
        ConnectionManager.adapters.clear();
        // The stand-in's portal has its chat bot on: once the app's start has fetched its configuration, show opens the chat.
        await(ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication())::isInitFetchDone);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZDPortalLiveChat.show(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ZDChatActivity.class.getName(), started.getComponent().getClassName());
        ZDChatActivity activity = Robolectric.buildActivity(ZDChatActivity.class, started).setup().get();
        chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("chat");
        await(() -> chat.viewModel.getSessionIdLiveData().getValue() != null);
        sessionId = chat.viewModel.getSessionIdLiveData().getValue();
    }

    @Test
    public void sessionStartsWithTheBotsFirstMessage() throws Exception {
        await(() -> !rows("SELECT `index` FROM chats WHERE sessionId=?", sessionId).isEmpty());
        assertEquals(List.of("1|out|LAYOUT|Hi! What can we help you with?"),
                rows("SELECT `index`, direction, type, message FROM chats WHERE sessionId=?", sessionId));
        assertEquals(List.of("query|INPUT", "question|TEXT", "submit|SUBMIT"),
                rows("SELECT id, type FROM layout ORDER BY id", new Object[0]));
        // The push socket was reached through customHost and asked for the session's user.
        await(() -> wms.requests.stream().anyMatch(request -> request.contains("wmsid=" + chat.viewModel.wmsId)));
    }

    @Test
    public void typedMessageIsStoredAndTheReplyAppearsAfterThePoll() throws Exception {
        typeAndSend("My printer is offline");

        JsonArray stored = session().getAsJsonArray("messages");
        await(() -> stored.size() == 3);
        assertEquals("My printer is offline", stored.get(1).getAsJsonObject().get("displayMessage").getAsString());
        assertEquals("GC_SELECTED", stored.get(0).getAsJsonObject().getAsJsonArray("meta").get(0).getAsJsonObject().get("name").getAsString());
        // The typed message is stored at once, the bot's reply only after the poll that follows the send.
        await(() -> rows("SELECT type FROM chats WHERE sessionId=? AND `index`=3", sessionId).equals(List.of("LAYOUT")));
        // One Send sends it once: no second copy comes a while later (it would answer the bot's next question).
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(3, stored.size());
        assertEquals(List.of("1|out|Hi! What can we help you with?", "2|in|My printer is offline", "3|out|Thanks, could you share a screenshot of it?"),
                rows("SELECT `index`, direction, message FROM chats WHERE sessionId=? ORDER BY `index`", sessionId));
    }

    @Test
    public void uploadButtonPicksAnImageInTheFileChooserAndUploadsIt() throws Exception {
        File file = File.createTempFile("screenshot", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, (byte) 0xff});
        MessageViewHolder ask = botsNextQuestion(1);
        Button upload = ask.container.findViewById(R.id.add);
        assertEquals("Upload image", upload.getText().toString());
        runOnMain(upload::performClick);

        // The file chooser lists the input's types and gives back the picked file with the message it was opened for.
        ShadowActivity.IntentForResult opened = shadowOf(chat.requireActivity()).getNextStartedActivityForResult();
        assertEquals(ZDFileChooserActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(List.of("image/png", "image/jpeg"), opened.intent.getStringArrayListExtra("MIME_TYPES"));
        ZDFileChooserActivity chooser = Robolectric.buildActivity(ZDFileChooserActivity.class, opened.intent).setup().get();
        chooser.onActivityResult(ZDFileChooserUtil.SEND_CODE, Activity.RESULT_OK, new Intent().putExtra("uri", file.getAbsolutePath()));
        runOnMain(() -> shadowOf(chat.requireActivity()).receiveResult(opened.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent()));

        await(() -> session().has("attachments"));
        JsonObject attachment = session().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals(file.getName(), attachment.get("name").getAsString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Base64.getDecoder().decode(attachment.get("content").getAsString()));
        // The row shows the uploaded image in place of its upload button.
        MessageViewHolder uploaded = await(() -> {
            MessageViewHolder row = (MessageViewHolder) rowAt(1);
            return row != null && row.container.findViewById(R.id.delete) != null && row.container.findViewById(R.id.delete).getVisibility() == View.VISIBLE ? row : null;
        });
        assertEquals(View.VISIBLE, uploaded.container.findViewById(R.id.preview_image).getVisibility());
        assertEquals(View.GONE, uploaded.container.findViewById(R.id.add).getVisibility());
        assertEquals(List.of(file.getAbsolutePath()), rows("SELECT attachment_url FROM chats WHERE sessionId=? AND `index`=3", sessionId));
        // Send answers the question with the uploaded file, and the bot asks its next question.
        runOnMain(() -> uploaded.buttonContainer.getChildAt(0).performClick());
        await(() -> session().getAsJsonArray("messages").size() == 5);
        assertEquals(attachment.get("id").getAsString(),
                session().getAsJsonArray("messages").get(2).getAsJsonObject().getAsJsonArray("meta").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(1, session().getAsJsonArray("attachments").size());
        // Once the poll has brought the answered question back, its row shows the sent file's name.
        await(() -> window().adapter.messages.get(1).getChat().getIndex() == 5L && window().adapter.messages.get(1).getChat().getType().equals("LAYOUT"));
        TextView name = ((MessageViewHolder) await(() -> rowAt(3))).container.findViewById(R.id.attachment_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(file.getName(), name.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replyButtonSendsItsAnswerAndTheBotsNextMessageAppears() throws Exception {
        MessageViewHolder ask = botsNextQuestion(2);
        runOnMain(() -> ask.buttonContainer.findViewWithTag("no").performClick());

        JsonObject asked = session().getAsJsonArray("messages").get(2).getAsJsonObject();
        await(() -> asked.has("meta"));
        assertEquals("no", asked.getAsJsonArray("meta").get(0).getAsJsonObject().get("value").getAsString());
        await(() -> "Thank you for chatting with us.".equals(window().adapter.messages.get(1).getChat().getMessage()));
        // The user's message is the tapped button's label; its value stays the answer's value.
        assertEquals("No", session().getAsJsonArray("messages").get(3).getAsJsonObject().get("displayMessage").getAsString());
        assertEquals(List.of("4|in|No", "5|out|Thank you for chatting with us."),
                rows("SELECT `index`, direction, message FROM chats WHERE sessionId=? AND `index`>3 ORDER BY `index`", sessionId));
        // The tapped button is drawn as chosen: another fill and text colour than the button not chosen.
        MessageViewHolder answered = (MessageViewHolder) await(() -> rowAt(3));
        Button no = answered.buttonContainer.findViewWithTag("no"), yes = answered.buttonContainer.findViewWithTag("yes");
        assertTrue(no.isSelected());
        assertNotEquals(fill(yes), fill(no));
        assertNotEquals(yes.getCurrentTextColor(), no.getCurrentTextColor());
    }

    @Test
    public void failedSendShowsItsErrorAndKeepsTheTypedText() throws Exception {
        MessageViewHolder ask = (MessageViewHolder) await(() -> rowAt(1));
        // The push socket has connected (and fetched, which would start an expired session again) before the server ends it.
        await(() -> Boolean.TRUE.equals(chat.viewModel.connectedLiveData.getValue()));
        EditText input = ask.container.findViewById(R.id.input_box);
        runOnMain(() -> input.setText("My printer is offline"));
        View send = await(() -> {
            MessageViewHolder row = (MessageViewHolder) rowAt(1);
            return row != null && row.buttonContainer.getChildAt(0).isEnabled() ? row.buttonContainer.getChildAt(0) : null;
        });
        session().addProperty("expired", true);
        runOnMain(send::performClick);

        MessageViewHolder failed = await(() -> {
            MessageViewHolder row = (MessageViewHolder) rowAt(1);
            return row != null && row.itemView.findViewById(R.id.error_message).getVisibility() == View.VISIBLE ? row : null;
        });
        assertEquals("The chat session has expired", ((TextView) failed.itemView.findViewById(R.id.error_message)).getText().toString());
        EditText typed = failed.container.findViewById(R.id.input_box);
        assertEquals("My printer is offline", typed.getText().toString());
        assertTrue(typed.isEnabled());
        assertEquals(1, session().getAsJsonArray("messages").size());
    }

    @Test
    public void ratingIsSent() throws Exception {
        // The bot's article link asks whether it helped, with its thumbs drawn beside the question.
        MessageViewHolder row = botsNextQuestion(4);
        View up = await(() -> row.container.findViewById(R.id.up));
        rowAt(1);
        assertTrue(up.getWidth() > 0 && row.container.findViewById(R.id.down).getHeight() > 0);
        runOnMain(up::performClick);

        JsonObject rated = session().getAsJsonArray("messages").get(2).getAsJsonObject();
        await(() -> rated.has("meta"));
        JsonObject meta = rated.getAsJsonArray("meta").get(0).getAsJsonObject();
        assertEquals("REACTION", meta.get("name").getAsString());
        assertEquals("1", meta.get("value").getAsString());

        // Rated, then answered; the bot asks again (index 5), answered, then rated. As the server gives them back (on a
        // reopen), each shows its answer and its up vote, and the user's bubbles show the answers as typed.
        await(() -> rows("SELECT isRated FROM chats WHERE sessionId=? AND `index`=3", sessionId).equals(List.of("1")));
        session().addProperty("nextPrompt", 4);
        String[] answers = {"E-07, the meter's small dial doesn't turn", "E-07 & <E-04> blink in turn"};
        typeAndSend(answers[0]);
        await(() -> rowAt(1) instanceof MessageViewHolder && window().adapter.messages.get(1).getChat().getIndex() == 5L);
        typeAndSend(answers[1]);
        await(() -> rows("SELECT value FROM chats WHERE sessionId=? AND `index`=5", sessionId).equals(List.of(answers[1])));
        View again = await(() -> rowAt(2) instanceof MessageViewHolder ? ((MessageViewHolder) rowAt(2)).container.findViewById(R.id.up) : null);
        runOnMain(again::performClick);
        await(() -> session().getAsJsonArray("messages").get(4).getAsJsonObject().getAsJsonArray("meta").size() == 2);
        write("DELETE FROM chats WHERE sessionId=? AND `index` IN (3, 5)", sessionId);
        runOnMain(() -> chat.goForPage(6));
        await(() -> rows("SELECT `index` FROM chats WHERE sessionId=? AND `index` IN (3, 5)", sessionId).size() == 2);
        assertEquals(List.of("1|1|" + answers[0], "1|1|" + answers[1]),
                rows("SELECT isRated, rating, value FROM chats WHERE sessionId=? AND `index` IN (3, 5) ORDER BY `index`", sessionId));
        for (int i = 0; i < 2; i++) {
            int position = 4 - 2 * i;
            MessageViewHolder asked = await(() -> rowAt(position) instanceof MessageViewHolder ? (MessageViewHolder) rowAt(position) : null);
            assertEquals(answers[i], ((EditText) asked.container.findViewById(R.id.input_box)).getText().toString());
            assertTrue(asked.container.findViewById(R.id.up).isSelected());
            assertEquals(answers[i], ((TextView) rowAt(position - 1).itemView.findViewById(R.id.message)).getText().toString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void skippedQuestionKeepsItsSkipLabel() throws Exception {
        MessageViewHolder ask = botsNextQuestion(2);
        runOnMain(() -> ask.buttonContainer.findViewWithTag("skip").performClick());
        // Once the poll has brought the skipped question back with the bot's next message, its Skip button still reads its label.
        await(() -> "Thank you for chatting with us.".equals(window().adapter.messages.get(1).getChat().getMessage()));
        Button skip = await(() -> window().adapter.messages.get(2).getChat().isSkipped() && rowAt(2) instanceof MessageViewHolder
                ? ((MessageViewHolder) rowAt(2)).buttonContainer.findViewWithTag("skip") : null);
        assertEquals("Skip", skip.getText().toString());
        // The tapped Skip is drawn as chosen: another fill and text colour than the reply buttons not chosen.
        Button yes = ((MessageViewHolder) rowAt(2)).buttonContainer.findViewWithTag("yes");
        assertNotEquals(fill(yes), fill(skip));
        assertNotEquals(yes.getCurrentTextColor(), skip.getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tappedPictureOpensTheCarouselOnItAndCancelClosesItWithoutAnAnswer() throws Exception {
        // The row's pictures are thumbnails of one size, side by side in its horizontal scroll, each inside the window.
        LinearLayout thumbnails = botsNextQuestion(6).container.findViewById(R.id.image_carousel);
        assertEquals(3, thumbnails.getChildCount());
        View first = thumbnails.getChildAt(0).findViewById(R.id.image);
        assertTrue(first.getWidth() > 0 && first.getWidth() < chat.requireActivity().getWindow().getDecorView().getWidth() / 2);
        for (int i = 1; i < 3; i++) {
            View picture = thumbnails.getChildAt(i).findViewById(R.id.image);
            assertEquals(List.of(first.getWidth(), first.getHeight(), first.getTop()), List.of(picture.getWidth(), picture.getHeight(), picture.getTop()));
            assertTrue(thumbnails.getChildAt(i).getLeft() >= thumbnails.getChildAt(i - 1).getRight());
        }
        // Tapping "brake" opens the carousel on its page, with the picture, its tick box, the page count, Cancel and
        // Confirm inside the window, and its title on the bar.
        ZDCarouselActivity carousel = openCarousel(thumbnails.getChildAt(1), ImageCarouselFragment.class, "brake");
        assertEquals(1, carousel.viewPager.getCurrentItem());
        ImageCarouselFragment brake = await(() -> page(carousel, ImageCarouselFragment.class, "brake"));
        assertEquals("2/3", brake.pageText.getText().toString());
        for (View view : new View[]{brake.previewImage, brake.checkBox, brake.pageText, carousel.cancelButton, carousel.doneButton}) {
            assertTrue(shownWhole(view));
        }
        assertTrue(bounds(carousel.findViewById(R.id.desktoolbar)).contains(bounds(carousel.findViewById(R.id.title))));
        assertFalse(carousel.doneButton.isEnabled());
        runOnMain(carousel.cancelButton::performClick);
        assertTrue(carousel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(carousel).getResultCode());
    }

    @Test
    public void tickedPicturesStayTickedAndConfirmSendsThem() throws Exception {
        ZDCarouselActivity carousel = openCarousel(((LinearLayout) botsNextQuestion(6).container.findViewById(R.id.image_carousel)).getChildAt(1), ImageCarouselFragment.class, "brake");
        ImageCarouselFragment brake = await(() -> page(carousel, ImageCarouselFragment.class, "brake")), wheel = await(() -> page(carousel, ImageCarouselFragment.class, "wheel"));
        tap(carousel, brake.checkBox, "Confirm (1)");
        assertTrue(brake.checkBox.isChecked());
        runOnMain(() -> carousel.viewPager.setCurrentItem(2));
        tap(carousel, wheel.checkBox, "Confirm (2)");
        runOnMain(() -> carousel.viewPager.setCurrentItem(1));
        assertTrue(brake.checkBox.isChecked() && wheel.checkBox.isChecked());
        // Unticked again, "wheel" reads unticked and drops out of the count; Confirm sends the picture still ticked.
        tap(carousel, wheel.checkBox, "Confirm (1)");
        assertTrue(brake.checkBox.isChecked() && !wheel.checkBox.isChecked());
        confirm(carousel, "brake");
        await(() -> rows("SELECT direction, message FROM chats WHERE sessionId=? AND `index`=4", sessionId).equals(List.of("in|brake")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = WorkKeepingJobScheduler.class)
    public void botsVideosAndAudioClipAreDownloadedPlayedAndAnsweredInTheCarousel() throws Exception {
        // Each video waits for its file, with its spinner, until the host has downloaded it and recorded it.
        MessageViewHolder videos = botsNextQuestion(8);
        assertEquals(View.VISIBLE, ((LinearLayout) videos.container.findViewById(R.id.video_carousel)).getChildAt(1).findViewById(R.id.loader).getVisibility());
        List<String> saved = awaitDownloads(window().adapter.messages.get(1).getChat().getMessageId(), "at-the-reel.mp4", "at-the-tap.mp4");
        // Once saved, each row drops its spinner and shows the play icon.
        LinearLayout row = await(() -> {
            LinearLayout items = ((MessageViewHolder) rowAt(1)).container.findViewById(R.id.video_carousel);
            for (int i = 0; i < 2; i++) {
                View item = items.getChildAt(i);
                if (item.findViewById(R.id.loader).getVisibility() != View.GONE
                        || shadowOf(((ImageView) item.findViewById(R.id.play)).getDrawable()).getCreatedFromResId() != R.drawable.zd_baseline_play_circle_filled_24) {
                    return null;
                }
            }
            return items;
        });
        // The reel's page plays its saved file, its play icon playing and pausing it; the video, its name, tick box and
        // page count lie inside the window.
        ZDCarouselActivity carousel = openCarousel(row.getChildAt(1), VideoCarouselFragment.class, "reel");
        VideoCarouselFragment reel = page(carousel, VideoCarouselFragment.class, "reel");
        assertEquals(saved.get(0), shadowOf(reel.videoView).getVideoURIString());
        runOnMain(reel.playIcon::performClick);
        assertTrue(reel.videoView.isPlaying());
        runOnMain(reel.playIcon::performClick);
        assertFalse(reel.videoView.isPlaying());
        assertEquals("2/2", reel.pageText.getText().toString());
        for (View view : new View[]{reel.videoView, reel.descriptionText, reel.checkBox, reel.pageText, carousel.cancelButton, carousel.doneButton}) {
            assertTrue(shownWhole(view));
        }
        // Ticked and confirmed, the reel is the answer the server keeps; the bot's next question, an audio clip, is
        // downloaded in turn and its row drops its spinner.
        tap(carousel, reel.checkBox, "Confirm (1)");
        confirm(carousel, "reel");
        await(() -> rows("SELECT type FROM chats WHERE sessionId=? AND `index`=5", sessionId).equals(List.of("LAYOUT")));
        awaitDownloads(session().getAsJsonArray("messages").get(4).getAsJsonObject().get("id").getAsString(), "fitted-connector.wav");
        await(() -> rowAt(1) instanceof MessageViewHolder && ((MessageViewHolder) rowAt(1)).container.findViewById(R.id.audio_carousel) != null
                && ((MessageViewHolder) rowAt(1)).container.findViewById(R.id.audio_carousel).findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    @Test
    public void clearedChatDataEmptiesTheImageCache() throws Exception {
        // Glide and the chat SDK keep the first test's context, and with it that test's cache folder.
        com.bumptech.glide.Glide.tearDown();
        java.io.File cached = new java.io.File(com.bumptech.glide.Glide.getPhotoCacheDir(com.zoho.desk.conversation.ZDChatSDK.getInstance().context), "picture.0");
        java.nio.file.Files.write(cached.toPath(), new byte[] {1});
        com.zoho.desk.asap.livechat.util.ChatUtils.ChatDataHelper.clearChatData(RuntimeEnvironment.getApplication());
        await(() -> !cached.exists());
    }

    @Test
    public void expiredSessionIsReinitiated() throws Exception {
        List<ZDGCSessionInfo> infos = new ArrayList<>();
        chat.viewModel.sessionInfoLiveData.observeForever(infos::add);
        session().addProperty("expired", true);
        runOnMain(() -> chat.goForPage(1));

        await(() -> infos.contains(ZDGCSessionInfo.SESSION_EXPIRED));
        await(() -> !session().get("expired").getAsBoolean());
        await(() -> Boolean.TRUE.equals(chat.viewModel.loadingLiveData.getValue()));
    }

    @Test
    public void chatWindowShowsTheBotsFirstMessageAsARow() throws Exception {
        // The newest message sits next to the spacer at position 0: the bot's question with its input and send button.
        MessageViewHolder row = (MessageViewHolder) await(() -> rowAt(1));
        assertEquals("Zia", row.senderNameView.getText().toString());
        assertEquals(2, row.container.getChildCount());
        assertEquals("Hi! What can we help you with?", ((ZDRichTextEditor) row.container.getChildAt(0)).getContent());
        assertTrue(row.container.getChildAt(1).findViewById(R.id.input_box) instanceof EditText);
        assertEquals(1, row.buttonContainer.getChildCount());
        // Messages at 15:00 and 20:00 on one New York day (the second is 01:00 next day in UTC) need no date header between them.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertFalse(ZDDateUtil.canShowDate("2024-01-01T20:00:00.000Z", "2024-01-02T01:00:00.000Z"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gapInTheIndexesFetchesTheMissedMessages() throws Exception {
        ZDMessage question = firstMessage();
        question.getChat().setMessage("My printer is offline");
        question.getChat().setValue("My printer is offline");
        runOnMain(() -> chat.onMessageItemSubmitted(question, ZDMessageType.MESSAGE));
        await(() -> rows("SELECT `index` FROM chats WHERE sessionId=?", sessionId).size() == 3);
        // The user's message goes missing from the device (deleted again should the poll after the send bring it
        // back meanwhile): the window draws a row for the gap between 3 and 1.
        await(() -> {
            if (window().adapter.messages.size() == 4 && window().adapter.messages.get(2).getChat().getType().equals("MISSED")) {
                return true;
            }
            write("DELETE FROM chats WHERE sessionId=? AND `index`=2", sessionId);
            return false;
        });
        SyncViewHolder gap = (SyncViewHolder) await(() -> rowAt(2));

        // Tapping it asks for the messages up to index 3, which brings index 2 back and closes the gap.
        runOnMain(() -> gap.syncView.performClick());
        await(() -> window().adapter.messages.size() == 4 && window().adapter.messages.get(2).getChat().getIndex() == 2L);
        assertEquals("My printer is offline", window().adapter.messages.get(2).getChat().getMessage());
    }

    /** Answers the bot's first question and lets the bot ask the seed's prompt at that position next, drawn as the newest row. */
    private MessageViewHolder botsNextQuestion(int prompt) throws Exception {
        session().addProperty("nextPrompt", prompt);
        ZDMessage question = firstMessage();
        question.getChat().setMessage("My printer is offline");
        question.getChat().setValue("My printer is offline");
        runOnMain(() -> chat.onMessageItemSubmitted(question, ZDMessageType.MESSAGE));
        await(() -> rows("SELECT type FROM chats WHERE sessionId=? AND `index`=3", sessionId).equals(List.of("LAYOUT")));
        return await(() -> rowAt(1) instanceof MessageViewHolder && window().adapter.messages.get(1).getChat().getIndex() == 3L ? (MessageViewHolder) rowAt(1) : null);
    }

    /** Types the answer into the newest row's input and taps its send button once the window has enabled it. */
    private void typeAndSend(String answer) throws Exception {
        EditText input = ((MessageViewHolder) await(() -> rowAt(1))).container.findViewById(R.id.input_box);
        runOnMain(() -> input.setText(answer));
        View send = await(() -> rowAt(1) instanceof MessageViewHolder && ((MessageViewHolder) rowAt(1)).buttonContainer.getChildAt(0).isEnabled()
                ? ((MessageViewHolder) rowAt(1)).buttonContainer.getChildAt(0) : null);
        runOnMain(send::performClick);
    }

    /** Taps the picture or video in the chat row and opens the carousel the tap asked for, once it shows that page. */
    private ZDCarouselActivity openCarousel(View item, Class<? extends Fragment> kind, String id) throws Exception {
        runOnMain(item::performClick);
        ShadowActivity.IntentForResult opened = shadowOf(chat.requireActivity()).getNextStartedActivityForResult();
        assertEquals(ZDCarouselActivity.class.getName(), opened.intent.getComponent().getClassName());
        ZDCarouselActivity carousel = Robolectric.buildActivity(ZDCarouselActivity.class, opened.intent).setup().get();
        await(() -> page(carousel, kind, id) != null);
        // The pager scrolls to the tapped picture's page: its scroll runs on drawn frames, which are not drawn here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        carousel.viewPager.computeScroll();
        return carousel;
    }

    /** Taps Confirm, hands the carousel's result to the chat, and waits for the server to keep it as the answer to the bot's question. */
    private void confirm(ZDCarouselActivity carousel, String answer) throws Exception {
        runOnMain(carousel.doneButton::performClick);
        runOnMain(() -> shadowOf(chat.requireActivity()).receiveResult(carousel.getIntent(), shadowOf(carousel).getResultCode(), shadowOf(carousel).getResultIntent()));
        JsonObject asked = session().getAsJsonArray("messages").get(2).getAsJsonObject();
        await(() -> asked.has("meta"));
        assertEquals(answer, asked.getAsJsonArray("meta").get(0).getAsJsonObject().get("value").getAsString());
    }

    /** The carousel's page of that kind for the layout with that id, or null while it is not made. */
    private static <T extends Fragment> T page(ZDCarouselActivity carousel, Class<T> kind, String id) {
        for (Fragment fragment : carousel.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.getView() != null && ((ZDLayoutDetail) fragment.requireArguments().getParcelable("layout")).getId().equals(id)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the tick box as a finger does (pressed, then clicked) and waits for Confirm to read the count. */
    private static void tap(ZDCarouselActivity carousel, CheckBox box, String confirm) throws InterruptedException {
        box.setPressed(true);
        runOnMain(box::performClick);
        box.setPressed(false);
        await(() -> carousel.doneButton.getText().toString().equals(confirm));
    }

    /**
     * Runs the downloads the chat enqueued, in their service as the system runs a job's work, until the message's
     * layouts hold their saved files; each holds the bytes the server has under that name. The saved files' paths, by
     * layout id.
     */
    private static List<String> awaitDownloads(String messageId, String... served) throws Exception {
        List<String> saved = await(() -> {
            while (!WorkKeepingJobScheduler.work.isEmpty()) {
                Robolectric.buildService(ZDGCDownloadService.class).create().get().onHandleWork(WorkKeepingJobScheduler.work.remove(0).getIntent());
            }
            List<String> values = rows("SELECT value FROM layout WHERE messageId=? AND value<>'' ORDER BY id", messageId);
            return values.size() == served.length ? values : null;
        });
        JsonObject files = new Gson().fromJson(Files.readString(Paths.get("stubs/seed-chat.json")), JsonObject.class).getAsJsonObject("chatFiles");
        for (int i = 0; i < served.length; i++) {
            assertArrayEquals(Base64.getDecoder().decode(files.get(served[i]).getAsString()), Files.readAllBytes(Paths.get(saved.get(i))));
        }
        return saved;
    }

    /** The system's job scheduler as Robolectric has it, but keeping the work enqueued for the chat's downloads (Robolectric's drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<JobWorkItem> work = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            if (job.getService().getClassName().equals(ZDGCDownloadService.class.getName())) {
                work.add(item);
            }
            return super.enqueue(job, item);
        }
    }

    /** Whether the whole view is drawn: shown, and cut neither by its window nor by a parent. */
    private static boolean shownWhole(View view) {
        for (View parent = view; parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (!bounds(parent).contains(bounds(view))) {
                return false;
            }
        }
        return view.isShown();
    }

    /** Where the view is drawn in its window. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The colour a button draws between its top edge and its text. */
    private static int fill(View button) {
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap.getPixel(button.getWidth() / 2, button.getHeight() / 4);
    }

    private ZDChatWindow window() {
        return (ZDChatWindow) chat.getChildFragmentManager().findFragmentByTag("chatWindow");
    }

    /** The drawn row at an adapter position, or null while the window has not laid it out. */
    private RecyclerView.ViewHolder rowAt(int position) {
        ZDChatWindow window = window();
        if (window == null || window.chatList == null || window.adapter == null || window.adapter.getItemCount() <= position) {
            return null;
        }
        window.chatList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.chatList.layout(0, 0, 1080, 1920);
        return window.chatList.findViewHolderForAdapterPosition(position);
    }

    private static void write(String sql, Object... args) {
        ZDChatDatabase database = ZDChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        Thread writer = new Thread(() -> database.getOpenHelper().getWritableDatabase().execSQL(sql, args));
        writer.start();
        try {
            writer.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Written outside Room: its observers learn of it when the tracker looks again.
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    /** Waits for a value that is not null. */
    private static <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        await(() -> {
            result.set(value.get());
            return result.get() != null;
        });
        return result.get();
    }

    private JsonObject session() {
        return ImTalkRoutes.session(portal, sessionId);
    }

    /** The bot's first message as the chat window hands it over: read back from the chat database. */
    private ZDMessage firstMessage() throws Exception {
        await(() -> !rows("SELECT `index` FROM chats WHERE sessionId=?", sessionId).isEmpty());
        List<String> row = rows("SELECT messageId, appId, createdTime FROM chats WHERE sessionId=? AND `index`=1", sessionId);
        String[] cols = row.get(0).split("\\|", -1);
        ZDChat first = new ZDChat();
        first.setMessageId(cols[0]);
        first.setAppId(cols[1]);
        first.setCreatedTime(cols[2]);
        first.setSessionId(sessionId);
        first.setIndex(1L);
        first.setValue("");
        ZDMessage message = new ZDMessage();
        message.setChat(first);
        message.setLayouts(new ArrayList<>());
        return message;
    }

    private static void runOnMain(Runnable runnable) {
        runnable.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition, letting the main thread run what the background threads post to it. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static List<String> rows(String sql, Object... args) {
        AtomicReference<List<String>> result = new AtomicReference<>();
        Thread reader = new Thread(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = ZDChatDatabase.getInstance(RuntimeEnvironment.getApplication()).query(sql, args)) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append(i == 0 ? "" : "|").append(cursor.isNull(i) ? "" : cursor.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
            result.set(rows);
        });
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result.get();
    }
}
