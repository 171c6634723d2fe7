/*
 * Edits one SpItem value in place. bind picks the widget from the value's runtime type: a Switch
 * for Boolean, or a tappable text for Integer, Long, Float and String that opens an SpEditDialog
 * with a matching input type. Each edit writes the new value into item.value and then notifies the
 * ChangeListener. Because bind swaps out the switch listener each time, one view can be rebound to
 * another item; refresh redraws the text after the value changes elsewhere.
 */
package com.bytedance.ttgame.module.debug.impl.kit.fileexplorer;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.debug.impl.R;

import g.optional.debug_sdk.SpEditDialog;
import g.optional.debug_sdk.SpEditView;
import g.optional.debug_sdk.SpItem;

public class SpInputView extends FrameLayout {
  private SpItem item;
  private Switch switchView;
  private TextView valueView;
  private ChangeListener listener;

  public SpInputView(Context context) {
    this(context, null);
  }

  public SpInputView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public SpInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.kd_item_sp_input, this, true);
    switchView = view.findViewById(R.id.switch_btn);
    valueView = view.findViewById(R.id.tv_sp_value);
  }

  /**
   * item.value must be non-null, since bind calls getClass on it.
   */
  public void bind(SpItem item, ChangeListener listener) {
    this.item = item;
    this.listener = listener;
    // Matches on the simple class name, so types such as Double fall to default and leave both
    // widgets as the previous bind left them.
    switch (item.value.getClass().getSimpleName()) {
      case "Boolean":
        // Drop the previous item's listener so setChecked does not write into that item.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked((Boolean) item.value);
        switchView.setVisibility(VISIBLE);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            item.value = isChecked;
            listener.onChanged();
          }
        });
        valueView.setVisibility(GONE);
        break;
      case "Integer":
      case "Long":
        // Signed integers only, so "-12" can be typed but "1.5" cannot; the Float case below adds
        // the decimal flag.
        bindText(item, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        break;
      case "Float":
        bindText(item, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        break;
      case "String":
        bindText(item, InputType.TYPE_CLASS_TEXT);
        break;
      default:
        break;
    }
  }

  private void bindText(SpItem item, int inputType) {
    valueView.setVisibility(VISIBLE);
    switchView.setVisibility(GONE);
    // The shown text is the value's toString, so a Float of 1.5 shows "1.5".
    valueView.setText(item.value.toString());
    valueView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The editor edits the item captured at bind time, not whatever this.item holds when the
        // tap happens.
        showEditor(v, item, inputType);
      }
    });
  }

  /**
   * Only the text view is redrawn, so for a Boolean item the switch is not updated here.
   */
  public void refresh() {
    if(item != null)
      valueView.setText(item.value.toString());
  }

  private void showEditor(View v, SpItem item, int inputType) {
    new SpEditDialog(getContext())
      .setEditView(new SpEditView(getContext(), item, inputType))
      .setAnchor(v)
      .setCallback(new SpEditDialog.Callback() {
        @Override
        public void onConfirm(Object value) {
          // The value becomes whatever Object the dialog returns, and its type is not checked
          // here. The text view is not updated either, so callers use refresh to show the new
          // value.
          item.value = value;
          if (listener != null) {
            listener.onChanged();
          }
        }

        @Override
        public void onCancel() {

        }
      })
      .show();
  }

  public interface ChangeListener {
    void onChanged();
  }

}
