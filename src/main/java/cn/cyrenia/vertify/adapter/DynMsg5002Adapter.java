/*
 * Binds a list of message entries to fixed-height list rows, styling each row from a shared style
 * object. Each entry fills the row's title, note, optional image, state badge, time, and view and
 * comment counts. A row is inflated only when no recycled view is passed in; its style and height
 * are applied then, and its child views are kept in a MsgViewHolder stored as the view's tag. Each
 * getView call rebinds the entry's data onto that holder. Row taps are passed to the click
 * listener with the row position. The row handler calls it without a check, so setClickListener
 * must be called before rows can be tapped.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 信息列表动态组件适配器
 * 
 */
public class DynMsg5002Adapter extends TempBaseAdapter
{
	private LayoutInflater inflater;
	private DynMsgListVo styleVo;
	private ArrayList<DynMsgListReturnVo> messages;
	private DynMsg5011Adapter.MsgItemClickListener clickListener;
	
	public void setClickListener(DynMsg5011Adapter.MsgItemClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public DynMsg5002Adapter(Context context, DynMsgListVo styleVo,ArrayList<DynMsgListReturnVo> messages)
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.styleVo = styleVo;
		this.messages = messages;
	}
	
	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		MsgViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.dyn_msgitem5002, null);
			holder = new MsgViewHolder();
			holder.root = (LinearLayout) convertView.findViewById(R.id.dyn_item5002_ll_root);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.dyn_item5002_ll_commentnum);
			holder.leftImg = (RemoteImageView) convertView.findViewById(R.id.dyn_item5002_img_left);
			holder.rightImg = (RemoteImageView) convertView.findViewById(R.id.dyn_item5002_img_right);
			holder.viewNum = (TextView) convertView.findViewById(R.id.dyn_item5002_tv_viewNum);
			holder.commentNum = (TextView) convertView.findViewById(R.id.dyn_item5002_tv_commentnum);
			holder.title = (TextView) convertView.findViewById(R.id.dyn_item5002_tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.dyn_item5002_tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.dyn_item5002_tv_time);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.dyn_item5002_img_state);
			
			FunctionPublic.setBackgroundWithSel(holder.root,styleVo.getStyle_rowBgType(),styleVo.getStyle_rowBgPic(),styleVo.getStyle_rowBgColor());
			if (holder.root.getBackground() != null)
			{//设置透明度
				// The alpha setting is a percentage scaled to 0..255. For example, "50" gives
				// 50*255/100 = 127.
				holder.root.getBackground().setAlpha(FunctionPublic.str2int(styleVo.getStyle_rowBgAlpha()) * 255 / 100);
			}
			
			holder.title.setVisibility(View.VISIBLE);
			FunctionPublic.setTextStyle(holder.title, styleVo.getStyle_text1Size(), styleVo.getStyle_text1Color(), styleVo.getStyle_text1Bold());
			FunctionPublic.setTextStyle(holder.content, styleVo.getStyle_text2Size(), styleVo.getStyle_text2Color(), styleVo.getStyle_text2Bold());
			
			// Every row gets the same height, FunctionPublic.getConvertValue(90), set once per
			// inflated view.
			holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FunctionPublic.getConvertValue(90)));
			convertView.setTag(holder);
		}
		else
		{
			holder = (MsgViewHolder) convertView.getTag();
		}
		
		DynMsgListReturnVo itemData = messages.get(position);
		// A null entry leaves the recycled row's previous content in place.
		if(itemData != null)
		{
			holder.title.setText(itemData.getTitle());
			holder.content.setText(itemData.getNote());
			
			if(StringUtil.isNotNull(itemData.getPicUrl()))
			{
				// Value 0 puts the image on the left, 1 on the right, and 2 alternates by
				// position. For any other value neither image view is changed, so a recycled row
				// keeps its earlier image state.
				switch (styleVo.getStyle_picPosition())
				{
					case 0://左对齐
						holder.leftImg.setDefaultImage(R.drawable.def_images_100);
						holder.leftImg.setImageUrl(itemData.getPicUrl());
						holder.leftImg.setVisibility(View.VISIBLE);
						holder.rightImg.setVisibility(View.GONE);
						break;
					case 1://右对齐
						holder.rightImg.setDefaultImage(R.drawable.def_images_100);
						holder.rightImg.setImageUrl(itemData.getPicUrl());
						holder.rightImg.setVisibility(View.VISIBLE);
						holder.leftImg.setVisibility(View.GONE);
						break;
					case 2://间隔对齐
						// Position 0 gives 1%2 = 1 and goes left; position 1 gives 2%2 = 0 and
						// goes right. So the 1st, 3rd, and so on rows are left-aligned and the
						// 2nd, 4th, and so on are right-aligned.
						if((position+1)%2 == 0)//间隔对齐，则偶数的右对齐，奇数的左对齐
						{
							holder.rightImg.setDefaultImage(R.drawable.def_images_100);
							holder.rightImg.setImageUrl(itemData.getPicUrl());
							holder.rightImg.setVisibility(View.VISIBLE);
							holder.leftImg.setVisibility(View.GONE);
						}else
						{
							holder.leftImg.setDefaultImage(R.drawable.def_images_100);
							holder.leftImg.setImageUrl(itemData.getPicUrl());
							holder.leftImg.setVisibility(View.VISIBLE);
							holder.rightImg.setVisibility(View.GONE);
						}
						break;
				}
			}
			else
			{
				holder.leftImg.setVisibility(View.GONE);
				holder.rightImg.setVisibility(View.GONE);
			}
			
			// Hidden first so that only types 1, 2 and 3 show a badge: new, hot and recommended
			// images respectively.
			holder.stateImg.setVisibility(View.GONE);
			if("1".equals(itemData.getType())){
				holder.stateImg.setVisibility(View.VISIBLE);
				holder.stateImg.setImageResource(R.drawable.dyn_new);
			}else if("2".equals(itemData.getType())){
				holder.stateImg.setVisibility(View.VISIBLE);
				holder.stateImg.setImageResource(R.drawable.dyn_hot);
			}else if("3".equals(itemData.getType())){
				holder.stateImg.setVisibility(View.VISIBLE);
				holder.stateImg.setImageResource(R.drawable.dyn_rec);
			}else{
				holder.stateImg.setVisibility(View.GONE);
			}
			
			holder.time.setText(itemData.getCreateTime());
			holder.commentNum.setText(itemData.getCommentCount());
			holder.viewNum.setText(itemData.getBrowseCount());

			// A new listener on each bind captures this row's current position.
			holder.root.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					clickListener.onMsgItemClickListener(position);
				}
			});
			
			// The comment count area is shown only when comments are open, marked by the value
			// "1".
			if("1".equals(itemData.getOpenComment()))
			{
				holder.commentLayout.setVisibility(View.VISIBLE);
			}else{
				holder.commentLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	static class MsgViewHolder
	{
		LinearLayout root;
		LinearLayout commentLayout;
		RemoteImageView leftImg;
		RemoteImageView rightImg;
		TextView title;
		TextView content;
		TextView time;
		TextView viewNum;
		TextView commentNum;
		ImageView stateImg;
	}
}
