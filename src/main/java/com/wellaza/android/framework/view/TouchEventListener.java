/*
 * Callback interface with two no-argument notifications for move events.
 */
package com.wellaza.android.framework.view;

public interface TouchEventListener {
    public void moveEventOccupied();

    public void moveEventReleased();
}
