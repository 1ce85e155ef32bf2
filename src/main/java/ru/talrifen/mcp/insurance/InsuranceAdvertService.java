/*
 * Decides when the app offers insurance and when it shows the insurance banner, and opens the
 * purchase page for a chosen type. Offer timing follows a day schedule from remote config: a
 * counter in preferences picks the step, getOfferShowTime adds that step's days to a saved start
 * point, incOfferShowTime advances the step and restarts the clock after a postpone or purchase,
 * and setOfferShowTime returns to step 0 from a given time. The banner keeps its own saved show
 * time and a hide period in days. Both checks scan stored documents of type 4, taking the first
 * two characters of the number as a region code.
 */
package ru.talrifen.mcp.insurance;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.api.config.BuyInsuranceUrls;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.api.config.McpOffersShowTime;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.RegionsOfRussia;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.time.Time;

public class InsuranceAdvertService {

  /**
   * Months the offer is pushed forward by buyInsuranceDisableEvent.
   */
  public static final int TIMEOUT_AFTER_DISABLE_OFFER_INSURANCE = 12;

  /**
   * Preference keys: the banner's last show time in ms, the start point of the current offer step
   * in ms, and the step index into the showTime schedule.
   */
  private static final String INSURANCE_BANNER_SHOW_TIME = "insurance_banner_show_time";
  private static final String SHOW_TIME_OFFER_BUY_INSURANCE = "offer_buy_insurance_show_time";
  private static final String SHOW_COUNTER_OFFER_BUY_INSURANCE = "offer_buy_insurance_show_counter";

  private static final String URL = "url";
  private static final String PAGE_TYPE = "pageType";

  @NonNull
  private final DocumentManager documentManager = DependencyGraphContainer.graph().getDocumentManager();
  @NonNull
  private final InsuranceManager insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();
  @NonNull
  private final PrefsManager prefsManager = DependencyGraphContainer.graph().getPrefsManager();
  @NonNull
  private final McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

  /**
   * Отображение предложения о страховке
   */
  public boolean checkOfferConditions(){
    // All three must hold: the step's show time has passed, at least one document exists and no
    // insurance is stored. Then any type-4 document with a non-empty number whose first two
    // characters form a special region makes the offer visible.
    if(isOfferShowTime() &&
        documentManager.getDocuments().size() != 0 &&
        insuranceManager.getInsurances().size() <= 0){
      for(Document document: documentManager.getDocuments()){
        String documentNumber = document.getDocument();
        if(document.getDocumentType() == 4 &&
            !StringUtils.isEmpty(documentNumber) &&
            RegionsOfRussia.isSpecialRegion(documentNumber.substring(0, 2))){
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Отображение баннера о страховке
   */
  public boolean checkBannerConditions(){
    if(configs.getBannerBuyInsuranceActive()) {

      // A saved show time hides the banner until it plus the configured hide days is no longer
      // later than now; shown on day 0 with 7 hide days, it stays hidden until day 7. With no
      // saved time this wait is skipped.
      Long showTimeMills = (Long) prefsManager.getPref(INSURANCE_BANNER_SHOW_TIME);
      if(showTimeMills != null){
        Time showTime = new Time(showTimeMills);
        Time forwardTime = showTime.forwardFor(
            TimeUnit.DAYS.toMillis(configs.getBannerBuyInsuranceHideDays()));
        if(forwardTime.later(DateUtils.now().getMilliseconds())){
          return false;
        }
      }

      /*
       * Для отображения баннера также требуется чтобы у пользователя был добавлен паспорт с регионом относящимся
       * к списку, который перечислен в RegionsOfRussia.isSpecialRegion(code)
       */
      boolean result = false;
      for(Document document: documentManager.getDocuments()){
        String documentNumber = document.getDocument();
        if(document.getDocumentType() == 4 &&
            !StringUtils.isEmpty(documentNumber)){
          if(!RegionsOfRussia.isSpecialRegion(documentNumber.substring(0, 2))){
           return false;
          }else{
            result = true;
          }
        }
      }
      return result;
    }
    return false;
  }

  /**
   * Starts the banner hide period read by checkBannerConditions.
   */
  public void updateBannerShowTime(){
    prefsManager.savePref(INSURANCE_BANNER_SHOW_TIME, DateUtils.now().getMilliseconds());
  }

  /**
   * Пользователь отложил покупку страховки
   */
  public void buyInsuranceLaterEvent(){
    // The analytics event depends on whether an OSAGO policy is already stored; the postpone then
    // advances the offer schedule.
    if (checkInsuranceType() == BuyInsuranceType.OSAGO) {
      AnalyticsMethods.offerctp_payinsurance_cancel();
    } else {
      AnalyticsMethods.offerctp_casco_payinsurance_cancel();
    }
    incOfferShowTime();
  }

  /**
   * Отключить предложение на 1 год
   */
  public void buyInsuranceDisableEvent(){
    // Moves the start point 12 months ahead with the counter back at step 0, so the next show time
    // is that date plus step 0's days.
    Time t = DateUtils.addMonth(DateUtils.now(), TIMEOUT_AFTER_DISABLE_OFFER_INSURANCE);
    setOfferShowTime(t);
  }

  /**
   * OSAGO when any stored insurance is OSAGO; otherwise, an empty list included, KASKO_OSAGO.
   */
  public BuyInsuranceType checkInsuranceType(){
    List<Insurance> insurances = insuranceManager.getInsurances();
    if(insurances.size() > 0){
      for(Insurance insurance: insurances){
        if(insurance.getType() == InsuranceType.OSAGO){
          return BuyInsuranceType.OSAGO;
        }
      }
    }
    return BuyInsuranceType.KASKO_OSAGO;
  }

  public BuyInsuranceType checkInsuranceType(String insuranceType){
    // A substring test against "osago": "osago" or "osa" give OSAGO, while "kasko+osago" is not
    // contained and gives KASKO_OSAGO.
    if(!BuyInsuranceType.OSAGO.getValue().contains(insuranceType)){
      return BuyInsuranceType.KASKO_OSAGO;
    }
    return BuyInsuranceType.OSAGO;
  }

  public BuyInsuranceType checkInsuranceType(InsuranceType insuranceType){
    // Every type other than OSAGO, OSAGO_PLUS_CASCO included, maps to KASKO_OSAGO, unlike valueOf.
    if(insuranceType != InsuranceType.OSAGO){
      return BuyInsuranceType.KASKO_OSAGO;
    }else{
      return BuyInsuranceType.OSAGO;
    }
  }

  public BuyInsuranceType valueOf(InsuranceType insurance){
    // UNKNOWN and any other constant fall back to the MAIN page.
    switch(insurance){
      case CASCO:
        return BuyInsuranceType.KASKO;

      case OSAGO:
        return BuyInsuranceType.OSAGO;

      case OSAGO_PLUS_CASCO:
        return BuyInsuranceType.KASKO_OSAGO;

      case UNKNOWN:
        return BuyInsuranceType.MAIN;

      default:
        return BuyInsuranceType.MAIN;
    }
  }

  @Nullable
  public String getBuyInsuranceUrl(BuyInsuranceType type){
    // Returns the url of the first config entry whose pageType equals the type's value exactly, so
    // case matters here unlike in fromValue; null when config has no buy-insurance block or no
    // entry matches.
    BuyInsuranceUrls buyInsuranceUrls = configs.getMcpOffers().getBuyInsurance();
    if(buyInsuranceUrls != null){
      List<Map<String, Object>> urls = buyInsuranceUrls.getUrls();
      for(Map<String, Object> url : urls){
        if(url.get(PAGE_TYPE).equals(type.getValue())){
          return (String) url.get(URL);
        }
      }
    }
    return null;
  }

  /**
   * Старт страхования {@link BuyInsuranceType}
   */
  public void startBuyInsurance(Context context, BuyInsuranceType type){
    // The schedule advances before the url lookup, so it moves even when no page opens. Only KASKO
    // and KASKO_OSAGO log an analytics event.
    incOfferShowTime();
    if (type == BuyInsuranceType.KASKO) {
      AnalyticsMethods.offerctp_payinsurancelink();
    } else if (type == BuyInsuranceType.KASKO_OSAGO){
      AnalyticsMethods.offerctp_casco_payinsurancelink();
    }
    String url = getBuyInsuranceUrl(type);
    // With no url nothing is launched; otherwise the VIEW intent lets the system pick an app for
    // the link.
    if(!TextUtils.isEmpty(url)){
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      context.startActivity(browserIntent);
    }
  }

  /**
   * Для отображения предложения по страхованию также нужно проверить условия
   */
  private boolean isOfferShowTime(){
    Time showTime = getOfferShowTime();
    // No schedule gives a null time, which keeps the offer hidden; otherwise the offer is due once
    // the time is at or before now.
    return showTime != null && showTime.getMilliseconds() <= DateUtils.now().getMilliseconds();
  }

  private void incOfferShowTime(){
    Map<String, List<McpOffersShowTime>> buyInsuranceAnonymous = configs.getMcpOffers().getBuyInsuranceTimeShift();
    // Without the time-shift map nothing is saved, so neither the step nor the start point
    // changes.
    if (buyInsuranceAnonymous != null) {
      List<McpOffersShowTime> showTime = buyInsuranceAnonymous.get("showTime");
      Integer counter = (Integer) prefsManager.getPref(SHOW_COUNTER_OFFER_BUY_INSURANCE);
      // A first call jumps from the implicit step 0 to step 1 when that step exists; after that the
      // counter stops at the last index of the schedule.
      if(counter == null){
        counter = showTime != null && showTime.size() > 1 ? 1 : 0;
      }else if(counter < showTime.size() - 1){
        counter++;
      }
      // Saving now as the start point makes the next wait count from this action. For steps of 3,
      // 7 and 30 days, the first call sets step 1 and a 7-day wait, the next sets step 2 and 30
      // days, and later calls stay at 30.
      prefsManager.savePref(SHOW_COUNTER_OFFER_BUY_INSURANCE, counter);
      prefsManager.savePref(SHOW_TIME_OFFER_BUY_INSURANCE, System.currentTimeMillis());
    }
  }

  private void setOfferShowTime(Time time){
    // The given time becomes the start point that getOfferShowTime adds step 0's days to.
    prefsManager.savePref(SHOW_COUNTER_OFFER_BUY_INSURANCE, 0);
    prefsManager.savePref(SHOW_TIME_OFFER_BUY_INSURANCE, time.getMilliseconds());
  }

  @Nullable
  private Time getOfferShowTime(){
    Map<String, List<McpOffersShowTime>> buyInsuranceAnonymous = configs.getMcpOffers().getBuyInsuranceTimeShift();
    if (buyInsuranceAnonymous != null) {
      List<McpOffersShowTime> showTime = buyInsuranceAnonymous.get("showTime");
      // An absent map or empty schedule gives null. A missing counter means step 0, and a days
      // value that is not a number counts as 0, so the offer is due at the start point itself.
      if(showTime != null && showTime.size() > 0){
        Integer counter = (Integer) prefsManager.getPref(SHOW_COUNTER_OFFER_BUY_INSURANCE);
        if(counter == null){
          counter = 0;
        }
        int days;
        try{
          days = Integer.parseInt(showTime.get(counter).getDays());
        }catch (NumberFormatException e){
          days = 0;
        }

        /*
         * Для начального шага предложения по страховки, используется отличный способ определения времени отображения предложения.
         * а именно в отличии от других шагов, сдвиг происходит от последнего апдейта приложения.
         */
        long startPointTime = prefsManager.getPref(SHOW_TIME_OFFER_BUY_INSURANCE, -1L);

        // -1 marks a start point never saved; if the package lookup fails, the current time is
        // used instead.
        if(startPointTime == -1L){
          try {
            startPointTime = App.getInstance().getPackageManager().getPackageInfo("ru.talrifen.mcp", 0).lastUpdateTime;
          } catch (PackageManager.NameNotFoundException e) {
            startPointTime = System.currentTimeMillis();
          }
        }
        // For a start point T and a 3-day step this is T plus 259,200,000 ms.
        return new Time(startPointTime + TimeUnit.DAYS.toMillis(days));

      }
    }
    return null;
  }
}
