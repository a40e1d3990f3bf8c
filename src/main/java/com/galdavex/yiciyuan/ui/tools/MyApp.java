/*
 * Sets up process-wide services when the app starts and holds static state that the rest of the
 * app reads. onCreate wires the parts in a fixed order: crash-log upload, Umeng setup, OAID
 * lookup, the Instrumentation swap, the foreground/background observer, the activity-destroy
 * listener and the screen size. The observer and the destroy listener report app open and close
 * through AppPresenter, and its openApp callback stores the recordsId that later close calls send
 * back. Going to the background starts two timers: one shows the open-screen ad on the top
 * activity, the other finishes every activity and restarts at LoadingActivity; coming back cancels
 * both.
 */
package com.galdavex.yiciyuan.ui.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.presenter.AppPresenter;
import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.utils.OpenAdsUtils;
import com.galdavex.yiciyuan.view.InstrumentationProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyApp extends Application implements AppPresenter.AppView {
    /**
     * 是否为调试模式
     */
    private boolean isDebug = false; //这里强制必须手动修改


    /**
     * Set in onCreate; getStatusBarHeight, getOAID, getScreenSize and both timers read it, so they
     * need onCreate to have run.
     */
    private static MyApp Instance;

    public static UserInfoBean userInfoBean;
    public static SystemInfoBean systemInfoBean;
    /**
     * Made in onCreate and filled by BaseActivity instances; this class reads it and treats the
     * last element as the top activity.
     */
    public static ArrayList<BaseActivity> activityList = null;
    public static ArrayList<String> showFetchShellIDs = null;

    /**
     * Filled from the data of the openApp response and sent with every closeApp call.
     */
    public static String recordsId;
    public static OpenAdsUtils openAdsUtils = null;

    /**
     * Pixel sizes from the default display metrics, read once in onCreate.
     */
    public static float mScreenWidth;
    public static float mScreenHeight;
    /**
     * Keeps its earlier value until the Umeng OAID listener fires.
     */
    public static String OAID;  //OAID
    private AppPresenter presenter;
    public static boolean isNoRisk = true;
    public static String mDeviceToken="";

    public static int motivateNum =0;
    public static int motivateSum;

    /**
     * The uncaught-exception handler hands its message straight to this handler on the crashing
     * thread (a crashed main thread's looper no longer runs); the upload runs on its own thread and
     * is waited for, so the log is sent before the previous handler ends the process.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 1 is the only code the uncaught-exception handler sends.
            if (msg.what == 1) {
                //错误日志上传
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // Appends the class name of the last registered activity on a new line; with
                    // no activity registered the log goes without a name.
                    String name = MyApp.activityList.isEmpty() ? "" : "\n" + MyApp.activityList.get(MyApp.activityList.size() - 1).getLocalClassName();
                    // Sends the crash text plus activity name, level "ERROR" and the versionCode
                    // as a decimal string, for example 42 becomes "42".
                    presenter.upLoadUserErrorLogs((String) msg.obj + name, "ERROR", packageInfo.versionCode + "").join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first because the crash handler, the lifecycle observer and the destroy listener
        // all call it.
        presenter = new AppPresenter(this, this);
        activityList = new ArrayList<>();
        // Instance is set before getOAID() and getScreenSize(), which both read it.
        Instance = this;

        // Installed before the other setup steps so that a crash during them is also uploaded.
        uploadException();   //全局异常崩溃捕获上传
        initAliyunDevice();
        initGlide();
        initUmeng();      //友盟SDK注册
        getOAID();          //获取OAID
        // After this, activity launches in this process go through InstrumentationProxy.
        hookStartActivity();    //新跳转
        FrontAndBackend();      //计时器
        AppDestroy();           //监听退出APP
        getScreenSize();        //获取屏幕尺寸
        //Android 9 起按进程区分 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // getProcessName needs API 28, which the check above ensures;
                // setDataDirectorySuffix throws if a WebView is already in use in this process,
                // and the catch lets onCreate finish.
                WebView.setDataDirectorySuffix(getProcessName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApp getInstance() {
        return Instance;
    }

    public boolean isDebug() {
        return isDebug;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = Instance.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the platform has no such dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }


    /**
     * 全局异常捕获上传
     */
    private void uploadException() {
        //捕获全局异常，上传错误日志返回
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The old default handler is captured first and called after the upload, so the platform's
        // normal crash handling still ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                StringBuilder error = new StringBuilder();
                // A throwable with no message is written as "null".
                error.append("Error: ").append(e.getMessage()).append("\n");
                for (StackTraceElement element : e.getStackTrace()) {
                    error.append("At: ").append(element.toString()).append("\n");
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = error.toString();
                handler.dispatchMessage(msg);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }


    /**
     * 友盟SDK注册
     */
    private void initUmeng() {
        /**
         * 友盟初始化配置
         */
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread so that Umeng setup does not block onCreate; the policy
                // grant is submitted before init.
                UMConfigure.submitPolicyGrantResult(MyApp.this, true);
                //友盟统计初始化
                UMConfigure.init(MyApp.this, getResources().getString(R.string.um_appkey), "1128", UMConfigure.DEVICE_TYPE_PHONE, null);
                //预初始化
                UMConfigure.preInit(MyApp.this, getResources().getString(R.string.um_appkey), "1128");
            }
        });
        //在子线程中进行sdk初始化
        thread.start();
    }

    /**
     * Hook跳转
     */
    public static void hookStartActivity() {
        try {
            // Reads the process's ActivityThread singleton through reflection and replaces its
            // mInstrumentation with a proxy that wraps the original one; if one of the three
            // caught reflection errors occurs, it is printed and the original stays in place.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Field field = clazz.getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            Object activityThread = field.get(null);
            Field instrumentation = clazz.getDeclaredField("mInstrumentation");
            instrumentation.setAccessible(true);
            Instrumentation base = (Instrumentation) instrumentation.get(activityThread);
            instrumentation.set(activityThread, new InstrumentationProxy(base));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取OAID
     */
    public static void getOAID() {
        // The result arrives through the listener, not as a return value.
        UMConfigure.getOaid(Instance, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String OaidData) {
                OAID = OaidData;
                System.out.println("OAID:" + OAID);
            }
        });
    }


    /**
     * Both timers are created again on each move to the background and cancelled when the app
     * comes back.
     */
    private CountDownTimer exitTimer;  //30分钟退出计时器
    private CountDownTimer openAdsTimer;  //30秒广告计时器
    /**
     * 监听前后台
     */
    private void FrontAndBackend() {
        // The process lifecycle sends ON_START when the first activity becomes visible and ON_STOP
        // after the last one stops, so switching between screens does not trigger this.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    // 当应用程序进入前面（显示给用户）, 进行逻辑代码
                    Log.e("TAG123123", "回到前台");
                    //前台
                    if (exitTimer != null) {
                        // Cancelling both timers means a return within 30 s shows no ad and a
                        // return within 30 min avoids the restart.
                        exitTimer.cancel();
                    }
                    if (openAdsTimer != null) {
                        openAdsTimer.cancel();
                    }
                    // The response comes back in openApp(ResultBean), which stores recordsId.
                    presenter.openApp();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    // 切换到后台
                    Log.e("TAG123123", "转到后台");
                    // Each ON_STOP follows an ON_START that cancelled the last pair of timers, so
                    // only one pair counts down at a time.
                    startExitTimer();   //30分钟退出计时器
                    startOpenAdsTimer();   //30秒广告计时器
                    presenter.closeApp(recordsId);
                }
            }

        });
    }


    /**
     * 30分钟后退出计时器
     */
    private void startExitTimer() {
        // 创建一个CountDownTimer对象，设置倒计时时间为30分钟，每隔1秒回调一次
        exitTimer = new CountDownTimer(1800000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 在此处处理倒计时结束的操作
               MobclickAgent.onKillProcess(Instance);
                // Finishes every registered activity, then opens LoadingActivity as a fresh start.
                for (Activity activity : activityList) {
                    activity.finish();
                }
                Intent intent = new Intent(Instance, LoadingActivity.class);
                // NEW_TASK is needed because the start comes from the Application context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
        exitTimer.start();
    }

    /**
     * 30s之后唤起开屏广告
     */
    private void startOpenAdsTimer() {
        // 创建一个CountDownTimer对象，设置倒计时时间为30秒，每隔1秒回调一次
        openAdsTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 在此处处理倒计时结束的操作
                if (MyApp.systemInfoBean != null || MyApp.userInfoBean != null) {
                    activityList.get(activityList.size() - 1).showOpenAds();
                }
            }

        };
        openAdsTimer.start();
    }

    @Override
    public void openApp(ResultBean result) {
        // A null result leaves the previous recordsId in place.
        if (result != null) {
            recordsId = result.getData();
        }
    }

    /**
     * The close, error-log, ad-info and failure results are ignored.
     */
    @Override
    public void closeApp(ResultBean result) {

    }

    @Override
    public void upLoadUserErrorLogs(ResultBean result) {

    }

    @Override
    public void adInfo(ResultBean result) {

    }

    @Override
    public void fail(int errorCode, String errorMessage) {

    }

    /**
     * 获取屏幕尺寸
     */
    public static void getScreenSize() {
        // Needs getInstance to be non-null, so it must run after onCreate sets Instance.
        WindowManager wm = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 监听退出APP生命周期
     */
    public void AppDestroy() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("AppDestroy", "Activity destroyed: " + activity.getLocalClassName());
                // getLocalClassName is relative to the app package, so this matches the
                // ui.MainActivity class; closing that screen counts as leaving the app.
                if (activity.getLocalClassName().equals("ui.MainActivity")) {
                    presenter.closeApp(recordsId);
                }
            }
        });
    }

    private void initGlide() {
    }

    private void initAliyunDevice() {

    }
}
