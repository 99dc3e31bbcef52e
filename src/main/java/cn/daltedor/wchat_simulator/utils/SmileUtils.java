/*
 * Turns literal emoticon codes inside chat text into inline images. Two static tables map compiled
 * literal patterns to drawable resource ids. The static initializers fill both tables once, when
 * the class is first used, from parallel arrays and from single registrations. addSmiles scans a
 * Spannable against one table and puts a VerticalImageSpan over each match. The getSmiledText
 * variants wrap text and pass a mode number that picks the table and the image size; mode 1 also
 * reads a size step from preferences. containsKey tests text against the first table, and two
 * getters return code strings in a fixed order.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.VerticalImageSpan;

import com.luck.picture.lib.tools.SPUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A static-only helper with no instance state. Every table it reads is built during class
 * initialization, so the first call to any member pays for decoding and compiling every pattern
 * registered below.
 */
public class SmileUtils {
    /**
     * These public constants are compile-time constant strings, so the compiler copies their
     * values into any class that reads them. Changing one means recompiling its users. The
     * R.drawable ids used further down share these names but are separate resource integers and do
     * not read these fields.
     */
    public static final String ali_expression_1002x = "";
    public static final String ali_expression_1012x = "";
    public static final String ali_expression_1022x = "";
    public static final String ali_expression_102x = "";
    public static final String ali_expression_1032x = "";
    public static final String ali_expression_1042x = "";
    public static final String ali_expression_1052x = "";
    public static final String ali_expression_1062x = "";
    public static final String ali_expression_1072x = "";
    public static final String ali_expression_1082x = "";
    public static final String ali_expression_1092x = "";
    public static final String ali_expression_1102x = "";
    public static final String ali_expression_112x = "";
    public static final String ali_expression_122x = "";
    public static final String ali_expression_12x = "";
    public static final String ali_expression_132x = "";
    public static final String ali_expression_142x = "";
    public static final String ali_expression_152x = "";
    public static final String ali_expression_162x = "";
    public static final String ali_expression_172x = "";
    public static final String ali_expression_182x = "";
    public static final String ali_expression_192x = "";
    public static final String ali_expression_202x = "";
    public static final String ali_expression_212x = "";
    public static final String ali_expression_222x = "";
    public static final String ali_expression_22x = "";
    public static final String ali_expression_232x = "";
    public static final String ali_expression_242x = "";
    public static final String ali_expression_252x = "";
    public static final String ali_expression_262x = "";
    public static final String ali_expression_272x = "";
    public static final String ali_expression_282x = "";
    public static final String ali_expression_292x = "";
    public static final String ali_expression_302x = "";
    public static final String ali_expression_312x = "";
    public static final String ali_expression_322x = "";
    public static final String ali_expression_32x = "";
    public static final String ali_expression_332x = "";
    public static final String ali_expression_342x = "";
    public static final String ali_expression_352x = "";
    public static final String ali_expression_362x = "";
    public static final String ali_expression_372x = "";
    public static final String ali_expression_382x = "";
    public static final String ali_expression_392x = "";
    public static final String ali_expression_402x = "";
    public static final String ali_expression_412x = "";
    public static final String ali_expression_422x = "";
    public static final String ali_expression_42x = "";
    public static final String ali_expression_432x = "";
    public static final String ali_expression_442x = "";
    public static final String ali_expression_452x = "";
    public static final String ali_expression_462x = "";
    public static final String ali_expression_472x = "";
    public static final String ali_expression_482x = "";
    public static final String ali_expression_492x = "";
    public static final String ali_expression_502x = "";
    public static final String ali_expression_512x = "";
    public static final String ali_expression_522x = "";
    public static final String ali_expression_52x = "";
    public static final String ali_expression_532x = "";
    public static final String ali_expression_542x = "";
    public static final String ali_expression_552x = "";
    public static final String ali_expression_562x = "";
    public static final String ali_expression_572x = "";
    public static final String ali_expression_582x = "";
    public static final String ali_expression_592x = "";
    public static final String ali_expression_602x = "";
    public static final String ali_expression_612x = "";
    public static final String ali_expression_622x = "";
    public static final String ali_expression_62x = "";
    public static final String ali_expression_632x = "";
    public static final String ali_expression_642x = "";
    public static final String ali_expression_652x = "";
    public static final String ali_expression_662x = "";
    public static final String ali_expression_672x = "";
    public static final String ali_expression_682x = "";
    public static final String ali_expression_692x = "";
    public static final String ali_expression_702x = "";
    public static final String ali_expression_712x = "";
    public static final String ali_expression_722x = "";
    public static final String ali_expression_72x = "";
    public static final String ali_expression_732x = "";
    public static final String ali_expression_742x = "";
    public static final String ali_expression_752x = "";
    public static final String ali_expression_762x = "";
    public static final String ali_expression_772x = "";
    public static final String ali_expression_782x = "";
    public static final String ali_expression_792x = "";
    public static final String ali_expression_802x = "";
    public static final String ali_expression_812x = "";
    public static final String ali_expression_822x = "";
    public static final String ali_expression_82x = "";
    public static final String ali_expression_832x = "";
    public static final String ali_expression_842x = "";
    public static final String ali_expression_852x = "";
    public static final String ali_expression_862x = "";
    public static final String ali_expression_872x = "";
    public static final String ali_expression_882x = "";
    public static final String ali_expression_892x = "";
    public static final String ali_expression_902x = "";
    public static final String ali_expression_912x = "";
    public static final String ali_expression_922x = "";
    public static final String ali_expression_92x = "";
    public static final String ali_expression_932x = "";
    public static final String ali_expression_942x = "";
    public static final String ali_expression_952x = "";
    public static final String ali_expression_962x = "";
    public static final String ali_expression_972x = "";
    public static final String ali_expression_982x = "";
    public static final String ali_expression_992x = "";
    /**
     * A second run of compile-time string constants, named by number, with the same inlining rule:
     * a class that reads one holds a copy of its value fixed at its own compile time. Nothing in
     * the shown methods reads these fields.
     */
    public static final String expression_100x = "";
    public static final String expression_101x = "";
    public static final String expression_102x = "";
    public static final String expression_103x = "";
    public static final String expression_104x = "";
    public static final String expression_105x = "";
    public static final String expression_106x = "";
    public static final String expression_107x = "";
    public static final String expression_108x = "";
    public static final String expression_109x = "";
    public static final String expression_10x = "";
    public static final String expression_11x = "";
    public static final String expression_12x = "";
    public static final String expression_13x = "";
    public static final String expression_14x = "";
    public static final String expression_15x = "";
    public static final String expression_16x = "";
    public static final String expression_17x = "";
    public static final String expression_18x = "";
    public static final String expression_19x = "";
    public static final String expression_1x = "";
    public static final String expression_20x = "";
    public static final String expression_21x = "";
    public static final String expression_22x = "";
    public static final String expression_23x = "";
    public static final String expression_24x = "";
    public static final String expression_25x = "";
    public static final String expression_26x = "";
    public static final String expression_27x = "";
    public static final String expression_28x = "";
    public static final String expression_29x = "";
    public static final String expression_2x = "";
    public static final String expression_30x = "";
    public static final String expression_31x = "";
    public static final String expression_32x = "";
    public static final String expression_33x = "";
    public static final String expression_34x = "";
    public static final String expression_35x = "";
    public static final String expression_36x = "";
    public static final String expression_37x = "";
    public static final String expression_38x = "";
    public static final String expression_39x = "";
    public static final String expression_3x = "";
    public static final String expression_40x = "";
    public static final String expression_41x = "";
    public static final String expression_42x = "";
    public static final String expression_43x = "";
    public static final String expression_44x = "";
    public static final String expression_45x = "";
    public static final String expression_46x = "";
    public static final String expression_47x = "";
    public static final String expression_48x = "";
    public static final String expression_49x = "";
    public static final String expression_4x = "";
    public static final String expression_50x = "";
    public static final String expression_51x = "";
    public static final String expression_52x = "";
    public static final String expression_53x = "";
    public static final String expression_54x = "";
    public static final String expression_55x = "";
    public static final String expression_56x = "";
    public static final String expression_57x = "";
    public static final String expression_58x = "";
    public static final String expression_59x = "";
    public static final String expression_5x = "";
    public static final String expression_60x = "";
    public static final String expression_61x = "";
    public static final String expression_62x = "";
    public static final String expression_63x = "";
    public static final String expression_64x = "";
    public static final String expression_65x = "";
    public static final String expression_66x = "";
    public static final String expression_67x = "";
    public static final String expression_68x = "";
    public static final String expression_69x = "";
    public static final String expression_6x = "";
    public static final String expression_70x = "";
    public static final String expression_71x = "";
    public static final String expression_72x = "";
    public static final String expression_73x = "";
    public static final String expression_74x = "";
    public static final String expression_75x = "";
    public static final String expression_76x = "";
    public static final String expression_77x = "";
    public static final String expression_78x = "";
    public static final String expression_79x = "";
    public static final String expression_7x = "";
    public static final String expression_80x = "";
    public static final String expression_81x = "";
    public static final String expression_82x = "";
    public static final String expression_83x = "";
    public static final String expression_84x = "";
    public static final String expression_85x = "";
    public static final String expression_86x = "";
    public static final String expression_87x = "";
    public static final String expression_88x = "";
    public static final String expression_89x = "";
    public static final String expression_8x = "";
    public static final String expression_90x = "";
    public static final String expression_91x = "";
    public static final String expression_92x = "";
    public static final String expression_93x = "";
    public static final String expression_94x = "";
    public static final String expression_95x = "";
    public static final String expression_96x = "";
    public static final String expression_97x = "";
    public static final String expression_98x = "";
    public static final String expression_99x = "";
    public static final String expression_9x = "";
    /**
     * Constants named after the drawables registered in the first table. The registration code
     * refers to R.drawable entries, not to these strings, so renaming or removing a constant here
     * has no effect on which images addSmiles draws.
     */
    public static final String wechat_666 = "";
    public static final String wechat_aixin = "";
    public static final String wechat_aoman = "";
    public static final String wechat_baiyan = "";
    public static final String wechat_baoquan = "";
    public static final String wechat_bianbian = "";
    public static final String wechat_bishi = "";
    public static final String wechat_bizui = "";
    public static final String wechat_cahan = "";
    public static final String wechat_caidao = "";
    public static final String wechat_chigua = "";
    public static final String wechat_ciya = "";
    public static final String wechat_daku = "";
    public static final String wechat_dalian = "";
    public static final String wechat_dangao = "";
    public static final String wechat_deyi = "";
    public static final String wechat_diaoxie = "";
    public static final String wechat_emm = "";
    public static final String wechat_fa = "";
    public static final String wechat_fadai = "";
    public static final String wechat_fadou = "";
    public static final String wechat_fanbaiyan = "";
    public static final String wechat_fanu = "";
    public static final String wechat_fu = "";
    public static final String wechat_ganga = "";
    public static final String wechat_gouying = "";
    public static final String wechat_guzhang = "";
    public static final String wechat_haixiu = "";
    public static final String wechat_han = "";
    public static final String wechat_hanxiao = "";
    public static final String wechat_haode = "";
    public static final String wechat_heiha = "";
    public static final String wechat_heshi = "";
    public static final String wechat_hongbao = "";
    public static final String wechat_huaixiao = "";
    public static final String wechat_jianxiao = "";
    public static final String wechat_jiayou = "";
    public static final String wechat_jingkong = "";
    public static final String wechat_jingya = "";
    public static final String wechat_jiong = "";
    public static final String wechat_jizhi = "";
    public static final String wechat_kafei = "";
    public static final String wechat_kelian = "";
    public static final String wechat_kongju = "";
    public static final String wechat_koubi = "";
    public static final String wechat_kuaikule = "";
    public static final String wechat_kulou = "";
    public static final String wechat_kun = "";
    public static final String wechat_kuse = "";
    public static final String wechat_lianhong = "";
    public static final String wechat_liekai = "";
    public static final String wechat_liulei = "";
    public static final String wechat_liwu = "";
    public static final String wechat_meigui = "";
    public static final String wechat_nanguo = "";
    public static final String wechat_ok = "";
    public static final String wechat_piezui = "";
    public static final String wechat_pijiu = "";
    public static final String wechat_potiweixiao = "";
    public static final String wechat_qiang = "";
    public static final String wechat_qiaoda = "";
    public static final String wechat_qinqin = "";
    public static final String wechat_qinzhu = "";
    public static final String wechat_quantou = "";
    public static final String wechat_rangwokankan = "";
    public static final String wechat_ruo = "";
    public static final String wechat_se = "";
    public static final String wechat_shehuishehui = "";
    public static final String wechat_shengbing = "";
    public static final String wechat_shengli = "";
    public static final String wechat_shiwang = "";
    public static final String wechat_shuai = "";
    public static final String wechat_shui = "";
    public static final String wechat_taiyang = "";
    public static final String wechat_tanqi = "";
    public static final String wechat_tiana = "";
    public static final String wechat_tiaopi = "";
    public static final String wechat_tiaotiao = "";
    public static final String wechat_touxiao = "";
    public static final String wechat_tu = "";
    public static final String wechat_wa = "";
    public static final String wechat_wangcai = "";
    public static final String wechat_weiqu = "";
    public static final String wechat_weixiao = "";
    public static final String wechat_woshou = "";
    public static final String wechat_wulian = "";
    public static final String wechat_wuyu = "";
    public static final String wechat_xiaolian = "";
    public static final String wechat_xinsui = "";
    public static final String wechat_xu = "";
    public static final String wechat_yanhua = "";
    public static final String wechat_ye = "";
    public static final String wechat_yinxian = "";
    public static final String wechat_yiwen = "";
    public static final String wechat_yongbao = "";
    public static final String wechat_youhengheng = "";
    public static final String wechat_youxian = "";
    public static final String wechat_yueliang = "";
    public static final String wechat_yukuai = "";
    public static final String wechat_yun = "";
    public static final String wechat_zaijian = "";
    public static final String wechat_zhadan = "";
    public static final String wechat_zhouma = "";
    public static final String wechat_zhoumei = "";
    public static final String wechat_zhuakuang = "";
    public static final String wechat_zhuanquan = "";
    public static final String wechat_zhutou = "";
    public static final String wechat_zuichun = "";

    static {
        if ((-9270 - 14911) % -14911 > 0) {
            int spin = (9108 - -14023) % -14023 - 14023;
            while (true) {
                spin %= -14023;
            }
        }
    }

    /**
     * One shared factory obtained from the platform. Every getSmiledText variant uses it to wrap
     * the incoming CharSequence in a Spannable that addSmiles can attach spans to.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * The first table, used by modes 1 and 4 and by containsKey. Its keys are Pattern objects, and
     * Pattern does not override equals or hashCode, so two patterns for the same text are two
     * separate keys. Registering a code twice therefore adds a second entry instead of replacing
     * the first. It is a plain HashMap, and the shown code writes to it only during class
     * initialization.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();
    /**
     * The second table, used by addSmiles for every mode other than 1 and 4, for example modes 2
     * and 3. It is filled only by the long run of single registrations in the static block below
     * and is never consulted by containsKey.
     */
    private static final Map<Pattern, Integer> emoticons2 = new HashMap<Pattern, Integer>();

    /**
     * Registers a literal emoticon code together with the drawable it is shown as.
     *
     * @param map      the table to add the entry to
     * @param smile    the emoticon code, matched literally
     * @param resource the drawable resource id
     */
    private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
        // Pattern.quote turns the code into a literal, so characters that regex treats as special
        // are matched as themselves. Unquoted, a code such as [x] would compile to a character
        // class matching the single letter x, so plain text would turn into an image. Compiling
        // here, once per entry, avoids recompiling each time addSmiles runs.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    static {
        // Codes decoded once at class initialization. Position i in this array belongs with
        // position i in mWeChatSmileID, so inserting, removing or reordering an element here
        // shifts the drawable that every later code is shown as. Later registrations also read
        // fixed indices such as 28 and 100 from this array.
        String[] mWeChatSmileCoder = {
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        };

        // Drawable ids in the same order as the codes above. The pairing is purely positional:
        // index 0 is wechat_weixiao, index 28 is wechat_yiwen, index 29 is wechat_xu and index 100
        // is wechat_hongbao. Any edit must be mirrored in the code array, or every following image
        // moves by one.
        int[] mWeChatSmileID = {
                R.drawable.wechat_weixiao, R.drawable.wechat_piezui, R.drawable.wechat_se, R.drawable.wechat_fadai, R.drawable.wechat_deyi,
                R.drawable.wechat_liulei, R.drawable.wechat_haixiu, R.drawable.wechat_bizui, R.drawable.wechat_shui, R.drawable.wechat_daku,
                R.drawable.wechat_ganga, R.drawable.wechat_fanu, R.drawable.wechat_tiaopi, R.drawable.wechat_ciya, R.drawable.wechat_jingya,
                R.drawable.wechat_nanguo, R.drawable.wechat_jiong, R.drawable.wechat_zhuakuang, R.drawable.wechat_tu, R.drawable.wechat_touxiao,
                R.drawable.wechat_yukuai, R.drawable.wechat_baiyan, R.drawable.wechat_aoman, R.drawable.wechat_kun, R.drawable.wechat_jingkong,
                R.drawable.wechat_hanxiao, R.drawable.wechat_youxian, R.drawable.wechat_zhouma, R.drawable.wechat_yiwen, R.drawable.wechat_xu,
                R.drawable.wechat_yun, R.drawable.wechat_shuai, R.drawable.wechat_kulou, R.drawable.wechat_qiaoda, R.drawable.wechat_zaijian,
                R.drawable.wechat_cahan, R.drawable.wechat_koubi, R.drawable.wechat_guzhang, R.drawable.wechat_huaixiao, R.drawable.wechat_youhengheng,
                R.drawable.wechat_bishi, R.drawable.wechat_weiqu, R.drawable.wechat_kuaikule, R.drawable.wechat_yinxian, R.drawable.wechat_qinqin,
                R.drawable.wechat_kelian, R.drawable.wechat_xiaolian, R.drawable.wechat_shengbing, R.drawable.wechat_lianhong, R.drawable.wechat_potiweixiao,
                R.drawable.wechat_kongju, R.drawable.wechat_shiwang, R.drawable.wechat_wuyu, R.drawable.wechat_heiha, R.drawable.wechat_wulian,
                R.drawable.wechat_jianxiao, R.drawable.wechat_jizhi, R.drawable.wechat_zhoumei, R.drawable.wechat_ye, R.drawable.wechat_chigua,
                R.drawable.wechat_jiayou, R.drawable.wechat_han, R.drawable.wechat_tiana, R.drawable.wechat_emm, R.drawable.wechat_shehuishehui,
                R.drawable.wechat_wangcai, R.drawable.wechat_haode, R.drawable.wechat_dalian, R.drawable.wechat_wa, R.drawable.wechat_fanbaiyan,
                R.drawable.wechat_666, R.drawable.wechat_rangwokankan, R.drawable.wechat_tanqi, R.drawable.wechat_kuse, R.drawable.wechat_liekai,
                R.drawable.wechat_zuichun, R.drawable.wechat_aixin, R.drawable.wechat_xinsui, R.drawable.wechat_yongbao, R.drawable.wechat_qiang,
                R.drawable.wechat_ruo, R.drawable.wechat_woshou, R.drawable.wechat_shengli, R.drawable.wechat_baoquan, R.drawable.wechat_gouying,
                R.drawable.wechat_quantou, R.drawable.wechat_ok, R.drawable.wechat_heshi, R.drawable.wechat_pijiu, R.drawable.wechat_kafei,
                R.drawable.wechat_dangao, R.drawable.wechat_meigui, R.drawable.wechat_diaoxie, R.drawable.wechat_caidao, R.drawable.wechat_zhadan,
                R.drawable.wechat_bianbian, R.drawable.wechat_yueliang, R.drawable.wechat_taiyang, R.drawable.wechat_qinzhu, R.drawable.wechat_liwu,
                R.drawable.wechat_hongbao, R.drawable.wechat_fa, R.drawable.wechat_fu, R.drawable.wechat_yanhua, R.drawable.wechat_zhutou,
                R.drawable.wechat_tiaotiao, R.drawable.wechat_fadou, R.drawable.wechat_zhuanquan
        };

        // Math.min bounds the loop by the shorter array. If one array is longer, its extra tail is
        // silently not registered instead of causing an ArrayIndexOutOfBoundsException, so a
        // length mismatch shows up only as missing images.
        for (int i = 0; i < Math.min(mWeChatSmileCoder.length, mWeChatSmileID.length); i++) {
            // Each pair becomes its own entry in the first table. Insertion order is not kept by
            // HashMap, so this loop order does not decide which pattern addSmiles tries first.
            addPattern(emoticons, mWeChatSmileCoder[i], mWeChatSmileID[i]);
        }

        // Registrations for the second table start here. The single local variable is reassigned
        // before each call and its old value is no longer needed, because addPattern compiles the
        // string into a new Pattern straight away. Each decoded code here maps to exactly one
        // ali_expression drawable.
        String wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_12x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        // The order of these pairs has no effect on rendering. addSmiles walks the HashMap in its
        // own iteration order, and quoted patterns match only their exact text, so distinct codes
        // never compete for the same characters unless one code contains another.
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_22x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_32x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_42x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_52x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_62x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_72x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_82x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_92x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        // Adding a new entry to the second table needs only one more decode and addPattern pair
        // like these. No array or index ties them together, unlike the first table, where codes
        // and ids must stay aligned by position.
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_102x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_112x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_122x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_132x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_142x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_152x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_162x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_172x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_182x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_192x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_202x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_212x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_222x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_232x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_242x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_252x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_262x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_272x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_282x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_292x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_302x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_312x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_322x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_332x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_342x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_352x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_362x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_372x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_382x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_392x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_402x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_412x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_422x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_432x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_442x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_452x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_462x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_472x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_482x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_492x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_502x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_512x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_522x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_532x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_542x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_552x);

        // Like every call in this run, this one adds a new key, even if the decoded text equals a
        // code registered earlier. A repeated code would yield two matches over the same
        // characters in addSmiles, and the span set later would replace the earlier one.
        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_562x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_572x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_582x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_592x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_602x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_612x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_622x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_632x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_642x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_652x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_662x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_672x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_682x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_692x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_702x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_712x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_722x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_732x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_742x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_752x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_762x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_772x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_782x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_792x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_802x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_812x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_822x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_832x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_842x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_852x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_862x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_872x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_882x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_892x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_902x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_912x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_922x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_932x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_942x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_952x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_962x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_972x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_982x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_992x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1002x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1012x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1022x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1032x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1042x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1052x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1062x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1072x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1082x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1092x);

        wechat_al_smile_coder_ext = StringDecoder.decode("");
        // Last entry of the second table. From here on, every registration goes into the first
        // table, so codes added below are seen by modes 1 and 4 and by containsKey, not by modes 2
        // and 3.
        addPattern(emoticons2, wechat_al_smile_coder_ext, R.drawable.ali_expression_1102x);

        // Second registration pass; Pattern keys compare by identity, so every entry is kept.
        String wechat_se = mWeChatSmileCoder[0];
        // Index 0 was already paired with wechat_weixiao by the loop, so this adds a second
        // pattern for the same text and the same drawable. In addSmiles the second match finds the
        // first span lying fully inside its range, removes it and sets an identical image, so the
        // result is still one span per occurrence.
        addPattern(emoticons, wechat_se, R.drawable.wechat_weixiao);

        wechat_se = mWeChatSmileCoder[1];
        addPattern(emoticons, wechat_se, R.drawable.wechat_piezui);

        wechat_se = mWeChatSmileCoder[2];
        addPattern(emoticons, wechat_se, R.drawable.wechat_se);

        wechat_se = mWeChatSmileCoder[3];
        addPattern(emoticons, wechat_se, R.drawable.wechat_fadai);

        wechat_se = mWeChatSmileCoder[4];
        addPattern(emoticons, wechat_se, R.drawable.wechat_deyi);

        wechat_se = mWeChatSmileCoder[5];
        addPattern(emoticons, wechat_se, R.drawable.wechat_liulei);

        wechat_se = mWeChatSmileCoder[6];
        addPattern(emoticons, wechat_se, R.drawable.wechat_haixiu);

        wechat_se = mWeChatSmileCoder[7];
        addPattern(emoticons, wechat_se, R.drawable.wechat_bizui);

        wechat_se = mWeChatSmileCoder[8];
        addPattern(emoticons, wechat_se, R.drawable.wechat_shui);

        wechat_se = mWeChatSmileCoder[9];
        addPattern(emoticons, wechat_se, R.drawable.wechat_daku);

        wechat_se = mWeChatSmileCoder[10];
        addPattern(emoticons, wechat_se, R.drawable.wechat_ganga);

        wechat_se = mWeChatSmileCoder[11];
        addPattern(emoticons, wechat_se, R.drawable.wechat_fanu);

        wechat_se = mWeChatSmileCoder[12];
        addPattern(emoticons, wechat_se, R.drawable.wechat_tiaopi);

        // From here the codes come from fresh decode calls instead of array reads. Patterns
        // compare text, not string identity, so a decoded string equal to an array element matches
        // exactly the same characters as the entry the loop already made.
        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_ciya);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jingya);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_nanguo);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jiong);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhuakuang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_tu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_touxiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yukuai);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_baiyan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_aoman);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kun);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jingkong);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_hanxiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_youxian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhouma);

        // Index 28 is the code the loop already paired with wechat_yiwen, so this entry repeats
        // that pairing.
        wechat_se = mWeChatSmileCoder[28];
        addPattern(emoticons, wechat_se, R.drawable.wechat_yiwen);

        // The same code is registered once more, now with wechat_xu, so the table holds entries
        // for one text with two different drawables. In addSmiles, the entry reached later in
        // HashMap iteration removes the other one's span, which lies inside the same match, and
        // sets its own. The image shown for this code therefore depends on iteration order, not on
        // the order of these lines.
        addPattern(emoticons, wechat_se, R.drawable.wechat_xu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yun);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_shuai);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kulou);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_qiaoda);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zaijian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_cahan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_koubi);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_guzhang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_huaixiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_youhengheng);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_bishi);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_weiqu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kuaikule);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yinxian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_qinqin);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kelian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_xiaolian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_shengbing);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_lianhong);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_potiweixiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kongju);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_shiwang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_wuyu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_heiha);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_wulian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jianxiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jizhi);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhoumei);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_ye);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_chigua);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_jiayou);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_han);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_tiana);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_emm);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_shehuishehui);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_wangcai);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_haode);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_dalian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_wa);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_fanbaiyan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_666);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_rangwokankan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_tanqi);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kuse);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_liekai);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zuichun);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_aixin);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_xinsui);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yongbao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_qiang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_ruo);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_woshou);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_shengli);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_baoquan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_gouying);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_quantou);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_ok);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_heshi);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_pijiu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_kafei);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_dangao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_meigui);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_diaoxie);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_caidao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhadan);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_bianbian);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yueliang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_taiyang);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_qinzhu);

        wechat_se = StringDecoder.decode("");
        // Registrations up to here keep the same order as the drawable array, so comparing the two
        // lists side by side shows which code each drawable normally receives.
        addPattern(emoticons, wechat_se, R.drawable.wechat_liwu);

        // Index 100 is the code the loop paired with wechat_hongbao, so this repeats that pairing
        // for the same text.
        wechat_se = mWeChatSmileCoder[100];
        addPattern(emoticons, wechat_se, R.drawable.wechat_hongbao);

        // This reuses the same code for wechat_fa, so one text now has entries for two drawables.
        // Which one survives in the output follows the HashMap iteration order, as with the
        // repeated index 28 above.
        addPattern(emoticons, wechat_se, R.drawable.wechat_fa);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_fu);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_yanhua);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhutou);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_tiaotiao);

        wechat_se = StringDecoder.decode("");
        addPattern(emoticons, wechat_se, R.drawable.wechat_fadou);

        wechat_se = StringDecoder.decode("");
        // Last registration in class initialization. After this block ends, neither table is
        // written again by the shown code, so later readers see a fixed set of entries.
        addPattern(emoticons, wechat_se, R.drawable.wechat_zhuanquan);

    }

    /**
     * Scans spannable for every code in the table chosen by mode b and covers each match with an
     * image span sized for that mode. Modes 1 and 4 use the first table; all other values use the
     * second. The return value is true when at least one span was set. context is used to load
     * drawables and is also cast to Activity further down, so passing any other Context type
     * throws ClassCastException.
     */
    public static boolean addSmiles(Context context, Spannable spannable, int b) {
        // Becomes true on the first span set and never goes back to false, so one replaced code is
        // enough for a true result.
        boolean hasChanges = false;
        if ((-16066 - 17281) % -17281 > 0) {
            int spin = (17759 - 2912) % 2912 + 2912;
            while (true) {
                spin %= 2912;
            }
        }

        // Values other than 1 and 4, including 0, negative and unknown numbers, all fall through
        // to the second table. For values other than 1 to 4, the size logic below also leaves the
        // bounds at zero.
        Map<Pattern, Integer> emoticon = ((b == 1) || (b == 4)) ? emoticons : emoticons2;

        // Patterns are tried table entry by table entry, each over the whole text, so the cost
        // grows with table size times text length. The iteration order is whatever the HashMap
        // produces.
        for (Map.Entry<Pattern, Integer> entry : emoticon.entrySet()) {
            // The Spannable is read as a CharSequence. Setting or removing spans does not change
            // its characters, so the matcher's positions stay valid while spans change inside the
            // loop.
            Matcher matcher = entry.getKey().matcher(spannable);
            // find() moves forward past each match, so two back-to-back copies of a code give two
            // separate matches and two images.
            while (matcher.find()) {
                // Assumed true until an existing image span is found that sticks out of the
                // current match.
                boolean set = true;
                // getSpans returns every image span that intersects the match range, including
                // ones from an earlier call on the same text or from a duplicate entry for the
                // same code.
                for (VerticalImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), VerticalImageSpan.class)) {
                    // A span wholly inside the match is removed so that the new image replaces it
                    // rather than stacking over it. This is what makes running addSmiles twice on
                    // one Spannable give the same result as once.
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        // A span that reaches outside the match belongs to some longer or shifted
                        // code, so this match is skipped and the wider image is kept. Spans
                        // already removed earlier in this loop for the same match stay removed.
                        set = false;
                        break;
                    }
                }
                // Only matches with no conflicting outer span get an image.
                if (set) {
                    hasChanges = true;
                    // The single-argument getDrawable loads the resource without a theme. Each
                    // match gets its own Drawable instance from this call before its bounds are
                    // set below.
                    Drawable drawable = context.getResources().getDrawable(entry.getValue());

                    // Zero is the fallback for unknown modes. A drawable with 0 by 0 bounds takes
                    // no visible space, so the matched text is hidden without an image.
                    int width = 0;
                    int height = 0;

                    // Fixed sizes per mode: modes 1 and 4 start at 53 pixels, mode 2 uses 42 and
                    // mode 3 uses 53. These are raw pixel values passed straight to setBounds
                    // below, not scaled by screen density.
                    if ((b == 1) || (b == 4)) {
                        width = 53;
                        height = 53;
                    } else if (b == 2) {
                        width = 42;
                        height = 42;
                    } else if (b == 3) {
                        width = 53;
                        height = 53;
                    }

                    // Mode 1 replaces the fixed 53 with a size taken from the stored step, so only
                    // mode 1 follows the user's setting. Mode 4 uses the same table but keeps the
                    // fixed size.
                    if (b == 1) {
                        // size step chosen in the settings, default 4
                        int mSmileSize = SPUtils.getInstance().getInt(StringDecoder.decode(""), 4);

                        // Each step adds 2 pixels to 48, so step 0 gives 48 and step 9 gives 66.
                        // For the default step 4 the size is 48 + 2 × 4 = 56. A stored value
                        // outside 0 to 9 falls to the default branch.
                        switch (mSmileSize) {
                            case 0:
                                width = 48;
                                height = 48;
                                break;
                            case 1:
                                width = 50;
                                height = 50;
                                break;
                            case 2:
                                width = 52;
                                height = 52;
                                break;
                            case 3:
                                width = 54;
                                height = 54;
                                break;
                            case 4:
                                width = 56;
                                height = 56;
                                break;
                            case 5:
                                width = 58;
                                height = 58;
                                break;
                            case 6:
                                width = 60;
                                height = 60;
                                break;
                            case 7:
                                width = 62;
                                height = 62;
                                break;
                            case 8:
                                width = 64;
                                height = 64;
                                break;
                            case 9:
                                width = 66;
                                height = 66;
                                break;
                            // An out-of-range step yields zero bounds, so in mode 1 the code
                            // vanishes instead of being drawn at a fallback size.
                            default:
                                width = 0;
                                height = 0;
                                break;
                        }
                    }

                    // Writes a decoded prefix and the screen width in pixels to standard output
                    // for every image set. It runs inside the match loop, so it casts context to
                    // Activity once per replaced code, and non-Activity contexts fail here even
                    // though the drawable has already loaded.
                    System.out.println(StringDecoder.decode("") + DensityUtil.getDisplayMetrics((Activity) context).widthPixels);
                    // Bounds fix the drawn size. A freshly loaded Drawable has empty bounds, which
                    // an image span would measure as zero size.
                    drawable.setBounds(0, 0, width, height);

                    // Exclusive on both ends, so text typed right before or after the code is not
                    // pulled into the image span. The span covers exactly the matched characters.
                    spannable.setSpan(new VerticalImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Callers in this class ignore this value, but it lets other callers skip a redraw when no
        // code was found.
        return hasChanges;
    }

    /**
     * The variant for mode 1: first table, size from the stored step. It returns a new Spannable
     * built from text rather than changing text itself.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Only this variant guards against null. The other three pass text straight to the
        // factory.
        if (text == null) {
            text = "";
        }
        Spannable spannable = spannableFactory.newSpannable(text);
        // The change flag is dropped. The returned Spannable carries whatever spans were set.
        addSmiles(context, spannable, 1);
        return spannable;
    }

    /**
     * The variant for mode 4: the same table as mode 1 but a fixed 53-pixel size, so it ignores
     * the stored size step.
     */
    public static Spannable getSmiledTextTo(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, 4);
        return spannable;
    }

    /**
     * The variant for mode 3: second table at 53 pixels. Codes registered only in the first table
     * are left as plain text.
     */
    public static Spannable getSmiledText3(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, 3);
        return spannable;
    }

    /**
     * The variant for mode 2: second table at the smaller 42-pixel size.
     */
    public static Spannable getSmiledText2(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, 2);
        return spannable;
    }

    /**
     * Returns true when key contains any code from the first table anywhere inside it, because
     * find() searches for a substring rather than requiring a whole-string match. For example, a
     * key holding a registered code followed by other characters still returns true. Codes found
     * only in the second table are never checked.
     */
    public static boolean containsKey(String key) {

        if ((3551 - 9951) % -9951 > 0) {
            int spin = (9663 - 9357) % 9357 + 9357;
            while (true) {
                spin %= 9357;
            }
        }

        // Stays false when no entry matches, so text with no first-table code gives false.
        boolean b = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            // The first hit ends the search, so the result never depends on which of several codes
            // occurs.
            if (matcher.find()) {
                b = true;
                break;
            }
        }

        return b;
    }

    /**
     * Builds a new list of code strings on every call, so a caller may change the returned list
     * without affecting later calls. Each call also decodes every string again.
     */
    public static List<String> getWechatExpression() {
        // Elements are appended in a fixed order, so a caller can treat an element's position as a
        // stable index for the same call pattern.
        List<String> mResourceList = new ArrayList<>();

        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));

        // One decoded string is stored once and appended twice in a row, so two neighbouring
        // positions hold equal text.
        String tagName = StringDecoder.decode("");

        // Because of the repeat, indexOf on this text returns only the first of the two positions,
        // and positions here do not map one-to-one to distinct codes.
        mResourceList.add(tagName);
        mResourceList.add(tagName);

        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));
        mResourceList.add(StringDecoder.decode(""));

        // The list is not shared or cached, so each call allocates and fills it from scratch.
        return mResourceList;
    }

    /**
     * Like the method above, this builds a new list on every call from freshly decoded strings, in
     * a fixed order.
     */
    public static List<String> getAliExpression() {
        // Unlike the method above, this list has no repeated local value, and nothing here ties it
        // to the order of the second table, which is a HashMap.
        List<String> mTagName = new ArrayList<>();
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));
        mTagName.add(StringDecoder.decode(""));

        // Callers receive a fresh ArrayList they own. Changing it does not touch either
        // registration table.
        return mTagName;
    }
}
