/*
 * Produces card logo drawables by rendering a BankCardView offscreen and taking a snapshot of it.
 * Card data comes from CardInfoRepository, and CardInfoFallback replaces a failed lookup, so
 * lookup errors never reach callers of loadCardLogo or createLogo. loadCardLogo returns a lazy
 * Single and createLogo blocks the caller until it is done. loadLogoAsync renders from data
 * already at hand and calls back on the main thread.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.PaymentSystem
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import androidx.core.content.ContextCompat

class CardLogoProvider(context: Context, gettingCardInfoUseCase: CardInfoRepository) {
   val context: Context
   val gettingCardInfoUseCase: CardInfoRepository
   val scheduler: Scheduler

   init {
      this.context = context;
      this.gettingCardInfoUseCase = gettingCardInfoUseCase;
      // Schedulers.single() is one shared worker thread, so renders scheduled here run one at a
      // time.
      this.scheduler = Schedulers.single();
   }

   /**
    * No observeOn is applied, so the caller chooses where the Drawable is delivered.
    */
   fun loadCardLogo(cardNumber: String, showLastNumbers: Boolean): Single<Drawable> {
      return this.gettingCardInfoUseCase.getCardInfo(cardNumber)
         .onErrorReturn(CardLogoProvider.CardInfoFallback(cardNumber))
         .map { cardInfo -> this.createLogoDrawable(cardInfo, showLastNumbers) }
         .subscribeOn(this.scheduler);
   }

   /**
    * blockingGet waits on the calling thread for the lookup, so calling this from the main thread
    * holds the UI until the lookup finishes.
    */
   fun createLogo(context: Context, card: Card): Drawable {
      val cardInfo = this.gettingCardInfoUseCase.getCardInfo(card.value, card.brandInfo)
         .onErrorReturn(CardLogoProvider.CardInfoFallback(card.value))
         .blockingGet()
      return this.createLogoDrawable(cardInfo, false)
   }

   /**
    * The returned Disposable cancels delivery; rendering runs on the single scheduler and the
    * callback runs on the main thread.
    */
   fun loadLogoAsync(cardInfo: CardBrandData, showLastNumbers: Boolean, callback: (Drawable) -> Unit): Disposable {
      return Single.fromCallable { this.createLogoDrawable(cardInfo, showLastNumbers) }
         .subscribeOn(this.scheduler)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(CardLogoProvider.LogoCallbackConsumer(callback));
   }

   // Renders the card view offscreen and returns a snapshot of it
   private fun createLogoDrawable(cardInfo: CardBrandData, showLastNumbers: Boolean): Drawable {
      val cardView: BankCardView = BankCardView(this.context);
      cardView.setDrawingCacheEnabled(true);
      var cardIcon: Drawable?;
      // Flagged cards use a fixed drawable and skip the logo bytes; below, they also never show
      // last numbers.
      if(cardInfo.isGooglePay) {
         cardIcon = Util.getDrawableCompat(this.context, R.drawable.ic_google_pay_card);
      } else {
         val logo: ByteArray? = cardInfo.logo;
         cardIcon = if(logo != null) {
            try {
               BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(logo, 0, logo.size))
            } catch (e: Exception) {
               Logger.error(CardLogoProvider::class.java.name, "Unable to decode drawable", e)
               null
            }
         } else null;
         // Reached when there are no logo bytes or decoding threw; the first flag selects one
         // resource, the UNKNOWN payment system another, and every other system a third.
         if(cardIcon == null) {
            val fallbackIcon: Int = if(cardInfo.isTinkoffCard) R.drawable.tinkoff_card_logo else if(cardInfo.paymentSystem === PaymentSystem.UNKNOWN) R.drawable.unknown_card_bg else R.drawable.unknown_card_with_payment_system_bg;
            cardIcon = Util.getDrawableCompat(this.context, fallbackIcon);
         }
      }

      val paymentSystemIcon: Drawable?;
      // Only VISA, MASTERCARD, MAESTRO and MIR get an icon; any other system leaves it null.
      when(cardInfo.paymentSystem) {
         PaymentSystem.VISA ->
            paymentSystemIcon = ContextCompat.getDrawable(this.context, R.drawable.visa_white);
         PaymentSystem.MASTERCARD ->
            paymentSystemIcon = ContextCompat.getDrawable(this.context, R.drawable.master);
         PaymentSystem.MAESTRO ->
            paymentSystemIcon = ContextCompat.getDrawable(this.context, R.drawable.maestro);
         PaymentSystem.MIR ->
            paymentSystemIcon = ContextCompat.getDrawable(this.context, R.drawable.mir);
         else ->
            paymentSystemIcon = null;
      }

      cardView.setPaymentSystemIcon(paymentSystemIcon);
      cardView.setCardIcon(cardIcon);
      if(showLastNumbers && !cardInfo.isGooglePay) {
         cardView.setCardLastNumbers(cardInfo.lastNumbers);
      }

      // Mode 0 is MeasureSpec.UNSPECIFIED, so the view sizes itself; it is then laid out at that
      // size and its drawing cache is rebuilt before Bitmap.createBitmap makes the returned bitmap
      // from it.
      val measureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, 0);
      cardView.measure(measureSpec, measureSpec);
      cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
      cardView.destroyDrawingCache();
      cardView.buildDrawingCache(true);
      return BitmapDrawable(this.context.getResources(), Bitmap.createBitmap(cardView.getDrawingCache()));
   }

   // On lookup failure, the payment system is derived from the card number alone
   class CardInfoFallback(val cardNumber: String) : Function<Throwable, CardBrandData> {
      /**
       * The Throwable is discarded, so the error is neither logged nor passed on.
       */
      public override fun apply(it: Throwable): CardBrandData {
         return CardBrandData(PaymentSystem.fromCardNumber(this.cardNumber));
      }
   }

   class LogoCallbackConsumer(val callback: (Drawable) -> Unit) : Consumer<Drawable> {
      public override fun accept(logo: Drawable) {
         this.callback.invoke(logo);
      }
   }
}
