package ru.talrifen.tcsbase.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Регионы России с особым функционалом
 */
public class RegionsOfRussia {

    public static final String[] MSK_REGION_IDS = {"77", "97", "99", "50", "90"};
    public static final String[] SPB_REGION_IDS = {"78", "47", "98"};
    public static final String[] NSK_REGION_IDS = {"54"};

    /**
     * The list is sized to hold all three arrays. The static block below runs after the arrays are
     * initialised, because they are declared first.
     */
    private static List<String> specialRegions = new ArrayList<>(MSK_REGION_IDS.length + SPB_REGION_IDS.length + NSK_REGION_IDS.length);

    static {
        specialRegions.addAll(Arrays.asList(MSK_REGION_IDS));
        specialRegions.addAll(Arrays.asList(SPB_REGION_IDS));
        specialRegions.addAll(Arrays.asList(NSK_REGION_IDS));
    }

    /**
     * Список субъектов РФ с особым функционалом
     */
    public static List<String> getSpecialRegionIds() {
        // Returns the shared list itself, not a copy.
        return specialRegions;
    }

    /**
     * true, если в регионе присутствует специальный функционал, зависящий от региона
     */
    public static boolean isSpecialRegion(String regionId){
        return RegionsOfRussia.getSpecialRegionIds().contains(regionId);
    }
}
