/*
 * Runs a home-screen widget whose six buttons send broadcasts back to this same provider. A click
 * opens a detail activity with an index and a product page built as JSON. onUpdate calls
 * updateWidget for each widget id, and updateWidget attaches one click PendingIntent per button
 * from createActionIntent. A click arrives in onReceive, which filters by action prefix and
 * debounces through the static lastActionTime. It then maps the action to an index, serializes
 * buildProductPage, and starts the activity. The MMKV key "widget_installed" is set true on every
 * update and false when the last widget is removed.
 */
package com.vivo.demoiot.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.tencent.mmkv.MMKV;
import com.vivo.demoiot.R;

import java.util.ArrayList;

import com.google.gson.Gson;
import model.DetailData;
import model.FeatureDetail;
import model.FeatureItem;
import model.ProductItem;
import model.SpecItem;

import util.AppLog;

public class DemoIotWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "DemoAppWidgetProvider";
    // Time of the last handled widget click, used to ignore rapid repeated clicks
    public static long lastActionTime = 0;

    /**
     * Maps a button view id to a broadcast PendingIntent whose action ends in the matching number
     * 1 to 6; any other id returns null. Every case uses request code 0, but the PendingIntents
     * stay distinct because their actions differ, and the action is part of Intent equality.
     */
    private PendingIntent createActionIntent(Context context, int id) {
        Intent intent = new Intent();
        // The explicit component sends the broadcast straight to this receiver. Newer Android
        // versions do not deliver implicit broadcasts to manifest-declared receivers.
        intent.setComponent(new ComponentName(context, DemoIotWidgetProvider.class));
        PendingIntent pendingIntent = null;
        switch (id) {
            case R.id.widget_1:
                intent.setAction("com.vivo.iot.widget_action_1");
                AppLog.info(TAG, "ACTION_FUNCTION_1");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            case R.id.widget_2:
                intent.setAction("com.vivo.iot.widget_action_2");
                AppLog.info(TAG, "ACTION_FUNCTION_2");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            case R.id.widget_3:
                intent.setAction("com.vivo.iot.widget_action_3");
                AppLog.info(TAG, "ACTION_FUNCTION_3");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            case R.id.widget_4:
                intent.setAction("com.vivo.iot.widget_action_4");
                AppLog.info(TAG, "ACTION_FUNCTION_4");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            case R.id.widget_5:
                intent.setAction("com.vivo.iot.widget_action_5");
                AppLog.info(TAG, "ACTION_FUNCTION_5");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            case R.id.widget_6:
                intent.setAction("com.vivo.iot.widget_action_6");
                AppLog.info(TAG, "ACTION_FUNCTION_6");
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                break;
            default:
                break;
        }
        return pendingIntent;
    }

    /**
     * Builds a fixed DetailData and returns it as a Gson JSON string, rebuilt on every handled
     * click. The last FeatureItem arguments, 2 to 7, are the same values onReceive sends as
     * "index" for buttons 1 to 6.
     */
    private String buildProductPage() {
        // 功能列表
        ArrayList<FeatureItem> functionItems = new ArrayList<>();
        functionItems.add(new FeatureItem(2, "蓝河操作系统 AI 体验",
                R.drawable.watch_gt_function_1, 2));
        functionItems.add(new FeatureItem(2, "21 天蓝牙续航",
                R.drawable.watch_gt_function_2, 3));
        functionItems.add(new FeatureItem(2, "eSIM独立通信",
                R.drawable.watch_gt_function_3, 4));
        functionItems.add(new FeatureItem(2, "方形美学设计",
                R.drawable.watch_gt_function_4, 5));
        functionItems.add(new FeatureItem(2, "专业击球运动模式",
                R.drawable.watch_gt_function_5, 6));
        functionItems.add(new FeatureItem(2, "全天候健康监测",
                R.drawable.watch_gt_function_6, 7));

        // 功能详情
        ArrayList<FeatureDetail> featureDetails = new ArrayList<>();
        featureDetails.add(new FeatureDetail(1, "蓝河操作系统 AI 体验",
                "AI 速记、AI 智慧视窗、AI 百变表盘，小窗口，玩出大作为！",
                R.drawable.watch_gt_function_detail_1));
        featureDetails.add(new FeatureDetail(1, "21 天蓝牙续航",
                "减少充电频率，轻装上阵。让你 21 天养成一个习惯，无论运动减脂还是高质量睡眠，助你Get健康生活。",
                R.drawable.watch_gt_function_detail_2));
        featureDetails.add(new FeatureDetail(1, "eSIM 独立通信",
                "外出跑步、游泳等运动场景短暂离开手机，也不会错过\n重要电话。同时支持多路通话，正在通话时有新电话打进，\n可在手表上随时切换，不错过任何一端的重要信息。",
                R.drawable.watch_gt_function_detail_3));
        featureDetails.add(new FeatureDetail(1, "方形美学设计",
                "方形美学设计，搭配 2.5D 无边界曲面大屏、金属中框、\n不锈钢数字表冠，还有快拆表带，兼顾多样化的使用场景，\n无论怎么穿搭都好看。",
                R.drawable.watch_gt_function_detail_4));
        featureDetails.add(new FeatureDetail(1, "专业击球运动模式",
                "支持羽毛球、乒乓球、网球、匹克球、壁球、笼式网球\n六种运动模式。除了基础的运动时间、心率数据，\n还会记录挥拍次数、正反手球占比等专业数据，助力\n提升运动表现。",
                R.drawable.watch_gt_function_detail_5));
        featureDetails.add(new FeatureDetail(1, "全天候健康监测",
                "四通道纵向布置 PPG 传感器，支持全天候心率血氧监测，\n精准跟踪健康数据变化。",
                R.drawable.watch_gt_function_detail_6));

        // 规格参数
        ArrayList<ProductItem> productItems = new ArrayList<>();

        ArrayList<SpecItem> specList1 = new ArrayList<>();
        specList1.add(new SpecItem("颜色", "夏夜黑/晴云白"));
        specList1.add(new SpecItem("材质", "铝合金中框"));
        specList1.add(new SpecItem("尺寸", "45.8x39.6x11.2mm\n*不带凸包，带凸包13.6mm"));
        specList1.add(new SpecItem("重量", "约33g（不含表带）"));
        specList1.add(new SpecItem("表带", "夏夜黑/TPU、晴云白/真皮"));
        specList1.add(new SpecItem("屏幕", "1.85英寸（4.69cm）\nAMOLED\n390*450分辨率"));

        productItems.add(new ProductItem(specList1));

        ArrayList<SpecItem> specList2 = new ArrayList<>();
        specList2.add(new SpecItem("芯片与内存", "CPU：BES2700IBP\nRAM（运存）容量：32M\nROM（内存）容量：4GB"));
        // In this text block, the "\n" escape adds an extra line break inside the last line.
        // Because the closing quotes sit on that line, the value has no trailing newline.
        specList2.add(new SpecItem("连接与网络", """
                eSIM 一号双终端/独立号码
                蓝牙5.3，支持 BLE/BT
                三大运营商均入围
                卫星定位系统：北斗、GPS、\nGLONASS、Galileo、QZSS"""));
        specList2.add(new SpecItem("传感器系统", "光学心率血氧传感器\n加速度传感器\n陀螺仪\n地磁传感器\n环境光传感器"));

        productItems.add(new ProductItem(specList2));

        ArrayList<SpecItem> specList3 = new ArrayList<>();
        specList3.add(new SpecItem("续航", """
                9天--独立通信(一号双终端模式)常规使用场景
                3天--独立通信(独立终端模式)常规使用场景
                21天—蓝牙模式（关闭独立通信）最长使用场景
                10天—蓝牙模式（关闭独立通信）常规使用场景"""));
        specList3.add(new SpecItem("充电时间", "充满＜2小时(25℃室温环境下)"));
        specList3.add(new SpecItem("防护等级", "20米防水(2ATM)"));
        // A trailing backslash joins a source line to the next one without a newline. This value
        // therefore has two lines, each ending in a newline, because the closing quotes are on
        // their own line.
        specList3.add(new SpecItem("运动搭档", """
                专业击球运动模式、跑步教练、智能运动模式识别、\
                活动激励圆环、手机健康App健身课程
                户外跑步、室内跑步、户外步行、泳池游泳、\
                户外骑行、室内骑行、跳绳、椭圆机、划船机、\
                羽毛球、乒乓球、网球、仰卧起坐、自由训练等100+种运动种类
                """));

        productItems.add(new ProductItem(specList3));

        ArrayList<SpecItem> specList4 = new ArrayList<>();
        specList4.add(new SpecItem("健康管理", "全天心率监测、 连续血氧饱和度检测、睡眠监测、压力监测、呼吸训练、生理周期记录、噪音检测等"));
        // The backslash on the last content line cancels the newline before the closing quotes, so
        // this value has no trailing newline, unlike the one above.
        specList4.add(new SpecItem("智能助理", """
                AI智慧视窗、AI速记、百度地图导航
                支付宝支付、独立通话/短信回复
                智慧生活服务、独立Jovi语音\
                """));
        specList4.add(new SpecItem("互联操控", """
                体感操控
                控制手机音乐播放
                智能家居控制
                遥控拍照
                查找手机\
                """));
        specList4.add(new SpecItem("NFC", """
                全国近300座城市地铁公交
                模拟门禁卡
                支持智能选卡\
                """));

        productItems.add(new ProductItem(specList4));

        DetailData detailData = new DetailData(11, functionItems, featureDetails,
                productItems, "*页面内的所有数据及参数为实验室标准环境下的测试结果，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。");

        // Gson serializes by reflection, so the JSON keys come from the model classes' field
        // names. Renaming those fields changes the payload the activity receives.
        Gson helper = new Gson();
        return helper.toJson(detailData);
    }

    /**
     * Inflates the widget layout, attaches a click intent to each of the six buttons, and pushes
     * the views for one widget id. The RemoteViews replaces the widget's whole content, so every
     * click binding must be set again on each call.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
        AppLog.debug(TAG, "appWidgetId = " + appWidgetId);
        RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget_main_layout);
        widgetView.setOnClickPendingIntent(R.id.widget_1, createActionIntent(context, R.id.widget_1));
        widgetView.setOnClickPendingIntent(R.id.widget_2, createActionIntent(context, R.id.widget_2));
        widgetView.setOnClickPendingIntent(R.id.widget_3, createActionIntent(context, R.id.widget_3));
        widgetView.setOnClickPendingIntent(R.id.widget_4, createActionIntent(context, R.id.widget_4));
        widgetView.setOnClickPendingIntent(R.id.widget_5, createActionIntent(context, R.id.widget_5));
        widgetView.setOnClickPendingIntent(R.id.widget_6, createActionIntent(context, R.id.widget_6));
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    /**
     * The system calls this when widgets are added and on each update period. The installed flag
     * is written before the loop, so it is still set when appWidgetIds is empty.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppLog.info(TAG, "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        MMKV.defaultMMKV().encode("widget_installed", true);
        int counter = appWidgetIds.length;
        AppLog.debug(TAG, "counter = " + counter);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Only logs; the installed flag is set in onUpdate instead.
     */
    @Override
    public void onEnabled(Context context) {
        AppLog.info(TAG, "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info(TAG, "onReceive");
        // super.onReceive routes the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks. Those actions lack the "com.vivo.iot." prefix, so the check below ends
        // the method for them.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        AppLog.info(TAG, " action = " + action);
        if (action == null || !action.startsWith("com.vivo.iot.")) {
            return;
        }
        // Ignore clicks arriving within 500 ms of the previous one
        if (lastActionTime > SystemClock.elapsedRealtime() - 500) {
            return;
        }
        // The time is stored before the activity launches, so a second tap during startup is
        // ignored. For example, after a handled click at 10,000 ms, a click at 10,300 is dropped
        // because 10,000 > 9,800, while one at 10,600 passes. The field is static because each
        // broadcast gets a new receiver instance.
        lastActionTime = SystemClock.elapsedRealtime();
        int companionFunctionId = 0;
        Intent linkIntent = new Intent();
        linkIntent.setAction("android.intent.action.MAIN");
        // NEW_TASK is required when starting an activity from a receiver context. CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance of the activity and delivers the intent through
        // onNewIntent.
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Action n selects index n + 1, so widget_action_3 sends index 4. In the default branch,
        // no component or index is set.
        switch (action) {
            case "com.vivo.iot.widget_action_1" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 2;
                linkIntent.putExtra("index", companionFunctionId);
            }
            case "com.vivo.iot.widget_action_2" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 3;
                linkIntent.putExtra("index", companionFunctionId);
            }
            case "com.vivo.iot.widget_action_3" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 4;
                linkIntent.putExtra("index", companionFunctionId);
            }
            case "com.vivo.iot.widget_action_4" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 5;
                linkIntent.putExtra("index", companionFunctionId);
            }
            case "com.vivo.iot.widget_action_5" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 6;
                linkIntent.putExtra("index", companionFunctionId);
            }
            case "com.vivo.iot.widget_action_6" -> {
                linkIntent.setComponent(new ComponentName("com.vivo.demoiot",
                        "com.vivo.demoiot.activity.DemoDetailActivity"));
                companionFunctionId = 7;
                linkIntent.putExtra("index", companionFunctionId);
            }
            default -> {
            }
        }
        // These extras are added for every action, including the default branch. The JSON is
        // regenerated on each click.
        linkIntent.putExtra("channel", 2);
        String resultJson = buildProductPage();
        linkIntent.putExtra("data", resultJson);
        context.startActivity(linkIntent);
    }

    /**
     * Only logs; the flag stays true here because other instances may remain until onDisabled
     * runs.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppLog.info(TAG, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // Clearing the flag lets other code see that no widget is placed; the next onUpdate sets
        // it true again when a widget is re-added.
        AppLog.info(TAG, "onDisabled");
        // Only the last instance's removal disables the provider.
        MMKV.defaultMMKV().encode("widget_installed", false);
        super.onDisabled(context);
    }

    /**
     * Only delegates, so a widget resize does not rebuild the views.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }
}
