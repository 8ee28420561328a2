// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by any
// registry): a plain Dialog with a row of NumberPickers and a "确定" button. The wheels notify their
// owner on setValue() too, so code (e.g. a test) can pick values the way a user scrolls them.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private Dialog dialog;

    protected BasePickerView(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    protected abstract NumberPicker[] wheels();

    protected abstract void onConfirm(View v);

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView tv = new TextView(context);
                tv.setText(title);
                root.addView(tv);
            }
            LinearLayout row = new LinearLayout(context);
            for (NumberPicker w : wheels()) {
                row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(row);
            Button ok = new Button(context);
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                onConfirm(v);
            });
            root.addView(ok);
            dialog = new Dialog(context);
            dialog.setContentView(root);
        }
        dialog.show();
    }

    static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context) {
            super(context);
            setOnValueChangedListener((p, oldVal, newVal) -> changed());
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) onChange.run();
        }

        void setRange(int min, int max) {
            setDisplayedValues(null);
            setMinValue(min);
            setMaxValue(max);
            setWrapSelectorWheel(false);
        }

        /** Shows the labels and selects the first one (an empty list shows one blank entry). */
        void setItems(String[] labels) {
            if (labels.length == 0) labels = new String[]{""};
            setRange(0, labels.length - 1);
            setDisplayedValues(labels);
            super.setValue(0);
        }
    }
}
