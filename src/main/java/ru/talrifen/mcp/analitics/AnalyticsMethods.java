/*
 * Reports user actions to two analytics sinks, with one static method per action. Each method
 * hard-codes an event name and passes that same string first to AppTrackerUtils.trackMCPEvent and
 * then to trackEvent on the object returned by FlurryAnalytics.getInstance(). A few methods also
 * take String arguments, which they put into a fresh HashMap under fixed keys and hand only to the
 * second sink, while the first sink gets the bare name in every method. Nothing is returned, and
 * the only state is version17, which checkVersion sets to 1. The event name strings are what the
 * sinks receive, and their spacing, case and trailing dots vary from group to group, so each must
 * be kept character for character when editing.
 */
package ru.talrifen.mcp.analitics;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and there is no explicit constructor, so callers reach the methods
 * through the class name. The compiler-supplied public no-arg constructor still allows instances,
 * but they hold nothing of their own.
 */
public class AnalyticsMethods {

    /**
     * Package-private static counter that starts at the Java default of 0 and becomes 1 after
     * checkVersion runs. It is shared by every caller in the process.
     */
    static int version17;

    /**
     * Only ever writes the constant 1, so calling it any number of times leaves version17 at 1. It
     * reads nothing and does not touch either analytics sink.
     */
    static void checkVersion() {
        version17 = 1;
    }

    /**
     * Sign-up success comes as email and telephone pairs for the Save card, Payment, Notification
     * and Penalties offer screens, plus an unprefixed pair. In this pair the email name spells
     * "email", while the later pairs use "e-mail", so names must be copied rather than rebuilt
     * from a pattern.
     */
    public static void save_card_sign_up_email_success() {
        // The two calls run in sequence on the caller's thread. If trackMCPEvent throws, the
        // exception propagates and the FlurryAnalytics call below is never reached, because
        // neither call is guarded.
        AppTrackerUtils.trackMCPEvent("Save card.Sign up_email.Success.");
        FlurryAnalytics.getInstance().trackEvent("Save card.Sign up_email.Success.");
    }

    public static void save_card_sign_up_tel_success() {
        AppTrackerUtils.trackMCPEvent("Save card.Sign up_tel.Success.");
        FlurryAnalytics.getInstance().trackEvent("Save card.Sign up_tel.Success.");
    }

    /**
     * From here on the email variants use "e-mail" with a hyphen. The telephone twin below keeps
     * "tel".
     */
    public static void payment_sign_up_email_success() {
        AppTrackerUtils.trackMCPEvent("Payment.Sign up_e-mail.Success.");
        FlurryAnalytics.getInstance().trackEvent("Payment.Sign up_e-mail.Success.");
    }

    public static void payment_sign_up_tel_success() {
        AppTrackerUtils.trackMCPEvent("Payment.Sign up_tel.Success.");
        FlurryAnalytics.getInstance().trackEvent("Payment.Sign up_tel.Success.");
    }

    public static void notification_sign_up_email_success() {
        AppTrackerUtils.trackMCPEvent("Notification.Sign up_e-mail.Success.");
        FlurryAnalytics.getInstance().trackEvent("Notification.Sign up_e-mail.Success.");
    }

    public static void notification_sign_up_tel_success() {
        AppTrackerUtils.trackMCPEvent("Notification.Sign up_tel.Success.");
        FlurryAnalytics.getInstance().trackEvent("Notification.Sign up_tel.Success.");
    }

    /**
     * The "Penalties offer" prefix contains a space, unlike the dotted "Penalties." prefixes used
     * by the penalty screens further down.
     */
    public static void penalties_offer_sign_up_email_success() {
        AppTrackerUtils.trackMCPEvent("Penalties offer.Sign up_e-mail.Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties offer.Sign up_e-mail.Success.");
    }

    public static void penalties_offer_sign_up_tel_success() {
        AppTrackerUtils.trackMCPEvent("Penalties offer.Sign up_tel.Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties offer.Sign up_tel.Success.");
    }

    /**
     * Same success events as above but with no screen prefix, so the name starts directly with
     * "Sign up".
     */
    public static void sign_up_email_success() {
        AppTrackerUtils.trackMCPEvent("Sign up_e-mail.Success.");
        FlurryAnalytics.getInstance().trackEvent("Sign up_e-mail.Success.");
    }

    public static void sign_up_tel_success() {
        AppTrackerUtils.trackMCPEvent("Sign up_tel.Success.");
        FlurryAnalytics.getInstance().trackEvent("Sign up_tel.Success.");
    }

    public static void menu_penalties() {
        AppTrackerUtils.trackMCPEvent("Menu.Penalties\u00A0");
        FlurryAnalytics.getInstance().trackEvent("Menu.Penalties\u00A0");
    }

    public static void menu_docs() {
        AppTrackerUtils.trackMCPEvent("Menu.Docs\u00A0");
        FlurryAnalytics.getInstance().trackEvent("Menu.Docs\u00A0");
    }

    public static void menu_notifications() {
        AppTrackerUtils.trackMCPEvent("Menu.Notifications\u00A0");
        FlurryAnalytics.getInstance().trackEvent("Menu.Notifications\u00A0");
    }

    public static void menu_payments() {
        AppTrackerUtils.trackMCPEvent("Menu.Payments\u00A0");
        FlurryAnalytics.getInstance().trackEvent("Menu.Payments\u00A0");
    }

    /**
     * Insurance and Tax use a space after the dot and no trailing no-break space, unlike the four
     * Menu names above.
     */
    public static void menu_insurance() {
        AppTrackerUtils.trackMCPEvent("Menu. Insurance");
        FlurryAnalytics.getInstance().trackEvent("Menu. Insurance");
    }

    public static void menu_tax() {
        AppTrackerUtils.trackMCPEvent("Menu. Tax");
        FlurryAnalytics.getInstance().trackEvent("Menu. Tax");
    }

    /**
     * No space and no trailing character, a third spelling style within the Menu group.
     */
    public static void menu_about() {
        AppTrackerUtils.trackMCPEvent("Menu.About");
        FlurryAnalytics.getInstance().trackEvent("Menu.About");
    }

    /**
     * Penalty screen actions use ". " between segments and end with a dot. Pay all, Pay, Pay act,
     * Info and Add are separate events, chosen by which method the caller invokes.
     */
    public static void penalties_pay_all() {
        AppTrackerUtils.trackMCPEvent("Penalties. Pay all.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Pay all.");
    }

    public static void penalties_pay() {
        AppTrackerUtils.trackMCPEvent("Penalties. Pay.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Pay.");
    }

    public static void penalties_pay_act() {
        AppTrackerUtils.trackMCPEvent("Penalties. Pay act.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Pay act.");
    }

    public static void penalties_info() {
        AppTrackerUtils.trackMCPEvent("Penalties. Info.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Info.");
    }

    public static void penalties_add() {
        AppTrackerUtils.trackMCPEvent("Penalties. Add.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Add.");
    }

    /**
     * Car, drive and bike add-success events each have a plain form and a VKarmane form. The plain
     * form uses spaced, dotted segments.
     */
    public static void penalties_add_car_success() {
        AppTrackerUtils.trackMCPEvent("Penalties. Add car. Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Add car. Success.");
    }

    /**
     * The VKarmane forms are written in compact camel case with no spaces and no trailing dot,
     * e.g. "Penalties.AddCar(VKarmane).Success".
     */
    public static void penalties_addcarvkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Penalties.AddCar(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Penalties.AddCar(VKarmane).Success");
    }

    public static void penalties_add_drive_success() {
        AppTrackerUtils.trackMCPEvent("Penalties. Add drive. Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Add drive. Success.");
    }

    public static void penalties_adddrivevkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Penalties.AddDrive(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Penalties.AddDrive(VKarmane).Success");
    }

    public static void penalties_add_bike_success() {
        AppTrackerUtils.trackMCPEvent("Penalties. Add bike. Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Add bike. Success.");
    }

    public static void penalties_addbikevkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Penalties.AddBike(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Penalties.AddBike(VKarmane).Success");
    }

    /**
     * Unlike the other penalty events above, this one has no space after the first dot.
     */
    public static void penalties_insurance() {
        AppTrackerUtils.trackMCPEvent("Penalties.Insurance.");
        FlurryAnalytics.getInstance().trackEvent("Penalties.Insurance.");
    }

    /**
     * Info screen events keep the ". " separator style used by the penalty screen.
     */
    public static void info_pay_button() {
        AppTrackerUtils.trackMCPEvent("Info. Pay button.");
        FlurryAnalytics.getInstance().trackEvent("Info. Pay button.");
    }

    /**
     * The mark-as-paid toggle is reported as two distinct events rather than one event with a
     * state parameter. The caller must invoke the On or Off method that matches the new state.
     */
    public static void info_check_as_paid_on() {
        AppTrackerUtils.trackMCPEvent("Info. Check as paid. On.");
        FlurryAnalytics.getInstance().trackEvent("Info. Check as paid. On.");
    }

    /**
     * This Off name starts with lowercase "info" and has no spaces, so it does not share the exact
     * prefix of the On event above.
     */
    public static void info_check_as_paid_off() {
        AppTrackerUtils.trackMCPEvent("info.Check as paid.Off.");
        FlurryAnalytics.getInstance().trackEvent("info.Check as paid.Off.");
    }

    /**
     * Pay act events cover the continue step, payment success, the 3DS outcome, receipts and
     * adding a card during payment.
     */
    public static void pay_act_continue() {
        AppTrackerUtils.trackMCPEvent("Pay act. Continue.");
        FlurryAnalytics.getInstance().trackEvent("Pay act. Continue.");
    }

    /**
     * This is the first method that attaches data. sum and commission are passed through unchanged
     * as strings, so any formatting such as a decimal separator is decided by the caller.
     */
    public static void pay_act_pay_success(String sum, String commission) {
        // The first sink receives only the name. The sum and commission go solely to the
        // FlurryAnalytics call at the end.
        AppTrackerUtils.trackMCPEvent("Pay act. Pay.Success.");
        // A new map is built on every call, so parameter maps are never shared between events or
        // threads. HashMap accepts null values, so a null argument is stored under its key as
        // null.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sum", sum);
        parameters.put("commission", commission);
        FlurryAnalytics.getInstance().trackEvent("Pay act. Pay.Success.", parameters);
    }

    /**
     * The Cancel and Error names differ in ending: Cancel ends with a dot and Error does not.
     */
    public static void pay_act_3ds_cancel() {
        AppTrackerUtils.trackMCPEvent("Pay act.3DS. Cancel.");
        FlurryAnalytics.getInstance().trackEvent("Pay act.3DS. Cancel.");
    }

    public static void pay_act_3ds_error() {
        AppTrackerUtils.trackMCPEvent("Pay act.3DS. Error");
        FlurryAnalytics.getInstance().trackEvent("Pay act.3DS. Error");
    }

    /**
     * Receive and Ready are separate events. "Receipt receive" is one space-separated segment,
     * while "Receipt.Ready" is two dotted segments.
     */
    public static void pay_act_receipt_receive() {
        AppTrackerUtils.trackMCPEvent("Pay act.Receipt receive.");
        FlurryAnalytics.getInstance().trackEvent("Pay act.Receipt receive.");
    }

    public static void pay_act_receipt_ready() {
        AppTrackerUtils.trackMCPEvent("Pay act.Receipt.Ready.");
        FlurryAnalytics.getInstance().trackEvent("Pay act.Receipt.Ready.");
    }

    public static void pay_act_add_card_success() {
        AppTrackerUtils.trackMCPEvent("Pay act.Add card.Success.");
        FlurryAnalytics.getInstance().trackEvent("Pay act.Add card.Success.");
    }

    /**
     * Search events name the form that was used. The parenthesised part, such as "(car,drive)", is
     * part of the literal name.
     */
    public static void search_pay_act() {
        AppTrackerUtils.trackMCPEvent("Search.Pay act.");
        FlurryAnalytics.getInstance().trackEvent("Search.Pay act.");
    }

    public static void search_search_penalties_cardrive() {
        AppTrackerUtils.trackMCPEvent("Search.Search penalties (car,drive).");
        FlurryAnalytics.getInstance().trackEvent("Search.Search penalties (car,drive).");
    }

    /**
     * The VKarmane variant spells SearchPenalties as one word and places VKarmane as its own
     * dotted segment before the vehicle group.
     */
    public static void search_searchpenalties_vkarmane_cardrive() {
        AppTrackerUtils.trackMCPEvent("Search.SearchPenalties.VKarmane (car,drive).");
        FlurryAnalytics.getInstance().trackEvent("Search.SearchPenalties.VKarmane (car,drive).");
    }

    public static void search_search_penalties_bike() {
        AppTrackerUtils.trackMCPEvent("Search.Search penalties (bike).");
        FlurryAnalytics.getInstance().trackEvent("Search.Search penalties (bike).");
    }

    /**
     * For bike, a dot also sits between VKarmane and the parenthesised group, which the car/drive
     * variant above does not have.
     */
    public static void search_searchpenalties_vkarmane_bike() {
        AppTrackerUtils.trackMCPEvent("Search.SearchPenalties.VKarmane.(bike).");
        FlurryAnalytics.getInstance().trackEvent("Search.SearchPenalties.VKarmane.(bike).");
    }

    /**
     * Payment success and receipt events are reported separately for the Info screen and the
     * Penalties screen, with one method per screen.
     */
    public static void info_payment_success() {
        AppTrackerUtils.trackMCPEvent("Info. Payment. Success.");
        FlurryAnalytics.getInstance().trackEvent("Info. Payment. Success.");
    }

    public static void info_receipt_ready() {
        AppTrackerUtils.trackMCPEvent("Info.Receipt.Ready.");
        FlurryAnalytics.getInstance().trackEvent("Info.Receipt.Ready.");
    }

    public static void info_receipt_receive() {
        AppTrackerUtils.trackMCPEvent("Info.Receipt receive.");
        FlurryAnalytics.getInstance().trackEvent("Info.Receipt receive.");
    }

    /**
     * Penalties payment success keeps ". " spacing, while the two receipt events after it use no
     * space after the first dot.
     */
    public static void penalties_payment_success() {
        AppTrackerUtils.trackMCPEvent("Penalties. Payment. Success.");
        FlurryAnalytics.getInstance().trackEvent("Penalties. Payment. Success.");
    }

    public static void penalties_receipt_ready() {
        AppTrackerUtils.trackMCPEvent("Penalties.Receipt.Ready.");
        FlurryAnalytics.getInstance().trackEvent("Penalties.Receipt.Ready.");
    }

    public static void penalties_receipt_receive() {
        AppTrackerUtils.trackMCPEvent("Penalties.Receipt receive.");
        FlurryAnalytics.getInstance().trackEvent("Penalties.Receipt receive.");
    }

    /**
     * Reports the pay-all action with two caller-supplied strings under the keys "sum_all" and
     * "pen_all". Both values are placed in the map even when null or empty, so the second sink
     * always receives both keys.
     */
    public static void penalties_payment_all(String sum_all, String pen_all) {
        AppTrackerUtils.trackMCPEvent("Penalties.Payment all.");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sum_all", sum_all);
        parameters.put("pen_all", pen_all);
        FlurryAnalytics.getInstance().trackEvent("Penalties.Payment all.", parameters);
    }

    /**
     * The continue step uses different keys, "sum_part" and "pen_part", so its values are not
     * merged with those under "sum_all" and "pen_all" on the receiving side.
     */
    public static void penalties_payment_all_continue_success(String sum_part, String pen_part) {
        AppTrackerUtils.trackMCPEvent("Penalties.Payment all.Continue.Success.");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sum_part", sum_part);
        parameters.put("pen_part", pen_part);
        FlurryAnalytics.getInstance().trackEvent("Penalties.Payment all.Continue.Success.", parameters);
    }

    /**
     * Receipt events for the pay-all flow extend the "Penalties.Payment all." prefix rather than
     * reusing the plain Penalties receipt names.
     */
    public static void penalties_payment_all_receipt_receive() {
        AppTrackerUtils.trackMCPEvent("Penalties.Payment all.Receipt receive.");
        FlurryAnalytics.getInstance().trackEvent("Penalties.Payment all.Receipt receive.");
    }

    public static void penalties_payment_all_receipt_ready() {
        AppTrackerUtils.trackMCPEvent("Penalties.Payment all.Receipt.Ready.");
        FlurryAnalytics.getInstance().trackEvent("Penalties.Payment all.Receipt.Ready.");
    }

    /**
     * Documents screen events are written without spaces after dots, except inside multi-word
     * segments such as "Add car".
     */
    public static void docs_add() {
        AppTrackerUtils.trackMCPEvent("Docs. Add.");
        FlurryAnalytics.getInstance().trackEvent("Docs. Add.");
    }

    public static void docs_add_car_success() {
        AppTrackerUtils.trackMCPEvent("Docs.Add car.Success.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Add car.Success.");
    }

    public static void docs_addarvkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Docs.Add\u0421ar(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Docs.Add\u0421ar(VKarmane).Success");
    }

    /**
     * The documents group says "driver" where the penalties and insurance groups say "drive", so
     * the same action gets different names on different screens.
     */
    public static void docs_add_driver_success() {
        AppTrackerUtils.trackMCPEvent("Docs.Add driver.Success.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Add driver.Success.");
    }

    public static void docs_adddrivervkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Docs.AddDriver(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Docs.AddDriver(VKarmane).Success");
    }

    public static void docs_add_bike_success() {
        AppTrackerUtils.trackMCPEvent("Docs.Add bike.Success.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Add bike.Success.");
    }

    public static void docs_addbikevkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Docs.AddBike(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Docs.AddBike(VKarmane).Success");
    }

    /**
     * One delete event per document type, each a separate method with no parameters.
     */
    public static void docs_delete_car() {
        AppTrackerUtils.trackMCPEvent("Docs.Delete car.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Delete car.");
    }

    public static void docs_delete_driver() {
        AppTrackerUtils.trackMCPEvent("Docs.Delete driver.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Delete driver.");
    }

    public static void docs_delete_bike() {
        AppTrackerUtils.trackMCPEvent("Docs.Delete bike.");
        FlurryAnalytics.getInstance().trackEvent("Docs.Delete bike.");
    }

    /**
     * Each notification channel, push, e-mail and SMS, has separate On and Off methods. The caller
     * picks the method that matches the new state, as with the Info toggle.
     */
    public static void notification_push_on() {
        AppTrackerUtils.trackMCPEvent("Notification.Push.On.");
        FlurryAnalytics.getInstance().trackEvent("Notification.Push.On.");
    }

    public static void notification_push_off() {
        AppTrackerUtils.trackMCPEvent("Notification.Push.Off.");
        FlurryAnalytics.getInstance().trackEvent("Notification.Push.Off.");
    }

    public static void notification_email_on() {
        AppTrackerUtils.trackMCPEvent("Notification.e-mail.On.");
        FlurryAnalytics.getInstance().trackEvent("Notification.e-mail.On.");
    }

    public static void notification_email_off() {
        AppTrackerUtils.trackMCPEvent("Notification.e-mail.Off.");
        FlurryAnalytics.getInstance().trackEvent("Notification.e-mail.Off.");
    }

    public static void notification_sms_on() {
        AppTrackerUtils.trackMCPEvent("Notification.SMS.On.");
        FlurryAnalytics.getInstance().trackEvent("Notification.SMS.On.");
    }

    public static void notification_sms_off() {
        AppTrackerUtils.trackMCPEvent("Notification.SMS.Off.");
        FlurryAnalytics.getInstance().trackEvent("Notification.SMS.Off.");
    }

    /**
     * Payments screen navigation. History and Cards are distinct events, and "Payments.Add card."
     * below drops the space after the dot.
     */
    public static void payments_history() {
        AppTrackerUtils.trackMCPEvent("Payments. History.");
        FlurryAnalytics.getInstance().trackEvent("Payments. History.");
    }

    /**
     * Reported from the history screen. The same client prompt has its own event on the Add card
     * and Recipient screens below.
     */
    public static void history_tinkoff_client() {
        AppTrackerUtils.trackMCPEvent("History. Tinkoff client.");
        FlurryAnalytics.getInstance().trackEvent("History. Tinkoff client.");
    }

    public static void payments_cards() {
        AppTrackerUtils.trackMCPEvent("Payments. Cards.");
        FlurryAnalytics.getInstance().trackEvent("Payments. Cards.");
    }

    public static void payments_add_card() {
        AppTrackerUtils.trackMCPEvent("Payments.Add card.");
        FlurryAnalytics.getInstance().trackEvent("Payments.Add card.");
    }

    /**
     * Generic add-card success. It is separate from the Pay act and Save card add-card events, so
     * the caller must pick the one that matches the screen the card was added from.
     */
    public static void add_card_success() {
        AppTrackerUtils.trackMCPEvent("Add card.Success.");
        FlurryAnalytics.getInstance().trackEvent("Add card.Success.");
    }

    public static void add_card_tinkoff_client() {
        AppTrackerUtils.trackMCPEvent("Add card. Tinkoff client.");
        FlurryAnalytics.getInstance().trackEvent("Add card. Tinkoff client.");
    }

    public static void history_receipt_receive() {
        AppTrackerUtils.trackMCPEvent("History. Receipt Receive.");
        FlurryAnalytics.getInstance().trackEvent("History. Receipt Receive.");
    }

    /**
     * Three product-specific success events with no shared parameterised form. Adding a product
     * means adding another method with its own literal name.
     */
    public static void add_card_tinkoff_black_success() {
        AppTrackerUtils.trackMCPEvent("Add card. Tinkoff Black. Success.");
        FlurryAnalytics.getInstance().trackEvent("Add card. Tinkoff Black. Success.");
    }

    public static void add_card_tinkoff_platinum_success() {
        AppTrackerUtils.trackMCPEvent("Add card. Tinkoff Platinum. Success.");
        FlurryAnalytics.getInstance().trackEvent("Add card. Tinkoff Platinum. Success.");
    }

    public static void add_card_tinkoff_all_airlines_success() {
        AppTrackerUtils.trackMCPEvent("Add card. Tinkoff All Airlines. Success.");
        FlurryAnalytics.getInstance().trackEvent("Add card. Tinkoff All Airlines. Success.");
    }

    /**
     * Recipient screen events. Sending and sending success are two events, so a send that fails
     * produces only the first.
     */
    public static void recipient_sent_email() {
        AppTrackerUtils.trackMCPEvent("Recipient. Sent e-mail.");
        FlurryAnalytics.getInstance().trackEvent("Recipient. Sent e-mail.");
    }

    public static void recipient_sent_email_success() {
        AppTrackerUtils.trackMCPEvent("Recipient. Sent e-mail.Success.");
        FlurryAnalytics.getInstance().trackEvent("Recipient. Sent e-mail.Success.");
    }

    public static void recipient_print() {
        AppTrackerUtils.trackMCPEvent("Recipient.Print.");
        FlurryAnalytics.getInstance().trackEvent("Recipient.Print.");
    }
    public static void recipient_cancel() {
        AppTrackerUtils.trackMCPEvent("Recipient.Cancel.");
        FlurryAnalytics.getInstance().trackEvent("Recipient.Cancel.");
    }
    public static void recipient_tinkoff_client() {
        AppTrackerUtils.trackMCPEvent("Recipient.Tinkoff client.");
        FlurryAnalytics.getInstance().trackEvent("Recipient.Tinkoff client.");
    }
    /**
     * The single argument is stored under "insurance_type" and reaches only the second sink. The
     * value is the caller's string, passed through unchanged.
     */
    public static void insurance_save_success(String insurance_type) {
        AppTrackerUtils.trackMCPEvent("Insurance. Save. Success.");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("insurance_type", insurance_type);
        FlurryAnalytics.getInstance().trackEvent("Insurance. Save. Success.", parameters);
    }

    public static void insurance_delete() {
        AppTrackerUtils.trackMCPEvent("Insurance. Delete.");
        FlurryAnalytics.getInstance().trackEvent("Insurance. Delete.");
    }

    /**
     * Insurance add events use compact camel case without a trailing dot. Only the car event has a
     * VKarmane variant here.
     */
    public static void insurance_addcar_success() {
        AppTrackerUtils.trackMCPEvent("Insurance.AddCar.Success");
        FlurryAnalytics.getInstance().trackEvent("Insurance.AddCar.Success");
    }

    public static void insurance_addcarvkarmane_success() {
        AppTrackerUtils.trackMCPEvent("Insurance.AddCar(VKarmane).Success");
        FlurryAnalytics.getInstance().trackEvent("Insurance.AddCar(VKarmane).Success");
    }

    public static void insurance_adddrive_success() {
        AppTrackerUtils.trackMCPEvent("Insurance.AddDrive.Success");
        FlurryAnalytics.getInstance().trackEvent("Insurance.AddDrive.Success");
    }

    public static void insurance_addbike_success() {
        AppTrackerUtils.trackMCPEvent("Insurance.AddBike.Success");
        FlurryAnalytics.getInstance().trackEvent("Insurance.AddBike.Success");
    }

    /**
     * Ends with a dot, unlike the insurance add events above it.
     */
    public static void insurance_buycasco() {
        AppTrackerUtils.trackMCPEvent("Insurance.BuyCASCO.");
        FlurryAnalytics.getInstance().trackEvent("Insurance.BuyCASCO.");
    }
    /**
     * Start, navigation and success close make up the buy-insurance flow as seen by these methods.
     * Each step is reported only when the caller invokes it.
     */
    public static void buy_insurance_start() {
        AppTrackerUtils.trackMCPEvent("Buy insurance. Start");
        FlurryAnalytics.getInstance().trackEvent("Buy insurance. Start");
    }

    /**
     * pageType is the one piece of data recorded per navigation, so the sequence of pages can be
     * recovered only from the second sink, not from the bare name sent to the first.
     */
    public static void buy_insurance_navigation(String pageType) {
        AppTrackerUtils.trackMCPEvent("Buy insurance. Navigation.");
        Map<String, String> parameters = new HashMap<String,String>();
        parameters.put("pageType",pageType);
        FlurryAnalytics.getInstance().trackEvent("Buy insurance. Navigation.", parameters);
    }

    public static void buy_insurance_success_close() {
        AppTrackerUtils.trackMCPEvent("Buy insurance.Success close");
        FlurryAnalytics.getInstance().trackEvent("Buy insurance.Success close");
    }

    /**
     * All banners share one event name. The banner is identified only by the "bannerName" value,
     * which again goes only to the second sink.
     */
    public static void ads_anybanner_click(String bannerName) {
        AppTrackerUtils.trackMCPEvent("Ads.AnyBanner.Click");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("bannerName", bannerName);
        FlurryAnalytics.getInstance().trackEvent("Ads.AnyBanner.Click", parameters);
    }

    /**
     * Store and Hockey rating clicks are separate events that share the key "stars". The rating
     * travels as a String, so the caller decides how it is formatted.
     */
    public static void rateapplication_ratebuttonclick_store(String stars) {
        AppTrackerUtils.trackMCPEvent("RateApplication.RateButtonClick.Store");
        Map<String, String> parameters = new HashMap<String,String>();
        parameters.put("stars",stars);
        FlurryAnalytics.getInstance().trackEvent("RateApplication.RateButtonClick.Store",parameters);
    }

    public static void rateapplication_ratebuttonclick_hockey(String stars) {
        AppTrackerUtils.trackMCPEvent("RateApplication.RateButtonClick.Hockey");
        Map<String, String> parameters = new HashMap<String,String>();
        parameters.put("stars",stars);
        FlurryAnalytics.getInstance().trackEvent("RateApplication.RateButtonClick.Hockey",parameters);
    }

    /**
     * The No answer carries no rating value and uses spaced segments, unlike the two camel-case
     * rating events above.
     */
    public static void rate_application_rate_button_no() {
        AppTrackerUtils.trackMCPEvent("Rate application. Rate button No.");
        FlurryAnalytics.getInstance().trackEvent("Rate application. Rate button No.");
    }

    /**
     * The numeric suffixes are fixed parts of the names. The five numbered methods and the Other
     * method are six separate events, and nothing here chooses between them, so the caller must
     * call the matching one.
     */
    public static void push_openapp_45() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.45.");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.45.");
    }

    public static void push_openapp_30() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.30.");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.30.");
    }

    public static void push_openapp_15() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.15.");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.15.");
    }

    public static void push_openapp_5() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.5.");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.5.");
    }

    public static void push_openapp_1() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.1.");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.1.");
    }

    public static void push_openapp_other() {
        AppTrackerUtils.trackMCPEvent("Push.OpenApp.Other");
        FlurryAnalytics.getInstance().trackEvent("Push.OpenApp.Other");
    }

    /**
     * The plain OfferCTP set has three events: pay link, already-paid link and cancel.
     */
    public static void offerctp_payinsurancelink() {
        AppTrackerUtils.trackMCPEvent("OfferCTP.PayInsuranceLink.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP.PayInsuranceLink.");
    }

    public static void offerctp_alreadypaidlink() {
        AppTrackerUtils.trackMCPEvent("OfferCTP.AlreadyPaidLink.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP.AlreadyPaidLink.");
    }

    public static void offerctp_payinsurance_cancel() {
        AppTrackerUtils.trackMCPEvent("OfferCTP.PayInsurance.Cancel.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP.PayInsurance.Cancel.");
    }

    /**
     * Same three actions under the "OfferCTP_CASCO" prefix, which uses an underscore. Callers must
     * call these rather than the plain set for this offer variant.
     */
    public static void offerctp_casco_payinsurancelink() {
        AppTrackerUtils.trackMCPEvent("OfferCTP_CASCO.PayInsuranceLink.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP_CASCO.PayInsuranceLink.");
    }

    public static void offerctp_casco_alreadypaidlink() {
        AppTrackerUtils.trackMCPEvent("OfferCTP_CASCO.AlreadyPaidLink.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP_CASCO.AlreadyPaidLink.");
    }

    public static void offerctp_casco_payinsurance_cancel() {
        AppTrackerUtils.trackMCPEvent("OfferCTP_CASCO.PayInsurance.Cancel.");
        FlurryAnalytics.getInstance().trackEvent("OfferCTP_CASCO.PayInsurance.Cancel.");
    }

}
