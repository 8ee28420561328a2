/*
 * Stand-in for the app's HTTP backend (https://api.example/web/), which can't be had here.
 * Serves the routes the app calls under /web/<path> on the JDK's HttpServer, over plain HTTP on 127.0.0.1:
 * HTTP 200 with a JSON body always, errorCode "0000" = success, query + form (+ multipart) parameters merged,
 * token from header "Authentication", else query, else form. Data and rules live in Store.
 * Besides the app's routes: GET /web/files/<name> (uploaded files) and POST /web/train/enroll (what the class web
 * page does). No route marks anything paid.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String OK_MSG = "操作成功";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create(); // writes the nulls a reply sets (an unset nickName)

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    /** One parsed request. */
    static class Req {
        String route, token, uid, host, fileName, fileType;
        byte[] file;
        Map<String, String> p = new HashMap<>();
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with freshly seeded data; port 0 = any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Store.load());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/web/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a phone (what a user would read on the console). */
    public String sentCode(String phone) {
        synchronized (store) {
            return store.sentCode(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        System.out.println("Stub server at " + start(port).baseUrl());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("/web/files/".length()));
                return;
            }
            JsonObject reply;
            try {
                Req r = parse(ex);
                synchronized (store) {
                    r.uid = store.userOf(r.token);
                    reply = path.startsWith("/web/") ? route(r) : fail("0404", "接口不存在");
                }
            } catch (Store.Fail f) {
                reply = fail(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("9999", "服务器错误");
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.FileData f;
        synchronized (store) {
            f = store.file(name);
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(f.bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.route = ex.getRequestURI().getPath().replaceFirst("^/web/", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
        Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), form, r);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), form);
        }
        r.p.putAll(form);
        r.p.putAll(query);
        r.token = "";
        List<String> headers = ex.getRequestHeaders().get("Authentication");
        if (headers != null) for (String h : headers) if (r.token.isEmpty() && h != null) r.token = h.trim();
        if (r.token.isEmpty() && query.get("Authentication") != null) r.token = query.get("Authentication");
        if (r.token.isEmpty() && form.get("Authentication") != null) r.token = form.get("Authentication");
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void decodeForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(k) || into.get(k).isEmpty()) into.put(k, v);
        }
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, headEndMark, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerAttr(head, "name"), fileName = headerAttr(head, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                Matcher m = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                r.fileType = m.find() ? m.group(1) : "";
                r.file = content;
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- replies ----
    static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = Store.obj("errorCode", "0000", "errorMsg", msg, "success", true);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, OK_MSG);
    }

    static JsonElement text(String s) {
        return new JsonPrimitive(s);
    }

    static JsonObject fail(String code, String msg) {
        return Store.obj("errorCode", code, "errorMsg", msg, "success", false);
    }

    /** The logged-in user, or "0004" for a missing/unknown token. */
    static String user(Req r) {
        if (r.uid == null) throw new Store.Fail("0004", "登录已失效，请重新登录");
        return r.uid;
    }

    // ---- routes ----
    private JsonObject route(Req r) {
        Store st = store;
        Map<String, String> p = r.p;
        switch (r.route) {
            // users, auth, upload
            case "login/userLogin": return ok(st.login(p), "登录成功");
            case "register/register": st.register(p); return ok(null, "注册成功");
            case "register/SendMessageToRegister": st.sendCode(Store.str(p, "phone"), true); return ok(null, "验证码已发送");
            case "register/SendMessage": st.sendCode(Store.str(p, "phone"), false); return ok(null, "验证码已发送");
            case "register/forgetPassword": st.resetPassword(p); return ok(null, "密码重置成功");
            case "user/getById": return ok(st.userInfo(user(r), r.token));
            case "user/update": st.updateUser(user(r), p); return ok(null, "修改成功");
            case "login/loginOff": user(r); st.logout(r.token); return ok(null, "已退出登录");
            case "api/userCenter/feedback": st.feedback(user(r), Store.str(p, "content")); return ok(null, "提交成功，审核中...");
            case "file/uploadFile": user(r); return ok(st.upload(r.fileName, r.fileType, r.file, r.host), "上传成功");
            // delivery addresses
            case "deliveryAddress/getForUser": return ok(st.addresses(user(r)));
            case "deliveryAddress/getById": return ok(st.address(user(r), Store.str(p, "id")));
            case "deliveryAddress/getDefaultAddress": return ok(st.defaultAddress(user(r)));
            case "deliveryAddress/save": st.saveAddress(user(r), null, p); return ok(null, "保存成功");
            case "deliveryAddress/update": st.saveAddress(user(r), Store.str(p, "id"), p); return ok(null, "保存成功");
            case "deliveryAddress/delete": st.deleteAddress(user(r), Store.str(p, "id")); return ok(null, "删除成功");
            // courses, teachers, hours, classes
            case "courseType/getByPrentId":
            case "courseType/getByPrentIdWithAdvert": return ok(st.columns(Store.str(p, "parentId")));
            case "course/getListByAPP": return ok(st.courses(p));
            case "course/getListByIsRecommend": return ok(st.recommendedCourses(p));
            case "course/getListByTeacherId": return ok(st.teacherCourses(p));
            case "course/getLivePageList": return ok(st.lives(p));
            case "trainTeacher/getRecommendTeacherList": return ok(st.recommendedTeachers());
            case "trainTeacher/getTeacherList": return ok(st.teachers(p));
            case "course/getChapterAndCoursehoursById": return ok(st.courseDetail(r.uid, p));
            case "classhour/getVideo": return ok(st.video(user(r), p));
            case "course/saveLeaningRecord":
            case "course/saveTrainCourseLeaningRecord": st.saveRecord(user(r), p); return ok(null);
            case "course/saveFinshHourByUserId": st.finishHour(user(r), p); return ok(null, "本课时已学完");
            case "order/getBuyCourseByIds": return ok(st.boughtCourses(user(r), p));
            case "train/getTrainClassList": return ok(st.trainClasses(p));
            case "train/getClassListByStudentId": return ok(st.myClasses(user(r), p));
            case "train/enroll": return ok(text(st.enroll(user(r), p)));
            // news, categories, home, subscriptions, version
            case "articlecategory/getCategoryShowOnPath": return ok(st.pathCategories(r.uid));
            case "articlecategory/getChildCategorys":
            case "articlecategory/getThreeChildCategorys": return ok(st.childCategories(r.uid, Store.str(p, "parentId")));
            case "article/getPageList": return ok(st.articles(p));
            case "article/getById": return ok(st.articleDetail(p));
            case "api/index": return ok(st.home());
            case "collect/add": st.collect(user(r), p, true); return ok(null, "关注成功");
            case "collect/cancel": st.collect(user(r), p, false); return ok(null, "已取消关注");
            case "collect/getPageList": return ok(st.collects(user(r), p));
            case "version/getAndriodVersion": return ok(st.version());
            // shop and cart
            case "productCategory/getTree": return ok(st.productTree());
            case "product/getPageListForSearch": return ok(st.products(p));
            case "product/getDetailForSale": return ok(st.productDetail(p));
            case "shoppingCart/save": st.cartAdd(user(r), p); return ok(null, "已加入购物车");
            case "shoppingCart/getUserAll": return ok(st.cart(user(r)));
            case "shoppingCart/updateCount": st.cartCount(user(r), p); return ok(null);
            case "shoppingCart/deleteBatch": st.cartDelete(user(r), p); return ok(null, "删除成功");
            case "shoppingCart/refresh": st.cartRefresh(user(r)); return ok(null);
            case "shoppingCart/getByIds": return ok(st.cartByIds(user(r), p));
            // orders and payment
            case "order/createOrder": return ok(text(st.createOrder(user(r), p)), "下单成功");
            case "order/shoppingcartCreatOrder": return ok(text(st.cartOrder(user(r), p)), "下单成功");
            case "order/getPageListByCustomer": return ok(st.orders(user(r), p));
            case "order/delete": st.deleteOrder(user(r), p); return ok(null, "删除成功");
            case "pay/orderPay": return ok(st.orderPay(user(r), p), "获取支付信息成功");
            case "train/enrollPay": return ok(st.enrollPay(user(r), p), "获取支付信息成功");
            default: return fail("0404", "接口不存在");
        }
    }
}
