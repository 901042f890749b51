/*
 * Stand-in for the dealer's server, which can't be had here: a small JDK HTTP server on this
 * machine (the app's appcenter string) that does the server's work from what the app sends. It
 * issues sign-in codes (printed here in place of the text message) and tokens, keeps each
 * customer's balance and takes payments against it, writes the account statement as a PDF, checks
 * the fields each form requires, keeps the express-pickup chat (seeded from chat.json beside it)
 * and serves the files in files/. Every start begins from the same seed data.
 * Run from the project's root: java stubs/server/DealerServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealerServer {
    public static final String FOLDER = "stubs/server/";
    static final String LOGINS = "authentication/customer-logins";
    static final String ACCOUNTS = "integrations/dealer-socket/my-accounts";
    /** The fields each form requires, by its name under forms/. */
    static final Map<String, List<String>> REQUIRED = Map.of(
            "credit-application", List.of("name", "phone", "income"),
            "trade-in-video", List.of("name", "video"));

    public final HttpServer http;
    /** Sign-in codes issued, by phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The customer's phone, by the token given at sign-in. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Account balances, by the customer's phone. */
    public final Map<String, Double> balances = new ConcurrentHashMap<>(Map.of("5550123", 250.0));
    /** The express-pickup chat, one JSON object per entry. */
    public final List<String> chat = new ArrayList<>();
    final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new DealerServer(port);
        System.out.println("The dealer's server stand-in answers on http://127.0.0.1:" + port + "/");
    }

    public DealerServer(int port) throws IOException {
        for (String line : Files.readAllLines(Path.of(FOLDER + "chat.json"))) {
            if (line.trim().startsWith("{")) {
                chat.add(line.trim().replaceAll(",$", ""));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/" + LOGINS, this::login);
        http.createContext("/" + ACCOUNTS, this::account);
        http.createContext("/forms/", this::form);
        http.createContext("/express-pickup", this::chat);
        http.createContext("/files/", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(Path.of(FOLDER + exchange.getRequestURI().getPath()))));
        http.createContext("/cloud/", exchange -> send(exchange, 200, "text/plain",
                "Create your account with the dealer.".getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** A known phone gets a code and the Auth Code screen; the right code gets a token. */
    void login(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        String phone = field(body, "phone");
        String code = field(body, "code");
        if (code != null) {
            if (!code.equals(codes.get(phone))) {
                json(exchange, 401, error("AuthenticationError", "Invalid code"));
                return;
            }
            codes.remove(phone);
            String token = UUID.randomUUID().toString();
            tokens.put(token, phone);
            json(exchange, 201, screen("Welcome", "GET", ACCOUNTS,
                    ",\"credentials\":{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\"}",
                    text("You are signed in. Open your account below.")));
        } else if (balances.containsKey(phone)) {
            String issued = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, issued);
            System.out.println("Text message to " + phone + ": your code is " + issued);
            json(exchange, 200, screen("Auth Code", "POST", LOGINS, "",
                    text("Enter the code we sent to " + phone + "."), input("phone", "Phone", phone), input("code", "Code", "")));
        } else {
            json(exchange, 200, screen("Sign In", "POST", LOGINS, "",
                    text("Your phone was not found. Please try again."), input("phone", "Phone", "")));
        }
    }

    /** The signed-in customer's account screen, payments against the balance, and the statement. */
    void account(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String phone = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (phone == null) {
            json(exchange, 401, error("AuthenticationError", "Please sign in."));
            return;
        }
        double balance = balances.get(phone);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/statement")) {
            send(exchange, 200, "application/pdf; charset=ISO-8859-1", pdf("Account statement", "Customer: " + phone, "Balance due: " + money(balance)));
        } else if (path.endsWith("/payments")) {
            String body = body(exchange);
            double amount = number(field(body, "amount"));
            String refusal = refusal(amount, field(body, "card"), balance);
            if (refusal != null) {
                refuse(exchange, refusal);
                return;
            }
            balances.put(phone, balance - amount);
            json(exchange, 200, "{\"message\":\"Payment of " + money(amount) + " received. Your balance is "
                    + money(balance - amount) + ".\"}");
        } else {
            json(exchange, 200, screen("My Account", "POST", ACCOUNTS + "/payments", ",\"payment\":true",
                    text("Balance due: " + money(balance)), input("amount", "Amount", ""), input("card", "Card number", "")));
        }
    }

    /** A form with all its required fields gets a thank-you screen; else a validation error (400). */
    void form(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/forms/".length());
        List<String> required = REQUIRED.get(name);
        if (required == null) {
            json(exchange, 404, error("NotFoundError", "No form " + name));
            return;
        }
        String body = body(exchange);
        List<String> missing = new ArrayList<>();
        for (String field : required) {
            if (field(body, field) == null || field(body, field).isBlank()) {
                missing.add(field);
            }
        }
        if (!missing.isEmpty()) {
            refuse(exchange, error("ValidationError", "Please fill in: " + String.join(", ", missing)));
        } else {
            json(exchange, 200, screen("Thank you", null, null, "",
                    text("We received your " + name.replace('-', ' ') + ", " + field(body, "name") + ".")));
        }
    }

    /** The chat with a payment screen on each payment request, a decline, and a payment. */
    void chat(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 2) {
            List<String> entries = new ArrayList<>();
            for (String entry : chat) {
                entries.add(!entry.contains("\"PAYMENT\"") ? entry : entry.substring(0, entry.length() - 1) + ",\"screen\":"
                        + screen("Payment", "POST", "express-pickup/" + field(entry, "id") + "/payments", ",\"payment\":true",
                        text("Amount due: " + money(amount(entry))), input("card", "Card number", "")) + "}");
            }
            json(exchange, 200, "[" + String.join(",", entries) + "]");
            return;
        }
        int index = -1;
        for (int i = 0; path.length == 4 && i < chat.size(); i++) {
            if (chat.get(i).contains("\"PAYMENT\"") && path[2].equals(field(chat.get(i), "id"))) {
                index = i;
            }
        }
        if (index < 0) {
            json(exchange, 404, error("NotFoundError", "No payment request here"));
            return;
        }
        String entry = chat.get(index);
        String status = field(entry, "paymentStatus");
        String refusal;
        if (path[3].equals("decline")) {
            refusal = status.equals("pending") ? null : error("ConflictError", "This payment request is " + status + ".");
            status = "user_declined";
        } else {
            refusal = status.equals("payment_approved") ? error("ConflictError", "This payment was already made.")
                    : refusal(amount(entry), field(body(exchange), "card"), amount(entry));
            status = "payment_approved";
        }
        if (refusal != null) {
            refuse(exchange, refusal);
            return;
        }
        chat.set(index, entry.replaceFirst("\"paymentStatus\":\"\\w+\"", "\"paymentStatus\":\"" + status + "\""));
        json(exchange, 200, "{\"message\":\"" + (path[3].equals("decline") ? "Payment declined." : "Thank you for your payment.") + "\"}");
    }

    /** Why a payment can't be taken, as an error body, or null when it can. */
    static String refusal(double amount, String card, double due) {
        if (!(amount > 0)) {
            return error("ValidationError", "Please enter an amount above zero.");
        }
        if (card == null || !luhn(card)) {
            return error("ValidationError", "The card number is not valid.");
        }
        if (amount > due) {
            return error("ConflictError", "The payment is more than the " + money(due) + " due.");
        }
        return null;
    }

    /** Sends a refusal: 409 for a conflict, else 400. */
    static void refuse(HttpExchange exchange, String refusal) throws IOException {
        json(exchange, refusal.contains("ConflictError") ? 409 : 400, refusal);
    }

    /** The card number's check digit (Luhn). */
    static boolean luhn(String card) {
        if (!card.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int digit = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The number in a text, or NaN. */
    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The amount of a chat entry. */
    static double amount(String entry) {
        return number(entry.replaceAll(".*\"amount\":([\\d.]+).*", "$1"));
    }

    static String money(double amount) {
        return String.format("$%.2f", amount);
    }

    /** The string value of a JSON member, or null. */
    static String field(String json, String name) {
        Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return value.find() ? value.group(1).replace("\\/", "/") : null;
    }

    static String screen(String title, String method, String url, String members, String... fields) {
        return "{\"type\":\"custom-screen\",\"title\":\"" + title + "\""
                + (url == null ? "" : ",\"method\":\"" + method + "\",\"url\":\"" + url + "\"") + members
                + ",\"fields\":[" + String.join(",", fields) + "]}";
    }

    static String text(String label) {
        return "{\"type\":\"text\",\"label\":\"" + label + "\"}";
    }

    static String input(String name, String label, String value) {
        return "{\"type\":\"input\",\"name\":\"" + name + "\",\"label\":\"" + label + "\",\"value\":\"" + value + "\"}";
    }

    static String error(String type, String message) {
        return "{\"type\":\"" + type + "\",\"message\":\"" + message + "\"}";
    }

    /** A one-page PDF with a line for each text. */
    static byte[] pdf(String... lines) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 72 720 Td 20 TL");
        for (String line : lines) {
            content.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") Tj T*");
        }
        content.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void json(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
