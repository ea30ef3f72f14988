/*
 * Attaches AgreementActivity's WebView, title TextView and back-button click handler to views in
 * its window, and undoes all three on unbind.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Kept so that unbind can remove the click listener, because the image view is not a field of
   * the activity.
   */
  private View imgLeftView;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.webUse = Utils.findRequiredViewAsType(source, R.id.webUse, "field 'webUse'", WebView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgLeft, "method 'onViewClicked'");
    imgLeftView = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive before the current one
    // has been dispatched, so finish is not triggered several times by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webUse = null;
    target.mTextView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
  }
}
