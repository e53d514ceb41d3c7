package net.obsavan.cfte.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.obsavan.cfte.api.model.Language;

public class Translate {
    public static String translate(Language langFrom, Language langTo, String text) throws IOException {
        // The text is UTF-8 URL-encoded into the query string. The system property
        // cfte.translate.url points it at another server.
        String str = System.getProperty("cfte.translate.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec")+"?"+
                     "q="+URLEncoder.encode(text, StandardCharsets.UTF_8)+
                     "&target="+langTo.code;
        // With a null langFrom the source parameter is left out.
        if (langFrom != null) {
            str += "&source="+langFrom.code;
        }
        URL url = new URL(str);

        // The response bytes are decoded as UTF-8.
        try (InputStream inputStream = url.openConnection().getInputStream()) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
