/*
 * Checks candidate finder-pattern centers from a horizontal scan by re-scanning vertically through
 * the same column of a BitMatrix, and records the ones that hold up. handlePossibleCenter takes
 * three horizontal run lengths and the run's end column, then counts dark and light runs up and
 * down from the row. It accepts the center only if the vertical runs resemble the horizontal ones
 * and match moduleSize. A confirmed center close to an earlier one is merged and returned, while a
 * new one is added to possibleCenters and reported to the callback. stateCount is a scratch buffer
 * that each call clears and reuses.
 */
package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.List;

public final class FinderPatternFinder {

    public final BitMatrix image;
    public final List<FinderPattern> possibleCenters;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    public final float moduleSize;
    public final int[] stateCount;
    public final ResultPointCallback callback;

    public FinderPatternFinder(BitMatrix image, int width, int height, int startX, int startY, float moduleSize, ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.width = width;
        this.height = height;
        this.startX = startX;
        this.startY = startY;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
        this.callback = resultPointCallback;
    }

    /**
     * Subtracts the trailing run and half the middle run from the end index; for counts {2,4,2}
     * ending at 20 the center is 20-2-2=16.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[2]) - (stateCount[1] / 2.0f);
    }

    /**
     * Each of the three counts must differ from moduleSize by strictly less than half of it; with
     * moduleSize 4, counts 3, 5 and 4 pass, but 6 fails because its difference 2 is not below 2.
     */
    public final boolean isModuleSizeConsistent(int[] stateCount) {
        float moduleSize = this.moduleSize;
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    public final FinderPattern handlePossibleCenter(int[] stateCont, int y, int x) {
        int sumCount = stateCont[0] + stateCont[1] + stateCont[2];
        float centerX = centerFromEnd(stateCont, x);
        int finderY = (int) centerX;
        // Any vertical run longer than twice the horizontal middle run stops its loop and rejects
        // the candidate.
        int r4bit = stateCont[1] * 2;
        BitMatrix matrix = this.image;
        int height = matrix.height;
        int[] stateCount = this.stateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;

        // centerY stays NaN on any rejection, and the method then returns null without touching
        // possibleCenters.
        float centerY = Float.NaN;
        int findYTop = y;
        // The upward scan starts on row y itself, so y is counted in the dark run, and the
        // downward scan starts at y+1 so it is not counted twice.
        while (findYTop >= 0 && matrix.get(finderY, findYTop) && this.stateCount[1] <= r4bit) {
            this.stateCount[1]++;
            findYTop--;
        }
        // Reaching the top edge while still in the dark run rejects the candidate.
        if (findYTop >= 0 && this.stateCount[1] <= r4bit) {
            while (findYTop >= 0 && !matrix.get(finderY, findYTop) && this.stateCount[0] <= r4bit) {
                this.stateCount[0]++;
                findYTop--;
            }
            if (this.stateCount[0] <= r4bit) {
                int findYBottom = y + 1;
                while (findYBottom < height && matrix.get(finderY, findYBottom) && this.stateCount[1] <= r4bit) {
                    this.stateCount[1]++;
                    findYBottom++;
                }
                // Reaching the bottom edge while still in the dark run rejects it too.
                if (findYBottom != height && this.stateCount[1] <= r4bit) {
                    while (findYBottom < height && !matrix.get(finderY, findYBottom) && this.stateCount[2] <= r4bit) {
                        this.stateCount[2]++;
                        findYBottom++;
                    }
                    // The vertical total must be within 40% of the horizontal total; with sumCount
                    // 10, a total of 13 passes because 3*5=15<20, but 14 fails because 20 is not
                    // below 20.
                    if (this.stateCount[2] <= r4bit && Math.abs(((this.stateCount[0] + this.stateCount[1]) + this.stateCount[2]) - sumCount) * 5 < sumCount * 2 && isModuleSizeConsistent(this.stateCount)) {
                        centerY = centerFromEnd(this.stateCount, findYBottom);
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            float estimatedModuleSize = ((stateCont[0] + stateCont[1]) + stateCont[2]) / 3.0f;
            for (FinderPattern finderPattern : this.possibleCenters) {
                boolean isSmallSizeDifferences;
                // Two centers count as the same pattern when both coordinates lie within one
                // estimated module size and the sizes differ by at most 1 or by at most the stored
                // size.
                boolean isCenterNear = Math.abs(centerY - finderPattern.y) <= estimatedModuleSize && Math.abs(centerX - finderPattern.x) <= estimatedModuleSize;
                if (isCenterNear) {
                    float diff = Math.abs(estimatedModuleSize - finderPattern.estimatedModuleSize);
                    isSmallSizeDifferences = diff <= 1.0f || diff <= finderPattern.estimatedModuleSize;
                } else {
                    isSmallSizeDifferences = false;
                }
                // The averaged pattern is returned but not stored, so possibleCenters keeps the
                // earlier entry unchanged.
                if (isSmallSizeDifferences) {
                    float combinedX = (finderPattern.x + centerX) / 2.0f;
                    float combinedY = (finderPattern.y + centerY) / 2.0f;
                    return new FinderPattern(combinedX, combinedY, (finderPattern.estimatedModuleSize + estimatedModuleSize) / 2.0f);
                }
            }
            FinderPattern newCenter = new FinderPattern(centerX, centerY, estimatedModuleSize);
            this.possibleCenters.add(newCenter);
            ResultPointCallback resultPointCallback = this.callback;
            if (resultPointCallback != null) {
                ((ViewfinderHolder) resultPointCallback).viewfinder.addPossibleResultPoint(newCenter);
            }
        }
        // null is returned both for rejected candidates and for newly added centers.
        return null;
    }
}
