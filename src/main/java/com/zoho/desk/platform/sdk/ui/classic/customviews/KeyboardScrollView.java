/*
 * A NestedScrollView that can hide the soft keyboard when the user touches or drags inside it.
 * When it leaves the window, it writes its vertical scroll offset into a caller-supplied Bundle
 * under its key. The keyboard behaviour is switched on through the hideKeyBoard setter.
 */
package com.zoho.desk.platform.sdk.ui.classic.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

public final class KeyboardScrollView extends NestedScrollView {

    /**
     * Bundle shared with the owner for storing scroll offsets; when it is null, nothing is saved
     * on detach.
     */
    public Bundle savedInstanceBundle;
    /**
     * Bundle key for this view's scroll offset, so several scroll views can share one Bundle.
     */
    public String key = "";
    public boolean hideKeyBoard;

    public KeyboardScrollView(Context context, Bundle savedInstanceBundle, String key) {
        super(context);

        this.savedInstanceBundle = savedInstanceBundle;
        this.key = key;
    }

    public final Bundle getSavedInstanceBundle$ui_builder_sdk_release() {
        return this.savedInstanceBundle;
    }

    public final void setSavedInstanceBundle$ui_builder_sdk_release(Bundle savedInstanceBundle) {
        this.savedInstanceBundle = savedInstanceBundle;
    }

    public final String getKey$ui_builder_sdk_release() {
        return this.key;
    }

    public final void setKey$ui_builder_sdk_release(String key) {
        this.key = key;
    }

    public final boolean getHideKeyBoard$ui_builder_sdk_release() {
        return this.hideKeyBoard;
    }

    public final void setHideKeyBoard$ui_builder_sdk_release(boolean hideKeyBoard) {
        this.hideKeyBoard = hideKeyBoard;
        // Passing false installs nothing and leaves any listener that was set earlier in place.
        if (hideKeyBoard) {
            // Touching or dragging inside the scroll view dismisses the soft keyboard
            this.setOnTouchListener(
              (View.OnTouchListener)(new View.OnTouchListener() {
                  @Override
                  public final boolean onTouch(View v, MotionEvent event) {
                      KeyboardScrollView.this.performClick();
                      // ACTION_DOWN (0) and ACTION_MOVE (2) are forwarded to the view's own
                      // onTouchEvent first, so scrolling still works, and then the keyboard is
                      // hidden. Returning true marks the event as consumed.
                      if (event.getAction() == 0 || event.getAction() == 2) {
                          v.onTouchEvent(event);
                          ZPlatformUtilKt.hideSoftKeyboard((View)KeyboardScrollView.this, false);
                          return true;
                      } else {
                          // Other actions, such as up or cancel, return false and go through
                          // normal dispatch.
                          return false;
                      }
                  }
              })
            );
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Remember the scroll position under this view's key
        Bundle bundle = this.savedInstanceBundle;
        if (bundle != null) {
            // Stored before the super call, while getScrollY still holds the current offset.
            bundle.putInt(this.key, this.getScrollY());
        }

        super.onDetachedFromWindow();
    }

}
