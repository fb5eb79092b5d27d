// Stand-in for Twitter Kit's Tweet model (not served): the fields the app reads, filled by Gson
// from the statuses/show JSON. i is the tweet id.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Tweet {
    @SerializedName("id")
    public long i;

    @SerializedName(value = "text", alternate = {"full_text"})
    public String text = "";

    @SerializedName("display_text_range")
    public List<Integer> displayTextRange = Collections.emptyList();

    @SerializedName("user")
    public User user;

    @SerializedName("quoted_status")
    public Tweet quotedStatus;

    @SerializedName("entities")
    public TweetEntities entities;

    @SerializedName("extended_entities")
    public TweetEntities extendedEntities;
}
