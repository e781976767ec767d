/*
 * Fills the five view fields of a GroupBuyListAdapter ViewHolder from a source layout and empties
 * them again. bind finds each required id with the ButterKnife Finder and casts the result to the
 * field's type; unbind sets the same five fields to null. The two methods must name the same field
 * set, or a field keeps its view after unbind.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;

public class GroupBuyListAdapter$ViewHolder$$ViewBinder<T extends GroupBuyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id stops bind at that lookup, leaving the fields before it set and the ones after it
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.groupbuy_list_item_iv, "field 'groupbuyListItemIv'");
    target.groupbuyListItemIv = finder.castView(view, R.id.groupbuy_list_item_iv, "field 'groupbuyListItemIv'");
    view = finder.findRequiredView(source, R.id.groupbuy_list_item_tv_name, "field 'groupbuyListItemTvName'");
    target.groupbuyListItemTvName = finder.castView(view, R.id.groupbuy_list_item_tv_name, "field 'groupbuyListItemTvName'");
    view = finder.findRequiredView(source, R.id.groupbuy_list_item_tv_count, "field 'groupbuyListItemTvCount'");
    target.groupbuyListItemTvCount = finder.castView(view, R.id.groupbuy_list_item_tv_count, "field 'groupbuyListItemTvCount'");
    view = finder.findRequiredView(source, R.id.groupbuy_list_item_tv_countdown, "field 'groupbuyListItemTvCountdown'");
    target.groupbuyListItemTvCountdown = finder.castView(view, R.id.groupbuy_list_item_tv_countdown, "field 'groupbuyListItemTvCountdown'");
    view = finder.findRequiredView(source, R.id.groupbuy_list_item_tv_btn, "field 'groupbuyListItemTvBtn'");
    target.groupbuyListItemTvBtn = finder.castView(view, R.id.groupbuy_list_item_tv_btn, "field 'groupbuyListItemTvBtn'");
  }

  /**
   * After this runs, reading any of these fields gives null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.groupbuyListItemIv = null;
    target.groupbuyListItemTvName = null;
    target.groupbuyListItemTvCount = null;
    target.groupbuyListItemTvCountdown = null;
    target.groupbuyListItemTvBtn = null;
  }
}
