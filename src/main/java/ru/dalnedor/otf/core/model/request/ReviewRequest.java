/*
 * Request body for rating one order: order id, integer rating, a list of disliked items as strings
 * and a commentary, on top of the inherited platform type and app id. Every field is set through
 * setters after the implicit no-argument constructor, and none is checked for range or null.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewRequest extends BaseRequest {
    @SerializedName("orderID")
    @Expose
    private int orderID;
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("dislikedList")
    @Expose
    private List<String> dislikedList = null;
    @SerializedName("commentary")
    @Expose
    private String commentary;

    @Override
    public String toString() {
        return "ReviewRequest{" +
                "orderID=" + orderID +
                ", rating=" + rating +
                ", dislikedList=" + dislikedList +
                ", commentary='" + commentary + '\'' +
                '}';
    }

    public String getCommentary() {
        return commentary;
    }

    public List<String> getDislikedList() {
        return dislikedList;
    }

    public int getOrderID() {
        return orderID;
    }

    public int getRating() {
        return rating;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setDislikedList(List<String> dislikedList) {
        this.dislikedList = dislikedList;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
