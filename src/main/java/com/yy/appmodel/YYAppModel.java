/*
 * The single enum instance owns one object of each model, built when the enum is first used, and
 * init wires them together. init starts the IO thread and the network watcher, then sets up the
 * configs and the SDK core. It next gives one shared Http to the models that make requests and
 * inits each model with the IO handler. Screens reach models through the accessors, and exit
 * finishes an activity and ends the process after a delay. The handlers, the application and
 * dbModel stay null until init has run.
 */
package com.yy.appmodel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.a.appmodel.ConsultModel;
import com.yy.a.appmodel.DBModel;
import com.yy.a.appmodel.DoctorFollowModel;
import com.yy.a.appmodel.EntModel;
import com.yy.a.appmodel.QuestionModel;
import com.yy.a.appmodel.VideoPlaybackModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.im.ImStore;
import com.yy.a.appmodel.live.VideoCenter;
import com.yy.a.appmodel.util.ConfigUtil;
import com.yy.app.appmodel.http.Http;
import com.yy.appmodel.channel.MedicalServiceParser;
import com.yy.medical.app.YYApp;
import com.yy.sdk.AppModel;
import com.yy.sdk.ChannelSessionProxy;
import com.yy.sdk.Core;
import com.yy.sdk.TypeInfo;

/**
 * The app's models in one place. init boots the SDK core, then creates and inits every model on
 * the IO thread's handler; the screens reach the models through the accessors.
 */
public enum YYAppModel {
    INSTANCE;

    private Application application;
    private Handler mainHandler;
    private Handler ioHandler;
    /**
     * Volatile because the receiver writes it on the main thread while any thread may read it
     * through isNetworkConnect.
     */
    private volatile boolean networkConnected;

    /**
     * Both are created with the enum, so they exist before init; the runnable is posted once, at
     * the end of init.
     */
    final Handler autoTaskHandler = new Handler(Looper.getMainLooper());
    final Runnable autoTaskRunnable = new AutoTaskRunnable(this);

    private final LoginModel loginModel = new LoginModel();
    private final ChannelModel channelModel = new ChannelModel();
    private final ImModel imModel = new ImModel();
    private final LiveModel liveModel = new LiveModel();
    private final LiveQAModel qaModel = new LiveQAModel();
    private final DoctorModel doctorModel = new DoctorModel();
    private final DoctorFollowModel doctorFollowModel = new DoctorFollowModel();
    private final PayModel payModel = new PayModel();
    VideoModel videoModel = new VideoModel();
    private final SystemMessageModel systemMessageModel = new SystemMessageModel();
    private final UpdateModel updateModel = new UpdateModel();
    private final RegisterModel registerModel = new RegisterModel();
    private final SuggestionModel suggestionModel = new SuggestionModel();
    private final StatisticModel statisticModel = new StatisticModel();
    private final VoiceRecordModel voiceRecordModel = new VoiceRecordModel();
    private final TransmitModel transmitModel = new TransmitModel();
    private final ProtocolParserModel protocolParserModel = ProtocolParserModel.getInstance();
    private final VipModel vipModel = new VipModel();
    private final ConsultModel consultModel = new ConsultModel();
    private final QuestionModel questionModel = new QuestionModel();
    private final EntModel entModel = new EntModel();
    private final VideoPlaybackModel videoPlaybackModel = new VideoPlaybackModel();
    /**
     * Built inside init, not with the other models, because DBModel's constructor needs the
     * application and the IO handler. It is null until then, so the three DBModel methods below
     * throw NullPointerException before init.
     */
    private DBModel dbModel;

    public void init(Application app) {
        application = app;
        mainHandler = new Handler(Looper.getMainLooper());
        // A dedicated HandlerThread gives all models one background looper, and everything posted
        // to ioHandler runs in order on it. The thread is started first because getLooper waits
        // for a started thread's looper.
        HandlerThread ioThread = new HandlerThread("yy-model-io");
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());
        // Read once now, so isNetworkConnect is right before the first connectivity broadcast
        // arrives.
        networkConnected = readNetworkState();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast reads the state again through YYApp instead of using the intent's
                // extras; the receiver runs on the main thread.
                networkConnected = readNetworkState();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The configs, the SDK core and the app identity are all set up here, before any model's
        // init further down, so every model starts after them.
        MedicalConfig.init(app);
        ConfigUtil.getInstance().init(app);
        MedicalServiceParser.init(mainHandler);
        Core.init(app, mainHandler, TypeInfo.ProtocolType.ProxyBProtocol);
        ChannelSessionProxy.getInstance().setChannelSessionContext(app);
        AppModel.init();
        AppModel.setAppName(app.getPackageName());
        AppModel.setAppIdentifier(app.getPackageName());
        // versionName gives the empty string when the package manager does not find the app's own
        // package.
        AppModel.setAppVersion(versionName(app));

        Http http = new Http();
        // Its own folder: the cache counts every entry of it, and the image cache has a folder beside.
        http.init(new java.io.File(app.getCacheDir(), Http.CACHE_FOLDER).getAbsolutePath());
        // Each model that makes requests gets the shared Http before its own init runs below.
        channelModel.setHttp(http);
        doctorModel.setHttp(http);
        imModel.setHttp(http);
        liveModel.setHttp(http);
        qaModel.setHttp(http);
        payModel.setHttp(http);
        updateModel.setHttp(http);
        videoModel.setHttp(http);
        VideoCenter.INSTANCE.setHttp(http);
        imModel.setImStore(new ImStore());

        // loginModel is the only model that also receives the main handler.
        loginModel.init(app, ioHandler, mainHandler);
        channelModel.init(app, ioHandler);
        imModel.init(app, ioHandler);
        transmitModel.init(app, ioHandler);
        protocolParserModel.init(app, ioHandler);
        liveModel.init(app, ioHandler);
        qaModel.init(app, ioHandler);
        doctorModel.init(app, ioHandler);
        doctorFollowModel.init(app, ioHandler);
        payModel.init(app, ioHandler);
        videoModel.init(app, ioHandler);
        systemMessageModel.init(app, ioHandler);
        updateModel.init(app, ioHandler);
        registerModel.init(app, ioHandler);
        suggestionModel.init(app, ioHandler);
        statisticModel.init(app, ioHandler);
        voiceRecordModel.init(app, ioHandler);
        vipModel.init(app, ioHandler);
        entModel.init(app, ioHandler);
        videoPlaybackModel.init(app, ioHandler);

        // These come last: questionModel is given the ConsultModel and the DBModel before its own
        // init, so both are created first.
        dbModel = new DBModel(app, ioHandler);
        consultModel.init(app, ioHandler);
        questionModel.setConsultModel(consultModel);
        questionModel.setDBModel(dbModel);
        questionModel.init(app, ioHandler);

        // The auto task starts on the main looper only after every model has been initialised.
        autoTaskHandler.post(autoTaskRunnable);
    }

    private boolean readNetworkState() {
        return YYApp.isNetworkAvailable(application);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty string stands in for the version name when the lookup fails, so init
            // carries on.
            return "";
        }
    }

    /** Leaves the app: finishes the screen and ends the process shortly after. */
    public void exit(Activity activity) {
        activity.finish();
        // The process end is posted 500 ms later on the main handler, so the activity's finish is
        // handled first; this needs init to have set mainHandler.
        mainHandler.postDelayed(new KillProcessRunnable(this), 500);
    }

    public Context context() {
        return application;
    }

    public Handler mainThreadHandler() {
        return mainHandler;
    }

    public SharedPreferences getCommonPreference() {
        // Served through loginModel because Model.getCommonPreference needs an initialised
        // application; every model would open the same "common" file.
        return loginModel.getCommonPreference();
    }

    public boolean isNetworkConnect() {
        return networkConnected;
    }

    public void setNetWorkState(boolean connected) {
        // The value holds only until the next connectivity broadcast reads the state again.
        networkConnected = connected;
    }

    /** True when no screen of the app is in front. */
    public boolean isAtBackground() {
        return !YYApp.isAppForeground(application);
    }

    /**
     * These three forward to the DBModel built in init.
     */
    public void DBModelPutDBReq(DBReqBase req) {
        dbModel.putDBReq(req);
    }

    public void DBModelRegisterObserver(long appid, IDBObserver observer) {
        dbModel.RegisterObserver(appid, observer);
    }

    public void DBModelUnRegisterObserver(long appid, IDBObserver observer) {
        dbModel.UnRegisterObserver(appid, observer);
    }

    /**
     * Each accessor returns an object built at enum construction, so callers always get the same
     * instance; the models are ready for use only after init.
     */
    public LoginModel loginModel() {
        return loginModel;
    }

    public ChannelModel channelModel() {
        return channelModel;
    }

    public ImModel imModel() {
        return imModel;
    }

    public LiveModel liveModel() {
        return liveModel;
    }

    public LiveQAModel QAModel() {
        return qaModel;
    }

    public DoctorModel doctorModel() {
        return doctorModel;
    }

    public DoctorFollowModel doctorFollowModel() {
        return doctorFollowModel;
    }

    public PayModel payModel() {
        return payModel;
    }

    public VideoModel videoModel() {
        return videoModel;
    }

    public SystemMessageModel systemMessageModel() {
        return systemMessageModel;
    }

    public UpdateModel updateModel() {
        return updateModel;
    }

    public RegisterModel registerModel() {
        return registerModel;
    }

    public SuggestionModel suggestionModel() {
        return suggestionModel;
    }

    public StatisticModel statisticModel() {
        return statisticModel;
    }

    public VoiceRecordModel voiceRecordModel() {
        return voiceRecordModel;
    }

    public ConsultModel consultModel() {
        return consultModel;
    }

    public QuestionModel questionModel() {
        return questionModel;
    }

    public EntModel entModel() {
        return entModel;
    }

    public VideoPlaybackModel videoPlaybackModel() {
        return videoPlaybackModel;
    }
}
