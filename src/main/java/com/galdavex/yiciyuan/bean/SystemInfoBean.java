package com.galdavex.yiciyuan.bean;

/**
 * 系统配置
 */
public class SystemInfoBean {
}
