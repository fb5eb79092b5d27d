// Stand-in for Twitter Kit's MediaEntity model (not served): d is the media id, n its type
// ("photo", "video", "animated_gif"), mediaUrl the preview picture.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class MediaEntity {
    @SerializedName("id_str")
    public String d = "";

    @SerializedName("type")
    public String n = "";

    @SerializedName(value = "media_url", alternate = {"media_url_https"})
    public String mediaUrl = "";

    @SerializedName("video_info")
    public VideoInfo videoInfo;
}
