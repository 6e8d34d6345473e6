/*
 * Read-only, Gson-mapped set of six URL strings, one each for success, failure and cancellation in
 * two groups marked by the SB and Ya suffixes.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No setters or constructors are declared, so values arrive only from deserialization, and a key
 * that is absent leaves its getter returning null.
 */
public class InfoPaymentOnline {
    /**
     * Every key matches its field name, and the annotations pin the key, so renaming a field
     * leaves the JSON unchanged.
     */
    @Expose
    @SerializedName("urlSuccessPaymentSB")
    private String urlSuccessPaymentSB;
    @Expose
    @SerializedName("urlFailPaymentSB")
    private String urlFailPaymentSB;
    @Expose
    @SerializedName("urlCancelPaymentSB")
    private String urlCancelPaymentSB;
    @Expose
    @SerializedName("urlSuccessPaymentYa")
    private String urlSuccessPaymentYa;
    @Expose
    @SerializedName("urlFailPaymentYa")
    private String urlFailPaymentYa;
    @Expose
    @SerializedName("urlCancelPaymentYa")
    private String urlCancelPaymentYa;

    @Override
    public String toString() {
        return "InfoPaymentOnline{" +
                "urlSuccessPaymentSB='" + urlSuccessPaymentSB + '\'' +
                ", urlFailPaymentSB='" + urlFailPaymentSB + '\'' +
                ", urlCancelPaymentSB='" + urlCancelPaymentSB + '\'' +
                ", urlSuccessPaymentYa='" + urlSuccessPaymentYa + '\'' +
                ", urlFailPaymentYa='" + urlFailPaymentYa + '\'' +
                ", urlCancelPaymentYa='" + urlCancelPaymentYa + '\'' +
                '}';
    }

    /**
     * Getters return the strings as received, with no check that they are valid URLs.
     */
    public String getUrlCancelPaymentSB() {
        return urlCancelPaymentSB;
    }

    public String getUrlCancelPaymentYa() {
        return urlCancelPaymentYa;
    }

    public String getUrlFailPaymentSB() {
        return urlFailPaymentSB;
    }

    public String getUrlFailPaymentYa() {
        return urlFailPaymentYa;
    }

    public String getUrlSuccessPaymentSB() {
        return urlSuccessPaymentSB;
    }

    public String getUrlSuccessPaymentYa() {
        return urlSuccessPaymentYa;
    }
}
