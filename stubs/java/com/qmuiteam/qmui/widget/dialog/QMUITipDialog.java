// Stand-in for QMUI's QMUITipDialog (the android.support-era QMUI 1.x is not served by any registry):
// a plain android.app.Dialog showing a tip word, with a spinning progress bar for ICON_TYPE_LOADING.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fixed colours and sizes here, not QMUI's theme attributes. Only ICON_TYPE_LOADING draws an icon,
 * so any other icon type shows the tip word alone, where QMUI also draws its success, fail and
 * info icons.
 */
public class QMUITipDialog extends Dialog {

    private QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        // 0: no icon.
        private int mIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);
            root.setMinimumWidth((int) (120 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6222222);
            background.setCornerRadius(12 * density);
            root.setBackground(background);

            if (mIconType == ICON_TYPE_LOADING) {
                ProgressBar loading = new ProgressBar(mContext);
                loading.setIndeterminate(true);
                int size = (int) (36 * density);
                root.addView(loading, new LinearLayout.LayoutParams(size, size));
            }
            if (mTipWord != null) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setGravity(Gravity.CENTER);
                tip.setPadding(0, mIconType == ICON_TYPE_LOADING ? padding / 2 : 0, 0, 0);
                root.addView(tip);
            }

            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}
