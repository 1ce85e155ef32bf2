/*
 * Registry of the named collaborators that forms use: formatters, smart hint providers, suggest
 * providers, input filters, full-view delegate factories, title providers and field expanders,
 * each kept in its own map keyed by string. The constructor runs registerDefaults, which fills the
 * built-in formatters, hint providers and expanders. Only when a Context is given does it also add
 * the contacts suggest provider and a default user notifier. Lookups of unknown names return null,
 * with two exceptions: getFieldExpander maps a null name to the default expander, and
 * getImageLoader throws until a loader has been set. The hook methods return null or plain
 * defaults, and a subclass overrides them to supply API configuration, input services, theme and
 * logos.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;

import java.util.HashMap;
import java.util.TimeZone;

import ru.tinkoff.core.smartfields.format.RussianCodeValueInterpreter;
import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;
import androidx.collection.SimpleArrayMap;

/**
 * Library settings for forms
 */
public class FormSettings {

  // region Object declaration

  public static final String FORMATTER_NAME_DATE = "date";
  /**
   * These names equal the literal keys that registerFormatters stores, so getFormatter with any of
   * these constants finds a built-in formatter.
   */
  public static final String FORMATTER_NAME_CUSTOM = "custom";
  public static final String FORMATTER_NAME_PHONE_BY_MASK = "phoneByMask";
  public static final String FORMATTER_NAME_PHONE_RUSSIAN = "phoneRussian";
  public static final String FORMATTER_NAME_PASSPORT_RUSSIAN = "passportRussian";

  /**
   * Keys under which registerFieldExpanders stores the two built-in expanders; pass them to
   * getFieldExpander to get those instances.
   */
  public static final String TITLE_FIELD_EXPANDER = "TITLE_FIELD_EXPANDER";
  public static final String CARD_NUMBER_FIELD_EXPANDER = "CARD_NUMBER_FIELD_EXPANDER";

  /**
   * Keys used by registerSmartHintProviders for the number and card number hint providers.
   */
  public static final String SMART_HINT_PROVIDER_NAME_NUMBER = "number";
  public static final String SMART_HINT_PROVIDER_NAME_CARD_NUMBER = "card_number";

  /**
   * This entry exists only if registerDefaults or registerSuggestProviders received a non-null
   * Context.
   */
  public static final String SUGGEST_PROVIDER_NAME_CONTACTS = "contacts";

  /**
   * Keyed by expander name; getFieldExpander never reads this map for a null name, returning
   * defaultFieldExpander instead.
   */
  public final HashMap<String, FieldExpander> fieldExpandersCollection = new HashMap<>();
  public final FieldExpander defaultFieldExpander = new DefaultFieldExpander();
  /**
   * Each registry maps one name to one instance; registering an existing name replaces the earlier
   * instance, as SimpleArrayMap.put does.
   */
  public final SimpleArrayMap<String, FieldFormatter> formatterInstances = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, SuggestProvider> suggestProviderInstances = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, SmartHintProvider> smartHintProviderInstances = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, InputFilter> inputFiltersInstances = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, FullViewDelegateFactory> fullViewDelegateInstances = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, TitleProvider> titleProviderInstances = new SimpleArrayMap<>();

  public ButtonClickListener buttonClickListener;
  /**
   * Read through getImageLoader, which throws IllegalStateException while this is still null.
   */
  public ImageLoader imageLoader;
  public ImageSaver imageSaver;
  /**
   * Null until setCaptureUriProvider stores a provider; getCaptureUriProvider returns it without
   * any check.
   */
  public CaptureUriProvider captureUriProvider;
  /**
   * Set by registerDefaults when a Context is given, or by registerUserNotifier;
   * getInteractionCallback returns it, so it stays null for settings built without a Context
   * unless one is registered.
   */
  public UserNotifier userNotifier;

  // endregion

  // region Hooks

  /**
   * The remote API the suggest providers of the forms ask; none by default.
   */
  public ApiConfigurator createApiConfigurator(Context context) {
    return null;
  }

  /**
   * Hook with no input service factory by default; a subclass overrides it to provide one.
   */
  public InputServiceFactory createInputServiceFactory() {
    return null;
  }

  /**
   * Hook returning a plain ActionFactory; a subclass can return its own factory type.
   */
  public ActionFactory createActionFactory() {
    return new ActionFactory();
  }

  /**
   * Theme resource applied to forms; override to restyle them without changing layouts.
   */
  public int getFormThemeResId() {
    return R.style.FormTheme;
  }

  public ButtonClickListener getButtonClickListener() {
    return null;
  }

  public void setButtonClickListener(ButtonClickListener l) {

  }

  public ImageSaver getImageSaver() {
    return null;
  }

  public void setImageSaver(ImageSaver i) {

  }

  /**
   * Card brand logo hooks, all null here, so callers must cope with a missing drawable unless a
   * subclass supplies one.
   */
  public Drawable getMirLogo() {
    return null;
  }

  public Drawable getVisaLogo() {
    return null;
  }

  public Drawable getMaestroLogo() {
    return null;
  }

  public Drawable getMasterCardLogo() {
    return null;
  }

  public Drawable getSmartFieldButtonLogo(String str) {
    return null;
  }

  // endregion

  public FormSettings() {
    // Passes a null Context, so only the context-free defaults are registered: no contacts suggest
    // provider and no default user notifier.
    this(null);
  }

  /**
   * Used for initialization {@link FormSettings#formatterInstances},
   * {@link FormSettings#smartHintProviderInstances},
   * {@link FormSettings#fieldExpandersCollection} and
   * {@link FormSettings#suggestProviderInstances}
   * @param context {@link Context}, may be null
   */
  public FormSettings(Context context) {
    registerDefaults(context);
  }

  /**
   * Calling this again puts fresh built-in instances under the same keys, replacing whatever was
   * registered under those names, including entries the app put there itself.
   */
  public void registerDefaults(Context context) {
    registerFormatters();
    registerSmartHintProviders();
    registerFieldExpanders();

    if (context != null) {
      registerSuggestProviders(context);
      userNotifier = new DefaultUserNotifier(context);
    }
  }

  public void setCaptureUriProvider(CaptureUriProvider provider) {
    captureUriProvider = provider;
  }

  public CaptureUriProvider getCaptureUriProvider() {
    return captureUriProvider;
  }

  public void setImageLoader(ImageLoader loader) {
    imageLoader = loader;
  }

  public ImageLoader getImageLoader() {
    if (imageLoader == null) {
      throw new IllegalStateException("Register ImageLoader before use it.");
    }
    return imageLoader;
  }

  public void registerUserNotifier(UserNotifier notifier) {
    userNotifier = notifier;
  }

  public UserNotifier getInteractionCallback() {
    return userNotifier;
  }

  /**
   * Shared guard for the register methods: a null name throws NullPointerException before any map
   * is touched.
   */
  private void validateName(String name) {
    if (name == null) {
      throw new NullPointerException("Name cannot be null");
    }
  }

  public void registerFormatter(String name, FieldFormatter formatter) {
    validateName(name);
    formatterInstances.put(name, formatter);
  }

  public FieldFormatter getFormatter(String name) {
    // getOrDefault with a null default: an unknown name gives null, and so does a name registered
    // with a null formatter.
    return formatterInstances.getOrDefault(name, null);
  }

  public void registerSmartHintProvider(String name, SmartHintProvider provider) {
    validateName(name);
    smartHintProviderInstances.put(name, provider);
  }

  public SmartHintProvider getSmartHintProvider(String name) {
    return smartHintProviderInstances.getOrDefault(name, null);
  }

  /**
   * Retrieves field expander, registered by name.
   * If null - default expander will be used.
   *
   * @param expanderName name of the Expander, which was used during registration.
   * @return The {@link FieldExpander} object or null if the Expander is not found.
   */
  public FieldExpander getFieldExpander(String expanderName) {
    // Example: null gives defaultFieldExpander, TITLE_FIELD_EXPANDER gives the TitleFieldExpander
    // from registerFieldExpanders, and an unregistered name gives null from HashMap.get.
    return expanderName == null ? defaultFieldExpander : fieldExpandersCollection.get(expanderName);
  }

  public void registerFieldExpander(String name, FieldExpander expander) {
    // Stored without validateName; HashMap accepts a null key, but getFieldExpander answers a null
    // name with the default expander and does not read that entry.
    fieldExpandersCollection.put(name, expander);
  }

  public void registerSuggestProvider(String name, SuggestProvider provider) {
    validateName(name);
    suggestProviderInstances.put(name, provider);
  }

  /**
   * Retrieves suggest provider, registered by name.
   *
   * @param name name of the provider, which was used during registration.
   * @return The {@link SuggestProvider} object or null if provider not registered.
   */
  public SuggestProvider getSuggestProvider(String name) {
    return suggestProviderInstances.getOrDefault(name, null);
  }

  public void registerInputFilter(String name, InputFilter filter) {
    validateName(name);
    inputFiltersInstances.put(name, filter);
  }

  public InputFilter getInputFilters(String name) {
    return inputFiltersInstances.getOrDefault(name, null);
  }

  public void registerFullViewDelegate(String name, FullViewDelegateFactory provider) {
    validateName(name);
    fullViewDelegateInstances.put(name, provider);
  }

  /**
   * Looks up the factory and then asks it for a delegate for the given field on every call;
   * returns null when no factory is registered under the name.
   */
  public ViewDelegate getFullViewDelegate(String name, FormField field) {
    FullViewDelegateFactory provider = fullViewDelegateInstances.getOrDefault(name, null);
    if (provider == null) {
      return null;
    }
    return provider.create(field);
  }

  /**
   * Register {@link TitleProvider}
   *
   * @param name     - name of provider
   * @param provider - provider to register.
   */
  public void registerExpandedActivityTitleProvider(String name, TitleProvider provider) {
    validateName(name);
    titleProviderInstances.put(name, provider);
  }

  /**
   * Get previously registered {@link TitleProvider}.
   *
   * @param name - name of provider.
   * @return requested {@link TitleProvider}.
   */
  public TitleProvider getExpandedActivityTitleProvider(String name) {
    return titleProviderInstances.getOrDefault(name, null);
  }

  public TimeZone getTimeZone() {
    // Reads the device default zone on each call, so later callers see a changed default; override
    // to pin one zone.
    return TimeZone.getDefault();
  }

  //region push implicit providers

  public void registerFormatters() {
    // The date and custom formatters wrap strategy objects, while phoneRussian and passportRussian
    // wrap mask descriptors built from predefined slot sets.
    formatterInstances.put("date", new FieldFormatter(new DateFormatStrategy()));
    formatterInstances.put("custom", new FieldFormatter(new CustomFormatStrategy()));
    // The shared mask is copied before slot 1 is changed, so PredefinedSlots.RUS_PHONE_NUMBER
    // itself is left unmodified.
    Slot[] phoneSlots = Slot.copySlotArray(PredefinedSlots.RUS_PHONE_NUMBER);
    phoneSlots[1].setValueInterpreter(new RussianCodeValueInterpreter());
    formatterInstances.put("phoneRussian", new FieldFormatter(MaskDescriptor.ofSlots(phoneSlots).setHideHardcodedHead(true)));
    formatterInstances.put("phoneByMask", new FieldFormatter(new PhoneByMaskFormatStrategy()));
    // The passport mask uses the shared predefined slots directly, because nothing here alters
    // them.
    formatterInstances.put("passportRussian", new FieldFormatter(MaskDescriptor.ofSlots(PredefinedSlots.RUS_PASSPORT)));
  }

  public void registerSmartHintProviders() {
    smartHintProviderInstances.put(SMART_HINT_PROVIDER_NAME_NUMBER, new NumberSmartHintProvider());
    smartHintProviderInstances.put(SMART_HINT_PROVIDER_NAME_CARD_NUMBER, new CardNumberSmartHintProvider());
  }

  public void registerSuggestProviders(Context context) {
    // ContactsSuggestProvider needs a Context, which is why registerDefaults calls this only with
    // a non-null one.
    suggestProviderInstances.put(SUGGEST_PROVIDER_NAME_CONTACTS, new ContactsSuggestProvider(context));
  }

  public void registerFieldExpanders() {
    fieldExpandersCollection.put(TITLE_FIELD_EXPANDER, new TitleFieldExpander());
    fieldExpandersCollection.put(CARD_NUMBER_FIELD_EXPANDER, new CardNumberFieldExpander());
  }

  //endregion
}
