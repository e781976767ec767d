/*
 * Binds a list of purchase orders to list rows, picking each row's product display, status badge,
 * group-buy label, refund badge and bottom action buttons from the order's fields. The orderType
 * given to the constructor selects one of two status schemes: "1" reads the order's virtual status
 * and shows a consumption-code area, and any other value reads the regular status. getView
 * inflates a row or reuses one through its ItemHolder tag, resets the shared button and layout
 * state, then applies the branch for the order's status. Button taps only pass the row position to
 * the registered buyOrderListClickListenner, so that listener must be set before users can tap,
 * and the caller maps the position back into the same list.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuyProductVo;
import cn.cyrenia.mcd.widget.DialogWithViewPager;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 订单列表
 *
 */
public class BuyOrderManagerAdapter extends BaseAdapter {

    /**
     * Obtained from the context's system service in the constructor and used only to inflate the
     * row layout.
     */
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so getCount, getItem and getView always read the caller's
     * current list.
     */
    private ArrayList<BuyOrderVo> orders;
    /**
     * Needed to build thumbnail RemoteImageViews and the consumption-code dialog.
     */
    private Context context;
    /**
     * Compared with "1".equals, so a null value falls into the regular-order branch.
     */
    private String orderType;//1虚拟，其他为在售

    public BuyOrderManagerAdapter(Context context, ArrayList<BuyOrderVo> orders, String orderType) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders = orders;
        this.context = context;
        this.orderType = orderType;
    }

    /**
     * Row count is the list size, so an empty list shows no rows.
     */
    public int getCount() {
        return orders.size();
    }

    public Object getItem(int arg0) {
        return orders.get(arg0);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; the click callbacks identify rows by
     * position instead.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Caches the views of one inflated row so findViewById runs only once per row; it is stored as
     * the row view's tag.
     */
    static class ItemHolder {
        LinearLayout root;
        LinearLayout imageLayout;//图片容器
        RelativeLayout contentLayout;//内容区域背景
        RemoteImageView image;//图片，单个时
        TextView nameView, standardView;//商品名称和规格值
        TextView priceView;//商品价格
        TextView numberView;//所有商品数量
        TextView payView;//状态
        TextView orderNumberView;//订单号
        LinearLayout qrcodeLayout;//二维码整体容器
        TextView refundStateView;//退款状态
        TextView firstButton;//底部按钮1
        TextView secondButton;//底部按钮2
        LinearLayout bottomLayout;//底部整体容器
        TextView groupInfoView;//拼团信息
    }

    /**
     * One listener serves all rows. The row click handlers read this field when tapped, not when
     * bound, so setting or replacing it later also affects rows already on screen.
     */
    public void setBuyOrderListClickListenner(
            buyOrderListClickListenner clickListener) {
        this.clickListener = clickListener;
    }

    //点击接口对象
    private buyOrderListClickListenner clickListener;

    /**
     * Every callback receives the adapter position of the tapped row. The Virtual methods are
     * fired only in the orderType "1" branch, and the others only in the regular branch, except
     * onPayClick and onGrouoBuyDetailClick, which both branches use.
     */
    public interface buyOrderListClickListenner {

        void onVirtualCommClick(int position);

        void onPayClick(int position);

        void onVirtualRefundClick(int position);

        void onVirtualDelClick(int position);

        void onVirtualCheckCommClick(int position);

        void onGrouoBuyDetailClick(int position);

        void onReceiveOrderClick(int position);

        void onDelOrderClick(int position);

        void onCheckLogisticsClick(int position);

        void onCommClick(int position);

        void onCheckCommClick(int position);


    }

    /**
     * A recycled row keeps all state from its last binding, so each branch below must set or reset
     * every view property it relies on.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ItemHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached here; the ListView adds the
            // returned view itself.
            convertView = inflater.inflate(R.layout.buy_ordermanagerlist_item, null);
            holder = new ItemHolder();

            holder.root = (LinearLayout) convertView.findViewById(R.id.buy_ordermanager_item_ll_root);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.buy_ordermanager_item_ll_img);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.buy_ordermanager_item_rel_content);
            holder.image = (RemoteImageView) convertView.findViewById(R.id.buy_ordermanager_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_name);
            holder.standardView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_standard);
            holder.priceView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_price);
            holder.numberView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_number);
            holder.payView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_pay);
            holder.orderNumberView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_ordernumber);
            holder.qrcodeLayout = (LinearLayout) convertView.findViewById(R.id.buy_ordermanager_item_ll_qrcode);

            holder.refundStateView = (TextView) convertView.findViewById(R.id.refunds_tv_state);

            holder.firstButton = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_btn1);
            holder.secondButton = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_btn2);
            holder.groupInfoView = (TextView) convertView.findViewById(R.id.buy_ordermanager_item_tv_groupinfo);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.buy_ordermanager_item_ll_bottom);

            // The tag lets later calls with this recycled view skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Declared final because the consumption-code click handler below reads it when tapped; a
        // null entry skips all binding.
        final BuyOrderVo vo = orders.get(position);
        if (vo != null) {
            // With exactly one item, the image, title and standard value go into the content area
            // and the thumbnail strip is hidden; with no items neither branch runs.
            if (vo.getOrderItem() != null && vo.getOrderItem().size() == 1) {
                holder.image.setImageUrl(vo.getOrderItem().get(0).getPicPath());
                holder.nameView.setText(vo.getOrderItem().get(0).getTitle());
                holder.standardView.setText(vo.getStandardValue());
                holder.imageLayout.setVisibility(View.GONE);
                // Drops thumbnails left from an earlier multi-item binding of this recycled row.
                holder.imageLayout.removeAllViews();
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else if (vo.getOrderItem() != null && vo.getOrderItem().size() > 1) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                this.loadThumbnails(holder.imageLayout, vo.getOrderItem());
            }

            holder.orderNumberView.setText("订单号: " + vo.getOrderNumber());

            // Price is the moneyFlag constant followed by the raw total price.
            holder.priceView.setText(YYGYContants.moneyFlag + vo.getTotalPrice());
            holder.numberView.setText("共 " + vo.getTotalNumber() + " 件商品");
            // Badge text is always white; each status sets the badge colour through a background
            // drawable.
            holder.payView.setTextColor(Color.WHITE);

            // Only the exact string "1" marks a group-buy order; any other value, including null,
            // hides the group label.
            boolean isGroup = "1".equals(vo.getIsGroup());
            if (isGroup) {
                holder.groupInfoView.setVisibility(View.VISIBLE);
                if ("1".equals(vo.getGroupStatus())) {
                    //待成团
                    holder.groupInfoView.setText("待成团");
                } else if ("2".equals(vo.getGroupStatus())) {
                    //拼团成功
                    holder.groupInfoView.setText("拼团成功");

                } else if ("3".equals(vo.getGroupStatus())) {
                    //拼团失败
                    holder.groupInfoView.setText("拼团失败");
                }
            } else {
                holder.groupInfoView.setVisibility(View.GONE);
            }

            // Resets the shared bottom bar and button styling on every bind, so a status branch
            // only sets what differs. For example, a row last bound as unpaid (red first button)
            // and reused for a shipped order returns to gray #666666 text and the gray frame.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.secondButton.setTextColor(FunctionPublic.convertColor("#666666"));
            holder.firstButton.setTextColor(FunctionPublic.convertColor("#666666"));
            holder.firstButton.setBackgroundResource(R.drawable.shape_gray_15cornor_frame);
            // The regular branch hides the code area and both buttons first, and each status case
            // turns on only the ones it uses.
            if (!"1".equals(orderType)) {
                holder.qrcodeLayout.setVisibility(View.GONE);
                holder.firstButton.setVisibility(View.GONE);
                holder.secondButton.setVisibility(View.GONE);

                //在售订单
                switch (FunctionPublic.str2int(vo.getStatus())) {
                    // The status string is converted with str2int. A value matching no case, such
                    // as 5, only gets the reset state above and keeps whatever badge text the row
                    // had.
                    case 0://待确认
                        holder.payView.setBackgroundResource(R.drawable.red_shape);
                        holder.payView.setText("未确认");
                        break;
                    case 1://已确认
                        // An order of type 1 is shown as awaiting shipment and any other type as
                        // confirmed, both with the orange badge.
                        if (vo.getType() == 1) {
                            holder.payView.setBackgroundResource(R.drawable.orange_shape);
                            holder.payView.setText("待发货");
                        } else {
                            holder.payView.setBackgroundResource(R.drawable.orange_shape);
                            holder.payView.setText("已确认");
                        }
                        break;
                    // Shipped orders get two buttons: check logistics on the left and confirm
                    // receipt on the right, highlighted in #F5A623.
                    case 2://已发货
                        holder.payView.setBackgroundResource(R.drawable.blue_shape);
                        holder.payView.setText("已发货");

                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.secondButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("查看物流");
                        holder.secondButton.setText("确认收货");
                        holder.secondButton.setTextColor(FunctionPublic.convertColor("#F5A623"));

                        // Each handler captures this call's position and is replaced on every
                        // bind, so a recycled row reports its current position.
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onCheckLogisticsClick(position);
                            }
                        });
                        holder.secondButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onReceiveOrderClick(position);
                            }
                        });
                        break;
                    // In the completed state, isComm "1" means already reviewed and links to the
                    // view-review callback. Otherwise the button links to the review callback with
                    // a yellow frame. The text set before the check is overwritten in both paths.
                    case 3://已完成

                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type1);
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.payView.setText("已完成");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("评价");
                        holder.firstButton.setTextColor(FunctionPublic.convertColor("#F5A623"));
                        if ("1".equals(vo.getIsComm())) {
                            holder.firstButton.setText("查看评价");
                            holder.firstButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clickListener.onCheckCommClick(position);
                                }
                            });
                        } else {
                            holder.firstButton.setText("评价");
                            holder.firstButton.setBackgroundResource(R.drawable.shape_yellow_15cornor_frame);
                            holder.firstButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clickListener.onCommClick(position);
                                }
                            });
                        }
                        break;
                    // Cancelled regular orders offer only deletion, through onDelOrderClick.
                    case -1://已取消

                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type2);
                        holder.payView.setText("已取消");
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("删除订单");
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onDelOrderClick(position);
                            }
                        });
                        break;
                    // Unpaid orders get a red-framed pay button with #EE3328 text.
                    case 4: //未付款
                        holder.payView.setBackgroundResource(R.drawable.red_shape);

                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.payView.setText("未付款");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("立即付款");
                        holder.firstButton.setTextColor(FunctionPublic.convertColor("#EE3328"));
                        holder.firstButton.setBackgroundResource(R.drawable.shape_red_15cornor_frame);
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onPayClick(position);
                            }
                        });
                        break;

                    // Status 8 marks a group buy that is still waiting to form; the single button
                    // opens the group detail.
                    case 8:
                        //待成团
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type1);
                        holder.payView.setText("待成团");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("拼团详情");

                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onGrouoBuyDetailClick(position);
                            }
                        });
                        break;

                }
            } else {
                //虚拟
                switch (FunctionPublic.str2int(vo.getVirtualStatus())) {
                    // The virtual branch reads getVirtualStatus and sets the code area's
                    // visibility in each case, because the reset above does not touch it on this
                    // path.
                    case 1://未付款

                        holder.qrcodeLayout.setVisibility(View.GONE);
                        holder.payView.setBackgroundResource(R.drawable.red_shape);
                        holder.payView.setText("未付款");

                        holder.firstButton.setText("立即付款");
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setTextColor(FunctionPublic.convertColor("#EE3328"));
                        holder.firstButton.setBackgroundResource(R.drawable.shape_red_15cornor_frame);
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onPayClick(position);
                            }
                        });
                        break;
                    // For unused vouchers the badge shows the usable count, e.g. getUseCount() 3
                    // gives "3张可用". The code area is shown and the bottom bar is hidden, so there
                    // is no action button.
                    case 2://未使用
                        holder.qrcodeLayout.setVisibility(View.VISIBLE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type1);
                        holder.payView.setText(vo.getUseCount() + "张可用");
                        break;
                    // Used vouchers keep the gray first-button frame from the reset; isComm "1"
                    // switches between viewing and writing a review.
                    case 3://已使用
                        holder.qrcodeLayout.setVisibility(View.VISIBLE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type2);
                        holder.payView.setText("已使用");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        if ("1".equals(vo.getIsComm())) {
                            holder.firstButton.setText("查看评价");
                            holder.firstButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clickListener.onVirtualCheckCommClick(position);
                                }
                            });
                        } else {
                            holder.firstButton.setText("评价");
                            holder.firstButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clickListener.onVirtualCommClick(position);
                                }
                            });
                        }
                        break;
                    // Expired vouchers still show their codes and offer a refund through
                    // onVirtualRefundClick.
                    case 4://已过期
                        holder.qrcodeLayout.setVisibility(View.VISIBLE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type2);
                        holder.payView.setText("已过期");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("退款");
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onVirtualRefundClick(position);
                            }
                        });
                        break;
                    // While a refund is in progress, both the code area and the bottom bar are
                    // hidden, so the row has no actions.
                    case 5://退款中
                        holder.qrcodeLayout.setVisibility(View.GONE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type2);
                        holder.payView.setText("退款中");
                        holder.bottomLayout.setVisibility(View.GONE);
                        break;

                    // Same group-detail behaviour as regular status 8, with the code area hidden.
                    case 8:
                        //待成团
                        holder.qrcodeLayout.setVisibility(View.GONE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type1);
                        holder.payView.setText("待成团");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("拼团详情");
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onGrouoBuyDetailClick(position);
                            }
                        });
                        break;
                    // Cancelled virtual orders delete through onVirtualDelClick, not
                    // onDelOrderClick.
                    case -1:
                        //已取消
                        holder.qrcodeLayout.setVisibility(View.GONE);
                        holder.payView.setBackgroundResource(R.drawable.shape_refund_type2);
                        holder.payView.setText("已取消");
                        holder.firstButton.setVisibility(View.VISIBLE);
                        holder.firstButton.setText("删除订单");
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.firstButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickListener.onVirtualDelClick(position);
                            }
                        });
                        break;
                }

                // Attached to every virtual row whatever its status, but a GONE layout receives no
                // taps, so it can only be used in statuses 2, 3 and 4, where the area is shown.
                holder.qrcodeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the order's consumption codes into a new list on each tap, so the
                        // dialog gets its own list.
                        ArrayList<BuyComsuptionCodeVo> datas = new ArrayList<>();
                        datas.addAll(vo.getConsumptionCode());
                        // The dialog is built, centered in its window, given the codes, then
                        // shown, all in that order.
                        DialogWithViewPager dialog = new DialogWithViewPager.Builder(context).create();
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.setViewPager(datas, "2");
                        dialog.show();
                    }
                });
            }


            // Refund state is applied after both status schemes and can change their result.
            // Statuses 1 to 3 show "under review", 4 shows rejected, and 5 shows refunded and also
            // replaces the status badge text with cancelled. For example, a used virtual order
            // with refund status 5 shows "已取消" and "已退款".
            if (vo.getRefundStatus() == 1 || vo.getRefundStatus() == 2 || vo.getRefundStatus() == 3) {
                holder.refundStateView.setVisibility(View.VISIBLE);
                holder.refundStateView.setText("审核中");
                holder.refundStateView.setBackgroundResource(R.drawable.red_shape);
            } else if (vo.getRefundStatus() == 4) {
                holder.refundStateView.setVisibility(View.VISIBLE);
                holder.refundStateView.setText("已驳回");
                holder.refundStateView.setBackgroundResource(R.drawable.shape_refund_type2);
            } else if (vo.getRefundStatus() == 5) {
                holder.refundStateView.setVisibility(View.VISIBLE);
                holder.refundStateView.setText("已退款");
                holder.payView.setText("已取消");
                holder.refundStateView.setBackgroundResource(R.drawable.orange_shape);
            } else {
                // Any other refund status, including 0, hides the badge so a recycled row does not
                // keep an old one.
                holder.refundStateView.setVisibility(View.GONE);
            }
        }

        // Returns the same view it was given when recycling, now rebound to this position.
        return convertView;
    }


    /**
     * 加载商品图片
     *
     * @param imageLayout
     * @param subList
     */
    private void loadThumbnails(LinearLayout imageLayout,
                                ArrayList<BuyProductVo> subList) {

        // Clears the strip first because the layout belongs to a recycled row and may still hold
        // thumbnails from an earlier order.
        imageLayout.removeAllViews();

        LinearLayout.LayoutParams params = null;
        // Shows at most four thumbnails. For example, six items give four images, each a 50dp
        // square with a 10dp right margin.
        for (int j = 0; j < subList.size() && j < 4; j++) {
            params = new LinearLayout.LayoutParams(
                    PublicUtil.dip2px(50),
                    PublicUtil.dip2px(50));
            params.setMargins(0, 0, PublicUtil.dip2px(10), 0);
            RemoteImageView image = new RemoteImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The placeholder drawable is shown until the remote image loads.
            image.setDefaultImage(R.drawable.def_images_100);
            image.setImageUrl(subList.get(j).getPicPath());
            imageLayout.addView(image, params);
        }

    }

}
