/*
 * Prepares the recognition engine off the main thread: it loads the native library, copies the
 * asset tree under data into the files directory when the stored version code differs from the
 * installed one, saves the new code, then builds a RecognitionEngine from the zip chosen by
 * bundleType and publishes it through EngineHolder. The assetsCopied flag links the steps,
 * deciding whether copying runs and whether a failed init retries.
 */
package ru.talrifen.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import biz.garretec.smartid.swig.RecognitionEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class EngineInitTask extends AsyncTask<Void, Void, Void> {

  /**
   * Declares no methods; onPreExecute and onPostExecute cast the listener to
   * DocumentScanner.InitListener, so a listener of any other type throws ClassCastException there.
   */
  public interface Listener {

  }

  @SuppressLint("StaticFieldLeak")
  public final Context appContext;
  public final AssetManager assetManager;
  public final String filesDirPath;
  public final VersionPrefs versionPrefs;
  /**
   * True when assets must be, or have been, copied in this run; copyAssets returns at once while
   * it is false.
   */
  public boolean assetsCopied;
  public Listener listener;
  public int bundleType;

  public EngineInitTask(Context context, Listener listener) {
    this.appContext = context.getApplicationContext();
    this.listener = listener;
    this.assetManager = context.getAssets();
    this.filesDirPath = context.getFilesDir().getAbsolutePath();
    this.versionPrefs = new VersionPrefs(context);
  }

  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException cause) {
      throw new RuntimeException(cause);
    }
  }

  @Override
  public void onPreExecute() {
    if (listener != null) {
      ((DocumentScanner.InitListener) listener).onInitStarted();
    }
  }

  @Override
  public Void doInBackground(Void... params) {
    // The native library has to be loaded before the RecognitionEngine constructor in initEngine
    // can run.
    System.loadLibrary("jniSmartIdEngine");
    // Assets are copied again whenever the app version differs from the stored one
    assetsCopied = getVersionCode(appContext) != versionPrefs.get("VERSION_CODE", -1);
    copyAssets("data");
    // Saved only after copying, so the next start compares against the version whose assets were
    // just copied.
    versionPrefs.put("VERSION_CODE", getVersionCode(appContext));
    initEngine();
    return null;
  }

  @Override public void onPostExecute(Void result) {
    EngineHolder.getInstance().initTask = null;
    if (listener != null) {
      DocumentScanner.startScanning(((DocumentScanner.InitListener) listener).scanner);
    }
  }


  private void copyAssets(String path) {
    if (!assetsCopied) {
      return;
    }

    // Maps an asset path to a target by dropping its first segment, e.g. data goes to the files
    // directory itself and data/ocr goes to filesDir/ocr.
    int slashPos = path.indexOf(File.separatorChar);
    String newDirName = slashPos > 0 ? path.substring(slashPos + 1) : "";
    String newDirPath = new StringBuilder().append(filesDirPath).append(File.separator).append(newDirName).toString();
    new File(newDirPath).mkdir();

    try {
      String[] files = assetManager.list(path);
      for (String f : files) {
        String srcPath = path + File.separator + f;
        String dstPath = newDirPath + File.separator + f;
        // A path with a dot after its first character is copied as a file; anything else is listed
        // and recursed into as a directory.
        boolean fileInside = srcPath.lastIndexOf('.') > 0;
        if (fileInside) {
          copyAssetFile(srcPath, dstPath);
        } else {
          copyAssets(srcPath);
        }
      }
    } catch (IOException e) {
      Logger.log(Log.WARN, "core.doc-scan", "Cannot find assets files: " + e.getMessage());
    }
  }

  private void copyAssetFile(String srcPath, String dstPath) {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = assetManager.open(srcPath);
      outputStream = new FileOutputStream(dstPath);

      // Copies in 1024-byte chunks until read returns no bytes; errors are logged and both streams
      // are closed either way.
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } catch (IOException e) {
      Logger.log(Log.WARN, "core.doc-scan", e.getMessage());
    } finally {
      IoUtils.closeQuietly(inputStream);
      IoUtils.closeQuietly(outputStream);
    }
  }

  private void initEngine() {
    try {
      String bundlePath = filesDirPath + File.separator;
      // Cases 1 and 5 load the same bundle, and 0 and every unlisted value load
      // bundle_passport_mobile_fullpage.zip.
      switch (bundleType) {
        case 0:
          bundlePath += "bundle_passport_mobile_fullpage.zip";
          break;
        case 1:
          bundlePath += "bundle_drivelic_sts_rus.zip";
          break;
        case 3:
          bundlePath += "bundle_cardreader.zip";
          break;
        case 5:
          bundlePath += "bundle_drivelic_sts_rus.zip";
          break;
        case 6:
          bundlePath += "bundle_snils.zip";
          break;
        case 8:
          bundlePath += "bundle_barcode_scanner.zip";
          break;
        default:
          bundlePath += "bundle_passport_mobile_fullpage.zip";
          break;
      }

      long start = System.currentTimeMillis();
      Logger.log(Log.VERBOSE, "core.doc-scan", "Start RecognitionEngine()");
      RecognitionEngine localEngine = new RecognitionEngine(bundlePath);
      Logger.log(Log.VERBOSE, "core.doc-scan",
          String.format(Locale.US, "end RecognitionEngine(): %d", System.currentTimeMillis() - start));
      EngineHolder.getInstance().engine = localEngine;
    } catch (RuntimeException e) {
      Logger.log(Log.WARN, "core.doc-scan", "Cannot init engine: " + e.getMessage());
      // Retries at most once: if copying was skipped, the flag is set, assets are copied and init
      // runs again; a second failure finds the flag true and only logs.
      if (!assetsCopied) {
        Logger.log(Log.VERBOSE, "core.doc-scan", "Trying to copy assets");
        assetsCopied = true;
        copyAssets("data");
        initEngine();
      } else {
        Logger.log(Log.WARN, "core.doc-scan", "Really bad: engine didn't init after copyAssets");
      }
    }
  }
}
