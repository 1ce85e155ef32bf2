/*
 * List scroll listener that, on every scroll callback, asks AlertController to show or hide the
 * top and bottom scroll indicator views for the list.
 */
package ru.talrifen.cards;

import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertController;

public class AlertScrollListener implements AbsListView.OnScrollListener {
    public final View topView;
    public final View bottomView;

    public AlertScrollListener(AlertController alertController, View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    /**
     * Scroll state changes need no action; the indicators are updated from onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AlertController.manageScrollIndicators(view, this.topView, this.bottomView);
    }
}
