// Stand-in for the app's JSON backend (Constants.URL_*): builds each answer from stubs/server/data.json and the request, and serves a plain placeholder (stubs/server/image) for each image that data.json names.
package com.mideno.appbasicframework.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BackendServer
{
    // What the answers are built from. A test may change it; start() reads the file afresh after stop().
    public static JsonObject data;
    private static HttpServer server;

    public static synchronized HttpServer start() throws IOException
    {
        if (server == null)
        {
            Properties config = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream("src/main/assets/appconfig.properties"), StandardCharsets.UTF_8))
            {
                config.load(reader);
            }
            try (Reader reader = new InputStreamReader(new FileInputStream("stubs/server/data.json"), StandardCharsets.UTF_8))
            {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
            URL base = new URL(config.getProperty("baseUrl"));
            server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        return server;
    }

    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json;charset=utf-8";
        int status = 200;
        byte[] body;
        File image = null;
        try
        {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", "1");
            answer.addProperty("errorMessage", "");
            JsonObject object = new JsonObject();
            answer.add("responseObject", object);
            switch (path)
            {
                case "/app/version":
                    answer.add("responseObject", version(body(exchange), base));
                    break;
                case "/app/carousel":
                    method(exchange, "GET");
                    object.add("carouselList", data.get("carouselList"));
                    object.add("lableList", data.get("lableList"));
                    object.addProperty("success", "true");
                    break;
                case "/app/buttonList":
                    method(exchange, "GET");
                    object.add("buttonList", data.get("buttonList"));
                    break;
                case "/app/indexProduct":
                    method(exchange, "GET");
                    object.add("proList", absolute(data.getAsJsonArray("proList"), "icon_Url", base));
                    break;
                case "/app/myList":
                    JsonObject request = body(exchange);
                    // The account tab asks once before it reads the login, with both empty; the menu is the same for all.
                    if (!(request.get("id").getAsString() + request.get("loginName").getAsString()).isEmpty() && !user(text(request, "loginName")).get("id").getAsString().equals(text(request, "id")))
                        throw new IllegalArgumentException("id does not match loginName");
                    object.add("buttonList", data.get("myList"));
                    break;
                case "/app/classInfo":
                    method(exchange, "GET");
                    answer = new JsonObject();
                    answer.addProperty("isSuccess", true);
                    answer.add("requestObject", object);
                    object.add("classInfoArr", classes("classInfoArr"));
                    object.add("rq_classInfoArr", classes("rq_classInfoArr"));
                    break;
                case "/app/brandList":
                    method(exchange, "GET");
                    answer = new JsonObject();
                    answer.add("brandList", absolute(data.getAsJsonArray("brandList"), "brandLogo", base));
                    break;
                case "/app/brandData":
                    method(exchange, "GET");
                    answer = new JsonObject();
                    answer.add("brandList", data.get("brandList"));
                    answer.add("typeList", data.get("typeList"));
                    break;
                case "/app/consumerList":
                    // Its caller only reads a 200 answer.
                    status = 400;
                    answer.add("responseObject", consumers(exchange));
                    status = 200;
                    break;
                default:
                    image = image(path);
                    if (image == null && !path.equals(data.getAsJsonObject("version").get("apk").getAsString()))
                    {
                        status = 404;
                        throw new IllegalArgumentException("no such path: " + path);
                    }
                    method(exchange, "GET");
                    answer = null;
            }
            if (image != null)
            {
                type = "image/png";
                body = Files.readAllBytes(image.toPath());
            }
            else if (answer == null)
            {
                type = "application/vnd.android.package-archive";
                body = apk();
            }
            else
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        catch (RuntimeException | GeneralSecurityException e)
        {
            JsonObject error = new JsonObject();
            error.addProperty("resultCode", "0");
            error.addProperty("errorMessage", String.valueOf(e.getMessage()));
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static void method(HttpExchange exchange, String method)
    {
        if (!exchange.getRequestMethod().equals(method))
            throw new IllegalArgumentException(method + " only");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException
    {
        method(exchange, "POST");
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
        {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String text(JsonObject request, String key)
    {
        JsonElement value = request.get(key);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty())
            throw new IllegalArgumentException("missing " + key);
        return value.getAsString();
    }

    private static JsonObject user(String loginName)
    {
        for (JsonElement user : data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("loginName").getAsString().equals(loginName))
                return user.getAsJsonObject();
        throw new IllegalArgumentException("unknown user " + loginName);
    }

    private static JsonObject version(JsonObject request, String base)
    {
        JsonObject version = data.getAsJsonObject("version");
        String current = text(request, "currentVersion");
        String time = request.has("time") ? request.get("time").getAsString() : "";
        String loginName = request.has("userInfo") ? request.get("userInfo").getAsString() : "";
        JsonObject versionList = new JsonObject();
        versionList.add("minVersion", version.get("minVersion"));
        versionList.add("maxversion", version.get("maxversion"));
        versionList.addProperty("donwloadUrl", base + version.get("apk").getAsString());
        // Below the lowest usable version the update is forced.
        versionList.addProperty("forceUpdate", compare(current, version.get("minVersion").getAsString()) < 0 ? "1" : version.get("forceUpdate").getAsString());
        // Only the resources added since the app's last update time.
        JsonArray added = new JsonArray();
        for (JsonElement entry : version.getAsJsonArray("versionAddList"))
            if (entry.getAsJsonObject().get("time").getAsString().compareTo(time) > 0)
                added.add(entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", "true");
        answer.add("appCreatetime", version.get("appCreatetime"));
        answer.add("userInfo", loginName.isEmpty() ? JsonNull.INSTANCE : user(loginName));
        answer.add("versionList", versionList);
        answer.add("versionAddList", added);
        return answer;
    }

    // Compares dotted version names part by part as numbers, e.g. "1.10" > "1.9".
    private static int compare(String first, String second)
    {
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int difference = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
            if (difference != 0)
                return difference;
        }
        return 0;
    }

    private static JsonArray absolute(JsonArray rows, String key, String base)
    {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy)
            row.getAsJsonObject().addProperty(key, base + "/" + row.getAsJsonObject().get(key).getAsString());
        return copy;
    }

    // Each subclass names its head's code as its categoryParent.
    private static JsonArray classes(String key)
    {
        JsonArray heads = data.getAsJsonArray(key).deepCopy();
        for (JsonElement head : heads)
            for (JsonElement subclass : head.getAsJsonObject().getAsJsonArray("subClass"))
                subclass.getAsJsonObject().add("categoryParent", head.getAsJsonObject().get("headCode"));
        return heads;
    }

    // param is DES/ECB/PKCS5Padding of {"agentCode","statusCount"} in URL-safe Base64; answers that agent's consumers.
    private static JsonArray consumers(HttpExchange exchange) throws GeneralSecurityException
    {
        method(exchange, "GET");
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("param="))
            throw new IllegalArgumentException("missing param");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(data.get("desKey").getAsString().getBytes(StandardCharsets.UTF_8))));
        byte[] plain = cipher.doFinal(Base64.getUrlDecoder().decode(query.substring("param=".length())));
        String agentCode = text(JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject(), "agentCode");
        user(agentCode);
        JsonArray list = new JsonArray();
        for (JsonElement consumer : data.getAsJsonArray("consumers"))
            if (consumer.getAsJsonObject().get("entryagent").getAsString().equals(agentCode))
                list.add(consumer);
        return list;
    }

    private static final Pattern IMAGE = Pattern.compile("\"([^\"]+\\.(?:png|do))\"");

    // The placeholder under stubs/server/image of an image that data.json names, e.g. image/banner1.png, under any folder of the base URL.
    private static File image(String path)
    {
        Matcher named = IMAGE.matcher(data.toString());
        while (named.find())
            if (path.endsWith("/" + named.group(1)))
                return new File("stubs/server/image", path.substring(path.lastIndexOf('/') + 1));
        return null;
    }

    // A small zip in the place of the newest APK: it names that version.
    private static byte[] apk() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            zip.setLevel(Deflater.NO_COMPRESSION);
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(data.getAsJsonObject("version").get("maxversion").getAsString().getBytes(StandardCharsets.UTF_8));
            // The zip holds no AndroidManifest.xml and no signature, and its classes.dex is only
            // zero bytes, so Android's package installer cannot install it as it would a real APK.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
        }
        return bytes.toByteArray();
    }
}
