// Stands in for the app's backend, which is not to be had: every path of net/ApiService answered in memory
// on the JDK's HttpServer, seeded from seed.json, in the envelope {"code":1|0|-1,"msg":...,"data":...}.
// The SMS sender prints its codes; Alipay and WeChat orders stay unpaid (no provider answers here).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. Start it with {@link #start(int)}, point the app at {@link #url()}, read the SMS codes
 * it "sent" with {@link #smsCode(String)}. Requests are served one at a time, under this object's lock.
 */
public class ApiServer {
    private static final String[] TEACHER_STATUS = {"可预约", "课已排满"};
    private static final String[] STUDENT_STATUS = {"招聘中", "停止招聘"};
    private static final List<String> TEACHER_FIELDS = Arrays.asList("on_city", "job", "teching_status", "gender",
            "wages", "teching_age", "age", "university", "teach_course", "teching_method", "teach_grade", "describe");
    private static final List<String> STUDENT_FIELDS = Arrays.asList("on_city", "describe", "wages", "teching_status",
            "gender", "teacher_gender", "teach_course", "teching_method", "on_grade", "t_age");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final HttpServer http;
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<String, String> gradeNames = new HashMap<>();
    /** Leaf grade id to its top grade id. */
    private final Map<String, String> gradeParents = new HashMap<>();
    private final Map<String, String> courseNames = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    /** Token to user id. */
    private final Map<String, String> tokens = new HashMap<>();
    /** "mobile|scene" to the code not yet used. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Served under /uploads/: the seed's generated pictures and every upload. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Unlock and recharge orders, in the order they were made. */
    private final List<Order> orders = new ArrayList<>();
    /** Agent applications: user id, name, mobile. */
    private final List<String[]> agents = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;

    private ApiServer(int port) throws IOException {
        seed = gson.fromJson(readSeed(), Seed.class);
        for (Area a : seed.areas) areas.put(a.a_id, a);
        for (Grade top : seed.grades) {
            gradeNames.put(top.grade_id, top.name);
            for (Grade g : top.grade_list) {
                gradeNames.put(g.grade_id, g.name);
                gradeParents.put(g.grade_id, top.grade_id);
            }
        }
        for (Map<String, String> c : seed.courses) courseNames.put(c.get("course_id"), c.get("name"));
        for (User u : seed.users) users.put(u.user_id, u);
        orders.addAll(seed.orders);
        for (Image i : seed.images) uploads.put(i.name, png(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private static String readSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/seed.json"));
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    /** A solid-colour PNG for a seed picture. */
    private static byte[] png(Image i) throws IOException {
        BufferedImage img = new BufferedImage(i.w, i.h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[i.w * i.h];
        Arrays.fill(pixels, Integer.parseInt(i.color.substring(1), 16));
        img.setRGB(0, 0, i.w, i.h, pixels, 0, i.w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            if (path.startsWith("uploads/")) {
                out = uploads.get(path.substring("uploads/".length()));
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                Object res;
                try {
                    res = dispatch(path, new Req(ex));
                } catch (Refused e) {
                    res = envelope(0, e.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = envelope(0, "服务器错误", null);
                }
                out = res == null ? null : gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to one API path, or null for a path the app does not have. */
    private Object dispatch(String path, Req r) {
        User me = users.get(tokens.get(r.get("token")));
        if (me == null && (path.startsWith("user_info/") || path.startsWith("pay/") || path.startsWith("agent/")
                || path.equals("login/techerMore") || path.equals("login/studentMore"))) {
            return envelope(-1, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "common/location": return ok(location());
            case "common/getDistrict": return ok(districts(r));
            case "common/teachingMethod": return ok(seed.teaching_methods);
            case "common/ageList": return ok(seed.age_list);
            case "common/getCourseList": return ok(seed.courses);
            case "common/getGradeList": return ok(seed.grades);
            case "common/getTopGrade":
                return ok(seed.grades.stream().map(g -> map("grade_id", g.grade_id, "name", g.name)).collect(Collectors.toList()));
            case "common/getAreaLists":
                return ok(areas.values().stream().filter(a -> a.parent_id.equals(r.get("parent_id")))
                        .map(a -> map("a_id", a.a_id, "name", a.name)).collect(Collectors.toList()));
            case "common/sendSms": return ok(sendSms(r));
            case "login/login": return ok(login(r));
            case "login/techReg": return ok(register(r, 1));
            case "login/studentReg": return ok(register(r, 2));
            case "login/techerMore": return ok(teacherMore(me, r));
            case "login/studentMore": return ok(studentMore(me, r));
            case "login/findPwd": return ok(findPwd(r));
            case "home/banner":
                return ok(map("banner_list", seed.banners.stream().map(b -> map("img", abs(b))).collect(Collectors.toList())));
            case "home/tAndS":
                return ok(map("teacher_list", limit(find(1, r), 5).stream().map(this::teacherItem).collect(Collectors.toList()),
                        "student_list", limit(find(2, r), 5).stream().map(this::studentItem).collect(Collectors.toList())));
            case "home/teacherAll": return ok(page(find(1, r), r).stream().map(this::teacherItem).collect(Collectors.toList()));
            case "home/studentAll": return ok(page(find(2, r), r).stream().map(this::studentItem).collect(Collectors.toList()));
            case "detail/teacherDetail": return ok(teacherDetail(me, user(r.get("user_id"))));
            case "detail/studentDetail": return ok(studentDetail(me, user(r.get("user_id"))));
            case "detail/banner": return ok(pictures(user(r.get("user_id"))));
            case "user_info/userCenter":
                return ok(map("user_info", map("username", me.username, "on_grade", gradeLabel(me), "head_img", abs(me.head_img),
                        "user_type", me.user_type), "service_phone", seed.config.get("service_phone")));
            case "user_info/couponList": return ok(couponList(me, r));
            case "user_info/extend":
                return ok(map("extend_thumb", abs(seed.config.get("share_poster")), "reg_url", url() + "reg?inviter=" + me.user_id));
            case "user_info/money": return ok(map("money", money(me.balance), "lists", seed.recharge));
            case "user_info/studentInfo": return ok(studentInfo(me));
            case "user_info/teacherInfo": return ok(teacherInfo(me));
            case "user_info/myOrder": return ok(myOrder(me, r));
            case "user_info/editTeacher": return ok(edit(me, r, 1));
            case "user_info/editStudent": return ok(edit(me, r, 2));
            case "user_info/setHeadImg":
                me.head_img = store(r.file("image"));
                return ok(map());
            case "user_info/editCertificate": return ok(editCertificate(me, r));
            case "user_info/conditionCoupon":
                return ok(usableCoupons(me, r.get("city")).stream().map(this::couponItem).collect(Collectors.toList()));
            case "agent/apply": return ok(applyAgent(me, r));
            case "pay/beforePay": return ok(beforePay(me, r));
            case "pay/payOrder": return ok(payOrder(me, r));
            case "pay/recharge": return ok(recharge(me, r));
            default: return null;
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> env = map("code", code, "msg", msg);
        if (data != null) env.put("data", data);
        return env;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(1, "成功", data);
    }

    /** A LinkedHashMap of the given key/value pairs. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- common, login

    private Map<String, Object> location() {
        List<Map<String, Object>> list = new ArrayList<>(), hot = new ArrayList<>();
        for (Area a : areas.values()) {
            if (!isCity(a)) continue;
            String shortName = a.short_name.isEmpty() ? a.name : a.short_name;
            Map<String, Object> city = map("shortName", shortName, "adcode", a.a_id, "adCode", a.a_id);
            list.add(city);
            if (a.hot == 1) hot.add(city);
        }
        return map("list", list, "host_l", hot);
    }

    /** The districts of the chosen (adcode) or located (citycode) city, after a "whole city" entry. */
    private List<Map<String, Object>> districts(Req r) {
        Area city = scope(r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (city == null) return list;
        list.add(map("id", "", "name", "全城"));
        for (Area a : areas.values()) {
            if (a.parent_id.equals(city.a_id)) list.add(map("id", a.a_id, "name", a.name));
        }
        return list;
    }

    private Map<String, Object> sendSms(Req r) {
        String mobile = r.get("mobile"), scene = r.get("scene");
        if (!MOBILE.matcher(mobile).matches()) throw new Refused("手机号格式不正确");
        if (scene.equals("0") && byMobile(mobile) != null) throw new Refused("手机号已注册");
        if (scene.equals("1") && byMobile(mobile) == null) throw new Refused("该手机号未注册");
        if (!scene.equals("0") && !scene.equals("1")) throw new Refused("参数错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + scene, code);
        lastCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return map();
    }

    /** Refuses a code that was not sent to this mobile for this scene; the caller removes it once used. */
    private String checkCode(String mobile, String scene, String code) {
        String key = mobile + "|" + scene;
        if (code.isEmpty() || !code.equals(codes.get(key))) throw new Refused("验证码错误");
        return key;
    }

    private Map<String, Object> login(Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null || r.get("pwd").isEmpty() || !u.pwd.equals(r.get("pwd"))) throw new Refused("账号或密码错误");
        return map("token", newToken(u));
    }

    private Map<String, Object> register(Req r, int type) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) throw new Refused("手机号格式不正确");
        if (byMobile(mobile) != null) throw new Refused("手机号已注册");
        String key = checkCode(mobile, "0", r.get("code"));
        if (r.get("pwd").isEmpty()) throw new Refused("请输入密码");
        if (r.get("username").trim().isEmpty()) throw new Refused("请输入姓名");
        User u = new User();
        u.user_id = String.valueOf(seq++);
        u.user_type = type;
        u.mobile = mobile;
        u.pwd = r.get("pwd");
        u.username = r.get("username").trim();
        u.gender = r.get("gender").equals("2") ? "2" : "1";
        u.head_img = seed.config.get("default_head");
        u.teach_course = ids(r.get("teach_course"), courseNames, "课程不存在");
        if (type == 1) {
            u.teach_grade = topGrades(r.get("teach_grade"));
            u.job = r.get("job");
            u.university = r.get("university");
            u.age = r.get("age");
        } else {
            if (!gradeParents.containsKey(r.get("on_grade"))) throw new Refused("请选择年级");
            u.on_grade = r.get("on_grade");
        }
        codes.remove(key);
        users.put(u.user_id, u);
        return map("token", newToken(u));
    }

    private Map<String, Object> teacherMore(User me, Req r) {
        if (me.user_type != 1) throw new Refused("身份不符");
        setArea(me, r.get("province"), r.get("city"), r.get("district"));
        me.describe = required(r.get("describe"), "请填写个人简介");
        me.teching_age = number(r.get("teching_age"));
        me.wages = number(r.get("wages"));
        me.teching_method = methods(r.get("teching_method"));
        me.certificate_img = new ArrayList<>();
        for (Map.Entry<String, Upload> e : new TreeMap<>(r.files).entrySet()) {
            if (e.getKey().startsWith("file") && me.certificate_img.size() < 3) me.certificate_img.add(certificate(store(e.getValue())));
        }
        me.is_perfect = 1;
        return map();
    }

    private Map<String, Object> studentMore(User me, Req r) {
        if (me.user_type != 2) throw new Refused("身份不符");
        setArea(me, r.get("province"), r.get("city"), r.get("district"));
        me.wages = number(r.get("wages"));
        if (!seed.age_list.contains(r.get("t_age"))) throw new Refused("请选择老师年龄");
        me.t_age = r.get("t_age");
        me.t_gender = r.get("t_gender").matches("[012]") ? r.get("t_gender") : "0";
        me.teching_method = methods(r.get("teching_method"));
        me.describe = r.get("describe");
        me.is_perfect = 1;
        return map();
    }

    private Map<String, Object> findPwd(Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null) throw new Refused("该手机号未注册");
        String key = checkCode(u.mobile, "1", r.get("code"));
        u.pwd = required(r.get("new_pwd"), "请输入新密码");
        codes.remove(key);
        return map();
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.user_id);
        return token;
    }

    // ---------------------------------------------------------------- home, detail

    /** The complete users of one type that match every filter the list screens send, newest (or best paid) first. */
    private List<User> find(int type, Req r) {
        Area city = scope(r);
        String district = r.get("district"), grade = r.get("grade"), course = r.get("course"), method = r.get("t_method"),
                gender = r.get("t_gender"), ageType = r.get("t_age_type"), status = r.get("t_status"), keyword = r.get("keyword").trim();
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.user_type != type || u.is_perfect != 1) continue;
            if (city != null && !city.a_id.equals(u.city)) continue;
            if (!district.isEmpty() && !district.equals(u.district)) continue;
            if (!grade.isEmpty() && !(type == 1 ? u.teach_grade.contains(grade)
                    : grade.equals(u.on_grade) || grade.equals(gradeParents.get(u.on_grade)))) continue;
            if (!course.isEmpty() && !u.teach_course.contains(course)) continue;
            if (!method.isEmpty() && !u.teching_method.contains(method)) continue;
            if (gender.matches("[12]") && !gender.equals(u.gender)) continue;
            if (!ageType.isEmpty() && !yearsMatch(ageType, decimal(u.teching_age))) continue;
            if (!status.isEmpty() && !status.equals(u.teching_status)) continue;
            if (!keyword.isEmpty() && !u.username.contains(keyword)) continue;
            list.add(u);
        }
        Comparator<User> newest = Comparator.comparingInt((User u) -> Integer.parseInt(u.user_id)).reversed();
        list.sort(r.get("wages").equals("1")
                ? Comparator.comparing((User u) -> decimal(u.wages)).reversed().thenComparing(newest) : newest);
        return list;
    }

    /** t_age_type 1: 3-5 years, 2: 5 years or more, 3: 10 years or more. */
    private static boolean yearsMatch(String ageType, BigDecimal years) {
        switch (ageType) {
            case "1": return years.compareTo(BigDecimal.valueOf(3)) >= 0 && years.compareTo(BigDecimal.valueOf(5)) <= 0;
            case "2": return years.compareTo(BigDecimal.valueOf(5)) >= 0;
            case "3": return years.compareTo(BigDecimal.TEN) >= 0;
            default: return true;
        }
    }

    private static <T> List<T> limit(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, r.num("page_size", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Map<String, Object> teacherItem(User u) {
        return map("user_id", u.user_id, "head_img", abs(u.head_img), "username", u.username, "surname", surname(u),
                "gender", u.gender, "wages", u.wages, "teching_age", u.teching_age, "teching_status", status(u),
                "city", areaName(u.city), "district", areaName(u.district), "teach_course", names(u.teach_course, courseNames),
                "teching_method", methodNames(u));
    }

    private Map<String, Object> studentItem(User u) {
        return map("user_id", u.user_id, "head_img", abs(u.head_img), "username", u.username, "surname", surname(u),
                "gender", u.gender, "wages", u.wages, "teching_status", status(u), "city", areaName(u.city),
                "district", areaName(u.district), "teach_course", names(u.teach_course, courseNames),
                "teching_method", methodNames(u), "on_grade", gradeLabel(u));
    }

    private Map<String, Object> teacherDetail(User me, User u) {
        boolean see = canSee(me, u);
        return map("username", u.username, "surname", surname(u), "gender", u.gender, "age", u.age, "wages", u.wages,
                "teching_age", u.teching_age, "teching_status", status(u), "university", u.university, "describe", u.describe,
                "city", areaName(u.city), "district", areaName(u.district), "tech_course", names(u.teach_course, courseNames),
                "teching_method", methodNames(u),
                "certificate_img", u.certificate_img.stream().map(c -> abs(c.get("img_url"))).collect(Collectors.toList()),
                "can_see", see ? 1 : 0, "mobile", see ? u.mobile : "");
    }

    private Map<String, Object> studentDetail(User me, User u) {
        boolean see = canSee(me, u);
        return map("on_grade", gradeLabel(u), "wages", u.wages, "teching_age", u.t_age, "teching_method", methodNames(u),
                "tech_course", names(u.teach_course, courseNames), "teching_status", status(u), "city", areaName(u.city),
                "district", areaName(u.district), "describe", u.describe, "can_see", see ? 1 : 0,
                "require", map("teach_age", u.t_age, "teacher_gender", u.t_gender),
                "userInfo", map("head_img", abs(u.head_img), "username", u.username, "surname", surname(u), "gender", u.gender,
                        "mobile", see ? u.mobile : ""));
    }

    /** A user's pictures for the detail banner: the head image, then the certificates. */
    private List<Map<String, Object>> pictures(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!u.head_img.isEmpty()) list.add(map("img", abs(u.head_img)));
        for (Map<String, String> c : u.certificate_img) list.add(map("img", abs(c.get("img_url"))));
        return list;
    }

    /** The asker sees the phone of himself and of every user whose contact he paid for. */
    private boolean canSee(User me, User u) {
        if (me == null) return false;
        if (me == u) return true;
        for (Order o : orders) {
            if (o.paid && o.buyer.equals(me.user_id) && o.be_buy_uid.equals(u.user_id)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- user_info, agent

    private List<Map<String, Object>> couponList(User me, Req r) {
        String status = r.get("status");
        return seed.coupons.stream().filter(c -> c.user_id.equals(me.user_id) && String.valueOf(couponState(c)).equals(status))
                .map(this::couponItem).collect(Collectors.toList());
    }

    /** 0 unused and in date, 1 used, 2 unused and past its end date. */
    private static int couponState(Coupon c) {
        return c.status == 1 ? 1 : c.use_end_time.compareTo(LocalDate.now().toString()) < 0 ? 2 : 0;
    }

    /** My coupons usable now for a contact in that city at the unlock price, the biggest first. */
    private List<Coupon> usableCoupons(User me, String city) {
        String today = LocalDate.now().toString();
        BigDecimal price = decimal(seed.config.get("unlock_price"));
        return seed.coupons.stream().filter(c -> c.user_id.equals(me.user_id) && couponState(c) == 0
                        && c.use_start_time.compareTo(today) <= 0 && (c.city.isEmpty() || c.city.equals(city))
                        && decimal(c.condition_money).compareTo(price) <= 0)
                .sorted(Comparator.comparing((Coupon c) -> decimal(c.money)).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> couponItem(Coupon c) {
        return map("cl_id", c.cl_id, "money", c.money, "condition_money", c.condition_money,
                "use_start_time", c.use_start_time, "use_end_time", c.use_end_time);
    }

    private Map<String, Object> studentInfo(User u) {
        return map("mobile", u.mobile, "gender", u.gender, "on_grade", gradeLabel(u), "teacher_age", u.t_age,
                "city", areaName(u.city), "district", areaName(u.district), "wages", u.wages, "teacher_gender", u.t_gender,
                "teching_status", status(u), "describe", u.describe, "teach_course", names(u.teach_course, courseNames),
                "teching_method", methodNames(u));
    }

    private Map<String, Object> teacherInfo(User u) {
        return map("mobile", u.mobile, "gender", u.gender, "job", u.job, "city", areaName(u.city),
                "district", areaName(u.district), "age", u.age, "teching_age", u.teching_age, "wages", u.wages,
                "teching_status", status(u), "university", u.university, "describe", u.describe,
                "teach_grade", names(u.teach_grade, gradeNames), "teach_course", names(u.teach_course, courseNames),
                "teching_method", methodNames(u), "certificate_img", u.certificate_img.stream()
                        .map(c -> map("img_id", c.get("img_id"), "img_url", abs(c.get("img_url")))).collect(Collectors.toList()));
    }

    /** My paid unlocks, newest first. */
    private List<Map<String, Object>> myOrder(User me, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            User u = users.get(o.be_buy_uid);
            if (!o.paid || !o.buyer.equals(me.user_id) || u == null) continue;
            list.add(map("username", u.username, "surname", surname(u), "pay_time", o.pay_time, "mobile", u.mobile,
                    "money", o.pay_money, "user_type", String.valueOf(u.user_type), "be_buy_uid", u.user_id));
        }
        return page(list, r);
    }

    /** One field of the teacher's (type 1) or student's (type 2) profile, as the edit screens send it. */
    private Map<String, Object> edit(User me, Req r, int type) {
        String field = r.get("field"), value = required(r.get("value").trim(), "内容不能为空");
        if (me.user_type != type) throw new Refused("身份不符");
        if (!(type == 1 ? TEACHER_FIELDS : STUDENT_FIELDS).contains(field)) throw new Refused("不支持修改该项");
        switch (field) {
            case "on_city":
                String[] ids = (value + ",,").split(",");
                setArea(me, ids[0], ids[1], ids[2]);
                break;
            case "job": me.job = value; break;
            case "university": me.university = value; break;
            case "describe": me.describe = value; break;
            case "teching_status": me.teching_status = oneOf(value, "[01]"); break;
            case "gender": me.gender = oneOf(value, "[12]"); break;
            case "teacher_gender": me.t_gender = oneOf(value, "[012]"); break;
            case "wages": me.wages = number(value); break;
            case "teching_age": me.teching_age = number(value); break;
            case "age": me.age = number(value); break;
            case "teach_course": me.teach_course = ids(value, courseNames, "课程不存在"); break;
            case "teching_method": me.teching_method = methods(value); break;
            case "teach_grade": me.teach_grade = topGrades(value); break;
            case "on_grade":
                if (!gradeParents.containsKey(value)) throw new Refused("年级不存在");
                me.on_grade = value;
                break;
            case "t_age":
                if (!seed.age_list.contains(value)) throw new Refused("请选择老师年龄");
                me.t_age = value;
        }
        return map();
    }

    /** Replaces the certificate img_id names (when it is mine), else adds one (three at most). */
    private Map<String, Object> editCertificate(User me, Req r) {
        String id = r.get("img_id");
        for (Map<String, String> c : me.certificate_img) {
            if (c.get("img_id").equals(id)) {
                c.put("img_url", store(r.file("image")));
                return map();
            }
        }
        if (!id.isEmpty()) throw new Refused("证书不存在");
        if (me.certificate_img.size() >= 3) throw new Refused("最多上传3张证书");
        me.certificate_img.add(certificate(store(r.file("image"))));
        return map();
    }

    private Map<String, String> certificate(String name) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("img_id", String.valueOf(seq++));
        c.put("img_url", name);
        return c;
    }

    private Map<String, Object> applyAgent(User me, Req r) {
        String name = required(r.get("username").trim(), "请输入姓名");
        if (!MOBILE.matcher(r.get("mobile")).matches()) throw new Refused("手机号格式不正确");
        agents.add(new String[]{me.user_id, name, r.get("mobile")});
        return map();
    }

    // ---------------------------------------------------------------- pay

    /** The price of one contact for me: the target, the coupon applied and what is left to pay. */
    private static class Quote {
        User target;
        Coupon coupon;
        BigDecimal pay;
        int usable;
    }

    private Quote quote(User me, Req r) {
        Quote q = new Quote();
        q.target = user(r.get("see_userid"));
        if (q.target == me) throw new Refused("不能购买自己的联系方式");
        if (canSee(me, q.target)) throw new Refused("已购买过该联系方式");
        List<Coupon> usable = usableCoupons(me, areaName(q.target.city));
        q.usable = usable.size();
        String clId = r.get("cl_id");
        if (!clId.isEmpty()) {
            q.coupon = usable.stream().filter(c -> c.cl_id.equals(clId)).findFirst().orElseThrow(() -> new Refused("优惠券不可用"));
        } else if (!usable.isEmpty()) {
            q.coupon = usable.get(0);
        }
        BigDecimal price = decimal(seed.config.get("unlock_price"));
        q.pay = (q.coupon == null ? price : price.subtract(decimal(q.coupon.money))).max(BigDecimal.ZERO);
        return q;
    }

    private Map<String, Object> beforePay(User me, Req r) {
        Quote q = quote(me, r);
        User u = q.target;
        return map("userInfo", map("username", u.username, "surname", surname(u), "gender", u.gender, "city", areaName(u.city),
                        "teching_method", methodNames(u), "teach_course", names(u.teach_course, courseNames), "on_grade", gradeLabel(u)),
                "payMoney", money(q.pay),
                "coupon", q.coupon == null ? map("cl_id", "", "money", "0") : map("cl_id", q.coupon.cl_id, "money", q.coupon.money),
                "coupon_num", String.valueOf(q.usable));
    }

    /** pay_type 3 pays from the balance at once; 1 (Alipay) and 2 (WeChat) make an unpaid order for the SDK. */
    private Map<String, Object> payOrder(User me, Req r) {
        Quote q = quote(me, r);
        Order o = newOrder(me, money(q.pay), r.num("pay_type", 0));
        o.be_buy_uid = q.target.user_id;
        o.cl_id = q.coupon == null ? "" : q.coupon.cl_id;
        if (o.pay_type == 3) {
            if (me.balance.compareTo(q.pay) < 0) throw new Refused("余额不足，请先充值");
            me.balance = me.balance.subtract(q.pay);
            if (q.coupon != null) q.coupon.status = 1;
            o.paid = true;
            o.pay_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            orders.add(o);
            return map("pay_money", o.pay_money);
        }
        return map("order_str", sdkParams(o, "查看联系方式"));
    }

    /** A recharge by one of the packages: an unpaid order for the SDK, adding to the balance only once paid. */
    private Map<String, Object> recharge(User me, Req r) {
        BigDecimal amount = decimal(r.get("money"));
        Map<String, String> pack = seed.recharge.stream().filter(p -> decimal(p.get("money")).compareTo(amount) == 0 && amount.signum() > 0)
                .findFirst().orElseThrow(() -> new Refused("请选择充值金额"));
        return map("order_str", sdkParams(newOrder(me, money(decimal(pack.get("money"))), r.num("pay_type", 0)), "余额充值"));
    }

    private Order newOrder(User me, String amount, int payType) {
        Order o = new Order();
        o.order_no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (seq++);
        o.buyer = me.user_id;
        o.pay_money = amount;
        o.pay_type = payType;
        return o;
    }

    /** Records the unpaid order and answers the Alipay order string (1) or the WeChat PayReq fields (2). */
    private Object sdkParams(Order o, String subject) {
        if (o.pay_type != 1 && o.pay_type != 2) throw new Refused("请选择支付方式");
        orders.add(o);
        if (o.pay_type == 1) {
            String biz = gson.toJson(map("out_trade_no", o.order_no, "total_amount", o.pay_money, "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY"));
            String s = "app_id=" + seed.config.get("alipay_appid") + "&biz_content=" + encode(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + encode(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))) + "&version=1.0";
            // With sign_type=RSA2, Alipay expects an SHA256withRSA signature made with the
            // merchant's private key over the sorted, unencoded parameters. This stub's sign is
            // only a Base64 SHA-256 digest of the already URL-encoded string, so Alipay would not
            // accept this order string as validly signed.
            return s + "&sign=" + encode(sign(s));
        }
        // WeChat Pay issues a real prepayid from its unified-order API, but this stub builds one
        // from "wx" and the order number. No request ever reaches WeChat, so a WeChat client given
        // these fields has no matching prepay order to pay.
        Map<String, Object> req = map("appid", seed.config.get("wx_appid"), "partnerid", seed.config.get("wx_partnerid"),
                "prepayid", "wx" + o.order_no, "package", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // This sign differs from WeChat's App-pay sign. WeChat signs the sorted key=value pairs
        // joined by "&", followed by the merchant API key, as uppercase hex (MD5 or HMAC-SHA256).
        // This stub signs with a Base64 SHA-256 digest of the map's toString() text, which uses
        // braces and ", ".
        req.put("sign", sign(req.toString()));
        return req;
    }

    /** The stand-in holds no merchant key: its signature is a digest of the signed text. */
    private static String sign(String s) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    /** The image's absolute URL on this server ("" stays ""). */
    private String abs(String name) {
        return name == null || name.isEmpty() ? "" : url() + "uploads/" + name;
    }

    /** Keeps an uploaded picture under /uploads/ and answers its name there. */
    private String store(Upload f) {
        int dot = f.filename.lastIndexOf('.');
        String name = "u" + (seq++) + (dot >= 0 ? f.filename.substring(dot).toLowerCase() : ".png");
        uploads.put(name, f.data);
        return name;
    }

    private boolean isCity(Area a) {
        Area parent = areas.get(a.parent_id);
        return parent != null && parent.parent_id.isEmpty();
    }

    /** The city of a city or district adcode, or of a city's phone area code; null if none. */
    private Area cityOf(String code) {
        for (Area a : areas.values()) {
            if (!code.isEmpty() && (code.equals(a.a_id) || code.equals(a.citycode))) {
                if (isCity(a)) return a;
                if (areas.containsKey(a.parent_id) && isCity(areas.get(a.parent_id))) return areas.get(a.parent_id);
            }
        }
        return null;
    }

    /** The chosen city (adcode), else the located one (citycode); null means everywhere. */
    private Area scope(Req r) {
        Area city = cityOf(r.get("adcode"));
        return city != null ? city : cityOf(r.get("citycode"));
    }

    private void setArea(User u, String province, String city, String district) {
        Area d = areas.get(district), c = areas.get(city);
        if (d == null || c == null || !d.parent_id.equals(city) || !c.parent_id.equals(province) || !isCity(c)) {
            throw new Refused("请选择省市区");
        }
        u.province = province;
        u.city = city;
        u.district = district;
    }

    private String areaName(String id) {
        Area a = areas.get(id);
        return a == null ? "" : a.name;
    }

    private static String surname(User u) {
        return u.username.isEmpty() ? "" : u.username.substring(0, 1) + (u.user_type == 1 ? "老师" : "同学");
    }

    private static String status(User u) {
        return (u.user_type == 1 ? TEACHER_STATUS : STUDENT_STATUS)[u.teching_status.equals("1") ? 1 : 0];
    }

    /** A student's grade, or the grades a teacher teaches. */
    private String gradeLabel(User u) {
        return u.user_type == 1 ? String.join(" ", names(u.teach_grade, gradeNames)) : gradeNames.getOrDefault(u.on_grade, "");
    }

    private static List<String> names(List<String> ids, Map<String, String> names) {
        return ids.stream().filter(names::containsKey).map(names::get).collect(Collectors.toList());
    }

    private List<String> methodNames(User u) {
        return u.teching_method.stream().map(m -> seed.teaching_methods.get(Integer.parseInt(m))).collect(Collectors.toList());
    }

    /** Method codes from a CSV of indices (edit dialogs) or of names (profile completion). */
    private List<String> methods(String csv) {
        List<String> codes = new ArrayList<>();
        for (String s : csv.split(",")) {
            s = s.trim();
            int i = s.matches("\\d") ? Integer.parseInt(s) : seed.teaching_methods.indexOf(s);
            if (i < 0 || i >= seed.teaching_methods.size()) throw new Refused("请选择授课方式");
            if (!codes.contains(String.valueOf(i))) codes.add(String.valueOf(i));
        }
        return codes;
    }

    private static List<String> ids(String csv, Map<String, String> known, String error) {
        List<String> list = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (s.trim().isEmpty()) continue;
            if (!known.containsKey(s.trim())) throw new Refused(error);
            list.add(s.trim());
        }
        return list;
    }

    private List<String> topGrades(String csv) {
        List<String> list = ids(csv, gradeNames, "年级不存在");
        if (list.stream().anyMatch(gradeParents::containsKey)) throw new Refused("年级不存在");
        return list;
    }

    private static String required(String value, String error) {
        if (value.isEmpty()) throw new Refused(error);
        return value;
    }

    private static String number(String value) {
        if (!NUMBER.matcher(value.trim()).matches()) throw new Refused("请输入正确的数字");
        return value.trim();
    }

    private static String oneOf(String value, String regex) {
        if (!value.matches(regex)) throw new Refused("参数错误");
        return value;
    }

    private static BigDecimal decimal(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches() ? new BigDecimal(s.trim()) : BigDecimal.ZERO;
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A business refusal: answered as code 0 with this message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg, null, false, false);
        }
    }

    /** The fields of one request: a UTF-8 form, or multipart text parts and files. A missing field reads "". */
    private static class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Req(HttpExchange ex) {
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && boundary.find()) {
                    parts(body, boundary.group(1));
                } else {
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private void parts(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher n = name.matcher(head), f = filename.matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        files.put(n.group(1), new Upload(f.group(1), content));
                    } else {
                        fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        String get(String key) {
            return fields.getOrDefault(key, "");
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        Upload file(String key) {
            Upload f = files.get(key);
            if (f == null || f.data.length == 0) throw new Refused("请选择图片");
            return f;
        }
    }

    private static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- the seed's shapes (JSON keys as in seed.json)

    private static class Seed {
        Map<String, String> config;
        List<Image> images;
        List<Area> areas;
        List<Grade> grades;
        List<Map<String, String>> courses;
        List<String> teaching_methods;
        List<String> age_list;
        List<String> banners;
        List<Map<String, String>> recharge;
        List<User> users;
        List<Coupon> coupons;
        List<Order> orders;
    }

    private static class Image {
        String name;
        String color;
        int w;
        int h;
    }

    /** One area: a province (no parent), a city or a district; a_id is its adcode. */
    private static class Area {
        String a_id;
        String parent_id = "";
        String name;
        String short_name = "";
        String citycode = "";
        int hot;
    }

    private static class Grade {
        String grade_id;
        String name;
        List<Grade> grade_list = new ArrayList<>();
    }

    /** A user; list fields hold ids (teching_method: codes 0..2), pictures hold names under /uploads/. */
    private static class User {
        String user_id;
        int user_type;
        String mobile;
        String pwd;
        String username = "";
        String gender = "1";
        String head_img = "";
        String province = "";
        String city = "";
        String district = "";
        String age = "";
        String job = "";
        String university = "";
        String teching_age = "";
        String wages = "";
        String teching_status = "0";
        String on_grade = "";
        String t_age = "";
        String t_gender = "0";
        String describe = "";
        int is_perfect;
        BigDecimal balance = BigDecimal.ZERO;
        List<String> teching_method = new ArrayList<>();
        List<String> teach_grade = new ArrayList<>();
        List<String> teach_course = new ArrayList<>();
        List<Map<String, String>> certificate_img = new ArrayList<>();
    }

    private static class Coupon {
        String cl_id;
        String user_id;
        String money;
        String condition_money;
        String city = "";
        String use_start_time;
        String use_end_time;
        int status;
    }

    private static class Order {
        String order_no;
        String buyer;
        String be_buy_uid = "";
        String cl_id = "";
        String pay_money;
        int pay_type;
        boolean paid;
        String pay_time = "";
    }
}
