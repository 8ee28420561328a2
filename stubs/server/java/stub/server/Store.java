/*
 * Stand-in for the app's HTTP backend (its data and business rules), which can't be had here.
 * One in-memory store, seeded at start from /stub-seed.json; every answer is computed from it.
 * Methods throw Store.Fail for a refused request; StubServer turns that into errorCode/errorMsg.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

public class Store {

    /** A refused request: errorCode and errorMsg for the client. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail("0001", msg);
    }

    // ---- seeded entities (filled by Gson from the seed file) ----
    static class User { String userId, telephone, password, nickName, gender = "", birth = "", headUrl = "", realName = ""; }
    static class Address { String id, userId, receiverName, receiverPhone, receiverAddress, province, city, area; int defaultAddress; }
    static class Column { String id, parentId, name, picUrl = "", resourceslink = "", linkurl = "", type = ""; }
    static class Teacher { String id, fullName, telephone = "", introduction = "", sex = "", photoUrl = ""; int recommend; }
    static class Hour { String id, title, videoUrl; int minute; }
    static class Course {
        String id, name, columnId, teacherId, picUrl = "", introduce = "", appcontent = "", videoUrl = "", creationTime = "";
        int isGratis, isRecommend;
        double price, presentPrice, originalPrice;
        List<Hour> hours = new ArrayList<>();
    }
    static class Live { String id, name, teacherName = "", picUrl = "", introduce = "", startTime = "", endTime = "", videoUrl = ""; int status; }
    static class Project { String id = "", name = ""; double fee; }
    static class TrainClass {
        String id, name, picture = "", startTime = "", endTime = "", teacherName = "", description = "";
        int recommend;
        Project project = new Project();
        List<String> courseIds = new ArrayList<>();
    }
    static class Enrollment { String id, userId, trainClassId; boolean paid; }
    static class Category { String id, parentid, name, picture = "", picUrl = "", description = ""; int showOnPath; }
    static class Article { String id, categoryId, title, addtime = "", pictures = "", summary = "", content = "", author = "", source = ""; int reading; }
    static class Banner { String id = "", name = "", resourceslink = "", linkurl = "", type = ""; }
    static class Home {
        List<Banner> topAdvList = new ArrayList<>(), middleAdvList = new ArrayList<>(), belowAdvList = new ArrayList<>(), recommendCourseList = new ArrayList<>();
        String headlineNewsId = "";
        List<String> recommendNewsIds = new ArrayList<>(), mediaNewsIds = new ArrayList<>(), imageIds = new ArrayList<>(), courseIds = new ArrayList<>(), productIds = new ArrayList<>();
    }
    static class ProductCategory { String id, parentId, name, pictures = ""; }
    static class Product { String id, categoryId, name, pictures = "", description = "", addtime = ""; double price, marketPrice; int stock, status; }
    static class Version { String andriodVorsionCode = "1", andriodVersion = "", andriodUrl = ""; }
    static class Seed {
        Version version = new Version();
        List<User> users = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Column> courseColumns = new ArrayList<>();
        List<Teacher> teachers = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Live> lives = new ArrayList<>();
        List<TrainClass> trainClasses = new ArrayList<>();
        List<Enrollment> enrollments = new ArrayList<>();
        List<Category> articleCategories = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        Home home = new Home();
        List<ProductCategory> productCategories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
    }

    // ---- entities made at run time ----
    static class CartLine { int id, count, payType; String userId, productId, addTime; double buyPrice; }
    static class Item { String id, productId, productName, productPicture; double productPrice, buyPrice; int count, source, payType; }
    static class Order { String id, userId, addressId, createTime, payTime = "", teacherName = "", status = "1"; int payType; double total; List<Item> items = new ArrayList<>(); }
    static class Collect { String userId, sourceId; int type; }
    public static class FileData { public String type; public byte[] bytes; }

    private final Seed s;
    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private long seq = 100000;
    private int cartSeq = 0;
    private final Map<String, String> sessions = new HashMap<>();   // token -> userId
    private final Map<String, String> codes = new HashMap<>();      // "reg:"/"pwd:" + phone -> code
    private final Map<String, String> lastCode = new HashMap<>();   // phone -> last code sent
    private final Map<String, FileData> files = new HashMap<>();
    private final List<CartLine> cart = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final Map<String, Integer> positions = new HashMap<>(); // user|trainClass|hour -> second
    private final Set<String> finished = new HashSet<>();           // user|course|hour

    Store(Seed seed) {
        this.s = seed;
    }

    public static Store load() {
        InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8);
        return new Store(new Gson().fromJson(in, Seed.class));
    }

    // ---- helpers ----
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    static <T> T find(Collection<T> items, Predicate<T> p) {
        for (T t : items) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (p.test(t)) out.add(t);
        return out;
    }

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static int num(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(str(p, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : commaList.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    /** pageNow (1-based) / pageSize -> {total, records}. */
    static <T> JsonObject page(Map<String, String> p, List<T> all, Function<T, ? extends JsonElement> f) {
        int now = Math.max(1, num(p, "pageNow", 1)), size = num(p, "pageSize", 20);
        if (size <= 0) size = 20;
        JsonArray records = new JsonArray();
        for (int i = (now - 1) * size; i >= 0 && i < all.size() && i < now * size; i++) records.add(f.apply(all.get(i)));
        return obj("total", all.size(), "records", records);
    }

    /** True when id is ancestor or lies below it, walking parent links. */
    static boolean under(String id, String ancestor, Function<String, String> parentOf) {
        for (int depth = 0; id != null && depth < 20; depth++, id = parentOf.apply(id)) if (id.equals(ancestor)) return true;
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    // ---- users, SMS codes, sessions ----
    User userByPhone(String phone) {
        return find(s.users, u -> u.telephone.equals(phone));
    }

    User user(String uid) {
        return find(s.users, u -> u.userId.equals(uid));
    }

    /** The userId a token belongs to, or null. */
    public String userOf(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    public String sentCode(String phone) {
        return lastCode.get(phone);
    }

    /** No SMS gateway: the code goes to the console. */
    public void sendCode(String phone, boolean forRegister) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        boolean known = userByPhone(phone) != null;
        if (forRegister && known) throw fail("该手机号已注册");
        if (!forRegister && !known) throw fail("该手机号未注册");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put((forRegister ? "reg:" : "pwd:") + phone, code);
        lastCode.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    private void useCode(String key, String code) {
        if (code.isEmpty() || !code.equals(codes.get(key))) throw fail("验证码错误");
        codes.remove(key);
    }

    public void register(Map<String, String> p) {
        String phone = str(p, "telephone"), password = str(p, "password");
        if (userByPhone(phone) != null) throw fail("该手机号已注册");
        if (password.isEmpty()) throw fail("请输入密码");
        useCode("reg:" + phone, str(p, "code"));
        User u = new User();
        u.userId = nextId();
        u.telephone = phone;
        u.password = password;
        s.users.add(u);
    }

    public void resetPassword(Map<String, String> p) {
        String phone = str(p, "phone"), password = str(p, "password");
        User u = userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        if (password.isEmpty()) throw fail("请输入新密码");
        useCode("pwd:" + phone, str(p, "phoneCode"));
        u.password = password;
        sessions.values().removeIf(id -> id.equals(u.userId));
    }

    public JsonObject login(Map<String, String> p) {
        User u = userByPhone(str(p, "phone"));
        if (u == null || !u.password.equals(str(p, "password"))) throw fail("手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.userId);
        return userJson(u, token);
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** Feedback kept as userId + ": " + text, for the operators to read. */
    public final List<String> feedback = new ArrayList<>();

    public void feedback(String uid, String content) {
        if (content.trim().isEmpty()) throw fail("请填写反馈内容");
        feedback.add(uid + ": " + content);
    }

    public JsonObject userInfo(String uid, String token) {
        return userJson(user(uid), token);
    }

    JsonObject userJson(User u, String token) {
        int subscriptions = filter(collects, c -> c.userId.equals(u.userId) && c.type == 2).size();
        return obj("userId", u.userId, "telephone", u.telephone, "userName", u.telephone, "nickName", u.nickName == null ? JsonNull.INSTANCE : u.nickName,
                "realName", u.realName, "gender", u.gender, "birth", u.birth, "headUrl", u.headUrl,
                "collectCount", String.valueOf(subscriptions), "Authentication", token, "authentication", token,
                "parent", obj("realname", ""), "roles", new JsonArray());
    }

    public void updateUser(String uid, Map<String, String> p) {
        User u = user(uid);
        String gender = p.get("gender"), birth = p.get("birth");
        if (gender != null && !gender.isEmpty() && !gender.equals("男") && !gender.equals("女")) throw fail("性别只能是男或女");
        if (birth != null && !birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw fail("生日格式应为yyyy-MM-dd");
        if (p.containsKey("nickName")) u.nickName = p.get("nickName");
        if (p.containsKey("headUrl")) u.headUrl = p.get("headUrl");
        if (gender != null) u.gender = gender;
        if (birth != null) u.birth = birth;
    }

    /** Keeps the bytes; the returned path is served back by GET /web/files/<name>. */
    public JsonObject upload(String fileName, String type, byte[] bytes, String host) {
        if (bytes == null) throw fail("请选择文件");
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = nextId() + (dot >= 0 ? fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        FileData f = new FileData();
        f.type = type == null || type.isEmpty() ? "application/octet-stream" : type;
        f.bytes = bytes;
        files.put(name, f);
        return obj("path", "http://" + host + "/web/files/" + name);
    }

    public FileData file(String name) {
        return files.get(name);
    }

    // ---- delivery addresses ----
    JsonObject addressJson(Address a) {
        return obj("id", a.id, "receiverName", a.receiverName, "receiverPhone", a.receiverPhone, "receiverAddress", a.receiverAddress,
                "province", a.province, "city", a.city, "area", a.area, "defaultAddress", a.defaultAddress);
    }

    Address ownAddress(String uid, String id) {
        Address a = find(s.addresses, x -> x.id.equals(id) && x.userId.equals(uid));
        if (a == null) throw fail("收货地址不存在");
        return a;
    }

    public JsonArray addresses(String uid) {
        return arr(filter(s.addresses, a -> a.userId.equals(uid)), this::addressJson);
    }

    public JsonObject address(String uid, String id) {
        return addressJson(ownAddress(uid, id));
    }

    /** The user's default address, or null (no data). */
    public JsonObject defaultAddress(String uid) {
        Address a = find(s.addresses, x -> x.userId.equals(uid) && x.defaultAddress == 1);
        return a == null ? null : addressJson(a);
    }

    /** Saves a new address (id null) or updates one; one default per user. */
    public void saveAddress(String uid, String id, Map<String, String> p) {
        Address a = id == null ? new Address() : ownAddress(uid, id);
        String name = str(p, "receiverName"), phone = str(p, "receiverPhone"), detail = str(p, "receiverAddress");
        if (name.isEmpty() || phone.isEmpty() || detail.isEmpty()) throw fail("请填写完整的收货信息");
        a.receiverName = name;
        a.receiverPhone = phone;
        a.receiverAddress = detail;
        a.province = str(p, "province");
        a.city = str(p, "city");
        a.area = str(p, "area");
        boolean isDefault = num(p, "defaultAddress", 0) == 1;
        if (isDefault) for (Address o : s.addresses) if (o.userId.equals(uid)) o.defaultAddress = 0;
        a.defaultAddress = isDefault ? 1 : 0;
        if (id == null) {
            a.id = nextId();
            a.userId = uid;
            s.addresses.add(a);
        }
    }

    public void deleteAddress(String uid, String id) {
        s.addresses.remove(ownAddress(uid, id));
    }

    // ---- course columns, courses, teachers, lives ----
    String columnParent(String id) {
        Column c = find(s.courseColumns, x -> x.id.equals(id));
        return c == null ? null : c.parentId;
    }

    public JsonArray columns(String parentId) {
        return arr(filter(s.courseColumns, c -> c.parentId.equals(parentId)), c -> obj("id", c.id, "parentId", c.parentId,
                "columnId", c.id, "name", c.name, "picUrl", c.picUrl, "resourceslink", c.resourceslink, "linkurl", c.linkurl, "type", c.type));
    }

    Course course(String id) {
        return find(s.courses, c -> c.id.equals(id));
    }

    Teacher teacher(String id) {
        return find(s.teachers, t -> t.id.equals(id));
    }

    JsonObject courseBean(Course c) {
        Teacher t = teacher(c.teacherId);
        String tn = t == null ? "" : t.fullName;
        int hours = c.hours.size();
        return obj("id", c.id, "name", c.name, "courseName", c.name, "title", c.name, "teacherName", tn, "teachername", tn,
                "teacherPic", t == null ? "" : t.photoUrl, "picUrl", c.picUrl, "introduce", c.introduce, "creationTime", c.creationTime,
                "IsGratis", c.isGratis, "isGratis", c.isGratis, "price", c.price, "presentPrice", c.presentPrice, "originalPrice", c.originalPrice,
                "hourCount", hours, "classHourNum", hours, "classHour", hours, "isRecommend", c.isRecommend, "videoUrl", c.videoUrl);
    }

    public JsonObject courses(Map<String, String> p) {
        String type = str(p, "type");
        return page(p, filter(s.courses, c -> type.isEmpty() || under(c.columnId, type, this::columnParent)), this::courseBean);
    }

    public JsonObject recommendedCourses(Map<String, String> p) {
        return page(p, filter(s.courses, c -> c.isRecommend == 1), this::courseBean);
    }

    public JsonObject teacherCourses(Map<String, String> p) {
        String teacherId = str(p, "teacherId");
        return page(p, filter(s.courses, c -> c.teacherId.equals(teacherId)), this::courseBean);
    }

    public JsonObject lives(Map<String, String> p) {
        String status = str(p, "status");
        return page(p, filter(s.lives, l -> status.isEmpty() || String.valueOf(l.status).equals(status)), l -> obj("id", l.id,
                "name", l.name, "courseName", l.name, "title", l.name, "teacherName", l.teacherName, "teachername", l.teacherName,
                "picUrl", l.picUrl, "introduce", l.introduce, "status", l.status, "startTime", l.startTime, "endTime", l.endTime, "videoUrl", l.videoUrl));
    }

    JsonObject teacherJson(Teacher t) {
        return obj("id", t.id, "fullName", t.fullName, "telephone", t.telephone, "introduction", t.introduction, "sex", t.sex, "photoUrl", t.photoUrl);
    }

    public JsonArray recommendedTeachers() {
        return arr(filter(s.teachers, t -> t.recommend == 1), this::teacherJson);
    }

    public JsonObject teachers(Map<String, String> p) {
        String name = str(p, "name");
        return page(p, filter(s.teachers, t -> t.fullName.contains(name)), this::teacherJson);
    }

    // ---- playing rights, detail, video, learning records ----
    boolean bought(String uid, String courseId) {
        for (Order o : orders)
            if (o.userId.equals(uid) && !o.status.equals("1"))
                for (Item i : o.items) if (i.source == 2 && i.productId.equals(courseId)) return true;
        return false;
    }

    /** With no trainClassId (saveFinshHourByUserId sends none), any paid class of the user that holds the course. */
    boolean enrolledFor(String uid, String trainClassId, String courseId) {
        return find(s.enrollments, e -> e.paid && e.userId.equals(uid) && (trainClassId.isEmpty() || e.trainClassId.equals(trainClassId))
                && find(s.trainClasses, t -> t.id.equals(e.trainClassId) && t.courseIds.contains(courseId)) != null) != null;
    }

    /** Free, bought by the user, or part of a class the user has paid for. */
    boolean canPlay(String uid, Course c, String trainClassId) {
        return c.isGratis == 1 || uid != null && (bought(uid, c.id) || enrolledFor(uid, trainClassId, c.id));
    }

    JsonObject hourJson(Hour h) {
        return obj("id", h.id, "classHourId", h.id, "title", h.title, "videoUrl", h.videoUrl, "minute", h.minute, "testList", new JsonArray());
    }

    /** buy = true means NOT yet bought (pay button shown, hours locked). */
    public JsonObject courseDetail(String uid, Map<String, String> p) {
        Course c = course(str(p, "id"));
        if (c == null) throw fail("课程不存在");
        Teacher t = teacher(c.teacherId);
        return obj("id", c.id, "picUrl", c.picUrl, "name", c.name, "classHourNum", String.valueOf(c.hours.size()), "hourCount", String.valueOf(c.hours.size()),
                "teacherId", c.teacherId, "teachername", t == null ? "" : t.fullName, "teacherUrl", t == null ? "" : t.photoUrl,
                "teacherIntroduce", t == null ? "" : "<p>" + t.introduction + "</p>", "isGratis", c.isGratis, "appcontent", c.appcontent,
                "creationTime", c.creationTime, "introduce", c.introduce, "videoUrl", c.videoUrl, "videoName", c.videoUrl.isEmpty() ? "" : "预告片",
                "mediaPic", c.picUrl, "collectOrNot", "0", "type", c.columnId, "classhourList", arr(c.hours, this::hourJson),
                "buy", !canPlay(uid, c, str(p, "trainClassId")), "originalPrice", c.originalPrice, "presentPrice", c.presentPrice);
    }

    Course courseOfHour(String hourId) {
        return find(s.courses, c -> find(c.hours, h -> h.id.equals(hourId)) != null);
    }

    /** Playable URL of an hour plus the second the user last stopped at. */
    public JsonObject video(String uid, Map<String, String> p) {
        String hourId = str(p, "id"), tc = str(p, "trainClassId");
        Course c = courseOfHour(hourId);
        if (c == null) throw fail("课时不存在");
        if (!canPlay(uid, c, tc)) throw fail("请先购买课程");
        Hour h = find(c.hours, x -> x.id.equals(hourId));
        Integer second = positions.get(uid + "|" + tc + "|" + hourId);
        JsonObject o = hourJson(h);
        o.addProperty("video", h.videoUrl);
        o.addProperty("second", second == null ? 0 : second);
        return o;
    }

    private Course playableHour(String uid, Map<String, String> p) {
        Course c = course(str(p, "courseId"));
        String hourId = str(p, "hourId");
        if (c == null || find(c.hours, h -> h.id.equals(hourId)) == null) throw fail("课时不存在");
        if (!canPlay(uid, c, str(p, "trainClassId"))) throw fail("请先购买课程");
        return c;
    }

    public void saveRecord(String uid, Map<String, String> p) {
        playableHour(uid, p);
        int second = num(p, "second", -1);
        if (second < 0) throw fail("学习进度错误");
        positions.put(uid + "|" + str(p, "trainClassId") + "|" + str(p, "hourId"), second);
    }

    public void finishHour(String uid, Map<String, String> p) {
        Course c = playableHour(uid, p);
        finished.add(uid + "|" + c.id + "|" + str(p, "hourId"));
    }

    public JsonObject boughtCourses(String uid, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Order o : orders)
            if (o.userId.equals(uid) && !o.status.equals("1"))
                for (Item i : o.items)
                    if (i.source == 2 && course(i.productId) != null && seen.add(i.productId)) {
                        JsonObject b = courseBean(course(i.productId));
                        b.addProperty("buyPrice", i.buyPrice);
                        list.add(b);
                    }
        return page(p, list, b -> b);
    }

    // ---- training classes and enrollments ----
    JsonObject classBean(TrainClass t) {
        return obj("id", t.id, "name", t.name, "picture", t.picture, "picUrl", t.picture, "startTime", t.startTime, "endTime", t.endTime,
                "teacherName", t.teacherName, "teachername", t.teacherName, "description", t.description, "projectId", t.project.id,
                "project", obj("id", t.project.id, "name", t.project.name, "fee", t.project.fee), "presentPrice", t.project.fee);
    }

    public JsonObject trainClasses(Map<String, String> p) {
        String recommend = str(p, "recommend");
        return page(p, filter(s.trainClasses, t -> recommend.isEmpty() || String.valueOf(t.recommend).equals(recommend)), this::classBean);
    }

    public JsonObject myClasses(String uid, Map<String, String> p) {
        return page(p, filter(s.trainClasses, t -> find(s.enrollments, e -> e.paid && e.userId.equals(uid) && e.trainClassId.equals(t.id)) != null), this::classBean);
    }

    /** What the class web page does: enrol the user, giving the enrollId; a free class needs no payment. */
    public String enroll(String uid, Map<String, String> p) {
        String classId = str(p, "classId");
        TrainClass t = find(s.trainClasses, x -> x.id.equals(classId));
        if (t == null) throw fail("班级不存在");
        Enrollment e = find(s.enrollments, x -> x.userId.equals(uid) && x.trainClassId.equals(classId));
        if (e == null) {
            e = new Enrollment();
            e.id = nextId();
            e.userId = uid;
            e.trainClassId = classId;
            e.paid = t.project.fee <= 0;
            s.enrollments.add(e);
        }
        return e.id;
    }

    // ---- article categories, articles, subscriptions, home ----
    Category category(String id) {
        return find(s.articleCategories, c -> c.id.equals(id));
    }

    String categoryParent(String id) {
        Category c = category(id);
        return c == null ? null : c.parentid;
    }

    boolean subscribed(String uid, String categoryId) {
        return uid != null && find(collects, x -> x.userId.equals(uid) && x.sourceId.equals(categoryId) && x.type == 2) != null;
    }

    JsonObject categoryJson(Category c, String uid) {
        return obj("id", c.id, "parentid", c.parentid, "name", c.name, "description", c.description, "picture", c.picture,
                "picUrl", c.picUrl, "status", subscribed(uid, c.id) ? 11 : 10);
    }

    public JsonArray pathCategories(String uid) {
        return arr(filter(s.articleCategories, c -> c.showOnPath == 1), c -> categoryJson(c, uid));
    }

    public JsonArray childCategories(String uid, String parentId) {
        return arr(filter(s.articleCategories, c -> c.parentid.equals(parentId)), c -> categoryJson(c, uid));
    }

    Article article(String id) {
        return find(s.articles, a -> a.id.equals(id));
    }

    JsonObject newsJson(Article a) {
        return obj("id", a.id, "title", a.title, "addtime", a.addtime, "pictures", a.pictures, "summary", a.summary, "content", a.content,
                "readNum", a.reading, "likeNum", 0, "picrealaddress", "", "commnetnum", 0, "linkUrl", "", "commentareaNum", 0);
    }

    public JsonObject articles(Map<String, String> p) {
        String cat = str(p, "articlecategoryId");
        List<Article> list = filter(s.articles, a -> under(a.categoryId, cat, this::categoryParent));
        list.sort((a, b) -> b.addtime.compareTo(a.addtime));
        return page(p, list, this::newsJson);
    }

    /** Article detail; counts the read. */
    public JsonObject articleDetail(Map<String, String> p) {
        Article a = article(str(p, "id"));
        if (a == null) throw fail("文章不存在");
        a.reading++;
        Category c = category(a.categoryId);
        return obj("id", a.id, "title", a.title, "content", a.content, "reading", a.reading, "summary", a.summary, "addtime", a.addtime,
                "status", 1, "likeNum", 0, "isCollect", "0", "columnName", c == null ? "" : c.name, "source", a.source,
                "projectid", "", "author", a.author, "picrealaddress", "");
    }

    public void collect(String uid, Map<String, String> p, boolean add) {
        String sourceId = str(p, "sourceId");
        int type = num(p, "type", 2);
        if (category(sourceId) == null) throw fail("平台不存在");
        Collect c = find(collects, x -> x.userId.equals(uid) && x.sourceId.equals(sourceId) && x.type == type);
        if (add) {
            if (c != null) throw fail("已关注");
            c = new Collect();
            c.userId = uid;
            c.sourceId = sourceId;
            c.type = type;
            collects.add(c);
        } else {
            if (c == null) throw fail("未关注");
            collects.remove(c);
        }
    }

    public JsonObject collects(String uid, Map<String, String> p) {
        int type = num(p, "type", 2);
        List<Collect> mine = filter(collects, c -> c.userId.equals(uid) && c.type == type && category(c.sourceId) != null);
        return page(p, mine, c -> categoryJson(category(c.sourceId), uid));
    }

    public JsonObject home() {
        Home h = s.home;
        JsonObject o = obj("topAdvList", gson.toJsonTree(h.topAdvList), "middleAdvList", gson.toJsonTree(h.middleAdvList),
                "belowAdvList", gson.toJsonTree(h.belowAdvList), "recommendCourseList", gson.toJsonTree(h.recommendCourseList),
                "recommendNewsList", newsList(h.recommendNewsIds), "mediaNewsList", newsList(h.mediaNewsIds), "imageList", newsList(h.imageIds),
                "courseList", arr(filter(s.courses, c -> h.courseIds.contains(c.id)), this::courseBean),
                "productList", arr(filter(s.products, x -> x.status == 1 && h.productIds.contains(x.id)), this::productJson),
                "areaList", new JsonArray());
        Article head = article(h.headlineNewsId);
        if (head != null) o.add("headlineNews", newsJson(head));
        return o;
    }

    JsonArray newsList(List<String> articleIds) {
        JsonArray a = new JsonArray();
        for (String id : articleIds) if (article(id) != null) a.add(newsJson(article(id)));
        return a;
    }

    public JsonObject version() {
        return obj("andriodVorsionCode", s.version.andriodVorsionCode, "andriodVersion", s.version.andriodVersion, "andriodUrl", s.version.andriodUrl);
    }

    // ---- products and cart ----
    String productCategoryParent(String id) {
        ProductCategory c = find(s.productCategories, x -> x.id.equals(id));
        return c == null ? null : c.parentId;
    }

    Product product(String id) {
        return find(s.products, x -> x.id.equals(id));
    }

    JsonObject productJson(Product x) {
        return obj("id", x.id, "parentid", x.categoryId, "name", x.name, "pictures", x.pictures, "price", x.price, "list", new JsonArray());
    }

    public JsonArray productTree() {
        return arr(filter(s.productCategories, c -> c.parentId.equals("0")), top -> obj("id", top.id, "parentid", top.parentId,
                "name", top.name, "pictures", top.pictures, "price", 0, "list", arr(filter(s.productCategories, c -> c.parentId.equals(top.id)),
                        c -> obj("id", c.id, "parentid", c.parentId, "name", c.name, "pictures", c.pictures, "price", 0, "list", new JsonArray()))));
    }

    static Double price(Map<String, String> p, String k) {
        try {
            return str(p, k).isEmpty() ? null : Double.valueOf(str(p, k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** On-sale products; categoryId "" or "-1" = all, else the category and those below it. */
    public JsonObject products(Map<String, String> p) {
        String cat = str(p, "categoryId"), keyword = str(p, "keyword").trim();
        Double min = price(p, "minPrice"), max = price(p, "maxPrice");
        return page(p, filter(s.products, x -> x.status == 1
                && (cat.isEmpty() || cat.equals("-1") || under(x.categoryId, cat, this::productCategoryParent))
                && x.name.contains(keyword) && (min == null || x.price >= min) && (max == null || x.price <= max)), this::productJson);
    }

    public JsonObject productDetail(Map<String, String> p) {
        Product x = product(str(p, "id"));
        if (x == null) throw fail("商品不存在");
        return obj("product", obj("id", x.id, "name", x.name, "description", x.description, "categoryId", x.categoryId, "pictures", x.pictures,
                "weight", "", "stock", x.stock, "saleType", 1, "addtime", x.addtime, "storeId", "", "parentId", "", "gradeKey", "", "saleCount", 0,
                "marketPrice", x.marketPrice, "status", x.status, "price", x.price), "list", "", "favorablePrice", money(x.price));
    }

    Product onSale(String productId) {
        Product x = product(productId);
        if (x == null) throw fail("商品不存在");
        if (x.status != 1) throw fail("商品已下架");
        return x;
    }

    JsonObject lineJson(CartLine l) {
        Product x = product(l.productId);
        return obj("id", String.valueOf(l.id), "userId", l.userId, "productId", l.productId, "productName", x.name, "productPicture", x.pictures,
                "addTime", l.addTime, "productStatus", x.status, "buyPrice", l.buyPrice, "payType", l.payType, "count", l.count, "version", "", "source", 3);
    }

    CartLine line(String uid, String id) {
        CartLine l = find(cart, x -> x.userId.equals(uid) && String.valueOf(x.id).equals(id));
        if (l == null) throw fail("购物车记录不存在");
        return l;
    }

    /** Adds a product to the user's cart; the same product again raises the count. */
    public void cartAdd(String uid, Map<String, String> p) {
        Product x = onSale(str(p, "productId"));
        int count = num(p, "count", 1);
        if (count < 1) throw fail("数量不能小于1");
        CartLine l = find(cart, c -> c.userId.equals(uid) && c.productId.equals(x.id));
        if (l != null) {
            l.count += count;
            return;
        }
        l = new CartLine();
        l.id = ++cartSeq;
        l.userId = uid;
        l.productId = x.id;
        l.count = count;
        l.payType = num(p, "payType", 2);
        l.buyPrice = x.price;
        l.addTime = now();
        cart.add(l);
    }

    public JsonObject cart(String uid) {
        return obj("list", arr(filter(cart, l -> l.userId.equals(uid)), this::lineJson), "success", true, "msg", "", "refresh", false);
    }

    public void cartCount(String uid, Map<String, String> p) {
        CartLine l = line(uid, str(p, "shoppingcartId"));
        int count = num(p, "count", 0);
        if (count < 1) throw fail("数量不能小于1");
        l.count = count;
    }

    List<CartLine> lines(String uid, String idList) {
        List<CartLine> out = new ArrayList<>();
        for (String id : ids(idList)) out.add(line(uid, id));
        if (out.isEmpty()) throw fail("请选择商品");
        return out;
    }

    public void cartDelete(String uid, Map<String, String> p) {
        cart.removeAll(lines(uid, str(p, "ids")));
    }

    /** Re-prices the user's lines at the current product prices. */
    public void cartRefresh(String uid) {
        for (CartLine l : filter(cart, x -> x.userId.equals(uid))) l.buyPrice = product(l.productId).price;
    }

    public JsonArray cartByIds(String uid, Map<String, String> p) {
        return arr(lines(uid, str(p, "ids")), this::lineJson);
    }

    // ---- orders and payment ----
    Item item(String productId, String name, String picture, double price, int count, int source, int payType) {
        Item i = new Item();
        i.id = nextId();
        i.productId = productId;
        i.productName = name;
        i.productPicture = picture;
        i.productPrice = price;
        i.buyPrice = price;
        i.count = count;
        i.source = source;
        i.payType = payType;
        return i;
    }

    String newOrder(String uid, List<Item> items, String addressId, int payType, String teacherName) {
        Order o = new Order();
        o.id = nextId();
        o.userId = uid;
        o.items = items;
        o.addressId = addressId;
        o.payType = payType;
        o.teacherName = teacherName;
        o.createTime = now();
        for (Item i : items) o.total += i.buyPrice * i.count;
        o.total = Math.round(o.total * 100) / 100.0;
        orders.add(o);
        return o.id;
    }

    /** source 2 = a course (count 1, no address), source 1 = a product (address needed). */
    public String createOrder(String uid, Map<String, String> p) {
        int source = num(p, "source", 0), payType = num(p, "paytype", 1);
        String productId = str(p, "productId"), addressId = str(p, "addressId");
        if (source == 2) {
            Course c = course(productId);
            if (c == null) throw fail("课程不存在");
            if (c.isGratis == 1) throw fail("免费课程无需购买");
            if (bought(uid, c.id)) throw fail("您已购买该课程");
            Teacher t = teacher(c.teacherId);
            return newOrder(uid, new ArrayList<>(Collections.singletonList(item(c.id, c.name, c.picUrl, c.presentPrice, 1, 2, payType))),
                    "", payType, t == null ? "" : t.fullName);
        }
        if (source != 1) throw fail("订单类型错误");
        Product x = onSale(productId);
        int count = num(p, "count", 1);
        if (count < 1) throw fail("数量不能小于1");
        if (addressId.isEmpty()) throw fail("请选择收货地址");
        ownAddress(uid, addressId);
        return newOrder(uid, new ArrayList<>(Collections.singletonList(item(x.id, x.name, x.pictures, x.price, count, 1, payType))),
                addressId, payType, "");
    }

    /** One order from the chosen cart lines, which then leave the cart. */
    public String cartOrder(String uid, Map<String, String> p) {
        List<CartLine> chosen = lines(uid, str(p, "shoppingcartIds"));
        String addressId = str(p, "addressId");
        if (addressId.isEmpty()) throw fail("请选择收货地址");
        ownAddress(uid, addressId);
        int payType = num(p, "paytype", 1);
        List<Item> items = new ArrayList<>();
        for (CartLine l : chosen) {
            Product x = onSale(l.productId);
            Item i = item(x.id, x.name, x.pictures, x.price, l.count, 1, payType);
            i.buyPrice = l.buyPrice;
            items.add(i);
        }
        cart.removeAll(chosen);
        return newOrder(uid, items, addressId, payType, "");
    }

    JsonObject orderJson(Order o) {
        int quantity = 0;
        for (Item i : o.items) quantity += i.count;
        Item first = o.items.get(0);
        return obj("id", o.id, "code", o.id, "orderStatus", o.status, "state", Integer.parseInt(o.status), "totalprice", o.total,
                "productprice", o.total, "payprice", o.status.equals("1") ? 0 : o.total, "quantity", quantity, "name", first.productName,
                "itemName", first.productName, "picUrl", first.productPicture, "money", money(o.total), "payTime", o.payTime, "payWay", o.payType,
                "payNum", "", "amount", "", "getJF", "", "remark", "", "teacherName", o.teacherName, "ondemandId", "", "createTime", o.createTime,
                "orderitemList", arr(o.items, i -> obj("id", i.id, "productId", i.productId, "productName", i.productName,
                        "productPicture", i.productPicture, "productPrice", i.productPrice, "buyPrice", i.buyPrice, "count", i.count,
                        "source", i.source, "payType", i.payType)));
    }

    /** The user's orders, newest first; orderStatus "" = all. */
    public JsonObject orders(String uid, Map<String, String> p) {
        String status = str(p, "orderStatus");
        List<Order> mine = filter(orders, o -> o.userId.equals(uid) && (status.isEmpty() || o.status.equals(status)));
        Collections.reverse(mine);
        return page(p, mine, this::orderJson);
    }

    Order ownOrder(String uid, String id) {
        Order o = find(orders, x -> x.id.equals(id) && x.userId.equals(uid));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    public void deleteOrder(String uid, Map<String, String> p) {
        Order o = ownOrder(uid, str(p, "orderId"));
        if (!o.status.equals("1")) throw fail("只能删除待付款订单");
        orders.remove(o);
    }

    /** Billing: builds the payment parameters; paying happens at the provider, whose notice (notifyPaid, called by tests alone) marks it paid. */
    public JsonObject orderPay(String uid, Map<String, String> p) {
        Order o = ownOrder(uid, str(p, "orderId"));
        if (!o.status.equals("1")) throw fail("订单已支付");
        return payParams(o.id, o.total, o.items.get(0).productName, str(p, "payType"));
    }

    public JsonObject enrollPay(String uid, Map<String, String> p) {
        String enrollId = str(p, "enrollId");
        Enrollment e = find(s.enrollments, x -> x.id.equals(enrollId) && x.userId.equals(uid));
        if (e == null) throw fail("报名记录不存在");
        if (e.paid) throw fail("报名费已支付");
        TrainClass t = find(s.trainClasses, x -> x.id.equals(e.trainClassId));
        return payParams(e.id, t.project.fee, t.name, str(p, "payType"));
    }

    JsonObject payParams(String tradeNo, double amount, String subject, String payType) {
        if (!payType.equals("alipayapp") && !payType.equals("wechatapp")) throw fail("不支持的支付方式");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String body = "app_id=stub-alipay&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + timestamp
                + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"" + subject + "\"}";
        // The sign is a SHA-1 hex digest of the body plus the nonce, made with no merchant key.
        // Alipay signs app-payment parameters with the merchant's RSA key, and WeChat Pay signs
        // them with MD5 or HMAC-SHA256 under the merchant's API key. Neither payment client would
        // accept this value.
        String sign = sha1(body + "&nonce=" + nonce);
        // In WeChat Pay, the prepayid comes from WeChat's order API. Here it is cut locally from
        // the random nonce, and appid and partnerid are fixed placeholders. A payment SDK handed
        // these values cannot complete a payment, so orders and enrollments change state only
        // through notifyPaid.
        return obj("appid", "stub-wechat-app", "partnerid", "stub-partner", "prepayid", "wx" + nonce.substring(0, 24),
                "noncestr", nonce, "timestamp", timestamp, "sign", sign, "body", body + "&sign=" + sign);
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment provider's notice: an order (products -> "3", courses only -> "5") or an enrollment becomes paid. */
    public void notifyPaid(Map<String, String> p) {
        String orderId = str(p, "orderId"), enrollId = str(p, "enrollId");
        if (!orderId.isEmpty()) {
            Order o = find(orders, x -> x.id.equals(orderId));
            if (o == null) throw fail("订单不存在");
            if (o.status.equals("1")) {
                o.status = find(o.items, i -> i.source == 1) != null ? "3" : "5";
                o.payTime = now();
            }
        } else if (!enrollId.isEmpty()) {
            Enrollment e = find(s.enrollments, x -> x.id.equals(enrollId));
            if (e == null) throw fail("报名记录不存在");
            e.paid = true;
        } else {
            throw fail("缺少orderId或enrollId");
        }
    }
}
