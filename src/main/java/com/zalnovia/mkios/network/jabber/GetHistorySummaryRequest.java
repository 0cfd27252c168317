/*
 * Fetches per-status summary rows of the device's transaction history and folds them into one
 * summary per date and product. prepareResultList groups rows by DateProductKey and parses each
 * distinct date string only once into a timestamp. Each summary accumulates the count and amount
 * of every status row. The summaries are then sorted with the summary comparator.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.HistorySummary;
import com.zalnovia.mkios.domain.jabber.HistorySummaryItem;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.NetworkTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GetHistorySummaryRequest extends AbstractRequest<HistorySummary.List, JabberInterface> {

    /**
     * Expects year-month-day separated by dashes; parse reads from the start of the string, so
     * text after the day is ignored rather than rejected.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public GetHistorySummaryRequest(Context context) {
        super(context, "OtotrxHistorySummary", HistorySummary.List.class, JabberInterface.class);
    }

    @Override
    public HistorySummary.List loadDataFromNetwork() throws Exception {

        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        HistorySummaryItem.List data = getService().getHistorySummarize(NetworkTools.getIMSI(tm), getShortLoginParams());

        return prepareResultList(data);
    }

    /**
     * Public and independent of the network call, so it can run on any row list; an empty input
     * gives an empty result.
     */
    public HistorySummary.List prepareResultList(@NotNull HistorySummaryItem.List data) {

        HistorySummary.List result = new HistorySummary.List();

        Map<DateProductKey, HistorySummary> cache = new HashMap<>();
        // Maps each raw date string to its parsed time, so rows that share a date are parsed only
        // once.
        Map<String, Long> cacheDates = new HashMap<>();

        for (HistorySummaryItem item : data) {
            DateProductKey key = new DateProductKey(item.getDate(), item.getProductId());
            HistorySummary summary = cache.get(key);
            // This is the first row for this date and product, so its summary is created here;
            // later rows with the same key reuse it.
            if (summary == null) {

                Long date = cacheDates.get(item.getDate());
                if (date == null) {
                    try {
                        date = DATE_FORMAT.parse(item.getDate()).getTime();
                        cacheDates.put(item.getDate(), date);
                    }
                    catch (ParseException e) {
                        // items with an unparsable date are skipped
                        continue;
                    }

                }
                summary = new HistorySummary(date, item.getDate(), item.getProductId());
                cache.put(key, summary);
            }

            // Reached for every row except those whose date failed to parse, so several statuses
            // for one date and product merge into one summary.
            summary.putData(item.getStatus(), item.getTotalCount(), item.getTotalAmount());
        }

        // HashMap values come out in no fixed order, which is why the sort below is needed.
        result.addAll(cache.values());

        Collections.sort(result, new HistorySummary.Comparator());

        return result;
    }

    /**
     * Grouping key: two keys are equal only when both the date string and the product ID match, so
     * one date with two products gives two summaries.
     */
    private static class DateProductKey {
        @NotNull private String mDate;
        @NotNull private String mProduct;

        public DateProductKey(@NotNull String date, @NotNull String product) {
            mDate = date;
            mProduct = product;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DateProductKey that = (DateProductKey) o;

            return mDate.equals(that.mDate) && mProduct.equals(that.mProduct);

        }

        @Override
        public int hashCode() {
            int result = mDate.hashCode();
            // Combines both field hashes with the usual multiplier of 31, which keeps hashCode
            // consistent with equals.
            result = 31 * result + mProduct.hashCode();
            return result;
        }
    }
}
