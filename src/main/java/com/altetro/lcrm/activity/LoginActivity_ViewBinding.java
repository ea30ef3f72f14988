/*
 * Implements the ButterKnife binding for LoginActivity. The constructor looks up four required
 * views under a root view, assigns cb_Box and btn_LoginCommit to the activity's fields, and routes
 * clicks on all four through debounced listeners to LoginActivity.OnClick. The view references are
 * kept so unbind can detach those listeners and clear the fields. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View cbBoxView;

  private View btnLoginCommitView;

  private View textView6View;

  private View tvYinsiView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, using the given description in the
    // message.
    view = Utils.findRequiredView(source, R.id.cb_Box, "field 'cb_Box' and method 'OnClick'");
    target.cb_Box = Utils.castView(view, R.id.cb_Box, "field 'cb_Box'", CheckBox.class);
    cbBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_LoginCommit, "field 'btn_LoginCommit' and method 'OnClick'");
    target.btn_LoginCommit = Utils.castView(view, R.id.btn_LoginCommit, "field 'btn_LoginCommit'", Button.class);
    btnLoginCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // textView6 and tvYinsi only receive click listeners; the activity has no bound fields for
    // them.
    view = Utils.findRequiredView(source, R.id.textView6, "method 'OnClick'");
    textView6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYinsi, "method 'OnClick'");
    tvYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first lets a repeated unbind detect that the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_Box = null;
    target.btn_LoginCommit = null;

    // Removing each listener drops the reference that the listener holds to the activity.
    cbBoxView.setOnClickListener(null);
    cbBoxView = null;
    btnLoginCommitView.setOnClickListener(null);
    btnLoginCommitView = null;
    textView6View.setOnClickListener(null);
    textView6View = null;
    tvYinsiView.setOnClickListener(null);
    tvYinsiView = null;
  }
}
