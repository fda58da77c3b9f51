// Stand-in for the push SDK manager (no push service here): keeps the bound push id and tags in memory.
package com.mirito.push.manager;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class YJPPushManager {
    private static final YJPPushManager INSTANCE = new YJPPushManager();
    private String pushId;
    private Set<String> tags = new HashSet<>();

    public static YJPPushManager getInstance() {
        return INSTANCE;
    }

    public void bindPushId(Context context, String pushId) {
        this.pushId = pushId;
    }

    public void setTags(Context context, Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    public String getPushId() {
        return pushId;
    }

    public Set<String> getTags() {
        return tags;
    }
}
