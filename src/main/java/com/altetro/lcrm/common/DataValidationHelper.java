/*
 * Checks the login and password-change forms in order. Each check toasts its own prompt and stops
 * at the first empty field, so only one message shows.
 */
package com.altetro.lcrm.common;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.altetro.lcrm.utils.ToastUtils;

/**
 * Checks of form input before a request is sent.
 */
public class DataValidationHelper {

    public static boolean isLoginOk(Activity activity, EditText edName, EditText edPwd) {
        return isFilled(edName, "请输入用户名") && isFilled(edPwd, "请输入密码");
    }

    public static boolean isUpdatePwd(Activity activity, EditText edOldPwd, EditText edNewPwd) {
        return isFilled(edOldPwd, "请输入原密码") && isFilled(edNewPwd, "请输入新密码");
    }

    private static boolean isFilled(EditText editText, String message) {
        // The text is trimmed first, so a field holding only spaces counts as empty and shows the
        // prompt.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.showToasts(message);
            return false;
        }
        return true;
    }
}
