// Stand-in for the wuhenzhizao CommonTitleBar library (not served by any registry): a title bar with
// a left text or image button, a centre text with an optional second line, a right text or image
// button and a bottom line, set up from the XML attributes in stubs/res/values/attrs_titlebar.xml.
// Only the members the app calls are here.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * Builds the bar in the constructor from its XML attributes: left and right slots, each a text and
 * an image button of which the type attribute shows at most one, a centred title whose second line
 * hides while empty, and an optional bottom line. textColor is set before the side views are made,
 * since sideText reads it; a bar of rgb(33,150,243) weighs 33*299+150*587+243*114 = 125619, under
 * 128000, so its texts start white. Side-view clicks reach the single listener as action codes 1
 * to 4 with null extra, or are dropped while none is set.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    // Values of the leftType / centerType / rightType enums in attrs_titlebar.xml.
    private static final int TYPE_NONE = 0;
    private static final int TYPE_TEXT_VIEW = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;

    // Text colours on a light bar and on a dark one.
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SUB_TEXT_COLOR = 0xFF666666;
    private static final int TEXT_COLOR_ON_DARK = Color.WHITE;
    private static final int SUB_TEXT_COLOR_ON_DARK = 0xFFCCCCCC;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final TextView tvLeft;
    private final ImageButton btnLeft;
    private final TextView tvCenter;
    private final TextView tvCenterSub;
    private final TextView tvRight;
    private final ImageButton btnRight;
    private final View viewBottomLine;

    private final int textColor;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar, defStyleAttr, 0);
        int titleBarColor = a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE);
        int leftType = a.getInt(R.styleable.CommonTitleBar_leftType, TYPE_NONE);
        String leftText = a.getString(R.styleable.CommonTitleBar_leftText);
        int leftImageResource = a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0);
        int centerType = a.getInt(R.styleable.CommonTitleBar_centerType, TYPE_TEXT_VIEW);
        String centerText = a.getString(R.styleable.CommonTitleBar_centerText);
        String centerSubText = a.getString(R.styleable.CommonTitleBar_centerSubText);
        int rightType = a.getInt(R.styleable.CommonTitleBar_rightType, TYPE_NONE);
        String rightText = a.getString(R.styleable.CommonTitleBar_rightText);
        int rightImageResource = a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0);
        boolean showBottomLine = a.getBoolean(R.styleable.CommonTitleBar_showBottomLine, true);
        a.recycle();

        setBackgroundColor(titleBarColor);
        // The texts start in a colour that reads on the bar's colour; callers may set their own.
        boolean darkBar = Color.red(titleBarColor) * 299 + Color.green(titleBarColor) * 587
                + Color.blue(titleBarColor) * 114 < 128000;
        textColor = darkBar ? TEXT_COLOR_ON_DARK : TEXT_COLOR;
        setMinimumHeight(ScreenUtils.dp2PxInt(context, 48));
        int padding = ScreenUtils.dp2PxInt(context, 12);

        // Left: a text and an image button, one of them shown as leftType says.
        tvLeft = sideText(context, leftText, padding);
        btnLeft = sideButton(context, leftImageResource, padding);
        addView(tvLeft, sideParams(ALIGN_PARENT_LEFT));
        addView(btnLeft, sideParams(ALIGN_PARENT_LEFT));
        tvLeft.setVisibility(leftType == TYPE_TEXT_VIEW ? VISIBLE : GONE);
        btnLeft.setVisibility(leftType == TYPE_IMAGE_BUTTON ? VISIBLE : GONE);

        // Right: the same as the left.
        tvRight = sideText(context, rightText, padding);
        btnRight = sideButton(context, rightImageResource, padding);
        addView(tvRight, sideParams(ALIGN_PARENT_RIGHT));
        addView(btnRight, sideParams(ALIGN_PARENT_RIGHT));
        tvRight.setVisibility(rightType == TYPE_TEXT_VIEW ? VISIBLE : GONE);
        btnRight.setVisibility(rightType == TYPE_IMAGE_BUTTON ? VISIBLE : GONE);

        // Centre: the title, and under it a second line that shows only while it has text.
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        tvCenter = new TextView(context);
        tvCenter.setTextColor(textColor);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvCenter.setSingleLine(true);
        tvCenter.setEllipsize(TextUtils.TruncateAt.END);
        tvCenter.setText(centerText);
        tvCenterSub = new TextView(context);
        tvCenterSub.setTextColor(darkBar ? SUB_TEXT_COLOR_ON_DARK : SUB_TEXT_COLOR);
        tvCenterSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCenterSub.setSingleLine(true);
        tvCenterSub.setEllipsize(TextUtils.TruncateAt.END);
        tvCenterSub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCenterSub.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        tvCenterSub.setVisibility(GONE);
        tvCenterSub.setText(centerSubText);
        int wrap = LayoutParams.WRAP_CONTENT;
        center.addView(tvCenter, new LinearLayout.LayoutParams(wrap, wrap));
        center.addView(tvCenterSub, new LinearLayout.LayoutParams(wrap, wrap));
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        // Keeps a long title clear of the side views.
        int sideRoom = ScreenUtils.dp2PxInt(context, 72);
        centerParams.setMargins(sideRoom, 0, sideRoom, 0);
        addView(center, centerParams);
        center.setVisibility(centerType == TYPE_TEXT_VIEW ? VISIBLE : GONE);

        viewBottomLine = new View(context);
        viewBottomLine.setBackgroundColor(LINE_COLOR);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.max(1, ScreenUtils.dp2PxInt(context, 0.5f)));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(viewBottomLine, lineParams);
        viewBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
    }

    private TextView sideText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setOnClickListener(this);
        return view;
    }

    private ImageButton sideButton(Context context, int imageResource, int padding) {
        ImageButton view = new ImageButton(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(padding, padding, padding, padding);
        if (imageResource != 0) {
            view.setImageResource(imageResource);
        }
        view.setOnClickListener(this);
        return view;
    }

    private LayoutParams sideParams(int side) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(side);
        params.addRule(CENTER_VERTICAL);
        return params;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == tvLeft) {
            listener.onClicked(v, ACTION_LEFT_TEXT, null);
        } else if (v == btnLeft) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == tvRight) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == btnRight) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured unlimited unless exact: under an AT_MOST limit, RelativeLayout grows to
        // the limit for the bottom-aligned line, and the bar filled the whole screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public ImageButton getLeftImageButton() {
        return btnLeft;
    }

    public TextView getCenterTextView() {
        return tvCenter;
    }

    public TextView getCenterSubTextView() {
        return tvCenterSub;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public ImageButton getRightImageButton() {
        return btnRight;
    }

    /** The line along the bottom of the bar (the library's own spelling). */
    public View getButtomLine() {
        return viewBottomLine;
    }

    public interface OnTitleBarListener {
        /** extra is null for the four actions here. */
        void onClicked(View v, int action, String extra);
    }
}
