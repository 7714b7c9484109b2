/*
 * Stand-in for the game's server, which can't be had here: the API the app calls, with its
 * state in memory. Run: java stubs/server/GameServer.java [port]   (default 8642, on 127.0.0.1)
 * Calls are POSTs with a form body (score tracking: a JSON body); every answer is JSON with
 * "status":"success", or "status":"failure" and a "description". GET /photo/<id>.jpg answers a
 * small JPEG of one colour for each player or team.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class GameServer {
    static final String[] TEAMS = {"", "Chennai", "Bangalore", "Mumbai", "Rajasthan", "Hyderabad",
            "Punjab", "Kolkata", "Delhi", "Pune"};
    static final String[] BALLS = {"0", "1", "2", "3", "4", "6", "w", "nb", "wd"};

    static class Player {
        int id, team, games, wins, losses, ties, runs;
        String name;
        int points() { return 2 * wins + ties; }
    }

    static class Match {
        int id, userId;
        List<String> balls;
        boolean complete;
    }

    static final Map<Integer, Player> players = new LinkedHashMap<>();
    static final Map<Integer, Match> matches = new HashMap<>();
    static final int[][] teams = new int[10][4]; // played, won, lost, tied
    static final Random random = new Random();
    static int nextId = 1;

    static class Failure extends Exception {
        Failure(String description) { super(description); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        String type = "application/json";
        synchronized (GameServer.class) {
            if (path.startsWith("/photo/")) {
                out = photo(path.substring(7));
                type = "image/jpeg";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String reply;
                try {
                    reply = "{\"status\":\"success\"" + call(path.substring(1), body, base) + "}";
                } catch (Failure f) {
                    reply = "{\"status\":\"failure\",\"description\":" + q(f.getMessage()) + "}";
                }
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    static String call(String api, String body, String base) throws Failure {
        if (api.equals("scoretracking")) {
            Match m = match(field(body, "matchid"));
            if (m.userId != player(field(body, "fromuserid")).id) throw new Failure("Not your match");
            m.balls = new ArrayList<>();
            Matcher b = Pattern.compile("\"(\\w+)\"").matcher(body.replaceAll("^.*\"score\"\\s*:\\s*\\[|\\].*$", ""));
            while (b.find()) m.balls.add(b.group(1));
            return "";
        }
        Map<String, String> f = form(body);
        switch (api) {
            case "signup": {
                String name = f.getOrDefault("username", "").trim();
                if (name.isEmpty()) throw new Failure("Enter a user name");
                Player p = newPlayer(name, team(f.get("teamid")));
                return ",\"userid\":\"" + p.id + "\"";
            }
            case "login": {
                Player p = player(f.get("userid"));
                return ",\"totalgame\":" + p.games + ",\"totalwinsgame\":" + p.wins + ",\"totalloose\":"
                        + p.losses + ",\"totalruns\":" + p.runs + ",\"equal\":" + p.ties;
            }
            case "editprofile": {
                Player p = player(f.get("userid"));
                String name = f.getOrDefault("username", "").trim();
                if (name.isEmpty()) throw new Failure("Enter a user name");
                p.name = name;
                return "";
            }
            case "playgame": {
                Match m = new Match();
                m.id = nextId++;
                m.userId = player(f.get("userid")).id;
                matches.put(m.id, m);
                return ",\"matchid\":\"" + m.id + "\"";
            }
            case "randomgame": {
                Player me = player(f.get("userid"));
                List<Match> innings = new ArrayList<>();
                for (Match m : matches.values()) if (m.balls != null && m.userId != me.id) innings.add(m);
                Match m = innings.isEmpty() ? houseInnings() : innings.get(random.nextInt(innings.size()));
                Player p = players.get(m.userId);
                StringBuilder balls = new StringBuilder();
                for (String b : m.balls) balls.append(balls.length() == 0 ? "" : ",").append(q(b));
                return ",\"gameid\":\"" + m.id + "\",\"destteamid\":\"" + p.team + "\",\"destusername\":" + q(p.name)
                        + ",\"desteamName\":" + q(TEAMS[p.team]) + ",\"destscore\":\"" + total(m.balls)
                        + "\",\"photoimg\":" + q(base + "/photo/" + p.id + ".jpg") + ",\"matchwon\":\"" + p.wins
                        + "\",\"totalruns\":\"" + p.runs + "\",\"totalmatch\":\"" + p.games
                        + "\",\"score\":" + q("{\"ball\":[" + balls + "]}");
            }
            case "completegame": {
                Player p = player(f.get("fromuserid"));
                Match mine = match(f.get("matchid")), theirs = match(f.get("gameid"));
                if (mine.userId != p.id || mine.balls == null) throw new Failure("No score for this match");
                if (theirs.balls == null) throw new Failure("No score for the opponent's game");
                if (mine.complete) throw new Failure("This match is already complete");
                mine.complete = true;
                int result = Integer.compare(total(mine.balls), total(theirs.balls));
                int[] t = teams[p.team];
                p.games++;
                t[0]++;
                if (result > 0) { p.wins++; t[1]++; } else if (result < 0) { p.losses++; t[2]++; } else { p.ties++; t[3]++; }
                for (String b : mine.balls) if (b.matches("\\d+")) p.runs += Integer.parseInt(b);
                return ",\"result\":\"" + (result > 0 ? "won" : result < 0 ? "lost" : "tie") + "\"";
            }
            case "teamstatus": {
                StringBuilder data = new StringBuilder();
                for (int i = 1; i < TEAMS.length; i++) {
                    int[] t = teams[i];
                    data.append(i == 1 ? "" : ",").append("{\"teamid\":\"" + i + "\",\"teamname\":" + q(TEAMS[i])
                            + ",\"fldphoto\":" + q(base + "/photo/team" + i + ".jpg") + ",\"total_pay\":\"" + t[0]
                            + "\",\"win\":\"" + t[1] + "\",\"loos\":\"" + t[2] + "\",\"equal\":\"" + t[3]
                            + "\",\"points\":\"" + (2 * t[1] + t[3]) + "\"}");
                }
                return ",\"data\":[" + data + "]";
            }
            case "topplayers": {
                List<Player> top = new ArrayList<>(players.values());
                top.sort(Comparator.comparingInt(Player::points).reversed());
                StringBuilder data = new StringBuilder();
                for (Player p : top.subList(0, Math.min(100, top.size()))) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"uname\":" + q(p.name) + ",\"gamewon\":\""
                            + p.wins + "\",\"looser\":\"" + p.losses + "\",\"equal\":\"" + p.ties + "\",\"teamid\":\""
                            + p.team + "\",\"photo\":" + q(base + "/photo/" + p.id + ".jpg") + ",\"points\":\""
                            + p.points() + "\"}");
                }
                return ",\"data\":[" + data + "]";
            }
            default:
                throw new Failure("Unknown call: " + api);
        }
    }

    /** An innings batted by the house, for a first player who has no one else to play. */
    static Match houseInnings() {
        Player house = newPlayer("House XI", 1 + random.nextInt(9));
        Match m = new Match();
        m.id = nextId++;
        m.userId = house.id;
        m.balls = new ArrayList<>();
        int legal = 0, wickets = 0;
        while (legal < 6 && wickets < 2) {
            String b = BALLS[random.nextInt(BALLS.length)];
            m.balls.add(b);
            if (b.equals("w")) wickets++;
            if (!b.equals("nb") && !b.equals("wd")) legal++;
        }
        matches.put(m.id, m);
        return m;
    }

    static Player newPlayer(String name, int team) {
        Player p = new Player();
        p.id = nextId++;
        p.name = name;
        p.team = team;
        players.put(p.id, p);
        return p;
    }

    /** Runs of an innings: the bat's runs, and one for each wide or no-ball. */
    static int total(List<String> balls) {
        int total = 0;
        for (String b : balls) total += b.matches("\\d+") ? Integer.parseInt(b) : b.equals("w") ? 0 : 1;
        return total;
    }

    static Player player(String id) throws Failure {
        Player p = id == null || !id.trim().matches("\\d+") ? null : players.get(Integer.parseInt(id.trim()));
        if (p == null) throw new Failure("Unknown user id " + id);
        return p;
    }

    static Match match(String id) throws Failure {
        Match m = id == null || !id.trim().matches("\\d+") ? null : matches.get(Integer.parseInt(id.trim()));
        if (m == null) throw new Failure("Unknown match id " + id);
        return m;
    }

    static int team(String id) throws Failure {
        if (id == null || !id.trim().matches("[1-9]")) throw new Failure("Unknown team id " + id);
        return Integer.parseInt(id.trim());
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The photo of a player ("<id>.jpg") or a team ("team<id>.jpg"); null when there is none. */
    static byte[] photo(String name) throws IOException {
        boolean player = name.matches("\\d{1,9}\\.jpg") && players.containsKey(Integer.parseInt(name.replace(".jpg", "")));
        if (!player && !name.matches("team[1-9]\\.jpg")) return null;
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
