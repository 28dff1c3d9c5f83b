/*
 * A screen listing overdue bill details. It sets the bill_overdue_details_activity layout, binds
 * the list view and gives the title bar a back arrow with back navigation. It then fills the list
 * with twelve strings, item:0 to item:11, through BillOverdueDetailsAdapter, and unbinds the views
 * in onDestroy.
 */
package com.altevia.lirenhui.main.bill;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.adapter.BillOverdueDetailsAdapter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.miceking.utils.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BillOverdueDetailsActivity extends BaseActivity {

    @Bind(R.id.lv_bill_overdue_details_activity)
    ListView lvBillOverdueDetailsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_overdue_details_activity);
        // Binding must follow setContentView, because the list view is looked up in the content
        // that was just set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBar(this).setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation().setTitle(R.string.bills_overdue_details);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void dataBind() {
        super.dataBind();

        //假数据
        List<String> list = new ArrayList<String>();
        for(int i= 0;i<12;i++){
            list.add("item:"+i);
        }

        BillOverdueDetailsAdapter billOverdueDetailsAdapter = new BillOverdueDetailsAdapter(BillOverdueDetailsActivity.this,list);
        lvBillOverdueDetailsActivity.setAdapter(billOverdueDetailsAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound list view once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
