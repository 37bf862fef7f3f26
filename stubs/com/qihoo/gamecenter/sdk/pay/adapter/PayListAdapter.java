// Stand-in for the 360 pay SDK's record list: rows of PayItem shown by PayInfoItemView, one of
// them selected.
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.pay.modules.PayItem;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoItemView;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
    private final Activity activity;
    public final List<PayItem> items = new ArrayList<PayItem>();
    public PayItem selectedItem;

    public PayListAdapter(Activity activity, ListView listView, boolean isPay) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayInfoItemView view = convertView instanceof PayInfoItemView ? (PayInfoItemView) convertView
                : new PayInfoItemView(activity, this);
        view.setData(items.get(position));
        return view;
    }
}
