/*
 * Holds a user's profile as decoded from JSON, with a default for every constructor parameter, so
 * each value may be missing; the class is open, so subclasses can reach the protected id.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class User(

    @SerializedName("id")
    @Expose
    protected var id: Int? = null,

    @SerializedName("user_phone")
    @Expose
    var phone: String? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("sex")
    @Expose
    var sex: String? = null,

    @SerializedName("bonuses")
    @Expose
    private val bonuses: Float = 0F,

    @SerializedName("email")
    @Expose
    var email: String? = null,

    @SerializedName("token")
    @Expose
    var token: String? = null,

    @SerializedName("email_notification")
    @Expose
    var notificationEmail: Boolean = false,

    @SerializedName("subscription")
    @Expose
    var subscription: Int? = null,
) {
    /**
     * Only the getter clamps: a stored -5 reads as 0, while the backing field, which Gson reads
     * and writes directly, keeps -5.
     */
    @SerializedName("birthday")
    @Expose
    var birthDay: Long = 0L
        get() = field.coerceAtLeast(0)
}
