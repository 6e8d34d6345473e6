package ru.dalnedor.otf.core.listener;

import ru.dalnedor.otf.core.model.ProductItem;

/**
 * Taps on catalog rows: a product, its buy button, or a constructor entry.
 */
public interface CatalogListener {
    void onProductClick(ProductItem product);

    void onProductBuyClick(ProductItem product);

    /**
     * Only the constructor's id is passed, not a catalog item.
     */
    void onConstructorClick(int constructorId);
}
