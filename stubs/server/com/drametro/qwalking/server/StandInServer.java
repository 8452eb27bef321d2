// Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1 answering the endpoints the app calls.
package com.drametro.qwalking.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class StandInServer {
    public static final String SEED = "stubs/server/seed.json";
    private static final String APK = "/media/android-apk/android.apk";
    private static final Gson GSON = new Gson();
    private static final Type ROWS = new TypeToken<List<M>>() {}.getType();
    /** Replies of these (postWithProgress) are not checked for errcode: errors go out as HTTP 400. */
    private static final Set<String> UNCHECKED = new LinkedHashSet<>(Arrays.asList(
            "common/feed_back", "forum/create_forum", "forum/upload_forum_pic"));

    public List<M> users, activities, groups, forums, comments, merchants, news;
    public final List<M> trips = new ArrayList<>(), signs = new ArrayList<>(), rewards = new ArrayList<>(),
            integrals = new ArrayList<>(), feedback = new ArrayList<>();
    public final Map<String, M> tokens = new HashMap<>();
    /** "a>b": user a follows user b. */
    public final Set<String> follows = new LinkedHashSet<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public String version;
    /** Test hooks: endpoints that answer this data instead of their own, or fail with this message. */
    public final Map<String, Object> answers = new HashMap<>();
    public final Map<String, String> failures = new HashMap<>();
    /** The APK goes out chunked, with no length (the service then knows no total). */
    public boolean apkUnsized;

    private final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private HttpServer http;
    private String root;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(Integer.parseInt(args[0]));
        System.out.println("stand-in server: " + server.url() + "  apk: " + server.apkUrl());
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Every table comes from the seed file at each start and lives only in memory, so
        // registrations, posts and other changes are lost when the process stops, unlike the
        // backend's lasting store.
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8).replace("@files/", root + "files/");
        JsonObject o = JsonParser.parseString(seed).getAsJsonObject();
        users = GSON.fromJson(o.get("users"), ROWS);
        activities = GSON.fromJson(o.get("activities"), ROWS);
        groups = GSON.fromJson(o.get("groups"), ROWS);
        forums = GSON.fromJson(o.get("forums"), ROWS);
        comments = GSON.fromJson(o.get("comments"), ROWS);
        merchants = GSON.fromJson(o.get("merchants"), ROWS);
        news = GSON.fromJson(o.get("news"), ROWS);
        version = o.get("version").getAsString();
        routes();
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return root + "qwalking/index.php/";
    }

    public String apkUrl() {
        return root + APK.substring(1);
    }

    // ---------------------------------------------------------------- endpoints

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void routes() {
        // user, login, registration, profile
        on("login/user_login", r -> {
            M u;
            if ("youmeng".equals(r.s("type"))) {
                u = find(users, "ym_user_id", r.s("username"));
                if (u == null) {
                    u = newUser("", "").with("ym_user_id", r.s("username"), "nickname", "微信用户", "new_umeng_reg", "y");
                } else {
                    u.put("new_umeng_reg", "n");
                }
            } else {
                u = find(users, "mobile", r.s("username"));
                if (u == null || r.s("username").isEmpty() || !u.s("password").equals(r.secret("password"))) {
                    throw new E(1, "用户名或密码错误");
                }
            }
            String id = u.s("id");
            return pick(u, "id", "im_user_id", "ym_user_id", "nickname", "new_umeng_reg", "mobile", "portrait_file",
                    "sex", "idcard_num", "unique_id").with("token", token(u), "follow", "" + followed(u).size(),
                    "fans", "" + follows.stream().filter(f -> f.endsWith(">" + id)).count());
        });
        Function<Req, Object> code = r -> {
            String c = String.format("%06d", random.nextInt(1000000));
            // Nothing leaves this server: the code is only kept in codes, where a test can read
            // it, and a later request for the same mobile replaces it.
            codes.put(r.s("mobile"), c); // sent by SMS, never in the reply
            return null;
        };
        on("register/send_roundstr", code);
        on("register/send_roundstr_new", code);
        on("register/regist_user", r -> {
            checkCode(r);
            if (find(users, "mobile", r.s("mobile")) != null) throw new E(1, "该手机号已注册");
            M u = newUser(r.s("mobile"), r.secret("password"));
            return pick(u, "id", "im_user_id").with("token", token(u));
        });
        on("register/reset_password", r -> {
            checkCode(r);
            M u = find(users, "mobile", r.s("mobile"));
            if (u == null) throw new E(1, "该手机号未注册");
            return none(u.put("password", r.secret("newpassword")));
        });
        on("register/modify_password", r -> {
            M u = r.user();
            if (!u.s("password").equals(r.secret("oldpassword"))) throw new E(1, "原密码错误");
            return none(u.put("password", r.secret("newpassword")));
        });
        on("register/change_name_id_card", r -> none(r.user().with("name", r.s("user_name"), "idcard_num", r.s("idnum"))));
        on("register/modify_mobile", r -> {
            checkCode(r);
            M u = r.user(), other = find(users, "mobile", r.s("mobile"));
            if (other != null && other != u) throw new E(1, "该手机号已被使用");
            return none(u.put("mobile", r.s("mobile")));
        });
        on("register/regist_user_saveinfo", r -> none(r.user().put(r.s("key"), r.s("value"))));
        on("register/uploadheadpic", r -> {
            M u = r.user();
            u.put("portrait_file", save(r.f.get("uploadfile")));
            return m("url", u.s("portrait_file"));
        });
        on("user/get_user_info", r -> {
            M me = r.user(), u = need(users, r.s("user_id"), "用户");
            return pick(u, "id", "portrait_file", "unique_id", "nickname", "sex").with(
                    "is_follow", follows.contains(me.s("id") + ">" + u.s("id")) ? "1" : "0",
                    "integral", "" + integral(u), "follow", "" + followed(u).size(),
                    "collectnum", "" + forums.stream().filter(t -> list(t, "collects").contains(u.s("id"))).count());
        });
        on("user/list_user_integrals", r -> page(r, newest(where(integrals, "user_id", r.user().s("id"))),
                i -> pick(i, "id", "integral", "remark", "create_time")));
        on("user/list_my_red_packets", r -> page(r, newest(where(rewards, "user_id", r.user().s("id"))), this::reward));
        on("user/update_user_lat_long", r -> none(r.user().with("latitude", r.s("latitude"), "longitude", r.s("longitude"),
                "address", r.s("address"))));
        on("user/get_users_nearby", r -> {
            M me = r.user();
            return page(r, byDistance(r, users.stream().filter(u -> u != me && !u.s("latitude").isEmpty())),
                    u -> pick(u, "id", "nickname", "portrait_file", "sex", "distance"));
        });
        on("user_follow/followFriend", r -> {
            M me = r.user(), u = need(users, r.s("id"), "用户");
            if ("yes".equals(r.s("action"))) {
                follows.add(me.s("id") + ">" + u.s("id"));
                tell(u, "new_fans", "fans_id", me.s("id"), "content", me.s("nickname") + "关注了你");
            } else {
                follows.remove(me.s("id") + ">" + u.s("id"));
            }
            return null;
        });
        on("user_follow/listFollowFriend", r -> followed(r.user()).stream().map(this::person).collect(Collectors.toList()));

        // activities
        Function<Req, Object> allActivities = r -> page(r, activities, this::activity);
        on("activity/list_home_page_activity", allActivities);
        on("activity/list_all_activities", allActivities);
        on("activity/list_user_applied_activities_v1", r -> {
            M me = r.user();
            List<M> mine = where(trips, "user_id", me.s("id"));
            List<M> out = newest(mine).stream().map(t -> activity(need(activities, t.s("activity_id"), "活动"))
                    .with("type", "finish", "user_walk_id", t.s("id"))).collect(Collectors.toList());
            activities.stream().filter(a -> list(a, "members").contains(me.s("id"))
                    && find(mine, "activity_id", a.s("id")) == null)
                    .forEach(a -> out.add(activity(a).with("type", "applied")));
            return out;
        });
        on("activity/detail_activity", r -> {
            M me = r.opt(), a = need(activities, r.s("id"), "活动");
            List<Object> members = list(a, "members");
            return activity(a).with(pick(a, "owner_id", "address", "introduce", "medal_pic"),
                    "is_joined", me != null && members.contains(me.s("id")) ? "y" : "n",
                    "members", members.stream().map(id -> pick(need(users, (String) id, "用户"), "id", "portrait_file", "nickname"))
                            .collect(Collectors.toList()));
        });
        on("activity/sign_up_activity", r -> {
            M me = r.user(), a = need(activities, r.s("activity_id"), "活动");
            if (!"signing".equals(a.s("st"))) throw new E(1, "该活动已不能报名");
            if (list(a, "members").contains(me.s("id"))) throw new E(1, "您已报名该活动");
            list(a, "members").add(me.s("id"));
            return score(me, 5, "报名活动");
        });
        on("activity/detail_walk_activity", r -> {
            M t = need(trips, r.s("id"), "记录"), a = need(activities, t.s("activity_id"), "活动");
            return pick(t, "id", "activity_id", "mileage", "time_span").with("activity_info", pick(a, "pic", "name"),
                    "red_packet_info", rewards.stream().filter(w -> w.s("user_id").equals(t.s("user_id"))
                            && w.s("activity_id").equals(a.s("id"))).map(this::reward).collect(Collectors.toList()));
        });
        on("activity/all_activity_groups", r -> page(r, where(groups, "activity_id", r.s("activity_id")), this::team));
        on("activity/list_activity_groups_ranking", r -> {
            List<M> ranked = new ArrayList<>();
            for (M g : where(groups, "activity_id", r.s("activity_id"))) {
                trips.stream().filter(t -> t.s("group_id").equals(g.s("id")) && t.s("activity_id").equals(r.s("activity_id")))
                        .mapToLong(t -> Long.parseLong(t.s("time_span"))).min()
                        .ifPresent(best -> ranked.add(pick(g, "id", "pic", "group_name")
                                .with("time_span", "" + best, "owner_info", pick(owner(g), "nickname"))));
            }
            ranked.sort(Comparator.comparingLong(x -> Long.parseLong(x.s("time_span"))));
            return page(r, ranked, x -> x);
        });
        on("activity/group_start_activity", r -> {
            M me = r.user(), a = need(activities, r.s("activity_id"), "活动");
            List<M> teams = r.s("group_id").isEmpty()
                    ? groups.stream().filter(g -> g.s("owner_id").equals(me.s("id")) && g.s("activity_id").equals(a.s("id")))
                    .collect(Collectors.toList()) : Arrays.asList(need(groups, r.s("group_id"), "团队"));
            if (teams.isEmpty()) throw new E(1, "您没有关联该活动的团队");
            a.put("st", "start".equals(r.s("st")) ? "going" : "completed");
            for (M g : teams) {
                String data = GSON.toJson(m("st", r.s("st"), "activity_id", a.s("id"), "group_id", g.s("id")));
                roles(g).keySet().forEach(id -> tell(need(users, id, "用户"), "activity_mes", "activity_data", data));
            }
            return null;
        });
        on("activity/user_sign", r -> {
            M me = r.user();
            need(activities, r.s("activity_id"), "活动");
            if (signs.stream().anyMatch(s -> s.s("user_id").equals(me.s("id")) && s.s("activity_id").equals(r.s("activity_id"))
                    && s.s("type").equals(r.s("type")))) throw new E(1, "您已签到过了");
            signs.add(m("user_id", me.s("id"), "activity_id", r.s("activity_id"), "type", r.s("type"), "create_time", now()));
            return score(me, 10, "活动签到");
        });
        on("activity/list_activity_owner_groups", r -> owned(r.user()).stream()
                .filter(g -> g.s("activity_id").equals(r.s("activity_id"))).map(this::team).collect(Collectors.toList()));
        on("activity/list_owner_groups_no_activity", r -> owned(r.user()).stream()
                .filter(g -> "0".equals(g.s("activity_id"))).map(this::team).collect(Collectors.toList()));
        on("activity/walk_record_activity_detail", r -> {
            M a = need(activities, r.s("activity_id"), "活动");
            return pick(a, "id", "trip_lat_lon").with(
                    "activity_items", list(a, "activity_items").stream().map(i -> pick((Map) i, "latitude", "longitude")).collect(Collectors.toList()),
                    "red_packets", list(a, "red_packets").stream().map(p -> pick((Map) p, "id", "latitude", "longitude",
                            "active_distance", "chance")).collect(Collectors.toList()));
        });
        on("activity/receive_red_packets", r -> {
            M me = r.user();
            for (M a : activities) {
                for (Object o : list(a, "red_packets")) {
                    M p = new M().with((Map) o);
                    if (!p.s("id").equals(r.s("activity_red_packet_id"))) continue;
                    if (rewards.stream().anyMatch(w -> w.s("user_id").equals(me.s("id"))
                            && w.s("activity_red_packet_id").equals(p.s("id")))) throw new E(1, "您已领取过该红包");
                    int left = Integer.parseInt(p.s("num"));
                    if (left <= 0) throw new E(1, "红包已被领取完");
                    ((Map) o).put("num", "" + (left - 1));
                    rewards.add(m("id", id(), "user_id", me.s("id"), "activity_id", a.s("id"), "activity_red_packet_id", p.s("id"),
                            "red_packet_id", p.s("id"), "red_packet_name", p.s("name"), "pic", p.s("pic"),
                            "valid_time", p.s("valid_time"), "exchange_code", String.format("%08d", random.nextInt(100000000)),
                            "is_exchanged", "n", "create_time", now()));
                    return null;
                }
            }
            throw new E(1, "红包不存在");
        });
        on("activity/create_trip", r -> {
            M me = r.user(), t = new M().with(r.p).with("id", id(), "user_id", me.s("id"), "create_time", now());
            t.remove("token");
            trips.add(t);
            return score(me, 20, "完成徒步");
        });

        // teams
        on("group/joined_chatgroups", r -> {
            M me = r.user();
            return groups.stream().filter(g -> roles(g).containsKey(me.s("id"))).map(this::team).collect(Collectors.toList());
        });
        on("group/ownerd_chat_groups", r -> owned(r.user()).stream().map(this::team).collect(Collectors.toList()));
        on("group/search_groups", r -> page(r, groups.stream().filter(g -> g.s("group_name").contains(r.s("group_name")))
                .collect(Collectors.toList()), this::team));
        on("group/get_groupdetail", r -> {
            M me = r.opt(), g = need(groups, r.s("group_id"), "团队");
            Object role = me == null ? null : roles(g).get(me.s("id"));
            return pick(g, "id", "pic", "group_name", "group_claim", "group_announce", "group_remark", "unique_id", "activity_id")
                    .with("owner_info", pick(owner(g), "nickname"), "member_num", "" + roles(g).size(),
                            "is_joined", role == null ? "n" : role);
        });
        on("group/group_users", r -> {
            r.user();
            M g = need(groups, r.s("group_id"), "团队");
            return roles(g).entrySet().stream().map(e -> person(need(users, e.getKey(), "用户")).with("user_type", e.getValue()))
                    .collect(Collectors.toList());
        });
        on("group/set_groupusersadmin", r -> {
            M g = managed(r, "owner");
            if ("manager".equals(r.s("user_type")) && roles(g).containsValue("manager")) throw new E(1, "只能指定一个副队长");
            if (!"user".equals(roles(g).get(r.s("user_id"))) && !"manager".equals(roles(g).get(r.s("user_id")))) {
                throw new E(1, "该用户不是团队成员");
            }
            return none(roles(g).put(r.s("user_id"), r.s("user_type")));
        });
        on("group/delete_groupusers", r -> {
            M g = managed(r, "manager");
            list(r.p, "members").forEach(id -> {
                if (!"owner".equals(roles(g).get(id))) roles(g).remove(id);
            });
            return null;
        });
        on("group/list_can_invite_friend", r -> {
            Map<String, Object> team = roles(need(groups, r.s("group_id"), "团队"));
            return followed(r.user()).stream().map(u -> person(u).with("can_invite", team.containsKey(u.s("id")) ? "n" : "y"))
                    .collect(Collectors.toList());
        });
        on("group/add_groupusers", r -> {
            M me = r.user(), g = managed(r, "manager");
            for (Object id : list(r.p, "members")) {
                M u = need(users, (String) id, "用户");
                if (roles(g).containsKey(u.s("id"))) continue;
                roles(g).put(u.s("id"), "user");
                tell(u, "invite_join", "group_id", g.s("id"), "content", me.s("nickname") + "邀请你加入" + g.s("group_name"));
            }
            return null;
        });
        on("group/apply_join_group", r -> {
            M me = r.user(), g = need(groups, r.s("group_id"), "团队");
            if (roles(g).containsKey(me.s("id"))) throw new E(1, "您已在该团队中");
            roles(g).put(me.s("id"), "user");
            tell(owner(g), "apply_join", "group_id", g.s("id"), "fans_id", me.s("id"),
                    "content", me.s("nickname") + "加入了" + g.s("group_name"));
            return null;
        });
        on("group/logout_group", r -> {
            M me = r.user(), g = need(groups, r.s("group_id"), "团队");
            if ("owner".equals(roles(g).get(me.s("id")))) throw new E(1, "队长不能退出团队");
            if (roles(g).remove(me.s("id")) == null) throw new E(1, "您不在该团队中");
            return null;
        });
        on("group/create_group", r -> {
            M me = r.user(), g = team(r, new M().with("id", id(), "owner_id", me.s("id"), "activity_id", "0", "pic", ""));
            groups.add(g);
            roles(g).put(me.s("id"), "owner");
            return m("group_id", g.s("id"));
        });
        on("group/modify_group", r -> m("group_id", team(r, managed(r, "owner")).s("id")));
        on("group/uploadGrouppic", r -> none(managed(r, "owner").put("pic", save(r.f.get("uploadfile")))));
        on("group/relate_activity", r -> {
            M g = managed(r, "owner");
            need(activities, r.s("activity_id"), "活动");
            return none(g.put("activity_id", r.s("activity_id")));
        });

        // posts
        on("forum/get_all_list_forums", r -> topics(r, r.opt(), t -> true));
        on("forum/get_top_list_forums", r -> topics(r, r.opt(), t -> "y".equals(t.s("top"))));
        on("forum/list_my_forums", r -> topics(r, r.user(), t -> t.s("user_id").equals(r.s("user_id"))));
        on("forum/getMycollect", r -> {
            M me = r.user();
            return topics(r, me, t -> list(t, "collects").contains(me.s("id")));
        });
        on("forum/get_forum_detail", r -> {
            M me = r.opt(), t = need(forums, r.s("id"), "帖子");
            return topic(t, me).with(pick(t, "content", "user_id"),
                    "is_collect", me != null && list(t, "collects").contains(me.s("id")) ? "y" : "n");
        });
        on("forum/onclick_like", r -> toggle(r, "likes", "y".equals(r.s("click_like"))));
        on("forum/usercollect", r -> toggle(r, "collects", r.s("action").isEmpty() ? null : r.s("action").startsWith("y")));
        on("forum/delete_my_forum", r -> {
            M me = r.user(), t = need(forums, r.s("id"), "帖子");
            if (!t.s("user_id").equals(me.s("id"))) throw new E(1, "只能删除自己的帖子");
            return none(forums.remove(t));
        });
        on("forum/get_likes_list", r -> page(r, list(need(forums, r.s("id"), "帖子"), "likes"), id -> {
            M u = need(users, (String) id, "用户");
            return pick(u, "nickname", "portrait_file").with("user_id", u.s("id"));
        }));
        on("forum/upload_forum_pic", r -> {
            r.user();
            byte[] b = r.f.get("uploadfile");
            BufferedImage img = read(b);
            return m("pic", save(b), "image_width_height", img == null ? "0x0" : img.getWidth() + "x" + img.getHeight());
        });
        on("forum/create_forum", r -> {
            M me = r.user();
            forums.add(0, pick(r.p, "type", "title", "content", "pics", "pics_width_height")
                    .with("id", id(), "user_id", me.s("id"), "top", "n", "update_time", now()));
            return null;
        });

        // comments, merchants, news, common
        on("comment/list_comment", r -> page(r, newest(comments.stream().filter(c -> c.s("object_type").equals(r.s("type"))
                && c.s("object_id").equals(r.s("id"))).collect(Collectors.toList())), c -> {
            M u = need(users, c.s("user_id"), "用户");
            return pick(c, "id", "user_id", "content", "rating", "create_time").with("author_name", u.s("nickname"),
                    "portrait_file", u.s("portrait_file"));
        }));
        on("comment/add_comment", r -> {
            M me = r.user();
            comments.add(pick(r.p, "content", "rating", "object_type", "object_id", "reply_to_user_id", "reply_to_comment_id")
                    .with("id", id(), "user_id", me.s("id"), "create_time", now()));
            return null;
        });
        on("merchant/get_mch_nearby", r -> page(r, byDistance(r, merchants.stream()), this::shop));
        on("merchant/searchMearchWithkey", r -> page(r, byDistance(r, merchants.stream()
                .filter(s -> s.s("name").contains(r.s("key")) || s.s("address").contains(r.s("key")))), this::shop));
        on("merchant/get_care_mch_detail", r -> pick(need(merchants, r.s("id"), "商家"), "id", "merchant_pic"));
        on("information/list_top_informations", r -> where(news, "top", "y").stream()
                .map(n -> pick(n, "id", "pic_name", "title", "create_time")).collect(Collectors.toList()));
        on("information/list_informations", r -> page(r, "y".equals(r.s("is_quality")) ? where(news, "quality", "y") : news,
                n -> pick(n, "id", "pic_name", "title", "create_time")));
        on("app_version/current_version", r -> m("code", version));
        on("common/feed_back", r -> none(feedback.add(pick(r.p, "content", "user_id", "email", "nickname").with("create_time", now()))));
    }

    // ---------------------------------------------------------------- views and store helpers

    private M person(M u) {
        return pick(u, "id", "im_user_id", "nickname", "portrait_file");
    }

    private M activity(M a) {
        return pick(a, "id", "pic", "name", "start_date", "trip_distance", "st").with("member_num", "" + list(a, "members").size());
    }

    private M team(M g) {
        return pick(g, "id", "pic", "group_name").with("owner_info", pick(owner(g), "nickname"), "member_num", "" + roles(g).size(),
                "members", roles(g).keySet().stream().map(id -> pick(need(users, id, "用户"), "id", "portrait_file"))
                        .collect(Collectors.toList()));
    }

    private M team(Req r, M g) {
        return g.with(pick(r.p, "group_name", "unique_id", "group_claim", "group_announce", "group_remark"));
    }

    private M reward(M w) {
        return pick(w, "id", "exchange_code", "activity_red_packet_id", "red_packet_id", "is_exchanged", "create_time",
                "red_packet_name", "valid_time", "pic");
    }

    private M shop(M s) {
        List<M> cs = comments.stream().filter(c -> "merchant".equals(c.s("object_type")) && c.s("object_id").equals(s.s("id")))
                .collect(Collectors.toList());
        double avg = cs.stream().mapToDouble(c -> Double.parseDouble(c.s("rating"))).average().orElse(0);
        return pick(s, "id", "name", "merchant_pic", "desc", "tel", "address", "distance")
                .with("comment", m("comment_num", "" + cs.size(), "avg_rating", String.format("%.1f", avg)));
    }

    private M topic(M t, M me) {
        return pick(t, "id", "type", "title", "update_time").with(
                "pics", Arrays.stream(t.s("pics").split(",")).filter(p -> !p.isEmpty()).map(p -> m("pic_original", p))
                        .collect(Collectors.toList()),
                "user_info", pick(need(users, t.s("user_id"), "用户"), "id", "portrait_file", "nickname"),
                "comment_count", "" + comments.stream().filter(c -> !"merchant".equals(c.s("object_type"))
                        && c.s("object_id").equals(t.s("id"))).count(),
                "like_count", "" + list(t, "likes").size(),
                "is_like", me != null && list(t, "likes").contains(me.s("id")) ? "y" : "n");
    }

    private Object topics(Req r, M me, Predicate<M> which) {
        return page(r, forums.stream().filter(which).filter(t -> r.s("type").isEmpty() || t.s("type").equals(r.s("type")))
                .filter(t -> t.s("title").contains(r.s("keyword")) || t.s("content").contains(r.s("keyword")))
                .collect(Collectors.toList()), t -> topic(t, me));
    }

    /** Adds or (on=false) removes the user in the post's list; on=null toggles. */
    private Object toggle(Req r, String key, Boolean on) {
        M me = r.user();
        List<Object> l = list(need(forums, r.s("id"), "帖子"), key);
        boolean in = on == null ? !l.contains(me.s("id")) : on;
        l.remove(me.s("id"));
        if (in) l.add(me.s("id"));
        return m("is_" + key.substring(0, key.length() - 1), in ? "y" : "n");
    }

    private M newUser(String mobile, String password) {
        String id = id();
        M u = m("id", id, "im_user_id", "qw" + id, "ym_user_id", "", "mobile", mobile, "password", password,
                "nickname", "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : id), "new_umeng_reg", "n",
                "portrait_file", "", "sex", "m", "idcard_num", "", "unique_id", "");
        users.add(u);
        return u;
    }

    private String token(M u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private List<M> followed(M u) {
        return users.stream().filter(x -> follows.contains(u.s("id") + ">" + x.s("id"))).collect(Collectors.toList());
    }

    private List<M> owned(M u) {
        return where(groups, "owner_id", u.s("id"));
    }

    private M owner(M g) {
        return need(users, g.s("owner_id"), "用户");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> roles(M g) {
        return (Map<String, Object>) g.computeIfAbsent("members", k -> new LinkedHashMap<String, Object>());
    }

    /** The team named by group_id, when the caller holds at least the given role in it. */
    private M managed(Req r, String role) {
        M me = r.user(), g = need(groups, r.s("group_id"), "团队");
        Object mine = roles(g).get(me.s("id"));
        if (!"owner".equals(mine) && !role.equals(mine)) throw new E(1, "您没有权限");
        return g;
    }

    private int integral(M u) {
        return where(integrals, "user_id", u.s("id")).stream().mapToInt(i -> Integer.parseInt(i.s("integral"))).sum();
    }

    private Object score(M u, int points, String remark) {
        return none(integrals.add(m("id", id(), "user_id", u.s("id"), "integral", "" + points, "remark", remark, "create_time", now())));
    }

    /** Refuses a request whose SMS code is not the one last sent to its mobile. */
    private void checkCode(Req r) {
        if (r.s("code").isEmpty() || !r.s("code").equals(codes.get(r.s("mobile")))) throw new E(1, "验证码有误");
    }

    /** A reply with no data (the app reads none). */
    private static Object none(Object ignored) {
        return null;
    }

    private List<M> byDistance(Req r, Stream<M> rows) {
        double lat = Double.parseDouble(r.s("latitude").isEmpty() ? "0" : r.s("latitude"));
        double lng = Double.parseDouble(r.s("longitude").isEmpty() ? "0" : r.s("longitude"));
        return rows.map(x -> x.with("distance", "" + Math.round(metres(lat, lng, Double.parseDouble(x.s("latitude")),
                Double.parseDouble(x.s("longitude")))))).sorted(Comparator.comparingLong(x -> Long.parseLong(x.s("distance"))))
                .collect(Collectors.toList());
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    /** Tells the app as the backend does: an IM command message to the user's IM id. */
    private void tell(M to, String action, String... attributes) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        msg.setTo(to.s("im_user_id"));
        msg.addBody(new EMCmdMessageBody(action));
        for (int i = 0; i < attributes.length; i += 2) msg.setAttribute(attributes[i], attributes[i + 1]);
        EMClient.getInstance().chatManager().deliver(msg);
    }

    private String save(byte[] file) {
        String name = id() + ".jpg";
        files.put(name, file);
        return root + "files/" + name;
    }

    private String id() {
        return "" + ++seq;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<M> where(List<M> rows, String key, String value) {
        return rows.stream().filter(x -> value.equals(x.s(key))).collect(Collectors.toList());
    }

    private static M find(List<M> rows, String key, String value) {
        return rows.stream().filter(x -> value.equals(x.s(key))).findFirst().orElse(null);
    }

    private static M need(List<M> rows, String id, String what) {
        M x = find(rows, "id", id);
        if (x == null) throw new E(1, what + "不存在");
        return x;
    }

    private static List<M> newest(List<M> rows) {
        List<M> l = new ArrayList<>(rows);
        Collections.reverse(l);
        return l;
    }

    private static <T> List<M> page(Req r, List<T> rows, Function<T, M> view) {
        int page = r.s("page").isEmpty() ? 1 : Integer.parseInt(r.s("page"));
        return rows.stream().skip((page - 1) * 10L).limit(10).map(view).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> row, String key) {
        return (List<Object>) row.computeIfAbsent(key, k -> new ArrayList<Object>());
    }

    private static M pick(Map<String, Object> row, String... keys) {
        M out = new M();
        for (String k : keys) out.put(k, row.containsKey(k) ? str(row.get(k)) : "");
        return out;
    }

    private static M m(Object... kv) {
        return new M().with(kv);
    }

    private static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return "" + ((Double) v).longValue();
        return String.valueOf(v);
    }

    private static BufferedImage read(byte[] b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void on(String path, Function<Req, Object> handler) {
        api.put(path, handler);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getRawPath(), type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        if (path.startsWith("/files/")) {
            out = files.containsKey(path.substring(7)) ? files.get(path.substring(7)) : picture(path);
            type = "image/png";
        } else if (path.equals(APK)) {
            // A fixed body, this text padded with zero bytes to 8192, is sent in place of the
            // package; it is not an installable APK, unlike the file the backend serves at this
            // address.
            out = Arrays.copyOf("stand-in apk".getBytes(StandardCharsets.UTF_8), 8192); // an APK's size (the service counts progress in hundredths)
            type = "application/vnd.android.package-archive";
        } else {
            String[] seg = Arrays.stream(path.substring(path.indexOf("index.php/") + 10).split("/"))
                    .filter(s -> !s.isEmpty()).toArray(String[]::new);
            String key = seg.length > 2 ? seg[1] + "/" + seg[2] : "";
            Object reply;
            try {
                if (!api.containsKey(key)) throw new E(1, "接口不存在");
                Req r = new Req(x, seg.length > 3 ? seg[3] : null);
                if (failures.containsKey(key)) throw new E(1, failures.get(key));
                Object data = answers.containsKey(key) ? answers.get(key) : api.get(key).apply(r);
                reply = m("errcode", 0, "errdesc", "成功", "data", data == null ? "" : data);
            } catch (E e) {
                status = api.containsKey(key) && !UNCHECKED.contains(key) ? 200 : 400;
                reply = m("errcode", e.code, "errdesc", e.getMessage(), "data", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = m("errcode", 1, "errdesc", "服务器错误", "data", "");
            }
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, apkUnsized && path.equals(APK) ? 0 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** A plain picture for the seed's image addresses (the colour follows the name). */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 120, 120);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** One request's parameters: GET from the Base64 JSON path segment, POST from the form or multipart body. */
    private class Req {
        final Map<String, Object> p = new HashMap<>();
        final Map<String, byte[]> f = new HashMap<>();
        final boolean post;

        Req(HttpExchange x, String encoded) throws IOException {
            post = "POST".equals(x.getRequestMethod());
            if (encoded != null) {
                String b64 = URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8").replace('-', '/').replaceAll("\\s", "");
                p.putAll(GSON.<Map<String, Object>>fromJson(new String(java.util.Base64.getMimeDecoder().decode(b64),
                        StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType()));
            }
            if (!post) return;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = x.getRequestBody();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                for (String part : body.split("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                    int head = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (head < 0 || !name.find() || name.start() > head) continue;
                    byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, head).contains("filename=")) f.put(name.group(1), value);
                    else p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            } else {
                for (String pair : new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }

        String s(String key) {
            return p.containsKey(key) ? str(p.get(key)) : "";
        }

        /** A password, which is taken only from a POST body, never from the address. */
        String secret(String key) {
            if (!post && p.containsKey(key)) throw new E(1, "密码须以POST提交");
            return s(key);
        }

        /** The caller, who must be logged in. */
        M user() {
            M u = opt();
            if (u == null) throw new E(90000, "登录已失效，请重新登录");
            return u;
        }

        /** The caller, or null when no token is sent. */
        M opt() {
            if (s("token").isEmpty()) return null;
            M u = tokens.get(s("token"));
            if (u == null) throw new E(90000, "登录已失效，请重新登录");
            return u;
        }
    }

    /** A stored row (or a reply object): JSON keys to values. */
    public static class M extends LinkedHashMap<String, Object> {
        public String s(String key) {
            return containsKey(key) ? str(get(key)) : "";
        }

        /** Puts key, value pairs; a Map in a key's place is put whole. */
        @SuppressWarnings("unchecked")
        M with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i] instanceof Map) putAll((Map<String, Object>) kv[i--]);
                else put((String) kv[i], kv[i + 1]);
            }
            return this;
        }
    }

    private static class E extends RuntimeException {
        final int code;

        E(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
