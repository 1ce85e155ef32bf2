/*
 * Merges a newer document or subscription into an older one and builds subscriptions from
 * documents. Each updateIfNeeded changes its first argument in place and returns whether anything
 * changed. createSubscription maps a Document onto a Subscription for the provider id
 * "gibdd-online-rf" with document, type and fio fields, and isEqual matches subscriptions by their
 * document and type fields. Both places that assemble delivery channels add them in the order Sms,
 * Push, Email.
 */
package ru.talrifen.mcp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionProviderField;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

/**
 * Extends DocumentUtility to reach its static helpers isDefTitle, isBike and createFeatures.
 */
public class DocumentSyncUtility extends DocumentUtility {
    /**
     * Сравнивает новый документ со старым. Если в нем есть улучшения, то обновляет старый
     * @return {@code true}, если в новом документе что-то изменилось
     * @param oldD старый документ
     * @param newD новый документ
     * @param allowRewriteNameIfDefTitle разрешить перезапись названия, даже если новое название стандартное
     */
    public static boolean updateIfNeeded(Document oldD, Document newD, boolean allowRewriteNameIfDefTitle) {
        boolean result = false;

        String oldSubscriptionId = oldD.getSubscriptionId();
        String newSubscriptionId = newD.getSubscriptionId();
        // The new id replaces the old one when the old one is missing or the new one differs; a
        // null new id never replaces a non-null old one.
        if ((oldSubscriptionId == null) || (newSubscriptionId != null && (!newSubscriptionId.equals(oldSubscriptionId)))) {
            oldD.setSubscriptionId(newSubscriptionId);
            result = true;
        }

        // Each name part follows one rule: a non-null new value that differs overwrites the old
        // one, and a null new value keeps the old one; last name and patronymic below do the same.
        String newFirstName = newD.getFirstName();
        if (newFirstName != null && !newFirstName.equals(oldD.getFirstName())) {
            oldD.setFirstName(newFirstName);
            result = true;
        }

        String newLastName = newD.getLastName();
        if (newLastName != null && !newLastName.equals(oldD.getLastName())) {
            oldD.setLastName(newLastName);
            result = true;
        }

        String newPatronymic = newD.getPatronymic();
        if (newPatronymic != null && !newPatronymic.equals(oldD.getPatronymic())) {
            oldD.setPatronymic(newPatronymic);
            result = true;
        }

        String newTitle = newD.getTitle();
        // This reduces to: the new title is non-null, it is either not a default title or the flag
        // allows defaults, and the old title is a default. A custom old title is never
        // overwritten; an old default title with a new default title and the flag false gives no
        // change.
        boolean setTitleFromServer = newTitle != null &&
                (!isDefTitle(newTitle) ||
                        (isDefTitle(newTitle) && allowRewriteNameIfDefTitle))
                && isDefTitle(oldD.getTitle());
        if (setTitleFromServer) {
            oldD.setTitle(newTitle);
            result = true;
        }

        // Null or empty new features leave the old map untouched.
        if (newD.getFeatures() != null && newD.getFeatures().size() > 0) {
            DocumentUtility.createFeatures(oldD);
            // New entries win on a shared key and old-only keys survive: old {a=1, b=2} with new
            // {b=3} gives {a=1, b=3}, while new {b=2} merges to a map equal to the old one and
            // reports no change.
            HashMap<String, String> combine = new HashMap<>();
            combine.putAll(oldD.getFeatures());
            combine.putAll(newD.getFeatures());
            if (!combine.equals(oldD.getFeatures())) {
                oldD.setFeatures(combine);
                result = true;
            }
        }

        return result;
    }

    /**
     * Сравнивает новую подписку со старой. Если в ней есть улучшения, то обновляет старую
     * @return {@code true}, если в новой подписке что-то изменилось
     * @param oldS старая подписка
     * @param newS новая подписка
     */
    public static boolean updateIfNeeded(Subscription oldS, Subscription newS) {
        boolean result = false;

        // Provider fields merge as features do: new values win per key, and nothing changes when
        // the merged map equals the old one.
        if (newS.getProviderFields().size() > 0) {
            HashMap<String, String> combine = new HashMap<>();
            combine.putAll(oldS.getProviderFields());
            combine.putAll(newS.getProviderFields());
            if (!combine.equals(oldS.getProviderFields())) {
                // The list passed to setFieldValues holds only document, type and fio, each typed
                // TEXT, with values from the merged map, or null where a key is absent.
                ArrayList<SubscriptionProviderField> fields = new ArrayList<>();
                fields.add(new SubscriptionProviderField("document", "document", ProviderFieldType.TEXT, combine.get("document")));
                fields.add(new SubscriptionProviderField("type", "type", ProviderFieldType.TEXT, combine.get("type")));
                fields.add(new SubscriptionProviderField("fio", "fio", ProviderFieldType.TEXT, combine.get("fio")));
                oldS.setFieldValues(fields);
                result = true;
            }
        }
        // Together the three branches mean the kinds differ, with null counted as a value, so a
        // kind that becomes null is copied as null.
        if ((newS.getKind() != null && oldS.getKind() == null)
                || (newS.getKind() == null && oldS.getKind() != null)
                || (newS.getKind() != null && oldS.getKind() != null && !newS.getKind().equals(oldS.getKind()))) {
            oldS.setKind(newS.getKind());
            result = true;
        }

        // Only a non-null old description is replaced; when it is null, nothing is copied.
        if (oldS.getDescription() != null && !oldS.getDescription().equals(newS.getDescription())) {
            oldS.setDescription(newS.getDescription());
            result = true;
        }

        // Channels are reconciled only when both lists exist; otherwise the old list stays as it
        // is.
        if (oldS.getDeliveryChannelsList() != null && newS.getDeliveryChannelsList() != null) {
            List<String> deliveryChannels = new ArrayList<>();
            // For each of Sms, Push and Email, the channel ends up in the rebuilt list exactly
            // when the new list has it, because equal membership means old and new agree; a
            // difference sets the result. Old [Sms] with new [Push, Sms] gives [Sms, Push] and
            // true. Names other than these three are not carried over.
            if (oldS.getDeliveryChannelsList().contains("Sms") != newS.getDeliveryChannelsList().contains("Sms")) {
                if (newS.getDeliveryChannelsList().contains("Sms")) {
                    deliveryChannels.add("Sms");
                }
                result = true;
            } else {
                if (oldS.getDeliveryChannelsList().contains("Sms")) {
                    deliveryChannels.add("Sms");
                }
            }

            if (oldS.getDeliveryChannelsList().contains("Push") != newS.getDeliveryChannelsList().contains("Push")) {
                if (newS.getDeliveryChannelsList().contains("Push")) {
                    deliveryChannels.add("Push");
                }
                result = true;
            } else if (newS.getDeliveryChannelsList().contains("Push")) {
                deliveryChannels.add("Push");

            }
            if (oldS.getDeliveryChannelsList().contains("Email") != newS.getDeliveryChannelsList().contains("Email")) {
                if (newS.getDeliveryChannelsList().contains("Email")) {
                    deliveryChannels.add("Email");
                }
                result = true;
            } else if (newS.getDeliveryChannelsList().contains("Email")) {
                deliveryChannels.add("Email");
            }

            // The rebuilt list is stored even when no channel changed, which puts the order into
            // Sms, Push, Email.
            oldS.setDeliveryChannels(deliveryChannels);
        }

        return result;
    }

    public static Subscription createSubscription(Document document) {
        Subscription result = new Subscription();
        // A null or empty subscription id leaves the new subscription without an id.
        if (!TextUtils.isEmpty(document.getSubscriptionId())) {
            result.setId(document.getSubscriptionId());
        }
        // This method sets a kind only for documents that isBike accepts.
        if (isBike(document)) {
            result.setKind("moto");
        }
        result.setProviderId("gibdd-online-rf");
        result.setDescription(document.getTitle());

        ArrayList<SubscriptionProviderField> fields = new ArrayList<>();
        fields.add(new SubscriptionProviderField("document", "document", ProviderFieldType.TEXT, document.getDocument()));
        // String.valueOf on the Integer gives "null" when documentType is null.
        fields.add(new SubscriptionProviderField("type", "type", ProviderFieldType.TEXT, String.valueOf(document.getDocumentType())));
        // fio is built by PersonalInfoUtil from last name, first name and patronymic, in that
        // order.
        fields.add(new SubscriptionProviderField("fio", "fio", ProviderFieldType.TEXT, PersonalInfoUtil.generatefioWithSeparators(document.getLastName(), document.getFirstName(), document.getPatronymic())));

        result.setFieldValues(fields);

        // Channels follow the SMS, push and email flags of DeliveryChannelsManager, in the same
        // order that updateIfNeeded produces.
        List<String> deliveryChannels = new ArrayList<>();
        if (DeliveryChannelsManager.singleton().isSmsSubscription()) {
            deliveryChannels.add("Sms");
        }
        if (DeliveryChannelsManager.singleton().isPushSubscription()) {
            deliveryChannels.add("Push");
        }
        if (DeliveryChannelsManager.singleton().isEmailSubscription()) {
            deliveryChannels.add("Email");
        }
        result.setDeliveryChannels(deliveryChannels);
        return result;

    }

    public static boolean isEqual(Subscription one, Subscription another) {
        // Both document and type must be present in both subscriptions; if any of the four values
        // is null the result is false. Fio, kind and channels are not compared.
        if ((one.getProviderFields().get("document") != null)
                && (another.getProviderFields().get("document") != null)
                && (one.getProviderFields().get("type") != null)
                && (another.getProviderFields().get("type") != null)) {
            return (one.getProviderFields().get("document").equals(another.getProviderFields().get("document"))
                    && (one.getProviderFields().get("type").equals(another.getProviderFields().get("type"))));
        } else return false;
    }
}
