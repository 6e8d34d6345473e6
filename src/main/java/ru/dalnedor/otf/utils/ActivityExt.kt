/*
 * Small view helpers: dp to pixel conversion, status bar colour, and a coloured action bar title
 * that can be called as a function or as an extension.
 */
package ru.dalnedor.otf.utils

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity

/**
 * Pixels are dp times density, e.g. 240 dp at 3.0 gives 720f.
 */
fun Context.toPx(dp: Int): Float = dp * resources.displayMetrics.density

fun setStatusBarColor(activity: Activity, color: Int) {
    activity.window?.statusBarColor = color
}

/**
 * Shows title in the action bar in the given colour; does nothing without an action bar.
 */
fun setActionBarTitleColor(activity: AppCompatActivity, color: Int, title: String) {
    val spannable = SpannableString(title)
    spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    activity.supportActionBar?.title = spannable
}

/**
 * The extension compiles to the same JVM signature as the function above, so it needs another JVM
 * name.
 */
@JvmName("setActionBarTitleColorOf")
fun AppCompatActivity.setActionBarTitleColor(color: Int, title: String) =
    setActionBarTitleColor(this, color, title)
