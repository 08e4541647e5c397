package com.zoho.desk.conversation.chatwindow.adapter;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;

/**
 * DiffUtil callback for chat messages. Both lists are read by position in every callback, so they
 * must not change while a diff is running.
 */
public class MessageDiffCallback extends DiffUtil.Callback {
    public List<ZDMessage> oldList;
    public List<ZDMessage> newList;

    public MessageDiffCallback(List<ZDMessage> oldList, List<ZDMessage> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Two rows are the same item when their chat index values are equal, so each index must be
     * non-null and unique within its list.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        //compares based on the indexValue
        return oldList.get(oldItemPosition).getChat().getIndex().equals(newList.get(newItemPosition).getChat().getIndex());
    }

    /**
     * Every compared getter, the attachment and the actor info must be non-null, because equals
     * and nested getters are called on them directly.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {


        ZDMessage oldMessage = oldList.get(oldItemPosition);
        ZDMessage newMessage = newList.get(newItemPosition);

        ZDChat oldItem = oldList.get(oldItemPosition).getChat();
        ZDChat newItem = newList.get(newItemPosition).getChat();

        /**
         * If any of the field does not match with old view then it should be updated
         */


        return oldItem.getMessageId().equals(newItem.getMessageId()) &&
                oldItem.getStatus().equals(newItem.getStatus()) &&
                oldItem.getCreatedTime().equals(newItem.getCreatedTime()) &&
                oldItem.getMessage().equals(newItem.getMessage()) &&
                oldItem.getErrorMessage().equals(newItem.getErrorMessage()) &&
                (oldItem.isSubmitted() == newItem.isSubmitted()) &&
                oldItem.getValue().equals(newItem.getValue()) &&
                (oldItem.isSubmitted() == newItem.isSubmitted()) &&
                (oldItem.isSkipped() == newItem.isSkipped()) &&
                oldItem.isClickable() == newItem.isClickable() &&
                oldItem.getAttachment().getUrl().equals(newItem.getAttachment().getUrl()) &&
                oldItem.getAttachment().getName().equals(newItem.getAttachment().getName()) &&
                checkChipsUnchanged(oldList.get(oldItemPosition), newList.get(newItemPosition)) &&
                oldItem.getActorInfo().getName().equals(newItem.getActorInfo().getName()) &&
                (oldMessage.isCanShowActor() == newMessage.isCanShowActor()) &&
                (oldMessage.isCanShowDate() == newMessage.isCanShowDate()) &&
                (oldItem.isRated() == newItem.isRated());

    }


    /**
     * DiffUtil calls this only for items that match but whose contents differ. Returning null
     * makes the adapter do a full bind instead of a partial update.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        /**
         * It validate payload between the old view and new View
         */
        if(oldItemPosition < oldList.size() && newItemPosition < newList.size()) {
            ZDMessage oldMessage = oldList.get(oldItemPosition);
            ZDMessage newMessage = newList.get(newItemPosition);


            ZDChat oldItem = oldList.get(oldItemPosition).getChat();
            ZDChat newItem = newList.get(newItemPosition).getChat();

            // All change flags share the single "itemChanged" key, so any number of field changes
            // collapse into one true value.
            Bundle bundle = new Bundle();

            /**
             * Diff part where no need to updated value in old view
             * This values goes to PayloadMethod in ViewHolder
             */

            if (oldItem.isSkipped() != newItem.isSkipped())
                bundle.putBoolean("itemChanged", true);

            if (oldItem.isSubmitted() != newItem.isSubmitted())
                bundle.putBoolean("itemChanged", true);

            if (oldItem.isClickable() != newItem.isClickable())
                bundle.putBoolean("itemChanged", true);


            if(!oldItem.getErrorMessage().equals(newItem.getErrorMessage()))
                bundle.putBoolean("itemChanged", true);

            if (!Boolean.valueOf(checkChipSelected(oldList.get(oldItemPosition), newList.get(newItemPosition))))
                bundle.putBoolean("itemChanged", true);

            if (!Boolean.valueOf(checkChipValuesChanged(oldList.get(oldItemPosition), newList.get(newItemPosition))))
                bundle.putBoolean("itemChanged", true);

            if (!oldItem.getValue().equals(newItem.getValue()))
                bundle.putBoolean("itemChanged", true);

            if (oldMessage.isCanShowActor() != newMessage.isCanShowActor())
                bundle.putBoolean("itemChanged", true);

            if (oldMessage.isCanShowDate() != newMessage.isCanShowDate())
                bundle.putBoolean("itemChanged", true);

            if (oldItem.isRated() != newItem.isRated())
                bundle.putBoolean("itemChanged", true);

            // This is set for every incoming message whatever else changed, so an "in" row never
            // gets a null payload from this method.
            if (newItem.getDirection().equals("in"))
                bundle.putBoolean("receivedSuccess", true);

            // The three ATTACHMENT checks write the same key, and a later match overwrites an
            // earlier one. If the URL and the message both changed, the message text is kept
            // rather than the value.
            if (newItem.getType().equals("ATTACHMENT") && !oldItem.getAttachment().getUrl().equals(newItem.getAttachment().getUrl()))
                bundle.putString("ATTACHMENT", newItem.getValue());

            if (newItem.getType().equals("ATTACHMENT") && !oldItem.getMessage().equals(newItem.getMessage()))
                bundle.putString("ATTACHMENT", newItem.getMessage());

            if (newItem.getType().equals("ATTACHMENT") && !oldItem.getErrorMessage().equals(newItem.getErrorMessage()))
                bundle.putString("ATTACHMENT", newItem.getMessage());

            // An empty bundle becomes null, so the adapter falls back to a full bind.
            if (bundle.size() == 0)
                return null;

            return bundle;
        }
        // Reached only when a position lies outside its list.
        return null;
    }

    //Compare each chip on old view with new View to check whether both selection and value are unchanged
    private boolean checkChipsUnchanged(ZDMessage oldMessage, ZDMessage newMessage) {
        // A change in layout count counts as changed; otherwise this walks the layouts by index.
        // It returns false on the first selection or value that differs.
        List<ZDLayoutDetail> oldList = oldMessage.getLayouts();
        List<ZDLayoutDetail> newList = newMessage.getLayouts();
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i).isSelected() != newList.get(i).isSelected()
                    || !oldList.get(i).getValue().equals(newList.get(i).getValue())) {
                return false;
            }
        }
        return true;
    }

    //Compare each chip on old view with new View to check whether it is selected or not
    private boolean checkChipSelected(ZDMessage oldMessage,ZDMessage newMessage) {
        List<ZDLayoutDetail> oldList = oldMessage.getLayouts();
        List<ZDLayoutDetail> newList = newMessage.getLayouts();
        // Returns true when the layout counts differ, so a change in count alone never sets
        // itemChanged here.
        if (oldList.size() == newList.size()) {
            for (int i = 0; i < oldList.size(); i++) {
                if (!newList.isEmpty() && oldList.get(i).isSelected() != newList.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    //Compare each chip on old value with new value to check whether it is updated or not
    private boolean checkChipValuesChanged(ZDMessage oldMessage,ZDMessage newMessage) {
        List<ZDLayoutDetail> oldList = oldMessage.getLayouts();
        List<ZDLayoutDetail> newList = newMessage.getLayouts();
        // Like checkChipSelected, this compares only lists of equal length, value by value.
        if (oldList.size() == newList.size()) {
            for (int i = 0; i < oldList.size(); i++) {
                if (!newList.isEmpty() && !oldList.get(i).getValue().equals(newList.get(i).getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    // return the size of the old data set
    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    // return the size of the new data set
    @Override
    public int getNewListSize() {
        return newList.size();
    }
}
