/*
 * Butter Knife binding that finds edContent, tvNum and btnCommit in a view tree. It fills the
 * activity's two view fields and sends commit clicks through a debouncing listener to OnClick.
 * unbind clears the fields and the click listener.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.lcrm.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  private View btnCommit;

  public SuggestActivity_ViewBinding(SuggestActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    // A required lookup: it fails if the id is missing or of another type, and the quoted text
    // names the field in the error.
    target.edContent = Utils.findRequiredViewAsType(source, R.id.edContent, "field 'edContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'OnClick'");
    btnCommit = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestActivity target = this.target;
    // target is nulled below, so a second unbind call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edContent = null;
    target.tvNum = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbind.
    btnCommit.setOnClickListener(null);
    btnCommit = null;
  }
}
