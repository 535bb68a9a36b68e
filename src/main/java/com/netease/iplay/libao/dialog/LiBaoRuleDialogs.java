/*
 * Builds two rule dialogs, one for bidding (jingPai) and one for the yaoHao draw, each through
 * LiBaoRuleDialogImpl.Builder with a localized title and a fixed message. The yaoHao message
 * carries a font tag whose color placeholder is swapped at call time for the app's blue color
 * resource.
 */
package com.netease.iplay.libao.dialog;

import android.app.Dialog;
import android.content.Context;

import com.netease.iplay.R;

public class LiBaoRuleDialogs {

    /**
     * Placeholder inside the font color attribute; the text below copies this value when the class
     * loads, so replace only finds it while the field keeps that value.
     */
    private static String fontColorName = "BLUE";
    /**
     * Count of leading hex digits dropped, i.e. the alpha byte of an ARGB color.
     */
    private static int hexSkipLength = 2;

    /**
     * The placeholder appears once, inside the single font tag, so replace changes just that
     * attribute.
     */
    private static final String yaoHaoRuleText = "<b>关于摇号</b>\n" +
            "为了维护良好的礼包发放秩序，防止“黄牛党”肆虐，爱玩礼包推出了新规则“摇号”。" +
            "摇号基于第三方彩票开奖号码、摇号参与人次以及发号数量等进行计算，客观公正公开，" +
            "用户获得礼包的机会更均等。\r\n" +

            "<b>如何参与摇号：：</b>\n" +
            "获取积分→选择中意的礼包参与→获得队列位置→等待结果\r\n" +

            "<b>队列位置计算规则：：</b>\n" +
            "1、当期摇号队列位置分配完毕后，将公示分配结束时间点前当期摇号的最后50个参与时间；\n" +
            "2、将这50个时间的数值进行求和（得出数值A）（每个时间按时、分、秒、毫秒的顺序组合，如20:15:25.362则为201525362）；\n" +
            "3、为保证公平公正公开，系统还会等待一小段时间，取最近下一期中国福利彩票“老时时彩”的开奖结果（一个五位数值B）；\n" +
            "4、数值A、数值B与当期发号数量数值C、参与人次D代入下方公式进行计算；\n" +
            "5、当期第一位幸运用户将N替换为1即可获知其队列位置，以此类推。\r\n" +

            "<font color='#" +
            fontColorName +
            "'>注意：\n" +
            "* 同一礼包或者激活码每个用户仅能够摇中一次，摇中一次以上，仅保留首次摇中的卡号（与密码），系统会收回其他摇中的卡号放入下一期继续摇号；\n" +
            "* 如果在当期摇中了礼包，则无法参与同一礼包或者激活码后续期次摇号，但可以参与领号或者查看已公开的已领礼包；\n" +
            "* 最后一个号码分配时间距离“老时时彩”最近下一期开奖大于24小时，默认“老时时彩”开奖结果为00000。了解更多“老时时彩”信息。\r\n" +
            "</font>" +

            "<b>幸运位置计算公式：</b>\n" +
            "第 N 位幸运队列位置 ？=[（50个时间求和 +“老时时彩开奖号码”）% 当期摇号参与人次+（当期摇号参与人次／当期发号数量）*（ N-1）]% 当期摇号参与人次+1\r\n" +

            "<b>关于老时时彩：</b>\n" +
            "1、“老时时彩”是由中国福彩中心发行的一种彩票，爱玩礼包仅取其结果作为抗干扰数据源，以示公平公正公开，和“老时时彩”本身没有任何关系；\n" +
            "2、“老时时彩”每天10:00-22:00-02:00进行开奖，白天72期，10分钟开奖，夜间48期，5分钟开奖，停开时间以福彩中心公布信息为准；\n" +
            "3、了解更多“老时时彩”信息，点击这里访问示例网站相关页面，亦可自行至彩点查询。";

    /**
     * Each call builds a new dialog from the builder; nothing here keeps or reuses it.
     */
    public static Dialog createJingPaiRuleDialog(Context context) {
        return (new LiBaoRuleDialogImpl.Builder(context)).setTitle(context.getString(R.string.jingPaiRule)).setMessage((CharSequence) ("1. 出价必须高于起始积分和最高出价积分；\n" +
                "2. 在竞拍结束后，相应礼包或福利将会由出价最高者所得；\n" +
                "3. 竞拍过程中，出价最高者的相应积分会被暂时冻结，直到下一位出价最高者出现才会解冻。冻结的积分只是被系统暂时封存，并不会被真正扣除。如您的出价积分被超越后，解冻的积分将会立即回到您的积分账户中；\n" +
                "4. 最终拍得礼包或福利的用户会扣除相应出价积分，其他用户则没有不会有任何积分支出；\n" +
                "5. 在竞拍过程中，每位用户可多次出价竞拍，没有限制；\n" +
                "6. 竞拍规则拥有最终解释权。")).create();
    }

    /**
     * Worked example: a color of 0xFF2A7AE4 gives "ff2a7ae4", substring(2) leaves "2a7ae4", so the
     * tag becomes color='#2a7ae4'.
     */
    public static Dialog createYaoHaoRuleDialog(Context context) {
        // Swaps the color placeholder for the theme blue, minus its alpha byte
        return (new LiBaoRuleDialogImpl.Builder(context)).setTitle(context.getString(R.string.yaoHaoRule)).setMessage((CharSequence) yaoHaoRuleText
                .replace(fontColorName, Integer.toHexString(context.getResources().getColor(R.color.common_blue_bg)).substring(hexSkipLength))).create();
    }
}
