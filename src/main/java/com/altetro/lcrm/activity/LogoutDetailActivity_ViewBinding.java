/*
 * Binds LogoutDetailActivity through ButterKnife. The constructor fills the webUse and mTextView
 * fields from the view tree and sends imgLeft clicks to onViewClicked. unbind clears both fields
 * and the listener.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class LogoutDetailActivity_ViewBinding implements Unbinder {
  private LogoutDetailActivity target;

  private View view7f090614;

  public LogoutDetailActivity_ViewBinding(LogoutDetailActivity target) {
    // Lookups start at the window's decor view, so every required id must be in the content
    // already set, or the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  public LogoutDetailActivity_ViewBinding(final LogoutDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webUse = Utils.findRequiredViewAsType(source, R.id.webUse, "field 'webUse'", WebView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgLeft, "method 'onViewClicked'");
    view7f090614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogoutDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw rather than touch the activity again.
    this.target = null;

    target.webUse = null;
    target.mTextView = null;

    view7f090614.setOnClickListener(null);
    view7f090614 = null;
  }
}
