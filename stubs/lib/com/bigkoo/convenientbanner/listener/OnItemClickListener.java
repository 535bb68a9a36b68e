package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner, not on Maven Central) page click
 * listener; position is the index of the page's data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
