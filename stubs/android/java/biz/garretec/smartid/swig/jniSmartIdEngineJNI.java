// Stand-in for the JNI class and libjniSmartIdEngine.so of the native document-recognition engine (not available): plain Java members; vectors hold strings, every other object is empty.
package biz.garretec.smartid.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vectors and points live in Java maps under handles drawn from one shared counter, where SWIG's
 * JNI class deals in native pointers; match and segmentation constructors give handle 0, and those
 * objects hold nothing.
 */
public class jniSmartIdEngineJNI {
  private static final Map<Long, List<String>> stringVectors = new HashMap<>();
  private static final Map<Long, double[]> points = new HashMap<>();
  private static long nextHandle = 1;

  private static synchronized List<String> strings(long handle) {
    List<String> list = stringVectors.get(handle);
    return list != null ? list : new ArrayList<String>();
  }

  public static synchronized long new_StringVector__SWIG_0() {
    long handle = nextHandle++;
    stringVectors.put(handle, new ArrayList<String>());
    return handle;
  }

  /**
   * The count n is ignored and the vector starts empty, whereas SWIG's std::vector constructor
   * with a count makes n empty strings.
   */
  public static synchronized long new_StringVector__SWIG_1(long n) {
    return new_StringVector__SWIG_0();
  }

  public static synchronized void delete_StringVector(long handle) {
    stringVectors.remove(handle);
  }

  public static synchronized void StringVector_add(long handle, StringVector self, String x) {
    List<String> list = stringVectors.get(handle);
    if (list != null) {
      list.add(x);
    }
  }

  /**
   * Gives the size, whereas std::vector capacity can be larger than the size.
   */
  public static synchronized long StringVector_capacity(long handle, StringVector self) {
    return strings(handle).size();
  }

  public static synchronized void StringVector_clear(long handle, StringVector self) {
    strings(handle).clear();
  }

  public static synchronized String StringVector_get(long handle, StringVector self, int i) {
    return strings(handle).get(i);
  }

  public static synchronized boolean StringVector_isEmpty(long handle, StringVector self) {
    return strings(handle).isEmpty();
  }

  /**
   * Does nothing here, whereas std::vector reserve raises the capacity to at least n.
   */
  public static void StringVector_reserve(long handle, StringVector self, long n) {
  }

  public static synchronized void StringVector_set(long handle, StringVector self, int i, String x) {
    strings(handle).set(i, x);
  }

  public static synchronized long StringVector_size(long handle, StringVector self) {
    return strings(handle).size();
  }

  public static long new_MatchResultVector__SWIG_0() {
    return 0;
  }

  public static long new_MatchResultVector__SWIG_1(long n) {
    return 0;
  }

  public static void delete_MatchResultVector(long handle) {
  }

  public static long MatchResultVector_size(long handle, MatchResultVector self) {
    return 0;
  }

  public static long MatchResultVector_capacity(long handle, MatchResultVector self) {
    return 0;
  }

  public static void MatchResultVector_reserve(long handle, MatchResultVector self, long n) {
  }

  public static boolean MatchResultVector_isEmpty(long handle, MatchResultVector self) {
    return true;
  }

  public static void MatchResultVector_clear(long handle, MatchResultVector self) {
  }

  public static void MatchResultVector_add(long handle, MatchResultVector self, long x, MatchResult xObject) {
  }

  public static long MatchResultVector_get(long handle, MatchResultVector self, int i) {
    throw new IndexOutOfBoundsException("index " + i + ", size 0");
  }

  public static void MatchResultVector_set(long handle, MatchResultVector self, int i, long x, MatchResult xObject) {
    throw new IndexOutOfBoundsException("index " + i + ", size 0");
  }

  public static long new_SegmentationResult__SWIG_0() {
    return 0;
  }

  public static long new_SegmentationResult__SWIG_1(long arg0, QuadrangleCollection arg0Object, long arg1, QuadrangleCollection arg1Object, boolean arg2) {
    return 0;
  }

  public static long new_SegmentationResult__SWIG_2(long arg0, QuadrangleCollection arg0Object, long arg1, QuadrangleCollection arg1Object) {
    return 0;
  }

  public static long new_SegmentationResult__SWIG_3(long arg0, SegmentationResult arg0Object) {
    return 0;
  }

  public static void delete_SegmentationResult(long handle) {
  }

  public static boolean SegmentationResult_GetAccepted(long handle, SegmentationResult self) {
    return false;
  }

  public static long SegmentationResult_GetRawFieldQuadrangle(long handle, SegmentationResult self, String name) {
    return 0;
  }

  public static long SegmentationResult_GetRawFieldQuadrangles(long handle, SegmentationResult self) {
    return 0;
  }

  public static long SegmentationResult_GetRawFieldTemplateQuadrangle(long handle, SegmentationResult self, String name) {
    return 0;
  }

  public static long SegmentationResult_GetRawFieldTemplateQuadrangles(long handle, SegmentationResult self) {
    return 0;
  }

  public static long SegmentationResult_GetRawFieldsNames(long handle, SegmentationResult self) {
    return new_StringVector__SWIG_0();
  }

  public static boolean SegmentationResult_HasRawFieldQuadrangle(long handle, SegmentationResult self, String name) {
    return false;
  }

  private static synchronized double[] point(long handle) {
    double[] xy = points.get(handle);
    return xy != null ? xy : new double[2];
  }

  public static synchronized long new_Point__SWIG_0() {
    long handle = nextHandle++;
    points.put(handle, new double[2]);
    return handle;
  }

  public static synchronized long new_Point__SWIG_1(double x, double y) {
    long handle = new_Point__SWIG_0();
    points.put(handle, new double[] {x, y});
    return handle;
  }

  public static synchronized long new_Point__SWIG_2(long other, Point otherPoint) {
    double[] xy = point(other);
    return new_Point__SWIG_1(xy[0], xy[1]);
  }

  public static synchronized void delete_Point(long handle) {
    points.remove(handle);
  }

  public static synchronized void Point_x_set(long handle, Point self, double value) {
    point(handle)[0] = value;
  }

  public static synchronized double Point_x_get(long handle, Point self) {
    return point(handle)[0];
  }

  public static synchronized void Point_y_set(long handle, Point self, double value) {
    point(handle)[1] = value;
  }

  public static synchronized double Point_y_get(long handle, Point self) {
    return point(handle)[1];
  }
}
