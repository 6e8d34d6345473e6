/*
 * Id and display text of a delivery time choice, read by Gson with the text arriving under the key
 * name.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryTime {
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * The field is named timeText, but its JSON key is name.
     */
    @Expose
    @SerializedName("name")
    private String timeText;

    /**
     * Defaults are id -1 and empty text rather than zero and null.
     */
    public DeliveryTime() {
        this.id = -1;
        this.timeText = "";
    }

    public DeliveryTime(int id, String timeText) {
        this.id = id;
        this.timeText = timeText;
    }

    @Override
    public String toString() {
        return "DeliveryTime{" +
                "id=" + id +
                ", timeText='" + timeText + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

}
