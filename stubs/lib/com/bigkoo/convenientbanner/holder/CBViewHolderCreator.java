package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner, not on Maven Central) holder
 * factory: one new Holder per page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
