/*
 * Preview screen shown while the pro package is absent; if that package is installed, it hands off
 * to the package's theme chooser, finishes and disables itself. The preview is a ViewPager of four
 * images with a dot indicator and a fixed-duration scroller inserted by reflection. PageLoader
 * runs on a separate thread, and advancePage steps the pager round in a loop. installOrDownload
 * picks between installing a saved APK, opening a download link and going to the store, depending
 * on PaymentState.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.DotIndicator;
import com.sytadex.go.utils.DeviceFlags;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ViewPageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

  private Button downloadButton;
  private ViewPager viewPager; //用来放置界面切换
  private List pageViews; //用来存放Page界面
  private ViewPagerAdapter pagerAdapter; //Page适配器
  private DotIndicator dotIndicator;
  /**
   * Set to true by onTouch on any drag and never reset in this class.
   */
  Boolean userTouched = false; //记录用户是否触摸页面,
  private int currentDot;
  private final int slotCount = 4;
  /**
   * Both counts are set to the number of preview images in setupPages and must be non-zero before
   * advancePage runs, since it takes a modulo by loopPageCount.
   */
  private int loopPageCount;
  private int realPageCount;
  /**
   * Starts at 16, a multiple of the page count, so the first advancePage reduces it to page 0.
   */
  private int currentPage = slotCount * 4;
  int pageDuration = 600;
  private PaymentState paymentState = null;

  Toast toast;
  Handler toastHandler = new PageHandler(this);

  /**
   * Wraps the counter, then shows and marks that page before stepping; with 4 pages, calls go
   * 16→0, 1, 2, 3, then 4→0 again. It changes views, so a caller on another thread must post it to
   * the main thread.
   */
  public void advancePage() {
    currentPage = currentPage % loopPageCount;
    selectPage(currentPage);
    updateIndicator(currentPage);
    currentPage++;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    checkPurchaseAndLoad();
  }

  /**
   * The installed check comes first so that a hand-off never inflates the preview.
   */
  private void checkPurchaseAndLoad() {
    InstalledAppInfo appInfo = DownloadLauncher.getInstalledInfo(getApplicationContext(), "com.sytadex.go.toucherpro");
    if (appInfo.installed) {
      try {
        Intent intent = new Intent();
        intent.setPackage("com.sytadex.go.toucherpro");
        intent.setAction("com.sytadex.go.touchhelperex.choosetheme.action");
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }

      finish();
      ComponentSwitcher.disableComponent(getApplicationContext(), getApplication().getPackageName(),
              ViewPageActivity.class.getName());
    } else {
      // The order matters: setupPages fills pageViews, which setupIndicator needs for its dot
      // count, and both must finish before PageLoader starts using the pager and counts.
      paymentState = PaymentStateProvider.getPaymentState(this);
      int layoutId = chooseLayout();
      try {
        setContentView(layoutId);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      setupPages();
      setupIndicator();
      Thread thread = new Thread(new PageLoader(this));
      thread.start();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * The order of imgList sets the page order, and its size sets both page counts.
   */
  private void setupPages() {
    pageViews = new ArrayList();
    LayoutInflater inflater = getLayoutInflater();
    List<Integer> imgList = new ArrayList<Integer>();
    imgList.add(R.drawable.preview);
    imgList.add(R.drawable.preview1);
    imgList.add(R.drawable.preview2);
    imgList.add(R.drawable.preview3);
    realPageCount = imgList.size();
    loopPageCount = imgList.size();

    for (int i = 0; i < imgList.size(); i++) {
      // Inflating with a null root leaves layout params for the adapter to supply.
      View item = inflater.inflate(R.layout.viewitem, null);
      ImageView image = item.findViewById(R.id.preview);
      image.setBackgroundResource(imgList.get(i));
      pageViews.add(item);

    }

    pagerAdapter = new ViewPagerAdapter(pageViews);
    viewPager = findViewById(R.id.viewpager);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnTouchListener(this);
    viewPager.setOnPageChangeListener(this);

    // Swap the pager's internal scroller for one with a fixed scroll duration
    try {
      // Swapping the private mScroller makes every animated page change use FixedDurationScroller,
      // 200 ms with acceleration; if the field cannot be found or set, the error is printed and
      // the default scroller stays.
      Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
      scrollerField.setAccessible(true);
      FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(),
              new AccelerateInterpolator());
      scrollerField.set(viewPager, scroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setupIndicator() {
    RelativeLayout themeBg = findViewById(R.id.theme_Bg);
    // The theme_Bg background must be a BitmapDrawable for this cast, and it is then tiled in both
    // directions.
    BitmapDrawable bmpDrawable = (BitmapDrawable) themeBg.getBackground();
    bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

    dotIndicator = findViewById(R.id.indicator);
    Bitmap currentBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_current);
    Bitmap defaultBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_default);

    dotIndicator.setDotBitmaps(currentBmp, defaultBmp);
    dotIndicator.setDotSpacing(15);
    // One dot per page, four here, with dot 0 marked as current to match the pager's start.
    dotIndicator.setDotCount(pageViews.size());
    dotIndicator.setCurrentDot(0);
    currentDot = 0;


    downloadButton = findViewById(R.id.download);
    downloadButton.setOnClickListener(new DownloadClickListener(this));
  }

  /**
   * Same pattern as in MainActivity: the toast is built once, any visible copy is cancelled, and
   * PageHandler gets message 100 after 100 ms.
   */
  final void showNoNetworkToast() {
    if (toast == null) {
      toast = Toast.makeText(this, R.string.network_inactive_toast, Toast.LENGTH_SHORT);
    }
    toast.cancel();
    if (toastHandler != null) {
      toastHandler.sendEmptyMessageDelayed(100, 100);
    }
  }

  final boolean isNetworkConnected() {
    ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * Positions outside 0 to loopPageCount-1 are ignored.
   */
  private void selectPage(int position) {
    if (position >= 0 && position < loopPageCount) {
      viewPager.setCurrentItem(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) { }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  /**
   * Skips the redraw when the position already matches currentDot. Because realPageCount equals
   * loopPageCount, the modulo leaves in-range positions unchanged; for example, 2 % 4 = 2.
   */
  private void updateIndicator(int position) {
    if (position >= 0 && position <= loopPageCount - 1
            && currentDot != position) {
      dotIndicator.setCurrentDot(position % realPageCount);
      currentDot = position % realPageCount;

    }
  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the indicator in step when the user swipes, not only when advancePage moves the pager.
    updateIndicator(position % realPageCount);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        userTouched = true;
        break;
      case MotionEvent.ACTION_UP:
        break;
    }
    return false;
  }

  /**
   * An active state means installing the APK at PaymentStateProvider.getApkPath if it exists, and
   * otherwise opening the download link; either way this activity finishes. Any other state,
   * including a null PaymentState, goes to the store app, with a web URL as fallback, and finishes
   * only if the store app launch succeeds.
   */
  final void installOrDownload() {
    if (paymentState != null && paymentState.isActive()) {
      String savePath = PaymentStateProvider.getApkPath();
      File apkFile = new File(savePath);
      if (apkFile != null && apkFile.exists()) {
        installApk(getApplicationContext(), savePath);
      } else {
        String apkDownloadUrl = "https://files.example/dynamic/resdown/201304011823/GOTouch_release.apk";
        openDownloadLink(apkDownloadUrl);
      }
      finish();
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.sytadex.go.toucherpro&referrer=utm_source%3Dtheme%26utm_medium%3Dskin%26utm_campaign%3Delvenforest"));
      intent.setPackage("com.android.vending");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        startActivity(intent);
        finish();
      } catch (Exception e) {
        e.printStackTrace();
        intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(toGooglePlayUrl("market://details?id=com.sytadex.go.toucherpro&referrer=utm_source%3Dtheme%26utm_medium%3Dskin%26utm_campaign%3Delvenforest")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          startActivity(intent);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Same conversion as MainActivity.toGooglePlayUrl, with the same empty-string result for null or
   * empty input.
   */
  public static String toGooglePlayUrl(String originUrl) {
    String baseUrl = "https://play.google.com/store/apps/details?id=";
    String match = "market://details?id=";
    if (originUrl != null && !originUrl.equals("")) {
      int start = originUrl.indexOf(match);
      baseUrl += originUrl.substring(start + match.length());
      return baseUrl;
    }
    return "";
  }

  /**
   * Pending, expired and rejected states are checked in that order and show a tip instead of
   * downloading; otherwise the download goes to the stored themeId when present, else to the given
   * url.
   */
  private void openDownloadLink(String url) {
    if (paymentState != null && paymentState.isPending()) {
      ThemePurchaseHelper.showPendingTip(this);
    } else if (paymentState != null && paymentState.isExpired()) {
      ThemePurchaseHelper.showExpiredTip(this);
    } else if (paymentState != null && paymentState.isRejected()) {
      ThemePurchaseHelper.showRejectedTip(this);
    } else {
      if (paymentState != null && paymentState.themeId != null) {
        DownloadLauncher.launchDownload(this, paymentState.themeId);
      } else {
        DownloadLauncher.launchDownload(this, url);
      }
    }
  }

  /**
   * Heights of 480 px or less, or a set DeviceFlags flag, pick the mini layouts, and regions CN or
   * TW pick the non-English ones. For example, 800 px in region US gives main_english, and 480 px
   * in region CN gives main_mini. The language variable actually holds the region code from
   * getCountry.
   */
  private int chooseLayout() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int screenHeight = displayMetrics.heightPixels;
    String language = getResources().getConfiguration().locale.getCountry();
    if (screenHeight <= 480 || DeviceFlags.checkFlag(DeviceFlags.flag)) {
      if (!language.equals("CN") && !language.endsWith("TW")) {
        return R.layout.main_mini_english;
      } else {
        return R.layout.main_mini;
      }
    } else {
      if (!language.equals("CN") && !language.endsWith("TW")) {
        return R.layout.main_english;
      } else {
        return R.layout.download_go_main;
      }
    }
  }

  /**
   * Opens the file with the APK MIME type so the system installer handles it. NEW_TASK is added
   * only for a non-Activity context, such as the application context passed from
   * installOrDownload, and any failure is printed and ignored.
   */
  static void installApk(Context context, String path) {
    try {
      Uri uri = Uri.fromFile(new File(path));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      if (!(context instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
