/*
 * Renders a list of takeaway orders for an Android list view, one row per order, and turns taps on
 * a row into callbacks. getView either inflates a row or reuses a recycled one through a
 * ViewHolder kept in the view tag. It fills the shop name, price summary and product sub-rows,
 * then picks the status label, rider banner and up to three buttons from the order status, refund
 * status and a few string flags. Buttons other than pay-now get an ActionClickListener holding the
 * row position and an action code; that listener either forwards to the OrderBtnClickListener set
 * through setOrderBtnClickListener or, for the more text, toggles the row's delete icon. The
 * refund badge is set last, from the refund status alone.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakewayOrderListVo;
import cn.cyrenia.vertify.activity.take_away.TakeAwayOrderDetail;

import java.util.ArrayList;

/**
 * 外卖订单列表
 */
public class TakeawayOrderListAdapter extends BaseAdapter {
    /**
     * Kept by reference exactly as passed in. getCount treats a null list as empty, but getItem,
     * getView and the click paths index into it directly, so every position they receive must be
     * valid for this list.
     */
    private ArrayList<TakewayOrderListVo> orders;
    /**
     * Obtained once from the context's system service and used both for each order row and for
     * every product sub-row added in getView.
     */
    private LayoutInflater inflater;

    /**
     * Flipped by action 7: it becomes false when the row's delete icon is shown and true when the
     * icon is hidden again. It starts true, matching the icon being hidden on every bind.
     */
    private boolean moreExpanded = true;

    /**
     * Used only by the pay-now button of unpaid orders, to start the order detail screen.
     */
    private Context context;

    /**
     * Target of every ActionClickListener action except 7. onClick calls it without a null check,
     * so it has to be set before any row button, delete icon or shop name is tapped.
     */
    private OrderBtnClickListener orderClickListener;

    /**
     * Every callback receives the row position, which is the index into the orders list this
     * adapter was built with. The adapter only reports the tap; acting on it is left to the
     * implementer.
     */
    public interface OrderBtnClickListener {
        /**
         * 点击再来一单的监听
         *
         * @param position
         */
        public void onOnemoreClick(int position);

        /**
         * 点击评价的监听
         *
         * @param position
         */
        public void onCommClick(int position);

        /**
         * 点击查看评价的监听
         *
         * @param position
         */
        public void onCheckCommClick(int position);

        /**
         * 点击删除订单监听
         *
         * @param position
         */
        public void onDelClick(int position);

        /**
         * 进入商家详情
         *
         * @param position
         */
        public void onShopClick(int position);

        /**
         * 申请退单按钮点击事件
         *
         * @param position
         */
        public void onApplyRefund(int position);

        /**
         * 点击进入退单详情点击事件
         *
         * @param position
         */
        public void onRefundDetailClick(int position);
    }

    /**
     * Replaces any earlier listener. ActionClickListener reads this field at click time, so rows
     * that are already bound use the new listener without being rebound.
     */
    public void setOrderBtnClickListener(OrderBtnClickListener l) {
        this.orderClickListener = l;
    }

    /**
     * The context must supply a LayoutInflater and, for the pay-now button, be able to start an
     * activity. The list reference is stored as given.
     */
    public TakeawayOrderListAdapter(ArrayList<TakewayOrderListVo> orders, Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list or an out-of-range position.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must identify rows by
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means nothing can be recycled, so a new row is inflated and its child
        // views are looked up once and cached. Otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            // Inflated without a parent, so layout parameters declared on the row's root element
            // in XML are not applied.
            convertView = inflater.inflate(R.layout.takeaway_orderlist_item_layout, null);
            viewHolder = new ViewHolder();


            //--------------外卖订单头部

            viewHolder.shopName = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_shop);
            viewHolder.shopLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_orderlist_item_ll_shop);
            viewHolder.firstButton = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_btn1);
            viewHolder.secondButton = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_btn2);
            viewHolder.thirdButton = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_btn3);
            viewHolder.moreText = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_more);
            viewHolder.dotView = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_dot);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.takeaway_orderlist_item_iv_delete);
            viewHolder.productContainer = (LinearLayout) convertView.findViewById(R.id.takeaway_orderlist_item_ll_dynroot);
            viewHolder.priceAndCount = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_priceandcount);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_status);
            viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_orderlist_item_ll_more);
            viewHolder.refundStatusText = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_refund_status);

            viewHolder.riderStatusText = (TextView) convertView.findViewById(R.id.takeaway_orderlist_item_tv_riderstatus);
            viewHolder.riderStatusImage = (ImageView) convertView.findViewById(R.id.takeaway_orderlist_item_iv_riderstatus);
            viewHolder.riderStatusLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_orderlist_item_ll_riderstatus);

            //设置按钮的背景
            GradientDrawable myGrad = (GradientDrawable) viewHolder.firstButton.getBackground();
            // Runs only when a row is first inflated, since recycled rows keep their tinted
            // drawable. The cast above requires the first button's background in the layout to be
            // a GradientDrawable; any other drawable throws a ClassCastException there.
            myGrad.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

            // Storing the holder in the tag lets the else branch recover it without repeating the
            // findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据显示
        viewHolder.shopName.setText(orders.get(position).getShopName());

        // Example: an order with totalNumber 3 and orderPrice 25.5 gives "共3件商品，实付", then
        // YYGYContants.moneyFlag, then "25.5". Both values are concatenated as they come, with no
        // formatting or rounding.
        String priceAndNumber = "共" + orders.get(position).getTotalNumber() + "件商品，实付" + YYGYContants.moneyFlag + orders.get(position).getOrderPrice();
        viewHolder.priceAndCount.setText(priceAndNumber);

        // A recycled row still holds the product sub-rows of the order it showed before, so they
        // are cleared before this order's products are added.
        viewHolder.productContainer.removeAllViews();
        // One sub-row is inflated per product on every bind, so the work grows with the product
        // count. getProductList must not return null, and each element is cast to
        // TakeawayProductVo, so an element of any other type throws.
        for (int i = 0; i < orders.get(position).getProductList().size(); i++) {
            View subView = inflater.inflate(R.layout.takeaway_orderlist_item_productitem, null);
            TextView productName = (TextView) subView.findViewById(R.id.takeaway_orderlist_item_productitem_tv_name);
            TextView productPrice = (TextView) subView.findViewById(R.id.takeaway_orderlist_item_productitem_tv_number);
            // Each sub-row is attached before its text is set; doing these steps in the other
            // order gives the same result.
            viewHolder.productContainer.addView(subView);

            productName.setText(((TakeawayProductVo) orders.get(position).getProductList().get(i)).getProductName());
            // Shows the quantity prefixed with "x", so a product number of 2 becomes "x2".
            productPrice.setText("x" + ((TakeawayProductVo) orders.get(position).getProductList().get(i)).getProductNumber());
        }

        // The delete icon is hidden on every bind, so an icon opened with the more text does not
        // carry over when the row is recycled for another order.
        viewHolder.deleteImage.setVisibility(View.GONE);
        // Hidden by default here; only some status "5" combinations make it visible again further
        // down.
        viewHolder.moreLayout.setVisibility(View.GONE);

        // Action 7 is given this row's delete icon, so tapping the more text shows or hides that
        // icon in place.
        viewHolder.moreText.setOnClickListener(new ActionClickListener(viewHolder.deleteImage, position, 7));
        // The delete icon reports action 3, onDelClick, the same action the delete-order buttons
        // use.
        viewHolder.deleteImage.setOnClickListener(new ActionClickListener(null, position, 3));
        // Tapping the shop name reports action 8, onShopClick.
        viewHolder.shopName.setOnClickListener(new ActionClickListener(null, position, 8));

        // Tints the rider image background with the same configured colour used for the first
        // button, on every bind.
        viewHolder.riderStatusImage.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
        // The banner is hidden before branching. Only statuses "3", "4" and "7" show it again, and
        // status "4" only when type is "1".
        viewHolder.riderStatusLayout.setVisibility(View.GONE);
        // The literal is compared first, so a null orderStatus matches no branch instead of
        // throwing. Statuses "0", "1", "3", "4" and "7" share one refund pattern: "1" gives refund
        // progress plus order again; "2" or "5" gives refund details plus order again; "3" or "4"
        // adds a third apply-for-refund button; any other value gives order again plus apply for
        // refund.
        if ("0".equals(orders.get(position).getOrderStatus())) {// 待接单
            viewHolder.riderStatusLayout.setVisibility(View.GONE);
            viewHolder.statusText.setText("待接单");
            FunctionPublic.setTextColor(viewHolder.statusText, "2BBA43");
            viewHolder.moreLayout.setVisibility(View.GONE);
            // First and second buttons are shown and the third is hidden; only the rejected-refund
            // case below turns the third back on.
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);


            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                // Only the rejected-refund case shows a third button here. It offers another
                // refund application with action 6 and does not check canRefund.
                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("申请退单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                // With no refund on a pending order, order again comes first, followed by an
                // apply-for-refund button with no canRefund check.
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("申请退单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 6));

            }

        } else if ("1".equals(orders.get(position).getOrderStatus())) {// 备货中
            // Status "1" sets the rider text and stock icon but keeps the banner hidden, so
            // neither is visible on this row.
            viewHolder.riderStatusLayout.setVisibility(View.GONE);
            viewHolder.riderStatusText.setText("商家正在备货中…");
            viewHolder.riderStatusImage.setImageResource(R.drawable.icon_stock);

            viewHolder.statusText.setText("备货中");
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);

            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("申请退单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("申请退单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 6));

            }

        } else if ("2".equals(orders.get(position).getOrderStatus())) {// 备货中
            // Status "2" shows the same label and colour as "1". It differs only in offering apply
            // for refund through bindApplyRefundButton, which checks canRefund.
            viewHolder.riderStatusLayout.setVisibility(View.GONE);
            viewHolder.riderStatusText.setText("商家正在备货中…");
            viewHolder.riderStatusImage.setImageResource(R.drawable.icon_stock);

            viewHolder.statusText.setText("备货中");
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);


            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                // When canRefund is not "1", bindApplyRefundButton hides the third button, so a
                // rejected refund shows only refund details and order again.
                bindApplyRefundButton(viewHolder.thirdButton, position);
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                // The second button becomes apply for refund only when canRefund is "1". Otherwise
                // it is hidden and order again is the only button left.
                bindApplyRefundButton(viewHolder.secondButton, position);
            }

        } else if ("3".equals(orders.get(position).getOrderStatus())) {// 配送中
            // isMerchantDelivery "1" shows the self-delivery text and shop icon with no distance.
            // Any other value, including null, shows the rider's distance.
            if ("1".equals(orders.get(position).getIsMerchantDelivery())) {// 自送
                viewHolder.riderStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.riderStatusText.setText("商家自送中…");
                viewHolder.riderStatusImage.setImageResource(R.drawable.icon_shopself);
            } else {
                viewHolder.riderStatusLayout.setVisibility(View.VISIBLE);
                SpannableString loacationText = new SpannableString("骑手已取货，距离您" + orders.get(position).getRiderDistance());
                // The prefix "骑手已取货，距离您" is 5 + 1 + 3 = 9 characters, so the span from index 9 to
                // the end colours only the appended distance. getRiderDistance is concatenated as
                // is; a null value is rendered as the text "null".
                loacationText.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 9, loacationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.riderStatusText.setText(loacationText);
                viewHolder.riderStatusImage.setImageResource(R.drawable.icon_delivery);
            }

            // Set after either banner choice, so merchant and rider delivery share the same status
            // label.
            viewHolder.statusText.setText("正在配送");
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");


            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);


            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("申请退单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("申请退单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 6));

            }

        } else if ("4".equals(orders.get(position).getOrderStatus())) {// 骑手赶往商家或到店自取
            viewHolder.riderStatusLayout.setVisibility(View.VISIBLE);
            // type "1" is the rider heading to the shop. Any other type, including null, is
            // treated as in-store pickup, which hides the banner shown just above.
            if ("1".equals(orders.get(position).getType())) {
                viewHolder.statusText.setText("骑手正在赶往商家");
                SpannableString loacationText = new SpannableString("骑手正在赶往商家，距离商家" + orders.get(position).getRiderDistance());
                // Here the prefix "骑手正在赶往商家，距离商家" is 8 + 1 + 4 = 13 characters, so colouring
                // starts at index 13 and covers only the distance.
                loacationText.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 13, loacationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.riderStatusText.setText(loacationText);
                viewHolder.riderStatusImage.setImageResource(R.drawable.icon_delivery);
            } else {
                viewHolder.statusText.setText("到店自取");
                viewHolder.riderStatusLayout.setVisibility(View.GONE);
            }

            // Applied after either label is set, so the rider and pickup cases share this colour.
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");


            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);


            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("申请退单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("申请退单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 6));
            }

        } else if ("5".equals(orders.get(position).getOrderStatus())) {// 待评价
            viewHolder.riderStatusLayout.setVisibility(View.GONE);

            if ("0".equals(orders.get(position).getIsComm())) {//待评价
                viewHolder.statusText.setText("待评价");
                FunctionPublic.setTextColor(viewHolder.statusText, "2BBA43");
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.firstButton.setVisibility(View.VISIBLE);
                viewHolder.secondButton.setVisibility(View.VISIBLE);
                // All three buttons are shown in this branch, so each refund case below sets text
                // and a listener on all three.
                viewHolder.thirdButton.setVisibility(View.VISIBLE);

                if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                    viewHolder.firstButton.setText("退单进度");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 1));
                    viewHolder.thirdButton.setText("再来一单");
                    viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

                    // The more layout is made visible only inside status "5" branches; everywhere
                    // else it stays hidden.
                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                    viewHolder.firstButton.setText("退单详情");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 1));
                    viewHolder.thirdButton.setText("再来一单");
                    viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                    viewHolder.firstButton.setText("退单详情");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 1));


                    // canRefund "1" replaces order again with another refund application. Only
                    // that case also reveals the more layout.
                    if ("1".equals(orders.get(position).getCanRefund())) {//可以申请退单
                        viewHolder.thirdButton.setText("申请退单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));

                        viewHolder.moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.thirdButton.setText("再来一单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));
                    }
                } else {
                    //未退单
                    viewHolder.firstButton.setText("评价");
                    // With no refund, the buttons are review, delete order and order again, and
                    // the more layout stays hidden.
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 1));
                    viewHolder.secondButton.setText("删除订单");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));


                    viewHolder.thirdButton.setText("再来一单");
                    viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));


                }

            } else {
                // Reached for status "5" when isComm is not "0". From here on, view review with
                // action 2 takes the place of review.
                viewHolder.statusText.setText("已完成");
                FunctionPublic.setTextColor(viewHolder.statusText, "999999");
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.firstButton.setVisibility(View.VISIBLE);
                viewHolder.secondButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setVisibility(View.VISIBLE);

                if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                    viewHolder.firstButton.setText("退单进度");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("查看评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 2));
                    viewHolder.thirdButton.setText("再来一单");
                    viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                    viewHolder.firstButton.setText("退单详情");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("查看评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 2));

                    viewHolder.thirdButton.setText("再来一单");
                    viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                    viewHolder.firstButton.setText("退单详情");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                    viewHolder.secondButton.setText("查看评价");
                    viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 2));


                    if ("1".equals(orders.get(position).getCanRefund())) {//可以申请退单
                        viewHolder.thirdButton.setText("申请退单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
                    } else {
                        viewHolder.thirdButton.setText("再来一单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));
                    }
                    // Unlike the review branch above, the rejected case here shows the more layout
                    // whether or not canRefund is "1".
                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else {
                    //未退单
                    viewHolder.firstButton.setText("查看评价");
                    viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 2));


                    // With no refund, canRefund "1" gives view review, order again and apply for
                    // refund. Otherwise delete takes the place of the refund option.
                    if ("1".equals(orders.get(position).getCanRefund())) {//可以申请退单
                        viewHolder.secondButton.setText("再来一单");
                        viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                        viewHolder.thirdButton.setText("申请退单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));

                        viewHolder.moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.secondButton.setText("删除订单");
                        viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));

                        viewHolder.thirdButton.setText("再来一单");
                        viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

                    }


                }
            }

        } else if ("6".equals(orders.get(position).getOrderStatus())) {// 已取消
            // Cancelled orders always offer delete in the second button. The third button, hidden
            // just below, is shown again with order again in every refund case except the
            // no-refund one.
            viewHolder.riderStatusLayout.setVisibility(View.GONE);
            viewHolder.statusText.setText("已取消");
            FunctionPublic.setTextColor(viewHolder.statusText, "999999");
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);

            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("删除订单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("再来一单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));

            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("删除订单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("再来一单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("删除订单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("再来一单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                // With no refund, a cancelled order offers order again and delete, with no refund
                // application.
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("删除订单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 3));

            }

        } else if ("7".equals(orders.get(position).getOrderStatus())) {// 骑手店内取货
            // Status "7" sets the label and banner without checking type or delivery mode.
            viewHolder.statusText.setText("骑手正在店内取货");
            viewHolder.riderStatusImage.setImageResource(R.drawable.icon_delivery);
            viewHolder.riderStatusLayout.setVisibility(View.VISIBLE);
            SpannableString loacationText = new SpannableString("骑手已到店，距离您" + orders.get(position).getRiderDistance());
            // "骑手已到店，距离您" is also 9 characters, so the same start index 9 colours only the
            // distance.
            loacationText.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 9, loacationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.riderStatusText.setText(loacationText);
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");


            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.GONE);

            // Status "7" follows the same refund pattern as statuses "0", "1", "3" and "4".
            if ("1".equals(orders.get(position).getRefundStatus())) {//退单中
                viewHolder.firstButton.setText("退单进度");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));
            } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {//已退单
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));


            } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {//已驳回
                viewHolder.firstButton.setText("退单详情");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 5));

                viewHolder.secondButton.setText("再来一单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.thirdButton.setVisibility(View.VISIBLE);
                viewHolder.thirdButton.setText("申请退单");
                viewHolder.thirdButton.setOnClickListener(new ActionClickListener(null, position, 6));
            } else {
                //未退单

                viewHolder.firstButton.setText("再来一单");
                viewHolder.firstButton.setOnClickListener(new ActionClickListener(null, position, 4));

                viewHolder.secondButton.setText("申请退单");
                viewHolder.secondButton.setOnClickListener(new ActionClickListener(null, position, 6));

            }

        } else if ("-1".equals(orders.get(position).getOrderStatus())) {// 待付款
            // Unpaid orders get a single pay button; the second and third buttons are hidden
            // below.
            viewHolder.firstButton.setText("立即支付");
            viewHolder.statusText.setText("待付款");
            FunctionPublic.setTextColor(viewHolder.statusText, "FD8F33");

            // This listener does not go through OrderBtnClickListener. It opens
            // TakeAwayOrderDetail directly, passing the order id under the extra key "orderId".
            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TakeAwayOrderDetail.class);
                    // The order is read from the list at click time, using the position captured
                    // when the row was bound.
                    i.putExtra("orderId", orders.get(position).getOrderId());
                    context.startActivity(i);
                }
            });

            viewHolder.secondButton.setVisibility(View.GONE);
            viewHolder.thirdButton.setVisibility(View.GONE);
        }


        //退单状态 1退单中 2/5已退单 3/4已驳回 其他未退单
        if ("1".equals(orders.get(position).getRefundStatus())) {
            // Derived from refundStatus alone, independent of the status branch above, so the
            // badge can appear alongside any order status.
            viewHolder.refundStatusText.setText("退单中");
            viewHolder.refundStatusText.setVisibility(View.VISIBLE);
        } else if ("2".equals(orders.get(position).getRefundStatus()) || "5".equals(orders.get(position).getRefundStatus())) {
            viewHolder.refundStatusText.setText("已退单");
            viewHolder.refundStatusText.setVisibility(View.VISIBLE);

            // refundType "1" only relabels the refunded case. For example, refundStatus "5" with
            // refundType "1" shows "已部分退单".
            if ("1".equals(orders.get(position).getRefundType())) {//已退单 判断是否是部分退
                viewHolder.refundStatusText.setText("已部分退单");
            }
        } else if ("3".equals(orders.get(position).getRefundStatus()) || "4".equals(orders.get(position).getRefundStatus())) {
            viewHolder.refundStatusText.setText("已驳回");
            viewHolder.refundStatusText.setVisibility(View.VISIBLE);
        } else {
            // Any other refundStatus, including null, hides the badge, so a recycled row that
            // showed one before does not keep it.
            viewHolder.refundStatusText.setVisibility(View.GONE);
        }

        return convertView;
    }


    //申请退单按钮绑定
    private boolean bindApplyRefundButton(TextView button, int pos) {
        // Shows the button with action 6 only when canRefund is "1" and hides it otherwise.
        // Returns whether the button ended up visible.
        if ("1".equals(orders.get(pos).getCanRefund())) {//可以申请退单
            button.setVisibility(View.VISIBLE);
            button.setText("申请退单");
            button.setOnClickListener(new ActionClickListener(null, pos, 6));
            return true;
        } else {
            button.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 名称：ActionClickListener
     * 描述：按钮监听
     */
    class ActionClickListener implements View.OnClickListener {
        /**
         * The delete icon toggled by action 7. Every other action is created with null here and
         * never reads it.
         */
        private ImageView image;
        /**
         * Row position at bind time, passed unchanged to whichever callback the action selects.
         */
        private int position;
        private int action;//1评价；2查看评价；3删除订单；4再来一单；5退单详情；6申请退单；7展开/收起；8进入商家

        /**
         * A new instance is made for each button on every bind, replacing the listener left from
         * the row's earlier bind.
         */
        public ActionClickListener(ImageView image, int position, int action) {
            this.image = image;
            this.position = position;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // An action code outside 1 to 8 does nothing.
            switch (action) {
                case 1:
                    orderClickListener.onCommClick(position);
                    break;
                case 2:
                    orderClickListener.onCheckCommClick(position);
                    break;
                case 3:
                    orderClickListener.onDelClick(position);
                    break;
                case 4:
                    orderClickListener.onOnemoreClick(position);
                    break;
                case 5:
                    orderClickListener.onRefundDetailClick(position);
                    break;
                case 6:
                    orderClickListener.onApplyRefund(position);
                    break;
                case 7:
                    // Each tap flips the icon between hidden and shown and records the opposite
                    // state in moreExpanded.
                    if (image.getVisibility() == View.GONE) {
                        image.setVisibility(View.VISIBLE);
                        moreExpanded = false;
                    } else {
                        image.setVisibility(View.GONE);
                        moreExpanded = true;
                    }
                    break;
                case 8:
                    orderClickListener.onShopClick(position);
                    break;
            }
        }

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById. One instance exists per
     * inflated row, stored as that row's tag.
     */
    static class ViewHolder {
        TextView shopName;
        TextView priceAndCount;
        TextView firstButton;
        TextView secondButton;
        TextView thirdButton;
        TextView moreText;
        LinearLayout shopLayout;
        TextView dotView;
        ImageView deleteImage;
        LinearLayout productContainer;
        TextView statusText;
        LinearLayout moreLayout;
        //退单状态
        TextView refundStatusText;

        //骑手状态
        LinearLayout riderStatusLayout;
        TextView riderStatusText;
        ImageView riderStatusImage;
    }
}
