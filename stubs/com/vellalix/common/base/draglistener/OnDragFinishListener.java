// Stand-in for the common library's drag-to-finish listener (no registry serves it).
package com.vellalix.common.base.draglistener;

public interface OnDragFinishListener {
    void onPageFinish();
}
