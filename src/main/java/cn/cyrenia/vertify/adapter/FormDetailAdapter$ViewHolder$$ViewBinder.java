/*
 * Connects each field of a FormDetailAdapter.ViewHolder to its view inside an inflated reply row:
 * bind looks up four views by resource id and casts them into the holder's fields, and unbind
 * clears the same four fields.
 */
package cn.cyrenia.vertify.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;

public class FormDetailAdapter$ViewHolder$$ViewBinder<T extends FormDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when source has no view with that id,
   * so the row layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_appname, "field 'tvAppname'");
    target.tvAppname = (TextView) finder.castView(view, R.id.tv_appname, "field 'tvAppname'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tvCreatetime'");
    target.tvCreatetime = (TextView) finder.castView(view, R.id.tv_createtime, "field 'tvCreatetime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.formdetail_item_dyn_add_root, "field 'll_root'");
    target.ll_root = (LinearLayout) finder.castView(view, R.id.formdetail_item_dyn_add_root, "field 'll_root'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvAppname = null;
    target.tvCreatetime = null;
    target.tvContent = null;
    target.ll_root = null;
  }
}
