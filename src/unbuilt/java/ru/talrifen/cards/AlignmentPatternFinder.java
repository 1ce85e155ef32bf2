package ru.talrifen.cards;

import com.google.zxing.NotFoundException;

/** <p>Estimates module sizes and searches for alignment patterns in a QR Code image.</p> */
public class AlignmentPatternFinder {
  public final BitMatrix image;
  public ResultPointCallback callback;

  /** <p>Creates a finder that searches the given image.</p>
   *
   * @param image image to search
   */
  public AlignmentPatternFinder(BitMatrix image) {
    this.image = image;
  }

  /**
   * <p>Searches the area around an estimated position for an alignment pattern.</p>
   *
   * @param estimatedModuleSize estimated module size so far
   * @param estimateAlignmentX x coordinate of the estimated center
   * @param estimateAlignmentY y coordinate of the estimated center
   * @param allowanceFactor search radius in modules
   * @return {@link FinderPattern} if found
   * @throws com.google.zxing.NotFoundException if not found
   */
  public final FinderPattern findAlignment(float estimatedModuleSize,
      int estimateAlignmentX,
      int estimateAlignmentY,
      float allowanceFactor) throws NotFoundException {
    // Look for an alignment pattern (3 modules in size) around where it
    // should be
    int allowance = (int) (allowanceFactor * estimatedModuleSize);
    int alignmentAreaLeftX = Math.max(0, estimateAlignmentX - allowance);
    int alignmentAreaRightX = Math.min(image.width - 1, estimateAlignmentX + allowance);
    // The pattern spans three modules, so a narrower window cannot hold it. With module size 4 and
    // allowanceFactor 5, the window is at most 40 px wide and needs 12.
    if (alignmentAreaRightX - alignmentAreaLeftX < estimatedModuleSize * 3) {
      throw NotFoundException.getNotFoundInstance();
    }

    int alignmentAreaTopY = Math.max(0, estimateAlignmentY - allowance);
    int alignmentAreaBottomY = Math.min(image.height - 1, estimateAlignmentY + allowance);
    if (alignmentAreaBottomY - alignmentAreaTopY < estimatedModuleSize * 3) {
      throw NotFoundException.getNotFoundInstance();
    }
    final FinderPatternFinder finder = new FinderPatternFinder(
        image,
        alignmentAreaLeftX,
        alignmentAreaTopY,
        alignmentAreaRightX - alignmentAreaLeftX,
        alignmentAreaBottomY - alignmentAreaTopY,
        estimatedModuleSize,
        callback);
    int startX = finder.startX;
    int height = finder.height;
    int maxJ = finder.width + startX;
    int middleI = finder.startY + (height >> 1);
    int[] stateCount = new int[3];
    FinderPattern confirmed;
    // Scan rows alternately below and above the middle row
    for (int iGen = 0; iGen < height; iGen++) {
      // Offsets for iGen 0,1,2,3,4 are 0,-1,+1,-2,+2 from middleI.
      int i = ((iGen & 1) == 0 ? (iGen + 1) >> 1 : -((iGen + 1) >> 1)) + middleI;
      stateCount[0] = 0;
      stateCount[1] = 0;
      stateCount[2] = 0;
      int j = startX;
      // Skip leading white pixels
      while (j < maxJ && !finder.image.get(j, i)) {
        j++;
      }
      int currentState = 0;
      while (j < maxJ) {
        if (finder.image.get(j, i)) {
          if (currentState == 1) {
            stateCount[currentState]++;
          } else if (currentState == 2) {
            if (finder.matchesPattern(stateCount)) {
              confirmed = finder.handlePossibleCenter(stateCount, i, j);
              if (confirmed != null) {
                return confirmed;
              }
            }
            // Slide the window: the last white run becomes the first, and this black pixel starts
            // a new middle run.
            stateCount[0] = stateCount[2];
            stateCount[1] = 1;
            stateCount[2] = 0;
            currentState = 1;
          } else {
            currentState++;
            stateCount[currentState]++;
          }
        } else {
          if (currentState == 1) {
            currentState++;
          }
          stateCount[currentState]++;
        }
        j++;
      }
      // A row may end inside the final run, so check it once more with maxJ as its end column.
      if (finder.matchesPattern(stateCount)) {
        confirmed = finder.handlePossibleCenter(stateCount, i, maxJ);
        if (confirmed != null) {
          return confirmed;
        }
      }
    }
    // No centre was confirmed, so fall back to the first candidate the finder collected, if any.
    if (finder.possibleCenters.isEmpty()) {
      throw NotFoundException.getNotFoundInstance();
    }
    confirmed = finder.possibleCenters.get(0);
    return confirmed;
  }

  public final float estimateModuleSize(ResultPoint topRight, ResultPoint bottomLeft) {
    float hrModuleSize = estimateModuleSizeCross((int) topRight.x, (int) topRight.y, (int) bottomLeft.x, (int) bottomLeft.y);
    float vrModuleSize = estimateModuleSizeCross((int) bottomLeft.x, (int) bottomLeft.y, (int) topRight.x, (int) topRight.y);

    // If only one direction gave a measurement, use it alone. If both are NaN, the result is NaN.
    if (Float.isNaN(hrModuleSize)) {
      return vrModuleSize / 7.0f;
    }
    if (Float.isNaN(vrModuleSize)) {
      return hrModuleSize / 7.0f;
    }

    // Average both estimates
    return (hrModuleSize + vrModuleSize) / 14.0f;
  }

  public final float estimateModuleSizeCross(int topRightX, int topRightY, int bottomLeftX, int bottomLeftY) {
    float cross1 = sizeOfBlackWhiteBlackRun(topRightX, topRightY, bottomLeftX, bottomLeftY);
    // Mirror the end point through the start point, clamped to the image
    int bottomLeftReflectionX = topRightX - (bottomLeftX - topRightX);
    int bottomLeftReflectionY = 0;
    float factor;
    int clampedX;

    if (bottomLeftReflectionX < 0) {
      // Shorten the mirrored line so it stops at x = 0. With topRightX 10 and an end at 30, the
      // reflection is -10 and the factor is 10 / 20 = 0.5.
      factor = (float) topRightX / (topRightX - bottomLeftReflectionX);
      clampedX = 0;
    } else if (bottomLeftReflectionX >= image.width) {
      factor = (float) (image.width - 1 - topRightX) / (bottomLeftReflectionX - topRightX);
      clampedX = image.width - 1;
    } else {
      clampedX = bottomLeftReflectionX;
      factor = 1.0f;
    }

    // The y offset is scaled by the same factor so the line keeps its direction.
    int projectedY = (int) (topRightY - (bottomLeftY - topRightY) * factor);
    float factorY;

    if (projectedY < 0) {
      factorY = (float) topRightY / (topRightY - projectedY);
    } else if (projectedY >= image.height) {
      factorY = (float) (image.height - 1 - topRightY) / (projectedY - topRightY);
      bottomLeftReflectionY = image.height - 1;
    } else {
      bottomLeftReflectionY = projectedY;
      factorY = 1.0f;
    }

    float cross2 = sizeOfBlackWhiteBlackRun(topRightX, topRightY, (int) ((clampedX - topRightX) * factorY + topRightX), bottomLeftReflectionY);
    // The start pixel is counted in both runs, so it is subtracted once.
    return cross2 + cross1 - 1.0f;
  }

  public final float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
    // Mild variant of Bresenham's algorithm
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    // Swap the axes so the loop always steps along the longer one.
    if (steep) {
      int temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting at -dx/2 makes y steps happen halfway, which rounds the line to the nearest pixel.
    int error = -dx >> 1;
    int xstep = fromX < toX ? 1 : -1;
    int ystep = fromY < toY ? 1 : -1;

    // In black pixels, looking for white, first or second time
    int state = 0;
    // Loop up until x == toX, but not beyond
    int xLimit = toX + xstep;
    for (int x = fromX, y = fromY; x != xLimit; x += xstep) {
      int realX = steep ? y : x;
      int realY = steep ? x : y;

      // Does current pixel mean we have moved white to black or vice versa?
      // Scanning black in state 0,2 and white in state 1, so if we find the wrong
      // color, advance to next state or end if we are in state 2 already
      if ((state == 1) == image.get(realX, realY)) {
        // The third colour change ends the run. The distance is measured to the first pixel past
        // it.
        if (state == 2) {
          return DoubleCheck.distance(x, y, fromX, fromY);
        }
        state++;
      }

      error += dy;
      if (error > 0) {
        // Stop before y steps beyond the end point.
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    // Black-white-black found; measure up to one step past the end point
    if (state == 2) {
      return DoubleCheck.distance(toX + xstep, toY, fromX, fromY);
    }
    // Else we didn't find even black-white-black; no estimate is really possible
    return Float.NaN;
  }


}
