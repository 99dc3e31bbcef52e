/*
 * Turns emoticon text in chat messages into inline images. A static table links each emoticon
 * pattern to a drawable resource, and the getSmiledText variants wrap the input in a new Spannable
 * and pass it to addSmiles with a size mode. addSmiles scans the text for every pattern, replaces
 * image spans that a match fully covers, and attaches a VerticalImageSpan sized by the mode and,
 * in mode 2, by the screen resolution. The tables are filled once by the static initializer and
 * only read after that. containsKey tests text against the same table, and getWechatExpression
 * builds a separate list of decoded strings.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.VerticalImageSpan;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the class is used without instances and all callers share the one
 * pair of pattern tables built when the class loads.
 */
public class SmileUtilsWaiXian {

	/**
	 * Public constants, one per emoticon; each name matches an R.drawable resource that the static
	 * block below registers. Other code can refer to them directly.
	 */
	public static final String wechat_weixiao = "";

	public static final String wechat_piezui = "";

	public static final String wechat_se = "";

	public static final String wechat_fadai = "";

	public static final String wechat_deyi = "";

	public static final String wechat_liulei = "";

	public static final String wechat_haixiu = "";

	public static final String wechat_bizui = "";

	public static final String wechat_shui = "";

	public static final String wechat_daku = "";

	public static final String wechat_ganga = "";

	public static final String wechat_fanu = "";

	public static final String wechat_tiaopi = "";

	public static final String wechat_ciya = "";

	public static final String wechat_jingya = "";

	public static final String wechat_nanguo = "";

	public static final String wechat_jiong = "";

	public static final String wechat_zhuakuang = "";

	public static final String wechat_tu = "";

	public static final String wechat_touxiao = "";

	public static final String wechat_yukuai = "";

	public static final String wechat_baiyan = "";

	public static final String wechat_aoman = "";

	public static final String wechat_kun = "";

	public static final String wechat_jingkong = "";

	public static final String wechat_hanxiao = "";

	public static final String wechat_youxian = "";

	public static final String wechat_zhouma = "";

	public static final String wechat_yiwen = "";

	public static final String wechat_xu = "";

	public static final String wechat_yun = "";

	public static final String wechat_shuai = "";

	public static final String wechat_kulou = "";

	public static final String wechat_qiaoda = "";

	public static final String wechat_zaijian = "";

	public static final String wechat_cahan = "";

	public static final String wechat_koubi = "";

	public static final String wechat_guzhang = "";

	public static final String wechat_huaixiao = "";

	public static final String wechat_youhengheng = "";

	public static final String wechat_bishi = "";

	public static final String wechat_weiqu = "";

	public static final String wechat_kuaikule = "";

	public static final String wechat_yinxian = "";

	public static final String wechat_qinqin = "";

	public static final String wechat_kelian = "";

	public static final String wechat_xiaolian = "";

	public static final String wechat_shengbing = "";

	public static final String wechat_lianhong = "";

	public static final String wechat_potiweixiao = "";

	public static final String wechat_kongju = "";

	public static final String wechat_shiwang = "";

	public static final String wechat_wuyu = "";

	public static final String wechat_heiha = "";

	public static final String wechat_wulian = "";

	public static final String wechat_jianxiao = "";

	public static final String wechat_jizhi = "";

	public static final String wechat_zhoumei = "";

	public static final String wechat_ye = "";

	public static final String wechat_chigua = "";

	public static final String wechat_jiayou = "";

	public static final String wechat_han = "";

	public static final String wechat_tiana = "";

	public static final String wechat_emm = "";

	public static final String wechat_shehuishehui = "";

	public static final String wechat_wangcai = "";

	public static final String wechat_haode = "";

	public static final String wechat_dalian = "";

	public static final String wechat_wa = "";

	public static final String wechat_fanbaiyan = "";

	public static final String wechat_666 = "";

	public static final String wechat_rangwokankan = "";

	public static final String wechat_tanqi = "";

	public static final String wechat_kuse = "";

	public static final String wechat_liekai = "";

	public static final String wechat_zuichun = "";

	public static final String wechat_aixin = "";

	public static final String wechat_xinsui = "";

	public static final String wechat_yongbao = "";

	public static final String wechat_qiang = "";

	public static final String wechat_ruo = "";

	public static final String wechat_woshou = "";

	public static final String wechat_shengli = "";

	public static final String wechat_baoquan = "";

	public static final String wechat_gouying = "";

	public static final String wechat_quantou = "";

	public static final String wechat_ok = "";

	public static final String wechat_heshi = "";

	public static final String wechat_pijiu = "";

	public static final String wechat_kafei = "";

	public static final String wechat_dangao = "";

	public static final String wechat_meigui = "";

	public static final String wechat_diaoxie = "";

	public static final String wechat_caidao = "";

	public static final String wechat_zhadan = "";

	public static final String wechat_bianbian = "";

	public static final String wechat_yueliang = "";

	public static final String wechat_taiyang = "";

	public static final String wechat_qinzhu = "";

	public static final String wechat_liwu = "";

	public static final String wechat_hongbao = "";

	public static final String wechat_fa = "";

	public static final String wechat_fu = "";

	public static final String wechat_yanhua = "";

	public static final String wechat_zhutou = "";

	public static final String wechat_tiaotiao = "";

	public static final String wechat_fadou = "";

	public static final String wechat_zhuanquan = "";

	/**
	 * The platform's default factory, whose newSpannable builds a new Spannable from the given
	 * text, so spans are added to that copy and not to the caller's CharSequence.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Maps each compiled emoticon pattern to the drawable resource id it should render as. HashMap
	 * gives no order, so addSmiles visits the patterns in no fixed sequence.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();
	/**
	 * Filled from emoticons at class load, so it holds the same Pattern objects. addSmiles picks
	 * one of the two maps by mode, but both match the same set of emoticons.
	 */
	private static final Map<Pattern, Integer> emoticons2 = new HashMap<Pattern, Integer>();

	static {
		// Each call registers one decoded emoticon text against its drawable; 108 entries are
		// added here, one for each constant above. Insertion order does not matter because the map
		// is unordered.
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_weixiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_piezui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_se);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fadai);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_deyi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_liulei);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_haixiu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_bizui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_daku);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_ganga);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fanu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_tiaopi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_ciya);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jingya);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_nanguo);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jiong);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhuakuang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_tu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_touxiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yukuai);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_baiyan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_aoman);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kun);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jingkong);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_hanxiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_youxian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhouma);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yiwen);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_xu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yun);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shuai);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kulou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_qiaoda);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zaijian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_cahan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_koubi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_guzhang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_huaixiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_youhengheng);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_bishi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_weiqu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kuaikule);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yinxian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_qinqin);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kelian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_xiaolian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shengbing);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_lianhong);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_potiweixiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kongju);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shiwang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_wuyu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_heiha);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_wulian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jianxiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jizhi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhoumei);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_ye);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_chigua);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_jiayou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_han);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_tiana);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_emm);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shehuishehui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_wangcai);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_haode);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_dalian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_wa);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fanbaiyan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_666);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_rangwokankan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_tanqi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kuse);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_liekai);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zuichun);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_aixin);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_xinsui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yongbao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_qiang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_ruo);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_woshou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_shengli);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_baoquan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_gouying);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_quantou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_ok);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_heshi);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_pijiu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_kafei);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_dangao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_meigui);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_diaoxie);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_caidao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhadan);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_bianbian);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yueliang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_taiyang);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_qinzhu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_liwu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_hongbao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fa);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fu);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_yanhua);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhutou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_tiaotiao);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_fadou);
		addPattern(emoticons, StringDecoder.decode(""), R.drawable.wechat_zhuanquan);
		// Copies the finished mappings into the second table; it must run after every addPattern
		// call above, or emoticons2 would miss the entries added later.
		emoticons2.putAll(emoticons);
	}

	/**
	 * Compiles one emoticon text into a pattern and stores it with its resource id in the given
	 * map.
	 */
	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource) {
		// Pattern.quote makes the text match literally, so any regex metacharacters it contains
		// are not treated as syntax. Pattern does not override equals, so registering the same
		// text twice gives two separate keys rather than replacing one.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Finds every occurrence of each known emoticon in the spannable and attaches an image span
	 * over it, changing the spannable in place. The what argument picks the map and the image size
	 * (1, 3 and 4 give 40 by 40; 2 depends on the screen; any other value leaves the bounds at 0
	 * by 0). Returns true if at least one span was set. The context is cast to Activity for each
	 * match, so it must be an Activity or a ClassCastException is thrown.
	 */
	public static boolean addSmiles(Context context, Spannable spannable, int what) {
		// Becomes true on the first span set and never resets, so the result means "at least one
		// image added", not "every match replaced".
		boolean hasChanges = false;
		// Modes 1 and 4 read emoticons and all other modes read emoticons2; since both hold the
		// same entries, the mode only changes the image size.
		Map<Pattern, Integer> mEmoticons = emoticons2;
		if(what == 1 || what == 4){
			mEmoticons = emoticons;
		}
		// Nested emoticons resolve the same way whatever order the map yields. If the shorter text
		// is handled first, its span lies inside the longer match and is removed there; if the
		// longer is handled first, the shorter match meets a span reaching past it and is skipped.
		// With partial overlaps, whichever pattern comes first keeps its span.
		for (Map.Entry<Pattern, Integer> entry : mEmoticons.entrySet()) {
			// The matcher reads the spannable as a CharSequence; adding or removing spans does not
			// change the characters, so match positions stay valid while spans change inside the
			// loop.
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// Looks at every image span touching the match. A span lying wholly inside the
				// match range is removed so the new image can replace it. A span reaching outside
				// the range stops the replacement. Spans checked before that blocking span have
				// already been removed by then.
				for (VerticalImageSpan span : spannable.getSpans(
						matcher.start(), matcher.end(), VerticalImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						// A span that crosses the match boundary belongs to an overlapping
						// emoticon, so this match is left as it is and the loop breaks to avoid
						// further removals.
						set = false;
						break;
					}
				// Reached with set still true when no span touched the match or all of them were
				// inside it and have been removed.
				if (set) {
					hasChanges = true;
					// A drawable is fetched for each match, so setting bounds on one span's image
					// does not resize another.
					Drawable drawable = context.getResources().getDrawable(entry.getValue());
					// Zero is the fallback: a what value outside 1 to 4 keeps these, giving an
					// image with no size.
					int width = 0;
					int heigth = 0;
					// Mode 1 is the one getSmiledText uses, with a fixed 40 by 40 image.
					if(what == 1){
						width = 40;
						heigth = 40;
					}else if(what == 2){
						// Mode 2 starts at 40 by 40 and keeps it when no rule below fits the
						// screen.
						width = 40;
						heigth = 40;
						// Rules are tried from the largest screen down and the first one whose
						// width and height thresholds are both met wins. For example 1080 by 1920
						// passes the second rule and gets 55; 800 by 1280 fails the 820 rule but
						// passes the 720 by 1280 rule and gets 31; 600 by 1024 passes none and
						// stays at 40.
						if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels >= 1440 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels >= 2000){
							width = 55;
							heigth = 55;
						}else if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels >= 1080 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels >= 1920){
							width = 55;
							heigth = 55;
						}else if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels >= 920 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels >= 1500){
							width = 55;
							heigth = 55;
						}else if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels >= 820 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels >= 1300){
							width = 50;
							heigth = 50;
						}else if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels >= 720 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels >= 1280){
							// The 720 by 1280 tier gives 31, smaller than the default of 40 that a
							// screen below every tier keeps.
							width = 31;
							heigth = 31;
						}else if(DensityUtil.getDisplayMetrics((Activity) context).widthPixels == 480 && DensityUtil.getDisplayMetrics((Activity) context).heightPixels == 854){
							width = 26;
							heigth = 26;
						}
					}else if(what == 3 || what == 4){
						// Modes 3 and 4 use the same fixed 40 by 40 size as mode 1; mode 4 also
						// shares mode 1's map.
						width = 40;
						heigth = 40;
					}
					// Runs on every match in every mode and writes a decoded prefix and the screen
					// width to standard output, which is why even the fixed-size modes need an
					// Activity context.
					System.out.println(StringDecoder.decode("")+DensityUtil
							.getDisplayMetrics((Activity) context).widthPixels);
					// A drawable's bounds start empty, and the image span draws it at its bounds,
					// so this sets the displayed size of the emoticon.
					drawable.setBounds(0, 0, width, heigth);
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the emoticon
					// out of the span, so the image covers only the matched characters.
					spannable.setSpan(
							new VerticalImageSpan(drawable),
							matcher.start(),
							matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// False means no span was set, either because nothing matched or because every match was
		// blocked by an overlapping image span.
		return hasChanges;
	}

	/**
	 * Emoticon size by mode (width*height):
	 * 1	40*40
	 * 2	26*26 to 55*55, depending on the screen size
	 * 3	40*40
	 * 4	40*40
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Only this entry point replaces null with an empty string before building the Spannable;
		// the other three pass the text straight to the factory.
		if(text == null){
			text = "";
		}
		// Builds a new Spannable from the text, so the caller's own text keeps its spans
		// untouched.
		Spannable spannable = spannableFactory.newSpannable(text);
		// The boolean from addSmiles is dropped; the caller gets the Spannable whether or not any
		// emoticon was found.
		addSmiles(context, spannable, 1);
		return spannable;
	}
	
	/**
	 * Same as getSmiledText but with mode 4: the same map and the same 40 by 40 size. Unlike
	 * getSmiledText it has no null check on the text.
	 */
	public static Spannable getSmiledTextTo(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, 4);
		return spannable;
	}
	
	/**
	 * Mode 3 reads emoticons2 and gives 40 by 40 images.
	 */
	public static Spannable getSmiledText3(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, 3);
		return spannable;
	}
	
	/**
	 * Mode 2 picks the size from the screen resolution, and the mode-2 branch in addSmiles also
	 * needs the context to be an Activity.
	 */
	public static Spannable getSmiledText2(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, 2);
		return spannable;
	}

	/**
	 * Returns true if the given string contains any registered emoticon anywhere in it, not only
	 * when the whole string equals one; stops at the first pattern found.
	 */
	public static boolean containsKey(String key) {
		boolean b = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(key);
			// find searches for the pattern anywhere in the string, so text such as a message with
			// an emoticon in the middle also counts.
			if (matcher.find()) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Builds a new mutable list on each call, so callers may change their copy without affecting
	 * others. The list holds 109 decoded strings in a fixed order.
	 */
	public static List<String> getWechatExpression(){
		List<String> list = new ArrayList<String>();
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		// The one decoded value stored here is added twice in a row, so it appears at two
		// consecutive positions (the 104th and 105th) and index-based lookups see it at both.
		String repeatedEntry = StringDecoder.decode("");
		list.add(repeatedEntry);
		list.add(repeatedEntry);
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		list.add(StringDecoder.decode(""));
		// The list is built from scratch on every call, so callers that need it often should keep
		// a reference rather than call this repeatedly.
		return list;
	}
}
