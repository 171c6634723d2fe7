/*
 * Holds the debug SDK's process-wide state and the env switches it reads. init stores the
 * application, turns network capture on and tracks the resumed activity through lifecycle
 * callbacks. Each resume re-applies the float icon choice to that activity's content view, and
 * showFloatIcon applies it at once to the current front activity. The switches live as booleans in
 * the debug_sdk_env preferences file, so DebugEnv and DebugEnvManager read false for every key
 * until init has stored the application, and writes made before then are dropped.
 */
package g.optional.debug_sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView

/** Entry of the debug SDK: keeps the application, follows its front activity and shows the float icon. */
object DebugSdk {
    private const val ICON_TAG = "debug_float_icon"
    private var app: Application? = null
    private var front: Activity? = null
    private var showIcon = false

    @JvmStatic
    fun init(application: Application) {
        app = application
        NetworkMonitor.isEnabled = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Re-applying on every resume is what carries the icon choice over to activities
                // opened after showFloatIcon was called.
                front = activity
                updateIcon(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Only the activity that is currently in front clears front, so a late pause of an
                // older activity cannot wipe out a newer one.
                if (front === activity) front = null
            }

            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** The choice holds for activities that come to the front later. */
    @JvmStatic
    fun showFloatIcon(show: Boolean) {
        showIcon = show
        front?.let { updateIcon(it) }
    }

    private fun updateIcon(activity: Activity) {
        // Returns quietly when the activity has no content view.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The tag lets a repeated resume find the icon added earlier instead of stacking a second
        // one.
        val icon = content.findViewWithTag<View>(ICON_TAG)
        // Adds only when the icon is wanted and absent, and removes only when it is unwanted and
        // present; the other two cases leave the view as it is. The icon sits at the right edge,
        // centred vertically, with its content size.
        if (showIcon && icon == null) {
            content.addView(TextView(activity).apply {
                tag = ICON_TAG
                text = "Debug"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(21, 101, 192))
                setPadding(24, 24, 24, 24)
            }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        } else if (!showIcon && icon != null) {
            content.removeView(icon)
        }
    }

    /** The env switches, kept in one file so that they last across restarts. */
    private fun switches() = app?.getSharedPreferences("debug_sdk_env", Context.MODE_PRIVATE)

    /**
     * A missing key and a missing application both read as false.
     */
    internal fun switch(key: String) = switches()?.getBoolean(key, false) == true

    internal fun setSwitch(key: String, on: Boolean) {
        // apply writes to disk in the background, but the next read already sees the new value.
        switches()?.edit()?.putBoolean(key, on)?.apply()
    }
}

object DebugEnv {
    @JvmStatic
    fun isGatewayEnabled() = DebugSdk.switch("gateway")
}

object DebugEnvManager {
    /**
     * Returns the object itself; there is no separate instance.
     */
    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun isBoeActive() = DebugSdk.switch("boe")

    @JvmStatic
    fun isSandBoxActive() = DebugSdk.switch("sandbox")

    @JvmStatic
    fun isRnActive() = DebugSdk.switch("rn")

    @JvmStatic
    fun isPhoneNumCheckActive() = DebugSdk.switch("phone_num_check")

    /**
     * Only the boe switch has setters here; the other switches can only be read through this
     * object.
     */
    fun startBoe() = DebugSdk.setSwitch("boe", true)

    fun stopBoe() = DebugSdk.setSwitch("boe", false)
}
