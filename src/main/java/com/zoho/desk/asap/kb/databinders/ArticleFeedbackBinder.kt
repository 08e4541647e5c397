/*
 * Builds and runs a feedback form for a knowledge-base article: it shows an optional email row and
 * a required description row, checks them, and posts them with ZDPortalKBAPI.articleFeedback.
 * initialize reads the article id, locale and title from the bundle and renders the screen
 * segments. getZPlatformEditListData chooses which rows exist, and bindListItem fills each row's
 * views. onTextChange keeps currentEmail and currentDesc up to date, and onFocusChange,
 * onTextChange and isValid raise or clear errors through enableDisableError. sendAction validates,
 * shows a loader and hands a callback to the API; success closes the form, and failure restores
 * the editable state.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.util.ArticleFeedbackFormOnDislike
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ZDPContentData
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.repositorys.ArticleFeedbackCallbackImpl
import com.zoho.desk.asap.kb.repositorys.KBRepository
import com.zoho.desk.asap.kb.utils.LocaleUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.util.ArrayList

class ArticleFeedbackBinder constructor(var c:Context):ZDPortalEditListBinder(c){

    /**
     * Stays "-1" until initialize reads the bundle; it is sent to the API and to both analytics
     * events.
     */
    private var articleId = "-1"
    private var articleTitle:String? = null
    // Shared LocaleUtil instance, created on first use
    private var articleLocale = run {
        var localeUtil = LocaleUtil.instance
        if (localeUtil == null) {
            localeUtil = LocaleUtil()
            LocaleUtil.instance = localeUtil
        }
        localeUtil.getLocale(context)
    }
    /**
     * Each id serves as the row's uniqueId and as the recordId passed back to onTextChange and
     * onFocusChange, so the when branches compare against these strings.
     */
    private val headerField = "1"
    private val emailFieldId  = "2"
    private val descFieldId = "3"
    /**
     * Only onTextChange changes these, and bindListItem reads them back, so text the user typed
     * survives a rebind.
     */
    private var currentEmail: String? = ""
    private var currentDesc: String? = ""
    /**
     * A description is accepted only while it is shorter than this: 254 characters passes and 255
     * fails.
     */
    private val DESC_LIMIT = 255
    // Shared KBRepository instance, created on first use
    private var kbRepository: KBRepository = run {
        var repository = KBRepository.instance
        if (repository == null) {
            repository = KBRepository(c)
            KBRepository.instance = repository
        }
        repository
    }

    /**
     * Only the first failing check is reported, in this order: email (only when the dislike form
     * is shown and the user is not signed in), then an empty description, then length. For
     * example, a signed-in user with description "   " trims to empty and gets the empty-feedback
     * error on the description row.
     */
    private fun isValid(): Boolean {
        var error = ""
        var fieldId = ""
        if((prefUtil.showFeedbackFormOnDislike() == ArticleFeedbackFormOnDislike.SHOW.key) &&
                !prefUtil.isUserSignedIn() && !deskCommonUtil.isValidEmail(currentEmail)){
            fieldId = emailFieldId
            error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_invalid_email)
        }  else if (TextUtils.isEmpty(currentDesc?.trim())) {
            fieldId = descFieldId
            error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_feedback_empty)
        }  else if (currentDesc!!.length >= DESC_LIMIT) {
            fieldId = descFieldId
            error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds)
        }
        // An empty fieldId means every check passed; otherwise the message goes to that row with
        // false, the flag value that marks the field as in error.
        return if (TextUtils.isEmpty(fieldId)) {
            true
        } else {
            enableDisableError(
                fieldId,
                error,
                false
            )
            false
        }
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // This is a safe cast, so a row whose data is not ZDPContentData gets a null label.
        val commonUtilData: ZDPContentData? = data.data as? ZDPContentData

        items.forEach { item ->
            when(item.key){
                "zpTemplateTitle" ->{
                    item.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_article_feedback_title));
                }
                "zpTemplateSubTitle" ->{
                    item.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_article_feedback_subtitle));
                }
                "zplabel" ->{
                    item.setData(commonUtilData?.displayLabel);
                }
                "zpwarning" -> {
                    // The warning view and its holder are stored under the row's uniqueId, which
                    // lets enableDisableError find the right row's warning later.
                    errorViewMap.put(data.uniqueId, item);
                }
                "warningHolder" -> {
                    errorViewHolderMap.put(data.uniqueId, item);
                }
                "zpTemplateDescription" -> {
                    item.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_article_feedback_desc));
                }
                "zpFeedbackTemplateImage" -> {
                    item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.kb.R.drawable.zdp_ic_feedback));
                }
                "zpSadEmojiImage" -> {
                    item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.kb.R.drawable.zdp_ic_sad_emoji));
                }

                "zpmandatorylabel" ->{
                    item.isHide = false
                    item.setData("*");
                }

                "zpeditfield" ->{
                    // The edit field is refilled from the stored text, so the user's input is not
                    // lost; only the description call passes the extra false argument.
                    when(data.uniqueId){
                        descFieldId ->{
                            item.setData(currentDesc, deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Label_content_hint), false)
                        }
                        emailFieldId ->{
                            item.setData(currentEmail, deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Label_email))
                        }
                    }
                }

            }
        }
        return items
    }

    override fun getZPlatformEditListData(onSuccess: (data: ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (stateType: ZPUIStateType?) -> Unit) {
        val options = ArrayList<ZPlatformContentPatternData>()

        options.add(
            ZPlatformContentPatternData(headerField, ZDPContentData(headerField, "", "zpTemplateHolder"), "zpTemplateHolder")
        )

        // This is the same condition under which isValid checks the email, so validation never
        // demands a row that is not displayed.
        if(!prefUtil.isUserSignedIn() && (prefUtil.showFeedbackFormOnDislike() == ArticleFeedbackFormOnDislike.SHOW.key)) {
            options.add(
                ZPlatformContentPatternData(
                    emailFieldId, ZDPContentData(
                        emailFieldId,
                        deskCommonUtil.getString(context, R.string.DeskPortal_Label_email)
                    , "Text"), "Text"
                )
            )
        }

        options.add(
            ZPlatformContentPatternData(
                descFieldId, ZDPContentData(
                    descFieldId,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Label_Description)
                , "Textarea"), "Textarea"
            )
        )

        // The list is delivered at once, and onFail is never called here.
        onSuccess(options)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (stateType: ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)

        // The key comes from the article details screen, and "-1" is used when the bundle lacks
        // it.
        articleId = bundle?.getString("articleIdFrmDetails", "-1")!!
        if (bundle != null) {
            // When the key is missing, the default locale or previous title is kept.
            articleLocale = bundle.getString("articleLocale") ?: articleLocale;
        }

        if (bundle != null) {
            articleTitle = bundle.getString("articleTitle") ?: articleTitle;
        }

        onSuccess()
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_feedback_title)
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)

    }

    /**
     * For the email and description rows, false (the error flag that isValid uses) is passed only
     * when the field loses focus while invalid, while focusing passes true. For example, leaving
     * an empty description gives false and shows the empty error. Other rows return without any
     * change.
     */
    override fun onFocusChange(recordId: String, fieldName: String, focus: Boolean) {
        super.onFocusChange(recordId, fieldName, focus)

        var error = ""
        var showError = true
        if(recordId == emailFieldId){
            error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_invalid_email);
            showError = (focus || deskCommonUtil.isValidEmail(currentEmail))
        } else if (recordId == descFieldId) {
            error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_feedback_empty);
            showError = (focus || !TextUtils.isEmpty(currentDesc))
        }else{
            return
        }
        enableDisableError(recordId, error, showError)
    }

    override fun onTextChange(recordId: String, fieldName: String, value: String?) {
        super.onTextChange(recordId, fieldName, value)
        // Email text is only stored, but each description change re-evaluates both description
        // errors live.
        when(recordId){
            emailFieldId ->{
                currentEmail = value
            }
            descFieldId ->{
                var error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_feedback_empty);
                enableDisableError(descFieldId, error, !TextUtils.isEmpty(value))
                error = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds);
                // The length check follows the empty check: 300 characters gives false and the
                // length-exceeded message.
                enableDisableError(descFieldId, error, value!!.length < DESC_LIMIT)
                currentDesc = value
            }
        }
    }

    override fun sendAction() {
        super.sendAction()
        // When validation fails, the form stays open with the error shown and no request is made.
        if(isValid()){
            // The top bar is re-rendered after every change of isdataloading, here and in the
            // failure callback, so it matches the loading state.
            isdataloading = true
            uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
            showLoader()
            // The email entry is always included, and it is the empty string when the email row
            // was never shown or edited.
            val feedbackContent = hashMapOf(Pair("email", currentEmail!!) ,Pair("feedback", currentDesc!!))
            // The first lambda runs on success and shows a thank-you toast, closes the form with
            // an empty result bundle and logs the submit event. The second lambda runs on failure
            // and undoes the loading state so the user can retry.
            val articleFeedbackCallback = ArticleFeedbackCallbackImpl(
                {
                    uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_feedback_thx_msg))
                    setResultAndFinishForm(Bundle())
                    triggerAnEvent(ZDeskEvents.ScreenName.KB_FEEDBACK, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.KB_ARTICLE_FEEDBACK_SUBMIT, articleId, articleTitle)
                }, {
                    // Error code 101 maps to the no-network toast, and every other code maps to
                    // the generic feedback error.
                    val errorMsgId = if(it.errorCode == 101) R.string.DeskPortal_errormsg_no_network_connection_toast else R.string.DeskPortal_Errormsg_feedback_error
                    uiHandler?.showToast(deskCommonUtil.getString(context, errorMsgId))
                    isdataloading = false
                    uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
                    hideLoader()
                }
            )
            ZDPortalKBAPI.articleFeedback(
                articleFeedbackCallback,
                articleId,
                articleLocale,
                feedbackContent,
                null
            )
        }
    }

    /**
     * The skip event is logged with the article id and title before the default back handling
     * runs.
     */
    override fun onBackKeyPressed() {
        triggerAnEvent(
            ZDeskEvents.ScreenName.KB_FEEDBACK,
            ZDeskEvents.Event.CLICK,
            null,
            ZDeskEvents.ActionName.KB_ARTICLE_FEEDBACK_SKIP,
            articleId,
            articleTitle
        )
        super.onBackKeyPressed()
    }
}
