package com.wellaza.android.framework.view;

import android.view.View;

/**
 * 监听移动事件
 * 
 */
public interface MoveListener {
    /**
     * 移动事件
     * 
     * @param view
     * @param x
     * @param y
     */
    public void moveTo(View view, int x, int y);

    /**
     * 取消移动，恢复之前的操作
     * 
     * @param view
     * @param position
     */
    public void cancelMove(View view, int position);
}
