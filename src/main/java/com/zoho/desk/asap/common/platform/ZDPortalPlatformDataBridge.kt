/*
 * Resolves a screen identifier from the platform UI SDK to the data binder that feeds that screen,
 * and gives the SDK its layout JSON, fonts, theme colors and text-copy setting. invoke either
 * constructs a binder from this common package directly or loads a binder class from another
 * feature package by its fully qualified name and calls its Context constructor through
 * reflection. Before returning, invoke passes the screen id, the chosen binder and a flag saying
 * whether the SDK manages the screen to ZDPCommonUtil.saveTheCurrentScreen. The UI provider reads
 * the asset files named in fileNames plus two shared files, and takes fonts and colors from the
 * DeskCommonUtil singleton.
 */
package com.zoho.desk.asap.common.platform

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle

import androidx.annotation.Keep

import com.zoho.desk.asap.common.databinders.ActionMenuDataBinder
import com.zoho.desk.asap.common.databinders.AlertDialogDetailsBinder
import com.zoho.desk.asap.common.databinders.AttachmentListBinder
import com.zoho.desk.asap.common.databinders.AttachmentPagerBinder
import com.zoho.desk.asap.common.databinders.DocumentPreviewBinder
import com.zoho.desk.asap.common.databinders.GlobalSearchBinder
import com.zoho.desk.asap.common.databinders.GlobalSearchListBinder
import com.zoho.desk.asap.common.databinders.ImagePreviewBinder
import com.zoho.desk.asap.common.databinders.ScreenDetailsBinder
import com.zoho.desk.asap.common.databinders.SideMenuListBinder
import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformUIDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ZPlatformUIManager

import org.json.JSONObject

/**
 * The Keep annotation stops code shrinkers from removing or renaming this class. The class holds
 * only the context used to build binders and read assets, and the asset file names handed over at
 * construction.
 */
@Keep
class ZDPortalPlatformDataBridge(private val context: Context,
                                 private val fileNames: List<String>) : ZPlatformUIManager.GetDataBridge{

    /**
     * Taken once when the bridge is built and read later by enableTextCopyAction, while the other
     * provider methods call DeskCommonUtil.getInstance() again each time.
     */
    var deskCommonUtil= DeskCommonUtil.getInstance()
    /**
     * Uses the class loader that loaded GlobalSearchBinder, so a binder class is found only if its
     * feature package is on that loader's path. A missing class makes loadClass throw
     * ClassNotFoundException, and a null loader makes the !! throw; invoke's catch turns either
     * case into a null result.
     */
    private fun getClass(className: String):Class<*>{
        val clazz=GlobalSearchBinder::class.java.classLoader?.loadClass(className)
        return clazz!!
    }

    /**
     * The loaded class must declare a constructor taking exactly one Context, or
     * getDeclaredConstructor throws NoSuchMethodException. A class that is not a
     * ZPlatformBaseDataBridge fails at the cast with ClassCastException; both are caught in
     * invoke.
     */
    private fun getClassObject(clazz:Class<*>): ZPlatformBaseDataBridge {
        return clazz.getDeclaredConstructor(Context::class.java)
            .newInstance(context) as ZPlatformBaseDataBridge
    }



    /**
     * Matches screenRId against fixed string ids, so the match is case-sensitive and an unknown id
     * yields null. Several ids share one binder class, but each call creates a new binder
     * instance. screenType and module are not read.
     */
    override fun invoke(
        screenRId: String,
        screenType: ZPlatformUIProtoConstants.ZPScreenType,
        module: String,
        bundle: Bundle?,
    ): ZPlatformBaseDataBridge? {
        return try {
            // Starts true and is cleared only in the branches that set it to false. That flag goes
            // to saveTheCurrentScreen together with the binder.
            var isPlatformUISDKManaged=true
     val screenDataBridge = when (screenRId) {
         "ASAPHomeWithHeaderScreen" -> getClassObject(getClass("com.zoho.desk.asap.databinders.ASAPHomeWithHeaderBinder"))
         "ASAPHomeScreen" -> getClassObject(getClass("com.zoho.desk.asap.databinders.ASAPHomeBinder"))
         "asapActionSheetScreen" -> ActionMenuDataBinder(context)
         "asapAlertDialogScreen" -> AlertDialogDetailsBinder(context)
         "asapNonDismissibleAlertDialogScreen" -> AlertDialogDetailsBinder(context)
         "asapAttachmentPreviewBaseScreen" -> AttachmentPagerBinder(context)
         "asapAttachmentUploadScreen" -> AttachmentListBinder(context)
         "asapDocumentPreviewScreen" -> DocumentPreviewBinder(context)
         "asapDrawerNavigationScreen" -> ScreenDetailsBinder(context)
         "asapImagePreviewScreen" -> ImagePreviewBinder(context)
         "asapLanguageScreen" -> ZDPBottomSheetPickListBinder(context)
         "asapLookupScreen" -> {
             // A null bundle makes getBoolean's result null, and null == true is false, so the
             // lookup binder is chosen only when the bundle holds isLookup set to true.
             if(bundle?.getBoolean("isLookup")==true){
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketLookupBottomSheetBinder"))
             }else{
                 // The constant is written first, so a null bundle or a missing fieldType gives
                 // false and falls through to the pick list. Example: isLookup false with
                 // fieldType "Multiselect" gives the multi-select binder, and fieldType "Picklist"
                 // gives ZDPBottomSheetPickListBinder.
                 if("Multiselect"==bundle?.getString("fieldType"))
                     getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketMultiSelectBottomSheetBinder"))
                 else
                     ZDPBottomSheetPickListBinder(context)
             }
         }
         "asapMenuScreen" -> SideMenuListBinder(context)
         "communityActivityScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.UserActivityBinder"))
         "communityCategoryListParentScreen" -> {isPlatformUISDKManaged=false
         // Both "communityCategoryListParentScreen" and "communityDetailScreen" build
         // CommunityDashboardBinder and mark the screen as not managed by the SDK.
         getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.CommunityDashboardBinder"))}
         "communityCategoryListScreen" -> {isPlatformUISDKManaged=false
         getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.CategoriesListBinder"))}
         "communityDashboardParentScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.UserDashboardParentBinder"))
         "communityDashboardScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.UserDashboardBinder"))
         "communityDetailScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.CommunityDashboardBinder"))}
         "communityGlobalSearchTopicListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicsListBinder"))
         "communitySubCategoryCollapseListScreen" -> {isPlatformUISDKManaged=false
         getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.CategoriesListBinder"))}
         "communityTagsTopicListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicsListBinder"))
         "communityTopicChildListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicsListBinder"))
         "communityTopicCollapseListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicsListBinder"))
         "communityTopicCommentEditorScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicReplyBinder"))
         "communityTopicCommentListScreen" -> {isPlatformUISDKManaged=false
         getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicCommentsListBinder"))}
         "communityTopicDetailPreviewScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder"))
         "communityTopicDetailScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder"))}
         "communityTopicDetailViewScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder"))
         "communityTopicDraftListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicDraftsListBinder"))
         "communityTopicEditorScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.AddEditTopicBinder"))
         "communityTopicListFilterScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.TopicsFilterBinder"))
         "communityTopicParticipantListScreen" -> {
             // With a topicId, the participants binder is built through its (Context, String)
             // constructor. Example: topicId "42" gives CommunityParticipantsBinder(context,
             // "42"). A null bundle or a missing topicId falls to the elvis and gives
             // CategoryFollowersBinder with only a Context.
             bundle?.getString("topicId")?.let {
                 getClass("com.zoho.desk.asap.asap_community.databinders.CommunityParticipantsBinder").getDeclaredConstructor(Context::class.java,String::class.java)
                     .newInstance(context,it) as ZPlatformBaseDataBridge
             }?:getClassObject(getClass("com.zoho.desk.asap.asap_community.databinders.CategoryFollowersBinder"))
         }
         "globalSearch" -> GlobalSearchBinder(context)
         "globalSearchAllChildListScreen" -> GlobalSearchListBinder(context)
         "kbArticleChildListScreen" -> getClassObject(getClass("com.zoho.desk.asap.kb.databinders.ArticlesListBinder"))
         "kbArticleCommentListScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.ArticleCommentsBinder"))}
         "kbArticleDetailScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.ArticleDetailsBinder"))}
         "kbArticleFeedbackScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.ArticleFeedbackBinder"))}
         "kbArticleListScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.ArticlesListBinder"))}
         "kbCategoryListScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.CategoriesListBinder"))}
         "kbSubCategoryListScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.kb.databinders.CategoriesListBinder"))}
         "ticketChildListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListBinder"))
         "ticketCommentEditorScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketReplyBinder"))
         "ticketConversationListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketConversationBinder"))
         "ticketDashboardScreen" -> {isPlatformUISDKManaged=false;
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListHolderBinder"))}
         "ticketDepartmentScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.DepartmentsListBinder"))}
         "ticketDetailPreviewScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketDetailsBinder"))}
         "ticketDetailScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketDetailsBinder"))}
         "ticketFilterScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketFilterBinder"))
         "ticketLayoutScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.LayoutsListBinder"))}
         "ticketListScreen" -> {isPlatformUISDKManaged=false
             getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListBinder"))}
         "ticketPropertyEditorScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketBinder"))
         "ticketPropertyListScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketPropertiesBinder"))
         "ticketReplyEditorScreen" -> getClassObject(getClass("com.zoho.desk.asap.asap_tickets.databinders.TicketReplyBinder"))
         else -> null
     }
    // Runs for every id that reaches this point, including unknown ones, so a null binder with the
    // flag still true is also saved. It does not run when building the binder threw, because
    // control jumps to the catch first.
    ZDPCommonUtil.getInstance(context).saveTheCurrentScreen(screenRId, screenDataBridge,isPlatformUISDKManaged)
            screenDataBridge
        }catch (e: Exception){
            // Any reflection or construction failure in the when, or an exception from
            // saveTheCurrentScreen, reaches the SDK as null, the same result as an unknown screen
            // id.
            null
        }
    }

    /**
     * Returns a new anonymous provider on each call. Its methods capture context, fileNames and
     * deskCommonUtil from the enclosing bridge.
     */
    override fun invokeUIProvider(): ZPlatformUIDataBridge {
        return object : ZPlatformUIDataBridge{
            override fun getUIResponse(
                onSuccess: (JSONObject) -> Unit,
                onFail: () -> Unit
            ) {

            }



            /**
             * Only the regular and medium weights are mapped. Every other weight, and a missing
             * font builder, gives null.
             */
            override fun getFont(fontWeight: ZPlatformUIProtoConstants.ZPFontWeightType): Typeface? {
                val fontFamilyBuilder = DeskCommonUtil.getInstance().fontBuilder
                return when(fontWeight){
                    ZPlatformUIProtoConstants.ZPFontWeightType.ZPFontWeightRegular -> {fontFamilyBuilder?.regular}
                    ZPlatformUIProtoConstants.ZPFontWeightType.ZPFontWeightMedium -> {fontFamilyBuilder?.medium}
                    else -> null
                }
            }

            /**
             * The list is built and handed to onSuccess synchronously, before this method returns.
             */
            override fun getUIResponseArray(
                onSuccess: (List<JSONObject>) -> Unit,
                onFail: () -> Unit
            ): Boolean {

                // The list holds only the files that parsed. A file for which readJSONFromAsset
                // returns null is skipped, so the list may be shorter than fileNames or empty.
                val fianlJsonObjectList = mutableListOf<JSONObject>()
                // The order of the list follows the order of fileNames.
                fileNames.forEach {
                    val jsonObject = DeskCommonUtil.getInstance().readJSONFromAsset(context,it)
                    jsonObject?.let { it1 -> fianlJsonObjectList.add(it1) }

                }
                // The shared files always come after the module files. Example: with fileNames
                // ["A.json", "B.json"] and every read succeeding, the order is A, B,
                // ASAP_COMMON.json, ASAP_STYLE.json.
                val commonJsonObject = DeskCommonUtil.getInstance().readJSONFromAsset(context,"ASAP_COMMON.json")
                commonJsonObject?.let { it1 ->  fianlJsonObjectList.add(it1) }
                val styleJsonObject = DeskCommonUtil.getInstance().readJSONFromAsset(context,"ASAP_STYLE.json")
                styleJsonObject?.let { it1 -> fianlJsonObjectList.add(it1)}
                onSuccess.invoke(fianlJsonObjectList)
                // The Boolean result comes from the interface's default implementation, which
                // receives the same callbacks.
                return super.getUIResponseArray(onSuccess, onFail)
            }

            /**
             * The isDarkMode flag picks the dark or the light builder from the singleton, and its
             * fields are copied into the palette under fixed key names that the layout JSON can
             * refer to.
             */
            override fun getThemeColorPalette(isDarkMode: Boolean): ZPlatformThemeColorPalette {

                val builder = ZPlatformThemeColorPalette.Builder()
                val colorBuilder = if(isDarkMode){
                    DeskCommonUtil.getInstance().darkThemeBuilder
                }else{
                    DeskCommonUtil.getInstance().lightThemeBuilder
                }
                builder.add("windowBackground",colorBuilder.windowBackground)
                builder.add("colorAccent",colorBuilder.colorAccent)
                builder.add("itemBackground",colorBuilder.itemBackground)
                builder.add("textColorPrimary",colorBuilder.textColorPrimary)
                builder.add("textColorSecondary",colorBuilder.textColorSecondary)
                builder.add("colorOnPrimary",colorBuilder.colorOnPrimary)
                builder.add("colorPrimary",colorBuilder.colorPrimary)
                builder.add("colorPrimaryDark",colorBuilder.colorPrimaryDark)
                builder.add("iconTint",colorBuilder.iconTint)
                builder.add("divider",colorBuilder.divider)
                builder.add("listSelector",colorBuilder.listSelector)
                builder.add("hint",colorBuilder.hint)
                builder.add("colorAccent",colorBuilder.colorAccent)
                builder.add("formFieldBorder",colorBuilder.formFieldBorder)
                builder.add("errorColor",colorBuilder.errorColor)
                return builder.build()
            }

            /**
             * Text copy is allowed exactly when the shared utility reports that the clipboard is
             * not disabled.
             */
            override fun enableTextCopyAction(): Boolean {
                return !deskCommonUtil.isClipboardDisabled()
            }


        }
    }

}
