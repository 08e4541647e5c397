/*
 * Helpers that wire platform views to their data and actions. bindViewData stores a
 * ZPlatformUILiveData in the view's tag. bindActions attaches tap and long-press listeners that
 * later read that tag to reach the ZPlatformComponentListener's onClick. Text helpers attach
 * change, focus and editor-action callbacks to an EditText and can cap its length. The restrict
 * helpers use the listener's enableTextCopy flag to strip copy, cut and share from selection menus
 * and to swallow long presses on EditText and ZDWebView. focusView gives focus and raises the soft
 * keyboard. bindViewData must run before a tap for that tap to reach onClick, because dispatch
 * reads only the tag.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JavascriptMethod;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.WebViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    /**
     * Shared selection callback for every restricted EditText. It keeps the action mode alive but
     * deletes copy, cut and, on API 23 and later, share before the menu shows, so any other menu
     * items remain.
     */
    public static final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the selection mode start; the items are pruned later, in
            // onPrepareActionMode.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // android.R.id.shareText exists only from API 23, so its removal is gated on the
            // version.
            if (Build.VERSION.SDK_INT >= 23) {
                if (menu != null) {
                    menu.removeItem(android.R.id.shareText);
                }
            }
            if (menu != null) {
                menu.removeItem(android.R.id.copy);
            }
            if (menu != null) {
                menu.removeItem(android.R.id.cut);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // False leaves clicks on the remaining items to the platform's default handling.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            return;
        }
    };

    /**
     * Gives the view an id from fieldName.hashCode() and stores a ZPlatformUILiveData in its tag,
     * replacing any earlier tag. dispatchClick and dispatchLongClick later read that tag to find
     * the listener. Two views bound with the same fieldName get the same id.
     */
    public static final <T extends ZPlatformViewData> void bindViewData(final View $this$bindViewData, final String fieldName, ZPlatformComponentListener zPlatformComponentListener, String recordId, final Function1<? super T, Unit> onData) {
        Intrinsics.checkNotNullParameter($this$bindViewData, "<this>");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        $this$bindViewData.setId(fieldName.hashCode());
        $this$bindViewData.setTag(new ZPlatformUILiveData(null, fieldName, recordId, zPlatformComponentListener, new Function1<ZPlatformViewData, Unit>() {
            @Override
            public Unit invoke(ZPlatformViewData data) {
                Intrinsics.checkNotNullParameter(data, "data");
                Function1<? super T, Unit> callback = onData;
                // With no onData the incoming data is dropped, and Unit is still returned.
                if (callback != null) {
                    ((Function1) callback).invoke(data);
                }
                return Unit.INSTANCE;
            }
        }, 1));
    }

    /**
     * Each set bit of mask replaces one argument with null: 2 the listener, 4 recordId, 8 onData.
     * For mask 12 the view is bound with its listener but with no record id and no data callback.
     */
    public static void bindViewData$default(View view, String fieldName, ZPlatformComponentListener zPlatformComponentListener, String recordId, Function1 onData, int mask) {
        bindViewData(view, fieldName, (mask & 2) != 0 ? null : zPlatformComponentListener, (mask & 4) != 0 ? null : recordId, (mask & 8) != 0 ? null : onData);
    }

    /**
     * Walks actions in order and installs one listener for each tap or long-press entry; entries
     * with a null type or any other type are skipped. A view keeps one click and one long-click
     * listener, so a later tap entry replaces the listener from an earlier one. A null list
     * installs nothing.
     */
    public static final void bindActions(final View $this$bindActions, List<ZPAction> actions) {
        Intrinsics.checkNotNullParameter($this$bindActions, "<this>");
        if (actions != null) {
            for (final ZPAction action : actions) {
                ZPAction.ZPActionType uiActionType = action.getUiActionType();
                if (uiActionType == null) {
                    continue;
                }
                switch (uiActionType) {
                    case tap:
                        $this$bindActions.setOnClickListener(new View.OnClickListener() {
                            @Override // android.view.View.OnClickListener
                            public final void onClick(View view) {
                                ViewUtilsKt.dispatchClick($this$bindActions, action, view);
                            }
                        });
                        ViewStyleKt.addClickFeedback($this$bindActions);
                        break;
                    case longPress:
                        $this$bindActions.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override // android.view.View.OnLongClickListener
                            public final boolean onLongClick(View view) {
                                return ViewUtilsKt.dispatchLongClick($this$bindActions, action, view);
                            }
                        });
                        ViewStyleKt.addClickFeedback($this$bindActions);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Calls the tagged listener's onClick with the action and null pattern data. If the tag is
     * missing or of another type, or the listener or its onClick is null, the tap is ignored.
     */
    public static final void dispatchClick(View this_zPlatformClickable, ZPAction action, View view) {
        ZPlatformComponentListener zPlatformComponentListener;
        Function2<? super ZPAction, ? super ZPlatformPatternData, Unit> onClick;
        Intrinsics.checkNotNullParameter(this_zPlatformClickable, "$this_zPlatformClickable");
        Intrinsics.checkNotNullParameter(action, "$action");
        Object obj = this_zPlatformClickable.getTag();
        ZPlatformUILiveData zPlatformUILiveData = obj instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) obj : null;
        if (zPlatformUILiveData == null || (zPlatformComponentListener = zPlatformUILiveData.componentListener) == null || (onClick = zPlatformComponentListener.onClick) == null) {
            return;
        }
        onClick.invoke(action, null);
    }

    /**
     * Same lookup as dispatchClick, also routed to onClick. It returns true on every path, so the
     * long press is always consumed, even when nothing was notified, and no click follows it.
     */
    public static final boolean dispatchLongClick(View this_zPlatformClickable, ZPAction action, View view) {
        ZPlatformComponentListener zPlatformComponentListener;
        Function2<? super ZPAction, ? super ZPlatformPatternData, Unit> onClick;
        Intrinsics.checkNotNullParameter(this_zPlatformClickable, "$this_zPlatformClickable");
        Intrinsics.checkNotNullParameter(action, "$action");
        Object obj = this_zPlatformClickable.getTag();
        ZPlatformUILiveData zPlatformUILiveData = obj instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) obj : null;
        if (zPlatformUILiveData == null || (zPlatformComponentListener = zPlatformUILiveData.componentListener) == null || (onClick = zPlatformComponentListener.onClick) == null) {
            return true;
        }
        onClick.invoke(action, null);
        return true;
    }

    /**
     * Only the new checked state reaches onCheckedChange; the button argument is dropped in
     * notifyCheckedChange.
     */
    public static final void setOnCheckedChange(CompoundButton $this$setOnCheckedChange, final Function1<? super Boolean, Unit> onCheckedChange) {
        Intrinsics.checkNotNullParameter($this$setOnCheckedChange, "<this>");
        Intrinsics.checkNotNullParameter(onCheckedChange, "onCheckedChange");
        $this$setOnCheckedChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ViewUtilsKt.notifyCheckedChange(onCheckedChange, compoundButton, z);
            }
        });
    }

    public static final void notifyCheckedChange(Function1 onCheckedChange, CompoundButton compoundButton, boolean checked) {
        Intrinsics.checkNotNullParameter(onCheckedChange, "$onCheckedChange");
        onCheckedChange.invoke(Boolean.valueOf(checked));
    }

    /**
     * Installs three callbacks: every text change passes the whole current text to onTextChange,
     * and focus changes pass hasFocus to onFocusChange. When imeActionName is given, the keyboard
     * action is set and pressing it submits the text. Each call adds another TextWatcher, while
     * the focus and editor listeners are replaced.
     */
    public static final void setTextListeners(EditText $this$setTextListeners, String imeActionName, final Function1<? super String, Unit> onTextChange, final Function1<? super String, Unit> onTextSubmit, final Function1<? super Boolean, Unit> onFocusChange) {
        Intrinsics.checkNotNullParameter($this$setTextListeners, "<this>");
        Intrinsics.checkNotNullParameter(onTextChange, "onTextChange");
        Intrinsics.checkNotNullParameter(onTextSubmit, "onTextSubmit");
        Intrinsics.checkNotNullParameter(onFocusChange, "onFocusChange");
        $this$setTextListeners.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full text after the change, not the changed range: typing "c" after
                // "ab" reports "abc".
                onTextChange.invoke(s == null ? null : s.toString());
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        });
        $this$setTextListeners.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view, boolean z) {
                ViewUtilsKt.notifyFocusChange(onFocusChange, view, z);
            }
        });
        if (imeActionName != null) {
            // 3 and 6 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE. "search" maps to
            // search, and any other name, such as "send", maps to done.
            final int imeActionValue = Intrinsics.areEqual(imeActionName, "search") ? 3 : 6;
            $this$setTextListeners.setImeOptions(imeActionValue);
            $this$setTextListeners.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override // android.widget.TextView.OnEditorActionListener
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    return ViewUtilsKt.handleEditorAction(imeActionValue, onTextSubmit, textView, i, keyEvent);
                }
            });
        }
    }

    // Copy, cut and share are blocked only when a listener is given and text copy is disabled.
    public static final void restrictEditTextActions(EditText $this$restrictEditTextActions, ZPlatformComponentListener zPlatformComponentListener) {
        // A null listener leaves every selection action in place here.
        Intrinsics.checkNotNullParameter($this$restrictEditTextActions, "<this>");
        if (zPlatformComponentListener != null && !zPlatformComponentListener.enableTextCopy) {
            $this$restrictEditTextActions.setCustomSelectionActionModeCallback(actionModeCallback);
            // TextViewCompat wraps actionModeCallback, and this wrapped callback is the one left
            // installed for selection.
            $this$restrictEditTextActions.setCustomSelectionActionModeCallback(androidx.core.widget.TextViewCompat.wrapCustomSelectionActionModeCallback($this$restrictEditTextActions, actionModeCallback));
            // The insertion menu, shown on a tap at the cursor, accepts a callback only from API
            // 23.
            if (Build.VERSION.SDK_INT >= 23) {
                $this$restrictEditTextActions.setCustomInsertionActionModeCallback(actionModeCallback);
            }
            // Long clicks stay enabled so the listener below can consume them; returning true
            // marks the long press as handled.
            $this$restrictEditTextActions.setLongClickable(true);
            $this$restrictEditTextActions.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public final boolean onLongClick(View view) {
                    boolean consumed;
                    consumed = ViewUtilsKt.consumeEditTextLongClick(view);
                    return consumed;
                }
            });
        }
    }

    /**
     * Always true, so every long press on the field counts as handled.
     */
    public static final boolean consumeEditTextLongClick(View it) {
        return true;
    }

    public static final void notifyFocusChange(Function1 onFocusChange, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(onFocusChange, "$onFocusChange");
        onFocusChange.invoke(Boolean.valueOf(hasFocus));
    }

    /**
     * Submits only for the action id configured in setTextListeners: with "search" (3), a Done
     * press (6) returns false and falls through to default handling. On a match it hides the
     * keyboard, passes the current text to onTextSubmit, and returns true so the press is not
     * handled again.
     */
    public static final boolean handleEditorAction(int $imeActionValue, Function1 onTextSubmit, TextView textView, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(onTextSubmit, "$onTextSubmit");
        if (actionId != $imeActionValue) {
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(textView, "v");
        ZPlatformUtilKt.hideSoftKeyboardWithDefault(textView, false, 1);
        CharSequence text = textView.getText();
        onTextSubmit.invoke(text == null ? null : text.toString());
        return true;
    }

    /**
     * setFilters replaces every existing input filter with a single LengthFilter; null leaves the
     * filters as they are. Example: 5 truncates typed or pasted input beyond five characters.
     */
    public static final void setMaxLength(TextView $this$setMaxLength, Integer maxLength) {
        Intrinsics.checkNotNullParameter($this$setMaxLength, "<this>");
        if (maxLength != null) {
            $this$setMaxLength.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength.intValue())});
        }
    }

    /**
     * Unlike restrictEditTextActions, a null listener counts as copy disabled here. The web view's
     * clipboard is turned off and long presses are consumed unless enableTextCopy is true.
     */
    public static final void restrictWebViewActions(ZDWebView $this$restrictWebViewActions, ZPlatformComponentListener zPlatformComponentListener) {
        Intrinsics.checkNotNullParameter($this$restrictWebViewActions, "<this>");
        boolean enableTextCopy = zPlatformComponentListener != null && zPlatformComponentListener.enableTextCopy;
        $this$restrictWebViewActions.setClipboardDisabled(!enableTextCopy);
        if (enableTextCopy) {
            return;
        }
        // Returning true from the listener below marks each long press as handled.
        $this$restrictWebViewActions.setLongClickable(true);
        $this$restrictWebViewActions.setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                boolean consumed;
                consumed = ViewUtilsKt.consumeWebViewLongClick(view);
                return consumed;
            }
        });
    }

    public static final boolean consumeWebViewLongClick(View it) {
        return true;
    }

    /**
     * Requests focus, then prepares the view for typing. An EditText gets its cursor at the end,
     * and a ZDWebView whose page has finished loading runs the SET_FOCUS_TO_CONTENT script; both
     * then get the soft keyboard. Any other view only gets focus, with no keyboard.
     */
    public static final void focusView(View $this$focusView) {
        Intrinsics.checkNotNullParameter($this$focusView, "<this>");
        $this$focusView.requestFocus();
        View viewForKeyBoard = $this$focusView;
        if ($this$focusView instanceof EditText) {
            EditText editText = (EditText) $this$focusView;
            Editable text = editText.getText();
            // Example: text "abc" puts the cursor at 3, and null text puts it at 0.
            editText.setSelection(text != null ? text.length() : 0);
        } else {
            if (!($this$focusView instanceof ZDWebView)) {
                return;
            }
            ZDWebView zDWebView = (ZDWebView) $this$focusView;
            viewForKeyBoard = zDWebView;
            // Before the page finishes loading the script is skipped, but the keyboard is still
            // requested.
            if (zDWebView.pageFinished) {
                ((ZDWebView) $this$focusView).evaluateJavascript(WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_FOCUS_TO_CONTENT, new Object[0]), null);
            }
        }
        ZPlatformUtilKt.showSoftKeyboard(viewForKeyBoard);
    }
}
