/*
 * Fills the About page's four rows, handles taps on three of them and changes the app's language.
 * initView fills each row through initRow and shows the stored language index as its name. Taps on
 * help and feedback open their activities. A tap on language opens a list dialog whose choice is
 * stored through ConfigUtils before App.switchLanguage runs.
 */
package com.draberix.dashcamconnect.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseFragment;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.FeedbackAvtivity;
import com.draberix.dashcamconnect.activity.HelpActivity;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.data.ConfigUtils;

/**
 * Page 2 of the main screen: help, feedback, the app's language and its version. Each row is an
 * item_about_layout.
 */
public class AboutFragment extends BaseFragment {
    /**
     * Filled by AboutFragment_ViewBinding; each is a row view whose icon, title, value and arrow
     * children initRow looks up by id.
     */
    @BindView(R.id.id_about_help)
    View id_about_help;
    @BindView(R.id.id_about_feedback)
    View id_about_feedback;
    @BindView(R.id.id_about_language)
    View id_about_language;
    @BindView(R.id.id_about_version)
    View id_about_version;

    /**
     * The languages offered, in the order of ConfigUtils' indexes (0 Chinese, 1 English).
     */
    private String[] languages;

    /**
     * Returns a new instance on each call, with no arguments set.
     */
    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView() {
        // Built here rather than in a field initializer, since getString needs the fragment to be
        // attached to a context.
        languages = new String[]{getString(R.string.about_language_zh), getString(R.string.about_language_en)};
        int language = ConfigUtils.getInstance().getLanguage();

        initRow(id_about_help, R.drawable.about_help, getString(R.string.about_help), "", true);
        initRow(id_about_feedback, R.drawable.about_feedback, getString(R.string.about_feedback), "", true);
        // Index 2 is Chinese as well.
        initRow(id_about_language, R.drawable.about_language, getString(R.string.about_language),
                languages[language == 1 ? 1 : 0], true);
        // The version row gets no arrow, and it is the one row left out of onViewClicked.
        initRow(id_about_version, R.drawable.about_version, getString(R.string.about_version),
                App.getVerName(getActivity()), false);
    }

    /**
     * Each row must contain all four child ids, or one of the cast-and-call lines below throws a
     * NullPointerException.
     */
    private void initRow(View row, int iconID, String title, String value, boolean arrow) {
        ((ImageView) row.findViewById(R.id.id_img_icon)).setImageResource(iconID);
        ((TextView) row.findViewById(R.id.id_tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.id_tv_value)).setText(value);
        row.findViewById(R.id.id_img_arrow).setVisibility(arrow ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing to load, since every row is filled from local data in initView.
     */
    @Override
    protected void lazyFetchData() {

    }

    @OnClick({R.id.id_about_help, R.id.id_about_feedback, R.id.id_about_language})
    public void onViewClicked(View view) {
        // Version taps never arrive here, because the binding gives that view no click listener.
        switch (view.getId()) {
            case R.id.id_about_help:
                startActivity(HelpActivity.class);
                break;
            case R.id.id_about_feedback:
                startActivity(FeedbackAvtivity.class);
                break;
            case R.id.id_about_language:
                showLanguageDialog();
                break;
        }
    }

    /**
     * The choice is stored first, since App.switchLanguage reads it back, and the app then restarts
     * on the main screen in that language.
     */
    private void showLanguageDialog() {
        // The items are the languages array, so which is 0 for Chinese or 1 for English, the same
        // indexes ConfigUtils stores; cancel only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.about_language))
                .setItems(languages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, before switchLanguage(true) restarts the app.
                        dialog.dismiss();
                        ConfigUtils.getInstance().setLanguage(which);
                        App.getInstance().switchLanguage(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}
