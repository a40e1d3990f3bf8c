package com.torvalia.adsdk.lib.constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdConstantTest {

    @Test
    public void checkStyleAnswersTheStyleFlags() {
        assertTrue(AdConstant.BANNER_TYPE.checkStyle("501", false));
        // Style 501 holds only without video.
        assertFalse(AdConstant.BANNER_TYPE.checkStyle("501", true));
        assertTrue(AdConstant.NATIVE_TYPE.checkStyle("301", true));
        // Style 304 is the reverse of 301: false with video, true without.
        assertFalse(AdConstant.NATIVE_TYPE.checkStyle("304", true));
        assertTrue(AdConstant.NATIVE_TYPE.checkStyle("304", false));
        // A native code doesn't pass the banner check.
        assertFalse(AdConstant.BANNER_TYPE.checkStyle("301", false));
        assertFalse(AdConstant.NATIVE_TYPE.checkStyle("999", false));
        assertFalse(AdConstant.BANNER_TYPE.checkStyle(null, false));
        assertFalse(AdConstant.NATIVE_TYPE.checkStyle(null, true));
    }

    @Test
    public void providerLookups() {
        assertArrayEquals(new String[]{"ptgapi", "qm", "ubix_non_agg", "youku"}, AdConstant.SDKProvider.getProviderCodes());
        String[] classes = AdConstant.SDKProvider.getProviderClasses();
        assertEquals(4, classes.length);
        assertEquals("com.torvalia.qm.provider.QmProvider", classes[1]);
        assertEquals("com.torvalia.yk.provider.YkProvider", AdConstant.SDKProvider.getProviderClassesByCode("youku"));
        assertEquals("", AdConstant.SDKProvider.getProviderClassesByCode("unknown"));
        assertEquals("", AdConstant.SDKProvider.getProviderClassesByCode(null));
    }

    @Test
    public void enhanceRegistry() {
        AdConstant.registerEnhance("a");
        // Registering the same key twice still needs only the single unregister below.
        AdConstant.registerEnhance("a");
        assertTrue(AdConstant.hasEnhance());
        assertTrue(AdConstant.enhanceIsMe("a"));
        assertFalse(AdConstant.enhanceIsMe("b"));
        AdConstant.unregisterEnhance("a");
        assertFalse(AdConstant.hasEnhance());
        assertFalse(AdConstant.enhanceIsMe("a"));

        AdConstant.registerEnhance("");
        AdConstant.registerEnhance(null);
        // Neither the empty nor the null key counts as registered.
        assertFalse(AdConstant.hasEnhance());
        assertFalse(AdConstant.enhanceIsMe(null));
    }

    @Test
    public void slotKinds() {
        assertTrue(AdConstant.isBannerAd(AdConstant.SLOT_TYPE.AD_BANNER));
        assertFalse(AdConstant.isBannerAd(AdConstant.SLOT_TYPE.AD_FEED));
        assertTrue(AdConstant.isFeedAd(AdConstant.SLOT_TYPE.AD_FEED));
        // The draw-feed slot isn't counted as a feed.
        assertFalse(AdConstant.isFeedAd(AdConstant.SLOT_TYPE.AD_DRAW_FEED));
    }
}
