/*
 * Binds the change-password screen in ButterKnife's generated style: the constructor looks up four
 * EditTexts by id into the activity's fields and routes the update button's clicks to the
 * activity's OnClick, and unbind() clears them again. The single-argument constructor searches the
 * window's decor view, so the activity's layout must already be set. A required view that is
 * missing makes binding throw. unbind() may run only once; a second call throws.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Kept so unbind() can take the click listener off the button.
   */
  private View btnUpdateView;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_newpwd, "field 'edNewPwd'", EditText.class);
    target.edNewpwd2 = Utils.findRequiredViewAsType(source, R.id.ed_newpwd2, "field 'edNewpwd2'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'OnClick'");
    btnUpdateView = view;
    // DebouncingOnClickListener ignores further taps until its posted re-enable has run on the
    // main looper, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPwd = null;
    target.edNewPwd = null;
    target.edNewpwd2 = null;
    target.edName = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
