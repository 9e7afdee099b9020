// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Knowledge articles (/V25/Information/Info.aspx/*): the list and its title search (GetDocInfoList),
 * per-doctor favourites (FavorDocInfo, CancelFavorDocInfo), and each article's page
 * (GetKBDocListDetail, which the app's WebView loads; a view counts one read). opt is worked out
 * for the doctor who asks: "favor" when favourited, else "". The mine area reads a doctor's
 * favourites through favouritesOf and seenBy.
 */
final class KnowledgeRoutes {

    /** Every article, newest first. */
    static final List<JSONObject> articles = new ArrayList<JSONObject>();
    /** Article ids each doctor (docid) favourited, newest favourite last. */
    static final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
    private static final String BASE = "/V25/Information/Info.aspx/";
    private static final String PAGE = "/V2/KBList/KBDocListDetailApi.aspx/GetKBDocListDetail";

    static void register() {
        seed();
        BackendServer.route(BASE + "GetDocInfoList", KnowledgeRoutes::docInfoList);
        BackendServer.route(BASE + "FavorDocInfo", KnowledgeRoutes::favor);
        BackendServer.route(BASE + "CancelFavorDocInfo", KnowledgeRoutes::cancelFavor);
        BackendServer.route(PAGE, KnowledgeRoutes::page);
    }

    // ---- for the mine area (myFavorInfo) ----

    /** The articles the doctor favourited, latest favourite first. */
    static List<JSONObject> favouritesOf(int docid) {
        List<JSONObject> favoured = new ArrayList<JSONObject>();
        for (Integer id : set(docid)) {
            favoured.add(0, article(id));
        }
        return favoured;
    }

    /** The article as the app's KnowledgeItemInfo seen by the doctor (opt "favor" or ""). */
    static JSONObject seenBy(JSONObject article, int docid) throws Exception {
        JSONObject row = new JSONObject(article.toString());
        row.remove("body");
        return row.put("opt", set(docid).contains(article.getInt("id")) ? "favor" : "");
    }

    // ---- routes ----

    /** Page index (count rows) of the articles whose title holds the title parameter (all when empty). */
    static Object docInfoList(Call call) throws Exception {
        int docid = docid(call);
        String title = call.param("title").trim();
        int size = Call.number(call.param("count"), 10);
        int skip = Call.number(call.param("index"), 0) * size;
        JSONArray rows = new JSONArray();
        for (JSONObject article : articles) {
            if (article.getString("title").contains(title) && skip-- <= 0 && rows.length() < size) {
                rows.put(seenBy(article, docid));
            }
        }
        return Envelope.ok(rows);
    }

    static Object favor(Call call) throws Exception {
        JSONObject article = article(Call.number(call.param("listid"), -1));
        if (article == null) {
            return Envelope.fail("文章不存在");
        }
        set(docid(call)).add(article.getInt("id"));
        return Envelope.result(1, "收藏成功", "");
    }

    static Object cancelFavor(Call call) throws Exception {
        JSONObject article = article(Call.number(call.param("listid"), -1));
        if (article == null) {
            return Envelope.fail("文章不存在");
        }
        set(docid(call)).remove(article.getInt("id"));
        return Envelope.result(1, "已取消收藏", "");
    }

    /** The article as a small mobile page; each view is one more read. */
    static Object page(Call call) throws Exception {
        JSONObject article = article(Call.number(call.param("listid"), -1));
        call.contentType = "text/html; charset=utf-8";
        if (article == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>文章不存在</p></body></html>";
        }
        article.put("viewnum", article.getInt("viewnum") + 1);
        String title = article.getString("title");
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + article.getString("source") + " "
                + article.getString("createdate") + "</p><img src=\"" + article.getString("picpath")
                + "\" width=\"100%\"><p>" + article.getString("body") + "</p></body></html>";
    }

    // ---- state ----

    private static int docid(Call call) {
        return State.doctor(call.param("docid")).optInt("docid");
    }

    private static Set<Integer> set(int docid) {
        return favourites.computeIfAbsent(docid, k -> new LinkedHashSet<Integer>());
    }

    private static JSONObject article(int id) {
        for (JSONObject article : articles) {
            if (article.optInt("id") == id) {
                return article;
            }
        }
        return null;
    }

    /** Twelve articles (more than one page of ten), the newest first. */
    private static void seed() {
        String[][] seeds = {
            {"儿童发热的家庭护理", "发热", "体温超过38.5℃可按体重服用退热药，多喝水，少穿衣；精神差、抽搐或持续高热应及时就医。"},
            {"婴儿湿疹怎么护理", "皮肤", "保持皮肤清洁湿润，洗澡水不宜过热，洗后涂抹保湿霜；避免抓挠，衣物选择纯棉。"},
            {"秋季腹泻的预防", "腹泻", "轮状病毒是秋冬季婴幼儿腹泻的常见原因，注意手卫生、按时接种疫苗，腹泻时注意补液防脱水。"},
            {"疫苗接种后的注意事项", "疫苗", "接种后留观30分钟，当天不洗澡，局部红肿一般两三天消退；高热不退请就诊。"},
            {"小儿咳嗽的常见原因", "呼吸", "感冒、过敏、哮喘都可能引起咳嗽，不要自行使用镇咳药，持续两周以上应就医检查。"},
            {"儿童手足口病的识别", "传染病", "口腔疱疹和手足皮疹是主要表现，多数一周左右自愈；出现嗜睡、呕吐、肢体抖动需立即就医。"},
            {"宝宝辅食添加顺序", "喂养", "满6个月开始添加辅食，从强化铁的米粉开始，由稀到稠、由少到多，每次只加一种新食物。"},
            {"儿童近视的早期预防", "眼科", "每天户外活动两小时，控制电子屏幕时间，读写姿势端正，定期检查视力。"},
            {"新生儿黄疸的观察", "新生儿", "生理性黄疸多在生后2至3天出现，两周内消退；出现早、程度重或持续不退需就医。"},
            {"儿童过敏性鼻炎的护理", "过敏", "远离尘螨、花粉等过敏原，可用生理盐水冲洗鼻腔，遵医嘱使用鼻喷激素。"},
            {"小儿便秘的饮食调理", "喂养", "多吃蔬菜水果和粗粮，保证饮水，培养定时排便习惯，避免长期依赖开塞露。"},
            {"儿童睡眠时间参考", "保健", "学龄前儿童每天需要10至13小时睡眠，固定作息，睡前避免剧烈活动和电子产品。"},
        };
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};
        try {
            for (int i = 0; i < seeds.length; i++) {
                int id = seeds.length - i;
                articles.add(new JSONObject().put("id", id).put("classid", 0)
                        .put("title", seeds[i][0]).put("label", seeds[i][1]).put("body", seeds[i][2])
                        .put("source", "儿科健康课堂").put("createdate", String.format("2024-05-%02d", 12 + id))
                        .put("viewnum", 30 + 17 * id)
                        .put("picpath", UploadRoutes.seedPicture("knowledge-" + id + ".png", colours[i % colours.length]))
                        .put("detailpath", "http://api.clinic.example:8083" + PAGE + "?listid=" + id));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
