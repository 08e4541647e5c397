package com.zoho.desk.platform.binder.core;

/**
 * The [ZPlatformDiffUtil] interface compares two data items by their positions.*/
public interface ZPlatformDiffUtil {

    /**
     * The [isItemSame] method tells whether two positions hold the same item.
     * @param oldItemPosition old item position
     * @param newItemPosition new item position*/
    boolean isItemSame(int oldItemPosition, int newItemPosition);

    /**
     * The [isContentSame] method tells whether two items have the same content.*/
    boolean isContentSame(int oldItemPosition, int newItemPosition);
}
