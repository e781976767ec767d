/*
 * A RecyclerView adapter for the right-hand side of the three-level category screen, where each
 * SecondCategoryListVo row picks its own layout through getDateType. Type 0 is a title line, type
 * 1 a grid cell with a name and a rounded image, and type 2 an auto-scrolling gallery.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these three codes. A
 * click on any row is sent to the optional OnItemClickListener with that row's position.
 */
package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.recycle.MyViewPageGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动右边的分类
 */
public class AllLevelRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * The empty initializer is overwritten by the constructor, which keeps the passed list as
     * given; getItemCount calls size() on it, so it must not be null.
     */
    private List<SecondCategoryListVo> items = new ArrayList<>();
    /**
     * Optional; it is checked for null at click time, so it can be set after holders already
     * exist.
     */
    private OnItemClickListener itemClickListener;

    public AllLevelRightAdapter(Context context, List<SecondCategoryListVo> items,Activity activity) {
        this.items = items;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case 0: // title
                final TitleViewHolder holder = new TitleViewHolder(inflater.inflate(R.layout.level_type_one_widget_right_title_item, viewGroup, false));

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The position is read when the click happens, not when the holder is
                            // created, so it follows rows that have moved.
                            itemClickListener.onClick(holder.itemView, holder.getPosition());
                        }
                    }
                });
                return holder;
            case 1: // grid
                final GridViewHolder gridHolder = new GridViewHolder(inflater.inflate(R.layout.level_type_one_widget_right_grid, viewGroup, false));

                gridHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(gridHolder.itemView, gridHolder.getPosition());
                        }
                    }
                });
                return gridHolder;
            case 2: // gallery
                final GalleryViewHolder galleryHolder = new GalleryViewHolder(inflater.inflate(R.layout.level_type_one_widget_right_gallery, viewGroup, false));

                galleryHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(galleryHolder.itemView, galleryHolder.getPosition());
                        }
                    }
                });

                //控制gallery的高度设置

                galleryHolder.gallery.getLayoutParams().height = ((int) (107 * YYGYContants.scaleUnite));
                return galleryHolder;
        }
        // Reached only when getItemViewType returns something other than 0, 1 or 2.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item's getDateType value, so the data decides
        // which layout a row uses.
        return items.get(position).getDateType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The switch uses the holder's own view type, so each cast matches the holder class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0:
                ((TitleViewHolder) holder).titleText.setText(items.get(position).getName());
                break;
            case 1:
                GridViewHolder viewHolder = ((GridViewHolder) holder);
                viewHolder.titleText.setText(items.get(position).getName());
                // Loads the remote image with a corner radius of 5.
                viewHolder.icon.setImageUrlCorner(items.get(position).getPicUrl(),5);
                break;
            case 2:

                GalleryViewHolder galleryHolder = ((GalleryViewHolder) holder);
                // gallerySpeed is a string of seconds and may be fractional; it is cut to whole
                // seconds before the change to milliseconds. For example, "2.7" becomes 2 and then
                // 2000 ms, and a value that StringUtil.isNotNull rejects leaves 0. A non-numeric
                // string makes Float.parseFloat throw.
                int interval = 0;
                if(StringUtil.isNotNull(items.get(position).getGallerySpeed()))
                    interval = (int)Float.parseFloat(items.get(position).getGallerySpeed());
                interval = interval * 1000;//转换为毫秒

                // Runs on every bind, so a recycled gallery is filled again with this row's list
                // and interval.
                galleryHolder.gallery.initData(activity, items.get(position).getGalleryList(),interval);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener{
        public void onClick(View view, int position);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
         TitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.level_type_one_widget_right_title_item_title);

        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        RemoteImageView icon;

         GridViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.level_type_one_widget_right_grid_title);
            this.icon = (RemoteImageView)itemView.findViewById(R.id.level_type_one_widget_right_grid_icon);
        }

    }

    class GalleryViewHolder extends RecyclerView.ViewHolder{
        MyViewPageGallery gallery;

         GalleryViewHolder(View itemView) {
            super(itemView);
            this.gallery = (MyViewPageGallery)itemView.findViewById(R.id.level_type_one_widget_right_grid_gallery);
        }
    }
}
