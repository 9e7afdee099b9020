// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The home page and the main screen: banner, notices (and their pages), the update check and the
 * update file, the IM services.
 *
 * The update on offer is set by -Dstub.update.vercode (default: the app's own versionCode, so no
 * update shows) and -Dstub.update.force=true (a forced update).
 */
final class HomeRoutes {

    static final String PAGE_BASE = "http://app.clinic.example:8083/notice/";
    /** The notices, newest first; the first three roll on the home banner. */
    static final List<JSONObject> notices = new ArrayList<JSONObject>();
    /** Each doctor's IM services now on (docid -> ServiceInfo list). */
    static final Map<Integer, JSONArray> services = new HashMap<Integer, JSONArray>();

    static {
        try {
            String[][] seed = {
                    {"春季儿童流感高发，接种疫苗正当时", "疾控提醒", "市疾控中心"},
                    {"医生端新版上线：在线咨询更便捷", "平台公告", "平台运营部"},
                    {"儿童常规免疫程序调整说明", "政策解读", "卫健委"},
                    {"手足口病的早期识别与家庭护理", "健康科普", "儿童医院"},
                    {"平台五一假期值班安排", "平台公告", "平台运营部"},
                    {"婴幼儿辅食添加的常见误区", "健康科普", "营养科"},
                    {"关于规范线上问诊收费的通知", "平台公告", "平台运营部"},
                    {"儿童近视防控指南（家长版）", "健康科普", "眼科"},
                    {"秋冬季腹泻：轮状病毒疫苗答疑", "疾控提醒", "市疾控中心"},
                    {"签约家庭医生服务流程更新", "平台公告", "平台运营部"},
                    {"新生儿黄疸何时需要就医", "健康科普", "新生儿科"},
                    {"儿童用药安全十问", "健康科普", "药剂科"},
            };
            int[] colours = {0xD9534F, 0x2DB7A5, 0x5B8DEF, 0xF0AD4E};
            for (int i = 0; i < seed.length; i++) {
                int id = 301 + i;
                notices.add(new JSONObject().put("id", id).put("title", seed[i][0]).put("label", seed[i][1])
                        .put("source", seed[i][2]).put("createdate", String.format("2017-03-%02d", 28 - 2 * i))
                        .put("opt", "").put("classid", 0).put("viewnum", 100 - 7 * i)
                        .put("detailpath", PAGE_BASE + id + ".html")
                        .put("picpath", UploadRoutes.seedPicture("notice-" + id + ".png", colours[i % colours.length])));
            }
            services.put(1001, new JSONArray()
                    .put(service("陈女士", 2001, "宝宝发烧38.5度，需要去医院吗？", "2017-03-27 20:15:00", "在线咨询"))
                    .put(service("刘先生", 2002, "想咨询一下疫苗接种后的注意事项", "2017-03-27 09:40:00", "家庭医生")));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static JSONObject service(String parent, int userid, String des, String time, String name) throws Exception {
        return new JSONObject().put("parentName", parent).put("userid", userid).put("des", des)
                .put("servicetime", time).put("servicename", name).put("yycode", 1000 + userid)
                .put("picpath", UploadRoutes.seedPicture("parent-" + userid + ".png", 0x9B59B6));
    }

    static void register() {
        BackendServer.route("/V25/Home/HomeApi.aspx/LoadHomePage", HomeRoutes::loadHomePage);
        BackendServer.route("/V25/Home/HomeApi.aspx/LoadMoreNotice", HomeRoutes::loadMoreNotice);
        BackendServer.routePrefix("/notice/", HomeRoutes::noticePage);
        BackendServer.route("/V2/sysinfo/SysUPApi.aspx/GetUPInfo", HomeRoutes::getUpInfo);
        BackendServer.routePrefix("/apk/", HomeRoutes::updateFile);
        BackendServer.route("/V25/Home/Service.aspx/GetServiceIMOn", HomeRoutes::getServiceImOn);
    }

    static Object loadHomePage(Call call) throws Exception {
        return Envelope.ok(new JSONObject().put("tbScroll", new JSONArray(notices.subList(0, 3))));
    }

    /** One page (index from 0) of count notices; past the end, an empty page. */
    static Object loadMoreNotice(Call call) {
        int index = Math.max(0, Call.number(call.param("index"), 0));
        int count = Math.max(1, Call.number(call.param("count"), 10));
        JSONArray page = new JSONArray();
        for (int i = index * count; i < notices.size() && i < (index + 1) * count; i++) {
            page.put(notices.get(i));
        }
        return Envelope.ok(page);
    }

    /** A notice's page, as the WebView loads it; each view counts. */
    static Object noticePage(Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "");
        for (JSONObject notice : notices) {
            if (String.valueOf(notice.getInt("id")).equals(name)) {
                notice.put("viewnum", notice.getInt("viewnum") + 1);
                call.contentType = "text/html; charset=utf-8";
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + notice.getString("title")
                        + "</title></head><body><h3>" + notice.getString("title") + "</h3><p>"
                        + notice.getString("source") + " " + notice.getString("createdate") + "</p><img src=\""
                        + notice.getString("picpath") + "\" width=\"100%\"><p>" + notice.getString("label")
                        + "：详见正文。</p></body></html>";
            }
        }
        call.status = 404;
        return "";
    }

    /** The doctor app's (vertype 12) latest version; the app compares its vercode with its own. */
    static Object getUpInfo(Call call) throws Exception {
        if (!"12".equals(call.param("vertype"))) {
            return Envelope.ok(new JSONArray());
        }
        int vercode = Integer.getInteger("stub.update.vercode", me.velneto.doctor.AppBuildConfig.VERSION_CODE);
        boolean force = Boolean.getBoolean("stub.update.force");
        return Envelope.ok(new JSONArray().put(new JSONObject().put("ver", String.valueOf(vercode))
                .put("vercode", String.valueOf(vercode)).put("vertype", 12).put("isforceupdate", force ? 1 : 0)
                .put("remark", "修复已知问题，提升稳定性")
                .put("upaddress", "http://update.example:8082/apk/doctor-" + vercode + ".apk")));
    }

    /** The update package named by the path: a zip (as an apk is) carrying its version. */
    static Object updateFile(Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.matches("doctor-\\d+\\.apk")) {
            call.status = 404;
            return new byte[0];
        }
        // The package is a zip holding only version.txt, which holds the digits of the file name.
        // Android cannot install it, because it has no manifest and no signature, unlike a real
        // apk.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(name.replaceAll("\\D", "").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.contentType = "application/vnd.android.package-archive";
        return bytes.toByteArray();
    }

    /** The doctor's IM services now on; a docid naming no doctor means the login is stale (404). */
    static Object getServiceImOn(Call call) {
        int docid = Call.number(call.param("docid"), -1);
        JSONObject doctor = docid > 0 ? null : State.current;
        for (JSONObject known : State.doctors) {
            doctor = known.optInt("docid") == docid ? known : doctor;
        }
        if (doctor == null) {
            return Envelope.result(404, "登录信息已失效，请重新登录", "");
        }
        JSONArray list = services.get(doctor.optInt("docid"));
        return Envelope.ok(list == null ? new JSONArray() : list);
    }

}
