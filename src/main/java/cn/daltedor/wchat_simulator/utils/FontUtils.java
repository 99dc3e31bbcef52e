/*
 * Applies asset typefaces to a TextView and formats numeric strings with a DecimalFormat. Each
 * font call loads the typeface again from the view context's AssetManager, and the asset paths and
 * the pattern come from StringDecoder.decode.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class FontUtils {

    public static void setWeChatNumFont(TextView textView) {
        AssetManager mgr = textView.getContext().getAssets();//得到AssetManager
        Typeface tf = Typeface.createFromAsset(mgr, StringDecoder.decode(""));//根据路径得到Typeface
        textView.setTypeface(tf);//设置字体
    }

    public static void setWeChatSansSSBoldFont(TextView textView) {
        AssetManager mgr = textView.getContext().getAssets();//得到AssetManager
        Typeface tf = Typeface.createFromAsset(mgr, StringDecoder.decode(""));//根据路径得到Typeface
        textView.setTypeface(tf);//设置字体
    }

    public static String keepTwo(String s) {
        if(StringUtil.isNull(s)){
            return "";
        }
        DecimalFormat decimal = new DecimalFormat(StringDecoder.decode(""));
        // Non-numeric text makes Double.parseDouble throw NumberFormatException, while input that
        // StringUtil.isNull rejects returns an empty string first.
        return decimal.format(Double.parseDouble(s));

    }

}
