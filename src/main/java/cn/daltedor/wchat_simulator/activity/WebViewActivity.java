package cn.daltedor.wchat_simulator.activity;

/**
 * 网页页：activity.utils.WebViewActivity 本身（同样的 extras 与布局），在这个包名下打开
 */
public class WebViewActivity extends cn.daltedor.wchat_simulator.activity.utils.WebViewActivity {
}
