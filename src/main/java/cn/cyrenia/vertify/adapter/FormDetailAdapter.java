/*
 * Shows a list of replies, each row with name, time, optional text and up to nine pictures laid
 * out three per horizontal strip. The constructor fixes imageSize once from the screen width so
 * three thumbnails share a strip. getView reuses the row's ViewHolder through the view tag and
 * rebuilds the picture strips from scratch on every call. Each thumbnail gets a
 * PictureClickListener holding the row position and picture index; a tap copies that reply's whole
 * picture list into the shared pictureUrls list and opens PhotoViewPagerActivity at the tapped
 * picture.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.FormDetailVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;

import java.util.ArrayList;

public class FormDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of every square thumbnail, set once in the constructor and used by all
     * rows.
     */
    int imageSize;//图片大小
    private ArrayList<FormDetailVo> replyList;

    /**
     * Shared by every PictureClickListener; it is cleared and refilled on each tap before being
     * put into the Intent.
     */
    private ArrayList<String> pictureUrls = new ArrayList<String>();
    public FormDetailAdapter(Context context, ArrayList<FormDetailVo> replyList) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.replyList = replyList;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Usable width is the display width minus PublicUtil.dip2px(50).
        int width = wm.getDefaultDisplay().getWidth() - PublicUtil.dip2px(50);

        // Three thumbnails per strip: if the display is 1080 pixels wide and dip2px(50) returns
        // 150, width is 930 and imageSize is 310.
        imageSize = width/3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; nothing in this adapter tells rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A fresh row is inflated without a parent and its holder, bound through ButterKnife, is
        // stored in the tag; a recycled row returns that stored holder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.formdetail_adapter_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        FormDetailVo vo = replyList.get(position);

        holder.tvContent.setText(vo.getReplyContent());
        holder.tvAppname.setText(vo.getReplyName());
        holder.tvCreatetime.setText(vo.getReplyTime());

        // Visibility is set in both branches because a recycled row may still carry GONE from an
        // earlier reply with no text.
        if (StringUtil.isNull(vo.getReplyContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        // 加载图片
        holder.ll_root.removeAllViews();
        // Pictures are split into strips by index: 0–2, 3–5 and 6–8; index 9 and above are never
        // shown. For seven pictures the first strip gets 0, 1, 2, the second 3, 4, 5 and the third
        // only 6.
        if(vo.getPiclist() !=null ){
            if(vo.getPiclist().size()>0){
                LinearLayout llCntentLayout;
                llCntentLayout = new LinearLayout(context);
                llCntentLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each strip spans the full width and is as tall as its thumbnails.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.ll_root.removeAllViews();

                for(int i=0;i<vo.getPiclist().size();i++){
                    if(i<3){
                        RemoteImageView iv = new RemoteImageView(context);
                        // Square thumbnail of imageSize pixels, stretched to fill it by FIT_XY.
                        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(imageSize,imageSize);
                        iv.setImageUrl(vo.getPiclist().get(i));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        llCntentLayout.addView(iv, params2);
                        // The cast holds because LinearLayout converts the plain
                        // ViewGroup.LayoutParams into its own LayoutParams during addView; the
                        // 5-pixel margins are set on that converted object.
                        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        llp2.setMargins(5, 5, 5, 5);
                        // The listener keeps the row position and the picture's index in the full
                        // list, so the viewer opens on the tapped picture.
                        iv.setOnClickListener(new PictureClickListener(position,i));
                    }
                }

                holder.ll_root.addView(llCntentLayout,params);
            }
            // A second strip is built only when there are more than three pictures.
            if(vo.getPiclist().size()>3){
                LinearLayout llCntentLayout;
                llCntentLayout = new LinearLayout(context);
                llCntentLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for(int i=0;i<vo.getPiclist().size();i++){
                    if(i>=3&&i<6){
                        RemoteImageView iv = new RemoteImageView(context);
                        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(imageSize,imageSize);
                        iv.setImageUrl(vo.getPiclist().get(i));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        llCntentLayout.addView(iv, params2);
                        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        llp2.setMargins(5, 5, 5, 5);
                        iv.setOnClickListener(new PictureClickListener(position,i));
                    }
                }

                holder.ll_root.addView(llCntentLayout,params);
            }
            // A third strip is built only when there are more than six pictures.
            if(vo.getPiclist().size()>6){
                LinearLayout llCntentLayout;
                llCntentLayout = new LinearLayout(context);
                llCntentLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for(int i=0;i<vo.getPiclist().size();i++){
                    if(i>=6&&i<9){
                        RemoteImageView iv = new RemoteImageView(context);
                        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(imageSize,imageSize);
                        iv.setImageUrl(vo.getPiclist().get(i));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        llCntentLayout.addView(iv, params2);
                        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        llp2.setMargins(5, 5, 5, 5);
                        iv.setOnClickListener(new PictureClickListener(position,i));
                    }
                }

                holder.ll_root.addView(llCntentLayout,params);
            }
        }

        return view;
    }


    /**
     * Remembers which reply and which of its pictures a thumbnail shows, and reads the list again
     * from replyList at tap time.
     */
    class PictureClickListener implements View.OnClickListener{
        int position;
        int pictureIndex;
        public PictureClickListener(int position,int pictureIndex){
            this.position = position;
            this.pictureIndex = pictureIndex;
        }
        @Override
        public void onClick(View view) {
            // Clearing first keeps repeated taps from piling up URLs in the shared list.
            pictureUrls.clear();
            // Copies every picture of the reply, including any beyond the nine shown, so
            // pictureIndex lines up with the list handed to the viewer.
            for(int i=0;i<replyList.get(position).getPiclist().size();i++){
                if(replyList != null){
                    if(replyList.get(position).getPiclist().size()>0){
                        pictureUrls.add(replyList.get(position).getPiclist().get(i));
                    }
                }
            }

            // 跳转到PhotoViewPager
            Intent intent = new Intent(context,
                    PhotoViewPagerActivity.class);
            intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS,pictureUrls);
            // Tells the viewer which picture of PARAM_PICURLS to show first.
            intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION,pictureIndex);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the four row views; the fields are package-private so the ViewBinder can assign them,
     * and the constructor fills them all at once.
     */
    static class ViewHolder {
        @Bind(R.id.tv_appname)
        TextView tvAppname;
        @Bind(R.id.tv_createtime)
        TextView tvCreatetime;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.formdetail_item_dyn_add_root)
        LinearLayout ll_root;

         ViewHolder(View view){
            ButterKnife.bind(this, view);
         }
    }
}
