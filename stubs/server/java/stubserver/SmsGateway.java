// Stand-in for the SMS gateway that CCPRestSmsSDK talks to: an HTTPS server on the host and port of
// the app's settings that takes the SDK's template-SMS request, answers with the status the SDK
// expects, and keeps each message in an outbox that a test reads; it prints each one for a person.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zaltedor.mycollege.MyData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SmsGateway {
    /** One message sent: the phone, the template and its data. */
    public static class Sms {
        public final String phone;
        public final String template;
        public final List<String> data = new ArrayList<>();

        Sms(String phone, String template) {
            this.phone = phone;
            this.template = template;
        }
    }

    public static final List<Sms> outbox = new ArrayList<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] pass = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(SmsGateway.class.getResourceAsStream("/stubserver/sms-gateway.p12"), pass);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(MyData.getSmsHost(), Integer.parseInt(MyData.getSmsPort())), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SmsGateway::send);
        server.start();
    }

    /** The newest message sent to a phone, or null. */
    public static synchronized Sms last(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex) throws java.io.IOException {
        String reply;
        try {
            JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Sms sms = new Sms(body.getString("to"), body.getString("templateId"));
            JSONArray datas = body.optJSONArray("datas");
            for (int i = 0; datas != null && i < datas.length(); i++) {
                sms.data.add(datas.getString(i));
            }
            synchronized (SmsGateway.class) {
                outbox.add(sms);
            }
            System.out.println("SMS to " + sms.phone + ", template " + sms.template + ": " + sms.data);
            reply = new JSONObject().put("statusCode", "000000").put("templateSMS", new JSONObject()
                    .put("smsMessageSid", Long.toHexString(System.nanoTime()))
                    .put("dateCreated", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())))
                    .toString();
        } catch (Exception e) {
            reply = "{\"statusCode\":\"172003\",\"statusMsg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
