// Stand-in for the BottomNavigationViewEx library (not served by any registry): the design library's
// BottomNavigationView (app:menu etc. from XML) with the calls the app makes, done through design
// 28's own API instead of reflection.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import com.wuhenzhizao.titlebar.R;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the items move sideways when one is selected. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Shifting mode labels only the selected item; otherwise every item keeps its label. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Without the animation the selected label keeps the size of the others, so nothing scales or
     * shifts on selection. The styles (stubs/res) set only the text size; R for stubs/res is the
     * title bar stand-in's.
     */
    public void enableAnimation(boolean enable) {
        setItemTextAppearanceInactive(R.style.BottomNavigationViewEx_Label);
        setItemTextAppearanceActive(enable ? R.style.BottomNavigationViewEx_Label_Active
                : R.style.BottomNavigationViewEx_Label);
    }

    /**
     * Selects the item at that position in the menu as a tap does: through the item-selected
     * listener when one is set (the item is checked unless it returns false), checked directly
     * when none is.
     */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
