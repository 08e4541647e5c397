/*
 * Function reference bound to a ScreenNavigator that turns a screen id and a Bundle into a child
 * fragment. invoke looks the id up in the navigator's UiStateStore screen map and, when the screen
 * is there, builds the fragment through createScreenFragment; otherwise it returns null.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class ChildFragmentBuilder extends FunctionReference implements Function2 {
   public ChildFragmentBuilder(ScreenNavigator navigator) {
      // Arity 2 with the navigator as receiver; the name and signature strings identify the
      // referenced navigator method.
      super(2, navigator, ScreenNavigator.class, "buildChildZPlatformFragment", "buildChildZPlatformFragment$ui_builder_sdk_release(Ljava/lang/String;Landroid/os/Bundle;)Lcom/zoho/desk/platform/sdk/ui/fragments/ZPlatformBaseFragment;", 0);
   }

   public Object invoke(Object arg1, Object arg2) {
      String p0 = (String)arg1;
      Bundle p1 = (Bundle)arg2;
      Intrinsics.checkNotNullParameter(p0, "p0");
      ScreenNavigator navigator = (ScreenNavigator)this.receiver;
      navigator.getClass();
      Intrinsics.checkNotNullParameter(p0, "screenId");
      UiStateStore uiStore = navigator.zPlatformAppData.getUiStateStore();
      BaseScreenFragment result = null;
      if (uiStore != null) {
         Intrinsics.checkNotNullParameter(p0, "screenUId");
         // The screen is looked up twice, first to test presence and then against a freshly
         // fetched store to get the ZPScreen, and a null at any step leaves the result null.
         Boolean screenExists = uiStore.screens.get(p0) != null;
         if (!screenExists) {
            screenExists = null;
         }

         if (screenExists != null) {
            screenExists.booleanValue();
            Intrinsics.checkNotNullParameter(p0, "screenId");
            UiStateStore currentStore = navigator.zPlatformAppData.getUiStateStore();
            if (currentStore != null) {
               LinkedHashMap<String, ZPlatformUIProto.ZPScreen> screens = currentStore.screens;
               if (screens != null) {
                  ZPlatformUIProto.ZPScreen screen = screens.get(p0);
                  if (screen != null) {
                     // The three flags are always passed as true, false, false for children built
                     // here.
                     result = navigator.createScreenFragment(screen, p1, true, false, false);
                  }
               }
            }
         }
      }

      // Null when there is no UiStateStore or the id is not among its screens.
      return result;
   }
}
