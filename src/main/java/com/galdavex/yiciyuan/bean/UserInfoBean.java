package com.galdavex.yiciyuan.bean;

/**
 * 用户信息
 */
public class UserInfoBean {
}
