/*
 * Adds a trailing editable cell to the tag list and turns typed text into tags. Text changes and
 * submits both go to `validateAndAddTag`. A tag is created when the text ends with a comma or is
 * submitted. Each rejection calls `tagsChangeListener` with a message and false, and clearing the
 * error calls it with "" and true. `isErrorShowing` links the two paths. The "clearCcChip" action
 * removes a tag from both `tags` and the list.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.UUID
import java.util.regex.Pattern

class TagsInputBinder(context: Context, tags: ArrayList<CommunityTopicTag>?, private var tagsChangeListener: ((String, Boolean) -> Unit)?):
    CommunityTagsBinder(context, tags) {

    /**
     * Lets `onTextChange` ignore a repeat of the same text. It is reset to "" when a tag is added.
     */
    var lastText: String? = ""
    /**
     * One shared instance is used both to build the list and to update the cell, so the UI can
     * match it to its row.
     */
    private val inputCell = ZPlatformContentPatternData("editableCell", null, "editableCell")

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        isLoadMore: Boolean
    ) {
        loadTags(onListSuccess, inputCell)
    }

    override fun onTextChange(recordId: String, fieldName: String, text: String?) {
        if (text != lastText) {
            super.onTextChange(recordId, fieldName, text)

            lastText = text
            validateAndAddTag(text?.trim(), false)
        }
    }

    override fun onTextSubmit(recordId: String, fieldName: String, text: String?) {
        super.onTextSubmit(recordId, fieldName, text)

        validateAndAddTag(text?.trim(), true)
    }

    fun validateAndAddTag(text: String?, forceAdd: Boolean): Boolean {
        // Commas are stripped for the stored name, so "java," becomes "java".
        val coreText = text?.replace((","), "")?.trim()
        // Null or empty input clears any shown error and counts as valid.
        if (text.isNullOrEmpty()) {
            resetError()
            return true
        }

        // Letters, digits and spaces, with at most one trailing comma. "web dev," passes and "c++"
        // fails.
        val pattern = Pattern.compile("[a-zA-Z0-9 ]*,?")
        if (!pattern.matcher(text!!).matches()) {
            tagsChangeListener?.invoke(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_spl_characters), false)
        } else if (tags?.size == 5) {
            tagsChangeListener?.invoke(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_reach_maximum), false)
        } else if (text?.length?.let { it > 50 } == true) {
            tagsChangeListener?.invoke(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_length_exceeds), false)
        } else if (text?.endsWith(",") == true || forceAdd) {
            val targetText = if(coreText?.endsWith(",") == true) coreText?.replace(",", "") else coreText
            // Names are compared exactly, so "Java" and "java" are different tags.
            if (tags?.firstOrNull { it.name == targetText} != null) {
                tagsChangeListener?.invoke(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_duplicate), false)
            } else if (coreText?.length?.let { it > 1 } == true) {
                val tag = CommunityTopicTag().apply {
                    name = coreText
                }
                // Cleared together with the cell, so the empty-text change that follows matches
                // `lastText` and is skipped.
                lastText = ""
                tags?.add(tag)
                editableCellView?.setData("")?.let { uiHandler?.updateData( inputCell, it) }
                // The new tag is last in `tags`, so its row goes just before the input cell. For
                // example, a third tag is inserted at index 2 and the cell moves to 3.
                val index = if (tags?.size!! > 0) tags?.size!! - 1 else 0
                uiHandler?.insertData(ZPlatformContentPatternData(UUID.randomUUID().toString(), tag), index)

                resetError()
                return true
            } else {
                tagsChangeListener?.invoke(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_length_short), false)
            }
        } else {
            resetError()
            return true
        }
        // Every rejecting branch ends here, so the next valid input triggers `resetError`.
        isErrorShowing = true
        return false
    }

    fun resetError() {
        // The listener is notified only on the change from error to no error, not on every valid
        // keystroke.
        if (isErrorShowing) {
            isErrorShowing = false
            tagsChangeListener?.invoke("", true)
        }
    }

    override fun onFocusChange(recordId: String, fieldName: String, isFocused: Boolean) {
        super.onFocusChange(recordId, fieldName, isFocused)

        // Only focus gained by the input cell is reported to the navigation result.
        if (recordId == "editableCell" && isFocused) {
            navHandler?.setResult("tagsViewHasFocus", Bundle().apply {
                this.putBoolean("tagsViewHasFocus", true)
            })
        }
    }

    override fun doPerform(actionKey: String, pattern: ZPlatformPatternData?) {
        super.doPerform(actionKey, pattern)

        if (actionKey == "clearCcChip") {
            (pattern as ZPlatformContentPatternData?)?.let {
                // The tag is dropped from the backing list and its row is removed, keeping the two
                // aligned.
                tags?.remove(it.data as CommunityTopicTag?)
                uiHandler?.removeData(it)
            }
        }
    }
}
