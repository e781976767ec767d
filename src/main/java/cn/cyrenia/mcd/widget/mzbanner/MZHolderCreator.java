/*
 * Produces a fresh view holder of type VH whenever a banner page needs one.
 */
package cn.cyrenia.mcd.widget.mzbanner;

/**
 * 为MZBannerView的每一页创建ViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
	VH createViewHolder();
}
