/*
 * Holds a controller and two views so that the static manageScrollIndicators call can run later
 * through Runnable, with the controller's A field passed first.
 */
package ru.talrifen.cards;

import android.view.View;

import androidx.appcompat.app.AlertController;

/**
 * Обновляет индикаторы прокрутки содержимого диалога.
 */
public class AlertButtonPanelTask implements Runnable {
    public final AlertController controller;
    public final View firstView;
    public final View secondView;

    public AlertButtonPanelTask(AlertController controller, View firstView, View secondView) {
        this.controller = controller;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void run() {
        // Each run repeats the call with the same captured views.
        AlertController.manageScrollIndicators(controller.A, firstView, secondView);
    }
}
