/*
 * Prints what the ad constants' helpers answer for a few inputs. It covers banner and native style
 * checks with and without video, the provider code and class tables, and a lookup by a known and
 * an unknown code. It also runs one register and unregister round of the enhance registry, then
 * the banner and feed slot checks.
 */
import com.torvalia.adsdk.lib.constants.AdConstant;

import java.util.Arrays;

/**
 * The ad SDK's constants and small rules at work: style checks, provider lookup and the enhance
 * registry (README).
 */
public class AdConstantExample {
    public static void main(String[] args) {
        System.out.println("banner 503 image: " + AdConstant.BANNER_TYPE.checkStyle("503", false));
        System.out.println("banner 503 video: " + AdConstant.BANNER_TYPE.checkStyle("503", true));
        System.out.println("native 302 video: " + AdConstant.NATIVE_TYPE.checkStyle("302", true));
        System.out.println("native 999 image: " + AdConstant.NATIVE_TYPE.checkStyle("999", false));

        System.out.println("provider codes: " + Arrays.toString(AdConstant.SDKProvider.getProviderCodes()));
        System.out.println("provider classes: " + Arrays.toString(AdConstant.SDKProvider.getProviderClasses()));
        System.out.println("provider for qm: " + AdConstant.SDKProvider.getProviderClassesByCode("qm"));
        // Quoted so that the empty string answered for an unknown code still shows in the output.
        System.out.println("provider for nope: \"" + AdConstant.SDKProvider.getProviderClassesByCode("nope") + "\"");

        AdConstant.registerEnhance("session-1");
        System.out.println("after register: hasEnhance=" + AdConstant.hasEnhance() + " enhanceIsMe=" + AdConstant.enhanceIsMe("session-1"));
        // One unregister clears the key, even after a repeated register, so hasEnhance prints
        // false here.
        AdConstant.unregisterEnhance("session-1");
        System.out.println("after unregister: hasEnhance=" + AdConstant.hasEnhance());

        System.out.println("slot 5 is banner: " + AdConstant.isBannerAd(AdConstant.SLOT_TYPE.AD_BANNER)
                + ", slot 8 is feed: " + AdConstant.isFeedAd(AdConstant.SLOT_TYPE.AD_FEED));
    }
}
