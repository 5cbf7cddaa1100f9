/*
 * Shows a menu of five product buttons; a tap builds a fixed description of that product, turns it
 * into JSON with Gson and starts DemoDetailActivity with the JSON in the "data" extra. Each build
 * method fills a DetailData in the same way: a list of FeatureItem tiles, a list of FeatureDetail
 * entries pairing text with a drawable or raw resource, a list of ProductItem groups of SpecItem
 * rows, and a footnote string. onCreate wires the buttons to onClick. Unless AppState says to
 * skip, onCreate also queues message 1 on the inherited handler to run two seconds later.
 * handleMessage then calls addHomeWidget, which asks a launcher activity to add the home-screen
 * widget while a flag stored in MMKV reads false.
 */
package com.vivo.demoiot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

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
import util.AppState;

/**
 * Takes its click-listener role, the handler field and the handleMessage hook from BaseActivity:
 * onCreate passes itself to setOnClickListener and posts to handler. Both overrides call super
 * before doing their own work.
 */
public class DemoItActivity extends BaseActivity {

    /**
     * Key of a boolean in the default MMKV store. A missing key reads as false through the default
     * passed to decodeBool.
     */
    private static final String PREF_NAME_WIDGET = "widget_installed";
    /**
     * Obtained when the activity object is constructed, so MMKV must already be initialized by the
     * app before this activity is created.
     */
    private final MMKV kvStore = MMKV.defaultMMKV();

    /**
     * 添加桌面插件
     */
    private void addHomeWidget() {
        // Reached only from handleMessage when message 1 fires, which is two seconds after
        // onCreate.
        AppLog.info("DemoItActivity", "installWidget");
        // Proceeds only while the flag reads false. Because the default is false, a fresh install
        // with no stored key attempts the prompt on every launch until something stores true under
        // this key.
        if (!kvStore.decodeBool(PREF_NAME_WIDGET, false)) {
            try {
                // An explicit intent that names both the launcher package and its activity class,
                // plus a custom action. The four extras name this app's host activity and its
                // widget provider class, so the launcher knows which widget to place.
                Intent intent = new Intent();
                intent.setAction("com.bbk.launcher.addwidget");
                intent.setClassName("com.bbk.launcher2", "com.bbk.launcher2.ui.widget.VivoAddWidgetActivity");
                intent.putExtra("packageName", "com.vivo.demoiot");
                intent.putExtra("className", "com.vivo.demoiot.activity.DemoItActivity");
                intent.putExtra("widgetPackageName", "com.vivo.demoiot");
                intent.putExtra("widgetClassName", "com.vivo.demoiot.provider.DemoIotWidgetProvider");
                // On a device without this launcher activity, startActivity throws
                // ActivityNotFoundException, which is a RuntimeException. The catch below takes
                // it, so the menu keeps working.
                startActivity(intent);
            } catch (Exception e) {
                // Only logs. There is no retry, and the stored flag is left as it was.
                AppLog.error("DemoItActivity", "start VivoAddWidgetActivity failed");
            }
        }
    }

    // ====== TWS 3E 产品参数 ======
    private String buildTws3eData() {

        // 1) 核心功能
        ArrayList<FeatureItem> featureItemList = new ArrayList<>();
        // Each tile uses 2 as its first argument, then a caption and an icon drawable, then a
        // trailing number that rises from 2 to 7 in list order. List order is also the order of
        // the JSON array.
        featureItemList.add(new FeatureItem(2, "智能主动降噪", R.drawable.tws3e_function_1, 2));
        featureItemList.add(new FeatureItem(2, "44 小时超长续航", R.drawable.tws3e_function_2, 3));
        featureItemList.add(new FeatureItem(2, "沉浸环绕音质", R.drawable.tws3e_function_3, 4));
        featureItemList.add(new FeatureItem(2, "舒适佩戴", R.drawable.tws3e_function_4, 5));
        featureItemList.add(new FeatureItem(2, "55ms 全链路游戏低延迟", R.drawable.tws3e_function_5, 6));
        featureItemList.add(new FeatureItem(2, "蓝牙 5.3 双连接", R.drawable.tws3e_function_6, 7));

        // 2) 功能体验
        ArrayList<FeatureDetail> featureDetailList = new ArrayList<>();
        // Each entry uses 1 as its first argument and repeats the six tile captions in the same
        // order as the tiles, paired with a longer text and a detail drawable.
        featureDetailList.add(new FeatureDetail(1, "智能主动降噪", "智能主动降噪，反向声波抵消噪音，让你在嘈杂的地铁或街边，也能犹如身处安静咖啡厅，或在吵闹的餐厅也能享受卧室般的宁静。一步踏入静谧空间，沉浸享受美妙音乐。", R.drawable.tws3e_function_detail_1));
        featureDetailList.add(new FeatureDetail(1, "44 小时超长续航", "搭载超低功耗芯片，覆盖全天工作通话需求，满足日常快节奏使用频率，性能持久不拉闸。", R.drawable.tws3e_function_detail_2));
        featureDetailList.add(new FeatureDetail(1, "沉浸环绕音质", "清晰还原出匹配原始场景的 3D 全景听感，带来更多声临其境的听音感受。", R.drawable.tws3e_function_detail_3));
        featureDetailList.add(new FeatureDetail(1, "舒适佩戴", "调耳塞形态，佩戴轻巧柔和，为更多耳道找到更适合自己的“灵魂伴侣”；精选优质材料，时刻守护用耳健康。", R.drawable.tws3e_function_detail_4));
        featureDetailList.add(new FeatureDetail(1, "55ms 全链路游戏低延迟", "采用全新天线设计，游戏中声画合一，瞬时响应，连接快速稳定。", R.drawable.tws3e_function_detail_5));
        featureDetailList.add(new FeatureDetail(1, "蓝牙 5.3 双连接", "编解码 LC3。支持同时连接两台电子设备任意接入，连接畅快无忧。", R.drawable.tws3e_function_detail_6));

        // 3) 商品规格
        ArrayList<ProductItem> productList = new ArrayList<>();

        // 外观
        ArrayList<SpecItem> appearanceList = new ArrayList<>();
        // The first row of each earbud group holds the group title with an empty value, and data
        // rows follow it. The watch builders leave out this title row.
        appearanceList.add(new SpecItem("外观", ""));
        appearanceList.add(new SpecItem("颜色", "皓白、墨蓝"));
        appearanceList.add(new SpecItem("耳机尺寸", "30.73 x 21.45 x 23.16mm"));
        appearanceList.add(new SpecItem("充电盒尺寸", "63 x 26.24 x 47.9mm"));
        appearanceList.add(new SpecItem("整机重量", "43g"));
        appearanceList.add(new SpecItem("耳机重量", "单耳约4.4g"));
        appearanceList.add(new SpecItem("防尘防水", "耳机支持 IP54 级防尘防水"));
        // Each ProductItem wraps one group. Groups reach the JSON in the order they are added
        // here: appearance, sound, connection, features, battery.
        productList.add(new ProductItem(appearanceList));

        // 声音与通话
        ArrayList<SpecItem> soundList = new ArrayList<>();
        soundList.add(new SpecItem("声音与通话", ""));
        soundList.add(new SpecItem("发声单元", "11mm 动圈单元"));
        soundList.add(new SpecItem("耳机形态", "入耳式"));
        soundList.add(new SpecItem("频响范围", "20Hz - 20000Hz"));
        soundList.add(new SpecItem("音频解码", "AAC/SBC/LC3"));
        soundList.add(new SpecItem("麦克风", "单麦克风"));
        soundList.add(new SpecItem("双耳通话", "支持"));
        soundList.add(new SpecItem("通话降噪", "单麦AI通话降噪"));
        productList.add(new ProductItem(soundList));

        // 无线连接
        ArrayList<SpecItem> linkList = new ArrayList<>();
        linkList.add(new SpecItem("无线连接", ""));
        linkList.add(new SpecItem("连接方式", "双路传输2.0、多设备双连接"));
        linkList.add(new SpecItem("延迟时间", "游戏低延迟至低55ms"));
        linkList.add(new SpecItem("蓝牙规格", "蓝牙5.3"));
        productList.add(new ProductItem(linkList));

        // 功能体验/操控
        ArrayList<SpecItem> controlList = new ArrayList<>();
        controlList.add(new SpecItem("功能体验", ""));
        controlList.add(new SpecItem("一键闪连", "支持"));
        controlList.add(new SpecItem("操控方式", "双击/长按"));
        controlList.add(new SpecItem("智能交互", "遥控拍照/消息播报/来电播报/实时翻译/Jovi语音/查找耳机/智慧升级"));
        controlList.add(new SpecItem("主动降噪", "支持前馈降噪"));
        controlList.add(new SpecItem("降噪深度(dB)", "约30dB"));
        productList.add(new ProductItem(controlList));

        // 电池/续航
        ArrayList<SpecItem> batteryList = new ArrayList<>();
        batteryList.add(new SpecItem("充电续航", ""));
        batteryList.add(new SpecItem("充电接口", "Type-C"));
        // Values may contain \n. Gson writes it as an escaped newline inside the JSON string, so
        // multi-line values pass through the Intent extra intact.
        batteryList.add(new SpecItem("耳机容量", "52mAh（额定）x2\n54mAh（典型）x2"));
        batteryList.add(new SpecItem("电池盒容量", "513mAh（额定）\n525mAh（典型）"));
        batteryList.add(new SpecItem("续航时间", "单耳最长11小时\n搭配充电盒最长44小时"));
        batteryList.add(new SpecItem("充电时间", "整机：约140分钟\n耳机：约60分钟"));
        batteryList.add(new SpecItem("充电规格", "输入：5V=1A；输出：5V=0.2A"));
        productList.add(new ProductItem(batteryList));

        // The leading number differs across the five builders (10, 12, 7, 2, 11). The footnote is
        // the last argument and can span lines through \n.
        DetailData tws3eData = new DetailData(
                10,
                featureItemList,
                featureDetailList,
                productList,
                "1.APP内展示的产品外观仅供参考，请以实物为准；\n2.APP内的所有数据及参数为实验室标准环境下的测试结果，【具体测试条件、数据、参数等】详见Acme官网，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。"
        );

        // Gson builds the JSON keys from the model classes' fields by reflection, so renaming
        // those fields changes the JSON that the receiver of the "data" extra must parse. Resource
        // ids are written as plain ints, which are valid only inside this same app build.
        return new Gson().toJson(tws3eData);
    }


    // ====== TWS 3i 产品参数 ======
    private String buildTws3iData() {

        // 1) 核心功能
        ArrayList<FeatureItem> featureItemList = new ArrayList<>();
        // Same tile layout as the TWS 3e builder: first argument 2 and a trailing number from 2 to
        // 7 in list order. Only captions and drawables differ.
        featureItemList.add(new FeatureItem(2, "50 小时超长续航", R.drawable.tws3i_function_1, 2));
        featureItemList.add(new FeatureItem(2, "蓝牙 5.3 稳定畅连", R.drawable.tws3i_function_2, 3));
        featureItemList.add(new FeatureItem(2, "AI 通话降噪", R.drawable.tws3i_function_3, 4));
        featureItemList.add(new FeatureItem(2, "55ms 全链路 游戏低延迟", R.drawable.tws3i_function_4, 5));
        featureItemList.add(new FeatureItem(2, "3D 全景音频", R.drawable.tws3i_function_5, 6));
        featureItemList.add(new FeatureItem(2, "IP54 级防尘抗水", R.drawable.tws3i_function_6, 7));

        // 2) 功能体验
        ArrayList<FeatureDetail> featureDetailList = new ArrayList<>();
        // Unlike the TWS 3e entries, each caption here has a \n that splits a headline from a
        // subtitle. All six entries use 1 and drawables.
        featureDetailList.add(new FeatureDetail(
                1,
                "50 小时超长续航 \n持久畅快，疾速享受",
                "Acme TWS 3i 采用超低功耗无线芯片，再次刷新续航和充电记录，为你带来持久畅快的聆听体验。充电 10 分钟至长可聆听音乐 3 小时，轻松告别电量焦虑。",
                R.drawable.tws3i_function_detail_1
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "蓝牙 5.3 稳定畅连 \n时刻畅连，通话稳定",
                "采用天线系统设计，放大系统优秀的无线信号处理能力， 同时搭载蓝牙 5.3，连接更稳定，无论是听音乐还是通话， 时刻不掉线。",
                R.drawable.tws3i_function_detail_2
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "AI 通话降噪 \n过滤噪音，通话清晰",
                "采用穿堂风导管设计，中央设置减缓气流速度的腔体，进一步降低气流速度，整体抗风噪能力提升 12%。同时采用智能网络通话算法，AI 深度计算模拟人耳听觉统， 保留人声，过滤噪声，让通话语音更清晰。",
                R.drawable.tws3i_function_detail_3
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "55ms 全链路游戏低延迟 \n超低延迟，听声辨位",
                "Acme 声学团队深度优化手机端到耳机端音频处理，支持 LC3 音频编解码，全链路游戏延迟降至 55ms，充分保障游戏过程中更快更稳的连接体验。不断线，更稳定，时刻沉浸战斗中。听声即刻辨位，制胜决赛圈。",
                R.drawable.tws3i_function_detail_4
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "3D 全景音频 \n探索声音美学，沉浸环绕",
                "探索声音美学高境地，实现普通左右立体声和多声道声场的精准再现，精准还原出匹配原始场景的 3D 全景听感。 准确还原四种主流空间模式，带来更声临其境的听觉享受。",
                R.drawable.tws3i_function_detail_5
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "IP54 级防尘防水 \n无惧风雨，纵享音乐",
                "全面拆解整机，分析每一种可能入水路径，提供细致到 0.01mm 级的可靠防护。即使雨天或运动出汗，也能感受音乐的听觉震撼。",
                R.drawable.tws3i_function_detail_6
        ));

        // 3) 商品规格
        ArrayList<ProductItem> productList = new ArrayList<>();

        // 外观
        ArrayList<SpecItem> appearanceList = new ArrayList<>();
        // The group title row with an empty value comes first, as in the TWS 3e builder. The
        // weight rows carry this product's own figures.
        appearanceList.add(new SpecItem("外观", ""));
        appearanceList.add(new SpecItem("颜色", "皓白、墨蓝"));
        appearanceList.add(new SpecItem("耳机尺寸", "30.73 x 21.45 x 23.16mm"));
        appearanceList.add(new SpecItem("充电盒尺寸", "63 x 26.24 x 47.9mm"));
        appearanceList.add(new SpecItem("整机重量", "约 41.8g"));
        appearanceList.add(new SpecItem("耳机重量", "单耳机约 4.3g"));
        appearanceList.add(new SpecItem("防尘防水", "耳机支持 IP54 级防尘防水"));
        productList.add(new ProductItem(appearanceList));

        // 声音与通话
        ArrayList<SpecItem> soundList = new ArrayList<>();
        soundList.add(new SpecItem("声音与通话", ""));
        soundList.add(new SpecItem("发声单元", "10mm 动圈单元"));
        soundList.add(new SpecItem("耳机形态", "入耳式"));
        soundList.add(new SpecItem("频响范围", "20Hz - 20000Hz"));
        soundList.add(new SpecItem("音频编解码", "AAC/SBC/LC3"));
        soundList.add(new SpecItem("麦克风", "单麦克风"));
        soundList.add(new SpecItem("双耳通话", "支持"));
        soundList.add(new SpecItem("通话降噪", "单麦AI通话降噪"));
        productList.add(new ProductItem(soundList));

        // 无线连接
        ArrayList<SpecItem> linkList = new ArrayList<>();
        linkList.add(new SpecItem("无线连接", ""));
        linkList.add(new SpecItem("无线技术", "双路传输2.0、多设备双连接"));
        linkList.add(new SpecItem("延迟时间", "游戏低延迟至低55ms"));
        linkList.add(new SpecItem("蓝牙规格", "BT5.3"));
        productList.add(new ProductItem(linkList));

        // 功能体验/操控
        ArrayList<SpecItem> controlList = new ArrayList<>();
        // This features group has five rows and no noise-cancelling rows, while the TWS 3e version
        // has six.
        controlList.add(new SpecItem("功能体验", ""));
        controlList.add(new SpecItem("一键闪连", "支持"));
        controlList.add(new SpecItem("触控操作", "长按/敲击"));
        controlList.add(new SpecItem("智能交互", "主题弹窗、电量显示、信息播报等"));
        controlList.add(new SpecItem("音效选择", "DeepX立体声效"));
        productList.add(new ProductItem(controlList));

        // 电池/续航
        ArrayList<SpecItem> batteryList = new ArrayList<>();
        batteryList.add(new SpecItem("充电续航", ""));
        batteryList.add(new SpecItem("充电接口", "Type-C"));
        batteryList.add(new SpecItem("耳机电池容量", "52mAh（最小容量）x2\n54mAh（典型容量）x2"));
        batteryList.add(new SpecItem("电池盒电池容量", "513mAh（最小容量）\n525mAh（标准容量）"));
        batteryList.add(new SpecItem("续航时间", "单耳最长11小时\n搭配充电盒最长50小时"));
        batteryList.add(new SpecItem("充电时间", "整机约120分钟\n耳机约60分钟"));
        batteryList.add(new SpecItem("充电规格", "输入：5V=1A；输出：5V=0.2A"));
        productList.add(new ProductItem(batteryList));

        // Uses 12 as the leading number and the same two-line footnote text as the TWS 3e builder.
        DetailData tws3iData = new DetailData(
                12,
                featureItemList,
                featureDetailList,
                productList,
                "1.APP内展示的产品外观仅供参考，请以实物为准；\n2.APP内的所有数据及参数为实验室标准环境下的测试结果，【具体测试条件、数据、参数等】详见Acme官网，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。"
        );

        // Serialized freshly on each call. Nothing is cached between clicks.
        return new Gson().toJson(tws3iData);
    }


    // ====== TWS A1 产品参数 ======
    private String buildTwsA1Data() {

        // 1) 核心功能
        ArrayList<FeatureItem> featureItemList = new ArrayList<>();
        // Same tile layout again: first argument 2 and a trailing number from 2 to 7. The drawable
        // names are used exactly as they are spelled.
        featureItemList.add(new FeatureItem(2, "14.2mm巨鲸声音单元", R.drawable.tws_a1_fuction_1, 2));
        featureItemList.add(new FeatureItem(2, "沉浸影院声效", R.drawable.tws_a1_fuction_2, 3));
        featureItemList.add(new FeatureItem(2, "3.5g超轻无感佩戴", R.drawable.tws_a1_fuction_3, 4));
        featureItemList.add(new FeatureItem(2, "25h超长续航", R.drawable.tws_a1_fuction_4, 5));
        featureItemList.add(new FeatureItem(2, "94ms游戏低延迟", R.drawable.tws_a1_fuction_5, 6));
        featureItemList.add(new FeatureItem(2, "双麦AI通话降噪", R.drawable.tws_a1_fuction_6, 7));

        // 2) 功能体验
        ArrayList<FeatureDetail> featureDetailList = new ArrayList<>();

        // Entries follow the tile order. The second entry, added next, is the exception: it uses 6
        // as its first argument and R.raw.close_immersive_video instead of a drawable, so that
        // slot in the JSON holds a raw resource id.
        featureDetailList.add(new FeatureDetail(
                1,
                "14.2mm巨鲸声音单元",
                "采用定制14.2mm 全频段声音单元，超大尺寸带来震撼低音，不仅声势十足，微小细节更能清晰呈现。",
                R.drawable.tws_a1_function_detail_1
        ));

        // 该项使用视频资源
        featureDetailList.add(new FeatureDetail(
                6,
                "沉浸影院声效",
                "由Acme金耳朵声学专家与音频算法团队联合调校，通过分析电影音频曲线，优化耳机频率响应，带来全新沉浸影院声效。让你如同置身现场，亲身体验跌宕起伏的剧情。",
                R.raw.close_immersive_video
        ));

        // The remaining four entries go back to 1 with drawables.
        featureDetailList.add(new FeatureDetail(
                1,
                "3.5g超轻无感佩戴",
                "通过结构优化，实现层层减重，3.5g机身轻若无物，耳朵无负担。同时基于人体工程学设计，优化耳机造型，戴着更舒适。",
                R.drawable.tws_a1_function_detail_3
        ));

        featureDetailList.add(new FeatureDetail(
                1,
                "25h超长续航",
                "超低功耗，加持优秀电源管理，成就25小时超长续航。更为耳机配备专属闪充，充电10分钟畅听1.5小时，电量告急也不怕。",
                R.drawable.tws_a1_function_detail_4
        ));

        featureDetailList.add(new FeatureDetail(
                1,
                "94ms游戏低延迟",
                "从手机到耳机，全链路延迟降至最低94ms，配合更快更稳的蓝牙技术，音画同步，助你操控封神，玩个畅快。",
                R.drawable.tws_a1_function_detail_5
        ));

        featureDetailList.add(new FeatureDetail(
                1,
                "双麦AI通话降噪",
                "双麦克风精准采集人声，AI 深度降噪，即便在嘈杂环境中也能清晰通话。同时，精密 L 形抗风噪导管设计，让你在骑行、跑步时，也能免除风噪干扰，畅快聊天。",
                R.drawable.tws_a1_function_detail_6
        ));

        // 3) 商品规格
        ArrayList<ProductItem> productList = new ArrayList<>();

        // 外观
        ArrayList<SpecItem> appearanceList = new ArrayList<>();
        appearanceList.add(new SpecItem("外观", ""));
        appearanceList.add(new SpecItem("颜色", "银翼灰 / 印象白"));
        appearanceList.add(new SpecItem("耳机尺寸", "30.09*18.54*16.52mm"));
        appearanceList.add(new SpecItem("充电盒尺寸", "56*52*24mm"));
        appearanceList.add(new SpecItem("整机重量", "38.04g"));
        appearanceList.add(new SpecItem("耳机重量", "3.5g"));
        appearanceList.add(new SpecItem("防尘防水", "耳机支持 IP54 级防水（不包含充电盒）"));
        // Appearance group with a title row, like the other earbuds. The water-resistance value
        // states that the charging case is excluded.
        productList.add(new ProductItem(appearanceList));

        // 声音与通话
        ArrayList<SpecItem> soundList = new ArrayList<>();
        soundList.add(new SpecItem("声音与通话", ""));
        soundList.add(new SpecItem("发声单元", "14.2mm 动圈单元"));
        soundList.add(new SpecItem("耳机形态", "耳柄半入耳式"));
        soundList.add(new SpecItem("频响范围", "20Hz-20000Hz"));
        soundList.add(new SpecItem("音频编解码", "AAC/SBC"));
        soundList.add(new SpecItem("麦克风", "双波束成形麦克风"));
        soundList.add(new SpecItem("双耳通话", "支持"));
        soundList.add(new SpecItem("通话降噪", "双麦AI通话降噪"));
        productList.add(new ProductItem(soundList));

        // 无线连接
        ArrayList<SpecItem> linkList = new ArrayList<>();
        linkList.add(new SpecItem("无线连接", ""));
        linkList.add(new SpecItem("无线技术", "双路传输2.0"));
        linkList.add(new SpecItem("延迟时间", "最低 94ms"));
        linkList.add(new SpecItem("蓝牙规格", "蓝牙 5.2"));
        productList.add(new ProductItem(linkList));

        // 功能体验
        ArrayList<SpecItem> controlList = new ArrayList<>();
        controlList.add(new SpecItem("功能体验", ""));
        controlList.add(new SpecItem("一键闪连", "支持"));
        controlList.add(new SpecItem("触控操作", "双击/长按"));
        controlList.add(new SpecItem("智能交互", "Jovi 语音/消息播报/\n实时翻译/查找耳机/\n来电播报/音效选择/静默升级"));
        // This features group stops after four rows. One value uses \n to break a long list across
        // three lines.
        productList.add(new ProductItem(controlList));

        // 电池/续航
        ArrayList<SpecItem> batteryList = new ArrayList<>();
        batteryList.add(new SpecItem("充电续航", ""));
        batteryList.add(new SpecItem("充电接口", "Type-C"));
        batteryList.add(new SpecItem("耳机电池容量", "27mAh（最小容量）×2\n29mAh（标准容量）×2"));
        batteryList.add(new SpecItem("电池盒电池容量", "420mAh（最小容量）\n430mAh（标准容量）"));
        batteryList.add(new SpecItem("续航时间", "单耳4.8h\n搭配充电盒25h"));
        batteryList.add(new SpecItem("充电时间", "整机约140min；耳机约 60min"));
        // This battery group has no charging-spec row, unlike the two TWS 3 builders.
        productList.add(new ProductItem(batteryList));

        // Uses 7 as the leading number and the single-paragraph footnote that is shared with both
        // watch builders.
        DetailData twsA1Data = new DetailData(
                7,
                featureItemList,
                featureDetailList,
                productList,
                "*页面内的所有数据及参数为实验室标准环境下的测试结果，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。"
        );
        return new Gson().toJson(twsA1Data);
    }



    // ====== WATCH 3 产品参数 ======
    private String buildWatch3Data() {

        // 1) 核心功能
        ArrayList<FeatureItem> featureItemList = new ArrayList<>();
        // Same tile layout: first argument 2 and a trailing number from 2 to 7 in list order.
        featureItemList.add(new FeatureItem(2, "多场景风格闪变", R.drawable.watch3_function_1, 2));
        featureItemList.add(new FeatureItem(2, "自研蓝河操作系统", R.drawable.watch3_function_2, 3));
        featureItemList.add(new FeatureItem(2, "多通道星环健康监测", R.drawable.watch3_function_3, 4));
        featureItemList.add(new FeatureItem(2, "16天超长续航", R.drawable.watch3_function_4, 5));
        featureItemList.add(new FeatureItem(2, "手表应用商店", R.drawable.watch3_function_5, 6));
        featureItemList.add(new FeatureItem(2, "专业AI跑步教练", R.drawable.watch3_function_6, 7));

        // 2) 功能体验
        ArrayList<FeatureDetail> featureDetailList = new ArrayList<>();
        // The first entry uses 3 and the raw resource R.raw.watch3_function_1, while the other
        // five use 1 with drawables. The JSON therefore mixes raw and drawable ids in one array.
        featureDetailList.add(new FeatureDetail(
                3,
                "多场景风格闪变",
                "无表耳硅胶表带，时尚简约；有表耳真皮表带，经典优雅。两种风格迥异的表带轻松更换，休闲运动或商务会谈，随时陪你出席。",
                R.raw.watch3_function_1
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "自研蓝河操作系统",
                "面向通用人工智能时代的智慧操作系统，Acme WATCH 3率先加持，为你带来全新的腕上智慧交互新体验。",
                R.drawable.watch3_function_detail_2
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "多通道星环健康监测",
                "星环传感器布局，8通道心率，16通道血氧，结合智能算法，心率和血氧饱和度测量得又快又准。智能监测你即将入睡，会自动关闭光源，启动无扰心率检测，全方位监测你的体征数据，形成专属睡眠报告。白天小睡，也能精准监测。",
                R.drawable.watch3_function_detail_3
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "16天超长续航",
                "诸多功能加身，续航表现依旧远超期待。充电一次可用两周，短期出差不用带充电器，给足你安全感。",
                R.drawable.watch3_function_detail_4
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "手表应用商店",
                "手机上的刚需App，手表上可以继续丝滑使用了。更多App 可前往应用商店下载或删除。同时，支持 Jovi 语音打开第三方 App，动动嘴，事儿就成。",
                R.drawable.watch3_function_detail_5
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "专业AI跑步教练",
                "教练指导，有计划更专业。",
                R.drawable.watch3_function_detail_6
        ));

        // 3) 商品规格
        ArrayList<ProductItem> productList = new ArrayList<>();

        // 外观
        ArrayList<SpecItem> appearanceList = new ArrayList<>();
        // Watch groups start straight away with data rows and have no title row with an empty
        // value.
        appearanceList.add(new SpecItem("颜色", "辰夜黑/月光白/星辉/皓月"));
        appearanceList.add(new SpecItem("材质", "铝合金中框"));
        appearanceList.add(new SpecItem("尺寸","46.1 x 46.1 x 13.75mm\n* 手表厚度为屏幕表面到底壳的高度，不包括心率血氧传感器区域"));
        appearanceList.add(new SpecItem("重量", "约 36g（不含表带）"));
        appearanceList.add(new SpecItem("表带", "黑&米白 软胶表带/雅黑&醇白 真皮表带"));
        appearanceList.add(new SpecItem("屏幕", "1.43英寸\nAOD全天候显示屏\n466*466分辨率"));
        productList.add(new ProductItem(appearanceList));

        // 芯片与连接
        ArrayList<SpecItem> chipList = new ArrayList<>();
        // Each row packs several facts into one value, split by \n, rather than spreading them
        // over separate rows.
        chipList.add(new SpecItem("芯片与内存","CPU：BES2700BP\nRAM（内存）容量：64M\nROM（内存）容量：4GB"));
        chipList.add(new SpecItem("连接与网络","eSIM 一号双终端/独立号码\n蓝牙5.2，支持 BLE/BT\n三大运营商入围"));
        chipList.add(new SpecItem("传感器系统","光学心率血氧传感器\n加速度传感器\n陀螺仪\n气压海拔传感器\n地磁传感器\n环境光传感器\n霍尔传感器"));
        productList.add(new ProductItem(chipList));

        // 续航与防护/运动
        ArrayList<SpecItem> enduranceList = new ArrayList<>();
        // The four runtime scenarios are joined with \n into one value, so they form a single row
        // with four lines.
        enduranceList.add(new SpecItem("续航",
                "7天--独立通信(一号双终端模式)常规使用场景\n" +
                        "3天--独立通信(独立终端模式)常规使用场景\n" +
                        "16天--关闭独立通信最长使用场景\n" +
                        "8天--关闭独立通讯常规使用场景"));
        enduranceList.add(new SpecItem("充电时间", "充满＜2小时(25℃室温环境下)"));
        enduranceList.add(new SpecItem("防护等级", "50米防水(5ATM)"));
        enduranceList.add(new SpecItem("运动搭档",
                "AI跑步教练、智能运动模式识别、活动激励圆环、手机健康App健身课程；\n" +
                        "户外跑步、室内跑步、户外步行、泳池游泳、户外骑行、室内骑行、跳绳、椭圆机、划船机、羽毛球、仰卧起坐、自由训练等108种运动种类"));
        productList.add(new ProductItem(enduranceList));

        // 健康管理/智能助理/互联/NFC
        ArrayList<SpecItem> healthList = new ArrayList<>();
        // The last group combines health, assistant, connectivity and NFC rows. Each value is one
        // string.
        healthList.add(new SpecItem("健康管理",
                "全天心率监测、 连续血氧饱和度检测、睡眠监测、压力监测、呼吸训练、生理周期记录、噪音检测等"));
        healthList.add(new SpecItem("智能助理",
                "智慧原子通知、百度地图导航\n微信支付/支付宝支付、独立通话/短信回复\n智慧生活服务、独立Jovi语音"));
        healthList.add(new SpecItem("互联操控",
                "体感操控\n冷启动手机音乐播放\n智能家居控制\n遥控拍照\n查找手机"));
        healthList.add(new SpecItem("NFC",
                "全国近300座城市地铁公交\n模拟门禁卡\n支持智能选卡"));
        productList.add(new ProductItem(healthList));

        // Uses 2 as the leading number.
        DetailData watch3Data = new DetailData(
                2,
                featureItemList,
                featureDetailList,
                productList,
                "*页面内的所有数据及参数为实验室标准环境下的测试结果，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。"
        );
        // The JSON is produced anew on each tap of the watch button.
        return new Gson().toJson(watch3Data);
    }

    // ====== WATCH GT 产品参数 ======
    private String buildWatchGtData() {

        // 1) 核心功能
        ArrayList<FeatureItem> featureItemList = new ArrayList<>();
        // Same tile layout: first argument 2 and a trailing number from 2 to 7 in list order.
        featureItemList.add(new FeatureItem(2, "蓝河操作系统 AI 体验", R.drawable.watch_gt_function_1, 2));
        featureItemList.add(new FeatureItem(2, "21 天蓝牙续航", R.drawable.watch_gt_function_2, 3));
        featureItemList.add(new FeatureItem(2, "eSIM独立通信", R.drawable.watch_gt_function_3, 4));
        featureItemList.add(new FeatureItem(2, "方形美学设计", R.drawable.watch_gt_function_4, 5));
        featureItemList.add(new FeatureItem(2, "专业击球运动模式", R.drawable.watch_gt_function_5, 6));
        featureItemList.add(new FeatureItem(2, "全天候健康监测", R.drawable.watch_gt_function_6, 7));

        // 2) 功能体验
        ArrayList<FeatureDetail> featureDetailList = new ArrayList<>();
        // All six entries use 1 with drawables, and none uses a raw resource.
        featureDetailList.add(new FeatureDetail(
                1,
                "蓝河操作系统 AI 体验",
                "AI 速记、AI 智慧视窗、AI 百变表盘，小窗口，玩出大作为！",
                R.drawable.watch_gt_function_detail_1
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "21 天蓝牙续航",
                "减少充电频率，轻装上阵。让你 21 天养成一个习惯，无论运动减脂还是高质量睡眠，助你Get健康生活。",
                R.drawable.watch_gt_function_detail_2
        ));
        // This text has hard \n breaks in the middle of sentences. They are kept as-is in the
        // JSON.
        featureDetailList.add(new FeatureDetail(
                1,
                "eSIM 独立通信",
                "外出跑步、游泳等运动场景短暂离开手机，也不会错过\n重要电话。同时支持多路通话，正在通话时有新电话打进，\n可在手表上随时切换，不错过任何一端的重要信息。",
                R.drawable.watch_gt_function_detail_3
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "方形美学设计",
                "方形美学设计，搭配 2.5D 无边界曲面大屏、金属中框、\n不锈钢数字表冠，还有快拆表带，兼顾多样化的使用场景，\n无论怎么穿搭都好看。",
                R.drawable.watch_gt_function_detail_4
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "专业击球运动模式",
                "支持羽毛球、乒乓球、网球、匹克球、壁球、笼式网球\n六种运动模式。除了基础的运动时间、心率数据，\n还会记录挥拍次数、正反手球占比等专业数据，助力\n提升运动表现。",
                R.drawable.watch_gt_function_detail_5
        ));
        featureDetailList.add(new FeatureDetail(
                1,
                "全天候健康监测",
                "四通道纵向布置 PPG 传感器，支持全天候心率血氧监测，\n精准跟踪健康数据变化。",
                R.drawable.watch_gt_function_detail_6
        ));

        // 3) 商品规格
        ArrayList<ProductItem> productList = new ArrayList<>();

        // 外观
        ArrayList<SpecItem> appearanceList = new ArrayList<>();
        // As in the WATCH 3 builder, the groups have no title row.
        appearanceList.add(new SpecItem("颜色", "夏夜黑/晴云白"));
        appearanceList.add(new SpecItem("材质", "铝合金中框"));
        appearanceList.add(new SpecItem("尺寸",
                "45.8x39.6x11.2mm\n*不带凸包，带凸包13.6mm"));
        appearanceList.add(new SpecItem("重量", "约33g（不含表带）"));
        appearanceList.add(new SpecItem("表带", "夏夜黑/TPU、晴云白/真皮"));
        appearanceList.add(new SpecItem("屏幕",
                "1.85英寸（4.69cm）\nAMOLED\n390*450分辨率"));
        productList.add(new ProductItem(appearanceList));

        // 芯片与连接
        ArrayList<SpecItem> hardwareList = new ArrayList<>();
        hardwareList.add(new SpecItem("芯片与内存",
                "CPU：BES2700IBP\nRAM（运存）容量：32M\nROM（内存）容量：4GB"));
        // A five-line value. The satellite list is split over two lines with \n.
        hardwareList.add(new SpecItem("连接与网络",
                "eSIM 一号双终端/独立号码\n蓝牙5.3，支持 BLE/BT\n三大运营商均入围\n卫星定位系统：北斗、GPS、\nGLONASS、Galileo、QZSS"));
        hardwareList.add(new SpecItem("传感器系统",
                "光学心率血氧传感器\n加速度传感器\n陀螺仪\n地磁传感器\n环境光传感器"));
        productList.add(new ProductItem(hardwareList));

        // 续航与防护/运动
        ArrayList<SpecItem> batteryList = new ArrayList<>();
        batteryList.add(new SpecItem("续航",
                "9天--独立通信(同号双终端模式)常规使用场景\n" +
                        "3天--独立通信(独立终端模式)常规使用场景\n" +
                        "21天—蓝牙模式（关闭独立通信）最长使用场景\n" +
                        "10天—蓝牙模式（关闭独立通信）常规使用场景"));
        batteryList.add(new SpecItem("充电时间", "充满＜2小时(25℃室温环境下)"));
        batteryList.add(new SpecItem("防护等级", "20米防水(2ATM)"));
        // This value ends with a trailing \n, so the string itself ends with a newline.
        batteryList.add(new SpecItem("运动搭档",
                "专业击球运动模式、跑步教练、智能运动模式识别、活动激励圆环、手机健康App健身课程\n户外跑步、室内跑步、户外步行、泳池游泳、户外骑行、室内骑行、跳绳、椭圆机、划船机、羽毛球、乒乓球、网球、仰卧起坐、自由训练等100+种运动种类\n"));
        productList.add(new ProductItem(batteryList));

        // 健康管理/智能助理/互联/NFC
        ArrayList<SpecItem> healthList = new ArrayList<>();
        healthList.add(new SpecItem("健康管理",
                "全天心率监测、 连续血氧饱和度检测、睡眠监测、压力监测、呼吸训练、生理周期记录、噪音检测等"));
        healthList.add(new SpecItem("智能助理",
                "AI智慧视窗、AI速记、百度地图导航\n支付宝支付、独立通话/短信回复\n智慧生活服务、独立Jovi语音"));
        healthList.add(new SpecItem("互联操控",
                "体感操控\n控制手机音乐播放\n智能家居控制\n遥控拍照\n查找手机"));
        healthList.add(new SpecItem("NFC",
                "全国近300座城市地铁公交\n模拟门禁卡\n支持智能选卡"));
        productList.add(new ProductItem(healthList));

        // Uses 11 as the leading number.
        DetailData watchGtData = new DetailData(
                11,
                featureItemList,
                featureDetailList,
                productList,
                "*页面内的所有数据及参数为实验室标准环境下的测试结果，数据及参数的实际情况会因测试环境、测试软件等不同略有差异，请以实际使用情况为准。"
        );

        // Serialized fresh, like the other builders, and returned to onClick for the Intent extra.
        return new Gson().toJson(watchGtData);
    }


    /**
     * Handles taps on the five buttons registered in onCreate. Each tap builds the JSON for one
     * product and opens DemoDetailActivity with it.
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the product dispatch.
        super.onClick(v);
        // A null view is ignored. Ids not listed below fall through the switch and do nothing.
        if (v != null) {
            // Each case follows the same pattern: a new explicit Intent, the product JSON under
            // the "data" key, then startActivity. Adding a product means adding a button, a case
            // here and a listener line in onCreate.
            switch (v.getId()) {
                case R.id.button_tws_a1:
                    Intent intentTwsA1 = new Intent(this, DemoDetailActivity.class);
                    // 设置TWS A1产品参数
                    intentTwsA1.putExtra("data", buildTwsA1Data());
                    // Every tap starts a new detail activity. Repeated taps can stack several of
                    // them, since no intent flags are set.
                    startActivity(intentTwsA1);
                    break;
                case R.id.button_watch_gt:
                    Intent intentWatchGt = new Intent(this, DemoDetailActivity.class);
                    // 设置watch gt产品参数
                    intentWatchGt.putExtra("data", buildWatchGtData());
                    // The extra key "data" is the same in every case, so the receiving screen
                    // tells products apart only by the JSON content.
                    startActivity(intentWatchGt);
                    break;
                case R.id.button_watch:
                    Intent intentWatch = new Intent(this, DemoDetailActivity.class);
                    // 设置watch产品参数
                    intentWatch.putExtra("data", buildWatch3Data());
                    // Opens the detail screen with the WATCH 3 JSON.
                    startActivity(intentWatch);
                    break;
                case R.id.button_tws_3e:
                    Intent intentTws3e = new Intent(this, DemoDetailActivity.class);
                    // 设置TWS 3e产品参数
                    intentTws3e.putExtra("data", buildTws3eData());
                    // Opens the detail screen with the TWS 3e JSON.
                    startActivity(intentTws3e);
                    break;
                case R.id.button_tws_3i:
                    Intent intentTws3i = new Intent(this, DemoDetailActivity.class);
                    // 设置TWS 3i产品参数
                    intentTws3i.putExtra("data", buildTws3iData());
                    // Opens the detail screen with the TWS 3i JSON.
                    startActivity(intentTws3i);
                    break;
            }
        }
    }

    /**
     * Sets up the menu and schedules the widget prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("DemoItActivity", "==onCreate==");
        // Must run before findViewById, which searches the inflated layout.
        setContentView(R.layout.activity_demo_it);

        // findViewById returns null for an id missing from activity_demo_it, and calling
        // setOnClickListener on null would crash. The layout must therefore contain all five
        // button ids.
        findViewById(R.id.button_tws_a1).setOnClickListener(this);
        findViewById(R.id.button_watch_gt).setOnClickListener(this);
        findViewById(R.id.button_watch).setOnClickListener(this);
        findViewById(R.id.button_tws_3e).setOnClickListener(this);
        findViewById(R.id.button_tws_3i).setOnClickListener(this);

        // 2 秒后提示添加桌面插件
        if (!AppState.shouldSkipWidgetInstall()) {
            // what = 1 must match the check in handleMessage. The delay is 2000 ms. When AppState
            // says to skip, nothing is queued and addHomeWidget is never called.
            handler.sendEmptyMessageDelayed(1, 2000L);
        }
    }

    /**
     * Receives messages from the inherited handler. Only what = 1 triggers the widget prompt, and
     * other values get just the base handling.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Matches the message queued in onCreate with what = 1.
        if (msg.what == 1) {
            addHomeWidget();
        }
    }

}
