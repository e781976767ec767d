/*
 * Connects every field of a FormListAdapter.ViewHolder to its view in an inflated form-list row.
 * bind looks each id up in source, casts the view to the field's type and stores it in the holder;
 * unbind sets those same fields back to null. The order of lookups carries no meaning, but each id
 * must exist in the row layout and match the field's type.
 */
package cn.cyrenia.vertify.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * T can be any subclass of FormListAdapter.ViewHolder, since only the holder's fields are touched.
 */
public class FormListAdapter$ViewHolder$$ViewBinder<T extends FormListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when source lacks the id, and
   * castView fails with the same description when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
    target.tvCreate = (TextView) finder.castView(view, R.id.tv_create, "field 'tvCreate'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tvCreatetime'");
    target.tvCreatetime = (TextView) finder.castView(view, R.id.tv_createtime, "field 'tvCreatetime'");
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
    target.tvReply = (TextView) finder.castView(view, R.id.tv_reply, "field 'tvReply'");
    view = finder.findRequiredView(source, R.id.tv_replytime, "field 'tvReplytime'");
    target.tvReplytime = (TextView) finder.castView(view, R.id.tv_replytime, "field 'tvReplytime'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tvNew'");
    target.tvNew = (TextView) finder.castView(view, R.id.tv_new, "field 'tvNew'");
    view = finder.findRequiredView(source, R.id.tv_newcount, "field 'tvNewcount'");
    target.tvNewcount = (TextView) finder.castView(view, R.id.tv_newcount, "field 'tvNewcount'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.ll_price = (LinearLayout) finder.castView(view, R.id.ll_price, "field 'll_price'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    target.ll_pay = (LinearLayout) finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = (TextView) finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    view = finder.findRequiredView(source, R.id.plus_price, "field 'plus_price'");
    target.plus_price = (TextView) finder.castView(view, R.id.plus_price, "field 'plus_price'");
    view = finder.findRequiredView(source, R.id.plus_img, "field 'plus_img'");
    // plus_img is cast to RemoteImageView, so the layout's plus_img view must be that widget, not
    // a plain ImageView.
    target.plus_img = (RemoteImageView) finder.castView(view, R.id.plus_img, "field 'plus_img'");
    view = finder.findRequiredView(source, R.id.jifen_price, "field 'jifen_price'");
    // jifen_price is the last of the fifteen fields; unbind below clears every one of them.
    target.jifen_price = (TextView) finder.castView(view, R.id.jifen_price, "field 'jifen_price'");
  }

  /**
   * Releases the holder's references to the row views; reading a field after unbind gives null.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvCreate = null;
    target.tvCreatetime = null;
    target.tvReply = null;
    target.tvReplytime = null;
    target.tvNew = null;
    target.tvNewcount = null;
    target.tvDelete = null;
    target.tvLine = null;
    target.ll_price = null;
    target.ll_pay = null;
    target.tv_pay = null;
    target.plus_price = null;
    target.plus_img = null;
    target.jifen_price = null;
  }
}
