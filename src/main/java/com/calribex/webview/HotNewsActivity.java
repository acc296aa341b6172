package com.calribex.webview;

/**
 * 热门活动页：与AccountActivity相同，显示extra titleurl的网页，标题为extra title。
 */
public class HotNewsActivity extends AccountActivity {
}
