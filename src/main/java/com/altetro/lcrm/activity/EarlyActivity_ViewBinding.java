/*
 * Looks up EarlyActivity's grid, save button and select-all box by view id and assigns them to its
 * fields; unbind clears them again.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class EarlyActivity_ViewBinding implements Unbinder {
  private EarlyActivity target;

  public EarlyActivity_ViewBinding(EarlyActivity target) {
    // Without an explicit source view, the views are searched under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public EarlyActivity_ViewBinding(EarlyActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mListView'", GridView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'btnSave'", Button.class);
    target.cb_All = Utils.findRequiredViewAsType(source, R.id.cb_All, "field 'cb_All'", CheckBox.class);
  }

  @Override
  public void unbind() {
    EarlyActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.btnSave = null;
    target.cb_All = null;
  }
}
