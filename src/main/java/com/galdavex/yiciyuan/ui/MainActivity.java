package com.galdavex.yiciyuan.ui;

import com.galdavex.yiciyuan.ui.tools.BaseActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
}
