/*
 * Binds group-buy members to list rows showing a picture, name, a colored count of people still
 * needed and a live countdown to the member's end time. getView reuses row views through a
 * ViewHolder kept in the view's tag, and each holder owns its own CountDownUtil, so the timer
 * follows the row view and not a position. Button taps go out through onGroupBuyClickListener with
 * the row position.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.CountDownUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.GroupBuyListMemberVo;

import java.util.ArrayList;

/**
 * 功能:拼团列表适配器
 */
public class GroupBuyListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupBuyListMemberVo> memberList;
    private LayoutInflater inflater;
    CountDownUtil countDownUtil = new CountDownUtil();
    private onGroupBuyClickListener groupBuyClickListener;

    public GroupBuyListAdapter(Context context, ArrayList<GroupBuyListMemberVo> memberList) {
        this.context = context;
        this.memberList = memberList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置拼团按钮点击监听
     *@param groupBuyClickListener listener
     */
    public void setGroupBuyClickListener(onGroupBuyClickListener groupBuyClickListener) {
        this.groupBuyClickListener = groupBuyClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public Object getItem(int i) {
        return memberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.groupbuy_list_item, viewGroup, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // A recycled view still carries the timer of the position it showed before; cancelling
        // first keeps that countdown from writing over this row.
        viewHolder.countDownUtil.cancel();
        viewHolder.countDownUtil.start(Long.valueOf(memberList.get(i).getEndTime()), 0, new CountDownUtil.OnCountDownCallBack() {
            @Override
            public void onProcess(int d, int h, int m, int s) {
                // Only hours, minutes and seconds are shown, each padded to two digits, and d is
                // not displayed; h=5, m=12, s=7 gives 05:12:07.
                viewHolder.groupbuyListItemTvCountdown.setText(
                        (h > 9 ? h + "" : "0" + h) + ":"
                                + (m > 9 ? m + "" : "0" + m) + ":"
                                + ((s > 9 ? s + "" : "0" + s)));
            }

            @Override
            public void onFinish() {
                viewHolder.groupbuyListItemTvCountdown.setText("该拼团已结束");
            }
        });

        FunctionPublic.setImageUrl(context,viewHolder.groupbuyListItemIv,memberList.get(i).getMemberPic(), true,0);
        SpannableString spannableString = new SpannableString("还差" + memberList.get(i).getGroupNum() + "人拼成");
        // Indices 2 and 3 are colored, just after the two-character prefix: a group number of 12
        // colors 12, while 3 colors 3人.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3328")), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.groupbuyListItemTvCount.setText(spannableString);
        viewHolder.groupbuyListItemTvName.setText(memberList.get(i).getMemberName());
        //邀请好友按钮
        viewHolder.groupbuyListItemTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured again on each bind, so a recycled view reports its
                // current row; a listener must be set by setGroupBuyClickListener before any tap.
                groupBuyClickListener.onGroupBuyClick(i);
            }
        });
        return contentView;
    }

    /**
     * Fields are bound by ButterKnife from the row layout, and the timer lives as long as the row
     * view.
     */
    static class ViewHolder {
        @Bind(R.id.groupbuy_list_item_iv)
        ImageView groupbuyListItemIv;
        @Bind(R.id.groupbuy_list_item_tv_name)
        TextView groupbuyListItemTvName;
        @Bind(R.id.groupbuy_list_item_tv_count)
        TextView groupbuyListItemTvCount;
        @Bind(R.id.groupbuy_list_item_tv_countdown)
        TextView groupbuyListItemTvCountdown;
        @Bind(R.id.groupbuy_list_item_tv_btn)
        TextView groupbuyListItemTvBtn;
        CountDownUtil countDownUtil = new CountDownUtil();

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the adapter position of the row whose button was tapped.
     */
    public interface onGroupBuyClickListener {
        void onGroupBuyClick(int position);
    }


}
