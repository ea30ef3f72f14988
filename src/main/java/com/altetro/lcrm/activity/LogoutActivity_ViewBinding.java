/*
 * Wires LogoutActivity to its layout through ButterKnife. The constructor puts the text view into
 * the activity's tvLogout field and sends clicks on both the logout button and the left image to
 * the same onViewClicked method. unbind undoes all of it and may run only once.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  private View view7f0903ff;

  private View view7f090614;

  /**
   * The decor view is the search root, so the activity's content must already be set, or the
   * required lookups below throw.
   */
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    view7f0903ff = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
    LogoutActivity target = this.target;
    // target also serves as the bound flag: after the first unbind it is null, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogout = null;

    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;
    view7f090614.setOnClickListener(null);
    view7f090614 = null;
  }
}
