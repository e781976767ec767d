/*
 * Fills the view fields of GroupBuyBaseAdapter.ViewHolder1 from a single-product row and clears
 * them again. ButterKnife.bind(this, view) in the ViewHolder1 constructor reaches bind with the
 * inflated row as source. Each field is looked up by its R.id with findRequiredView and then cast
 * with castView. The quoted field text is what those calls put into their error message when a
 * view is missing or has the wrong type. unbind sets the same seven fields to null, so the holder
 * stops referencing the row's views.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.SaleProgressView;

public class GroupBuyBaseAdapter$ViewHolder1$$ViewBinder<T extends GroupBuyBaseAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This is a required lookup, so a layout without this id fails here at bind time rather
        // than later as a null field inside getView.
        target.groupbuyItemIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_iv, "field 'groupbuyItemIv'"), R.id.groupbuy_item_iv, "field 'groupbuyItemIv'");
        target.groupbuyItemTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_tv_name, "field 'groupbuyItemTvName'"), R.id.groupbuy_item_tv_name, "field 'groupbuyItemTvName'");
        target.groupbuyItemTvPricesymbol = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_tv_pricesymbol, "field 'groupbuyItemTvPricesymbol'"), R.id.groupbuy_item_tv_pricesymbol, "field 'groupbuyItemTvPricesymbol'");
        target.groupbuyItemTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_tv_price, "field 'groupbuyItemTvPrice'"), R.id.groupbuy_item_tv_price, "field 'groupbuyItemTvPrice'");
        target.groupbuyItemTvSoldcount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_tv_soldcount, "field 'groupbuyItemTvSoldcount'"), R.id.groupbuy_item_tv_soldcount, "field 'groupbuyItemTvSoldcount'");
        target.groupbuyItemBar = (SaleProgressView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_bar, "field 'groupbuyItemBar'"), R.id.groupbuy_item_bar, "field 'groupbuyItemBar'");
        target.ll_item_root = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_ll_root, "field 'll_item_root'"), R.id.groupbuy_item_ll_root, "field 'll_item_root'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field, so any field added to bind needs a matching null
        // assignment here.
        target.groupbuyItemIv = null;
        target.groupbuyItemTvName = null;
        target.groupbuyItemTvPricesymbol = null;
        target.groupbuyItemTvPrice = null;
        target.groupbuyItemTvSoldcount = null;
        target.groupbuyItemBar = null;
        target.ll_item_root = null;
    }
}
