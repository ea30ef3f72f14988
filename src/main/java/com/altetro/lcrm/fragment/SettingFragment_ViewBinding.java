/*
 * Connects SettingFragment to its layout. The constructor looks up each required view in the
 * source view by id, stores six of them in the fragment's fields, and sets a debouncing click
 * listener on eight rows that forwards to the fragment's OnClick. It keeps its own references to
 * those eight row views so that unbind can later detach their listeners. unbind clears the
 * fragment fields and the listeners, and it may run only once per binding.
 */
package com.altetro.lcrm.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private SettingFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View relYujingView;
  private View relatChangePwdView;
  private View relatSuggestView;
  private View relatAboutView;
  private View relatExitLoginView;
  private View relatQiehuanView;
  private View relatQiehuan2View;
  private View relatQiehuan22View;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is of another type; the quoted
    // text names the member in that failure message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.relPush = Utils.findRequiredViewAsType(source, R.id.relapush, "field 'relPush'", RelativeLayout.class);
    // relatYujing is both a field and a click target, so one lookup serves both the field cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.relatYujing, "field 'relYujing' and method 'OnClick'");
    target.relYujing = Utils.castView(view, R.id.relatYujing, "field 'relYujing'", RelativeLayout.class);
    relYujingView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // finished handling the first, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatChangePwd, "field 'relatChangePwd' and method 'OnClick'");
    target.relatChangePwd = Utils.castView(view, R.id.relatChangePwd, "field 'relatChangePwd'", RelativeLayout.class);
    relatChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvDaoqi = Utils.findRequiredViewAsType(source, R.id.tvDaoqi, "field 'tvDaoqi'", TextView.class);
    target.relatyxq = Utils.findRequiredViewAsType(source, R.id.relatyxq, "field 'relatyxq'", RelativeLayout.class);
    // The remaining rows are click-only, so their views are kept here but not assigned into the
    // fragment.
    view = Utils.findRequiredView(source, R.id.relatSuggest, "method 'OnClick'");
    relatSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatAbout, "method 'OnClick'");
    relatAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatExitLogin, "method 'OnClick'");
    relatExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatQiehuan, "method 'OnClick'");
    relatQiehuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatQiehuan2, "method 'OnClick'");
    relatQiehuan2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatQiehuan22, "method 'OnClick'");
    relatQiehuan22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.relPush = null;
    target.relYujing = null;
    target.relatChangePwd = null;
    target.tvDaoqi = null;
    target.relatyxq = null;

    // Removing the listeners lets the row views drop their reference to the fragment.
    relYujingView.setOnClickListener(null);
    relYujingView = null;
    relatChangePwdView.setOnClickListener(null);
    relatChangePwdView = null;
    relatSuggestView.setOnClickListener(null);
    relatSuggestView = null;
    relatAboutView.setOnClickListener(null);
    relatAboutView = null;
    relatExitLoginView.setOnClickListener(null);
    relatExitLoginView = null;
    relatQiehuanView.setOnClickListener(null);
    relatQiehuanView = null;
    relatQiehuan2View.setOnClickListener(null);
    relatQiehuan2View = null;
    relatQiehuan22View.setOnClickListener(null);
    relatQiehuan22View = null;
  }
}
