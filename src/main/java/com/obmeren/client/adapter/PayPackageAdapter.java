/*
 * Grid adapter that draws each package's name, price and optional remark, and marks the chosen one
 * through the cell's selected state. BuyDiscernActivity hands it its own list after each change of
 * choice, so the choose flags read here are the ones the activity sets.
 */
package com.obmeren.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.bean.OcrPayPackageInfo;

import java.util.ArrayList;

public class PayPackageAdapter extends BaseAdapter {
    Context context;

    ArrayList<OcrPayPackageInfo> packages = new ArrayList<>();

    public PayPackageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null clears the list; any other list is kept by reference, and the grid is then redrawn.
     */
    public void setPackages(ArrayList<OcrPayPackageInfo> packages) {
        if (packages == null) {
            this.packages.clear();
        } else {
            this.packages = packages;
        }
        PayPackageAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.griditem_buy, null);
            holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_packageName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rl_package);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPackageName.setText(packages.get(position).getPackName());
        // The price is joined to an empty string so it can be set as text.
        holder.tvPrice.setText(packages.get(position).getPrice() + "");
        // Visibility is set on both branches because a recycled cell may still show another
        // package's tip.
        if (TextUtils.isEmpty(packages.get(position).getRemark())) {
            holder.tvTip.setVisibility(View.GONE);
        } else {
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.tvTip.setText(packages.get(position).getRemark());
        }
        // Drives the highlight: entries whose choose flag is true are drawn selected, and the rest
        // are not.
        holder.rlPackage.setSelected(packages.get(position).isChoose());
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rlPackage;
        TextView tvPackageName, tvTip, tvPrice;
    }
}
