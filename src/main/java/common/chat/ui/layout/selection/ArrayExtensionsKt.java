package common.chat.ui.layout.selection;

import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.zoho.desk.conversation.carousel.CarouselViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The media chooser's answers: a page's reply or selection is stored on the message's chat and layouts, which the
 * chooser then returns to the chat window.
 */
public final class ArrayExtensionsKt {

    /**
     * A single-choice page: only this layout is selected and its value is the answer.
     */
    public static void onReplyClicked(ZDMessage message, Hashtable content, ZDLayoutDetail layout, CarouselViewModel viewModel) {
        try {
            ZDChat chat = message.getChat().clone();
            Object value = content.get("value");
            chat.setValue(value != null ? value.toString() : "");
            ArrayList<ZDLayoutDetail> layouts = ZDUtil.cloneList(new ArrayList<>(message.getLayouts()));
            for (ZDLayoutDetail detail : layouts) {
                detail.setSelected(detail.getId().equals(layout.getId()));
            }
            save(chat, layouts, viewModel);
        } catch (CloneNotSupportedException ignored) {
        }
    }

    /**
     * A multiple-choice page: this layout's selection follows the box, and the answer is the selected values joined
     * with commas.
     */
    public static void onSelectChanged(ZDMessage message, ZDLayoutDetail layout, CarouselViewModel viewModel, CompoundButton button) {
        try {
            ZDChat chat = message.getChat().clone();
            Gson gson = new Gson();
            StringBuilder value = new StringBuilder();
            ArrayList<ZDLayoutDetail> layouts = ZDUtil.cloneList(new ArrayList<>(message.getLayouts()));
            for (ZDLayoutDetail detail : layouts) {
                if (detail.getId().equals(layout.getId())) {
                    detail.setSelected(button.isChecked());
                }
                if (detail.isSelected()) {
                    if (value.length() > 0) {
                        value.append(",");
                    }
                    value.append(gson.fromJson(detail.getContent(), Hashtable.class).get("value"));
                }
            }
            chat.setValue(value.toString());
            save(chat, layouts, viewModel);
        } catch (CloneNotSupportedException ignored) {
        }
    }

    private static void save(ZDChat chat, ArrayList<ZDLayoutDetail> layouts, CarouselViewModel viewModel) {
        ArrayList<ZDChat> chats = new ArrayList<>();
        chats.add(chat);
        viewModel.insertMessages(chats, layouts);
        viewModel.layouts.setValue(layouts);
    }
}
