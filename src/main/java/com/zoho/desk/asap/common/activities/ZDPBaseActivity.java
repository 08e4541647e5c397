/*
 * Hosts the portal's platform screens. On a fresh start it applies the locale, night-mode flags
 * and status bar colour, and clears the image cache once a day has passed. It then reads intent
 * extras to choose a start screen key and its arguments, and inflates the platform fragment with a
 * data bridge over three screen definition files. Unless the chosen route opens its screen
 * directly, the drawer navigation screen is inflated and the chosen key travels in the launch
 * bundle. It also handles the article share action raised by platform screens.
 */
package com.zoho.desk.asap.common.activities;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;

import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.sdk.ZPlatformBaseActivity;
import com.zoho.desk.platform.sdk.ZPlatformConfiguration;
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType;

import f.c.a.c.t.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Locale;

@Keep
public class ZDPBaseActivity extends ZPlatformBaseActivity {


    public final ZohoDeskPrefUtil prefUtil;

    public final ZohoDeskPrefUtil getPrefUtil() {
        return this.prefUtil;
    }

    /**
     * The preference helper is fetched in the constructor with the activity as context and kept
     * for the cache timestamp checks.
     */
    public ZDPBaseActivity() {
        ZohoDeskPrefUtil instance = ZohoDeskPrefUtil.getInstance(this);
        this.prefUtil = instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locale, night-mode flags and status bar colour are all set before super.onCreate. The
        // locale falls back to the device default when none is configured.
        Locale locale = DeskCommonUtil.getInstance().getLocale();
        ZPlatformConfiguration.INSTANCE.setLocale(locale != null ? locale : Locale.getDefault());
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Masks uiMode with 48, Android's night-mode mask, so only the night-mode bits reach the
        // common util.
        int currentNightMode = getResources().getConfiguration().uiMode & 48;
        DeskCommonUtil.getInstance().setNightModeFlags(currentNightMode);
        this.getWindow().setStatusBarColor(DeskCommonUtil.getInstance().getCurrentThemeBuilder().getColorPrimaryDark());
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. When the activity is recreated with saved state, neither the
        // cache check nor fragment inflation happens here.
        if (savedInstanceState == null) {
            // Clear the image cache at most once a day
            if ((new Date().getTime() - this.prefUtil.getCacheClearedTime()) > 86400000L) {
                this.getZPlatformUIManager().clearGlideCache(this);
                this.prefUtil.setCacheClearedTime((new Date()).getTime());
            }
            String screenKey = "kbCategoryListScreen";
            // When false, the drawer screen is opened and navigates on to screenKey itself
            boolean openDirectly = true;
            Bundle launchData = new Bundle();
            String langChanged = this.getIntent().getStringExtra("onLangChanged");
            // Without the onLangChanged extra, the drawer opens and the default category list key
            // is passed on.
            if (langChanged == null) {
                openDirectly = false;
            } else {
                switch (langChanged) {
                    // "home" leaves openDirectly true, so the home screen is inflated itself
                    // instead of the drawer.
                    case "home":
                        screenKey = "ASAPHomeWithHeaderScreen";
                        break;
                    case "Community":
                        // A topic id or a perma link leads to the topic detail screen; with
                        // neither, the category list parent screen is used. isAddTopic overrides
                        // that choice, and isMyTopics overrides everything and adds the current
                        // user id.
                        String kbPermaLink = this.getIntent().getStringExtra("kbPermaLink");
                        screenKey = "communityTopicDetailScreen";
                        String fallbackScreenKey;
                        if (kbPermaLink == null) {
                            fallbackScreenKey = "communityCategoryListParentScreen";
                        } else {
                            launchData.putString("kbPermaLink", kbPermaLink);
                            fallbackScreenKey = "communityTopicDetailScreen";
                        }

                        String communityTopicId = this.getIntent().getStringExtra("communityTopicId");
                        if (communityTopicId == null) {
                            screenKey = fallbackScreenKey;
                        } else {
                            launchData.putString("communityTopicId", communityTopicId);
                        }

                        if (this.getIntent().getBooleanExtra("isAddTopic", false)) {
                            screenKey = "communityTopicEditorScreen";
                        }

                        if (this.getIntent().getBooleanExtra("isMyTopics", false)) {
                            launchData.putString("userId", ZohoDeskPrefUtil.getInstance(this.getApplicationContext()).getCurrentUserID());
                            screenKey = "communityTagsTopicListScreen";
                        }

                        launchData.putString("currentModuleId", ZDPCommonConstants.Companion.getCOMMUNITY_ID());
                        openDirectly = false;
                        break;
                    case "Solutions":
                        String link = this.getIntent().getStringExtra("kbPermaLink");
                        boolean isCategory = this.getIntent().getBooleanExtra("isCategory", false);
                        // Without a perma link the key stays the KB category list. With one,
                        // isCategory picks the sub-category list over the article detail.
                        if (link != null) {
                            launchData.putString("kbPermaLink", link);
                            launchData.putBoolean("isCategory", isCategory);
                            screenKey = isCategory ? "kbSubCategoryListScreen" : "kbArticleDetailScreen";
                        }

                        launchData.putString("currentModuleId", ZDPCommonConstants.Companion.getKB_ID());
                        openDirectly = false;
                        break;
                    case "submitTicket":
                        String depId = this.getIntent().getStringExtra("departmentId");
                        // With a department id, the property editor opens directly and carries the
                        // department and layout ids. Without one, the drawer opens with the
                        // department picker key.
                        if (depId == null) {
                            screenKey = "ticketDepartmentScreen";
                            openDirectly = false;
                        } else {
                            launchData.putString("departmentId", depId);
                            launchData.putString("layoutId", this.getIntent().getStringExtra("layoutId"));
                            screenKey = "ticketPropertyEditorScreen";
                        }
                        break;
                    case "tickets":
                        screenKey = "ticketDashboardScreen";
                        if (this.getIntent().getBooleanExtra("singleNotif", false)) {
                            launchData.putString("ticketId", this.getIntent().getStringExtra("ticketId"));
                            launchData.putString("ticketNumber", this.getIntent().getStringExtra("ticketNumber"));
                            launchData.putString("currentModuleId", ZDPCommonConstants.Companion.getTICKETS_ID());
                        }

                        launchData.putString("currentModuleId", ZDPCommonConstants.Companion.getTICKETS_ID());
                        openDirectly = false;
                        break;
                    // Any other value falls back to the drawer with the default category list key.
                    default:
                        openDirectly = false;
                        break;
                }
            }

            // The key is always stored under asapScreenKey, even when the drawer is inflated.
            // ScreenDetailsBinder reads this same name when it starts navigation.
            launchData.putString("asapScreenKey", screenKey);
            ZPlatformConfiguration configuration = ZPlatformConfiguration.INSTANCE;
            ZPlatformThemeType themeType = DeskCommonUtil.getInstance().getThemeType();
            Intrinsics.checkNotNullExpressionValue(themeType, "getInstance().themeType");
            configuration.setThemeType(themeType);
            ZDPortalPlatformDataBridge dataBridge = new ZDPortalPlatformDataBridge(this, java.util.Arrays.asList("ASAP_COMMUNITY.json", "ASAP_KB.json", "ASAP_TICKETS.json"));
            // For example, submitTicket with a departmentId inflates ticketPropertyEditorScreen.
            // tickets inflates asapDrawerNavigationScreen and carries ticketDashboardScreen in the
            // bundle.
            this.inflatePlatformFragment(dataBridge, launchData, openDirectly ? screenKey : "asapDrawerNavigationScreen");
        }
    }

    /**
     * Consumes only articleShareViewClicked and returns true for it; every other action returns
     * false. A missing bundle or link shares an empty string.
     */
    @Override
    public boolean onZPlatformAction(String screenId, String actionKey, ZPlatformPatternData data, Function0<Bundle> passData) {
        Intrinsics.checkNotNullParameter(screenId, "screenId");
        Intrinsics.checkNotNullParameter(actionKey, "actionKey");
        Intrinsics.checkNotNullParameter(passData, "passData");
        if (Intrinsics.areEqual(actionKey, "articleShareViewClicked")) {
            Bundle passedData = (Bundle) passData.invoke();
            String urlToShare;
            if (passedData != null) {
                String articleLink = passedData.getString("urlToShare");
                urlToShare = articleLink != null ? articleLink : "";
            } else {
                urlToShare = "";
            }

            DeskCommonUtil.getInstance().handleShare(urlToShare, this);
            return true;
        } else {
            return false;
        }
    }

}
