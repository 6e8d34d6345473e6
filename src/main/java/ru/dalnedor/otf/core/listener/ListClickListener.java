package ru.dalnedor.otf.core.listener;

/**
 * Reports a tap on a list row with the row's item.
 */
public interface ListClickListener<T> {
    void onItemClick(T item);
}
