/*
 * Lets the user choose which warn types to receive, using three HTTP calls that share the user id
 * and auth token read from preferences. On creation it fetches the ids already selected into
 * checkLists. From that callback it then fetches the full type list and binds a grid adapter,
 * which marks rows whose id appears in checkLists. The static isSelected map collects the chosen
 * ids from row checkboxes and the select-all box, and the save button posts its values. A "save"
 * preference of "2" flags unsaved edits, and the back key then asks for confirmation before
 * leaving.
 */
package com.altetro.lcrm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;
import com.altetro.lcrm.bean.YujingBean;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警
 */
public class EarlyActivity extends BaseActivity {
    @BindView(R.id.gridview)
    GridView mListView;
    @BindView(R.id.save)
    Button btnSave;
    @BindView(R.id.cb_All)
    CheckBox cb_All;
    MyAdapter adapter;
    private String UserId, sub, strSave;
    List<YujingBean> list = new ArrayList<YujingBean>();
    private String defaul = "";
    /**
     * Keyed and valued by item id, so selecting the same id twice keeps one entry; being static it
     * outlives the activity, which is why setContentView clears it.
     */
    private static HashMap<String, String> isSelected = new HashMap<>();
    private List<Integer> checkList = new ArrayList<Integer>();
    private static List<Integer> listNum;
    private int checkNum, id;
    private List<Integer> checkList2 = new ArrayList<Integer>();
    /**
     * Ids the server reports as already selected; getView re-marks any row whose id is listed here
     * each time the row is drawn, so unchecking a row must also remove its id from this list.
     */
    private List<String> checkLists = new ArrayList<String>();
    /**
     * Receives isSelected's values on save; it is only cleared when the screen is created.
     */
    private ArrayList<Object> selectList = new ArrayList();
    private String authToken;

    @Override
    protected void setContentView() {
        setView(R.layout.activity_early);
        tvTitle.setText(R.string.yujing);
        UserId = SharePreferenceUtils.getString(EarlyActivity.this, "UserId");
        LogUtil.d("UserId---->" + UserId);
        isSelected.clear();
        checkLists.clear();
        selectList.clear();
        // The state is restored before the listener below is attached, so this call neither runs
        // the select-all loop nor rewrites the preference.
        if (SharePreferenceUtils.getBoolean(EarlyActivity.this, "cb_All"))
            cb_All.setChecked(true);
        else
            cb_All.setChecked(false);
        authToken = SharePreferenceUtils.getString(this, "authToken");
        // Starts the request chain; the type list is only requested once this call succeeds.
        getCheck();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                // Any tap on a grid item marks the screen as having unsaved changes for onKeyDown.
                SharePreferenceUtils.setString(EarlyActivity.this, "save", "2");
                strSave = SharePreferenceUtils.getString(EarlyActivity.this, "save");
                LogUtil.d("strSave---->" + strSave);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.d("checkList:" + checkList.size());
                // "1" means saved, so onKeyDown lets a later back press through without the
                // dialog.
                SharePreferenceUtils.setString(EarlyActivity.this, "save", "1");
                for (Map.Entry<String, String> entry : isSelected.entrySet()) {

                    System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());

                    selectList.add(entry.getValue());
                }
                // Builds a comma-separated string by stripping the brackets from toString: values
                // 3 and 7 give "[3, 7]" and then "3, 7", and an empty map gives "[]" and then an
                // empty string. The order follows HashMap iteration, not the grid order.
                String selectIds = selectList.toString().substring(1, selectList.toString().length() - 1).replace("\"", "");
                System.out.println("------******" + selectIds);
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("appKey", "YOUR_APP_KEY");
                headerMap.put("authToken", authToken);
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", UserId);
                params.put("WarnTypes", selectIds);
                // The request runs asynchronously, and finish below does not wait for it, so the
                // toast only appears if the response is delivered.
                HttpUtil.postHeader("https://api.example/api/LcrmPhone/SetWarnTypeForApp?", params, headerMap, new ResponseUtils(EarlyActivity.this) {
                    @Override
                    public void success(String response) throws JSONException {
                        LogUtil.d("设置------->" + response);
                        if (JsonUtil.getJsonBoolean(response, "Success")) {
                            ToastUtils.showToasts("设置成功");
                        }
                    }
                });

                finish();
            }
        });
        cb_All.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtils.setBoolean(EarlyActivity.this, "cb_All", isChecked);
                // Checking adds every loaded id to isSelected, and unchecking removes them.
                // checkLists is cleared on uncheck because getView would otherwise re-select the
                // server's preselected rows on the next redraw. Each bean's flag is set so that
                // rows redraw with the new state.
                for (int i = 0; i < list.size(); i++) {
                    if (isChecked) {
                        isSelected.put(list.get(i).getId(), list.get(i).getId());
                    } else {
                        isSelected.remove(list.get(i).getId());
                        checkLists.clear();
                    }
                    list.get(i).setCheckisSelect(isChecked);
                }
                LogUtil.d("qqq:" + list.toString());
                // Guarded because the box can be toggled before the list response has created the
                // adapter.
                if (adapter != null)
                    adapter.setData(list);
            }
        });
    }

    /**
     * 获取预警列表
     */
    private void getWarnTypeList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", UserId);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("appKey", "YOUR_APP_KEY");
        headerMap.put("authToken", authToken);
        // On success the whole list is replaced and a new adapter is bound; a null response leaves
        // the grid as it was.
        HttpUtil.getHeader("https://api.example/api/LcrmPhone/GetAlarmTypesForApp", params, headerMap, new ResponseUtils(this) {
            @Override
            public void success(String response) throws JSONException {
                if (response != null) {
                    list = JsonUtil.getJsonList(response, YujingBean.class, "Data");
                    adapter = new MyAdapter(EarlyActivity.this);
                    adapter.setData(list);
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                LogUtil.d("responseerror----->" + error);
            }
        });
    }

    /**
     * 查找已选项
     */
    public void getCheck() {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", UserId);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("appKey", "YOUR_APP_KEY");
        headerMap.put("authToken", authToken);
        HttpUtil.getHeader("https://api.example/api/LcrmPhone/SearchWarnTypesForApp", params, headerMap, new ResponseUtils(this) {
            @Override
            public void success(String response) throws JSONException {
                LogUtil.d("获取----->" + response);
                if (response != null) {
                    // Issued before the selected ids are parsed, but its response is handled after
                    // this callback returns, so checkLists is filled by the time the new adapter
                    // draws rows.
                    getWarnTypeList();
                    // Expects Data.WarnTypes to be an array of ids; each entry is read as a string
                    // so it can be compared with bean ids.
                    JSONArray array = new JSONObject(response).optJSONObject("Data").optJSONArray("WarnTypes");
                    for (int i = 0; i < array.length(); i++) {
                        checkLists.add(array.optString(i));
                    }
                    // the list request is still pending, so the adapter may not exist yet
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                LogUtil.d("responseerror----->" + error);
            }
        });
    }

    /**
     * Grid adapter over YujingBean items; its list comes only from setData, which getWarnTypeList
     * calls before binding the adapter to the grid.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<YujingBean> list;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_early, null);
                holder.tv = convertView.findViewById(R.id.tv_itemName);
                holder.cb = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position).getTypeName());
            // Marks the row selected if its id is among the server's preselected ids, and records
            // it in isSelected so that a save still sends it even if the row is never touched.
            if (checkLists.size() > 0) {
                for (int j = 0; j < checkLists.size(); j++) {
                    if (checkLists.get(j).equals(list.get(position).getId())) {
                        list.get(position).setCheckisSelect(true);
                        isSelected.put(list.get(position).getId(), list.get(position).getId());
                    }
                }
            }
            holder.cb.setOnCheckedChangeListener(null);// a reused row still holds the listener of its old position
            holder.cb.setChecked(list.get(position).getIsCheckisSelect());//默认显示在界面上的状态
            LogUtil.d("qqqyyy:" + list.get(position).getIsCheckisSelect());
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the bean in sync so the state survives row recycling and redraws.
                    list.get(position).setCheckisSelect(isChecked);
                    if (isChecked) {
                        SharePreferenceUtils.setString(EarlyActivity.this, "save", "2");
                        String save = SharePreferenceUtils.getString(EarlyActivity.this, "save");
                        LogUtil.d("llllllllll----->" + list.get(position).getId() + "------->" + save);
                        isSelected.put(list.get(position).getId(), list.get(position).getId());//添加选中的
                    } else {
                        // Unchecking any single row clears the stored select-all flag, so the box
                        // starts unchecked the next time the screen opens.
                        SharePreferenceUtils.setBoolean(EarlyActivity.this, "cb_All", false);
                        SharePreferenceUtils.setString(EarlyActivity.this, "save", "2");
                        // Removes by value, since getId is a String; without this, getView would
                        // re-check the row on its next redraw.
                        checkLists.remove(list.get(position).getId());
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the map.
                        Iterator<Map.Entry<String, String>> it = isSelected.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, String> entry = it.next();
                            if (entry.getKey().equals(list.get(position).getId())) {
                                it.remove();//移除未选中的
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            CheckBox cb;
            TextView tv;
        }

        public void setData(List<YujingBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void getIsSelected() {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        strSave = SharePreferenceUtils.getString(EarlyActivity.this, "save");
        LogUtil.d("strSave---llll::" + strSave);
        // Because && binds tighter than ||, this passes when the value is "2" (edited since the
        // last save) or when the key is missing, as after the dialog's confirm; "1" from saving
        // lets back close normally. Returning true consumes the key, so the activity stays until
        // the user confirms.
        if (strSave != null && strSave.equals("2") || strSave == null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("修改的内容还未保存，你确定要返回吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharePreferenceUtils.remove(EarlyActivity.this, "save");
                                getActivity().finish();
                            }
                        }).create();
                dialog.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
