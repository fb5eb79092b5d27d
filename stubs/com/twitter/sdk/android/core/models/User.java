// Stand-in for Twitter Kit's User model (not served), under the field names the app reads:
// u the display name, A the profile picture, p the handle and z the id.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("screen_name")
    public String p = "";

    @SerializedName("name")
    public String u = "";

    @SerializedName("id_str")
    public String z = "";

    @SerializedName("profile_image_url_https")
    public String A = "";
}
