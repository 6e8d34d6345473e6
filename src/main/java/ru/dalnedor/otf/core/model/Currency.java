/*
 * Serializable currency record mapped by Gson from numberCode, textCode, htmlCode and name, with a
 * setter for every field.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape and changing fields can stop previously stored instances from being read.
 */
public class Currency implements Serializable {
    @Expose
    @SerializedName("numberCode")
    private int numberCode;
    /**
     * JSON keys differ from the field names here: textCode fills symbolCode, htmlCode fills
     * codeHTML and name fills nameCurrency, so renaming a field keeps JSON intact but changing a
     * SerializedName value does not.
     */
    @Expose
    @SerializedName("textCode")
    private String symbolCode;
    @Expose
    @SerializedName("htmlCode")
    private String codeHTML;
    @Expose
    @SerializedName("name")
    private String nameCurrency;

    /**
     * A default currency has numberCode -1 and empty strings rather than nulls.
     */
    public Currency() {
        numberCode = -1;
        symbolCode = "";
        codeHTML = "";
        nameCurrency = "";
    }

    public Currency(int numberCode, String symbolCode, String codeHTML, String nameCurrency) {
        this.numberCode = numberCode;
        this.symbolCode = symbolCode;
        this.codeHTML = codeHTML;
        this.nameCurrency = nameCurrency;
    }

    @Override
    public String toString() {
        return "Currency{" +
                "numberCode=" + numberCode +
                ", symbolCode='" + symbolCode + '\'' +
                ", codeHTML='" + codeHTML + '\'' +
                ", nameCurrency='" + nameCurrency + '\'' +
                '}';
    }

    public String getCodeHTML() {
        return codeHTML;
    }

    public String getNameCurrency() {
        return nameCurrency;
    }

    public int getNumberCode() {
        return numberCode;
    }

    public String getSymbolCode() {
        return symbolCode;
    }

    public void setCodeHTML(String codeHTML) {
        this.codeHTML = codeHTML;
    }

    public void setNameCurrency(String nameCurrency) {
        this.nameCurrency = nameCurrency;
    }

    public void setNumberCode(int numberCode) {
        this.numberCode = numberCode;
    }

    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }
}
