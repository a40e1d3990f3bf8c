package com.torvalia.adsdk.lib.constants;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 常量
 */
public class AdConstant {
    public static final String TAG = "TT_AD_SDK";
    public static final int GDT_AD = 2;         //优量汇
    public static final int PTG_AD = 1;         //自定义
    public static final int TT_AD = 0;          //穿山甲

    public static final String R_URL = "F686689BB8B16AAB6A337783476ECBDDD326C663F20377C151A85D7F730F2AEF466462EF39A2025C5C7EB52C0D30C49AD006FD8B8EA808C030B51EF24A61F2C470CBC8A0EC7FC89E51F33B1E9CAE4AB429D4B33E2DA6132846840A3C983BA3E1";

    public static final int ACTION_TYPE_SHAKE = 1;  //摇一摇
    public static final int ACTION_TYPE_FULL = 2;   //全面屏
    public static final int ACTION_TYPE_CANCEL = 3; //关闭
    public static final int ACTION_TYPE_DOWN = 4;   //下载中

    public static final int UI_TYPE_HOT_AREA = 0;   //热区点击样式
    public static final int UI_TYPE_SHAKE = 1;  //摇一摇样式
    public static final int UI_TYPE_HOT_AREA_AND_SHAKE = 2;   //渲染混合样式，热区样式和摇一摇样式

    public static final String W_U1 = "CF16D7C409442D5043CAAB5E482AF347";
    public static final String W_U2 = "917D546F1EEFC5756AE36A48E447EC12";
    public static final String W_U3 = "D380B4E678C59CE14E8147F8750731CD30470B1E1FE7878DE8D29CF374BFF540";
    public static final String W_U4 = "90E3E72B49807255FD1B01716CB6BB9C3680F706561F9D3D2ED991B4A54916D6";

    /*** 广告位类型 ***/
    @Retention(RetentionPolicy.SOURCE)
    public @interface SLOT_TYPE {
        /**
         * Source-retained, so these are plain compile-time ints; isBannerAd and isFeedAd at the
         * end compare slot types against them.
         */
        int AD_REWARD = 100; //激励视频广告
        int AD_DRAW_FEED = 101; //Draw信息流广告
        int AD_FEED = 8; //信息流广告
        int AD_INTERACTION = 7; //全屏广告
        int AD_SPLASH = 6; //开屏广告
        int AD_BANNER = 5; //Banner广告
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SUNDRY_PARAMS {
        String I_REPORT_M = "iReportM";
    }

    /**
     * 开屏广告样式
     */
    public enum SPLASH_TYPE {
        /**
         * Only one splash style exists: code "101", which supports both image and video.
         */
        STANDARD("101","标准开屏",true,true),
        ;

        private final String nativeType;
        private final String desc;
        private final boolean supportImage;
        private final boolean supportVideo;

        SPLASH_TYPE(String nativeType, String desc, boolean supportImage, boolean supportVideo) {
            this.nativeType = nativeType;
            this.desc = desc;
            this.supportImage = supportImage;
            this.supportVideo = supportVideo;
        }

        public String getNativeType() {
            return nativeType;
        }
    }

    /**
     * 激励视频广告样式
     */
    public enum REWARD_TYPE {
        STANDARD("401","标准激励",true,true),
        ;

        private final String nativeType;
        private final String desc;
        private final boolean supportImage;
        private final boolean supportVideo;

        REWARD_TYPE(String nativeType, String desc, boolean supportImage, boolean supportVideo) {
            this.nativeType = nativeType;
            this.desc = desc;
            this.supportImage = supportImage;
            this.supportVideo = supportVideo;
        }

        public String getNativeType() {
            return nativeType;
        }
    }

    /**
     * 横幅广告样式
     */
    public enum BANNER_TYPE {
        /**
         * Ratios come from getContainerRatio; for T_300x150, 150/300 gives the 0.5 stored here.
         */
        T_300x150("501",0.5f,"尺寸比例 300*150(上图下文)",true,false),
        T_300x200("502",0.66f,"尺寸比例 300*200(上图下文)",true,false),
        T_300x250("503",0.83f,"尺寸比例 300*250(上图下文)",true,false),
        T_300x130("504",0.66f,"尺寸比例 300*130(三图模板)",true,false),
        T_300x75("505",0.66f,"尺寸比例 300*75(左图右文)",true,false),
        T_320x50("506",0.57f,"尺寸比例 320*50(左图右文)",true,false),
        T_345x194("507",0.56f,"尺寸比例 345*194(文字浮层)",true,false),
        ;

        private final String nativeType;
        private final float containerRatio;
        private final String desc;
        private final boolean supportImage;
        private final boolean supportVideo;

        BANNER_TYPE(String nativeType, float containerRatio, String desc, boolean supportImage, boolean supportVideo) {
            this.nativeType = nativeType;
            this.containerRatio = containerRatio;
            this.desc = desc;
            this.supportImage = supportImage;
            this.supportVideo = supportVideo;
        }

        public String getNativeType() {
            return nativeType;
        }

        public float getContainerRatio() {
            return containerRatio;
        }

        /**
         * Returns the flag of the first entry whose code matches: support for video when video is
         * true, support for image otherwise. For example, "506" gives false with video and true
         * without it. An unknown or null code matches nothing and gives false.
         */
        public static boolean checkStyle(String nativeType, boolean video) {
            for (BANNER_TYPE t : BANNER_TYPE.values()) {
                if (t.getNativeType().equals(nativeType)) {
                    if (video) {
                        return t.supportVideo;
                    }
                    return t.supportImage;
                }
            }
            return false;
        }
    }

    /**
     * 插屏广告样式
     */
    public enum INTERSTITIAL_TYPE {
        STANDARD("201","标准插屏",true,true),
        ;

        private final String nativeType;
        private final String desc;
        private final boolean supportImage;
        private final boolean supportVideo;

        INTERSTITIAL_TYPE(String nativeType, String desc, boolean supportImage, boolean supportVideo) {
            this.nativeType = nativeType;
            this.desc = desc;
            this.supportImage = supportImage;
            this.supportVideo = supportVideo;
        }

        public String getNativeType() {
            return nativeType;
        }
    }

    /**
     * 原生广告样式
     */
    public enum NATIVE_TYPE {
        TOP_TEXT("301", 0.55f, "上文下图(支持视频)",true,true),
        TOP_IMAGE("302", 0.55f, "上图下文(支持视频)",true,true),
        TEXT_FLOAT("303", 0.55f, "文字浮层(支持视频)",true,true),
        LEFT_IMAGE("304", 0.66f, "左图右文",true,false),
        LEFT_TEXT("305", 0.66f, "左文右图",true,false),
        THREE_IMAGES("306", 0.66f, "三图模板",true,false),
        ;

        private final String nativeType;
        private final float containerRatio;
        private final String desc;
        private final boolean supportImage;
        private final boolean supportVideo;

        NATIVE_TYPE(String nativeType, float containerRatio, String desc, boolean supportImage, boolean supportVideo) {
            this.nativeType = nativeType;
            this.containerRatio = containerRatio;
            this.desc = desc;
            this.supportImage = supportImage;
            this.supportVideo = supportVideo;
        }

        public static boolean checkStyle(String nativeType, boolean video) {
            for (NATIVE_TYPE t : NATIVE_TYPE.values()) {
                if (t.getNativeType().equals(nativeType)) {
                    if (video) {
                        return t.supportVideo;
                    }
                    return t.supportImage;
                }
            }
            return false;
        }

        public String getNativeType() {
            return nativeType;
        }

        public float getContainerRatio() {
            return containerRatio;
        }
    }

    public static String MIME_TYPE_MP4 = "mp4";
    public static String MIME_TYPE_FLV = "flv";
    public static String ADTYPE = "adtype";

    /**
     * 1-图片;
     * 2-视频
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_TYPE {
        /**
         * Ints for the creative kind: 1 is image, 2 is video.
         */
        int IMAGE = 1;  //图片
        int VIDEO = 2;  //视频
    }

    /**
     * 0-未知;
     * 1-url;
     * 2-apkdownload
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface URL_TYPE {
        /**
         * Ints for what a click leads to: 0 unknown, 1 a landing URL, 2 an APK download.
         */
        int UN_KNOW = 0;//未知
        int LAND_URL = 1;//url跳转
        int APK_FILE = 2;//文件下载
    }
    /**
     * 0:普通
     * 1:开屏
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NATIVE_USED_FOR {
        /**
         * 0 marks a native ad used normally, 1 one used as a splash.
         */
        int NORMAL = 0x00;
        int SPLASH = 0x01;
    }


    /**
     * 错误码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONSUMER_ERROR_CODE {
        /**
         * NO_AD_CSJ and NO_AD_UBIX_NON_AGG share 20001, so that code alone cannot tell those two
         * sources apart.
         */
        int NO_AD_CSJ = 20001;
        int RENDER_ERROR_CSJ = 40025;

        int NO_AD_GDT = 5004;
        int RENDER_ERROR_GDT1 = 5011;
        int RENDER_ERROR_GDT2 = 5022;

        int NO_AD_JD = 3000;
        int RENDER_ERROR_JD1 = 33017;
        int RENDER_ERROR_JD2 = 33018;

        int NO_AD_KS = 40003;
        int RENDER_ERROR_KS = -1;

        int NO_AD_UBIX_NON_AGG = 20001;
        int RENDER_ERROR_UBIX_NON_AGG = 30004;

        int NO_AD_QM = 100001;
    }

    /**
     * SDK
     */
    public enum SDKProvider {
        /**
         * The constructor takes providerClass, consumerClass, then providerCode, which is not the
         * field order; for API the code is "ptgapi".
         */
        API("com.torvalia.ptgapi.provider.PtgApiProvider","com.torvalia.ptgapi.PtgAdProxy","ptgapi"),
        QM("com.torvalia.qm.provider.QmProvider", "com.fancy.advlib.api.AiClkAdManager","qm"),
        UBIX_NON_AGG("com.torvalia.ubix.provider.UbixProvider", "com.ubix.ssp.open.UBiXInitManger","ubix_non_agg"),
        YK("com.torvalia.yk.provider.YkProvider", "com.insightvision.openadsdk.api.FanTiAdSdk","youku"),
        ;

        private final String providerClass;
        private final String providerCode;
        private final String consumerClass;

        SDKProvider(String providerClass, String consumerClass,String providerCode) {
            this.providerClass = providerClass;
            this.consumerClass = consumerClass;
            this.providerCode = providerCode;
        }

        public String getProviderClass() {
            return providerClass;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public String getConsumerClass() {
            return consumerClass;
        }

        /**
         * Builds a new array in declaration order, API, QM, UBIX_NON_AGG, YK, with one provider
         * class per entry.
         */
        public static String[] getProviderClasses() {
            SDKProvider[] providers = SDKProvider.values();
            String[] providerClasses = new String[providers.length];
            for (int i = 0; i < providers.length; i++) {
                providerClasses[i] = providers[i].getProviderClass();
            }
            return providerClasses;
        }

        /**
         * Same order as getProviderClasses, so index i of both arrays refers to the same provider.
         */
        public static String[] getProviderCodes() {
            SDKProvider[] providers = SDKProvider.values();
            String[] providerCodes = new String[providers.length];
            for (int i = 0; i < providers.length; i++) {
                providerCodes[i] = providers[i].getProviderCode();
            }
            return providerCodes;
        }

        /**
         * For example, "qm" gives the QmProvider class name; an unknown or null code gives ""
         * rather than null.
         */
        public static String getProviderClassesByCode(String providerCode) {
            SDKProvider[] providers = SDKProvider.values();
            for (int i = 0; i < providers.length; i++) {
                if (providers[i].getProviderCode().equals(providerCode)) {
                    return providers[i].getProviderClass();
                }
            }
            return "";
        }
    }

    /**
     * 0-不知道原因
     * 1-终端环境不适宜
     * 2-出现问题的时间间隔太短
     * 3-当前广告的出现频率过高
     * 4-其他原因
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_ENH_REA {
        /**
         * Reason codes are strings from "0" to "4", not ints.
         */
        String NO_REA = "0";
        String ENV = "1";
        String FRE_INTERVAL = "2";
        String FRE_LIMIT = "3";
        String OTHER = "4";
    }

    /**
     * 0-不增强
     * 1-增强无效
     * 2-增强有效
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_ENH {
        /**
         * String levels: "0" not enhanced, "1" enhanced with no effect, "2" enhanced with effect.
         */
        String NO_ENH = "0";
        String NO_EFF = "1";
        String EFF = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_FC_TYPE {
        /**
         * 0 means cancelled, 1 means succeeded.
         */
        int FC_C = 0;  //取消
        int FC_S = 1;  //成功
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_TR_TYPE {
        int TR_0 = 0;  //默认
        int TR_S = 1;
        int TR_D = 2;
        int TR_C = 3;
        int TR_F = 4;
        int TR_BS = 5;
        int TR_FC_C = 6;
        int TR_FC_S = 7;
    }

    /**
     * Maps a caller's key to the time it registered; only the presence of a key is read in this
     * class, never the stored time.
     */
    private static final ConcurrentHashMap<String, Long> enhanceMap = new ConcurrentHashMap<>();

    /**
     * Null or empty keys are ignored; registering a key again only overwrites its time.
     */
    public static void registerEnhance(String key) {
        if (TextUtils.isEmpty(key)) return;
        // All four registry methods lock the same map, so a check never runs halfway through a put
        // or remove.
        synchronized(enhanceMap) {
            enhanceMap.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Removing a key that was never registered has no effect.
     */
    public static void unregisterEnhance(String key) {
        if (TextUtils.isEmpty(key)) return;
        synchronized(enhanceMap) {
            enhanceMap.remove(key);
        }
    }

    /**
     * True while any key is registered, whoever registered it.
     */
    public static boolean hasEnhance() {
        synchronized(enhanceMap) {
            return !enhanceMap.isEmpty();
        }
    }

    /**
     * Null or empty keys give false; otherwise true only if this exact key is registered.
     */
    public static boolean enhanceIsMe(String key) {
        if (TextUtils.isEmpty(key)) return false;
        synchronized(enhanceMap) {
            return enhanceMap.containsKey(key);
        }
    }

    /**
     * Only AD_BANNER (5) counts; other slot types return false.
     */
    public static boolean isBannerAd(int slotType) {
        return slotType == SLOT_TYPE.AD_BANNER;
    }

    /**
     * Only AD_FEED (8) counts; AD_DRAW_FEED (101) is a different slot type and returns false.
     */
    public static boolean isFeedAd(int slotType) {
        return slotType == SLOT_TYPE.AD_FEED;
    }
}
