/*
 * Recycler adapter that fills one purchase-history row from each PayRecordInfo.
 */
package com.obmeren.client.adapter;

import com.obmeren.client.R;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.base.adapter.BaseViewHolder;
import com.obmeren.client.bean.PayRecordInfo;

import java.util.List;

public class PayRecordAdapter extends BaseRecyclerAdapter<PayRecordInfo, BaseViewHolder> {
    public PayRecordAdapter(List<PayRecordInfo> data) {
        super(R.layout.listitem_buy_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecordInfo item) {
        // The payment method label is fixed to WeChat for every record, and the amount gets a
        // leading minus, so a money value of 9.9 shows as "-9.9".
        helper.setText(R.id.tv_packageName, item.getPackName())
                .setText(R.id.tv_orderNo, "订单号：" + item.getPaymentNo())
                .setText(R.id.tv_payStyle, "支付方式：微信")
                .setText(R.id.tv_createTime, "购买时间：" + item.getBuyTime())
                .setText(R.id.tv_price, "-" + item.getMoney());
    }
}
