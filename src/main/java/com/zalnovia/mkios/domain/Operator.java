/*
 * Simple XML maps one operator element onto this class. It reads the name, the mcc and mnc codes
 * and an icon name from attributes, and takes its web requests and prefixes from optional child
 * lists. The helpers scan the web requests in document order. One picks an expiry date format, and
 * another decides whether internet balance data can be read. The icon name is resolved to a
 * drawable at runtime, so the XML names a resource rather than holding an image.
 */
package com.zalnovia.mkios.domain;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "operator", strict = false)
public class Operator implements Serializable {
    @Attribute(name = "name")
    private String name;
    @Attribute(name = "mcc")
    private String mcc;
    @Attribute(name = "mnc")
    private String mnc;
    @Attribute(name = "icon")
    private String icon;
    /**
     * Starts as an empty list, so the loops below can iterate it directly. prefixList has no
     * default and is filled lazily by getPrefixList instead.
     */
    @ElementList(name = "web", required = false)
    private List<WebRequest> webRequests = new ArrayList<>();
    @ElementList(name = "prefixes", required = false)
    private List<Prefix> prefixList;

    public String getName() {
        return name;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getIcon() {
        return icon;
    }

    public void setupIcon(Context context, ImageView iconView, String packageName) {
        // getIdentifier returns 0 when packageName has no drawable of that name, so the view keeps
        // whatever image it already shows.
        int resourceId = context.getResources().getIdentifier(getIcon(), "drawable", packageName);
        if (resourceId > 0) {
            iconView.setImageResource(resourceId);
        }
    }

    public List<WebRequest> getWebRequests() {
        return webRequests;
    }

    public List<Prefix> getPrefixList() {
        if (prefixList == null) {
            prefixList = new ArrayList<>();
        }
        return prefixList;
    }

    /**
     * The first matching web request wins. With isBalance true, that is the first one with an
     * expire_date element; with isBalance false, the first one with an internet_expire element.
     * The result is "" when none matches, and null when the matching element has no format
     * attribute.
     */
    public String getDateFormat(boolean isBalance) {
        String result = "";
        for (final WebRequest webRequest : getWebRequests()) {
            if (isBalance && webRequest.getExpireDate() != null) {
                result = webRequest.getExpireDate().getExpireFormat();
                break;
            } else if (!isBalance && webRequest.getInternetExpire() != null) {
                result = webRequest.getInternetExpire().getExpireFormat();
                break;
            }
        }
        return result;
    }

    public boolean isInternetAvailable() {
        boolean result = false;
        for (WebRequest webRequest : getWebRequests()) {
            // A request counts if it has either a non-empty internet balance template or an
            // internet expiry element.
            if (!TextUtils.isEmpty(webRequest.getInternetBalanceTemplate()) ||
                webRequest.getInternetExpire() != null) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "Operator" +
            "{name='" + name + '\'' +
            ", mcc='" + mcc + '\'' +
            ", mnc='" + mnc + '\'' +
            ", icon='" + icon + '\'' +
            ", webRequests=" + webRequests +
            ", prefixList=" + prefixList +
            '}';
    }
}
