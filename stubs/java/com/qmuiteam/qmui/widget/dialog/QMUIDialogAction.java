// Stand-in for QMUI's QMUIDialogAction (the android.support-era QMUI 1.x is not served by any
// registry): one button of a QMUIDialog, its text and what a click on it runs.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    final CharSequence text;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        /** index is the action's place in the order the builder's addAction calls added it. */
        void onClick(QMUIDialog dialog, int index);
    }
}
