/*
 * Three delivery options, with no fields or behaviour attached.
 */
package ru.dalnedor.otf.core.model;

public enum DeliveryType {
    DELIVERY,
    PICKUP,
    INDOORS
}
