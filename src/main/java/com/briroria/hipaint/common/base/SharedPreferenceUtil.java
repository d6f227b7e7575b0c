/*
 * Keeps the app's saved settings and last-used state in one named preferences store, with a typed
 * setter and getter pair for each key. getInstance opens the store once into the static
 * mPreferences and then hands out new, stateless wrapper objects, so every instance reads and
 * writes the same store, and getInstance must run before any other method. Each setter opens an
 * editor, puts one value and commits it; each getter returns the stored value, or a fixed default
 * when the key is absent. A few methods build keys from their arguments so one value is kept per
 * device or per menu slot, and one setter also updates the in-memory isGS1331Connected flag.
 */
package com.briroria.hipaint.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.frybits.harmony.Harmony;

import java.security.SecureRandom;

/**
 * Has no instance fields; all state is in the two static fields below, so any instance returned by
 * getInstance behaves the same as any other.
 */
public class SharedPreferenceUtil {
    /**
     * Name of the store opened through Harmony; a different name would open a separate, empty
     * store, and every getter would fall back to its default.
     */
    public static final String APP_PREFERENCE_NAME = "huion_inkpaint_prefernce";
    /**
     * Lives only in memory. setConnectedDeviceNameFlag is its only writer, and the stored device
     * name does not restore it, so after a restart it stays false until that setter runs again.
     */
    public static boolean isGS1331Connected;//记录是不是连接的绘王手绘板1331
    /**
     * Opened lazily by the first getInstance call and shared by every instance. Until then it is
     * null, so calling any getter or setter first throws NullPointerException.
     */
    public static SharedPreferences mPreferences;

    public static SharedPreferenceUtil getInstance(Context context) {
        // Only the first call's context opens the store; later calls skip this branch, and the
        // context they pass is not used.
        if (mPreferences == null) {
            mPreferences = Harmony.getSharedPreferences(context, APP_PREFERENCE_NAME);
        }
        // A new wrapper is returned on each call. Callers may keep it or ask again, since all
        // wrappers share the same static store.
        return new SharedPreferenceUtil();
    }

    //加密秘钥
    public void setAesKey(String value) {
        // commit writes the value before returning, so a getAesKey call made right after sees this
        // key rather than generating a new one.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("AesKey", value);
        editor.commit();
    }
    public String getAesKey() {
        // When no key has been stored, a random 16-character key is made and stored, so each
        // install has its own.
        String key = mPreferences.getString("AesKey","");
        if (key.isEmpty()) {
            // 12 random bytes encode to exactly 16 Base64 characters with no '=' padding, because
            // 12 is a multiple of 3 (12 / 3 × 4 = 16). NO_WRAP keeps a trailing newline out of the
            // stored key.
            byte[] bytes = new byte[12];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // Saving the new key makes later calls return the same value instead of generating a
            // new one each time.
            setAesKey(key);
        }
        return key;
    }
    //APP启动方式
    public void setAppStartMode(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("AppStartMode", val);
        editor.commit();
    }
    public int getAppStartMode() {
        // Returns 0 when no start mode has ever been saved.
        return mPreferences.getInt("AppStartMode",0);
    }
    //笔刷数据版本号
    public void setBrushsDataVer(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("BrushsDataVer", val);
        editor.commit();
    }
    public int getBrushsDataVer() {
        // Returns 0 on a fresh install, because no brush data version has been stored yet. The
        // color card and recommendation versions below follow the same rule.
        return mPreferences.getInt("BrushsDataVer",0);
    }

    //色卡版本号
    public void setColorCardDataVer(int ver) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("ColorCardDataVer", ver);
        editor.commit();
    }
    public int getColorCardDataVer() {
        return mPreferences.getInt("ColorCardDataVer",0);
    }
    //绘王推荐版本号
    public void setHuionWebRecommendVer(int ver) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("HuionWebRecommendVer", ver);
        editor.commit();
    }
    public int getHuionWebRecommendVer() {
        return mPreferences.getInt("HuionWebRecommendVer",0);
    }

    //软件使用次数
    public void setAppUseCount(int count) {
        // Nothing here increments the count. To record another use, read it with getAppUseCount,
        // add one, and pass the result back; for example, a stored 4 is written back as 5.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("AppUseCount", count);
        editor.commit();
    }
    public int getAppUseCount() {
        return mPreferences.getInt("AppUseCount",0);
    }

    //外部push广显的次数
    public void setDispPushAdCount(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DispPushAdCount", val);
        editor.commit();
    }
    public int getDispPushAdCount() {
        // Returns 0 until a count has been stored; like the use count, the count is only replaced
        // here and never incremented.
        return mPreferences.getInt("DispPushAdCount",0);
    }

    //保存是否为绘王驱动模式APP
    public void setHuionDriverMode(boolean isDriverMode) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("HuionDriverMode", isDriverMode);
        editor.commit();
    }
    /**
     * Returns false until the driver-mode flag has been saved once.
     */
    public boolean getHuionDriverMode() {
        return mPreferences.getBoolean("HuionDriverMode",false);
    }
    //记录草图列表首个可见项位置
    public void setDraftDrawFirstVisiblePosition(int position) {
        // The position and the top offset are saved under two keys, each with its own commit, so
        // restoring the list needs both getters. Each returns 0 when unset.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DraftDrawFirstVisiblePosition", position);
        editor.commit();
    }
    public int getDraftDrawFirstVisiblePosition() {
        return mPreferences.getInt("DraftDrawFirstVisiblePosition",0);
    }
    //记录草图列表首个可见项顶部位置
    public void setDraftDrawFirstVisiblePositionTop(int top) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DraftDrawFirstVisiblePositionTop", top);
        editor.commit();
    }
    public int getDraftDrawFirstVisiblePositionTop() {
        return mPreferences.getInt("DraftDrawFirstVisiblePositionTop",0);
    }

    //记录最近创建项目路径
    public void setLastProjectsPath(String strPath) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("LastProjectsPath", strPath);
        editor.commit();
    }
    public String getLastProjectsPath() {
        // Returns "" when no project path has been saved; the project name below uses the same
        // empty default.
        return mPreferences.getString("LastProjectsPath","");
    }
    //记录最近创建项目名称
    public void setLastProjectsName(String projectItem) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("LastProjectsName", projectItem);
        editor.commit();
    }
    public String getLastProjectsName() {
        return mPreferences.getString("LastProjectsName","");
    }
    //记录最近打开项目的ID
    public void setLastProjectsId(long id,long version) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Id and version are joined into one string under a single key. For example, id 42 with
        // version 3 is stored as "42:3".
        editor.putString("LastProjectsId", id+":"+version);
        editor.commit();
    }
    public String getLastProjectsId() {
        // Returns the joined "id:version" text, or "" if nothing was saved. Splitting on ':' gives
        // back both numbers, so "42:3" yields 42 and 3.
        return mPreferences.getString("LastProjectsId","");
    }
    //记录绘制画笔颜色参数
    public void setDrawPenColor(int color) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DrawPenColor", color);
        editor.commit();
    }
    public int getDrawPenColor() {
        // The default 0xFF000000 is an ARGB int with alpha FF and all color bits zero, which is
        // opaque black. As a signed int its value is -16777216.
        return mPreferences.getInt("DrawPenColor",0xFF000000);
    }
    //记录最后一次使用的画笔类型
    public void setLastPaintBrushType(int brushPos) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastPaintBrushType", brushPos);
        editor.commit();
    }
    public int getLastPaintBrushType() {
        // This default applies only when no paint brush type was saved; the eraser and blend
        // getters below each have their own default.
        return mPreferences.getInt("LastPaintBrushType",11010);
    }
    //记录最后一次使用的橡皮擦笔刷类型
    public void setLastEraserBrushType(int brushEraserPos) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastEraserBrushType", brushEraserPos);
        editor.commit();
    }
    public int getLastEraserBrushType() {
        return mPreferences.getInt("LastEraserBrushType",11045);
    }
    //记录最后一次使用的涂抹类型。
    public void setLastBlendBrushType(int brushPos) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastBlendBrushType", brushPos);
        editor.commit();
    }
    public int getLastBlendBrushType() {
        return mPreferences.getInt("LastBlendBrushType",11039);
    }

    //记录最后一次设置的自定义创建画布宽度
    public void setLastCustomizeWidth(int pixelsWidth) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastCustomizeWidth", pixelsWidth);
        editor.commit();
    }
    /**
     * Width, height and ppi are kept under three separate keys. On a fresh install the three
     * defaults together give a 300 × 300 canvas at 300 ppi.
     */
    public int getLastCustomizeWidth() {
        return mPreferences.getInt("LastCustomizeWidth",300);//默认300
    }
    //记录最后一次设置的自定义创建画布高度
    public void setLastCustomizeHeight(int pixelsHeight) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastCustomizeHeight", pixelsHeight);
        editor.commit();
    }
    public int getLastCustomizeHeight() {
        return mPreferences.getInt("LastCustomizeHeight",300);//默认300
    }
    //记录最后一次设置的自定义创建画布Ppi
    public void setLastCustomizePpi(int ppi) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastCustomizePpi", ppi);
        editor.commit();
    }
    public int getLastCustomizePpi() {
        return mPreferences.getInt("LastCustomizePpi",300);//默认300
    }

    //记录近期使用的色板历史记录
    public void setHistoryPaintColors(String colorsHistory) {
        // The whole history is stored as one string, so each call replaces the previous list
        // rather than adding to it.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("history_paint_colors", colorsHistory);
        editor.commit();
    }
    public String getHistoryPaintColors() {
        // When unset, this returns a comma-separated list of six colors in #AARRGGBB form.
        // Splitting it on ',' gives six entries, each with alpha FF.
        return mPreferences.getString("history_paint_colors","#FFF19149,#FFEA68A2,#FF00B7EE,#FFF41E97,#FFA51EF4,#FF0CE1E8");
    }

    //是否确实要显示App协议页面的标志
    public void setIsneedDispAppProtocolFlag(boolean isNeed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("disp_app_protocol_flag", isNeed);
        editor.commit();
    }
    public boolean getIsneedDispAppProtocolFlag() {
        // Defaults to true, so the agreement page counts as needed until false has been stored.
        return mPreferences.getBoolean("disp_app_protocol_flag",true);
    }
    //是否需要显示自动登陆界面的标志
    public void setIsneedOnLoginFlag(boolean isNeed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("disp_login_ui_flag", isNeed);
        editor.commit();
    }
    public boolean getIsneedOnLoginFlag() {
        // Defaults to true on a fresh install, in the same way as the agreement flag above.
        return mPreferences.getBoolean("disp_login_ui_flag",true);
    }
    //记录最后一次成功登陆的用户帐号
    public void setLastLoginAccount(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("last_login_account", val);
        editor.commit();
    }
    public String getLastLoginAccount() {
        return mPreferences.getString("last_login_account","");
    }
    //记录最后一次成功登陆的用户帐号的密码
    public void setLastLoginPassword(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("last_login_password", val);
        editor.commit();
    }
    public String getLastLoginPassword() {
        // Returns "" when nothing is saved, the same value a stored empty string gives, so the two
        // cases can't be told apart here.
        return mPreferences.getString("last_login_password","");
    }
    //记录最后一次登陆用户的性别
    //SEX_MALE = 1, SEX_FEMALE = 2, 其他值一律记为 3
    public void setUserSexType(int val) {
        // Any value other than 1 or 2 is stored as 3; for example, 0 and 5 are both saved as 3,
        // while 2 stays 2.
        if(val != 1 && val != 2)
            val = 3;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("user_sex_type", val);
        editor.commit();
    }
    public int getUserSexType() {
        // The default 3 matches the value the setter stores for unknown input, so an unset value
        // and an unknown value read the same.
        return mPreferences.getInt("user_sex_type",3);
    }
    //记录最后一次登陆用户的昵称
    public void setUserNickname(String nickname) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_nick_name", nickname);
        editor.commit();
    }
    public String getUserNickname() {
        return mPreferences.getString("user_nick_name","");
    }
    //记录最后一次用户成功登陆所使用的登陆帐号类型
    public void setLoginAccountType(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("logined_account_type", val);
        editor.commit();
    }
    public String getLoginAccountType() {
        return mPreferences.getString("logined_account_type","");
    }

    //记录最后一次用户登陆成功后，绑定的邮箱
    public void setUserBindMail(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_bind_mail", val);
        editor.commit();
    }
    public String getUserBindMail() {
        return mPreferences.getString("user_bind_mail","");
    }
    //记录最后一次用户成功登陆后,用户的签名
    public void setUserSignature(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_signature_info", val);
        editor.commit();
    }
    public String getUserSignature() {
        return mPreferences.getString("user_signature_info","");
    }

    //记录最后一次用户登陆成功后的头像，保存本地路径
    public void setUserAvatarImgPath(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_avatar_img_path", val);
        editor.commit();
    }
    public String getUserAvatarImgPath() {
        return mPreferences.getString("user_avatar_img_path","");
    }
    //记录最后一次用户登陆成功后的头像，保存在服务器上的内容地址
    public void setUserAvatarImgUrl(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_avatar_img_url", val);
        editor.commit();
    }
    public String getUserAvatarImgUrl() {
        return mPreferences.getString("user_avatar_img_url","");
    }
    //记录最近成功登陆的用户ID
    public void setUserID(String val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_id", val);
        editor.commit();
    }
    public String getUserID() {
        // This String id and the int id from getLoginedUserID below are separate keys; writing one
        // leaves the other unchanged.
        return mPreferences.getString("user_id","");
    }
    //记录最近一次注册登陆的app用户ID
    public void setLoginedUserID(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("logined_user_id", val);
        editor.commit();
    }
    public int getLoginedUserID() {
        return mPreferences.getInt("logined_user_id",0);
    }
    //记录APP新版本是否已经下载成功
    public void setAppNewverIsDownOk(boolean val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("app_newver_downok", val);
        editor.commit();
    }
    public boolean getAppNewverIsDownOk() {
        // Returns false until a finished download has been recorded with true.
        return mPreferences.getBoolean("app_newver_downok",false);
    }

    //记录APP最新App下载地址
    public void setAppNewVerUrl(String urlVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("app_new_ver_url", urlVal);
        editor.commit();
    }
    public String getAppNewVerUrl() {
        // Returns "" when nothing is saved; the type, id and note values below use the same empty
        // default.
        return mPreferences.getString("app_new_ver_url","");
    }
    //记录APP最新版的类型
    public void setAppNewVerType(String typeVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("app_new_ver_type", typeVal);
        editor.commit();
    }
    public String getAppNewVerType() {
        return mPreferences.getString("app_new_ver_type","");
    }
    //记录APP最新版的ID记录
    public void setAppNewVerId(String idVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("app_new_ver_id", idVal);
        editor.commit();
    }
    public String getAppNewVerId() {
        return mPreferences.getString("app_new_ver_id","");
    }
    //记录APP最新版的版本备注信息
    public void setAppNewVerNote(String noteInfo) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("app_new_ver_note", noteInfo);
        editor.commit();
    }
    public String getAppNewVerNote() {
        return mPreferences.getString("app_new_ver_note","");
    }
    //记录App是否是第一次安装后打开
    public void setAppInstallStatus(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("is_first_install", statusVal);
        editor.commit();
    }
    public boolean getAppInstallStatus() {
        // Stored under the key "is_first_install", which defaults to false when it has never been
        // written.
        return mPreferences.getBoolean("is_first_install",false);
    }
    //记录App是否需要进行性能统计的状态 PerformanceMonitoringStatus
    public void setAppPerformanceMonitoringStatus(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("PerformanceMonitoringStatus", statusVal);
        editor.commit();
    }
    public boolean getAppPerformanceMonitoringStatus() {
        return mPreferences.getBoolean("PerformanceMonitoringStatus",false);
    }
    //记录App是是否需要日志记录功能的状态
    public void setAppLogOpsWriteStatus(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("LogOpsWrite", statusVal);
        editor.commit();
    }
    public boolean getAppLogOpsWriteStatus() {
        return mPreferences.getBoolean("LogOpsWrite",false);
    }
    //记录App是是否需要系统运行日志保存日志记录功能的状态
    public void setAppLogSystemStatus(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("LogSystem", statusVal);
        editor.commit();
    }
    public boolean getAppLogSystemStatus() {
        return mPreferences.getBoolean("LogSystem",false);
    }
    //记录App是是否需要系统运行日志保存日志记录等级
    public void setAppLogSystemType(int logType) {
        // The getter for this level appears further down as getAppLogSystemType and reads the same
        // "LogSystemType" key.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LogSystemType", logType);
        editor.commit();
    }
    //记录App轨迹辅助功能
    public void setAppAssistTrack(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The key is spelled "AssisTrack". Renaming it would make existing installs read the false
        // default instead of their saved value.
        editor.putBoolean("AssisTrack", statusVal);
        editor.commit();
    }
    public boolean getAppAssistTrack() {
        return mPreferences.getBoolean("AssisTrack",false);
    }

    //记录是否记录开启笔尖颜色轨迹预测辅助功能
    public void setAppAssistForecastColor(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("AssisForecastColor", statusVal);
        editor.commit();
    }
    public boolean getAppAssistForecastColor() {
        return mPreferences.getBoolean("AssisForecastColor",false);
    }

    //记录是否记录开启笔尖颜色预测校准辅助功能
    public void setAppAssistPredictionAdjust(boolean statusVal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("AssistPredictionAdjust", statusVal);
        editor.commit();
    }
    public boolean getAppAssistPredictionAdjust() {
        return mPreferences.getBoolean("AssistPredictionAdjust",false);
    }

    /**
     * Reads the level saved by setAppLogSystemType and returns 0 when none has been saved.
     */
    public int getAppLogSystemType() {
        return mPreferences.getInt("LogSystemType",0);
    }
    //App首次安装的时间
    public void setAppInstallTime(long installTime) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Stored with putLong, so it must be read with getLong; getInt on this key would throw
        // ClassCastException from the store.
        editor.putLong("install_time", installTime);
        editor.commit();
    }
    public long getAppInstallTime() {
        // Returns 0 until an install time has been stored.
        return mPreferences.getLong("install_time",0);
    }

    //记录更新后语言状况
    public void setAppLanguage(String language) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("app_language", language);
        editor.commit();
    }
    public String getAppLanguage() {
        // An empty result means no language has been saved yet.
        return mPreferences.getString("app_language", "");
    }

    //记录是否使用光笔笔尖替代默认笔刷形状
    public void setPenCursorDispState(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("penCursorDispState", bUsed);
        editor.commit();
    }
    public boolean getPenCursorDispState() {
        return mPreferences.getBoolean("penCursorDispState", false);
    }

    //记录是否使用自定义 笔刷形状。
    public void setCustomCursorDispState(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("customCursorDispState", bUsed);
        editor.commit();
    }
    public boolean getCustomCursorDispState() {
        return mPreferences.getBoolean("customCursorDispState", false);
    }

    //记录是否是开启长按吸管
    public void setLongpressStraw(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("LongpressStraw", bUsed);
        editor.commit();
    }
    public boolean getLongpressStraw() {
        // Defaults to true, so long-press color picking is on until false has been stored.
        return mPreferences.getBoolean("LongpressStraw", true);
    }

//记录左手模式
    public void setLeftHandDrawMode(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("LeftHandDrawMode", bUsed);
        editor.commit();
    }
    public boolean getLeftHandDrawMode() {
        return mPreferences.getBoolean("LeftHandDrawMode", false);
    }

    //记录笔的连接状态
    public void setPencilConnectState(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("PencilConnectState", bUsed);
        editor.commit();
    }
    public boolean getPencilConnectState() {
        return mPreferences.getBoolean("PencilConnectState", false);
    }

    //记录是否是只响应数位笔触控
    public void setOnlyUsedStylus(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("OnlyUsedStylus", bUsed);
        editor.commit();
    }
    public boolean getOnlyUsedStylus() {
        return mPreferences.getBoolean("OnlyUsedStylus", false);
    }

    //记录是否使用纹理滤镜开启
    public void setTextureFilter(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("TextureFilter", bUsed);
        editor.commit();
    }
    public boolean getTextureFilter() {
        return mPreferences.getBoolean("TextureFilter", false);
    }


    /**
     * Saves the multi-touch gesture switch; its getter defaults to true when nothing has been
     * stored.
     */
    public void setMultitouchGestureSwitch(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("MultitouchGestureSwitch", bUsed);
        editor.commit();
    }
    public boolean getMultitouchGestureSwitch() {
        return mPreferences.getBoolean("MultitouchGestureSwitch", true);
    }

    //是否双指撤销
    public void setIsDoublefingerUndo(boolean val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("IsDoublefingerUndo", val);
        editor.commit();
    }

    public boolean getIsDoublefingerUndo() {
        // Defaults to true, so two-finger undo counts as enabled on a fresh install.
        return mPreferences.getBoolean("IsDoublefingerUndo", true);
    }

    //记录是否开启了项目云备份数据
    public void setHuaweiCloudyBackupState(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("HuaweiCloudyBackupState", bUsed);
        editor.commit();
    }
    public boolean getHuaweiCloudyBackupState() {
        // Returns false until the backup flag has been stored as true.
        return mPreferences.getBoolean("HuaweiCloudyBackupState", false);
    }

    //光标矫正功能开关
    public void setCursorCorrectionSwitch(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("CursorCorrectionSwitch", bUsed);
        editor.commit();
    }
    public boolean getCursorCorrectionSwitch() {
        return mPreferences.getBoolean("CursorCorrectionSwitch", false);
    }

    //绘制处光标矫正功能开关
    public void setDispCursorCorrectionSwitch(boolean bUsed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("DispCursorCorrectionSwitch", bUsed);
        editor.commit();
    }
    public boolean getDispCursorCorrectionSwitch() {
        // This switch and the one above use separate keys; each defaults to false and can be set
        // independently.
        return mPreferences.getBoolean("DispCursorCorrectionSwitch", false);
    }
    //设置混合涂抹中，涂抹模式下的透明度叠加
    public void setSmudgeBlendOpacity(float val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Stored with putFloat under "SmudgeBlendOpacity", so the getter must read it as a float.
        editor.putFloat("SmudgeBlendOpacity", val);
        editor.commit();
    }
    public float getSmudgeBlendOpacity() {
        // Returns 0.4 when no opacity has been saved.
        return mPreferences.getFloat("SmudgeBlendOpacity", 0.4f);
    }

    //圧感に対する補正
    public void setPenPressureCurve(float val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat("penPressureCurve", val);
        editor.commit();
    }
    public float getPenPressureCurve() {
        // Returns 0 when no pressure curve value has been saved.
        return mPreferences.getFloat("penPressureCurve", 0);
    }


    //记录自定义的抖动矫正级别参数
    public int getDrawPenShakeStabilizer() {
        // Returns 50 when no stabilizer level has been saved.
        return mPreferences.getInt("DrawPenShakeStabilizer",50);
    }
    public void setDrawPenShakeStabilizer(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DrawPenShakeStabilizer", val);
        editor.commit();
    }

    public int getDrawPenPrediction() {
        // Returns 1 when no prediction setting has been saved.
        return mPreferences.getInt("DrawPenPrediction",1);
    }

    public void setDrawPenPrediction(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DrawPenPrediction", val);
        editor.commit();
    }

    //记录笔记绘制轨迹防抖策略
    public int getNotePenShakeStabilizer() {
        // Returns 1 when no value has been saved. This key is separate from the drawing stabilizer
        // above, so the two can differ.
        return mPreferences.getInt("NotePenShakeStabilizer",1);
    }
    public void setNotePenShakeStabilizer(int val) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("NotePenShakeStabilizer", val);
        editor.commit();
    }

    //记录当前绑定手绘板蓝牙地址
    public void setSaveBleDeviceAddress(String macAddress) {
        // The bound address and the connected address below use separate keys; setting one leaves
        // the other unchanged.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("save_ble_device_address", macAddress);
        editor.commit();
    }
    public String getSaveBleDeviceAddress() {
        return mPreferences.getString("save_ble_device_address","");
    }

    //记录当前已经连接上的蓝牙MAC地址
    public void setConnectedBleDeviceAddress(String macAddress) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("connected_ble_device_address", macAddress);
        editor.commit();
    }
    public String getConnectedBleDeviceAddress() {
        return mPreferences.getString("connected_ble_device_address","");
    }

    //记录连接设备的蓝牙名称
    public void setConnectedDeviceNameFlag(String nameString) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("ConnectedDeviceNameFlag", nameString);
        // The name is committed before the flag is updated, so the stored name is saved even if
        // the matching below fails.
        editor.commit();
        // The match ignores case because the name is upper-cased first; for example, "pad-gs1562"
        // becomes "PAD-GS1562" and sets the flag to true. A name without any of the three model
        // strings sets it to false.
        if(nameString.toUpperCase().contains("GS1331") || nameString.toUpperCase().contains("GS1161") || nameString.toUpperCase().contains("GS1562")) {
            isGS1331Connected = true;
        } else {
            isGS1331Connected = false;
        }

    }
    public String getConnectedDeviceNameFlag() {
        return mPreferences.getString("ConnectedDeviceNameFlag","");
    }

    //记录笔上不同按键，对应不同的功能行为 的MAC地址
    public void setPenUpkeyShortcutFunMessage(String macAddress,int fun) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The address is appended to the key, so each device keeps its own value. For an address
        // X, the key is "PenUpkeyShortcutFunMessage_X".
        editor.putInt("PenUpkeyShortcutFunMessage_"+macAddress, fun);
        editor.commit();
    }
    public int getPenUpkeyShortcutFunMessage(String macAddress) {
        // Returns 0 for any address that has no stored value.
        return mPreferences.getInt("PenUpkeyShortcutFunMessage_"+macAddress,0);
    }
    //记录笔上不同按键，对应不同的功能行为 的MAC地址
    public void setPenDownkeyShortcutFunMessage(String macAddress,int fun) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Uses the same per-address key scheme as the upper-key setter, with its own prefix, so
        // the two keys never overwrite each other.
        editor.putInt("PenDownkeyShortcutFunMessage_"+macAddress, fun);
        editor.commit();
    }
    public int getPenDownkeyShortcutFunMessage(String macAddress) {
        return mPreferences.getInt("PenDownkeyShortcutFunMessage_"+macAddress,0);
    }
    //记录不同按键，对应不同的功能行为 的MAC地址
    public void setShortcutKeyFunMessage(String macAddress,int fun) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Uses a third per-address prefix, so this value stays separate from both pen-key values
        // for the same device.
        editor.putInt("ShortcutKeyFunMessage_"+macAddress, fun);
        editor.commit();
    }
    public int getShortcutKeyFunMessage(String macAddress) {
        return mPreferences.getInt("ShortcutKeyFunMessage_"+macAddress,0);
    }

    //记录最近一次选择的工具栏工具类型，包含套索、选区、魔术棒
    public void setLastSelectToolsType(int type) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastSelectToolsType", type);
        editor.commit();
    }
    public int getLastSelectToolsType() {
        // Returns 3 when no selection tool type has been saved.
        return mPreferences.getInt("LastSelectToolsType",3);
    }

    //记录最近一次选择的移动工具栏工具类型，包含图层移动、选区移动、 参考线工具
    public void setLastTransformToolsType(int type) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastTransformToolsType", type);
        editor.commit();
    }
    public int getLastTransformToolsType() {
        // Returns 0 when no transform tool type has been saved.
        return mPreferences.getInt("LastTransformToolsType",0);
    }

    //记录刘海屏数据
    public void setNotchScreenStatusBarHeight(int height) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("NotchScreenStatusBarHeight", height);
        editor.commit();
    }
    public int getNotchScreenStatusBarHeight() {
        // Returns 0 until a height has been stored, so 0 here means the height was never saved.
        return mPreferences.getInt("NotchScreenStatusBarHeight",0);
    }
    //记录状态栏的高度
    public void setStatusBarHeight(int height) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("StatusBarHeight", height);
        editor.commit();
    }
    public int getStatusBarHeight() {
        return mPreferences.getInt("StatusBarHeight",0);
    }

    //记录显示的宽
    public void setScreenWidth(int width) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("ScreenWidth", width);
        editor.commit();
    }
    public int getScreenWidth() {
        // Returns 0 until a width has been stored; the height getter below follows the same rule.
        return mPreferences.getInt("ScreenWidth",0);
    }

    //记录显示的高
    public void setScreenHeight(int height) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("ScreenHeight", height);
        editor.commit();
    }
    public int getScreenHeight() {
        return mPreferences.getInt("ScreenHeight",0);
    }

    //记录最后一次选择的液化类型
    public void setLiquifyType(int type) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LiquifyType", type);
        editor.commit();
    }
    public int getLiquifyType() {
        // Returns 0 when no liquify type has been saved.
        return mPreferences.getInt("LiquifyType",0);
    }

    //记录液化半径比例
    public void setLiquifyRadiusRate(float rate) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Stored under "LiquifyRadius", which is not the method name. The getter reads the same
        // key, so a rename must change both together.
        editor.putFloat("LiquifyRadius", rate);
        editor.commit();
    }
    public float getLiquifyRadiusRate() {
        // Returns 0.05 when no radius rate has been saved.
        return mPreferences.getFloat("LiquifyRadius",0.05f);
    }
    //记录液化压力值
    public void setLiquifyPressed(float pressed) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat("LiquifyPressed", pressed);
        editor.commit();
    }
    public float getLiquifyPressed() {
        // Returns 1 when no pressure has been saved.
        return mPreferences.getFloat("LiquifyPressed",1f);
    }

    //记录圆盘切换动作菜单对应的工具
    public void setCircleShortcutMenuTag(int groupCount, int itemPos,int tag) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The key joins the group and the item with '_' between them; for example, group 2 and
        // item 5 give "CircleShortcutMenu2_5". The '_' keeps group 11, item 2 apart from group 1,
        // item 12.
        editor.putInt("CircleShortcutMenu"+groupCount+"_"+itemPos, tag);
        editor.commit();
    }
    public int getCircleShortcutMenuTag(int groupCount, int itemPos,int defaultTag) {
        // Returns the caller's defaultTag when that slot has never been saved, so each slot can
        // have its own default.
        return mPreferences.getInt("CircleShortcutMenu"+groupCount+"_"+itemPos,defaultTag);
    }
    //记录最后一次打开的圆盘
    public void setLastCircleShortcutMenu(int type) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("LastCircleShortcutMenu", type);
        editor.commit();
    }
     public int getLastCircleShortcutMenu() {
        // Returns 0 when no menu has been recorded.
        return mPreferences.getInt("LastCircleShortcutMenu",0);
    }
    //记录区域魔术棒的Tolerance
    public void setDistrictMagicTolerance(int tolerance) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("DistrictMagicTolerance", tolerance);
        editor.commit();
    }
    public int getDistrictMagicTolerance() {
        // Returns 50 when no tolerance has been saved.
        return mPreferences.getInt("DistrictMagicTolerance",50);
    }
    //记录填充容差值
    public void setFillTolerance(int tolerance) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The key is spelled "PREF_PAINTBUCKET_TOLERENCE", and the getter reads the same spelling.
        // Changing it in only one place would lose saved values.
        editor.putInt("PREF_PAINTBUCKET_TOLERENCE", tolerance);
        editor.commit();
    }
    public int getFillTolerance() {
        // Returns 32 when no fill tolerance has been saved.
        return mPreferences.getInt("PREF_PAINTBUCKET_TOLERENCE",32);
    }
    //记录是否为连续填充模式
    public void setFillMode(boolean continuous) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // true is saved for continuous fill mode; the getter returns false when nothing has been
        // stored.
        editor.putBoolean("paint_bucket_Mode", continuous);
        editor.commit();
    }
    public boolean getFillMode() {
        return mPreferences.getBoolean("paint_bucket_Mode", false);
    }
    //记录是否已购买去广告
    public void setRemoveAdsFlag(boolean bought) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("RemoveAdsFlag", bought);
        editor.commit();
    }
    public boolean getRemoveAdsFlag() {
        // Returns false until true has been stored.
        return mPreferences.getBoolean("RemoveAdsFlag", false);
    }
    //记录QQ反馈群的key
    public void setAPPQQGroup(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("APPQQGroup", key);
        editor.commit();
    }
    public String getAPPQQGroup() {
        // Returns "" when no group key has been saved.
        return mPreferences.getString("APPQQGroup", "");
    }
}
