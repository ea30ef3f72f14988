/*
 * Connects AccountActivity's lv_account field to the ListView in its window, and clears that field
 * again on unbind.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // Throws if the layout has no such view or it is not a ListView, so a layout change fails at
    // bind time.
    target.lv_account = Utils.findRequiredViewAsType(source, R.id.lv_account, "field 'lv_account'", ListView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_account = null;
  }
}
