package ru.talrifen.cards;

import android.net.Uri;
import android.widget.ImageView;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * Интерфейс, позволяющий загрузить изображение средствами какой-либо библиотеки либо выполнить какую-то другую
 * логику, связанную с инициализацией {@link ImageView}.
 */
public interface ImageLoader {

    /**
     * Called to populate the view for the given field; the uri source and threading depend on the
     * implementation.
     */
    void loadImage(ImageSmartField mainSmartField, ImageView view, Uri uri);
}
