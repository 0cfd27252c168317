/*
 * Builds the parameters for a news request and sends them through the base connection, which holds
 * the credentials. request ignores the Params it is given and always uses its own set: the
 * "Message" command, plus an optional category and an optional last-update timestamp.
 */
package com.zalnovia.mkios.net.news;

import android.text.TextUtils;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class NewsServerConnection extends BaseServerConnection<NewsResponse> {

    private static final String LOG_TAG = NewsServerConnection.class.getName();
    private String category;
    private Long lastUpdateTimestamp;

    /**
     * Pattern of year, month, day, hours, minutes and seconds followed by a space, in the device's
     * default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss ");

    public NewsServerConnection(@NotNull String login, @NotNull String password, String category,
                                Long lastUpdateTimestamp) {
        super(login, password);
        this.category = category;
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    @Override
    public NewsResponse request(Params params, String url, NewsResponse defaultValue)
            throws NetworkException {
        // The params argument is dropped in favour of getParams, so callers cannot add their own
        // values.
        return super.request(getParams(), url, defaultValue);
    }

    protected Params getParams() {
        final Params params = getCommandParams("Message");

        // A null or empty category leaves the category parameter out.
        if (!TextUtils.isEmpty(category)) {
            params.set("category", category);
        }

        // The value is in milliseconds since the epoch. Null, 0 or a negative value leaves the
        // timestamp parameter out entirely.
        if (lastUpdateTimestamp != null && lastUpdateTimestamp > 0) {
            params.set("timestamp", DATE_FORMAT.format(new Date(lastUpdateTimestamp)));
        }

        return params;
    }
}
