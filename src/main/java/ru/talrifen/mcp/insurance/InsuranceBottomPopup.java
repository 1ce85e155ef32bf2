package ru.talrifen.mcp.insurance;

import android.content.Context;
import android.util.AttributeSet;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;
import ru.talrifen.mcp.ui.widget.BaseBottomPopup;

/**
 * Небольшой попап с предложением купить автостраховку
 */
public class InsuranceBottomPopup extends BaseBottomPopup {

  /**
   * Метод для проверки, нужно ли показывать попап.
   *
   * @return true, если нужно показывать. Иначе - false.
   */
  public static boolean needToShowBanner() {

    // The banner shows only when there are no unpaid penalties and the insurance banner conditions
    // hold.
    PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
    return penaltiesManager.getPenalties(new NotPayPredicate()).size() == 0 &&
        new InsuranceAdvertService().checkBannerConditions();
  }

  /**
   * Конструктор класса.
   *
   * @param context контекст  окружения
   */
  public InsuranceBottomPopup(Context context) {
    super(context);
  }

  /**
   * Конструктор класса.
   *
   * @param context контекст окружения
   * @param attrs атрибуты
   */
  public InsuranceBottomPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Конструктор класса.
   *
   * @param context контекст окружения
   * @param attrs атрибуты
   * @param defStyle стиль
   */
  public InsuranceBottomPopup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Инициализация внутренних элементов.
   */
  @Override
  protected void initialize() {
    super.initialize();

    // The base class creates these views in initialize, so they are filled in only after
    // super.initialize().
    icon.setImageResource(R.drawable.pict_banner_avtoinsurance);
    title.setText(getResources().getString(R.string.penalties_insurance_banner_title));
    title.setTextColor(getResources().getColor(R.color.grey_hard));
    text.setText(getResources().getString(R.string.penalties_insurance_banner_description));
    text.setTextColor(getResources().getColor(R.color.grey_3));
    background.setBackgroundColor(getResources().getColor(R.color.yellow_5));
  }
}
