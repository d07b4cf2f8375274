package com.evvenix.bean;

import java.util.List;

/**
 * A reply holding a page of items of type T; L is the subclass itself, so pages can be merged.
 */
public abstract class ListBean<T, L extends ListBean<T, L>> extends BaseBean {

    public abstract int getSize();

    public abstract T getItem(int position);

    public abstract List<T> getItemList();

    /** Merges a page of newer items. */
    public abstract void addNewData(L other);

    /** Merges a page of older items. */
    public abstract void addOldData(L other);
}
