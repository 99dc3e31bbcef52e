package cn.daltedor.wchat_simulator.activity;

/**
 * 网页页（支付宝、客服等 H5）：与 activity.utils.WebViewActivity 同一个页面，同样的 extras
 */
public class WebViewActivityforzfb extends cn.daltedor.wchat_simulator.activity.utils.WebViewActivity {
}
