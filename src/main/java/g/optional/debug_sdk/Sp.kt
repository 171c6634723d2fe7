/*
 * Edits one preferences entry in a small dialog. SpEditView shows the value as text and, on
 * confirm, turns the text back into the value's type. SpEditDialog lays the edit field out above
 * OK and Cancel, places itself at the anchor view's screen position and reports the outcome
 * through its Callback. The setters must run before show, which builds the layout each time it is
 * called.
 */
package g.optional.debug_sdk

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/** One SharedPreferences entry. */
class SpItem(val key: String, @JvmField var value: Any?)

/** Edit field for an item's value; gives the text back as the value's own type. */
class SpEditView(context: Context, private val item: SpItem, type: Int) : EditText(context) {
    init {
        inputType = type
        // A null value shows as the text "null".
        setText(item.value.toString())
    }

    /** Text that does not parse keeps the old value. */
    fun value(): Any? = text.toString().let {
        // Int, Long and Float parse to their own type, so "42" for an Int 3 gives 42 and "4x"
        // keeps 3. Every other type, Boolean and Double included, comes back as the raw string.
        when (item.value) {
            is Int -> it.toIntOrNull()
            is Long -> it.toLongOrNull()
            is Float -> it.toFloatOrNull()
            else -> it
        } ?: item.value
    }
}

/** Dialog at the anchor view with an SpEditView and OK and Cancel buttons. */
class SpEditDialog(context: Context) : Dialog(context) {
    private var editView: SpEditView? = null
    private var anchorView: View? = null
    private var callback: Callback? = null

    fun setEditView(view: SpEditView) = apply { editView = view }

    fun setAnchor(view: View) = apply { anchorView = view }

    fun setCallback(callback: Callback) = apply { this.callback = callback }

    override fun show() {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(editView)
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener {
                    // OK hands over the parsed value and then dismisses, which does not fire the
                    // cancel listener. Cancel goes through cancel(), so only Cancel and back reach
                    // onCancel.
                    callback?.onConfirm(editView?.value())
                    dismiss()
                }
            })
            addView(Button(context).apply {
                setText(android.R.string.cancel)
                setOnClickListener { cancel() }
            })
        })
        setOnCancelListener { callback?.onCancel() }
        anchorView?.let {
            // The anchor's top-left corner in screen coordinates becomes the window's offset from
            // the top-start corner.
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            window?.attributes = window?.attributes?.apply {
                gravity = Gravity.TOP or Gravity.START
                x = location[0]
                y = location[1]
            }
        }
        super.show()
    }

    interface Callback {
        fun onConfirm(value: Any?)
        fun onCancel()
    }
}
