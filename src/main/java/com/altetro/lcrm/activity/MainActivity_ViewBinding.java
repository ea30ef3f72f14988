/*
 * Binds MainActivity's five tab slots through ButterKnife. For each slot it fills a LinearLayout
 * container, an ImageButton and a TextView field, and unbind sets all fifteen fields back to null.
 * No click listeners are attached here.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Lookups start at the decor view, so MainActivity must set its content before it creates this
    // binder.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given class. A
    // layout that drops or retypes one of these views therefore fails here, at bind time.
    target.mTabtab1 = Utils.findRequiredViewAsType(source, R.id.id_tab_tab1, "field 'mTabtab1'", LinearLayout.class);
    target.mTabtab2 = Utils.findRequiredViewAsType(source, R.id.id_tab_tab2, "field 'mTabtab2'", LinearLayout.class);
    target.mTabtab3 = Utils.findRequiredViewAsType(source, R.id.id_tab_tab3, "field 'mTabtab3'", LinearLayout.class);
    target.mTabtab4 = Utils.findRequiredViewAsType(source, R.id.id_tab_tab4, "field 'mTabtab4'", LinearLayout.class);
    target.mTabtab5 = Utils.findRequiredViewAsType(source, R.id.id_tab_tab5, "field 'mTabtab5'", LinearLayout.class);
    // The ImageButton fields come from ids tab1 to tab5 in order: tab1 fills imgNavigation, tab2
    // fills imgList, and so on through tab5, which fills imgSetting.
    target.imgNavigation = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'imgNavigation'", ImageButton.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'imgList'", ImageButton.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'imgLocation'", ImageButton.class);
    target.imgWarning = Utils.findRequiredViewAsType(source, R.id.tab4, "field 'imgWarning'", ImageButton.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.tab5, "field 'imgSetting'", ImageButton.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tvThree, "field 'tvThree'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tvFour, "field 'tvFour'", TextView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tvFive, "field 'tvFive'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind has already run. The throw stops a second call from working on
    // the cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabtab1 = null;
    target.mTabtab2 = null;
    target.mTabtab3 = null;
    target.mTabtab4 = null;
    target.mTabtab5 = null;
    target.imgNavigation = null;
    target.imgList = null;
    target.imgLocation = null;
    target.imgWarning = null;
    target.imgSetting = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvFive = null;
  }
}
