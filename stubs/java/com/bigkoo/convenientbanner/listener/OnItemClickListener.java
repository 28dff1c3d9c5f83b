// Stand-in for ConvenientBanner's page click callback (com.bigkoo.convenientbanner.listener.OnItemClickListener): receives the data position of the tapped page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
