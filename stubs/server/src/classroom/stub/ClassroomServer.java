/*
 * Stand-in for the classroom server (stubs/server): a small HTTP server that lets the pad app's
 * code run, started beside the app (README, "Stand-in server") or in-process by the tests. It is
 * no part of the app. Users and papers come from seed.json beside this file; everything else
 * (sessions by cookie, who is online, each user's flags, one command queue per user, uploaded
 * files, exam sittings with answers and scores) is kept in memory. Each path the app calls answers
 * in the shape its callers parse: {"resultCode":"1"|"0"|"3","resultMsg":..,"resultTotal":"n",
 * "resultData":..}. Commands go to the recipient's queue and are served one per /Pad/GetOrderList
 * until /Pad/OrderComplete deletes them. Uploaded files are served back by GET at the URL the
 * upload returned.
 */
package classroom.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ClassroomServer implements HttpHandler {

	/** A seed user with the flags a teacher sets on students. */
	static class User {
		String id, name, role, password;
		boolean locked, blackScreen, sync;
	}

	/** One exam: a paper started for the students online at that time. */
	static class Sitting {
		String id, name;
		JsonObject paper;
		long start, end;
		List<String> students = new ArrayList<String>();
		Map<String, Map<String, String>> answers = new HashMap<String, Map<String, String>>();
		Map<String, Long> postTimes = new HashMap<String, Long>();
	}

	private static final String COOKIE = "eClassSession";
	private final HttpServer http;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, JsonObject> papers = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Set<String> online = new LinkedHashSet<String>();
	private final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<Sitting> sittings = new ArrayList<Sitting>();
	private int lastId;

	/** Starts on 127.0.0.1:port (0: any free port) with the users and papers of seed. */
	public ClassroomServer(int port, Reader seed) throws IOException {
		JsonObject data = JsonParser.parseReader(seed).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = o.get("id").getAsString();
			u.name = o.get("name").getAsString();
			u.role = o.get("role").getAsString();
			u.password = o.get("password").getAsString();
			users.put(u.id, u);
		}
		for (JsonElement e : data.getAsJsonArray("papers")) {
			papers.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** The seed.json beside this class. */
	public static Reader defaultSeed() throws UnsupportedEncodingException {
		return new InputStreamReader(ClassroomServer.class.getResourceAsStream("seed.json"), "UTF-8");
	}

	/** Arguments: [port, default 8062] [seed file, default the seed.json beside this class]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8062;
		Reader seed = args.length > 1 ? new InputStreamReader(new FileInputStream(args[1]), "UTF-8") : defaultSeed();
		ClassroomServer server = new ClassroomServer(port, seed);
		System.out.println("Classroom stand-in server on http://127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The commands waiting for a user, oldest first. */
	public synchronized List<JsonObject> queueOf(String userId) {
		return new ArrayList<JsonObject>(queue(userId));
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		byte[] body = readAll(ex.getRequestBody());
		if (ex.getRequestMethod().equals("GET")) {
			send(ex, files.get(path) == null ? 404 : 200, "application/octet-stream", files.get(path));
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = null;
		String fileName = null;
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (byte[] part : split(body, boundary.getBytes("UTF-8"))) {
				int headEnd = indexOf(part, "\r\n\r\n".getBytes("UTF-8"), 0);
				if (headEnd < 0) {
					continue;
				}
				String head = new String(part, 0, headEnd, "UTF-8");
				byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
				if (head.contains("filename=\"")) {
					fileName = attribute(head, "filename");
					file = content;
				} else {
					p.put(attribute(head, "name"), new String(content, "UTF-8"));
				}
			}
		} else {
			for (String pair : new String(body, "UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
		String me = sessions.get(cookie(ex));
		JsonObject reply;
		if (path.equals("/Account/Login")) {
			reply = login(ex, p.get("userid"), p.get("password"));
		} else if (path.equals("/Pad/ExitForeground")) {
			for (String t : onlineOf("teacher")) {
				queue(t, "exitforeground", "exitforeground", me != null ? me : new String(body, "UTF-8"), null, "");
			}
			reply = reply("1", "ok", 0, null);
		} else if (me == null) {
			reply = reply("3", "login timeout", 0, null);
		} else if (file != null) {
			String url = "/UploadFiles/" + (++lastId) + "/" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
			files.put(url, file);
			if (path.equals("/Upload/PostFile")) {
				JsonObject content = new JsonObject();
				content.addProperty("fileurl", url);
				content.addProperty("filename", p.get("name") == null ? fileName : p.get("name"));
				for (String to : ids(p.get("students"))) {
					queue(to, "sync_file_tea", content.toString(), me, null, "");
				}
			}
			reply = reply("1", "ok", 1, new JsonPrimitive(url));
		} else {
			reply = answer(path, p, users.get(me));
		}
		if (reply == null) {
			send(ex, 404, "text/plain", ("no such path: " + path).getBytes("UTF-8"));
		} else {
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
		}
	}

	private JsonObject login(HttpExchange ex, String userId, String password) {
		User u = userId == null ? null : users.get(userId);
		if (u == null || !u.password.equals(password)) {
			return reply("0", "wrong user id or password", 0, null);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, u.id);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
		if (online.add(u.id) && u.role.equals("student")) {
			for (String t : onlineOf("teacher")) {
				queue(t, "student_online", "student_online", u.id, null, "");
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("FUserId", u.id);
		data.addProperty("FUserName", u.name);
		data.addProperty("FRole", u.role);
		data.addProperty("FIsLocked", u.locked);
		data.addProperty("FIsBlackScreen", u.blackScreen);
		data.addProperty("FIsSync", u.sync);
		return reply("1", "ok", 1, data);
	}

	/** The reply to a form post of the logged-in user me, or null for an unknown path. */
	private JsonObject answer(String path, Map<String, String> p, User me) {
		JsonArray rows = new JsonArray();
		if (path.equals("/Account/LoginOut")) {
			online.remove(me.id);
			sessions.values().remove(me.id);
		} else if (path.equals("/Sys/ChangePassword")) {
			if (!me.password.equals(p.get("oldpw"))) {
				return reply("0", "the old password is wrong", 0, null);
			}
			me.password = p.get("newpw");
		} else if (path.equals("/Pad/GetOnlineUser")) {
			String role = p.get("role") == null || p.get("role").equals("") ? "student" : p.get("role");
			for (String id : onlineOf(role)) {
				User u = users.get(id);
				if (u != me) {
					JsonObject row = new JsonObject();
					row.addProperty("FUserId", u.id);
					row.addProperty("FUserName", u.name);
					row.addProperty("FRole", u.role);
					row.addProperty("FRemark", "");
					row.addProperty("FPassword", "");
					row.addProperty("FIsLocked", String.valueOf(u.locked));
					row.addProperty("FIsBlackScreen", u.blackScreen);
					row.addProperty("FIsSync", u.sync);
					rows.add(row);
				}
			}
			return reply("1", "ok", rows.size(), rows);
		} else if (path.equals("/Pad/GetOrderList")) {
			List<JsonObject> q = queue(me.id);
			if (!q.isEmpty()) {
				rows.add(q.get(0));
			}
			return reply("1", "ok", rows.size(), rows);
		} else if (path.equals("/Pad/OrderComplete")) {
			List<JsonObject> q = queue(me.id);
			for (int i = 0; i < q.size(); i++) {
				if (q.get(i).get("FID").getAsString().equals(p.get("orderid"))) {
					q.remove(i--);
				}
			}
		} else if (path.equals("/Pad/SetIsLocked") || path.equals("/Pad/SetIsBlackScreen")
				|| path.equals("/Pad/SetIsSynced")) {
			for (String id : ids(p.get("students"))) {
				User u = users.get(id);
				if (u == null) {
					continue;
				}
				String type;
				if (path.equals("/Pad/SetIsLocked")) {
					u.locked = "true".equals(p.get("islock"));
					type = u.locked ? "lock_stu" : "unlock_stu";
				} else if (path.equals("/Pad/SetIsBlackScreen")) {
					u.blackScreen = "true".equals(p.get("isblackscreen"));
					type = u.blackScreen ? "blackscreen_stu" : "unblackscreen_stu";
				} else {
					u.sync = "true".equals(p.get("issync"));
					type = u.sync ? "sync_stu" : "unsync_stu";
				}
				queue(id, type, type, me.id, null, "");
			}
		} else if (path.equals("/Pad/HandupStu")) {
			relay(p.get("teachers"), "teacher", "handup_stu", "handup_stu", me);
		} else if (path.equals("/Pad/LookStuDBLocus")) {
			relay(p.get("users"), "student", "look_stu_db_locus", "look_stu_db_locus", me);
		} else if (path.equals("/Pad/LookStuDB")) {
			relay(p.get("users"), "student", "look_stu_db", "look_stu_db", me);
		} else if (path.equals("/Pad/SyncDrawingBoardLocus")) {
			if (me.role.equals("teacher")) {
				relay(p.get("students"), "student", "tongbuhuabanlocus", p.get("locus"), me);
			} else {
				relay(p.get("students"), "teacher", "stu_hb_upload_ok_locus", p.get("locus"), me);
			}
		} else if (path.equals("/Pad/DrawingBoardUploadCp")) {
			relay(p.get("teacher"), "teacher", "stu_hb_upload_ok", p.get("url"), me);
		} else if (path.equals("/Pad/QA")) {
			for (JsonElement e : JsonParser.parseString(p.get("data")).getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				queue(item.get("userid").getAsString(), item.get("type").getAsString(), item.get("msg").getAsString(),
						me.id, item.get("fid").getAsString(), item.get("pid").getAsString());
			}
		} else if (path.equals("/Pad/PostPcCommand")) {
			// meant for a PC viewer of the classroom; nothing to do here
		} else if (path.equals("/Pad/EndExamByRecordId")) {
			Sitting s = sitting(p.get("recordid"));
			if (s == null) {
				return reply("0", "no such exam", 0, null);
			}
			s.end = Math.min(s.end, System.currentTimeMillis());
			for (String id : s.students) {
				queue(id, "end_exam", "end_exam", me.id, null, "");
			}
		} else if (path.equals("/Pad/TakeUpStudentPaper")) {
			for (String id : ids(p.get("students"))) {
				queue(id, "take_up_student_paper", "take_up_student_paper", me.id, null, "");
			}
		} else if (path.startsWith("/Exam/")) {
			return exam(path, p, me);
		} else {
			return null;
		}
		return reply("1", "ok", 0, null);
	}

	private JsonObject exam(String path, Map<String, String> p, User me) {
		JsonArray rows = new JsonArray();
		if (path.equals("/Exam/GetTeacherPaper")) {
			for (JsonObject paper : papers.values()) {
				JsonObject row = new JsonObject();
				row.addProperty("FID", paper.get("id").getAsString());
				row.addProperty("FName", paper.get("name").getAsString());
				row.addProperty("FTime", paper.get("minutes").getAsString());
				rows.add(row);
			}
			return reply("1", "ok", rows.size(), rows);
		} else if (path.equals("/Exam/GetExamRecord")) {
			int size = p.get("pageSize") == null ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
			int from = p.get("pageIndex") == null ? 0 : (Integer.parseInt(p.get("pageIndex")) - 1) * size;
			for (int i = sittings.size() - 1 - from; i >= 0 && rows.size() < size; i--) {
				Sitting s = sittings.get(i);
				// a sitting runs until its time is up or every student has handed in
				if ("1".equals(p.get("onexam"))
						&& (s.end <= System.currentTimeMillis() || s.postTimes.keySet().containsAll(s.students))) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("FID", s.id);
				row.addProperty("FPaperID", s.paper.get("id").getAsString());
				row.addProperty("FPaperName", s.paper.get("name").getAsString());
				row.addProperty("FStartTimeFm", time(s.start, "yyyy-MM-dd HH:mm"));
				row.addProperty("FEndTimeFm", time(s.end, "yyyy-MM-dd HH:mm"));
				row.addProperty("FManCount", String.valueOf(s.students.size()));
				row.addProperty("FName", s.name);
				row.addProperty("FPostCount", String.valueOf(s.postTimes.size()));
				rows.add(row);
			}
			return reply("1", "ok", rows.size(), rows);
		} else if (path.equals("/Exam/StartDoTest")) {
			JsonObject paper = papers.get(p.get("paperid"));
			if (paper == null) {
				return reply("0", "no such paper", 0, null);
			}
			Sitting s = new Sitting();
			s.id = "r" + (++lastId);
			s.name = p.get("name");
			s.paper = paper;
			s.start = System.currentTimeMillis();
			s.end = s.start + paper.get("minutes").getAsInt() * 60000L;
			s.students.addAll(onlineOf("student"));
			sittings.add(s);
			for (String id : s.students) {
				queue(id, "startdotest", s.id, me.id, null, "");
			}
			return reply("1", "ok", 0, null);
		} else if (path.equals("/Exam/GetPaperDetail") || path.equals("/Exam/GetStudentPaper")) {
			Sitting s = path.equals("/Exam/GetStudentPaper") ? sitting(p.get("id")) : null;
			JsonObject paper = s != null ? s.paper : papers.get(p.get("id"));
			if (paper == null) {
				return reply("0", "no such paper", 0, null);
			}
			JsonObject data = paperHead(paper, s, s == null ? paper.get("id").getAsString() : s.id);
			for (JsonElement e : paper.getAsJsonArray("questions")) {
				rows.add(question(e.getAsJsonObject()));
			}
			data.add("QuestionData", rows);
			return reply("1", "ok", 1, data);
		} else if (path.equals("/Exam/PostAnswer")) {
			JsonObject answer = JsonParser.parseString(p.get("answer")).getAsJsonObject();
			Sitting s = sitting(answer.get("FID").getAsString());
			if (s == null) {
				return reply("0", "no such exam", 0, null);
			}
			Map<String, String> given = new HashMap<String, String>();
			for (JsonElement e : answer.getAsJsonArray("resultdata")) {
				JsonObject a = e.getAsJsonObject();
				given.put(a.get("FQuestionID").getAsString(), a.get("FAnswer").isJsonNull() ? "" : a.get("FAnswer").getAsString());
			}
			if (!s.students.contains(me.id)) {
				s.students.add(me.id);
			}
			s.answers.put(me.id, given);
			s.postTimes.put(me.id, System.currentTimeMillis());
			return reply("1", "ok", 0, null);
		}
		Sitting s = sitting(p.get("recordid"));
		if (s == null) {
			return path.equals("/Exam/GetExamPaperResult") || path.startsWith("/Exam/Statistics")
					|| path.equals("/Exam/GetExamUserByRecordId") ? reply("0", "no such exam", 0, null) : null;
		}
		int total = totalScore(s.paper);
		if (path.equals("/Exam/GetExamPaperResult") || path.equals("/Exam/GetExamUserByRecordId")) {
			for (String id : s.students) {
				Long posted = s.postTimes.get(id);
				JsonObject row = paperHead(s.paper, s, s.id + "_" + id);
				row.remove("QuestionData");
				row.addProperty("FStudentID", id);
				row.addProperty("FStudentScore", String.valueOf(studentScore(s, id)));
				row.addProperty("FIsPost", String.valueOf(posted != null));
				row.addProperty("FPostTimeExt", posted == null ? "" : time(posted, "yyyy-MM-dd HH:mm:ss"));
				if (path.equals("/Exam/GetExamUserByRecordId")) {
					row.addProperty("FStartTimeFm", time(s.start, "yyyy-MM-dd HH:mm"));
					row.addProperty("FEndTimeFm", time(s.end, "yyyy-MM-dd HH:mm"));
					row.addProperty("FPostTimeFm", posted == null ? "" : time(posted, "yyyy-MM-dd HH:mm"));
					row.addProperty("FStartTime", time(s.start, "yyyy-MM-dd HH:mm:ss"));
					row.addProperty("FEndTime", time(s.end, "yyyy-MM-dd HH:mm:ss"));
					row.addProperty("FPostTime", posted == null ? "" : time(posted, "yyyy-MM-dd HH:mm:ss"));
				} else {
					JsonArray questions = new JsonArray();
					for (JsonElement e : s.paper.getAsJsonArray("questions")) {
						JsonObject q = e.getAsJsonObject();
						JsonObject qRow = question(q);
						String given = answerOf(s, id, q);
						qRow.addProperty("FAnswer", q.get("answer").getAsString());
						qRow.addProperty("FStudentAnswer", given);
						qRow.addProperty("FStudentScore", String.valueOf(score(q, given)));
						qRow.addProperty("FQsID", q.get("id").getAsString());
						questions.add(qRow);
					}
					row.add("QuestionData", questions);
				}
				rows.add(row);
			}
			return reply("1", "ok", rows.size(), rows);
		} else if (path.equals("/Exam/StatisticsExamRecord")) {
			int[] counts = new int[4];
			for (String id : s.postTimes.keySet()) {
				int percent = total == 0 ? 0 : studentScore(s, id) * 100 / total;
				counts[percent < 60 ? 0 : percent == 100 ? 1 : percent >= 90 ? 2 : 3]++;
			}
			JsonObject data = new JsonObject();
			for (int i = 0; i < 4; i++) {
				data.addProperty("FCount" + (i + 1), String.valueOf(counts[i]));
			}
			return reply("1", "ok", 1, data);
		} else if (path.equals("/Exam/StatisticsExamQuestion")) {
			int joined = 0, right = 0;
			for (JsonElement e : s.paper.getAsJsonArray("questions")) {
				JsonObject q = e.getAsJsonObject();
				if (q.get("id").getAsString().equals(p.get("qsid"))) {
					for (String id : s.postTimes.keySet()) {
						joined++;
						right += score(q, answerOf(s, id, q)) == q.get("score").getAsInt() ? 1 : 0;
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("FCount1", String.valueOf(joined));
			data.addProperty("FCount2", String.valueOf(right));
			data.addProperty("FAccuracy", joined == 0 ? "0" : String.valueOf((double) right / joined));
			rows.add(data);
			return reply("1", "ok", 1, rows);
		}
		return null;
	}

	/** The paper fields the exam screens read, without the questions. */
	private JsonObject paperHead(JsonObject paper, Sitting s, String fid) {
		JsonObject data = new JsonObject();
		data.addProperty("FID", fid);
		data.addProperty("FPaperID", paper.get("id").getAsString());
		data.addProperty("FPaperName", paper.get("name").getAsString());
		data.addProperty("FRecordID", s == null ? "" : s.id);
		data.addProperty("FTime", paper.get("minutes").getAsString());
		data.addProperty("FTotalScore", String.valueOf(totalScore(paper)));
		data.addProperty("FStartTimeExt", s == null ? "" : time(s.start, "yyyy-MM-dd HH:mm:ss"));
		data.addProperty("FEndTimeExt", s == null ? "" : time(s.end, "yyyy-MM-dd HH:mm:ss"));
		return data;
	}

	/** A question as the pad shows it: no right answer. */
	private static JsonObject question(JsonObject q) {
		JsonObject row = new JsonObject();
		row.addProperty("FQuestionID", q.get("id").getAsString());
		row.addProperty("FScore", q.get("score").getAsString());
		row.addProperty("FSubject", q.get("subject").getAsString());
		row.addProperty("FType", q.get("type").getAsString());
		JsonArray options = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("options")) {
			JsonObject option = new JsonObject();
			option.addProperty("FOption", e.getAsJsonObject().get("text").getAsString());
			option.addProperty("FTag", e.getAsJsonObject().get("tag").getAsString());
			options.add(option);
		}
		row.add("OptionsData", options);
		return row;
	}

	private static int totalScore(JsonObject paper) {
		int total = 0;
		for (JsonElement e : paper.getAsJsonArray("questions")) {
			total += e.getAsJsonObject().get("score").getAsInt();
		}
		return total;
	}

	private static String answerOf(Sitting s, String student, JsonObject q) {
		Map<String, String> given = s.answers.get(student);
		String a = given == null ? null : given.get(q.get("id").getAsString());
		return a == null ? "" : a;
	}

	/** Full score when the chosen tags are the right ones (in any order), else 0. */
	private static int score(JsonObject q, String given) {
		return tags(given).equals(tags(q.get("answer").getAsString())) && !given.trim().equals("")
				? q.get("score").getAsInt() : 0;
	}

	private static List<String> tags(String answer) {
		List<String> tags = new ArrayList<String>();
		for (String t : answer.split(",")) {
			if (!t.trim().equals("")) {
				tags.add(t.trim());
			}
		}
		Collections.sort(tags);
		return tags;
	}

	private static int studentScore(Sitting s, String student) {
		int sum = 0;
		for (JsonElement e : s.paper.getAsJsonArray("questions")) {
			sum += score(e.getAsJsonObject(), answerOf(s, student, e.getAsJsonObject()));
		}
		return sum;
	}

	private Sitting sitting(String id) {
		for (Sitting s : sittings) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** Queues type to the listed ids, or to every online user of role when the list is empty. */
	private void relay(String list, String role, String type, String content, User from) {
		List<String> to = ids(list);
		for (String id : to.isEmpty() ? onlineOf(role) : to) {
			queue(id, type, content == null ? "" : content, from.id, null, "");
		}
	}

	private void queue(String to, String type, String content, String from, String fid, String pid) {
		JsonObject c = new JsonObject();
		c.addProperty("FID", fid == null || fid.equals("") ? "c" + (++lastId) : fid);
		c.addProperty("FPID", pid);
		c.addProperty("FFromUser", from);
		c.addProperty("FOrderContent", content);
		c.addProperty("FOrderType", type);
		c.addProperty("FPostDateExt", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		c.addProperty("FTargetUser", to);
		queue(to).add(c);
	}

	private List<JsonObject> queue(String userId) {
		List<JsonObject> q = queues.get(userId);
		if (q == null) {
			q = new ArrayList<JsonObject>();
			queues.put(userId, q);
		}
		return q;
	}

	private List<String> onlineOf(String role) {
		List<String> ids = new ArrayList<String>();
		for (String id : online) {
			if (users.get(id).role.equals(role)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		for (String id : (list == null ? "" : list).split(",")) {
			if (!id.trim().equals("")) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static JsonObject reply(String code, String msg, int total, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		o.addProperty("resultMsg", msg);
		o.addProperty("resultTotal", String.valueOf(total));
		if (data == null) {
			o.addProperty("resultData", "");
		} else {
			o.add("resultData", data);
		}
		return o;
	}

	private static String time(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		for (String pair : (header == null ? "" : header).split(";")) {
			if (pair.trim().startsWith(COOKIE + "=")) {
				return pair.trim().substring(COOKIE.length() + 1);
			}
		}
		return null;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		int start = head.indexOf('"', at) + 1;
		return head.substring(start, head.indexOf('"', start));
	}

	/** The parts of a multipart body between its boundary lines (each without the CRLFs around it). */
	private static List<byte[]> split(byte[] body, byte[] boundary) {
		List<byte[]> parts = new ArrayList<byte[]>();
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0) {
				break;
			}
			parts.add(Arrays.copyOfRange(body, start, next - 2));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		for (int i = from; i <= data.length - what.length; i++) {
			int j = 0;
			while (j < what.length && data[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		byte[] data = body == null ? new byte[0] : body;
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
