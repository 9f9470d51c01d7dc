package com.draberix.dashcamconnect.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;

/**
 * Download progress with a "current/total" file label, a bar, a size label and a cancel button.
 * The views exist from the constructor on, so the setters work before show().
 */
public class DownLoadProgressDialog extends Dialog {

    private ProgressBar id_progress_bar;
    private TextView id_tv_file_num;
    private TextView id_tv_progress_number;
    private DismissListener mDismissListener;

    public DownLoadProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_progress);
        // Only the cancel button closes the dialog, so the user's cancel always reaches the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        id_progress_bar = findViewById(R.id.id_progress_bar);
        id_tv_file_num = findViewById(R.id.id_tv_file_num);
        id_tv_progress_number = findViewById(R.id.id_tv_progress_number);
        findViewById(R.id.id_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDismissListener != null) {
                    mDismissListener.onDismissClick();
                }
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    public void setProgress(int progress) {
        id_progress_bar.setProgress(progress);
    }

    public void setMax(int max) {
        id_progress_bar.setMax(max);
    }

    /**
     * The size label, e.g. "2/10M".
     */
    public void setProgressNumberFormat(String format) {
        id_tv_progress_number.setText(format);
    }

    /**
     * The file label, e.g. "1/3".
     */
    public void setFileNum(String fileNum) {
        id_tv_file_num.setText(fileNum);
    }

    /**
     * The user pressed cancel; the dialog is already dismissed.
     */
    public interface DismissListener {
        void onDismissClick();
    }
}
