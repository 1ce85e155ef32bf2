/*
 * Keeps at most one expanded-activity title provider attached to a container and swaps it when a
 * bound field names a different provider.
 */
package ru.talrifen.cards;

import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * Класс для поддержки провайдера заголовка экранов расширенного ввода.
 */
public class ExpandedTitleBinder {

    public final ViewGroup container;
    public ExpandedActivityTitleProvider titleProvider;
    public String providerName;

    public ExpandedTitleBinder(ViewGroup container) {
        this.container = container;
    }

    public void bind(FormField fb) {
        FormSettings settings = fb.getForm().getFieldSupplements();
        String newName = fb.getInfo().expandedActivityTitleProviderName;
        // Only a change of provider name does any work. Rebinding with the same name, including
        // null to null, leaves the current provider attached.
        if (!TextUtils.equals(providerName, newName)) {
            if (titleProvider != null) {
                // The old provider is detached before it is replaced, so two providers never share
                // the container.
                titleProvider.detach(container);
            }
            providerName = newName;
            if (providerName == null) {
                titleProvider = null;
            } else {
                titleProvider = settings.getExpandedActivityTitleProvider(newName);
                if (titleProvider == null) {
                    throw new IllegalStateException("The expandedActivityTitleProviderName attribute "
                            + "is specified, but the class was not found.");
                }
                // A found provider is attached with the field that selected it.
                titleProvider.attach(container, fb);
            }
        }
    }

}
