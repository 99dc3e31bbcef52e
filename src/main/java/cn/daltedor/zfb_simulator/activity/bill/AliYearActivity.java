package cn.daltedor.zfb_simulator.activity.bill;

/**
 * 年度账单：H5 页面（地址由 extras 给出），与 wchat activity.utils.WebViewActivity 同一个页面
 */
public class AliYearActivity extends cn.daltedor.wchat_simulator.activity.utils.WebViewActivity {
}
