/*
 * Static helpers around the Document model: building documents from user input or from a server
 * Subscription, keeping string flags in the document's features map, counting penalties, comparing
 * documents and producing default titles. The bike and hidden flags live under fixed keys with
 * "true"/"false" values, and createFeatures creates the map before any write. Default titles are
 * numbered against the documents the document manager currently holds, so title generation reads
 * shared app state through the dependency graph.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import ru.talrifen.mcp.business.validators.PersonNameValidator;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionProviderField;

/**
 * Класс для работы с моделью Документ.
 */
@SuppressWarnings("checkstyle:designForExtension")
public class DocumentUtility {
    /**
     * Features key for the hidden flag; in isHidden any present value other than "false" counts as
     * hidden.
     */
    private static final String HIDE = "DOCUMENT_HIDE";
    /**
     * Serves both as the features key for the bike flag and as the substring searched for in a
     * subscription kind; isBike also accepts this literal as a true value.
     */
    private static final String IS_BIKE = "moto";
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    /**
     * Joins type and number in generateId; for example, type 4 with number "AB123" gives
     * "4-AB123".
     */
    private static final String DOC_ID_DIVIDER = "-";
    /**
     * The trailing space separates each prefix from the counter that generateTitle appends;
     * isDefTitle finds these prefixes by substring.
     */
    private static final String DEF_TITLE_DRIVER = "Водитель ";
    private static final String DEF_TITLE_MOTO = "Мотоцикл ";
    private static final String DEF_TITLE_CAR = "Автомобиль ";

    @NonNull
    public static Document createDocument(@NonNull final String document,
                                          @Document.DocumentType final int type,
                                          @Nullable final String title,
                                          @Nullable final String lastName,
                                          @Nullable final String name,
                                          @Nullable final String patronymic) {
        // Passes isBike as false, so the features map still gets an explicit bike entry.
        return createDocument(document, type, title, lastName, name, patronymic, false);
    }

    @NonNull
    public static Document createDocument(@NonNull final String document,
                                          @Document.DocumentType final int type,
                                          @Nullable final String title,
                                          @Nullable final String lastName,
                                          @Nullable final String name,
                                          @Nullable final String patronymic,
                                          final boolean isBike) {
        Document result = new Document();
        result.setDocument(document);
        result.setDocumentType(type);
        result.setFirstName(name);
        result.setLastName(lastName);
        result.setPatronymic(patronymic);
        // A non-empty title is kept as given. Otherwise type 3 builds a title from the name, and
        // every other type gets a numbered default, which is empty for types generateTitle does
        // not handle.
        String t = title;
        if (TextUtils.isEmpty(title)) {
            if (type == 3) {
                t = generateTitleFromFIO(lastName, name, patronymic);
            } else {
                t = generateTitle(type);
            }
        }
        result.setTitle(t);
        // Creates the features map when needed, so documents built here never have null features.
        setBike(result, isBike);
        // Starts with an empty penalty list, so the penalty helpers can iterate it right away.
        result.setPenalties(new ArrayList<Penalty>());
        return result;
    }

    /**
     * Maps a Subscription to a Document by field id: "document" gives the number, "type" an
     * integer type and "fio" the name parts; other ids are ignored. The bike flag is set only when
     * the kind contains "moto", so otherwise the features map stays unset.
     */
    @NonNull
    public static Document createDocument(@NonNull final Subscription subscription) {
        Document result = new Document();
        result.setSubscriptionId(subscription.getId());

        if (!StringUtils.isEmpty(subscription.getKind()) && subscription.getKind().contains(IS_BIKE)) {
            setBike(result, true);
        }
        for (SubscriptionProviderField providerSubscription : subscription.getFieldValues()) {
            if (providerSubscription.getIbId().equals("document")) {
                result.setDocument(providerSubscription.getValue());
            } else if (providerSubscription.getIbId().equals("type")) {
                // A non-numeric type value is printed and skipped, and the document type stays
                // unset.
                try {
                    result.setDocumentType(Integer.parseInt(providerSubscription.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (providerSubscription.getIbId().equals("fio")) {
                // Parts are read by position as last, first and patronymic name. Each part is
                // stored only if PersonNameValidator accepts it, so one bad part leaves only its
                // own field unset.
                String[] fio = PersonalInfoUtil.getFIO(providerSubscription.getValue());
                if (fio.length > 0 && PersonNameValidator.validate(fio[0])) {
                    result.setLastName(fio[0]);
                }
                if (fio.length > 1 && PersonNameValidator.validate(fio[1])) {
                    result.setFirstName(fio[1]);
                }
                if (fio.length > 2 && PersonNameValidator.validate(fio[2])) {
                    result.setPatronymic(fio[2]);
                }
            }
        }
        // The title comes from the first rule that applies. A non-empty description is used as is.
        // Type 3 gets a name-based title, or a numbered driver title when no name part is present.
        // Type 4 gets a numbered motorcycle or car title, depending on the bike flag. Any other
        // type gets an empty string.
        String subscriptionTitle = subscription.getDescription();
        if (TextUtils.isEmpty(subscriptionTitle)) {
            if (result.getDocumentType() == 3) {
                String lastName = result.getLastName();
                String firstName = result.getFirstName();
                String patronymic = result.getPatronymic();
                if (TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(patronymic)) {
                    result.setTitle(generateTitle(3));
                } else {
                    result.setTitle(generateTitleFromFIO(result.getLastName(), result.getFirstName(), result.getPatronymic()));
                }
            } else if (result.getDocumentType() == 4) {
                if (isBike(result)) {
                    result.setTitle(generateTitle(6));
                } else {
                    result.setTitle(generateTitle(4));
                }
            } else {
                result.setTitle("");
            }
        } else {
            result.setTitle(subscriptionTitle);
        }
        result.setPenalties(new ArrayList<Penalty>());
        return result;
    }

    /**
     * Matches a default prefix anywhere in the title, so "Мой Водитель 2" matches. "Водитель1"
     * does not, because the prefix includes its space.
     */
    public static boolean isDefTitle(@Nullable final String subscriptionTitle) {
        return !(TextUtils.isEmpty(subscriptionTitle)) && (subscriptionTitle.contains(DEF_TITLE_CAR) || subscriptionTitle.contains(DEF_TITLE_DRIVER) || subscriptionTitle.contains(DEF_TITLE_MOTO));
    }

    /**
     * Counts penalties that are neither paid nor marked as paid; a null document gives 0. The
     * penalty list of a non-null document must not be null.
     */
    public static int penaltiesToPaySize(@Nullable final Document document) {
        int count = 0;
        if (document != null && document.getPenalties().size() > 0) {
            for (Penalty penalty : document.getPenalties()) {
                if (!PenaltyUtility.isPayed(penalty) && !PenaltyUtility.isMarkedAsPayed(penalty)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Возвращает true если имеются штрафы
     */
    public static boolean hasPenaltiesToPay(@NonNull Document document) {
        // Counts every penalty whatever its paid state; penaltiesToPaySize gives the unpaid count.
        return document.getPenalties().size() > 0;
    }

    /**
     * Returns true at the first penalty that is not paid. Penalties that are only marked as paid
     * still count here, unlike in penaltiesToPaySize.
     */
    public static boolean hasPenaltiesToShow(@NonNull Document document) {
        Collection<Penalty> penalties = document.getPenalties();
        if (penalties.size() > 0) {
            for (Penalty penalty : penalties) {
                if (!PenaltyUtility.isPayed(penalty)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Overwrites any earlier bike value with "true" or "false".
     */
    public static void setBike(@NonNull final Document document, final boolean isBike) {
        createFeatures(document);
        document.getFeatures().put(IS_BIKE, isBike ? TRUE : FALSE);
    }

    /**
     * A null map or missing key means false; both "true" and "moto" count as true.
     */
    public static boolean isBike(@NonNull final Document document) {
        return document.getFeatures() != null && document.getFeatures().get(IS_BIKE) != null ? document.getFeatures().get(IS_BIKE).equals(TRUE) || document.getFeatures().get(IS_BIKE).equals(IS_BIKE) : false;
    }

    /**
     * A missing map or key means visible; a present key stays visible only with the exact value
     * "false".
     */
    public static boolean isHidden(@NonNull final Document document) {
        String typeFeature = null;
        if (document.getFeatures() != null) {
            typeFeature = document.getFeatures().get(HIDE);
        }
        return typeFeature != null && !typeFeature.equals(FALSE);
    }

    public static void toggleVisibility(@NonNull final Document document) {
        if (isHidden(document)) {
            show(document);
        } else {
            hide(document);
        }
    }

    /**
     * Must run before any features write, because the setters put values straight into the map
     * that getFeatures returns.
     */
    public static void createFeatures(@NonNull final Document document) {
        if (document.getFeatures() == null) {
            document.setFeatures(new HashMap<String, String>());
        }
    }

    /**
     * Writes "true" only when the key is missing or holds "false"; any other existing value is
     * left as it is.
     */
    public static void hide(@NonNull final Document document) {
        createFeatures(document);
        String typeFeature = document.getFeatures().get(HIDE);
        if (typeFeature == null) {
            document.getFeatures().put(HIDE, TRUE);
        } else if (typeFeature.equals(FALSE)) {
            document.getFeatures().put(HIDE, TRUE);
        }

    }

    /**
     * Mirrors hide: writes "false" only when the key is missing or holds "true".
     */
    public static void show(@NonNull final Document document) {
        createFeatures(document);
        String typeFeature = document.getFeatures().get(HIDE);
        if (typeFeature == null) {
            document.getFeatures().put(HIDE, FALSE);
        } else if (typeFeature.equals(TRUE)) {
            document.getFeatures().put(HIDE, FALSE);
        }
    }

    /**
     * Сравнивает два документа будут ли они эквивалентны по номеру и типу документа
     * (при этом они могут отличаться идентификатором и данными о штрафах).
     */
    public static boolean isEqualNumber(@Nullable Document document1, @Nullable Document document2) {
        boolean result = false;
        if (document1 != null && document2 != null) {
            String num1 = document1.getDocument();
            String num2 = document2.getDocument();
            if (num1 != null && num2 != null) {
                boolean isEqualNumber = num1.equals(num2);
                // A null document or a null number gives false. Types are compared with equals,
                // which needs a non-null type on document1.
                boolean isEqualType = document1.getDocumentType().equals(document2.getDocumentType());
                result = isEqualNumber && isEqualType;
            }
        }
        return result;
    }

    /**
     * True only when both titles are non-null and equal and both documents are of type 4;
     * documents of any other type never match, even with equal titles.
     */
    public static boolean isEqualNameSTS(Document document1, Document document2) {
        boolean result = false;
        if (document1 != null && document2 != null) {
            String title1 = document1.getTitle();
            String title2 = document2.getTitle();
            if (title1 != null && title2 != null) {
                boolean isEqualTitle = title1.equals(title2);
                boolean isEqualType = ((document1.getDocumentType() == 4) && (document2.getDocumentType() == 4));
                result = isEqualTitle && isEqualType;
            }
        }
        return result;
    }

    /**
     * Генерирует заголовок документа по умолчанию для типа документа.
     * Свободный номер подбирается по заголовкам уже сохранённых документов.
     *
     * @param docType тип документа.
     * @return Заголовок типа "Водитель N", либо пустая строка для неизвестного типа.
     */
    @NonNull
    public static String generateTitle(int docType) {
        String title = "";
        switch (docType) {
            case 4:
                title = generateTitle(DEF_TITLE_CAR);
                break;
            case 3:
                title = generateTitle(DEF_TITLE_DRIVER);
                break;
            case 6:
                title = generateTitle(DEF_TITLE_MOTO);
                break;
        }
        return title;
    }

    /**
     * Looks for the lowest free counter. It rescans the manager's documents until a whole pass
     * finds no title equal to prefix plus counter. With "Водитель 1" and "Водитель 2" held, the
     * result is "Водитель 3" in either list order, because passes repeat until nothing matches. An
     * empty list gives counter 1, and only exact title matches take a number.
     */
    @NonNull
    private static String generateTitle(@NonNull String baseTitle) {
        int counter = 1;
        boolean busyNumber = true;
        List<Document> existsDocuments = DependencyGraphContainer.graph().getDocumentManager().getDocuments();
        if (existsDocuments.size() > 0) {
            while (busyNumber) {
                busyNumber = false;
                for (Document document : existsDocuments) {
                    String titleDocument = document.getTitle();
                    if (titleDocument != null && titleDocument.equals(baseTitle + counter)) {
                        counter++;
                        busyNumber = true;
                    }
                }
            }
        }
        return baseTitle + counter;
    }

    /**
     * Uses the first valid choice in this order: first plus last name, first name plus patronymic,
     * then a single valid part (last, first, patronymic). With none valid, it falls back to a
     * numbered driver title. For example, name "Ivan" with an invalid last name and patronymic
     * "Petrovich" gives "Ivan Petrovich".
     */
    public static String generateTitleFromFIO(@Nullable final String lastName, @Nullable final String name, @Nullable final String patronymic) {
        StringBuilder sb = new StringBuilder();
        if (PersonNameValidator.validate(lastName) && PersonNameValidator.validate(name)) {
            sb.append(name).append(" ").append(lastName);
        } else if (PersonNameValidator.validate(patronymic) && PersonNameValidator.validate(name)) {
            sb.append(name).append(" ").append(patronymic);
        } else if (PersonNameValidator.validate(lastName)) {
            sb.append(lastName);
        } else if (PersonNameValidator.validate(name)) {
            sb.append(name);
        } else if (PersonNameValidator.validate(patronymic)) {
            sb.append(patronymic);
        } else {
            sb.append(generateTitle(3));
        }
        return sb.toString();
    }

    /**
     * The type becomes text through string concatenation, so type 3 with a null number gives
     * "3-null".
     */
    public static String generateId(@NonNull final Document document) {
        return String.valueOf(document.getDocumentType() + DOC_ID_DIVIDER + document.getDocument());
    }

    /**
     * Accepts only the three types that have default titles, 4, 3 and 6; the list is rebuilt on
     * each call.
     */
    public static boolean isDocumentType(final int type) {
        List<Integer> types = new ArrayList<>(Arrays.asList(4, 3, 6));
        return types.contains(type);
    }

}
