/*
 * Lists submitted forms, each row showing title, creation and reply times, an unread-reply count,
 * a delete button and, for forms that require payment, a price block with a pay button. getView
 * reuses a ButterKnife ViewHolder from the row tag and sets every conditional view in both
 * branches, so a recycled row keeps no state from its previous item. A delete tap is passed, with
 * the row position, to the listener given through setmListener; a pay tap opens
 * DynMsgSubmit3011OrderPay with the answer id through startActivityForResult on the hosting
 * Activity.
 */
package cn.cyrenia.vertify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.FormListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011OrderPay;

import java.util.ArrayList;

public class FormListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<FormListVo> items;

    /**
     * Stays null until setmListener is called; the delete click calls it without a check, so it
     * must be set before rows can be tapped.
     */
    private TCollectionAdapter.onRightItemClickListener itemClickListener = null;
    public void setmListener(TCollectionAdapter.onRightItemClickListener d){
        this.itemClickListener = d;
    }

    private Activity activity;

    /**
     * Two rounded backgrounds built once and shared by all pay buttons: enabled uses the app's top
     * colour, disabled the fixed colour "cccccc".
     */
    private GradientDrawable enabledBackground;
    private GradientDrawable disabledBackground;

    public FormListAdapter(Activity activity, ArrayList<FormListVo> items) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.activity = activity;
        enabledBackground = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
                FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(5f),1);
        disabledBackground = PublicUtil.getShapeBg(FunctionPublic.convertColor("cccccc"),
                FunctionPublic.convertColor("cccccc"), PublicUtil.dip2px(5f),1);
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.formlist_adapter_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind so it carries the position of the item now shown,
        // not the one the recycled row showed before.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onRightItemClick(v, position);
            }
        });
        holder.tvCreatetime.setText(items.get(position).getCreateTime());
        holder.tvReplytime.setText(items.get(position).getReplyTime());

        // The reply label is hidden when the reply time is empty.
        if(StringUtil.isNull(items.get(position).getReplyTime())){
            holder.tvReply.setVisibility(View.GONE);
        }else{
            holder.tvReply.setVisibility(View.VISIBLE);
        }

        // A count of 3 shows "3" along with the new marker; zero or less hides both.
        if(items.get(position).getReplyCount() > 0){
            holder.tvNewcount.setText(""+items.get(position).getReplyCount());
            holder.tvNewcount.setVisibility(View.VISIBLE);
            holder.tvNew.setVisibility(View.VISIBLE);
        }else{
            holder.tvNewcount.setVisibility(View.GONE);
            holder.tvNew.setVisibility(View.GONE);
        }
        final FormListVo vo = items.get(position);

        // Comparing with "1".equals sends a null flag to the no-payment branch instead of
        // throwing.
        if("1".equals(vo.getIsPayOrder())){//如果需要支付
            holder.plus_price.setText(YYGYContants.moneyFlag+vo.getPrice());
            holder.ll_price.setVisibility(View.VISIBLE);

            if("1".equals(vo.getIsPlus())){//加价购
                holder.plus_img.setVisibility(View.VISIBLE);
                holder.plus_img.setImageUrl(vo.getPriceTagUrl());
            }else{
                holder.plus_img.setVisibility(View.GONE);
            }

            // The points deduction line appears only when StringUtil.isNotZero accepts the value.
            if(StringUtil.isNotZero(vo.getJiFenPrice())){//有使用积分
                holder.jifen_price.setVisibility(View.VISIBLE);
                holder.jifen_price.setText("积分抵扣"+ YYGYContants.moneyFlag+vo.getJiFenPrice());
            }else{
                holder.jifen_price.setVisibility(View.GONE);
            }

            // A paid form hides the pay block and drops the pay listener.
            if("1".equals(vo.getPayStatus())){//已支付
                holder.ll_pay.setVisibility(View.GONE);
                holder.tv_pay.setOnClickListener(null);
            }else{//待支付
                holder.ll_pay.setVisibility(View.VISIBLE);
                // Unpaid forms get an active pay button only while the effective status is "1";
                // otherwise it turns grey and shows the invalid text.
                if("1".equals(vo.getEffectiveStatus())){//有效
                    holder.tv_pay.setBackground(enabledBackground);
                    holder.tv_pay.setText("去支付");
                    holder.tv_pay.setClickable(true);
                    holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity,DynMsgSubmit3011OrderPay.class);
                            intent.putExtra("answerId",vo.getAnswerId());
                            // Request code 1; the result comes back to the hosting Activity's
                            // onActivityResult.
                            activity.startActivityForResult(intent,1);
                        }
                    });
                }else{
                    holder.tv_pay.setBackground(disabledBackground);
                    holder.tv_pay.setText("无效");
                    holder.tv_pay.setOnClickListener(null);
                    // Must follow setOnClickListener(null), because setting a listener, even null,
                    // makes a view clickable again.
                    holder.tv_pay.setClickable(false);
                }
            }


        }else{//无需支付
            // Hiding the outer block is enough; the inner views keep their last state but are not
            // visible.
            holder.ll_price.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(items.get(position).getTitle());
        return view;
    }

    /**
     * Holds the fifteen row views; fields are package-private so the ViewBinder can assign them in
     * the constructor.
     */
    static class ViewHolder {
         @Bind(R.id.tv_title)
         TextView tvTitle;
         @Bind(R.id.tv_create)
         TextView tvCreate;
         @Bind(R.id.tv_createtime)
         TextView tvCreatetime;
         @Bind(R.id.tv_reply)
         TextView tvReply;
         @Bind(R.id.tv_replytime)
         TextView tvReplytime;
         @Bind(R.id.tv_new)
         TextView tvNew;
         @Bind(R.id.tv_newcount)
         TextView tvNewcount;
         @Bind(R.id.tv_delete)
         TextView tvDelete;
         @Bind(R.id.tv_line)
         TextView tvLine;
         @Bind(R.id.ll_price)
         LinearLayout ll_price;
         @Bind(R.id.ll_pay)
         LinearLayout ll_pay;
         @Bind(R.id.tv_pay)
         TextView tv_pay;
         @Bind(R.id.plus_price)
         TextView plus_price;
         @Bind(R.id.plus_img)
         RemoteImageView plus_img;
         @Bind(R.id.jifen_price)
         TextView jifen_price;

        ViewHolder(View view){
             ButterKnife.bind(this,view);
        }
    }
}
