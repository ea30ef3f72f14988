/*
 * Base for the app's fragments: onCreateView stores the hosting activity as the context and calls
 * the subclass's onCreateView(container), which must call setView so mView holds the view to
 * return. setView inflates the layout and binds the fragment's ButterKnife fields to it. The base
 * also owns one lazily built progress dialog that subclasses show and dismiss.
 */
package com.altetro.lcrm.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.altetro.lcrm.R;

/**
 * Fragment whose view is set by setView from onCreateView(ViewGroup).
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Context mContext;
    private View mView;
    private Dialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mContext = context;
        // If the subclass doesn't call setView here, mView stays null or keeps an earlier view,
        // and that is what gets returned.
        onCreateView(container);
        return mView;
    }

    public abstract void onCreateView(ViewGroup container);

    protected View setView(int layoutResID, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return setView(layoutResID, container, false);
    }

    protected View setView(int layoutResID, ViewGroup container, boolean attachToRoot) {
        mView = LayoutInflater.from(getActivity()).inflate(layoutResID, container, attachToRoot);
        ButterKnife.bind(this, mView);
        return mView;
    }

    public void showProgressDialog() {
        // Built once and reused, so repeated calls show the same dialog window.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(getActivity(), R.style.DialogStyle);
            Window win = mProgressDialog.getWindow();
            if (win != null) {
                win.setContentView(R.layout.layout_pb);
            }
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
