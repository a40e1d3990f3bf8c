package com.galdavex.yiciyuan.utils;

/**
 * 开屏广告工具
 */
public class OpenAdsUtils {
}
