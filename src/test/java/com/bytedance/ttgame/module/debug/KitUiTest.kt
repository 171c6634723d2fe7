/*
 * Drives the debug kit screens under Robolectric. open starts UniversalActivity with an optional
 * fragment_index extra. The tests check which fragment the activity shows or that it finishes, the
 * header dialog's tip, trimming and fallback, the preference row's switch and edit dialog, and
 * when a LifecycleDialog may show and that it closes with its activity. idle runs main-looper work
 * queued within the next second, so delayed steps finish before the assertions.
 */
package com.bytedance.ttgame.module.debug

import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.bytedance.ttgame.module.debug.impl.R
import com.bytedance.ttgame.module.debug.impl.kit.debugflag.ui.DebugHeaderDialog
import com.bytedance.ttgame.module.debug.impl.kit.fileexplorer.SpInputView
import com.bytedance.ttgame.module.debug.impl.ui.UniversalActivity
import com.bytedance.ttgame.module.debug.impl.ui.widget.LifecycleDialog
import g.optional.debug_sdk.KitFragment1
import g.optional.debug_sdk.KitFragment25
import g.optional.debug_sdk.SpEditView
import g.optional.debug_sdk.SpItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KitUiTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup takes the activity through create, start and resume; a null index leaves the extra
     * out.
     */
    private fun open(index: Int?) = Robolectric.buildActivity(UniversalActivity::class.java,
        Intent(app, UniversalActivity::class.java).apply { index?.let { putExtra("fragment_index", it) } }).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun kitScreenShowsTheIndexedFragment() {
        // Indexes 1 and 25 map to KitFragment1 and KitFragment25, and the index is passed along in
        // the fragment's arguments.
        for ((index, type) in listOf(1 to KitFragment1::class.java, 25 to KitFragment25::class.java)) {
            val activity = open(index).get()
            val fragment = activity.supportFragmentManager.fragments.single()
            assertEquals(type, fragment.javaClass)
            assertEquals(index, fragment.requireArguments().getInt("fragment_index"))
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun kitScreenFinishesWithoutAKnownIndex() {
        // No extra and index 0 finish without a toast; index 7 finishes with a toast that names
        // it.
        assertTrue(open(null).get().isFinishing)
        assertTrue(open(0).get().isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(open(7).get().isFinishing)
        assertEquals("fragment index 7 not found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun headerDialogShowsTipAndConfirms() {
        var confirmed = false
        // The lambda runs on confirm.
        val dialog = DebugHeaderDialog.createDialog(open(1).get(), "Header for this env") { confirmed = true }
        dialog.showWithAnimation()
        assertTrue(dialog.isShowing)
        assertEquals("Header for this env", dialog.requireViewById<TextView>(R.id.tv_tip).text.toString())
        val input = dialog.requireViewById<EditText>(R.id.tv_header)
        // Surrounding spaces are trimmed, and blank text falls back to "prod".
        input.setText("  boe_test  ")
        dialog.requireViewById<Button>(R.id.btn_enter).performClick()
        assertTrue(confirmed)
        // The dialog is checked closed only after idle, because its closing does not happen at
        // once.
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("boe_test", DebugHeaderDialog.getHeaderText())
        input.setText("   ")
        assertEquals("prod", DebugHeaderDialog.getHeaderText())
    }

    @Test
    fun spInputSwitchWritesBooleanItems() {
        val view = SpInputView(open(1).get())
        val item = SpItem("debug_on", false)
        var changes = 0
        view.bind(item) { changes++ }
        // A Boolean item hides the value text and shows the switch instead.
        assertEquals(View.GONE, view.requireViewById<View>(R.id.tv_sp_value).visibility)
        // One click flips false to true in the item and reports one change.
        view.requireViewById<Switch>(R.id.switch_btn).performClick()
        assertEquals(true, item.value)
        assertEquals(1, changes)
        // Rebinding to another item leaves the first item's value as set and fires no callback.
        view.bind(SpItem("other", false)) { changes++ }
        assertEquals(true, item.value)
        assertEquals(1, changes)
    }

    @Test
    fun spInputEditorConfirmsAndCancels() {
        val view = SpInputView(open(1).get())
        var changes = 0
        // edit opens the dialog by clicking the value text, types the text and clicks a child of
        // the dialog's layout: 1 is OK and 2 is Cancel, in the order edit field, OK, Cancel.
        fun edit(item: SpItem, text: String, button: Int): SpEditView {
            view.bind(item) { changes++ }
            view.requireViewById<TextView>(R.id.tv_sp_value).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The dialog's content frame holds the LinearLayout built in show, and its first child
            // is the edit field.
            val content = dialog.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            val editView = content.getChildAt(0) as SpEditView
            editView.setText(text)
            content.getChildAt(button).performClick()
            idle()
            return editView
        }
        val number = SpItem("count", 3)
        val numberEdit = edit(number, "42", 1)
        // An Int item gets a signed number field.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED, numberEdit.inputType)
        // OK parsed "42" into the Int 42 and reported one change.
        assertEquals(42, number.value)
        assertEquals(1, changes)
        // The row keeps its old text until refresh is called.
        view.refresh()
        assertEquals("42", view.requireViewById<TextView>(R.id.tv_sp_value).text.toString())

        val text = SpItem("name", "abc")
        // Cancel leaves "abc" in place and keeps the change count at 1.
        assertEquals(InputType.TYPE_CLASS_TEXT, edit(text, "xyz", 2).inputType)
        assertEquals("abc", text.value)
        assertEquals(1, changes)
    }

    @Test
    fun lifecycleDialogShowsOnlyOnALiveAppCompatActivity() {
        // The dialog does not show on an application context, nor on a finishing activity.
        val plain = LifecycleDialog(app, R.style.lifecycle_dialog)
        plain.showWithAnimation()
        assertFalse(plain.isShowing)
        val finishing = open(1).apply { get().finish() }
        LifecycleDialog(finishing.get(), R.style.lifecycle_dialog).apply { showWithAnimation(); assertFalse(isShowing) }

        val controller = open(1)
        val dialog = LifecycleDialog(controller.get(), R.style.lifecycle_dialog)
        dialog.showWithAnimation()
        assertTrue(dialog.isShowing)
        // Finishing and destroying the host closes the dialog it showed.
        controller.get().finish()
        controller.pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }
}
