// Stand-in for the Java binding of the native document-recognition engine (not available): the segmentation results of a frame (always none).
package biz.garretec.smartid.swig;

public class SegmentationResultVector {
  public long size() {
    return 0;
  }

  public SegmentationResult get(int i) {
    throw new IndexOutOfBoundsException("index " + i + ", size 0");
  }
}
