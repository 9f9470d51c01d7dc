package cn.draberix.base.basemodel.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow built in a chain: create().setContentView(..)...apply(), then shown next to an
 * anchor view. Its size is the content root's layout_width / layout_height.
 */
public class EasyPopup {

    // yGravity of showAtAnchorView (the album page passes 2: below); 0 is centred on the anchor.
    private static final int Y_ABOVE = 1;
    private static final int Y_BELOW = 2;
    // xGravity (the album page passes 0: centred on the anchor).
    private static final int X_LEFT = 1;
    private static final int X_RIGHT = 2;

    private final PopupWindow mPopupWindow = new PopupWindow();
    private View mContentView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        // Inflated against a throwaway parent so the root keeps its layout_width / layout_height.
        mContentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    /** true: the popup takes focus (back closes it) and a touch outside closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mPopupWindow.setFocusable(enable);
        mPopupWindow.setOutsideTouchable(enable);
        // A background is needed for outside touches to reach the popup.
        mPopupWindow.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return this;
    }

    public EasyPopup apply() {
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(lp.width);
        mPopupWindow.setHeight(lp.height);
        return this;
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Shows the popup at the anchor: yGravity 0 centre, 1 above, 2 below; xGravity 0 centre,
     * 1 left of, 2 right of; then moved by x, y px.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        View root = anchor.getRootView();
        mContentView.measure(spec(mPopupWindow.getWidth(), root.getWidth()),
                spec(mPopupWindow.getHeight(), root.getHeight()));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        // showAsDropDown places the popup's top-left at the anchor's bottom-left.
        int offX;
        switch (xGravity) {
            case X_LEFT:
                offX = -width;
                break;
            case X_RIGHT:
                offX = anchor.getWidth();
                break;
            default:
                offX = (anchor.getWidth() - width) / 2;
                break;
        }
        int offY;
        switch (yGravity) {
            case Y_ABOVE:
                offY = -(anchor.getHeight() + height);
                break;
            case Y_BELOW:
                offY = 0;
                break;
            default:
                offY = -(anchor.getHeight() + height) / 2;
                break;
        }
        mPopupWindow.showAsDropDown(anchor, offX + x, offY + y, Gravity.NO_GRAVITY);
    }

    private static int spec(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, size == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
