/*
 * Carries a mobile number, a password and a remember flag under Gson key names, as one
 * Serializable object.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RememberData(
    @SerializedName("MobileNo") var mobileNo: String? = "",
    @SerializedName("Password") var password: String? = "",
    @SerializedName("IsRemember") var isRemember: Boolean? = false
) :
    Serializable{

}
