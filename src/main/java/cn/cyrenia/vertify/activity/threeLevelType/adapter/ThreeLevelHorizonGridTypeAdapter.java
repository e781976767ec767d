/*
 * A RecyclerView adapter for a horizontally scrolling row of third-level categories under a
 * second-level tab, where each cell shows a name and a round-cornered icon. Each cell is one
 * column wide: the screen width divided by the column count, computed once in the constructor.
 * That width is set both on the inflated root view and on the inner container in the holder. Every
 * item uses the same cell layout, whatever its view type.
 */
package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级分类下的三级分类单独横向滚动栏目
 */
public class ThreeLevelHorizonGridTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<CategoryVo> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * With 4 columns on a 1080 px screen each cell is 270 px; integer division drops any
     * remainder, so 1081 px also gives 270.
     */
    private int columns = 4;
    private int itemWidth;

    public ThreeLevelHorizonGridTypeAdapter(Context context, List<CategoryVo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.context = context;
        // YYGYContants.screenWidth is read only here, so a later change to it does not resize this
        // adapter's cells.
        itemWidth =  YYGYContants.screenWidth / columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Inflating with the parent but without attaching gives the root layout params of the
        // parent's type, so getLayoutParams() below is not null.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.level_type_two_threetype_grid, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);

        ThreeLevelGridViewHolder viewHolder = new ThreeLevelGridViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores the type and builds the same cell, so different getDateType
        // values only keep holders in separate recycling pools.
        return items.get(position).getDateType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThreeLevelGridViewHolder viewHolder = ((ThreeLevelGridViewHolder) holder);
        viewHolder.titleText.setText(items.get(position).getName());
        // The icon is rounded with an 18 dp radius, turned into pixels by dip2px.
        viewHolder.icon.setImageUrlRound(items.get(position).getPicUrl(),PublicUtil.dip2px(18));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    class ThreeLevelGridViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        RemoteImageView icon;
        LinearLayout container;//宽高
         ThreeLevelGridViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout)itemView.findViewById(R.id.level_type_two_threetype_grid_ll);
            this.titleText = (TextView) itemView.findViewById(R.id.level_type_two_threetype_grid_title);
            this.icon = (RemoteImageView)itemView.findViewById(R.id.level_type_two_threetype_grid_icon);

            //按列数设置item宽度
            container.getLayoutParams().width = itemWidth;
        }

    }


    public interface OnItemClickListener{
        public void onClick(View view, int position);
    }
}
