// Stands in for the app's backend (HTTP API at /API/ShopInterface.aspx and /API/HouseInterface.aspx), data in memory.
package com.alvatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	public final List<Map<String, String>> cities = new ArrayList<>(), regions = new ArrayList<>(), communities = new ArrayList<>(),
			areas = new ArrayList<>(), prices = new ArrayList<>(), rooms = new ArrayList<>(), users = new ArrayList<>(),
			houses = new ArrayList<>(), paid = new ArrayList<>(), reports = new ArrayList<>(), notices = new ArrayList<>(),
			feedbacks = new ArrayList<>(), withdrawals = new ArrayList<>(), ads = new ArrayList<>();
	/** settings: goldrate, getfee, publishsale, publishlend, lookgold, checkhours, kefumail, sharecontent; codes: phone → last code sent (by SMS, printed on the console; answers don't carry it) */
	public final Map<String, String> settings = new LinkedHashMap<>(), codes = new LinkedHashMap<>(), pages = new LinkedHashMap<>();
	/** files served at /upload/NAME */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** the request line of each API call, as an access log keeps it */
	public final List<String> log = new CopyOnWriteArrayList<>();
	private HttpServer server;
	private final Random random = new Random();
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final LocalDateTime BASE = LocalDateTime.of(2024, 6, 1, 9, 0);
	static final String EMPTY = "必填信息不能为空", NOUSER = "用户不存在";
	static final Map<String, String[]> NEED = new HashMap<>();
	static {
		String[][] need = { { "Login", "phone", "pass" }, { "SendVerifyCode", "phone" }, { "ForgotPass", "phone" },
				{ "EditForgotPass", "userid", "pass", "code" }, { "EditUserPass", "userid", "pass" },
				{ "Reg", "phone", "pass", "code", "idname", "idnumber", "cityid", "regionid", "idcardimg", "namecardimg" },
				{ "GetUserInfo", "userid" }, { "GetLocation", "longitude", "latitude" }, { "GetRegion", "cityid" },
				{ "GetRegionNameDictionary", "keyword" }, { "GetPriceType", "publishtype" }, { "GetHouse", "userid", "publishtype" },
				{ "UserPayGold", "userid", "houseid" }, { "UserReport", "userid", "houseid" }, { "CheckAddress", "keyword", "district" },
				{ "AddHouse", "userid", "publishtype", "cityid", "regionid", "district", "fee", "area", "housenum", "linkman",
						"linkmanphone", "roomid", "kitchenid", "restroomid" },
				{ "GetMyHouse", "userid" }, { "GetUserNotice", "userid" }, { "UserDelNotice", "userid" }, { "GetInviterList", "userid" },
				{ "UserGetFee", "userid", "gold", "accounttype", "payaccount" }, { "AddFeedBack", "userid", "content" } };
		for (String[] n : need) NEED.put(n[0], Arrays.copyOfRange(n, 1, n.length));
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8010);
		System.out.println("BackendServer on http://127.0.0.1:" + s.port());
	}

	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		s.seed();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	/* ---------------- seed ---------------- */

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static String t(LocalDateTime d) { return d.format(FMT); }

	void seed() {
		for (String[] c : new String[][] { { "3501", "福州", "fuzhou", "26.08", "119.30" }, { "3502", "厦门", "xiamen", "24.48", "118.09" },
				{ "1101", "北京", "beijing", "39.90", "116.40" }, { "3101", "上海", "shanghai", "31.23", "121.47" },
				{ "4401", "广州", "guangzhou", "23.13", "113.26" }, { "4403", "深圳", "shenzhen", "22.54", "114.06" } })
			cities.add(row("cityid", c[0], "cityname", c[1], "pinyin", c[2], "lat", c[3], "lon", c[4]));
		for (String r : "350102鼓楼区 350103台江区 350104仓山区 350111晋安区 350203思明区 350206湖里区 110105朝阳区 110108海淀区 310115浦东新区 310104徐汇区 440106天河区 440305南山区 440304福田区".split(" "))
			regions.add(row("regionid", r.substring(0, 6), "regionname", r.substring(6), "cityid", r.substring(0, 4)));
		int n = 0;
		for (String c : "350102阳光城 350102三盛国际 350103万科城 350103融侨锦江 350104金山碧水 350104仓山万达 350111泰禾红树林 350111融信澜郡 350203万科金域 350206联发欣悦 110105远洋天地 310115陆家嘴花园 440106珠江新城花园 440305华侨城".split(" "))
			communities.add(row("regionid", "" + ++n, "regionname", c.substring(6), "parentid", c.substring(0, 6)));
		for (String[] a : new String[][] { { "1", "50平方以下", "0", "50" }, { "2", "50-90平方", "50", "90" }, { "3", "90-140平方", "90", "140" }, { "4", "140平方以上", "140", "1e12" } })
			areas.add(row("areaid", a[0], "areaname", a[1], "low", a[2], "high", a[3]));
		for (String[] a : new String[][] { { "1", "1", "50万以下", "0", "50" }, { "2", "1", "50-100万", "50", "100" }, { "3", "1", "100-200万", "100", "200" },
				{ "4", "1", "200万以上", "200", "1e12" }, { "5", "2", "1000元以下", "0", "1000" }, { "6", "2", "1000-2000元", "1000", "2000" },
				{ "7", "2", "2000-4000元", "2000", "4000" }, { "8", "2", "4000元以上", "4000", "1e12" } })
			prices.add(row("priceid", a[0], "publishtype", a[1], "pricename", a[2], "low", a[3], "high", a[4]));
		for (int i = 1; i <= 5; i++) rooms.add(row("roomid", "" + i, "roomname", i + "室"));
		settings.putAll(row("goldrate", "10", "getfee", "100", "publishsale", "10", "publishlend", "5", "lookgold", "5", "checkhours", "24",
				"kefumail", "kefu@example.com", "sharecontent", "我在用这款房源经纪应用找房发房，注册时填写我的邀请码yqm可得金币奖励"));
		addUser("1", "13800000000", "123456", "张三", "100", "A1B2C3", "", t(BASE.minusDays(30))).putAll(row("idnumber", "350102198001010011", "regionid", "350102"));
		addUser("2", "13900000000", "123456", "李四", "20", "D4E5F6", "A1B2C3", t(BASE.minusDays(20))).putAll(row("idnumber", "350103198502020022", "regionid", "350103"));
		String[] fz = { "350102", "350103", "350104", "350111" }, roads = { "五四路", "工业路", "六一中路", "华林路" };
		for (int i = 0; i < 25; i++) {
			boolean sale = i < 15;
			String rid = sale ? (i < 12 ? fz[i % 4] : new String[] { "350203", "350206", "110105" }[i - 12])
					: (i < 22 ? fz[i % 4] : new String[] { "350203", "310115", "440106" }[i - 22]);
			List<Map<String, String>> cs = communities.stream().filter(c -> c.get("parentid").equals(rid)).toList();
			seedHouse("2", sale ? "1" : "2", rid, cs.get(i / 4 % cs.size()).get("regionname"), roads[i % 4] + (i * 7 + 10) + "号",
					"" + (sale ? 30 + i * 37 % 250 : 600 + i * 730 % 4500), "" + (40 + i * 23 % 140),
					(i % 9 + 1) + "幢" + (i % 3 + 1) + "单元" + (i % 6 + 1) + "0" + (i % 4 + 1) + "室", "李四", "13900000000",
					"" + (1 + i % 5), "" + i % 3, "" + (1 + i % 2), "2", "");
		}
		String[][] mine = { { "1", "350102", "阳光城", "五四路1号", "120", "89", "1幢1单元101室", "3", "2", "1", "1", "" },
				{ "2", "350103", "万科城", "工业路2号", "2500", "75", "2幢1单元202室", "2", "1", "1", "1", "" },
				{ "1", "350102", "阳光城", "五四路1号", "150", "110", "1幢2单元301室", "3", "2", "2", "2", "" },
				{ "2", "350103", "万科城", "工业路2号", "1800", "60", "2幢2单元402室", "2", "1", "1", "2", "" },
				{ "1", "350104", "金山碧水", "六一中路3号", "95", "70", "3幢1单元501室", "2", "1", "1", "3", "房源信息不实" },
				{ "2", "350104", "金山碧水", "六一中路3号", "3500", "120", "3幢2单元602室", "3", "2", "2", "3", "联系电话无法接通" } };
		for (String[] h : mine) seedHouse("1", h[0], h[1], h[2], h[3], h[4], h[5], h[6], "张三", "13800000000", h[7], h[8], h[9], h[10], h[11]);
		notices.add(row("noticeid", "1", "userid", "1", "title", "房源审核通过", "content", "您发布的房源阳光城1幢2单元301室已审核通过", "houseid", "28", "createtime", t(BASE.plusDays(5))));
		notices.add(row("noticeid", "2", "userid", "1", "title", "房源审核未通过", "content", "您发布的房源金山碧水3幢1单元501室未通过审核：房源信息不实", "houseid", "30", "createtime", t(BASE.plusDays(5).plusHours(1))));
		notices.add(row("noticeid", "3", "userid", "1", "title", "系统通知", "content", "邀请好友注册，好友填写您的邀请码即可获得金币奖励", "houseid", "0", "createtime", t(BASE.plusDays(6))));
		String[][] pg = { { "agreement", "注册协议", "注册即表示您同意遵守本平台的各项规则，并对所发布信息的真实性负责。" },
				{ "salerule", "出售规则", "发布出售房源须真实有效，审核通过后奖励金币。" }, { "lendrule", "出租规则", "发布出租房源须真实有效，审核通过后奖励金币。" },
				{ "help", "帮助", "找房：按区域、价格、户型、面积筛选；查看联系方式需使用免费次数或金币。" }, { "about", "关于我们", "一个帮助经纪人找房、发房的平台。" },
				{ "vip", "会员说明", "普通会员每天可免费查看3套房源的联系方式。" }, { "share", "邀请注册", "下载应用，填写邀请码注册。" },
				{ "ad1", "发房有奖", "发布房源审核通过即得金币。" }, { "ad2", "邀请有礼", "邀请好友注册得金币。" } };
		for (String[] p : pg) pages.put(p[0], "<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h3>" + p[1] + "</h3><p>" + p[2] + "</p></body></html>");
		for (int i = 1; i <= 2; i++) {
			files.put("ad" + i + ".png", png(i == 1 ? 0x2e9e5b : 0x3b7bd8));
			ads.add(row("adid", "" + i, "logo", "/upload/ad" + i + ".png", "detailurl", "/page/ad" + i + ".html"));
		}
	}

	Map<String, String> addUser(String id, String phone, String pass, String name, String gold, String usercode, String regcode, String time) {
		Map<String, String> u = row("userid", id, "phone", phone, "pass", pass, "username", name, "logo", "", "gold", gold, "usercode", usercode,
				"regcode", regcode, "vip", "1", "vipname", "普通会员", "freeviews", "3", "freeleft", "3", "freedate", "", "idname", name,
				"idnumber", "", "cityid", "3501", "regionid", "", "idcardimg", "", "namecardimg", "", "createtime", time);
		users.add(u);
		return u;
	}

	void seedHouse(String uid, String type, String rid, String district, String address, String fee, String area, String housenum, String man,
			String phone, String room, String kitchen, String rest, String check, String reason) {
		String id = next(houses, "houseid");
		LocalDateTime at = BASE.plusHours(3 * Integer.parseInt(id));
		houses.add(row("houseid", id, "userid", uid, "publishtype", type, "cityid", rid.substring(0, 4), "regionid", rid, "district", district,
				"address", address, "fee", fee, "area", area, "housenum", housenum, "linkman", man, "linkmanphone", phone, "memo", "",
				"roomid", room, "kitchenid", kitchen, "restroomid", rest, "checkstatus", check, "reason", reason, "publishtime", t(at),
				"checktime", check.equals("1") ? "" : t(at.plusHours(1)), "updatedata", t(at)));
	}

	static byte[] png(int rgb) {
		BufferedImage im = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) for (int y = 0; y < 120; y++) im.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/* ---------------- HTTP ---------------- */

	static class P extends HashMap<String, String> {
		String v(String k) { return getOrDefault(k, ""); }
	}

	record Upload(String name, byte[] data) {}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			if (path.startsWith("/upload/") && files.containsKey(path.substring(8))) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path.substring(8)));
			} else if (path.startsWith("/page/") && pages.containsKey(path.substring(6).replace(".html", ""))) {
				send(ex, 200, "text/html; charset=utf-8", pages.get(path.substring(6).replace(".html", "")).getBytes(UTF_8));
			} else if (path.equals("/API/ShopInterface.aspx") || path.equals("/API/HouseInterface.aspx")) {
				P p = new P();
				String raw = ex.getRequestURI().getRawQuery(), ct = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = ex.getRequestBody().readAllBytes();
				log.add(ex.getRequestMethod() + " " + ex.getRequestURI());
				if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) raw = (raw == null ? "" : raw + "&") + new String(body, UTF_8);
				if (raw != null) for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (!kv.isEmpty()) p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
				}
				Upload up = ct != null && ct.startsWith("multipart/form-data") ? multipart(body, ct, p) : null;
				String op = p.v("op");
				Map<String, Object> r = answer(op, p, base, up);
				if (op.equals("GetHouse") || op.equals("GetMyHouse")) r.putIfAbsent("hasNext", "0");
				send(ex, 200, "application/json; charset=utf-8", json(r).getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
			}
		}
	}

	static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	/** Form fields go into p; the first non-empty file part is returned. */
	static Upload multipart(byte[] body, String ct, P p) {
		byte[] b = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF_8);
		Upload up = null;
		for (int i = find(body, b, 0), e; i >= 0; i = e) {
			int s = i + b.length + 2, h = find(body, "\r\n\r\n".getBytes(UTF_8), s);
			e = find(body, b, s);
			if (h < 0 || e < 0 || h > e) break;
			String head = new String(body, s, h - s, UTF_8), name = attr(head, "name"), file = attr(head, "filename");
			byte[] data = Arrays.copyOfRange(body, h + 4, Math.max(h + 4, e - 2));
			if (file != null) {
				if (up == null && data.length > 0) up = new Upload(file, data);
			} else if (name != null) p.put(name, new String(data, UTF_8));
		}
		return up;
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?<![\\w])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int find(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
		if (o instanceof List<?> l) return l.stream().map(BackendServer::json).collect(Collectors.joining(",", "[", "]"));
		if (o instanceof Number) return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char c : (o == null ? "" : o.toString()).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	/* ---------------- helpers ---------------- */

	static Map<String, Object> res(Object status, Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("result", result);
		return m;
	}

	static Map<String, Object> ok(Object result) { return res(0, result); }

	static Map<String, Object> err(int status, String msg) { return res(status, msg); }

	static Map<String, Object> page(P p, List<?> all) {
		int n = Math.max(1, (int) num(p.v("page"))), size = all.size();
		Map<String, Object> r = ok(all.subList(Math.min((n - 1) * 10, size), Math.min(n * 10, size)));
		r.put("hasNext", n * 10 < size ? "1" : "0");
		return r;
	}

	static Map<String, String> find(List<Map<String, String>> l, String k, String v) {
		return l.stream().filter(m -> m.get(k).equals(v)).findFirst().orElse(null);
	}

	static String name(List<Map<String, String>> l, String k, String v, String nk) {
		Map<String, String> m = find(l, k, v);
		return m == null ? "" : m.get(nk);
	}

	static Map<String, String> pick(Map<String, String> m, String... keys) {
		Map<String, String> r = new LinkedHashMap<>();
		for (String k : keys) r.put(k, m.getOrDefault(k, ""));
		return r;
	}

	static List<Map<String, String>> pick(List<Map<String, String>> l, String... keys) {
		return l.stream().map(m -> pick(m, keys)).collect(Collectors.toList());
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

	static String next(List<Map<String, String>> l, String k) {
		return "" + (l.stream().mapToInt(m -> Integer.parseInt(m.get(k))).max().orElse(0) + 1);
	}

	static String now() { return t(LocalDateTime.now()); }

	static boolean has(P p, String k, Map<String, String> m) { return p.v(k).isEmpty() || p.v(k).equals(m.get(k)); }

	static boolean in(String v, Map<String, String> range) {
		return range == null || num(v) >= num(range.get("low")) && num(v) < num(range.get("high"));
	}

	static Comparator<Map<String, String>> newest(String k, String id) {
		return Comparator.comparing((Map<String, String> m) -> m.get(k)).thenComparing(m -> Integer.parseInt(m.get(id))).reversed();
	}

	/** Free views left today (the count comes back each day). */
	static String freeLeft(Map<String, String> u) {
		String d = LocalDate.now().toString();
		if (!d.equals(u.get("freedate"))) u.putAll(row("freedate", d, "freeleft", u.get("freeviews")));
		return u.get("freeleft");
	}

	boolean ispay(Map<String, String> u, Map<String, String> h) {
		return h.get("userid").equals(u.get("userid"))
				|| paid.stream().anyMatch(x -> x.get("userid").equals(u.get("userid")) && x.get("houseid").equals(h.get("houseid")));
	}

	long count(Map<String, String> u, String type) {
		return houses.stream().filter(h -> h.get("userid").equals(u.get("userid")) && h.get("publishtype").equals(type) && h.get("checkstatus").equals("2")).count();
	}

	List<Map<String, String>> invited(Map<String, String> u) {
		return users.stream().filter(x -> x.get("regcode").equals(u.get("usercode"))).sorted(newest("createtime", "userid")).toList();
	}

	void code(String phone) {
		String c = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, c);
		System.out.println("SMS " + phone + ": " + c);
	}

	/** A house as GetHouse (u given: names "3室", ispay, updatedata, lookgold) or GetMyHouse (u null: names "3", check fields) shows it. */
	Map<String, String> out(Map<String, String> h, Map<String, String> u) {
		boolean f = u != null;
		Map<String, String> r = pick(h, "houseid", "cityid", "regionid", "district", "fee", "housenum", "area", "roomid", "kitchenid", "restroomid", "linkman", "linkmanphone");
		r.putAll(row("cityname", name(cities, "cityid", h.get("cityid"), "cityname"), "regionname", name(regions, "regionid", h.get("regionid"), "regionname"),
				"housenum2", h.get("address") + h.get("housenum"), "roomname", h.get("roomid") + (f ? "室" : ""),
				"kitchenname", h.get("kitchenid") + (f ? "厅" : ""), "restroomname", h.get("restroomid") + (f ? "卫" : "")));
		if (f) r.putAll(row("ispay", ispay(u, h) ? "1" : "0", "updatedata", h.get("updatedata"), "lookgold", settings.get("lookgold")));
		else r.putAll(row("ischeck", h.get("checkstatus"), "ischeckname", new String[] { "", "审核中", "审核通过", "审核未通过" }[(int) num(h.get("checkstatus")) % 4],
				"reason", h.get("reason"), "checktime", h.get("checktime"), "publishtime", h.get("publishtime")));
		return r;
	}

	/* ---------------- ops ---------------- */

	Map<String, Object> answer(String op, P p, String base, Upload up) {
		Map<String, String> u = find(users, "userid", p.v("userid"));
		if (op.equals("UploadImage") || op.equals("UploadLogo")) {
			boolean logo = op.equals("UploadLogo");
			if (up == null || logo && p.v("userid").isEmpty()) return res("-10", EMPTY);
			if (logo && u == null) return res("-1", NOUSER);
			String ext = up.name().contains(".") ? up.name().substring(up.name().lastIndexOf('.')).toLowerCase() : ".jpg";
			String file = (files.size() + 1) + ext, url = base + "/upload/" + file;
			files.put(file, up.data());
			if (logo) u.put("logo", url);
			return res("0", url);
		}
		String[] need = NEED.getOrDefault(op, new String[0]);
		for (String k : need) if (p.v(k).trim().isEmpty()) return err(-10, EMPTY);
		if (Arrays.asList(need).contains("userid") && u == null) return err(-1, NOUSER);
		Map<String, String> byPhone = find(users, "phone", p.v("phone")), h = find(houses, "houseid", p.v("houseid"));
		switch (op) {
		case "Login":
			if (byPhone == null) return err(-1, NOUSER);
			if (!byPhone.get("pass").equals(p.v("pass"))) return err(-2, "密码错误");
			return ok(row("userid", byPhone.get("userid")));
		case "SendVerifyCode":
			if (byPhone != null) return err(-3, "该手机号已注册");
			code(p.v("phone"));
			return ok(row());
		case "ForgotPass":
			if (byPhone == null) return err(-1, "该手机号未注册");
			code(p.v("phone"));
			return ok(row("userid", byPhone.get("userid")));
		case "EditForgotPass":
		case "EditUserPass":
			if (!p.v("code").equals(codes.get(u.get("phone")))) return err(-2, "验证码不正确");
			u.put("pass", p.v("pass"));
			return ok("密码修改成功");
		case "Reg": {
			if (byPhone != null) return err(-3, "手机号已存在");
			if (!codes.containsKey(p.v("phone"))) return err(-1, "验证码不存在");
			if (!codes.get(p.v("phone")).equals(p.v("code"))) return err(-2, "验证码不正确");
			if (!p.v("regcode").isEmpty() && find(users, "usercode", p.v("regcode")) == null) return err(-4, "邀请码不存在");
			String uc;
			do uc = Integer.toString(0x100000 + random.nextInt(0xEFFFFF), 16).toUpperCase(); while (find(users, "usercode", uc) != null);
			Map<String, String> n = addUser(next(users, "userid"), p.v("phone"), p.v("pass"), p.v("idname"), "0", uc, p.v("regcode"), now());
			n.putAll(pick(p, "idnumber", "cityid", "regionid", "idcardimg", "namecardimg"));
			return ok("注册成功，你的账号正在审核中，稍候会有短信通知");
		}
		case "GetSetting": {
			Map<String, Object> r = new LinkedHashMap<>();
			for (String[] k : new String[][] { { "regxieyi", "agreement" }, { "salerule", "salerule" }, { "lendrule", "lendrule" }, { "gethelp", "help" }, { "shareurl", "share" } })
				r.put(k[0], base + "/page/" + k[1] + ".html");
			r.put("sharecontent", settings.get("sharecontent"));
			r.put("alipaynotify", base + "/pay/alipaynotify");
			r.put("wxpaynotify", base + "/pay/wxpaynotify");
			List<Map<String, String>> room = new ArrayList<>(), kitchen = new ArrayList<>(), rest = new ArrayList<>();
			for (int i = 0; i <= 5; i++) {
				if (i > 0) room.add(row("roomid", "" + i, "roomname", "" + i));
				if (i <= 3) kitchen.add(row("kitchenid", "" + i, "kitchenname", "" + i));
				if (i <= 3) rest.add(row("roomid", "" + i, "roomname", "" + i));
			}
			r.put("room", room);
			r.put("kitchen", kitchen);
			r.put("restroom", rest);
			return ok(r);
		}
		case "GetUserInfo": {
			Map<String, String> r = pick(u, "username", "phone", "logo", "gold", "usercode", "vip", "vipname");
			r.putAll(row("salecount", "" + count(u, "1"), "lendcount", "" + count(u, "2"), "sharecount", "" + invited(u).size(),
					"publishsale", settings.get("publishsale"), "publishlend", settings.get("publishlend"), "getabouturl", base + "/page/about.html",
					"kefumail", settings.get("kefumail"), "vipmemourl", base + "/page/vip.html", "goldrate", settings.get("goldrate"), "getfee", settings.get("getfee")));
			return ok(r);
		}
		case "GetLocation": {
			double lat = num(p.v("latitude")), lon = num(p.v("longitude"));
			Map<String, String> c = cities.stream().min(Comparator.comparingDouble(m -> Math.pow(num(m.get("lat")) - lat, 2) + Math.pow(num(m.get("lon")) - lon, 2))).get();
			return ok(pick(c, "cityid", "cityname"));
		}
		case "GetRegion":
			return ok(pick(regions.stream().filter(r -> r.get("cityid").equals(p.v("cityid"))).toList(), "regionid", "regionname"));
		case "GetRegionNameDictionary":
			return ok(pick(communities.stream().filter(c -> c.get("regionname").contains(p.v("keyword").trim())).toList(), "regionid", "regionname"));
		case "GetAreaType":
			return ok(pick(areas, "areaid", "areaname"));
		case "GetRoomType":
			return ok(pick(rooms, "roomid", "roomname"));
		case "GetPriceType":
			return ok(pick(prices.stream().filter(r -> r.get("publishtype").equals(p.v("publishtype"))).toList(), "priceid", "pricename"));
		case "GetAD": {
			List<Map<String, String>> l = pick(ads, "adid", "logo", "detailurl");
			for (Map<String, String> a : l) a.replaceAll((k, v) -> v.startsWith("/") ? base + v : v);
			return ok(l);
		}
		case "GetHouse": {
			Map<String, String> price = find(prices, "priceid", p.v("priceid")), area = find(areas, "areaid", p.v("areaid"));
			String key = p.v("searchkey").trim();
			List<Map<String, String>> l = houses.stream()
					.filter(x -> x.get("checkstatus").equals("2") && x.get("publishtype").equals(p.v("publishtype")) && has(p, "regionid", x)
							&& has(p, "roomid", x) && has(p, "houseid", x) && in(x.get("fee"), price) && in(x.get("area"), area)
							&& (key.isEmpty() || x.get("district").contains(key) || x.get("address").contains(key)
									|| name(regions, "regionid", x.get("regionid"), "regionname").contains(key)))
					.sorted(newest("updatedata", "houseid")).map(x -> out(x, u)).toList();
			Map<String, Object> r = page(p, l);
			r.put("shengyu", freeLeft(u));
			return r;
		}
		case "UserPayGold": {
			if (h == null) return err(-3, "房源不存在");
			if (ispay(u, h)) return ok("已支付，可查看联系方式");
			int left = (int) num(freeLeft(u)), cost = (int) num(settings.get("lookgold"));
			if (left <= 0 && num(u.get("gold")) < cost) return err(-2, "金币不足，请充值");
			if (left > 0) u.put("freeleft", "" + (left - 1));
			else u.put("gold", fmt(num(u.get("gold")) - cost));
			paid.add(row("userid", u.get("userid"), "houseid", h.get("houseid"), "gold", left > 0 ? "0" : "" + cost, "createtime", now()));
			return left > 0 ? err(-5, "已使用1次免费查看，今日还剩" + (left - 1) + "次") : ok("支付成功，扣除" + cost + "金币");
		}
		case "UserReport":
			if (h == null) return err(-2, "房源不存在");
			reports.add(row("userid", u.get("userid"), "houseid", h.get("houseid"), "createtime", now()));
			return ok("举报成功");
		case "CheckAddress":
			if (houses.stream().anyMatch(x -> x.get("district").equals(p.v("district")) && x.get("housenum").equals(p.v("keyword"))))
				return err(-1, "该房源已存在，请勿重复发布");
			return ok("该房源可以发布");
		case "AddHouse": {
			Map<String, String> n = pick(p, "userid", "publishtype", "cityid", "regionid", "district", "address", "fee", "area", "housenum", "linkman",
					"linkmanphone", "memo", "roomid", "kitchenid", "restroomid");
			n.putAll(row("checkstatus", "1", "reason", "", "publishtime", now(), "checktime", "", "updatedata", now()));
			Map<String, String> r = row("houseid", next(houses, "houseid"));
			r.putAll(n);
			houses.add(r);
			return ok(settings.get("checkhours"));
		}
		case "GetMyHouse": {
			List<Map<String, String>> l = houses.stream()
					.filter(x -> x.get("userid").equals(u.get("userid"))
							&& (p.v("houseid").isEmpty() ? has(p, "publishtype", x) && has(p, "checkstatus", x) : x.get("houseid").equals(p.v("houseid"))))
					.sorted(newest(p.v("ord").equals("2") ? "publishtime" : "checktime", "houseid")).map(x -> out(x, null)).toList();
			Map<String, Object> r = page(p, l);
			r.put("msgcontent", "共" + l.size() + "条记录");
			return r;
		}
		case "GetUserNotice":
			return page(p, pick(notices.stream().filter(x -> x.get("userid").equals(u.get("userid"))).sorted(newest("createtime", "noticeid")).toList(),
					"noticeid", "userid", "title", "content", "houseid", "createtime"));
		case "UserDelNotice":
			notices.removeIf(x -> x.get("userid").equals(u.get("userid")) && (p.v("noticeid").isEmpty() || x.get("noticeid").equals(p.v("noticeid"))));
			return ok("删除成功");
		case "GetInviterList":
			return page(p, pick(invited(u), "username", "phone", "createtime"));
		case "UserGetFee": {
			double take = num(p.v("gold")) * num(settings.get("goldrate")), gold = num(u.get("gold"));
			if (take > gold) return err(-2, "提现金额不能大于余额");
			if (take < num(settings.get("getfee"))) return err(-3, "提现金币不能少于" + settings.get("getfee"));
			u.put("gold", fmt(gold - take));
			Map<String, String> w = pick(p, "userid", "gold", "accounttype", "payaccount", "bankname");
			w.putAll(row("takegold", fmt(take), "createtime", now()));
			withdrawals.add(w);
			return ok("提现申请已提交");
		}
		case "AddFeedBack":
			feedbacks.add(row("userid", u.get("userid"), "content", p.v("content"), "createtime", now()));
			return ok("感谢你的反馈");
		default:
			return err(-100, "unknown op " + op);
		}
	}
}
