/*
 * Base class that each reply type here extends, holding a success flag, an error text and an error
 * code mapped from "success", "err_description" and "err_code". Subclasses read these public
 * fields directly in their toString methods.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResult {
    // Флаг обозначающий, что запрос выполнен удачно
    @SerializedName("success")
    @Expose
    public boolean success;
    // Описание ошибки
    @SerializedName("err_description")
    @Expose
    public String errDescription;
    /**
     * Numeric error code sent under "err_code"; 0 by default.
     */
    @SerializedName("err_code")
    @Expose
    public int errorCode;

    /**
     * These defaults describe a successful reply with no error, so a JSON body that omits the
     * status keys reads as success with code 0 and an empty description.
     */
    public CommonResult() {
        success     =true;
        errDescription="";
        errorCode   =0;
    }

    @Override
    public String toString() {
        return "CommonResult{" +
                "success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public String getErrDescription() {
        return errDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrDescription(String errDescription) {
        this.errDescription = errDescription;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
