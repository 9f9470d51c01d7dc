/*
 * Connects AboutFragment's fields to views found in a layout and routes their clicks, then undoes
 * all of it in unbind. The constructor finds each required view and assigns it to the fragment's
 * field. For three of the views it also attaches one shared debouncing listener, and it keeps
 * references to them so that unbind can remove those listeners later.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;

/**
 * Binds AboutFragment's four rows and sends clicks on help, feedback and language to
 * onViewClicked; unbind undoes both.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private AboutFragment target;

  private View id_about_helpView;

  private View id_about_feedbackView;

  private View id_about_languageView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    // One listener serves all three rows, and onViewClicked tells them apart by view id;
    // debouncing drops a second click that comes too soon after the first.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    // findRequiredView throws if the id is missing, and this text names the field and method in
    // the error message.
    id_about_helpView = Utils.findRequiredView(source, R.id.id_about_help, "field 'id_about_help' and method 'onViewClicked'");
    target.id_about_help = id_about_helpView;
    id_about_helpView.setOnClickListener(listener);
    id_about_feedbackView = Utils.findRequiredView(source, R.id.id_about_feedback, "field 'id_about_feedback' and method 'onViewClicked'");
    target.id_about_feedback = id_about_feedbackView;
    id_about_feedbackView.setOnClickListener(listener);
    id_about_languageView = Utils.findRequiredView(source, R.id.id_about_language, "field 'id_about_language' and method 'onViewClicked'");
    target.id_about_language = id_about_languageView;
    id_about_languageView.setOnClickListener(listener);
    // The version view is bound but gets no click listener, so no view field is kept for it here.
    target.id_about_version = Utils.findRequiredView(source, R.id.id_about_version, "field 'id_about_version'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws, as in the other bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_about_help = null;
    target.id_about_feedback = null;
    target.id_about_language = null;
    target.id_about_version = null;

    // Listeners are removed as well as fields, so the views stop holding the listener, which
    // refers to the fragment.
    id_about_helpView.setOnClickListener(null);
    id_about_helpView = null;
    id_about_feedbackView.setOnClickListener(null);
    id_about_feedbackView = null;
    id_about_languageView.setOnClickListener(null);
    id_about_languageView = null;
  }
}
