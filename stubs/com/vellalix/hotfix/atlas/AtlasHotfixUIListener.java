// Stand-in for the hotfix library's AtlasHotfixUIListener (no registry serves it): result of a patch check.
package com.vellalix.hotfix.atlas;

public interface AtlasHotfixUIListener {
    void onHotfixFailed();

    void onHotfixSuccess(String content, boolean isAlert, boolean isForce);
}
