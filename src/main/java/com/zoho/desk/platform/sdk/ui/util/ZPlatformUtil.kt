/*
 * Small helpers for Android views, fragments, coroutines and numbers. Several dp-to-pixel helpers
 * all go through the display-metrics conversion in toPixels. The null-or helpers turn zero,
 * negative, empty or null values into null, or null into a default, so callers can chain them with
 * Kotlin's null operators. Some functions at the end only forward to other helpers here under
 * another name or signature.
 */
package com.zoho.desk.platform.sdk.ui.util

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import app.image.RoundedGradientDrawable
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment
import com.zoho.desk.platform.sdk.view.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Finds the fragment whose tag equals the name of the top back stack entry, and returns null when
 * the stack is empty or that fragment is not a BaseScreenFragment.
 */
fun FragmentManager.findTopFragment(): BaseScreenFragment? {
    return if (this.backStackEntryCount>0)
        findFragmentByTag(this.getBackStackEntryAt(this.backStackEntryCount - 1)?.name) as? BaseScreenFragment
    else null
}

fun Float.toPixels(context: Context): Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this,
        context.resources.displayMetrics)
}

fun Float.toPixelInt(context: Context): Int{
    return toInt().toPixelFloat(context).toInt()
}

/**
 * Returns null when the listener has no saved state provider, no bundle, or nothing under the view
 * state key.
 */
fun ZPlatformComponentListener.getViewState(): Bundle? {
    return savedInstanceState?.invoke()?.getBundle("Z_PLATFORM_VIEW_STATE")
}

/**
 * The check runs only for a non-null receiver, and the view is only ever hidden here, never shown
 * again.
 */
fun <T: View?> T?.hideIf(check:()->Boolean):T?{
    if(this!=null) if(check()) this.visibility = View.GONE
    return this
}

fun View.findAppBarLayout(): AppBarLayout? {
    return findViewById(R.id.z_platform_appbar_layout)
}

/**
 * A null receiver gets a fresh drawable, so the result is never null.
 */
fun RoundedGradientDrawable?.buildWith(build:RoundedGradientDrawable.()->Unit):RoundedGradientDrawable{
    return (this?: RoundedGradientDrawable()).apply(build)
}

fun Float.positiveFloatOrNull():Float?{
    return if(this > 0) this else null
}

/**
 * A null receiver counts as 0, so it yields null.
 */
fun Int?.positiveIntOrNull():Int?{
    return if((this ?: 0) > 0) this else null
}

fun Float.nonZeroFloatOrNull():Float?{
    return if(this != 0f) this else null
}

fun Int?.nonZeroIntOrNull():Int?{
    return if(this != 0) this else null
}

/**
 * Returns the receiver when it is non-null, otherwise the integer 0 cast to T.
 */
inline fun <T : Number?> T?.numberOrZero(): T {
    return this ?: try {
        0 as T
    } catch (e: ClassCastException) {
        throw ClassCastException("This object type is not a Number")
    }
}

// Converts the value from dp to pixels, keeping the caller's number type.
fun <T:Number> T.toPixelFloat(context: Context):T{
    return toFloat().toPixels(context) as T
}

fun String?.nonEmptyOrNull():String?{
    return if(isNullOrEmpty().not()) this else null
}

/**
 * Runs the block in a child scope on the caller's current context and suspends until the block and
 * any coroutines it launched are done.
 */
suspend inline fun runOnIOCoroutineScope(noinline block:suspend CoroutineScope.()->Unit) = coroutineScope{
    block()
}

/**
 * coroutineScope waits for the launched child, so this returns only after the block has finished
 * on the main thread.
 */
suspend inline fun runWithDelay(delayMillis: Long,noinline block: suspend CoroutineScope.() -> Unit): Unit = coroutineScope{
    delay(delayMillis)
    launch(Dispatchers.Main) { block() }
}

/**
 * The scope is not kept and the job is not returned, so the caller cannot cancel the launched
 * block.
 */
fun runOnMainCoroutineScope(block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.Main).launch { block() }
}


/**
 * Returns whatever the input method manager reports about whether the keyboard was hidden.
 */
fun View.hideSoftKeyboard(clearFocus:Boolean = true): Boolean {
    if(clearFocus) clearFocus()
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, 0)
}


fun View.showSoftKeyboard(){
    // Focus is requested first so that the input method has a focused view to show the keyboard
    // for.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

fun Boolean?.orFalse():Boolean{
    return this ?: false
}

/**
 * Stops at the first match; an empty iterable gives false.
 */
fun <T> Iterable<T>.anyMatch(predicate: (T) -> Boolean): Boolean {
    for (element in this) {
        if (predicate(element)) return true
    }
    return false
}

/**
 * Truncates toward zero; for example, 1.5 dp at density 2 gives 3 px, and at density 1.5 gives 2
 * px.
 */
fun Float.dpToPx(context: Context): Int = toPixels(context).toInt()

fun Float.getDpValue(context: Context): Float = toPixels(context)

fun Float.toPx(context: Context): Float = toPixels(context)

fun Int.toPixel(context: Context): Int = toFloat().toPixels(context).toInt()

fun Float.valueOrNull(): Float? = nonZeroFloatOrNull()

fun String?.orNull(): String? = nonEmptyOrNull()

/**
 * A colour of 0 counts as unset and becomes null.
 */
fun resolveDataColor(dataColor: Int?): Int? = dataColor.nonZeroIntOrNull()

/** Java form of [hideSoftKeyboard] with its default: bit 1 of mask keeps clearFocus at true. */
fun hideSoftKeyboardWithDefault(view: View, clearFocus: Boolean, mask: Int): Boolean =
    view.hideSoftKeyboard(if (mask and 1 != 0) true else clearFocus)

/**
 * Forwards the mask unchanged, so it behaves the same as hideSoftKeyboardWithDefault.
 */
fun hideKeyboard(view: View, clearFocus: Boolean, mask: Int): Boolean = hideSoftKeyboardWithDefault(view, clearFocus, mask)
