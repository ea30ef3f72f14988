/*
 * Builds a dialog from a custom layout that has an optional title, an optional message or
 * caller-supplied content view, and up to three buttons. The public constructor loads the layout
 * into the window and binds the views. Each setter then fills in and reveals its part of the
 * layout at once, not when the dialog is shown. A button click passes the dialog and the matching
 * DialogInterface button constant to the caller's listener, then dismisses. The nested Builder
 * wraps one dialog created up front, forwards each call to it and returns that same instance from
 * create.
 */
package com.altetro.lcrm.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.lcrm.R;

/**
 * Dialog
 */
public class CustomDialog extends Dialog {

    /**
     * Container that receives views passed to setContentView, in place of the message text.
     */
    private FrameLayout mCustomContentView;
    private TextView mTvTitle;
    private ImageView mIvDivider;
    private TextView mTvMessage;
    private Button mBtnPositive;
    private Button mBtnNegative;
    private Button mBtnNeutral;


    /**
     * Only this constructor loads the layout and binds the view fields that every setter below
     * relies on.
     */
    public CustomDialog(Context context) {
        super(context, R.style.DialogStyle);
        // A tap outside the dialog does not cancel it, but the back key still can, because Dialog
        // stays cancelable by default.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(R.layout.layout_custom_dialog);
        mCustomContentView = dialogWindow.findViewById(R.id.layout_customDialog_customContent);
        mTvTitle = dialogWindow.findViewById(R.id.tv_customDialog_title);
        mIvDivider = dialogWindow.findViewById(R.id.tv_customDialog_divider);
        mTvMessage = dialogWindow.findViewById(R.id.tv_customDialog_message);
        mBtnPositive = dialogWindow.findViewById(R.id.btn_customDialog_positive);
        mBtnNegative = dialogWindow.findViewById(R.id.btn_customDialog_negative);
        mBtnNeutral = dialogWindow.findViewById(R.id.btn_customDialog_neutral);
    }

    /**
     * Unlike the public constructor, this one neither loads the custom layout nor binds the view
     * fields.
     */
    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitle(String title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    /**
     * Does not call the superclass, so the window keeps the custom layout. The view is added into
     * the content frame below the title instead of replacing the whole window content.
     */
    @Override
    public void setContentView(View view) {
        mTvTitle.setCompoundDrawables(null, null, null, null);
        mTvMessage.setVisibility(View.GONE);
        mIvDivider.setVisibility(View.VISIBLE);
        // addView does not remove earlier children, so calling this twice stacks both views in the
        // frame.
        mCustomContentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null message hides the message text and leaves the divider as it was. Any other value,
     * including an empty string, shows both the divider and the text.
     */
    public void setMessage(String text) {
        if(text == null){
            mTvTitle.setCompoundDrawables(null, null, null, null);
            mTvMessage.setVisibility(View.GONE);
        }else {
            mIvDivider.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(text);
        }
    }

    /**
     * Each call replaces the earlier click handler, so only the most recent listener is used.
     */
    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        mBtnPositive.setVisibility(View.VISIBLE);
        mBtnPositive.setText(text);
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // Runs after the listener, so every click closes the dialog, even when no listener
                // was given. The listener cannot keep the dialog open.
                dismiss();
            }
        });
    }

    /**
     * Same flow as the positive button, but reports BUTTON_NEGATIVE.
     */
    public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        mBtnNegative.setVisibility(View.VISIBLE);
        mBtnNegative.setText(text);
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * Same flow as the positive button, but reports BUTTON_NEUTRAL.
     */
    public void setNeutralButton(String text, final DialogInterface.OnClickListener listener) {
        mBtnNeutral.setVisibility(View.VISIBLE);
        mBtnNeutral.setText(text);
        mBtnNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
                dismiss();
            }
        });
    }

    public static class Builder {

        private CustomDialog mDialog;

        /**
         * Creates the dialog right away, so each later setter changes the real dialog at once.
         */
        public Builder(Context context) {
            mDialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String text) {
            mDialog.setMessage(text);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mDialog.setPositiveButton(text, listener);
            return this;
        }
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mDialog.setNegativeButton(text, listener);
            return this;
        }
        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            mDialog.setNeutralButton(text, listener);
            return this;
        }

        public Builder setContentView(View view) {
            mDialog.setContentView(view);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
            mDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        /**
         * Returns the same instance on every call and does not show it, so the caller must call
         * show().
         */
        public CustomDialog create() {
            return mDialog;
        }

    }

}
