// Stand-in for Twitter Kit's VideoInfo model (not served): length and the encoded variants.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class VideoInfo {
    @SerializedName("duration_millis")
    public long durationMillis;

    @SerializedName("variants")
    public List<Variant> variants = Collections.emptyList();

    public static class Variant {
        @SerializedName("url")
        public String url = "";

        @SerializedName("content_type")
        public String contentType = "";

        @SerializedName("bitrate")
        public long bitrate;
    }
}
