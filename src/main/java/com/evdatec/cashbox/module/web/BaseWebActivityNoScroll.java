package com.evdatec.cashbox.module.web;

/**
 * 常见问题页（from_tag 256）。网页、标题栏、出错重试和返回都与 BaseWebActivity 相同，WebView 不嵌在滚动容器里。
 */
public class BaseWebActivityNoScroll extends BaseWebActivity {
}
