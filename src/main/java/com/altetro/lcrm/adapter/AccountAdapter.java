/*
 * Renders each AccountBean as a row showing its role name, with a check image visible only on the
 * row whose position equals the selected index. It builds on the base adapter's inflate and cached
 * child lookup.
 */
package com.altetro.lcrm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.lcrm.R;
import com.altetro.lcrm.bean.AccountBean;

import java.util.List;

public class AccountAdapter extends BasedAdapter {
    /**
     * 默认选中的
     */
    private int selectedIndex = -1;//-1不选中任何

    public AccountAdapter(Context context, List<?> list, int selectindex) {
        super(context, list);
        selectedIndex = selectindex;
    }

    /**
     * Only stores the index; rows show the new choice once the list view redraws.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflate(R.layout.item_account);
        }
        AccountBean bean = (AccountBean) getList().get(position);
        TextView tv = get(view, R.id.tvItemName);
        ImageView img = get(view, R.id.imgduihao);

        tv.setText(bean.getRolename());

        if (selectedIndex == 0) {
            img.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility, so a recycled row never keeps another row's check mark.
        if (position == selectedIndex) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }


        return view;
    }
}
