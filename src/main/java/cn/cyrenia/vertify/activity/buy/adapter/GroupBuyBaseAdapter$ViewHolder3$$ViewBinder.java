/*
 * Wires the view fields of a GroupBuyAdapter ViewHolder3 to the views in a source layout and later
 * clears them. bind looks up each of eight ids through the ButterKnife Finder, failing when one is
 * missing, and casts the view to its field's type. unbind nulls those same eight fields. bind has
 * to run before the holder's fields are read, and the holder gets its views back only through
 * another bind.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;

public class GroupBuyBaseAdapter$ViewHolder3$$ViewBinder<T extends GroupBuyBaseAdapter.ViewHolder3> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how source is searched, so the same binder serves any source kind that
   * Finder handles; fields are filled one at a time, so a failure partway leaves earlier fields
   * already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field in the error raised when the id is absent or the view
    // cannot be cast.
    view = finder.findRequiredView(source, R.id.groupbuy_card_item_iv, "field 'groupbuyItemIv'");
    target.groupbuyItemIv = finder.castView(view, R.id.groupbuy_card_item_iv, "field 'groupbuyItemIv'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_tv_soldcount, "field 'groupbuyItemCardTvSoldcount'");
    target.groupbuyItemCardTvSoldcount = finder.castView(view, R.id.groupbuy_item_card_tv_soldcount, "field 'groupbuyItemCardTvSoldcount'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_rel, "field 'groupbuyItemCardRel'");
    target.groupbuyItemCardRel = finder.castView(view, R.id.groupbuy_item_card_rel, "field 'groupbuyItemCardRel'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_tv_name, "field 'groupbuyItemCardTvName'");
    target.groupbuyItemCardTvName = finder.castView(view, R.id.groupbuy_item_card_tv_name, "field 'groupbuyItemCardTvName'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_tv_pricesymbol, "field 'groupbuyItemCardTvPricesymbol'");
    target.groupbuyItemCardTvPricesymbol = finder.castView(view, R.id.groupbuy_item_card_tv_pricesymbol, "field 'groupbuyItemCardTvPricesymbol'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_tv_price, "field 'groupbuyItemCardTvPrice'");
    target.groupbuyItemCardTvPrice = finder.castView(view, R.id.groupbuy_item_card_tv_price, "field 'groupbuyItemCardTvPrice'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_bar, "field 'groupbuyItemCardBar'");
    target.groupbuyItemCardBar = finder.castView(view, R.id.groupbuy_item_card_bar, "field 'groupbuyItemCardBar'");
    view = finder.findRequiredView(source, R.id.groupbuy_item_card_ll_root, "field 'll_card_root'");
    // castView takes its target type from the field's declared type, so changing a field's type
    // here needs a matching view in the layout.
    target.ll_card_root = finder.castView(view, R.id.groupbuy_item_card_ll_root, "field 'll_card_root'");
  }

  /**
   * Only the holder's references are cleared; the views themselves stay in their hierarchy
   * untouched.
   */
  @Override public void unbind(T target) {
    target.groupbuyItemIv = null;
    target.groupbuyItemCardTvSoldcount = null;
    target.groupbuyItemCardRel = null;
    target.groupbuyItemCardTvName = null;
    target.groupbuyItemCardTvPricesymbol = null;
    target.groupbuyItemCardTvPrice = null;
    target.groupbuyItemCardBar = null;
    target.ll_card_root = null;
  }
}
