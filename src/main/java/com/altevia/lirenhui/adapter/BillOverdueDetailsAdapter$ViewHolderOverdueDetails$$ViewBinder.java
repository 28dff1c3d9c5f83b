/*
 * Attaches six views of an overdue-detail row to its holder, and nulls them all in unbind. The
 * header container and the three text views go through castView to their declared types. The
 * bottom split and the footer are plain View fields, so they are assigned as found. Every lookup
 * is required, so the row layout must contain all six ids.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillOverdueDetailsAdapter$ViewHolderOverdueDetails$$ViewBinder<T extends BillOverdueDetailsAdapter.ViewHolderOverdueDetails> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // castView gives the found view the field's type: FrameLayout for the header, and TextView for
    // the header text, key and value. A view of another type fails with the quoted field name in
    // the message.
    view = finder.findRequiredView(source, R.id.view_item_bill_overdue_details_activity_header_text, "field 'viewItemBillOverdueDetailsActivityHeaderText'");
    target.viewItemBillOverdueDetailsActivityHeaderText = finder.castView(view, R.id.view_item_bill_overdue_details_activity_header_text, "field 'viewItemBillOverdueDetailsActivityHeaderText'");
    view = finder.findRequiredView(source, R.id.view_item_bill_overdue_details_activity_header, "field 'viewItemBillOverdueDetailsActivityHeader'");
    target.viewItemBillOverdueDetailsActivityHeader = finder.castView(view, R.id.view_item_bill_overdue_details_activity_header, "field 'viewItemBillOverdueDetailsActivityHeader'");
    view = finder.findRequiredView(source, R.id.tv_item_bill_overdue_details_activity_key, "field 'tvItemBillOverdueDetailsActivityKey'");
    target.tvItemBillOverdueDetailsActivityKey = finder.castView(view, R.id.tv_item_bill_overdue_details_activity_key, "field 'tvItemBillOverdueDetailsActivityKey'");
    view = finder.findRequiredView(source, R.id.tv_item_bill_overdue_details_activity_value, "field 'tvItemBillOverdueDetailsActivityValue'");
    target.tvItemBillOverdueDetailsActivityValue = finder.castView(view, R.id.tv_item_bill_overdue_details_activity_value, "field 'tvItemBillOverdueDetailsActivityValue'");
    // These two fields are typed View, so no cast is needed and any view type with this id is
    // accepted.
    view = finder.findRequiredView(source, R.id.view_item_bill_overdue_details_activity_split_bottom, "field 'viewItemBillOverdueDetailsActivitySplitBottom'");
    target.viewItemBillOverdueDetailsActivitySplitBottom = view;
    view = finder.findRequiredView(source, R.id.view_item_bill_overdue_details_activity_footer, "field 'viewItemBillOverdueDetailsActivityFooter'");
    target.viewItemBillOverdueDetailsActivityFooter = view;
  }

  /**
   * Clearing all six references lets the row's views be released when the holder outlives them.
   */
  @Override public void unbind(T target) {
    target.viewItemBillOverdueDetailsActivityHeaderText = null;
    target.viewItemBillOverdueDetailsActivityHeader = null;
    target.tvItemBillOverdueDetailsActivityKey = null;
    target.tvItemBillOverdueDetailsActivityValue = null;
    target.viewItemBillOverdueDetailsActivitySplitBottom = null;
    target.viewItemBillOverdueDetailsActivityFooter = null;
  }
}
