/*
 * Lets the user switch between roles kept in preferences. setContentView reads the stored JSON
 * array and the last chosen row, initData turns each entry into an AccountBean and gives
 * AccountAdapter the list and the row to highlight, and onItemClick saves the tapped entry's id,
 * role type and position, then restarts the app from SplashActivity. The saved position is read
 * back as the highlight the next time the screen opens.
 */
package com.altetro.lcrm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.altetro.lcrm.R;
import com.altetro.lcrm.adapter.AccountAdapter;
import com.altetro.lcrm.base.BaseActivity;
import com.altetro.lcrm.bean.AccountBean;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_account)
    ListView lv_account;


    private String jsonString;
    private String userId;

    /**
     * -1 means no row has been chosen yet; initData then highlights row 0.
     */
    private int selectedIndex = -1;
    AccountAdapter mAdapter;

    @Override
    protected void setContentView() {
        setView(R.layout.activity_account);
        tvTitle.setText("切换账号");

        jsonString = SharePreferenceUtils.getString(this, "jsonString");
        // The stored value is a bare array, and wrapping it as {Data:[...]} lets initData parse it
        // as a JSONObject and fetch the array by key. If the stored text is not a JSON array, the
        // parse in initData throws, the exception is printed, and the list gets no adapter.
        jsonString = "{Data:" + jsonString + "}";
        LogUtil.d("切换账号" + jsonString);

        userId = SharePreferenceUtils.getString(this, "UserId");
        LogUtil.d("AccountActivity---userId:" + userId);

        try {
            selectedIndex = SharePreferenceUtils.getInt(this, "selectedIndex");
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The click listener is attached after the try block, so it is set even when parsing
        // fails.
        lv_account.setOnItemClickListener(this);

    }

    /**
     * optString turns a missing id, rolename or roletype into an empty string, so every array
     * entry yields a row.
     */
    private void initData() throws JSONException {

        JSONObject object = new JSONObject(jsonString);
        List<AccountBean> list = new ArrayList<AccountBean>();
        JSONArray jsonArray = object.getJSONArray("Data");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            AccountBean accountBean = new AccountBean();
            String id = jsonObject.optString("id");
            String rolename = jsonObject.optString("rolename");
            String roletype = jsonObject.optString("roletype");
            accountBean.setId(id);
            accountBean.setRolename(rolename);
            accountBean.setRoletype(roletype);
            list.add(accountBean);
        }

        // For example, a stored index of 2 highlights the third row, while -1 falls back to the
        // first.
        if (selectedIndex == -1) {
            mAdapter = new AccountAdapter(this, list, 0);
        } else {
            mAdapter = new AccountAdapter(this, list, selectedIndex);
        }

        lv_account.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        AccountBean data = (AccountBean) parent.getAdapter().getItem(position);
        String id = data.getId();
        LogUtil.d("iad=======>"+id);
        String roletype = data.getRoletype();
        selectedIndex = position;
        SharePreferenceUtils.setString(this, "iad", id);
        SharePreferenceUtils.setInt(this, "selectedIndex", selectedIndex);

        SharePreferenceUtils.setString(this, "roletypeEmpty", roletype+"");
        mAdapter.setSelectedIndex(position);
        mAdapter.notifyDataSetChanged();

        // NEW_TASK with CLEAR_TASK discards every activity in the current task, including this
        // one, so the app starts over from SplashActivity with the id, index and role type just
        // saved.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
