// Stand-in for ConvenientBanner's holder factory
// (com.bigkoo.convenientbanner.holder.CBViewHolderCreator): makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
