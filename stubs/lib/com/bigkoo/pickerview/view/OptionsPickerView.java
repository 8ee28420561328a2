// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by any
// registry): 1 to 3 linked NumberPickers; the second/third show the children of the current choice.
// Labels come from IPickerViewData.getPickerViewText() (toString() otherwise).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The library's setSelectOptions is absent here, so setPicker always starts every wheel at its
 * first entry.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener<?> listener;
    private final Wheel w1, w2, w3;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener<?> listener) {
        super(context, title);
        this.listener = listener;
        w1 = new Wheel(context);
        w2 = new Wheel(context);
        w3 = new Wheel(context);
        w1.onChange = () -> refresh(1);
        w2.onChange = () -> refresh(2);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items2 = options2;
        items3 = options3;
        w1.setItems(labels(options1));
        w2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        w3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        refresh(1);
    }

    private void refresh(int changedLevel) {
        if (changedLevel == 1 && items2 != null) w2.setItems(labels(at(items2, w1.getValue())));
        if (items3 != null) w3.setItems(labels(at(at(items3, w1.getValue()), w2.getValue())));
    }

    private static <X> X at(List<X> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private static String[] labels(List<?> items) {
        if (items == null) return new String[0];
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            Object o = items.get(i);
            out[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        return out;
    }

    @Override
    protected NumberPicker[] wheels() {
        return new NumberPicker[]{w1, w2, w3};
    }

    @Override
    protected void onConfirm(View v) {
        listener.onOptionsSelect(w1.getValue(), items2 == null ? 0 : w2.getValue(),
                items3 == null ? 0 : w3.getValue(), v);
    }
}
