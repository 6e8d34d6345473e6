package ru.dalnedor.otf.core.model;

/**
 * Kind of a basket line that is not an ordinary product.
 */
public enum ProductType {
    ADDITIONAL_PRODUCT,
    ACCESSORY
}
