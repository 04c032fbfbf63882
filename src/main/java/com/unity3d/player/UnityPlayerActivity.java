/*
 * Hosts the Unity player in an Android activity and bridges it to CLSingleSdk (rewarded video ads
 * and analytics) and to the TapTap login, leaderboard and cloud-save APIs. Game code calls the
 * public methods, and each one starts an SDK request. The SDK answers through anonymous callbacks,
 * which report back with UnityPlayer.UnitySendMessage to the game objects "LB" (login and scores),
 * "CS" (cloud saves) or "Ads" (ads and sub-package id). Score and cloud-save results travel as
 * JSON strings built by the private ToJsonObject helpers. A loaded ad waits in _advertise between
 * the load callback and playAD. Android lifecycle events are forwarded to mUnityPlayer,
 * mCLSingleSdk or both, and onCreate assigns both of these first.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.kuoyou.clsdk.CLSingleSdk;
import com.kuoyou.clsdk.bean.Advertise;
import com.kuoyou.clsdk.bean.LoginResult;
import com.kuoyou.clsdk.bean.Order;
import com.kuoyou.clsdk.bean.Statistics;
import com.kuoyou.clsdk.listener.CLInitListener;
import com.kuoyou.clsdk.plugin.CLSingleAd;
import com.kuoyou.clsdk.plugin.CLSingleData;
import com.kuoyou.clsdk.utils.LogUtil;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.ArchiveMetadata;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard;
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback;
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback;
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardShareCallback;
import com.taptap.sdk.leaderboard.data.error.LeaderboardError;
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection;
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse;
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse;
import com.taptap.sdk.leaderboard.data.response.common.Score;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.tds.common.utils.TapGameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so that the UnityPlayer built in onCreate can report
 * quitting and unloading back through onUnityPlayerQuitted and onUnityPlayerUnloaded.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    /**
     * Same object as this, assigned first in onCreate; the anonymous callbacks use it as the
     * Activity for SDK calls and for the exit dialog.
     */
    protected Activity mActivity;
    /**
     * Set from the CLSingleSdk login and account-switch results, and cleared to null on logout.
     */
    protected String mUserID;
    protected CLSingleSdk mCLSingleSdk;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private TapTapLeaderboardCallback callback;
    /**
     * The ad handed over by onAdLoaded; null means no ad is ready, because loadAD clears it before
     * each new load request and playAD refuses to play while it is null.
     */
    private Advertise _advertise;


    /**
     * Only logs the message; nothing is sent back to Unity.
     */
    public void SendError(final String message){
        LogUtil.i("UNITYERROR, UNITYERROR : " + message);
    }
    public void SetOpenID(final String value){
        UnityPlayer.UnitySendMessage("LB", "SetOpenID", value);

    }
    public void CheckLoginReturn(final String value){

        UnityPlayer.UnitySendMessage("LB", "CheckLoginReturn", value);
    }
    public void OpenTapTap(){
        TapGameUtil.openReviewInTapTap(this, "YOUR_TAPTAP_APP_ID");
    }
    public void lbMessage(final String value){
    }
    /**
     * Every cloud-save reply passes through here as a JSON string from ToJsonObject(ArchiveData,
     * boolean, int); its type field tells which request it answers: 1 for the list, 2 for create
     * or update, 3 for the data download.
     */
    public void CSMessage(final String value){
        UnityPlayer.UnitySendMessage("CS", "CloudSaveReturn", value);
    }
    /**
     * Targets the same CheckLoginReturn receiver as CheckLoginReturn does, so the cached-account
     * check and the interactive login reach Unity through one method and differ only in the status
     * text.
     */
    public void LoginReturn(final String value){
        UnityPlayer.UnitySendMessage("LB", "CheckLoginReturn", value);
    }
    public void LoadScoreReturn(final String value){
        UnityPlayer.UnitySendMessage("LB", "LoadScoreReturn", value);
    }
    /**
     * Ad status reaches Unity only as the fixed status strings passed by callers, delivered to the
     * ReturnInfo method of the "Ads" object.
     */
    public void unityMessage(final String value){
        UnityPlayer.UnitySendMessage("Ads", "ReturnInfo", value);

    }
    /**
     * Called in onCreate after CLSingleSdk.init and CLSingleSdk.onCreate, so the sub-package id is
     * read after both setup calls have been made.
     */
    private void unitySubPackID(){
        UnityPlayer.UnitySendMessage("Ads", "SubPackageId", CLSingleSdk.getInstance().getSubPackageId());
    }

    /**
     * Clears _advertise first so that playAD cannot replay the previous ad; the new ad arrives
     * later in onAdLoaded, which stores it, or a failure arrives in onAdLoadFail. The request uses
     * ad space "1", a reward of 30 of the named currency and an extra tag.
     */
    public void loadAD(){
        _advertise = null;
        Advertise advertise = new Advertise();
        advertise.setAdSpaceId("1");
        advertise.setRewardName("元宝");
        advertise.setRewardCount(30);
        advertise.setExtraInfo("cl_single_ad_extra");
        CLSingleAd.getInstance().loadVideoAd(mActivity, advertise);
    }
    /**
     * Shows only an ad that onAdLoaded has delivered, with its ad space overridden by id, then
     * calls loadAD at once to preload the next one. Because loadAD nulls _advertise, a second
     * playAD before onAdLoaded fires again sends the play-failed text instead.
     */
    public void playAD(String id){
        if(_advertise!=null) {
            _advertise.setAdSpaceId(id);
            CLSingleAd.getInstance().showVideoAd(mActivity,_advertise);
            loadAD();
        }else{
            unityMessage("视频广告播放失败");
        }
    }
    /**
     * Reports a login event to CLSingleData with the given user id plus a fixed role name, role
     * level 20 and server "1"; register sends the same fields except the level.
     */
    public void login(String uid){
        Statistics statistics = new Statistics();
        statistics.setUserID(uid);
        statistics.setRoleName("role01");
        statistics.setRoleLevel(20);
        statistics.setServerId("1");
        CLSingleData.getInstance().onLogin(mActivity, statistics);
    }
    public void register(String uid) {
        Statistics statistics = new Statistics();
        statistics.setUserID(uid);
        statistics.setRoleName("role01");
        statistics.setServerId("1");
        CLSingleData.getInstance().onRegister(mActivity, statistics);
    }
    /**
     * Reports spending as an economy event: productid becomes the product id, ts the
     * virtual-currency name and cost the amount, while product count 2, virtual amount 1 and role
     * level 30 are fixed. For example, setCost("p1","gold",6) sends product p1, currency gold and
     * amount 6.
     */
    public void setCost(String productid,String ts,int cost) {
        Statistics statistics = new Statistics();
        statistics.setProductId(productid);
        statistics.setProductNum(2);
        statistics.setVirCurrency(ts);
        statistics.setVirAmount(1);
        statistics.setAmount(cost);
        statistics.setRoleLevel(30);
        LogUtil.i("setCost", ""+ productid+":"+ts+ ":"+cost);
        CLSingleData.getInstance().onEconomy(mActivity, statistics);
    }
    /**
     * msg is passed through unchanged as the custom event name.
     */
    public void setEvent(String msg){
        LogUtil.i("setEvent, event : " + msg);
        Statistics statistics = new Statistics();
        statistics.setCustomEvent(msg);
        CLSingleData.getInstance().onCustomEvent(mActivity, statistics);
    }
    /**
     * Checks for a cached TapTap account without showing any UI; when one exists, the open id is
     * sent first and the logged-in status second.
     */
    public void getCurrentTapAccount() {
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        if (account != null) {
            account.getAccessToken();
            SetOpenID(account.getOpenId());
            CheckLoginReturn("已登录");
        } else {
            // 用户未登录
            CheckLoginReturn("未登录");
        }
    }
    /**
     * Starts the interactive TapTap login and requests only the public_profile scope; the outcome
     * returns through LoginReturn as one of three status texts.
     */
    public void loginWithScopes() {
        String[] scopes = {"public_profile"};
        TapTapLogin.loginWithScopes(mActivity, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onCancel() {
                // 用户取消登录
                LoginReturn("登录取消");
            }

            @Override
            public void onFail(TapTapException exception) {
                // 登录失败，可通过 exception 获取错误信息
                LoginReturn("登录失败");
            }

            @Override
            public void onSuccess(TapTapAccount account) {
                // 登录成功
                LoginReturn("登录成功");
                // On success the status goes out before the open id, the reverse of the order used
                // in getCurrentTapAccount.
                SetOpenID(account.getOpenId());
            }
        });
    }
    /**
     * Fetches the player's own entry in the public collection of one leaderboard. On success,
     * ToJsonObject(Score, String) flattens it and the result goes to LB.LoadScoreReturn. On
     * failure the error is only logged, so Unity gets no reply.
     */
    public void loadCurrentPlayerLeaderboardScore(final String leaderboard_id) {
        TapTapLeaderboard.loadCurrentPlayerLeaderboardScore(
                leaderboard_id,
                LeaderboardCollection.PUBLIC,
                null,
                new TapTapLeaderboardResponseCallback<UserScoreResponse>() {
                    @Override
                    public void onSuccess(UserScoreResponse response) {
                        // 获取到用户分数信息
                        Score userScore = response.getCurrentUserScore();
                        LogUtil.i("Leaderboard", "用户分数: " + userScore);
                        LoadScoreReturn(ToJsonObject(userScore,leaderboard_id).toString());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // 获取用户分数失败
                        LogUtil.e("Leaderboard", "获取用户分数失败: code=" + code + ", message=" + message);
                    }
                }
        );
    }
    /**
     * Opens the SDK's own leaderboard screen for the "public" collection; no result callback is
     * attached.
     */
    public void openLeaderboard(String leaderboard_id){
        TapTapLeaderboard.openLeaderboard(
                mActivity,
                leaderboard_id,
                "public");
    }
    //参数为的排行榜ID，如果是提交到多个排行榜，调用多次该方法就行。
    public void submitScores(String leaderboard_id,long scores){
        // Wraps the single score in a one-element list for the batch submit call; a successful
        // submit is only logged.
        TapTapLeaderboard.submitScores(
                Arrays.asList(
                        new SubmitScoresRequest.ScoreItem(
                                leaderboard_id,
                                scores
                        )
                ),
                new TapTapLeaderboardResponseCallback<SubmitScoresResponse>() {
                    @Override
                    public void onSuccess(SubmitScoresResponse response) {
                        // 提交成功
                        LogUtil.i("Leaderboard", "提交成功: " + response);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        // 提交失败
                        LogUtil.i("Leaderboard", "提交失败: code=" + code + ", message=" + message);
                        lbMessage("提交失败: code=" + code + ", message=" + message);
                    }
                }
        );
    }


    //CloudSave

    /**
     * 创建存档
     *@param Save_name 存档名称
     * @param Save_info 存档描述
     * @param extra 存档附带的文本信息
     * @param local_file_path 存档文件的本地路径
     */
    public void createArchive(String local_file_path,String Save_name,String Save_info,String extra ){
        // Playtime is always sent as 0 and the argument after the local path as an empty string.
        // Only onArchiveCreated and onRequestError report back, both as type 2 messages; the
        // failure message carries empty archive fields.
        TapTapCloudSave.createArchive(
                new ArchiveMetadata.Builder()
                        .setName(Save_name)
                        .setSummary(Save_info)
                        .setExtra(extra)
                        .setPlaytime(0)
                        .build(),
                local_file_path,
                "",
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCreated(ArchiveData archiveData) {
                        LogUtil.i("CloudSave", "创建成功");
                        CSMessage(ToJsonObject(archiveData,true,2).toString());
                    }
                    @Override
                    public void onArchiveUpdated(ArchiveData archiveData) { }
                    @Override
                    public void onArchiveDataResult(byte[] bytes) { }
                    @Override
                    public void onArchiveCoverResult(byte[] bytes) { }
                    @Override
                    public void onArchiveDeleted(ArchiveData archiveData) { }
                    @Override
                    public void onArchiveListResult(List<ArchiveData> list) { }
                    @Override
                    public void onRequestError(int code, String message) {
                        LogUtil.i("CloudSave", "创建报错: code=" + code + ", message=" + message);
                        CSMessage(ToJsonObject(null,false,2).toString());
                    }
                });
    }
    /**
     * 更新存档
     * @param uid 需要更新的存档UID
     * @param Save_name 存档名称
     * @param Save_info 存档描述
     * @param extra 存档附带的文本信息
     * @param local_file_path 存档文件的本地路径
     */
    public void updateArchive(String uid,String local_file_path,String Save_name,String Save_info,String extra ){
        // Uses the same metadata and reply format as createArchive, but uid selects the archive
        // and success arrives in onArchiveUpdated; because both replies use type 2, a create reply
        // and an update reply look alike to Unity.
        TapTapCloudSave.updateArchive(
                uid,
                new ArchiveMetadata.Builder()
                        .setName(Save_name)
                        .setSummary(Save_info)
                        .setExtra(extra)
                        .setPlaytime(0)
                        .build(),
                local_file_path,
                "",
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCreated(ArchiveData archiveData) { }
                    @Override
                    public void onArchiveUpdated(ArchiveData archiveData) {
                        LogUtil.i("CloudSave", "更新成功");
                        CSMessage(ToJsonObject(archiveData,true,2).toString());
                    }
                    @Override
                    public void onArchiveDataResult(byte[] bytes) { }
                    @Override
                    public void onArchiveCoverResult(byte[] bytes) { }
                    @Override
                    public void onArchiveDeleted(ArchiveData archiveData) { }
                    @Override
                    public void onArchiveListResult(List<ArchiveData> list) { }
                    @Override
                    public void onRequestError(int code, String message) {
                        LogUtil.i("CloudSave", "更新报错: code=" + code + ", message=" + message);
                        CSMessage(ToJsonObject(null,false,2).toString());
                    }
                });
    }
    /**
     * 读取云端存档列表（这里只取第一个存档）
     */
    public void getArchiveList(){
        // Only onArchiveListResult and onRequestError reply to Unity; the other callback methods
        // are required by the interface and stay empty.
        TapTapCloudSave.getArchiveList(new TapCloudSaveRequestCallback() {
            @Override
            public void onArchiveListResult(List<ArchiveData> list) {
                // 成功读取到云端存档列表
                LogUtil.i("CloudSave", "读取列表成功");
                // An empty list still counts as success: Unity gets type 1 with issuccess true and
                // empty fields, whereas a request error gives type 1 with issuccess false.
                if(list.size()>0){
                    //这里只拿第一个
                    CSMessage(ToJsonObject(list.get(0),true,1).toString());
                }else{
                    CSMessage(ToJsonObject(null,true,1).toString());
                }
            }
            @Override
            public void onRequestError(int code, String message) {
                // 读取云端存档列表时，出现错误
                // 可通过 code 获取错误码，message 获取可读的错误信息
                LogUtil.i("CloudSave", "读取列表报错: code=" + code + ", message=" + message);
                CSMessage(ToJsonObject(null,false,1).toString());
            }
            @Override
            public void onArchiveCreated(ArchiveData archiveData) { }
            @Override
            public void onArchiveUpdated(ArchiveData archiveData) { }
            @Override
            public void onArchiveDataResult(byte[] bytes) { }
            @Override
            public void onArchiveCoverResult(byte[] bytes) { }
            @Override
            public void onArchiveDeleted(ArchiveData archiveData) { }
        });
    }
    /**
     * 获取存档里附带的数据并写入到指定位置
     * @param file_id 存档FileID
     * @param uuid 存档uuid
     * @param file_path 写入的文本路径
     */
    public void getArchiveData(String file_id,String uuid,String file_path){
        // Downloads the bytes of the archive identified by file_id and uuid and writes them to
        // file_path; FileOutputStream replaces any file already at that path.
        TapTapCloudSave.getArchiveData(file_id, uuid, new TapCloudSaveRequestCallback() {
            @Override
            public void onArchiveDataResult(byte[] bytes) {
                // 成功下载了存档数据
                LogUtil.i("CloudSave", "下载完成，开始写入存档");
                // isOK makes sure exactly one reply goes out: when the write throws, the catch has
                // already sent the type 3 failure, so the finally block sends success only when no
                // exception occurred.
                Boolean isOK = true;
                try {
                    File outputFile = new File(file_path);
                    // try-with-resources closes the stream even when write throws, and an
                    // exception raised while closing also lands in the catch below.
                    try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                        fos.write(bytes);
                    }
                } catch (Exception e) {
                    isOK = false;
                    CSMessage(ToJsonObject(null,false,3).toString());
                }finally {
                    LogUtil.i("CloudSave", "完成："+isOK);
                    if(isOK){
                        CSMessage(ToJsonObject(null,true,3).toString());
                    }
                }
            }
            @Override
            public void onRequestError(int code, String message) {
                // 下载存档数据时，出现错误
                LogUtil.i("CloudSave", "下载报错: code=" + code + ", message=" + message);
                // A download error gives the same type 3 failure message as a failed local write,
                // so Unity cannot tell the two apart.
                CSMessage(ToJsonObject(null,false,3).toString());
            }
            @Override
            public void onArchiveCreated(ArchiveData archiveData) { }
            @Override
            public void onArchiveUpdated(ArchiveData archiveData) { }
            @Override
            public void onArchiveCoverResult(byte[] bytes) { }
            @Override
            public void onArchiveDeleted(ArchiveData archiveData) { }
            @Override
            public void onArchiveListResult(List<ArchiveData> list) { }
        });
    }
    /**
     * Builds an object with name, score, rank and leaderboard_id, turning score and rank into
     * plain longs; a score of 1200 at rank 3 yields "score":1200,"rank":3. A JSONException is only
     * printed, and the object keeps whatever fields were put before it.
     */
    private JSONObject ToJsonObject(Score value, String lb_id){
        JSONObject jsonObject = new JSONObject();
        try {
            // 将你的数据填充到 JSON 对象中
            jsonObject.put("name", value.getUser().getName());
            jsonObject.put("score", value.getScore().longValue());
            jsonObject.put("rank", value.getRank().longValue());
            jsonObject.put("leaderboard_id", lb_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Converts each score in list order with ToJsonObject(Score, String), tagging all of them with
     * the same leaderboard id.
     */
    private JSONArray ToJsonArray(List<Score> values, String lb_id) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            jsonArray.put(ToJsonObject(values.get(i),lb_id));
        }
        return jsonArray;
    }
    /**
     * Always emits the same seven keys so that every cloud-save reply has one shape; with a null
     * value the five archive keys are empty strings. For example, a failed create yields
     * save_name, uuid, fileid, info and extra all "", with issuccess false and type 2.
     */
    private JSONObject ToJsonObject(ArchiveData value,boolean issuccess,int type){
        JSONObject jsonObject = new JSONObject();
        try {
            if (value != null) {
                // 将你的数据填充到 JSON 对象中
                jsonObject.put("save_name", value.getName());
                jsonObject.put("uuid", value.getUuid());
                jsonObject.put("fileid", value.getFileId());
                jsonObject.put("info", value.getSummary());
                jsonObject.put("extra", value.getExtra());
            } else{
                jsonObject.put("save_name", "");
                jsonObject.put("uuid", "");
                jsonObject.put("fileid","");
                jsonObject.put("info","");
                jsonObject.put("extra","");
            }
            jsonObject.put("issuccess", issuccess);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Protected hook that lets a subclass rewrite the command line that onCreate reads from the
     * "unity" intent extra; here it returns the input unchanged, which is null when the extra is
     * absent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCLSingleSdk.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default Activity handling, which normally finishes the activity, runs before
        // CLSingleSdk is notified.
        super.onBackPressed();
        mCLSingleSdk.onBackPressed(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        mCLSingleSdk.onConfigurationChanged(mActivity, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before anything else, because the SDK callbacks registered below and loadAD
        // pass mActivity to the SDKs.
        mActivity = this;
        // Android accepts requestWindowFeature only before content is added, so this call has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The rewritten value is stored back into the "unity" extra before the UnityPlayer is
        // constructed, so the player is created after the hook's result is in place.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is passed twice: once as the context and once as the
        // IUnityPlayerLifecycleEvents listener.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        mCLSingleSdk = CLSingleSdk.getInstance();
        // The init listener delivers the ad, login, payment and exit events; several of its
        // callbacks change shared state, with onAdLoaded filling _advertise and the login, switch
        // and logout callbacks setting or clearing mUserID.
        mCLSingleSdk.init(this, new CLInitListener() {
            @Override
            public void onAdClick(Advertise advertise) {
                LogUtil.i("onAdClick, advertise : " + advertise);
            }

            @Override
            public void onAdLoadFail(Advertise advertise) {
                LogUtil.i("onAdLoadFail, advertise : " + advertise);
                unityMessage("视频广告加载失败");
            }

            @Override
            public void onAdLoaded(Advertise advertise) {
                LogUtil.i("onAdLoaded, advertise : " + advertise);
                _advertise = advertise;
                unityMessage("视频加载完成");

            }

            @Override
            public void onAdReward(Advertise advertise) {
                LogUtil.i("onAdReward, advertise : " + advertise);
                unityMessage("给用户发放奖励");
            }

            @Override
            public void onAdShow(Advertise advertise) {
                LogUtil.i("onAdShow, advertise : " + advertise);
            }

            @Override
            public void onAdShowFail(Advertise advertise) {
                LogUtil.i("onAdShowFail, advertise : " + advertise);
                unityMessage("视频广告播放失败");
                // After a failed show, another ad is requested so that a later playAD has one to
                // play.
                loadAD();
            }

            @Override
            public void onGameExit() {
                LogUtil.i("onGameExit");
                // The positive button only dismisses the dialog and the game keeps running; the
                // dialog can also be cancelled. The neutral button finishes the activity and then
                // ends the process with System.exit(0).
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);

                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消退出
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确认退出
                        mActivity.finish();
                        System.exit(0);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onInitSuccess() {
                LogUtil.i("onInitSuccess");
                // The first ad is requested only after SDK init succeeds, so a playAD call before
                // then sends the play-failed text.
                loadAD();

            }

            @Override
            public void onLoginSuccess(LoginResult result) {
                LogUtil.i("onInitSuccess, login result : " + result);
                mUserID = result.getUserId();
            }

            @Override
            public void onLogout() {
                LogUtil.i("onLogout");
                mUserID = null;
            }

            @Override
            public void onPaySuccess(Order order) {
                LogUtil.i("onPaySuccess, order : " + order);
            }

            @Override
            public void onSwitchAccount(LoginResult result) {
                LogUtil.i("onSwitchAccount, login result : " + result);
                mUserID = result.getUserId();
            }
        });
        mCLSingleSdk.onCreate(mActivity, savedInstanceState);
        unitySubPackID();
        // Receives general leaderboard results; the not-logged-in code goes to lbMessage, and
        // every other code is only logged.
        callback = new TapTapLeaderboardCallback() {
            @Override
            public void onLeaderboardResult(int resultCode, String result) {
                // 500102 表示未登录
                if (resultCode != LeaderboardError.ErrorCode.NOT_LOGGED_IN.getClientCode()) {
                    LogUtil.i("Leaderboard", "code: " + resultCode + ", message: " + result);
                } else {
                    lbMessage("未登录");
                }
            }
        };

        TapTapLeaderboard.registerLeaderboardCallback(callback);
        TapTapLeaderboard.setShareCallback(new TapTapLeaderboardShareCallback() {
            @Override
            public void onShareSuccess(String result) {
            }

            @Override
            public void onShareFailed(Throwable throwable) {
                LogUtil.e("Leaderboard", "分享失败" );
            }
        });
        TapTapCloudSave.registerCloudSaveCallback(new TapCloudSaveCallback() {
            @Override
            public void onResult(int result) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unity is torn down before super.onDestroy, and afterwards the leaderboard callback
        // registered in onCreate is unregistered; that callback is an anonymous class bound to
        // this activity.
        mUnityPlayer.destroy();
        super.onDestroy();
        TapTapLeaderboard.unregisterLeaderboardCallback(callback);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events are not delivered to onKeyDown or onKeyUp, so they are injected
        // into Unity here; all other key events take the normal path to those overrides.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to Unity, and Unity's return value becomes the handled flag; the
        // Activity's own onKeyDown and onKeyUp are never called from these overrides.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // setIntent runs first so that later getIntent calls return the new intent rather than the
        // one that launched the activity.
        setIntent(newIntent);
        mUnityPlayer.newIntent(newIntent);
        mCLSingleSdk.onNewIntent(mActivity, newIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        mCLSingleSdk.onPause(mActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mCLSingleSdk.onRequestPermissionResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mCLSingleSdk.onRestart(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When resizable windows are allowed, onStart resumes the player instead, so this method
        // returns early unless the multi-window check reports true; in that early-return case
        // CLSingleSdk.onResume is skipped as well.
        if (MultiWindowSupport.getAllowResizableWindow(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) return;

        mUnityPlayer.resume();
        mCLSingleSdk.onResume(mActivity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCLSingleSdk.onSaveInstanceState(mActivity, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCLSingleSdk.onStart(mActivity);

        // Without resizable windows the player is resumed in onResume instead.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCLSingleSdk.onStop(mActivity);

        // Mirrors onStart: with resizable windows allowed the player pauses on stop; otherwise it
        // was already paused in onPause.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.pause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to Unity; every other trim level,
        // including the background levels, is ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the activity is not finished; its task moves to the background, and
        // the true argument allows this even when this activity is not the task's root.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go to Unity first and then to CLSingleSdk.
        mUnityPlayer.windowFocusChanged(hasFocus);
        mCLSingleSdk.onWindowFocusChanged(mActivity, hasFocus);
    }

}
